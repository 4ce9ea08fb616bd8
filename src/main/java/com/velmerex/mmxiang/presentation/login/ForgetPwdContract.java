/*
 * Defines how the forgot-password screen and its presenter talk to each other. The view forwards
 * clicks to Presenter.onClick. The presenter reads the phone, code and password through the View2
 * getters, then calls back for loading, countdown, validation errors and the return to login.
 */
package com.velmerex.mmxiang.presentation.login;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface ForgetPwdContract
{
	interface Presenter extends MvpPresenter<View2>
	{
		void onClick(View v);

	}

	interface View2 extends BaseView
	{

		EditText getPwdEdit();

		void hideKeyboard();

		Context getContext();

		void showRequestError(boolean fromServer, String message);

		void showCountdown(int countdown);

		ImageView getShowPwdIcon();

		Editable getPhoneText();

		Editable getPwdText();

		Editable getCodeText();

		void showLoading();

		void hideLoading();

		void showPhoneError();
		void showPwdLengthError();
		void showCodeError();
		void navigateToLogin();
	}
}
