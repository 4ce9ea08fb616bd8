/*
 * Pairs the collected-dynamics presenter with its view. Besides loading and paging, the presenter
 * submits likes and can listen for refresh events, and the view is handed a DynamicListAdapter.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.presentation.dynamic.DynamicListAdapter;
import com.velmerex.mmxiang.presentation.dynamic.DynamicItem;

/**
 * Contract for the tab listing the user's collected dynamics, with paging, removal and refresh.
 */
public interface CollectionDynamicContract {

    interface Presenter extends MvpPresenter<View2> {
        void loadDynamics(boolean isFirstPage);

        void deleteCollection(DynamicItem item);

        /**
         * Starts listening for refresh events; the presenter reloads page 1 each time one arrives.
         */
        void subscribeToRefresh();

        void loadMore();

        /**
         * Sends a like; on success the presenter reloads the list from page 1.
         */
        void submitLike(LikeBody body);
    }

    interface View2 extends BaseView {
        void setAdapter(DynamicListAdapter adapter);

        void showLoginRequired();

        void showError(String message, boolean isFirstPage);

        void showLoadMoreProgress();

        void showRefreshing(boolean refresh);

        void hideProgress();

        void updateEmptyState(boolean isFirstPage);

        void onLoadMoreEnabled();

        void onNoMoreData();
    }
}
