/*
 * Declares the paged system notification list's view and presenter pair. The presenter refreshes
 * the list or loads more, and the view receives the adapter once, plus callbacks for loading, end
 * of refresh with a has-content flag, load-more progress, end of data and an expired session.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface SystemNotificationContract {
    interface View2 extends BaseView {
        void showAdapter(SystemNotificationAdapter adapter);

        void showLoading(boolean refresh);

        void setRefreshComplete(boolean hasContent);

        void showNoMoreData();

        void showLoadingMore();

        void showLoadMoreComplete();

        void hideLoading();

        void showSessionExpired();

    }

    interface Presenter extends MvpPresenter<View2> {
        void refreshNotifications(boolean refresh);

        void loadMore();
    }
}
