/*
 * Declares a paged list: the presenter loads the first page or a refresh, then further pages on
 * demand. The view shows loading, content and errors, with isRefresh telling those two paths
 * apart, plus separate footer states for loading more, an error, ready and no more data.
 */
package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * Contract between the paged active list and its presenter.
 */
public interface ActiveListContract {

    interface ActiveListViewContract extends BaseView {

        void showContent(boolean isRefresh);

        void hideLoading();

        void showLoading(boolean isRefresh);

        void showError(String msg, boolean refresh);

        void showAdapter(ActiveListAdapter adapter);

        void showNoMoreData();

        void showLoadMoreError();

        void showLoadMoreLoading();

        void showLoadMoreReady();
    }

    interface ActiveListPresenterContract extends MvpPresenter<ActiveListViewContract> {

        void loadData(boolean isRefresh);

        void loadMore();
    }
}
