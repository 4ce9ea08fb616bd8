/*
 * Shows the forgot-password form and acts as the passive view for ForgetPwdPresenter.
 * onViewCreated finds the three input fields and the action views, then registers this fragment as
 * their click listener and text watcher. Every click therefore goes straight to the presenter, and
 * every edit re-checks whether the submit button is enabled. The presenter reads input through the
 * getters and drives the loading dialog, the resend countdown, the error messages and the return
 * to login.
 */
package com.velmerex.mmxiang.presentation.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.presentation.login.event.ShowLoginEvent;
import com.velmerex.mmxiang.util.KeyboardUtil;
import com.velmerex.mmxiang.util.SnackbarHelper;
import com.velmerex.mmxiang.util.ToastUtil;

public class ForgetPwdFragment extends BaseFragment implements TextWatcher, View.OnClickListener, ForgetPwdContract.View2
{
	private EditText phoneEdit;
	private EditText pwdEdit;
	private EditText codeEdit;
	private TextView sendSmsView;
	private ImageView showPwdIcon;
	private TextView commitView;
	private TextView agreementView;
	private RelativeLayout rootLayout;

	/**
	 * Created on the first showLoading and reused after that; it stays null until then, which is
	 * why the hide and error paths check it first.
	 */
	private Dialog loadingDialog;
	private ImageView backIcon;
	private LinearLayout serviceAgreementLayout;


	/**
	 * Must run after the view lookups in onViewCreated, because every listener here is attached to
	 * one of those fields.
	 */
	private void setListeners()
	{
		sendSmsView.setOnClickListener(this);
		showPwdIcon.setOnClickListener(this);
		commitView.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);
		codeEdit.addTextChangedListener(this);
		pwdEdit.addTextChangedListener(this);
		serviceAgreementLayout.setOnClickListener(this);
	}

	@Override
	public MvpPresenter createPresenter()
	{
		return newForgetPwdPresenter();
	}

	public ForgetPwdContract.Presenter newForgetPwdPresenter()
	{
		return new ForgetPwdPresenter();
	}

	/**
	 * Returns the hosting activity. The presenter uses it to inflate the agreement popup and to
	 * read the screen size.
	 */
	@Override
	public Context getContext()
	{
		return getActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		phoneEdit = (EditText) view.findViewById(R.id.et_forget_name);
		codeEdit = (EditText) view.findViewById(R.id.ed_input_verification);
		sendSmsView = (TextView) view.findViewById(R.id.tv_send_sms);
		pwdEdit = (EditText) view.findViewById(R.id.et_forget_pw);
		commitView = (TextView) view.findViewById(R.id.fix_commit);
		agreementView = (TextView) view.findViewById(R.id.tv_user_agreement);
		rootLayout = (RelativeLayout) view.findViewById(R.id.rl_forget_pwd_root);
		showPwdIcon = (ImageView) view.findViewById(R.id.iv_forget_show);
		backIcon = (ImageView) view.findViewById(R.id.iv_forget_pwd_backtrack);
		serviceAgreementLayout = (LinearLayout) view.findViewById(R.id.ll_service_agreement);
		setListeners();

	}

	@Override
	public int getLayoutId()
	{
		return R.layout.frg_forget_pwd;
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
	{

	}

	/**
	 * Re-checks all three fields on any edit. Submit is enabled only for exactly 11 phone
	 * characters, at least 6 password characters and exactly 6 code characters; for example, a
	 * 10-character phone keeps it disabled whatever the other two fields hold.
	 */
	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count)
	{
		if (phoneEdit.getText().length() == 11 && pwdEdit.getText().length() >= 6 && codeEdit.getText().length() == 6)
		{
			commitView.setEnabled(true);
		}
		else
		{
			commitView.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable editable)
	{

	}

	@Override
	public EditText getPwdEdit()
	{
		return pwdEdit;
	}

	@Override
	public void hideKeyboard()
	{
		KeyboardUtil.hideKeyboard(getActivity());
	}

	/**
	 * Closes any open loading dialog before showing the error. Server errors (fromServer true) get
	 * a snackbar in the error colour, and all others get a short toast.
	 */
	@Override
	public void showRequestError(boolean fromServer, String message)
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
		if (fromServer)
		{
			SnackbarHelper.make(rootLayout, message)
					.setColors(ContextCompat.getColor(getActivity(), R.color.textError), ContextCompat.getColor(getActivity(), R.color.white), ContextCompat.getColor(getActivity(), R.color.white))
					.setAction("关闭", new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{

						}
					}).show();
		}
		else
		{
			ToastUtil.showShort(message);
		}
	}

	/**
	 * A countdown of 0 restores the original label and re-enables the send control so a new code
	 * can be requested. Any other value shows the seconds left and keeps the control disabled; for
	 * example, 42 is shown inside parentheses as 42s, followed by the resend text.
	 */
	@Override
	public void showCountdown(int countdown)
	{
		if (countdown == 0)
		{
			sendSmsView.setText("发送验证码");
			sendSmsView.setEnabled(true);
		}
		else
		{
			sendSmsView.setText("(" + countdown + "s)重新发送");
			sendSmsView.setEnabled(false);
		}
	}



	@Override
	public ImageView getShowPwdIcon()
	{
		return showPwdIcon;
	}

	@Override
	public Editable getPhoneText()
	{
		return phoneEdit.getText();
	}

	@Override
	public Editable getPwdText()
	{
		return pwdEdit.getText();
	}

	@Override
	public Editable getCodeText()
	{
		return codeEdit.getText();
	}

	/**
	 * The dialog is not cancelable, so only hideLoading or showRequestError can close it.
	 */
	@Override
	public void showLoading()
	{
		if (loadingDialog == null)
		{
			loadingDialog = NavigationHelper.createLoadingDialog(getActivity());
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();
	}

	@Override
	public void hideLoading()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
	}

	/**
	 * Every registered click (send, show-password, submit, back and agreement) lands here, and the
	 * presenter dispatches on the view id.
	 */
	@Override
	public void onClick(View view)
	{
		((ForgetPwdContract.Presenter) getPresenter()).onClick(view);
	}

	/**
	 * The presenter calls this when the phone fails the mobile-number check. The three validation
	 * snackbars share the same light colour scheme and 0.9 alpha.
	 */
	@Override
	public void showPhoneError()
	{
		SnackbarHelper.make(rootLayout, "输入手机格式不正确")
				.setColors(ContextCompat.getColor(getActivity(), R.color.white), ContextCompat.getColor(getActivity(), R.color.textPrimary), ContextCompat.getColor(getActivity(), R.color.colorPrimary))
				.setAlpha(0.9f).setAction("关闭", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		}).show();
	}

	@Override
	public void showPwdLengthError()
	{
		SnackbarHelper.make(rootLayout, "密码长度少于6位")
				.setColors(ContextCompat.getColor(getActivity(), R.color.white), ContextCompat.getColor(getActivity(), R.color.textPrimary), ContextCompat.getColor(getActivity(), R.color.colorPrimary))
				.setAlpha(0.9f).setAction("关闭", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		}).show();
	}

	@Override
	public void showCodeError()
	{
		SnackbarHelper.make(rootLayout, "验证输入不合规")
				.setColors(ContextCompat.getColor(getActivity(), R.color.white), ContextCompat.getColor(getActivity(), R.color.textPrimary), ContextCompat.getColor(getActivity(), R.color.colorPrimary))
				.setAlpha(0.9f).setAction("关闭", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		}).show();
	}

	@Override
	public void navigateToLogin()
	{
		// Posting ShowLoginEvent makes LoginPresenter switch back to the login fragment.
		EventBus.getInstance().post(new ShowLoginEvent());
	}

}
