/*
 * Declares the two sides of the comment screen's MVP pair. The view interface receives loading,
 * paging, reply and result callbacks. The presenter interface fetches, likes, collects and deletes
 * a dynamic, and loads, posts and replies to its comments.
 */
package com.velmerex.mmxiang.presentation.video;

import android.content.Context;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.DynamicInfo;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.presentation.home.news.NewsCommentAdapter;

public class CommentContract {

    /**
     * Callbacks the presenter invokes; those fired from responses arrive on the Android main
     * thread because every request in CommentPresenter observes on it.
     */
    interface CommentContractView extends BaseView {

        void hideLoading();

        void showRefreshing(boolean isRefreshing);

        void showDynamic(DynamicInfo dynamicInfo);

        void updateDynamic(DynamicInfo dynamicInfo);

        void showLoginRequired();

        void showReplyTo(NewsCommentList.DataBean dataBean);

        void showLoadMoreReady();

        void clearReplyInput();

        void showLoadingMore();

        void showLoadMoreEnd();

        void setAdapter(NewsCommentAdapter adapter);

        /**
         * CommentPresenter passes the isRefresh flag of the comment load that just succeeded, so
         * this receives true after a page-1 refresh and false after a load-more.
         */
        void setLoadMoreEnabled(boolean isRefresh);

        Context getContext();

        void setTotalCount(int totalCount);

        void showCollectSuccess();

        void showDeleteSuccess();

    }

    interface CommentContractPresenter extends MvpPresenter<CommentContractView> {

        void likeDynamic(LikeBody likeBody);

        void loadDynamic(long dynamicId);

        void loadComments(boolean isRefresh, long dynamicId);

        void postComment(long dynamicId, String content);

        void replyComment(long dynamicId, String content, NewsCommentList.DataBean dataBean);

        void collectDynamic(CollectBody collectBody);

        void loadMoreComments(long dynamicId);

        void deleteDynamic(long dynamicId);
    }


}
