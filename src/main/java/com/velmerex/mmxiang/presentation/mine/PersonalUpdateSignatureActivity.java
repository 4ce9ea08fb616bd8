/*
 * Edits the user's signature. Text passed in the "sign" extra fills an input box with a live
 * "n/30" count, and a submit menu item appears after an edit leaves the box non-empty. Submitting
 * sends the trimmed text through DataApi.updatePersonal on the io scheduler and handles the reply
 * on the main thread. On success the activity returns the trimmed text under "sign" with result
 * code 408 and finishes. Errors show a toast or the dialog from showExpiredDialog, and pending
 * requests are dropped by onDestroy through a CompositeSubscription.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.PushEnabledActivity;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.body.UpdatePersonalBody;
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
 * 个人签名 页面
 */
public class PersonalUpdateSignatureActivity extends PushEnabledActivity implements TextWatcher {

    private Dialog progressDialog;
    private Dialog expiredDialog;

    private CompositeSubscription subscriptions;

    private EditText signEditText;
    private TextView signCountText;
    /**
     * Holds the "sign" extra, used only to prefill the box and place the cursor.
     */
    private String originalSign;
    /**
     * Assigned only on a successful save, just before it goes into the result intent.
     */
    private String signText;
    private MenuItem submitItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_signature);
        // 顶部标题栏
        ToolbarHelper.setupToolbar(this, R.id.toolbar, true, "修改个性签名");
        StatusBarHelper.setup(this);

        subscriptions = new CompositeSubscription();

        // 输入框
        signEditText = (EditText) findViewById(R.id.et_update_sign);
        // 获取之前的签名
        originalSign = getIntent().getStringExtra("sign");

        signEditText.setText(originalSign);
        // Places the cursor after the prefilled text; e.g. "hello" puts it at index 5.
        Selection.setSelection(signEditText.getText(), originalSign.length());

        // Added after setText, because firing onTextChanged any earlier would reach signCountText
        // while it is still null.
        signEditText.addTextChangedListener(this);
        // 计数的文字
        signCountText = (TextView) findViewById(R.id.tv_signature_num);
        // The listener missed the prefill, so the count is set here once; e.g. "hello" shows
        // "5/30".
        signCountText.setText(signEditText.length() + "/30");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.mine_submit, menu);
        submitItem = menu.findItem(R.id.action_mine_submit);
        // Starts hidden even when the box is prefilled, and shows only after the next text change.
        submitItem.setVisible(false);

        submitItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // 隐藏输入法
                KeyboardUtil.hideKeyboard(PersonalUpdateSignatureActivity.this);
                // 修改个性签名
                String signature = signEditText.getText().toString().trim();
                // Spaces alone trim to an empty string, so "   " shows the empty-input toast
                // instead of being sent.
                if ((signature != null) && (signature.length() > 0)) {
                    updateSign(signature);
                } else {
                    ToastUtil.showShort("输入不能为空");
                }

                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private void updateSign(String sign) {
        showProgress();
        // Read at submit time, so the current user id goes into each request.
        long userId = UserManager.getInstance().getUserId();

        // Only sign is set on the body before it is sent with the user id.
        UpdatePersonalBody body = new UpdatePersonalBody();
        body.sign = sign;
        Subscription subscription = DataApi.updatePersonal(userId, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<HttpResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    com.zchu.log.Logger.d(e);
                    hideProgress();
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

                @Override
                public void onNext(HttpResult httpResult) {
                    hideProgress();
                    ToastUtil.showShort("保存成功");
                    // Reads and trims the box again to build the result sent back to the caller.
                    signText = signEditText.getText().toString().trim();
                    Intent intent = new Intent();
                    if (signText != null)
                        intent.putExtra("sign", signText);

                    // The caller gets code 408 with the "sign" extra, and finish closes this
                    // screen.
                    setResult(408, intent);
                    finish();
                }
            });

        subscriptions.add(subscription);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count uses the raw length, including spaces; e.g. "ab " shows "3/30".
        signCountText.setText(signEditText.length() + "/30");

        // Visibility tracks raw length, so spaces alone show the item, but submit rejects them.
        // Text restored after a rotation comes before the menu exists.
        if (submitItem == null) {
            return;
        }
        if (signEditText.length() > 0) {
            submitItem.setVisible(true);
        } else {
            submitItem.setVisible(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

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
        // Built once and not cancelable, so the user cannot dismiss it while the request runs.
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
        // Reached only from the request callbacks, which run after showProgress has created the
        // dialog.
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending save from calling back into the activity after it is destroyed.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
