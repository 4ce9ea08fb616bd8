/*
 * Defines the calls between the video search screen and its presenter. The fragment asks for a
 * load, keyword observation and the next page. The presenter answers with its adapter, footer
 * states, login dialogs, errors and whether the search found anything.
 */
package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface SearchVideoContract {


    interface Presenter extends MvpPresenter<SearchVideoContract.View2> {

        /**
         * 加载数据
         * @param pullToRefresh   是否是下拉刷新，true为下拉刷新
         */
        void loadData(boolean pullToRefresh);

        /**监听搜索关键词*/
        void observeKeyword();

        /**加载更多数据*/
        void loadMore();
    }

    interface View2 extends BaseView {

        /**
         * Called when the presenter first builds its adapter. Later pages only notify that
         * adapter.
         */
        void showAdapter(SearchVideoAdapter adapter);

        void showError(String msg, boolean pullToRefresh);

        void showNoMoreData();

        void showLoadingMore();

        void showLoadMore();

        void hideLoading();

        void showLoginRequired();

        void showTouristLogin();

        void showLoading(boolean pullToRefresh);

        /**
         * false shows the empty-results view; both values stop the spinner.
         */
        void showResult(boolean hasData);


    }
}
