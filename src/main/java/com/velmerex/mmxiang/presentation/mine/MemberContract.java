/*
 * Declares the membership screen's view callbacks and presenter operations: loading member info
 * for a user id, and loading it again when a payment-success event arrives.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.data.bean.MemberResult;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public class MemberContract {
    interface View2 extends BaseView {
        void showMemberInfo(MemberResult memberInfo);

        void showLoading();

        void hideLoading();

        void showLoginRequired();
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadMemberInfo(long userId);

        void refreshMember(final long userId);
    }
}
