/*
 * Declares the login screen contract: the presenter's init starts listening for navigation, and
 * the view has one method for each fragment it can show.
 */
package com.velmerex.mmxiang.presentation.login;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * 登录
 */
public interface LoginContract
{
    interface Presenter extends MvpPresenter<View2>
    {

        void init();
    }

    interface View2 extends BaseView
    {

        void showLoginFragment();

        void showRegisterFragment();

        void showForgetPwdFragment();

        void showLoginFragmentFromRegister();
    }
}
