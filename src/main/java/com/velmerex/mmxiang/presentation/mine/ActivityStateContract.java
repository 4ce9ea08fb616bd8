/*
 * Declares the view and presenter pair for an activity state screen. The presenter loads state by
 * activity id and offers subscribeToPromotionPaid, and the view shows the result, hides loading
 * and reports an expired login.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.ActivityStateResult;

public interface ActivityStateContract {
    interface View2 extends BaseView {
        void showActivityState(ActivityStateResult activityStateResult);

        void hideLoading();

        void showLoginExpired();
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadActivityState(long activityId);

        void subscribeToPromotionPaid();
    }
}
