/*
 * MVP contract for a paged video list: the presenter loads the first or further pages and drives
 * the view's adapter, spinner, load-more footer, error display and login prompt.
 */
package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface MyVideosContract {

    interface View2 extends BaseView {

        void showAdapter(MyVideosAdapter adapter);

        void showError(String errorMsg, boolean isInit);

        void showLoading(boolean pullToRefresh);

        void setLoadMoreEnabled(boolean isReset);

        void showLoadMoreEnd();

        void hideLoading();

        void showLoadingMore();

        void showLoadMore();

        void showLoginRequired();

    }

    interface Presenter extends MvpPresenter<View2> {

        void loadData(boolean isReset);

        void loadMore();

    }
}
