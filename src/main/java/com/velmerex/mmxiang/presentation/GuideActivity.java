/*
 * Routes at launch by the saved login state and shows nothing itself.
 */
package com.velmerex.mmxiang.presentation;

import android.os.Bundle;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.app.PushEnabledActivity;
import com.velmerex.mmxiang.domain.UserManager;

/**
 * 启动页：已登录的用户进入主页面，否则进入登录页面
 */
public class GuideActivity extends PushEnabledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserManager.getInstance().isLoggedIn()) {
            NavigationHelper.startMain(this);
        } else {
            NavigationHelper.startLogin(this);
        }
        // Finished straight away so Back from the next screen leaves the app instead of returning
        // here.
        finish();
    }
}
