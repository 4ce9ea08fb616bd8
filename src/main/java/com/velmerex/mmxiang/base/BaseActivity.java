package com.velmerex.mmxiang.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.util.ToastUtil;

/**
 * Base of the app's screens. The presenter comes from {@link #createPresenter()}; it is attached
 * to this view in onCreate and detached in onDestroy.
 * Activities are tracked by {@link com.velmerex.mmxiang.ActivityStack} through the Application.
 */
public class BaseActivity extends AppCompatActivity implements BaseView {

    private MvpPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached once super.onCreate returns. Subclasses can use getPresenter()
        // after their own call to super.onCreate.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Only the view reference is dropped. getPresenter() still returns the detached
            // presenter after this.
            presenter.detachView();
        }
        super.onDestroy();
    }

    /** 创建Presenter，无Presenter时返回null */
    public MvpPresenter createPresenter() {
        return null;
    }

    public MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showShort(message);
    }

    /** 账户已在另一个设备登录：提示后重新登录 */
    @Override
    public void showLoginExpired() {
        Dialog dialog = NavigationHelper.createOtherDeviceLoginDialog(this);
        // Not cancelable, so back or an outside tap cannot dismiss it without using the dialog
        // itself.
        dialog.setCancelable(false);
        dialog.show();
    }
}
