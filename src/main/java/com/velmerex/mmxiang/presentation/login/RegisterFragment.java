/*
 * Runs the registration screen as the view for a RegisterPresenter it creates itself.
 * onViewCreated binds the widgets, wires the listeners and colors the agreement label. Clicks on
 * the countdown and register button ask the presenter to validate first and then request a code or
 * submit, and the register button is enabled only while all three fields have acceptable lengths.
 * Tapping the agreement checkbox builds and shows a popup with the terms, and tapping the popup's
 * title image closes it. The presenter reports back through the error, success and loading
 * methods.
 */
package com.velmerex.mmxiang.presentation.login;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.presentation.login.event.RegisterSuccessEvent;
import com.velmerex.mmxiang.util.KeyboardUtil;
import com.velmerex.mmxiang.util.SnackbarHelper;
import com.velmerex.mmxiang.util.ToastUtil;
import com.velmerex.mmxiang.util.ValidatorUtils;

/**
 * 用户注册页面UI
 */

public class RegisterFragment extends BaseFragment implements TextWatcher,
        View.OnClickListener,
        View.OnFocusChangeListener, RegisterContract.RegisterView {

    EditText phoneInput; // 手机号码输入框

    EditText verifyCodeInput; // 验证码输入框

    TextView countdownView; // 倒计时

    EditText passwordInput; // 密码输入框

    ImageView pwdShowIcon; // 密码是否显示

    LinearLayout registerLayout; // 注册布局

    TextView registerButton; // 注册按钮

    CheckBox agreementCheckBox; // 用户使用协议

    TextView loginTextView; // 登录

    TextView registerTextView; // 注册

    ImageView serviceTitleImage;
    /**
     * Rebuilt on every tap of the agreement checkbox by showAgreementPopup; showPopup and
     * dismissPopup assume it is already set.
     */
    private PopupWindow agreementPopup;
    /**
     * A freshly inflated copy of the register layout that is used only as the anchor argument for
     * showAtLocation.
     */
    private View registerContentView;
    private Dialog loadingDialog;

    /**
     * Inflates the agreement layout and sizes the popup to 90% of the screen in each direction.
     * The popup takes focus and accepts outside touches, and its title image routes clicks to
     * onClick, where they dismiss it.
     */
    private void showAgreementPopup() {
        registerContentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.frg_user_register, null);
        View service_layout = View.inflate(getActivity(),
                R.layout.activity_service_agreement, null);
        serviceTitleImage = (ImageView) service_layout
                .findViewById(R.id.im_service_title);
        // Integer math multiplies before dividing, so for example a 1080-pixel width becomes 1080
        // * 9 / 10 = 972.
        int width = getResources().getDisplayMetrics().widthPixels;
        width = width * 9 / 10;
        int height = getResources().getDisplayMetrics().heightPixels;
        height = height * 9 / 10;
        agreementPopup = new PopupWindow(service_layout, width, height);
        // A fully transparent background, so nothing shows beyond the inflated agreement layout
        // itself.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        agreementPopup.setBackgroundDrawable(dw);
        agreementPopup.setFocusable(true);
        agreementPopup.setTouchable(true);
        agreementPopup.setOutsideTouchable(true);
        agreementPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        serviceTitleImage.setOnClickListener(this);
    }

    /**
     * Must run after the views are looked up in onViewCreated. The phone field also gets a focus
     * listener so it can be checked when the user leaves it.
     */
    private void bindListeners() {
        registerButton.setOnClickListener(this);
        countdownView.setOnClickListener(this);
        pwdShowIcon.setOnClickListener(this);
        phoneInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        verifyCodeInput.addTextChangedListener(this);
        phoneInput.setOnFocusChangeListener(this);
        agreementCheckBox.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        registerTextView.setEnabled(false);
    }

    private void showPopup() {
        agreementPopup.showAtLocation(registerContentView, Gravity.BOTTOM, 0, 0);
    }

    private void dismissPopup() {
        agreementPopup.dismiss();
    }

    @Override
    public MvpPresenter createPresenter() {
        return createRegisterPresenter();
    }

    /**
     * The view builds its own presenter, which is why onClick can cast getPresenter() to
     * RegisterContract.RegisterPresenter.
     */
    public RegisterContract.RegisterPresenter createRegisterPresenter() {
        return new RegisterPresenter();
    }

    /**
     * Lazily creates one non-cancelable loading dialog. showRequestError and hideLoading dismiss
     * it.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

    }

    /**
     * Handed to the presenter, which owns the verification-code countdown shown in this view.
     */
    @Override
    public TextView getCountdownView() {
        return countdownView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        phoneInput = (EditText) view.findViewById(R.id.et_phone_number);
        pwdShowIcon = (ImageView) view.findViewById(R.id.im_pwd_show);
        passwordInput = (EditText) view.findViewById(R.id.et_input_password);
        registerLayout = (LinearLayout) view.findViewById(R.id.ll_register);
        countdownView = (TextView) view.findViewById(R.id.tx_counttime);
        registerButton = (TextView) view.findViewById(R.id.btn_register);
        verifyCodeInput = (EditText) view.findViewById(R.id.et_input_verification);
        agreementCheckBox = (CheckBox) view.findViewById(R.id.cb_service_agreement);
        loginTextView = (TextView) view.findViewById(R.id.tv_login);
        registerTextView = (TextView) view.findViewById(R.id.tv_register);

        bindListeners();

        // The first 6 characters get textSecondary and the rest get color_service_after. The
        // string resource must have at least 6 characters, otherwise the first setSpan range is
        // out of bounds.
        String agreement_info = getString(R.string.register_agreement);
        int prefixLength = 6;
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(agreement_info);
        spanBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                        R.color.textSecondary)), 0, prefixLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                        R.color.color_service_after)), prefixLength, agreement_info.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementCheckBox.setText(spanBuilder);
    }

    /**
     * A server (APIException) message is shown in a snackbar; any other is shown as a short toast.
     * The loading dialog is closed in either case.
     */
    @Override
    public void showRequestError(boolean fromServer, String errorMessage) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (fromServer) {
            SnackbarHelper.make(registerLayout, errorMessage).setColors(
                    ContextCompat.getColor(getActivity(), R.color.textError),
                    ContextCompat.getColor(getActivity(), R.color.white),
                    ContextCompat.getColor(getActivity(), R.color.white)).setAlpha(0.5f).show();

        } else {
            ToastUtil.showShort(errorMessage);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_user_register;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public Editable getPhoneText() {
        return phoneInput.getText();
    }

    @Override
    public Editable getVerifyCodeText() {
        return verifyCodeInput.getText();
    }

    @Override
    public Editable getPasswordText() {
        return passwordInput.getText();
    }

    /**
     * This and the three error methods below share one snackbar style, and each close action has
     * an empty handler.
     */
    @Override
    public void showRegisterSuccess() {
        SnackbarHelper.make(registerLayout, "注册成功").setColors(ContextCompat.getColor(getActivity(), R.color.white),
                ContextCompat.getColor(getActivity(), R.color.textPrimary),
                ContextCompat.getColor(getActivity(), R.color.colorPrimary)).setAlpha(0.9f)
                .setAction("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    public void showPasswordError() {

        SnackbarHelper.make(registerLayout, "密码格式不合规").setColors(ContextCompat.getColor(getActivity(), R.color.white),
                ContextCompat.getColor(getActivity(), R.color.textPrimary),
                ContextCompat.getColor(getActivity(), R.color.colorPrimary)).setAlpha(0.9f)
                .setAction("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    public void showVerifyCodeError() {
        SnackbarHelper.make(registerLayout, "验证码格式不正确").setColors(ContextCompat.getColor(getActivity(), R.color.white),
                ContextCompat.getColor(getActivity(), R.color.textPrimary),
                ContextCompat.getColor(getActivity(), R.color.colorPrimary)).setAlpha(0.9f)
                .setAction("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    public void showPhoneError() {
        SnackbarHelper.make(registerLayout, "请输入有效的手机号码").setColors(ContextCompat.getColor(getActivity(), R.color.white),
                ContextCompat.getColor(getActivity(), R.color.textPrimary),
                ContextCompat.getColor(getActivity(), R.color.colorPrimary)).setAlpha(0.9f)
                .setAction("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Null-safe, unlike LoginFragment's version, so it can be called before any dialog has been
     * shown.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Handles the clicks from bindListeners and from the agreement popup's title image.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.im_service_title:
                dismissPopup();
                break;

            // Posts RegisterSuccessEvent to leave for the login screen, even though no
            // registration has taken place on this path.
            case R.id.tv_login:
                EventBus.getInstance().post(
                        new RegisterSuccessEvent());
                break;
            // A verification code is requested only if the presenter reports the phone number as
            // valid.
            case R.id.tx_counttime:
                KeyboardUtil.hideKeyboard(getActivity());
                if (((RegisterContract.RegisterPresenter) getPresenter()).isPhoneValid()) {

                    ((RegisterContract.RegisterPresenter) getPresenter()).requestVerifyCode();
                }

                break;
            case R.id.im_pwd_show:
                // Same toggle as on the login screen: selected means the password is visible. The
                // cursor is moved to the end after the input type changes, and then the icon's
                // state is flipped.
                if (pwdShowIcon.isSelected()) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = passwordInput.getText();
                    Selection.setSelection(etable, passwordInput
                            .getText().length());

                } else {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = passwordInput.getText();
                    Selection.setSelection(etable, passwordInput
                            .getText().length());
                }
                pwdShowIcon.setSelected(!pwdShowIcon.isSelected());

                break;
            // The loading dialog is shown only after the input passes the presenter's check, and
            // showRequestError or hideLoading is expected to close it.
            case R.id.btn_register:
                KeyboardUtil.hideKeyboard(getActivity());
                if (((RegisterContract.RegisterPresenter) getPresenter()).isRegisterInputValid()) {
                    showLoading();
                    ((RegisterContract.RegisterPresenter) getPresenter()).submitRegister();

                }
                break;
            // Tapping the checkbox always leaves it checked, so the user cannot untick it here,
            // and each tap builds a new popup before showing it.
            case R.id.cb_service_agreement:
                agreementCheckBox.setChecked(true);
                showAgreementPopup();
                showPopup();
                break;
            default:
                break;
        }

    }

    /**
     * Only the phone field has this listener. When it loses focus the keyboard is hidden, and an
     * invalid number shows the phone error right away.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_phone_number:
                if (!hasFocus) {
                    KeyboardUtil.hideKeyboard(getActivity());
                    if (!ValidatorUtils.isMobile(phoneInput.getText().toString())) {
                        showPhoneError();
                    }

                }
                break;
        }

    }

    /**
     * The button is enabled only for an 11-character phone, a 6-character code and a non-empty
     * password; for example 11/6/1 enables it and 11/5/8 disables it. The agreement checkbox plays
     * no part in this.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (phoneInput.getText().length() == 11
                && verifyCodeInput.getText().length() == 6
                && passwordInput.getText().length() > 0) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }

    }
}
