package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;

public interface CommentNotificationContract {

    interface View2 extends BaseView {

        void showRefresh(boolean isRefresh);

        void showAdapter(CommentNotificationAdapter adapter);

        void finishRefresh(boolean isRefresh);

        void showNoMore();

        void hideLoading();

        void showLoadingMore();

        void showLoadMoreComplete();

        void showLoginRequired();

    }

    interface Presenter extends BasePresenter2<View2> {

        void loadData(boolean isRefresh);

        void loadMore();

    }
}
