package com.velmerex.mmxiang.presentation.login;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * Contract for the login fragment: a phone and password form. Clicks go to the presenter, which
 * reads input through the view getters.
 */
public interface LoginFragmentContract
{
    /**
     * Every click on the form goes through onClick, which dispatches on the view id.
     */
    interface Presenter extends MvpPresenter<View2>
    {
        void onClick(View v);

    }

    interface View2 extends BaseView
    {
        void showInputError();

        Context getContext();

        void showSnackbar(CharSequence message);

        /**
         * The icon's selected state records whether the password is currently visible.
         */
        ImageView getShowPwdIcon();

        /**
         * These getters can be null. validateInput checks both before using them.
         */
        Editable getPhoneText();

        Editable getPwdText();

        void navigateToMain();

        void showLoading();

        void hideLoading();

		/**
		 * The presenter changes this field's input type to show or hide the password.
		 */
		EditText getPwdEdit();

		void hideKeyboard();
	}
}
