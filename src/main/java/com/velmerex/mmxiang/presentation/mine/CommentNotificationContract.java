/*
 * Declares the view callbacks and presenter operations for the paged comment-notification list:
 * refresh, load-more progress and the login-required state. The presenter passes its adapter to
 * the view through showAdapter.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface CommentNotificationContract {

    interface View2 extends BaseView {

        void showRefresh(boolean isRefresh);

        void showAdapter(CommentNotificationAdapter adapter);

        void finishRefresh(boolean isRefresh);

        void showNoMore();

        void hideLoading();

        void showLoadingMore();

        void showLoadMoreComplete();

        void showLoginRequired();

    }

    interface Presenter extends MvpPresenter<View2> {

        void loadData(boolean isRefresh);

        void loadMore();

    }
}
