package com.velmerex.mmxiang.presentation.dynamic;

import android.content.Context;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.presentation.home.news.NewsCommentAdapter;

/**
 * Contract between the detail screen of one feed item and its presenter, covering the item, its
 * comments, likes and collecting.
 */
public interface DetailContract {
    interface DetailView extends BaseView {
        void showDynamicInfo(DynamicItem dynamicItem);

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showError();

        void finishPage();

        void showNewsHeader(NewsCommentAdapter newsHeader);

        /**
         * Gives the comment being answered, so the input can target that reply.
         */
        void showCommentReply(NewsCommentList.DataBean replayComment);

        void refreshComments();

        void setCollected(boolean collectd);

        void setLiked(boolean liked);

        void showCommentCount(int count);

        void showCommentInput();

        void hideCommentInput();

        /**
         * Exposes a Context so the presenter can build adapters or dialogs for this view.
         */
        Context getContext();

        void showDynamicDetail(DynamicItem dynamicItem);
    }

    interface DetailPresenter extends BasePresenter2<DetailView> {
        void loadDetail(long dynamicId);

        void loadComments();

        void deleteDynamicById(long dynamicId);

        void likeComment(LikeBody likeBody);

        void deleteComment(long commentId);

        /**
         * replayComment is the comment being answered, as passed to showCommentReply.
         */
        void replyToComment(long dynamicId, String comment, NewsCommentList.DataBean replayComment);

        void sendComment(long dynamicId, String comment);

        /**
         * Sets the like state of one comment, found by its id.
         */
        void setCommentLiked(boolean isLiked, long commentId);

        void collectDynamic(CollectBody collectBody);

        /**
         * position is the comment's place in the list, used with its id and the dynamic id.
         */
        void replyComment(int position, long commentId, long dynamicId);
    }
}
