package com.velmerex.mmxiang.presentation.login;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;

/**
 * Contract for the login fragment: a phone and password form. Clicks go to the presenter, which
 * reads input through the view getters.
 */
public interface LoginFragmentContract
{
    interface Presenter extends BasePresenter2<View2>
    {
        void onClick(View v);

    }

    interface View2 extends BaseView
    {
        void showLoading();

        Context getContext();

        void showToast(CharSequence str);

        ImageView getShowPwdIcon();

        Editable getPhoneText();

        Editable getPwdText();

        void hideLoading();

        void showError();

        void hideDialog();

		EditText getPwdEdit();

		void hideKeyboard();
	}
}
