/*
 * Defines the calls between the user search screen and its presenter. The fragment asks for data,
 * keyword observation and further pages. The presenter answers with an adapter, footer states,
 * dialogs, errors and whether any results exist.
 */
package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface SearchUserContract {
    interface Presenter extends MvpPresenter<SearchUserContract.View2> {
        void loadData(boolean pullToRefresh);

        /**
         * The fragment calls this once from its view setup to start listening for keyword changes.
         */
        void observeKeyword();

        void loadMore();
    }

    interface View2 extends BaseView {

        void showAdapter(SearchUserAdapter adapter);

        void showError(String msg, boolean pullToRefresh);

        void showNoMoreData();

        void showLoadingMore();

        void showLoadMore();

        void hideLoading();

        void showLoginRequired();

        void showTouristLogin();

        void showLoading(boolean pullToRefresh);

        void showResult(boolean hasData);


    }
}
