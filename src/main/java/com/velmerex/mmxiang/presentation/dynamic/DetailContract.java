/*
 * Declares the MVP contract for the screen that shows one dynamic with its comments. The presenter
 * receives dynamic ids and request bodies to load the detail, page through comments, like,
 * collect, delete, comment and reply, and it answers through the view's callbacks. The view has
 * three load-more states (end, loading, idle), and showLoading and onLoadFinished take a flag that
 * separates a pull-to-refresh from a next-page load.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.content.Context;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.presentation.home.news.NewsCommentAdapter;

public interface DetailContract {
    interface DetailView extends BaseView {
        void showDynamicInfo(DynamicItem dynamicItem);

        void showLoginExpired();

        void showLoadMoreEnd();

        void showLoadingMore();

        void showLoadMoreIdle();

        void hideLoading();

        void setCommentAdapter(NewsCommentAdapter commentAdapter);

        void showCommentReply(NewsCommentList.DataBean replyTarget);

        void hideReplyInput();

        void showLoading(boolean refreshing);

        void onLoadFinished(boolean refresh);

        void showCommentCount(int count);

        void onDynamicDeleted();

        void onCollectChanged();

        /**
         * Gives the presenter side a Context, since it otherwise sees the screen only through this
         * interface.
         */
        Context getContext();

        void showLikeState(DynamicItem dynamicItem);
    }

    interface DetailPresenter extends MvpPresenter<DetailView> {
        /**
         * Like loadComments, this takes the dynamic id on every call instead of reading it from
         * state held in this contract.
         */
        void loadMoreComments(long dynamicId);

        void setupCommentAdapter();

        void loadDynamicDetail(long dynamicId);

        void likeDynamic(LikeBody likeBody);

        void deleteDynamic(long dynamicId);

        /**
         * replyTarget is the comment being answered, as passed to showCommentReply.
         */
        void replyToComment(long dynamicId, String comment, NewsCommentList.DataBean replyTarget);

        void sendComment(long dynamicId, String comment);

        /**
         * Loads one page of the dynamic's comments; true starts again from page 1.
         */
        void loadComments(boolean refresh, long dynamicId);

        void collectDynamic(CollectBody collectBody);

        /**
         * Removes the collect that collectDynamic made, by resource type, dynamic id and user id.
         */
        void cancelCollect(int resourceType, long dynamicId, long userId);
    }
}
