/*
 * Pairs the collection presenter, which loads the first or next page of collected players, with
 * its view, which shows refresh, paging, empty, error and login-required states and receives the
 * CollectionAdapter.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface CollectionContract {

    interface Presenter extends MvpPresenter<View2> {
        void loadCollection(boolean isFirstPage);

        void loadMore();
    }

    interface View2 extends BaseView {
        void showRefreshing(boolean refresh);

        void showError(String message, boolean isFirstPage);

        void updateEmptyState(boolean isFirstPage);

        void setAdapter(CollectionAdapter adapter);

        void onLoadMoreEnabled();

        void showLoadMoreProgress();

        void onNoMoreData();

        void showLoginRequired();

        void hideProgress();
    }
}
