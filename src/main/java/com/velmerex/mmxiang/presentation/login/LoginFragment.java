/*
 * Runs the phone-and-password login screen as the passive view of a presenter it creates itself.
 * onViewCreated looks up the widgets, routes every click to the presenter's onClick and every text
 * change to onTextChanged, and registers a broadcast receiver. The presenter calls back into the
 * view to read input, show errors and the loading dialog, and to open the main screen. The
 * receiver finishes the host activity when a "weChatLoginSuccess" broadcast arrives, and
 * onDestroyView unregisters it. The login button is enabled only while both fields have plausible
 * lengths.
 */
package com.velmerex.mmxiang.presentation.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.util.KeyboardUtil;
import com.velmerex.mmxiang.util.SnackbarHelper;

/**
 * 用户登录页面UI
 */

public class LoginFragment extends BaseFragment implements TextWatcher, View.OnClickListener, LoginFragmentContract.View2 {

    private EditText phoneInput;  // 手机号码输入框
    private EditText passwordInput;   // 密码框
    private ImageView pwdShowIcon;    // 密码切换显示隐藏状态
    private TextView forgetPwView;
    private TextView loginButton;
    private LinearLayout loginLayout;
    private LinearLayout wechatLoginLayout;
    private ImageView topImage;
    private TextView loginView;
    private TextView registerView;
    /**
     * Created on the first showLoading and reused after that; navigateToMain and hideLoading
     * dismiss it.
     */
    private Dialog loadingDialog;
    /**
     * Set in onViewCreated and unregistered in onDestroyView, so it lives only as long as the
     * fragment's view.
     */
    private BroadcastReceiver wechatReceiver;

    /**
     * Must run after onViewCreated has looked up the views, or these calls hit null fields; clicks
     * end up in this class's onClick and text edits in onTextChanged.
     */
    private void bindListeners() {
        pwdShowIcon.setOnClickListener(this);
        forgetPwView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        wechatLoginLayout.setOnClickListener(this);
        phoneInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        registerView.setOnClickListener(this);
        loginView.setEnabled(false);
    }

    /**
     * Shows the wrong phone-or-password snackbar; the presenter calls it when validateInput
     * rejects the input. The close action has an empty handler, so only its
     * default dismissal applies.
     */
    @Override
    public void showInputError() {
        SnackbarHelper.make(loginLayout, "手机号码或密码错误").setColors(ContextCompat.getColor(getActivity(), R.color.white),
                ContextCompat.getColor(getActivity(), R.color.textPrimary),
                ContextCompat.getColor(getActivity(), R.color.colorPrimary)).setAlpha(0.9f)
                .setAction("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    public MvpPresenter createPresenter() {
        return createLoginFragmentPresenter();
    }

    /**
     * The fragment creates its own presenter, so onClick can cast getPresenter() to
     * LoginFragmentContract.Presenter.
     */
    public LoginFragmentContract.Presenter createLoginFragmentPresenter() {
        return new LoginFragmentPresenter();
    }

    /**
     * Returns the host activity, which the presenter uses as the context for the push agent and
     * the WeChat API.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ids come from frg_user_login (see getLayoutId); a missing id would leave a null
        // field that bindListeners then dereferences.
        phoneInput = (EditText) view.findViewById(R.id.ed_input_name);
        passwordInput = (EditText) view.findViewById(R.id.et_input_pw);
        pwdShowIcon = (ImageView) view.findViewById(R.id.iv_pwd_show);
        forgetPwView = (TextView) view.findViewById(R.id.tv_forget_pw);
        loginButton = (TextView) view.findViewById(R.id.login_commit);
        loginLayout = (LinearLayout) view.findViewById(R.id.ll_login);
        wechatLoginLayout = (LinearLayout) view.findViewById(R.id.rl_wechat_login);
        topImage = (ImageView) view.findViewById(R.id.lv_login_top);
        loginView = (TextView) view.findViewById(R.id.tv_login);
        registerView = (TextView) view.findViewById(R.id.tv_register);
        bindListeners();

        // Registered against the hosting context and unregistered in onDestroyView; the two calls
        // must stay paired or the receiver leaks after the fragment goes away.
        wechatReceiver = new WechatLoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("weChatLoginSuccess");
        getActivity().registerReceiver(wechatReceiver, intentFilter);
    }

    @Override
    public void showSnackbar(CharSequence message) {
        SnackbarHelper.make(loginLayout, message).setColors(ContextCompat.getColor(getActivity(), R.color.white),
                ContextCompat.getColor(getActivity(), R.color.textPrimary),
                ContextCompat.getColor(getActivity(), R.color.colorPrimary)).setAlpha(0.9f).show();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_user_login;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The presenter treats this icon's selected state as the flag for "password currently shown"
     * and flips it on each tap.
     */
    @Override
    public ImageView getShowPwdIcon() {
        return pwdShowIcon;
    }

    @Override
    public Editable getPhoneText() {
        return phoneInput.getText();
    }

    @Override
    public Editable getPwdText() {
        return passwordInput.getText();
    }

    /**
     * Dismisses the dialog first because it belongs to the activity that finish() then closes;
     * finishing also drops the login screen from the back stack.
     */
    @Override
    public void navigateToMain() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        NavigationHelper.startMain(getActivity());
        getActivity().finish();
    }

    /**
     * Shows the non-cancelable loading dialog, creating it once and reusing it afterwards.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

    }

    /**
     * Assumes showLoading already created the dialog; if it has not, loadingDialog is null and this
     * throws.
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        ((LoginFragmentContract.Presenter) getPresenter()).onClick(v);
    }

    /**
     * Recomputes the button state after every edit in either field: the phone must be exactly 11
     * characters and the password at least 6. For example, 11 and 6 enables it, while 10 and 8
     * disables it. Only lengths are checked here, and validateInput in the presenter checks the
     * phone format again on submit.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (phoneInput.getText().length() == 11
                && passwordInput.getText().length() >= 6) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }

    }

    /**
     * Pairs with the registerReceiver call in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(wechatReceiver);
    }

    @Override
    public EditText getPwdEdit() {
        return passwordInput;
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(getActivity());
    }

    /**
     * The action is checked again inside onReceive even though the filter admits only this action;
     * on a match it finishes the host activity rather than navigating anywhere.
     */
    private class WechatLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("weChatLoginSuccess".equals(intent.getAction())) {
                getActivity().finish();
            }
        }
    }
}
