package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * Contract of the three-step application form host.
 */
public interface ActiveApplyContract {

    /**
     * initFragments is called after a successful load and after most failures. The steps must
     * therefore open with whatever the local row holds, or with no row at all.
     */
    interface ActiveApplyView extends BaseView {

        /**
         * Builds the step pager once the saved application has been loaded.
         */
        void initFragments();

        /**
         * Shown when the server answers -100 (account logged in elsewhere).
         */
        void showTokenInvalid();
    }

    interface ActiveApplyPresenter extends MvpPresenter<ActiveApplyView> {

        /**
         * Loads the application already sent for this active into the local form row, then asks
         * the view to build the steps.
         */
        void loadActiveDetail(long activeId);
    }
}
