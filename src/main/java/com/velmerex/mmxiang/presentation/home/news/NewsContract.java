/*
 * Defines the news list screen: the view takes the adapter, refresh and load-more states, error
 * messages and an end-of-list signal, while the presenter takes a sort order, refresh requests and
 * load-more calls.
 */
package com.velmerex.mmxiang.presentation.home.news;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface NewsContract {

    interface NewsContractView extends BaseView {

        void showError(String message, boolean refresh);

        void showAdapter(NewsListAdapter adapter);

        void setRefreshing(boolean isRefresh);

        void showContent(boolean refresh);

        void showLoadingMore();

        void showNoMore();

        void finishLoad();
    }


    interface NewsContractPresenter extends MvpPresenter<NewsContractView> {

        void setOrder(String order);

        void refresh(boolean isRefresh);

        void loadMore();
    }
}
