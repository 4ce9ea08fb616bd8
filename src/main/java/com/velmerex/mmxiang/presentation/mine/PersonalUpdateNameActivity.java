/*
 * Edits the nickname. The current name arrives as the "name" extra and fills the field with the
 * cursor at the end, and the save item shows only while the field is non-empty. Saving trims the
 * text, rejects an empty result, and sends it as nick_name through DataApi off the main thread.
 * Success returns result code 408 with the trimmed name and closes the screen; failure shows the
 * relogin dialog for code -100 or a toast otherwise. onDestroy unsubscribes any request still
 * running.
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
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.util.KeyboardUtil;
import com.velmerex.mmxiang.util.ToastUtil;

import rx.Subscription;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * 修改昵称页面
 */
public class PersonalUpdateNameActivity extends PushEnabledActivity implements TextWatcher {
    private MenuItem saveMenuItem;
    private EditText nameEditText;
    /**
     * The name passed in by the caller, used to prefill the field.
     */
    private String originalName;
    private String newName;

    private Dialog loadingDialog;
    private Dialog reloginDialog;
    private CompositeSubscription subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_name);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "修改昵称");
        StatusBarHelper.setup(this);
        nameEditText = (EditText) findViewById(R.id.et_updata_name);
        originalName = getIntent().getStringExtra("name");
        nameEditText.setText(originalName);
        // Puts the cursor after the last character; a 5-character name puts it at index 5.
        Selection.setSelection(nameEditText.getText(), originalName.length());
        // Added after setText, so the prefill does not trigger onTextChanged, and the save item
        // stays hidden until the user edits.
        nameEditText.addTextChangedListener(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mine_submit, menu);
        saveMenuItem = menu.findItem(R.id.action_mine_submit);
        // onTextChanged is what reveals the item once the field is non-empty.
        saveMenuItem.setVisible(false);//默认不展示
        saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //保存修改的用户信息
                KeyboardUtil.hideKeyboard(PersonalUpdateNameActivity.this);
                // Trimming means "  Tom  " is saved as "Tom", and an all-space entry becomes ""
                // and is refused.
                String name = nameEditText.getText().toString().trim();
                if(name == null || name.length() <= 0) {
                    ToastUtil.showShort("输入昵称不能为空");
                } else {
                    saveName(name);
                }
                // Returning false leaves the item unconsumed, so normal menu handling still runs.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /* 发送提交昵称到服务器 */
    private void saveName(String name) {
        showLoading();

        // The update is sent for the id that UserManager holds; only nick_name is set on the body
        // here.
        long userId = UserManager.getInstance().getUserId();
        UpdatePersonalBody params = new UpdatePersonalBody();
        params.nick_name = name;
        Subscription subscription = DataApi.updatePersonal(userId, params)
                                            .subscribeOn(rx.schedulers.Schedulers.io())
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<HttpResult>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        com.zchu.log.Logger.d(error);
                        hideLoading();

                        // Code -100 opens the relogin dialog, any other APIException shows its
                        // message, and other errors show the common network error text.
                        if (error instanceof APIException) {
                            APIException exception = (APIException) error;
                            if (exception.getCode() == -100) {
                                showReloginDialog();
                            } else {
                                ToastUtil.showShort(error.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        hideLoading();
                        ToastUtil.showShort("保存成功");
                        // Builds the result by reading and trimming the field again.
                        newName = nameEditText.getText().toString().trim();
                        Intent nameIntent = new Intent();
                        if(newName != null) {
                            nameIntent.putExtra("name", newName);
                        }
                        // PersonalDetailsActivity reads this under request 201 and shows the new
                        // name.
                        setResult(408, nameIntent);
                        finish();
                    }
                });
        subscriptions.add(subscription);
    }

    public void showReloginDialog() {
        if (reloginDialog == null) {
            // Built once and not cancelable, like the loading dialog.
            reloginDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            reloginDialog.setCancelable(false);
        }
        reloginDialog.show();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //编辑框内容发生变化
        // Text restored after a rotation comes before the menu exists.
        if (saveMenuItem == null) {
            return;
        }
        // Length counts spaces, so an all-space entry shows the save item, but saving it is then
        // refused by the trim check.
        if (nameEditText.length() > 0) {
            saveMenuItem.setVisible(true);
        } else {
            saveMenuItem.setVisible(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps a late reply from dismissing the dialog or finishing an activity
        // that is already destroyed.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
