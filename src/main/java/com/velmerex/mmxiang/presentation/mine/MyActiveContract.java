package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * Contract between the "我的活动" screen and its presenter: a paged list of the user's activities
 * and the popups its row buttons open.
 */
public interface MyActiveContract {

    interface View2 extends BaseView {
        /**
         * Receives the adapter the presenter builds, so the view shows that adapter's list.
         */
        void bindAdapter(MyActiveAdapter adapter);

        /**
         * Shows the loading dialog; the swipe spinner too when the load is a pull-to-refresh.
         */
        void showLoading(boolean isFromRefresh);

        /**
         * Called when a load ends; hasData tells the view whether the result held any items.
         */
        void onLoadComplete(boolean hasData);

        /** 资料审核中 */
        void showApplyFormPopup();

        /** 已放弃比赛 */
        void showGiveUpPopup();

        /** 报名资料提交成功 */
        void showSubmitSuccessPopup();

        /**
         * Footer states: loading the next page, no further pages, and a failed page load.
         */
        void showLoadMore();

        /** The footer goes idle: more pages can load. */
        void showLoadMoreComplete();

        void showNoMore();

        void showLoadFailed();

        /** Dismisses the loading dialog. */
        void hideLoading();

        /** Shown when the login is no longer valid (code -100). */
        void showLoginRequired();
    }

    /**
     * The presenter keeps the paged list; refresh and loadMore both feed the adapter given through
     * bindAdapter.
     */
    interface Presenter extends MvpPresenter<View2> {
        /**
         * true clears the list before adding the page.
         */
        void refresh(boolean refresh);

        /**
         * Appends the next page to the current list.
         */
        void loadMore();

        /**
         * Reloads the list whenever an application is submitted.
         */
        void subscribeRefresh();
    }
}
