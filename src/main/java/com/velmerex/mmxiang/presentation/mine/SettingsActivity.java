/*
 * Shows the settings screen: change password, about, clear cache and log out, each a row whose
 * clicks go through one onClick switch on the view id. onCreate binds the views and sets up the
 * toolbar and status bar. It then hides the change-password row and its divider for some logged-in
 * users, and only after that attaches the click listeners. Clearing the cache and logging out each
 * ask for confirmation in a MaterialDialog before acting.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.config.AppConfig;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.util.CacheCleaner;
import com.velmerex.mmxiang.util.ToastUtil;

public class SettingsActivity extends BaseActivity implements
        View.OnClickListener, SettingsContract.View2 {

    @BindView(R.id.rl_setting_update_pwd)
    RelativeLayout rlSettingUpdatePwd;
    @BindView(R.id.rl_setting_with_app)
    RelativeLayout rlSettingWithApp;
    @BindView(R.id.rl_setting_clear_cache)
    RelativeLayout rlSettingClearCache;
    @BindView(R.id.tv_setting_drop_out)
    TextView tvSettingDropOut;
    @BindView(R.id.vw_update_pwd)
    View vwUpdatePwd;

    public MvpPresenter providePresenter() {
        // The base class gets its presenter through createPresenter; SettingsPresenter is created fresh
        // on each call.
        return createPresenter();
    }

    /**
     * Returns the presenter typed to the settings contract; providePresenter delegates here.
     */
    public SettingsContract.Presenter createPresenter() {
        return new SettingsPresenter();
    }

    /**
     * The four rows share this activity as their listener; vwUpdatePwd gets none.
     */
    private void bindClickListeners() {
        rlSettingUpdatePwd.setOnClickListener(this);
        rlSettingWithApp.setOnClickListener(this);
        rlSettingClearCache.setOnClickListener(this);
        tvSettingDropOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //修改新密码
            case R.id.rl_setting_update_pwd:
                NavigationHelper.startPersonalUpdatePwd(this);
                break;
            //关于应用
            case R.id.rl_setting_with_app:
                NavigationHelper.startWithRegards(this);
                break;
            //清除缓存
            case R.id.rl_setting_clear_cache:
                // Confirming clears the AppConfig cache and then the cache through CacheCleaner,
                // and shows a toast; cancelling only dismisses the dialog.
                new MaterialDialog.Builder(this).title("清除缓存").content("你确定要清除缓存吗?").positiveText("确定")
                        .negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        AppConfig.clearCache();
                        CacheCleaner.clearCache(AppContext.getInstance());
                        ToastUtil.showShort("缓存已清除");
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                }).show();
                break;
            //注销
            case R.id.tv_setting_drop_out:
                new MaterialDialog.Builder(this).title("注销").content("你确定要退出登录？").positiveText("确定")
                        .negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // Logout is left entirely to UserManager; this handler does not finish the
                        // screen itself.
                        UserManager.getInstance().logout();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                        dialog.dismiss();
                    }
                }).show();

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // deal with toolbar
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "系统设置");
        StatusBarHelper.setup(this);
        // Only logged-in users are checked. A missing or empty mobile, or one that parses to a
        // negative number, hides the change-password row and its divider. A non-numeric mobile
        // makes parseLong throw.
        if (UserManager.getInstance().isLoggedIn()) {
            String mobile = UserManager.getInstance().getUser().getMobile(); //手机号为空或为负时隐藏修改密码栏
            // The null and length checks come first, so parseLong never receives null or an empty
            // string.
            if (mobile == null || mobile.length() <= 0 || Long.parseLong(mobile) < 0) {
                rlSettingUpdatePwd.setVisibility(View.GONE);
                vwUpdatePwd.setVisibility(View.GONE);
            }
        }

        // Attached after the visibility check; a row set to GONE keeps its listener but cannot be
        // clicked while hidden.
        bindClickListeners();
    }
}
