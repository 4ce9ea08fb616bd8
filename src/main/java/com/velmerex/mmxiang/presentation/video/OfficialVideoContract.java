package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * Contract for the official tab, with the same shape as the latest videos contract: refresh, dialog
 * and footer states on the view, and reset or appended loads on the presenter.
 */
public interface OfficialVideoContract {
    interface View2 extends BaseView{
        void showVideos(RecommendVideoAdapter adapter);

        /**
         * OfficialVideoPresenter passes its isResetList here as isRefresh and calls this only for
         * an APIException; other errors go through showMessage and hideRefreshing.
         */
        void showError(String msg, boolean isRefresh);

        void showLoadMore();

        void showNoMoreData();

        void showLoadingMore();

        void hideLoading();

        void showRefreshing(boolean isResetList);

        void hideRefreshing(boolean isResetList);
    }
    interface Presenter extends MvpPresenter<View2>{

        void loadVideos(boolean isResetList);

        void loadMore();
    }
}
