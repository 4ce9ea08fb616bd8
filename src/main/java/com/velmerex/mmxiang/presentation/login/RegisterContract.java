/*
 * Defines the contract between the register screen and its presenter: the view hands over its
 * inputs and displays results and errors, while the presenter validates input and sends the
 * requests.
 */
package com.velmerex.mmxiang.presentation.login;

import android.text.Editable;
import android.widget.TextView;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * 用户注册契约类
 */

public interface RegisterContract {

    interface RegisterView extends BaseView {

        TextView getCountdownView();


        /**
         * fromServer selects how the message is shown; RegisterFragment uses a snackbar for server
         * messages and a toast otherwise.
         */
        void showRequestError(boolean fromServer, String message);

        //获取手机号码输入框内容
        Editable getPhoneText();

        //获取验证码输入框内容
        Editable getVerifyCodeText();

        //获取密码输入框内容
        Editable getPasswordText();

        void showRegisterSuccess();

        void showPasswordError();

        void showVerifyCodeError();

        void showPhoneError();

        void hideLoading();
    }

    interface RegisterPresenter extends MvpPresenter<RegisterView> {
        //提交注册
        void submitRegister();

        //发送验证码
        void requestVerifyCode();

        //手机号码是否有效
        boolean isPhoneValid();

        boolean isRegisterInputValid();
    }
}
