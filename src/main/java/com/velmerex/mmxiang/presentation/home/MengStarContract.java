/*
 * Declares the view and presenter roles for the paged star list. The presenter loads pages and
 * drives the view's spinner and load-more footer states.
 */
package com.velmerex.mmxiang.presentation.home;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface MengStarContract {

    interface MengStarView extends BaseView {

        void setAdapter(MengStarAdapter adapter);

        void onLoadError(String msg, boolean pullToRefresh);

        void showLoading(boolean pullToRefresh);


        void hideLoading(boolean pullToRefresh);

        void showLoadMore();

        void showLoadEnd();

        void hideLoadMore();
    }


    interface MengStarPresenter extends MvpPresenter<MengStarView> {

        /**
         * pullToRefresh true restarts from page 1 and shows the spinner.
         */
        void loadData(boolean pullToRefresh);

        void loadMore();
    }

}
