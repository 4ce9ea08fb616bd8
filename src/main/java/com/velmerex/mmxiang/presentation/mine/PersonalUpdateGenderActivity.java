/*
 * Lets the user pick male or female and saves the choice to the server. Tapping a row checks its
 * radio button and sets gender to 1 or 2. The save item refuses while gender is still 0; otherwise
 * submitGender sends an UpdatePersonalBody with its gender set through DataApi, running on an IO
 * thread with the reply on the main thread. Success returns result code 408 with the gender as a
 * string extra and closes the screen. Failure opens the relogin dialog or shows a toast, and
 * onDestroy cancels a request still in flight.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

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
import com.velmerex.mmxiang.util.ToastUtil;

import rx.Subscription;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * 修改性别页面
 */
public class PersonalUpdateGenderActivity extends PushEnabledActivity implements View.OnClickListener {
    private MenuItem saveMenuItem;
    //保存修改用户性别
    private int gender = 0;
    private Dialog loadingDialog;
    // Rx事件订阅管理
    private CompositeSubscription subscriptions;
    private Dialog reloginDialog;
    private RadioButton manRadio;
    private RadioButton womanRadio;
    private RelativeLayout manLayout;
    private RelativeLayout womanLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_gender);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "修改性别");
        StatusBarHelper.setup(this);
        manRadio = (RadioButton) findViewById(R.id.rb_select_man);
        womanRadio = (RadioButton) findViewById(R.id.rb_select_woman);
        manLayout = (RelativeLayout) findViewById(R.id.rl_select_man);
        womanLayout = (RelativeLayout) findViewById(R.id.rl_select_woman);
        subscriptions = new CompositeSubscription();
        setupViews();
    }

    private void setupViews() {
        // With the radio buttons disabled, a tap on them does nothing, so the only way to select
        // is through the rows, which keep both buttons and gender in step.
        manRadio.setEnabled(false);
        womanRadio.setEnabled(false);
        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);
    }

    /* 发送提交性别到服务器 */
    private void submitGender() {
        showLoading();

        // The update is sent for the id that UserManager holds.
        long userId = UserManager.getInstance().getUserId();
        UpdatePersonalBody params = new UpdatePersonalBody();
        params.gender = gender;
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

                        Intent genderIntent = new Intent();
                        // The gender is sent as a string: 2 becomes "2", which
                        // PersonalDetailsActivity parses back to an int.
                        genderIntent.putExtra("gender", gender + "");
                        setResult(408, genderIntent);
                        finish();
                    }
                });
        // The subscription is kept in the composite, which onDestroy unsubscribes.
        subscriptions.add(subscription);
    }

    public void showReloginDialog() {
        if (reloginDialog == null) {
            // Built once and not cancelable, so the dialog stays up until the user acts in it.
            reloginDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            reloginDialog.setCancelable(false);
        }
        reloginDialog.show();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            // Not cancelable, so the back key can't hide it while the save runs.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mine_submit, menu);
        saveMenuItem = menu.findItem(R.id.action_mine_submit);
        saveMenuItem.setVisible(true);
        saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Gender is 0 until a row has been tapped, so saving is refused until a choice is
                // made.
                if(gender == 0) {
                    ToastUtil.showShort("请选择性别");
                }else{
                    submitGender();
                }
                // Returning false leaves the item unconsumed, so normal menu handling still runs.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_man:
                manRadio.setChecked(true);
                womanRadio.setChecked(false);
                gender = 1;
                break;
            case R.id.rl_select_woman:
                womanRadio.setChecked(true);
                manRadio.setChecked(false);
                gender = 2;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super stops onNext or onError from touching dialogs or finishing a
        // screen that is already destroyed.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
