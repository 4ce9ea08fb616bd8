/*
 * Drives the 我的 tab of the main screen and the 系统设置 screen under Robolectric against the server
 * set up by ServerTestBase. It checks profile counts, unread badges, the guest login prompt, the
 * forced logout after a login elsewhere, cache clearing, the about screen, logout and password
 * changes. The static helpers mineTab, settingsFrom, comeBack, showsNotLoggedIn, tap and row are
 * reused by the other test classes in this package. A test seeds its users and data through
 * blocking DataApi calls first, then opens the tab with mineTab, and only then navigates from that
 * fragment. Login state is read from the UserManager singleton.
 */
package com.velmerex.mmxiang.presentation.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.body.AttentionBody;
import com.velmerex.mmxiang.data.body.LoginBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.presentation.login.LoginActivity;
import com.velmerex.mmxiang.presentation.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 我的: 个人中心概览与未读标记, 游客拦截; 系统设置: 清除缓存, 关于APP, 修改密码, 退出登录. */
public class MineJobTest extends ServerTestBase {

    /**
     * Builds and fully starts a new MainActivity, then switches its pager to index 4, the fifth
     * page. It then searches the fragment manager for a MineFragment. The pager must have created
     * that page by then, or the AssertionError at the end is thrown.
     */
    static MineFragment mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(4);
        // The condition here is true at once, so this call only sits as a step between switching
        // the page and reading the fragment list.
        waitFor("the mine tab", () -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        throw new AssertionError("no MineFragment");
    }

    /** 系统设置, opened from 我的. */
    static SettingsActivity settingsFrom(MineFragment mine) {
        // The click has to come before launchNext, which is then asked for the SettingsActivity
        // the row is expected to start.
        mine.getView().findViewById(R.id.rl_mine_setting_show).performClick();
        return launchNext(SettingsActivity.class);
    }

    /** Back to 我的 from a screen opened over it: the main screen pauses and resumes. */
    static void comeBack(MineFragment mine) {
        // Pausing and resuming the host activity by hand lets the tests see the tab reflect a
        // change made on a screen opened over it, such as a logout. The wait then requires the
        // fragment to report itself resumed again.
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(mine.getActivity());
        in.callActivityOnResume(mine.getActivity());
        waitFor("我的 again", mine::isResumed);
    }

    /** 我的 shows the not-logged-in panel with its login button. */
    static void showsNotLoggedIn(MineFragment mine) {
        // Checks three things together: the not-logged-in panel is shown, the logged-in panel is
        // gone, and the login button is visible.
        View v = mine.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_not_login).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.rl_logon).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.bt_login).getVisibility());
    }

    /** A finger tap on a view inside a list row, as the list's touch listeners see it. */
    static void tap(RecyclerView rv, View child) {
        // Turns the child's screen position into coordinates relative to the list and aims at the
        // child's centre. For example, a list at (0,200) and a child at (300,260) of size 100x40
        // give x = 300-0+50 = 350 and y = 260-200+20 = 80.
        int[] r = new int[2], c = new int[2];
        rv.getLocationOnScreen(r);
        child.getLocationOnScreen(c);
        float x = c[0] - r[0] + child.getWidth() / 2f, y = c[1] - r[1] + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The DOWN and UP events, 10 ms apart, are sent to the RecyclerView itself rather than
        // calling performClick on the child, so the row reacts only through touch listeners on the
        // list.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first shown row of the list with a text starting so, once it is there. */
    static View row(RecyclerView rv, String text) {
        // The one-element array lets the lambda hand the matching child out, since a lambda can
        // only capture effectively final locals. Only rows currently laid out as children are
        // searched. A row matches when any of its texts starts with the given prefix, and the
        // first match in child order wins.
        View[] found = new View[1];
        waitFor("a row with " + text, () -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (texts(rv.getChildAt(i)).stream().anyMatch(t -> t.startsWith(text))) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void profileSummaryShowsCountsAndUnreadBadge() {
        String mobile = register(newMobile(), "123456");
        long me = loginAs(mobile, "123456");
        long fan = newUserLoggedIn();
        DataApi.followUser(new AttentionBody(fan, me)).toBlocking().first();
        loginAs(mobile, "123456");
        DataApi.followUser(new AttentionBody(me, fan)).toBlocking().first();

        MineFragment mine = mineTab();
        View v = mine.getView();
        TextView name = v.findViewById(R.id.tv_mine_name);
        // The default nickname is 萌象 plus the mobile from index 7 on. For an 11-character number
        // ending in 4321, that gives 萌象4321.
        waitFor("the profile", () -> name.getText().toString().equals("萌象" + mobile.substring(7)));
        assertEquals("粉丝: 1", ((TextView) v.findViewById(R.id.tv_mine_fans_num)).getText().toString());
        assertEquals("关注: 1", ((TextView) v.findViewById(R.id.tv_mine_attention_num)).getText().toString());
        // The trip to settings and back checks that the counts stay unchanged across a pause and
        // resume.
        settingsFrom(mine);
        comeBack(mine);
        assertEquals("粉丝: 1", ((TextView) v.findViewById(R.id.tv_mine_fans_num)).getText().toString());
        assertEquals("关注: 1", ((TextView) v.findViewById(R.id.tv_mine_attention_num)).getText().toString());
        // Being followed is expected to light the message badge. No comment badge or VIP mark
        // should show for a user with no comments and no membership.
        waitFor("the message badge", () -> v.findViewById(R.id.iv_show_new_msg).getVisibility() == View.VISIBLE);
        assertTrue(v.findViewById(R.id.iv_show_new_comment).getVisibility() != View.VISIBLE);
        assertTrue(v.findViewById(R.id.iv_vip).getVisibility() != View.VISIBLE);
    }

    @Test
    public void guestGetsLoginTipThenLoginScreen() {
        MineFragment mine = mineTab();
        View v = mine.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_not_login).getVisibility());
        // Without a login, tapping an entry such as ll_mine_active shows a dialog instead of
        // opening its screen. After that, the panel's login button must lead to LoginActivity.
        v.findViewById(R.id.ll_mine_active).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        v.findViewById(R.id.bt_login).performClick();
        launchNext(LoginActivity.class);
    }

    @Test
    public void loginOnAnotherDeviceAsksToLogInAgain() {
        String mobile = register(newMobile(), "123456");
        loginAs(mobile, "123456");
        // A second login with the same credentials, made directly through DataApi and outside the
        // app, is what this test treats as a login on another device. Opening the tab afterwards
        // must raise the alert.
        DataApi.login(new LoginBody(mobile, "123456")).toBlocking().first();
        mineTab();
        // The wait ends only once the latest dialog is a showing AlertDialog, because the cast on
        // the next line needs that type.
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账户已在另一个设备登录!", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the alert must clear the login held by UserManager.
        waitFor("logged out", () -> !UserManager.getInstance().isLoggedIn());
    }

    /**
     * Clicks a settings row and casts the latest dialog to MaterialDialog, so the row must open a
     * MaterialDialog or this throws ClassCastException. The content is compared exactly, including
     * the full-width question mark in the logout message.
     */
    static MaterialDialog clickForDialog(SettingsActivity settings, int row, String content) {
        settings.findViewById(row).performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(content, d.getContentView().getText().toString());
        return d;
    }

    @Test
    public void clearCacheAfterConfirming() throws Exception {
        newUserLoggedIn();
        // SettingsActivity is built directly here, without the tab, because nothing on 我的 is
        // checked afterwards.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File cached = new File(settings.getCacheDir(), "x.tmp");
        // A file placed in the activity's cache directory before confirming must be gone
        // afterwards. This shows the clear reaches files on disk and does more than show the
        // toast.
        assertTrue(cached.createNewFile());
        clickForDialog(settings, R.id.rl_setting_clear_cache, "你确定要清除缓存吗?").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void logOutAfterConfirming() {
        newUserLoggedIn();
        MineFragment mine = mineTab();
        // settingsFrom is used instead of building SettingsActivity directly, so that comeBack can
        // later resume this same MineFragment and its not-logged-in panel can be checked.
        SettingsActivity settings = settingsFrom(mine);
        clickForDialog(settings, R.id.tv_setting_drop_out, "你确定要退出登录？").getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(UserManager.getInstance().isLoggedIn());
        comeBack(mine);
        showsNotLoggedIn(mine);
    }

    @Test
    public void aboutShowsVersionAndShares() {
        newUserLoggedIn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_setting_with_app).performClick();
        AboutAppActivity about = launchNext(AboutAppActivity.class);
        // The version text only has to be non-empty. The share tap must add a fragment tagged
        // shareDialog to the about screen's fragment manager.
        assertTrue(((TextView) about.findViewById(R.id.tv_app_version_num)).getText().length() > 0);
        about.findViewById(R.id.tv_share_app).performClick();
        waitFor("the share dialog", () -> about.getSupportFragmentManager().findFragmentByTag("shareDialog") != null);
    }

    @Test
    public void changePasswordChecksThenLogsOut() {
        String mobile = register(newMobile(), "123456");
        loginAs(mobile, "123456");
        MineFragment mine = mineTab();
        SettingsActivity settings = settingsFrom(mine);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_setting_update_pwd).getVisibility());
        settings.findViewById(R.id.rl_setting_update_pwd).performClick();
        PersonalUpdatePwdActivity pwd = launchNext(PersonalUpdatePwdActivity.class);
        EditText old = pwd.findViewById(R.id.ed_old_pwd_setPwd), neu = pwd.findViewById(R.id.ed_new_pwd_setPwd);
        Toolbar bar = pwd.findViewById(R.id.toolbar);
        // The submit item is hidden while both fields are empty and is expected to show once both
        // have text.
        assertFalse(bar.getMenu().findItem(R.id.action_mine_submit).isVisible());

        old.setText("123456");
        // A three-character new password is rejected with a format toast that is checked at once,
        // with no wait.
        neu.setText("654");
        assertTrue(bar.getMenu().findItem(R.id.action_mine_submit).isVisible());
        bar.getMenu().performIdentifierAction(R.id.action_mine_submit, 0);
        assertEquals("密码输入格式不正确", ShadowToast.getTextOfLatestToast());

        old.setText("999999");
        neu.setText("654321");
        bar.getMenu().performIdentifierAction(R.id.action_mine_submit, 0);
        // A wrong old password is only caught after the request, so its toast is waited for.
        waitFor("wrong old password", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Only the old field changes here; the new password 654321 from the step before is kept. A
        // successful change must log the app out. The final login with 654321 proves the server
        // stored the new password.
        old.setText("123456");
        bar.getMenu().performIdentifierAction(R.id.action_mine_submit, 0);
        waitFor("the change", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLoggedIn());
        comeBack(mine);
        showsNotLoggedIn(mine);
        assertNotNull(DataApi.login(new LoginBody(mobile, "654321")).toBlocking().first());
    }

    @Test
    public void changePasswordFieldsSurviveTurningThePhone() {
        newUserLoggedIn();
        ActivityController<PersonalUpdatePwdActivity> c = Robolectric.buildActivity(PersonalUpdatePwdActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.ed_old_pwd_setPwd)).setText("123456");
        ((EditText) c.get().findViewById(R.id.ed_new_pwd_setPwd)).setText("654321");
        // recreate rebuilds the activity from its saved state. The submit item being visible
        // afterwards relies on the text typed into both fields coming back.
        c.recreate();
        Toolbar bar = c.get().findViewById(R.id.toolbar);
        waitFor("the menu", () -> bar.getMenu().findItem(R.id.action_mine_submit) != null);
        assertTrue(bar.getMenu().findItem(R.id.action_mine_submit).isVisible());
    }
}
