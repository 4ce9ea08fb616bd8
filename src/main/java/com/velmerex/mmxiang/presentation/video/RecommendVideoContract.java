package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * Contract for the recommended video list, with the same methods as the other tab contracts: view
 * states for refresh, dialog and footer, and presenter loads for reset or appended pages.
 */
public interface RecommendVideoContract {
    /**
     * The methods match OfficialVideoContract, but the types are separate, so a presenter for one
     * tab cannot be attached to the view of the other.
     */
    interface View2 extends BaseView{
        void showVideos(RecommendVideoAdapter adapter);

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
