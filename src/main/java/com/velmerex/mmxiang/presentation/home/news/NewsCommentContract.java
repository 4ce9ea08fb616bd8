package com.velmerex.mmxiang.presentation.home.news;

import android.content.Context;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.NewsCommentList;

/**
 * Contract between the news comment screen and its presenter.
 */
public interface NewsCommentContract {
    interface CommentView extends BaseView {

        void setAdapter(NewsCommentAdapter adapter);

        void showReplyTo(NewsCommentList.DataBean comment);

        void setRefreshing(boolean flag);

        /**
         * A refresh lets the list ask for further pages again.
         */
        void setLoadingMore(boolean refresh);

        void hideLoading();

        Context getContext();

        void showOtherDeviceLogin();

        void showEmpty();

        void showNoMore();

        /**
         * A comment or reply went through; the input can be cleared.
         */
        void onCommentSent();
    }

    interface CommentPresenter extends MvpPresenter<CommentView> {

        void setPage(int page);

        void postComment(long newsId, String content);

        /**
         * refresh starts again from page 1.
         */
        void loadComments(boolean refresh, long newsId);

        void replyToComment(long newsId, String content, NewsCommentList.DataBean comment);

        void loadMore();

    }
}
