/*
 * Hosts the login, registration and forgot-password fragments in one container and swaps between
 * them when LoginPresenter calls the show methods. onCreate binds the views and wires the visitor
 * button straight to the main screen. It then attaches the keyboard detector that shrinks and
 * restores the top bar, and puts the login fragment in place before calling the presenter's init.
 * Each fragment is created on first use and kept in a field for reuse.
 */
package com.velmerex.mmxiang.presentation.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.config.AppConfig;
import com.velmerex.mmxiang.ui.animation.ViewScaleAnimator;
import com.velmerex.mmxiang.ui.help.SoftKeyboardDetector;
import com.zchu.log.Logger;

/**
 * 登录界面，包含登录、注册、忘记密码三个Fragment
 */
public class LoginActivity extends BaseActivity implements LoginContract.View2
        , SoftKeyboardDetector.KeyboardListener {

    static {
        // Enables vector drawables from resources for compat views. It runs once when the class
        // loads, before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.fl_login)
    FrameLayout mFlLogin;
    @BindView(R.id.ll_login_top)
    RelativeLayout mLlLoginTop;
    @BindView(R.id.btn_visitor_login)
    Button btnVisitorLogin;

    private RegisterFragment registerFragment;
    private ForgetPwdFragment forgetPwdFragment;
    private LoginFragment loginFragment;

    private FragmentManager fragmentManager;

    /**
     * Last keyboard height seen. It starts at -1, so the first reported height is always stored.
     */
    private int keyboardHeight = -1;
    private ViewScaleAnimator topBarAnimator;

    /**
     * Stores the height in AppConfig only when it differs from the last one, then shrinks the top
     * bar over 350 ms.
     */
    @Override
    public void onKeyboardShown(int height) {
        if (keyboardHeight != height) {
            keyboardHeight = height;
            AppConfig.setKeyboardHeight(keyboardHeight);
        }
        topBarAnimator.shrink(350);
        Logger.log("height=" + String.valueOf(height));
    }

    /**
     * Adds hide operations to the caller's transaction, which the caller must still commit.
     * Fragments that have not been created yet are skipped.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (loginFragment != null) {
            ft.hide(loginFragment);
        }
        if (registerFragment != null) {
            ft.hide(registerFragment);
        }
    }

    @Override
    public MvpPresenter createPresenter() {
        return initLoginPresenter();
    }

    public LoginContract.Presenter initLoginPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before the listener and animator setup below, because both use the
        // bound views.
        ButterKnife.bind(this);

        btnVisitorLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHelper.startMain(LoginActivity.this);
                finish();
            }
        });

        fragmentManager = getSupportFragmentManager();
        topBarAnimator = new ViewScaleAnimator(mLlLoginTop);
        // From here on, the detector calls onKeyboardShown and onKeyboardHidden on this activity.
        SoftKeyboardDetector.attachTo(this).setListener(this);

        // The login fragment is placed in the container first; after that, the presenter
        // subscribes to the navigation events through init.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        loginFragment = new LoginFragment();
        ft.replace(R.id.fl_login, loginFragment);
        ft.commit();
        ((LoginContract.Presenter) getPresenter()).init();
    }


    @Override
    public void showLoginFragment() {

        FragmentTransaction ft = fragmentManager.beginTransaction();

        hideFragments(ft);
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
        }
        // Custom animations apply only to operations added after them, so this call must stay
        // before replace.
        ft.setCustomAnimations(R.anim.login_rightout, R.anim.login_rightin);
        ft.replace(R.id.fl_login, loginFragment);
        ft.show(loginFragment);
        ft.commit();
    }


    /**
     * Adds the register fragment instead of replacing, so the hidden login fragment stays attached
     * underneath it.
     */
    @Override
    public void showRegisterFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        hideFragments(ft);
        if (registerFragment == null) {
            registerFragment = new RegisterFragment();
        }
        ft.add(R.id.fl_login, registerFragment);
        ft.show(registerFragment);
        ft.commit();
    }

    /**
     * Replaces the container content with the forgot-password fragment, using the left-side slide
     * animations.
     */
    @Override
    public void showForgetPwdFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        hideFragments(ft);
        if (forgetPwdFragment == null) {
            forgetPwdFragment = new ForgetPwdFragment();
        }
        ft.setCustomAnimations(R.anim.login_leftin, R.anim.login_leftout);
        ft.replace(R.id.fl_login, forgetPwdFragment);
        ft.commit();
    }

    @Override
    public void onKeyboardHidden() {
        // Uses the same 350 ms duration as the shrink animation in onKeyboardShown, so the bar
        // grows back at the same speed it shrank.
        topBarAnimator.restore(350);
    }

    /**
     * Does the same swap as showLoginFragment but without custom animations; this path runs after
     * a successful registration.
     */
    @Override
    public void showLoginFragmentFromRegister() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
        }
        ft.replace(R.id.fl_login, loginFragment);
        ft.show(loginFragment);
        ft.commit();
    }
}
