/*
 * Shows old and new password fields, each with an eye icon that switches its text between hidden
 * and shown, and a submit menu item that is visible only while both fields are non-empty.
 * Submitting needs at least six characters in each field. It then sends the user id and both
 * trimmed passwords through DataApi.changePassword on the io scheduler and handles the reply on
 * the main thread. A progress dialog covers the request and is closed in onNext or onError, and
 * success logs the user out. Each request joins a CompositeSubscription that onDestroy
 * unsubscribes.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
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

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.PushEnabledActivity;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.body.ChangePwdBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.ToolbarHelper;
import com.velmerex.mmxiang.util.KeyboardUtil;
import com.velmerex.mmxiang.util.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 修改密码 页面
 */
public class PersonalUpdatePwdActivity extends PushEnabledActivity implements TextWatcher, View.OnClickListener {

    /**
     * Both dialogs are built on first use by showProgress and showExpiredDialog, then reused on
     * later calls.
     */
    private Dialog progressDialog;
    private Dialog expiredDialog;

    /**
     * Set once in the constructor, so every request from this instance sends the id UserManager
     * held when the activity was created.
     */
    private long userId;
    /**
     * Created in onCreate; holds every request subscription until onDestroy releases them
     * together.
     */
    private CompositeSubscription subscriptions;

    /**
     * These six fields are assigned by ButterKnife.bind in onCreate through the matching
     * ViewBinder.
     */
    @BindView(R.id.tv_personal_old_pwd) TextView tvPersonalOldPwd;
    @BindView(R.id.ed_old_pwd_setPwd) EditText edOldPwdSetPwd;
    @BindView(R.id.tv_personal_new_pwd) TextView tvPersonalNewPwd;
    @BindView(R.id.ed_new_pwd_setPwd) EditText edNewPwdSetPwd;
    @BindView(R.id.iv_new_pwd_lookPwd) ImageView ivNewPwdLookPwd;
    @BindView(R.id.iv_old_pwd_lookPwd) ImageView ivOldPwdLookPwd;
    /**
     * Null until onCreateOptionsMenu runs, which is why onTextChanged checks it first.
     */
    private MenuItem submitItem;

    // 允许从资源加载矢量图
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public PersonalUpdatePwdActivity() {
        userId = UserManager.getInstance().getUserId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_pwd);
        // Must follow setContentView, because the binder looks the views up in the layout just
        // set; bindListeners then relies on the bound fields.
        ButterKnife.bind(this);
        // 顶部标题栏
        ToolbarHelper.setupToolbar(this, R.id.toolbar,true,"修改密码");
        StatusBarHelper.setup(this);

        subscriptions = new CompositeSubscription();

        bindListeners();
    }


    private void bindListeners() {
        ivOldPwdLookPwd.setOnClickListener(this);
        ivNewPwdLookPwd.setOnClickListener(this);
        edOldPwdSetPwd.addTextChangedListener(this);
        edNewPwdSetPwd.addTextChangedListener(this);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.mine_submit, menu);

        submitItem = menu.findItem(R.id.action_mine_submit);
        // The submit item starts hidden; onTextChanged shows it only once both password fields
        // hold at least one character, here too for fields restored before the menu existed.
        onTextChanged(null, 0, 0, 0);

        // Visibility needs only one character per field, but this click applies the stricter
        // length rule before sending anything.
        submitItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                KeyboardUtil.hideKeyboard(PersonalUpdatePwdActivity.this);

                // Lengths are read from the raw text; e.g. old "12345" (5) with new "abcdef" (6)
                // shows the format toast, while 6 and 6 goes on to submitPassword.
                int oldPwdLength = edOldPwdSetPwd.length();
                int newPwdLength = edNewPwdSetPwd.length();

                if (oldPwdLength >= 6 && newPwdLength >= 6) {
                    submitPassword();
                } else {
                    ToastUtil.showShort("密码输入格式不正确");
                }

                // Returning false leaves the click unconsumed, so the normal menu item handling
                // still runs.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private void submitPassword() {
        // The dialog is not cancelable, so it stays up until onNext or onError hides it.
        showProgress();

        String oldPwd = edOldPwdSetPwd.getText().toString().trim();
        String newPwd = edNewPwdSetPwd.getText().toString().trim();

        ChangePwdBody changePwdBody = new ChangePwdBody(userId, oldPwd, newPwd);

        // The request runs on the io scheduler, and the result is delivered on the main thread,
        // where the dialog and toast calls below must run.
        Subscription subscription = DataApi.changePassword(changePwdBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult>() {
                // Nothing is needed here, because onNext has already closed the dialog by the time
                // a successful stream completes.
                @Override public void onCompleted() {

                }

                @Override public void onError(Throwable e) {
                    hideProgress();
                    com.zchu.log.Logger.d(e);
                    // An APIException with code -100 opens the dialog from showExpiredDialog. Any
                    // other APIException shows its own message, and other failures show the common
                    // network error string.
                    if (e instanceof APIException) {
                        if (((APIException) e).getCode() == -100) {
                            showExpiredDialog();
                        } else {
                            ToastUtil.showShort(e.getMessage());
                        }
                    } else {
                        ToastUtil.showShort(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                    }
                }

                @Override public void onNext(HttpResult httpResult) {
                    hideProgress();
                    ToastUtil.showShort("修改成功");
                    // After success the session is ended through UserManager.
                    UserManager.getInstance().logout();
                }
            });

        // Tracked so onDestroy can stop a request that is still pending.
        subscriptions.add(subscription);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // submitItem is set in onCreateOptionsMenu; a text change before the menu is created, such
        // as restored text after a rotation, is left to onCreateOptionsMenu.
        if (submitItem == null) {
            return;
        }
        // Both fields must be non-empty; e.g. "a" and "" hides the item, "a" and "b" shows it.
        if (edOldPwdSetPwd.length() > 0 && edNewPwdSetPwd.length() > 0) {
            submitItem.setVisible(true);
        } else {
            submitItem.setVisible(false);
        }
    }

    @Override public void afterTextChanged(Editable s) {
    }

    public void showExpiredDialog() {
        if (expiredDialog == null) {
            expiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            expiredDialog.setCancelable(false);
        }
        expiredDialog.show();
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = NavigationHelper.createLoadingDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * 关闭进度条
     */
    public void hideProgress() {
        // Called only from the request callbacks, which start after showProgress has created the
        // dialog.
        progressDialog.dismiss();
    }


    @Override public void onClick(View v) {
        // The icon's selected state marks a field whose text is shown. Each click sets the
        // opposite input type and then flips that state.
        switch (v.getId()) {
            case R.id.iv_old_pwd_lookPwd:
                // Selected means the text is visible now, so this branch hides it again with the
                // password variation.
                if (ivOldPwdLookPwd.isSelected()) {
                    edOldPwdSetPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable editable = edOldPwdSetPwd.getText();
                    // Moves the cursor to the end of the existing text after the input type
                    // changes.
                    Selection.setSelection(editable, editable.length());
                }else {
                    edOldPwdSetPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable editable = edOldPwdSetPwd.getText();
                    Selection.setSelection(editable, editable.length());
                }
                // Flipped after the input type is set, so the next click takes the other branch.
                ivOldPwdLookPwd.setSelected(!ivOldPwdLookPwd.isSelected());

                break;
            case R.id.iv_new_pwd_lookPwd:
                if (ivNewPwdLookPwd.isSelected()) {
                    edNewPwdSetPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable editable = edNewPwdSetPwd.getText();
                    Selection.setSelection(editable, editable.length());
                }else {
                    edNewPwdSetPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable editable = edNewPwdSetPwd.getText();
                    Selection.setSelection(editable, editable.length());
                }
                ivNewPwdLookPwd.setSelected(!ivNewPwdLookPwd.isSelected());

                break;
        }
    }

    @Override protected void onDestroy() {
        // Unsubscribing stops pending requests from calling back into this activity after it is
        // destroyed.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
