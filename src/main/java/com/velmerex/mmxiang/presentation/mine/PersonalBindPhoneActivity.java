/*
 * Collects a phone number, an SMS code and a password, and lets the presenter perform the binding.
 * The presenter reads the fields through getPhoneInput, getCodeInput and getPasswordInput when the
 * bind menu action is tapped. It drives the send-code button through showCountdown and reports
 * back through the loading, token-expiry and success callbacks. One TextWatcher on all three
 * fields shows the bind action only when every field passes its length check.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.ToolbarHelper;
import com.velmerex.mmxiang.util.KeyboardUtil;

/**
 * Screen for binding a phone number: it collects the phone number, an SMS code and a new password.
 * When the presenter reports onBindSuccess, it returns the phone number to the caller with result
 * code 408.
 */
public class PersonalBindPhoneActivity extends BaseActivity implements TextWatcher,View.OnClickListener,BindPhoneContract.View2 {
    @BindView(R.id.et_personal_bind_phone)
    EditText etPersonalBindPhone;
    @BindView(R.id.et_personal_bind_verify_code)
    EditText etPersonalBindVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.ed_bind_setPwd)
    EditText edBindSetPwd;
    @BindView(R.id.iv_bind_lookPwd)
    ImageView ivBindLookPwd;
    /**
     * Null until onCreateOptionsMenu runs. onTextChanged returns early until then.
     */
    private MenuItem bindMenuItem;
    private Dialog loadingDialog;
    private Dialog loginExpiredDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_bind_phone);
        ButterKnife.bind(this);
        ToolbarHelper.setupToolbar(this, R.id.toolbar, true, "绑定手机");
        StatusBarHelper.setup(this);
        // Runs after ButterKnife.bind, because the listeners go on the bound views.
        bindListeners();
    }

    private void bindListeners() {
        tvGetVerifyCode.setOnClickListener(this);
        ivBindLookPwd.setOnClickListener(this);
        // The activity watches all three fields, so a change in any of them rechecks all three
        // lengths.
        etPersonalBindPhone.addTextChangedListener(this);
        etPersonalBindVerifyCode.addTextChangedListener(this);
        edBindSetPwd.addTextChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bind, menu);
        bindMenuItem = menu.findItem(R.id.action_bind);
        // The bind action stays hidden until all three fields are valid, as checked in
        // onTextChanged; fields restored before the menu existed are checked here.
        onTextChanged(null, 0, 0, 0);
        bindMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                KeyboardUtil.hideKeyboard(PersonalBindPhoneActivity.this);
                ((BindPhoneContract.Presenter) getPresenter()).bindPhone();
                // Returning false lets the default menu handling continue after bindPhone() is called.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public com.velmerex.mmxiang.base.MvpPresenter createPresenter() {
        return createBindPhonePresenter();
    }

    public BindPhoneContract.Presenter createBindPhonePresenter() {
        return new BindPhonePresenter();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The bind action needs an 11-character phone number, a code of at least 4 characters and
        // a password of at least 6 characters. A text change before onCreateOptionsMenu, such as
        // restored text after a rotation, is left to onCreateOptionsMenu.
        if (bindMenuItem == null) {
            return;
        }
        // Lengths count characters, not digits. For example, phone "13800000000" (11), code "1234"
        // and password "abc123" show the action, while a 10-character phone hides it.
        if (etPersonalBindPhone.length() == 11 && etPersonalBindVerifyCode.length() >= 4 && edBindSetPwd.length() >= 6) {
            bindMenuItem.setVisible(true);
        } else {
            bindMenuItem.setVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public Editable getPhoneInput() {
        // Returns the field's own Editable, so the presenter sees the text as it is at the moment
        // it reads it.
        return etPersonalBindPhone.getText();
    }

    @Override
    public Editable getCodeInput() {
        return etPersonalBindVerifyCode.getText();
    }

    @Override
    public Editable getPasswordInput() {
        return edBindSetPwd.getText();
    }

    @Override
    public void onBindSuccess() {
        // Trimmed before being returned, although the length check counted any surrounding spaces.
        String phone=etPersonalBindPhone.getText().toString().trim();
        Intent intent=new Intent();
        if (phone!=null){
            intent.putExtra("phone",phone);
        }
        // The caller must check for result code 408 to pick up the "phone" extra.
        setResult(408,intent);
        finish();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onTokenExpired() {
        if (loginExpiredDialog == null) {
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }

    @Override
    public void showCountdown(int seconds) {
        // Zero restores the button. For example, 42 shows "(42s)重新发送" and keeps it disabled until
        // the countdown reaches 0.
        if (seconds==0){
            tvGetVerifyCode.setText("获取验证码");
            tvGetVerifyCode.setEnabled(true);
        }else {
            tvGetVerifyCode.setText("("+seconds+"s)重新发送");
            tvGetVerifyCode.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_verify_code:
                ((BindPhoneContract.Presenter) getPresenter()).sendVerifyCode();

                break;
            case R.id.iv_bind_lookPwd:
                // Selected means the password is currently visible, so this branch masks it again.
                // Both branches put the cursor back at the end after the input type changes.
                if (ivBindLookPwd.isSelected()) {
                    edBindSetPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable text = edBindSetPwd.getText();
                    Selection.setSelection(text, text.length());
                } else {
                    edBindSetPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable text = edBindSetPwd.getText();
                    Selection.setSelection(text, text.length());
                }
                // Flipped last, so the branch above reads the state from before the tap.
                ivBindLookPwd.setSelected(!ivBindLookPwd.isSelected());
                break;
        }
    }
}
