/*
 * Drives the launch from GuideActivity. A fresh user is sent on to LoginActivity, whose visitor
 * button leads to MainActivity with five pages and five labelled tabs. A user already logged in
 * goes straight to MainActivity. Each following screen is built with launchNext for the class the
 * step expects.
 */
package com.velmerex.mmxiang.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.presentation.login.LoginActivity;
import com.velmerex.mmxiang.presentation.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** 启动: 新用户从启动页到登录页, 游客登录进入主页的五个栏目; 已登录用户直接进入主页. */
public class StartJobTest extends ServerTestBase {

    @Test
    public void newUserReachesLoginThenVisitorReachesTheFiveTabs() {
        Robolectric.buildActivity(GuideActivity.class).setup();
        LoginActivity login = launchNext(LoginActivity.class);

        login.findViewById(R.id.btn_visitor_login).performClick();
        MainActivity main = launchNext(MainActivity.class);
        waitFor("the main screen", () -> true);

        ViewPager pager = main.findViewById(R.id.vp_content);
        // The page count and the bottom-bar labels are checked separately, so a label without its
        // page, or a page without its label, fails the test.
        assertEquals(5, pager.getAdapter().getCount());
        List<String> shown = texts(main.findViewById(R.id.bottomBar));
        for (String tab : new String[] {"首页", "视频", "动态圈", "活动", "我的"}) {
            assertTrue(tab + " in " + shown, shown.contains(tab));
        }
    }

    @Test
    public void loggedInUserGoesStraightToMain() {
        // Logging in before the launcher is built is the only difference from the first test, and
        // it is what sends GuideActivity past the login screen.
        newUserLoggedIn();
        Robolectric.buildActivity(GuideActivity.class).setup();
        launchNext(MainActivity.class);
    }
}
