package com.velmerex.mmxiang.presentation.home.news;

import android.content.Context;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.NewsCommentList;

/**
 * Contract between the news comment screen and its presenter.
 */
public interface NewsCommentContract {
    interface CommentView extends BaseView {

        void setAdapter(NewsCommentAdapter mCommentAdapter);

        void showComment(NewsCommentList.DataBean dataBean);

        void setRefreshing(boolean flag);

        /**
         * nePage is the loading-more flag for the next page.
         */
        void setLoadingMore(boolean nePage);

        void hideLoading();

        Context getContext();

        void showLoading();

        void showEmpty();

        void showLoadMoreError();

        /**
         * A comment or reply went through; the input can be cleared.
         */
        void onCommentSent();
    }

    interface CommentPresenter extends BasePresenter2<CommentView> {

        void loadComments(int currentPage);

        void postComment(long newId, String content);

        /**
         * isReply tells the presenter whether commentId is a reply or a top-level comment.
         */
        void deleteComment(boolean isReply, long commentId);

        void replyToComment(long commentId, String commentContent, NewsCommentList.DataBean comment);

        void loadMore();

    }
}
