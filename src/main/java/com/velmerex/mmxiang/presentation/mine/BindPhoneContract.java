package com.velmerex.mmxiang.presentation.mine;

import android.text.Editable;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * Contract for binding a phone number with an SMS code and a password.
 */
public interface BindPhoneContract {

    /**
     * The presenter reads phone, password and code from the view, so bindPhone and sendVerifyCode
     * take no arguments.
     */
    interface Presenter extends MvpPresenter<View2> {
        void bindPhone();
        void sendVerifyCode();
    }

    interface View2 extends BaseView {
        void hideLoading();
        void onTokenExpired();

        /**
         * Shows the seconds left before a code can be sent again; 0 enables sending.
         */
        void showCountdown(int seconds);
        /**
         * The presenter reads the live Editable fields when saving.
         */
        Editable getPhoneInput();
        Editable getPasswordInput();
        Editable getCodeInput();
        void onBindSuccess();
        void showLoading();
    }
}
