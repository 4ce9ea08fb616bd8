package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * Contract for the latest videos list: the view shows refresh, dialog and footer states, and the
 * presenter loads a reset or appended page.
 */
public interface LatestVideoContract {
    interface View2 extends BaseView{
        void showVideos(RecommendVideoAdapter adapter);

        /**
         * isRefresh tells the view whether the failed load was a reset, so it can stop the pull
         * spinner.
         */
        void showError(String msg, boolean isRefresh);

        void showLoadMore();

        void showNoMoreData();

        void showLoadingMore();

        void hideLoading();

        /**
         * isResetList true means the list restarts from page 1.
         */
        void showRefreshing(boolean isResetList);

        void hideRefreshing(boolean isResetList);
    }
    interface Presenter extends MvpPresenter<View2>{

        void loadVideos(boolean isResetList);

        void loadMore();
    }
}
