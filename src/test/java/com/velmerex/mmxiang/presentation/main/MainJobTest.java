/*
 * Tests the main activity against the test server. It covers switching the five bottom tabs as a
 * guest, the release menu for a logged-in user on the dynamic tab, the update dialog when the
 * installed version is older, logging out when the account logs in elsewhere, and the login prompt
 * for guests. open builds the activity and waits until the toolbar menu holds the release item, so
 * later calls to release find it. dialog waits for the latest dialog to show a given text and
 * returns it, and each test casts the result to the type it expects.
 */
package com.velmerex.mmxiang.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.config.AppConfig;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.body.LoginBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.presentation.GuideActivity;
import com.velmerex.mmxiang.presentation.dynamic.SendPictureDynamicActivity;
import com.velmerex.mmxiang.presentation.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 主页: 五个栏目的切换, 登录后发布动态的"+"; 版本更新; 账户在另一设备登录; 游客被提示登录. */
public class MainJobTest extends ServerTestBase {

    /**
     * Bottom bar ids in tab order, so an index here matches the pager's current item and the
     * titles and toolbarShown arrays in the guest test.
     */
    private static final int[] TABS = {R.id.item_bottom_bar_home, R.id.item_bottom_bar_video,
            R.id.item_bottom_bar_dynamic, R.id.item_bottom_bar_activity, R.id.item_bottom_bar_mine};

    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the toolbar menu", () -> release(main) != null);
        return main;
    }

    private static MenuItem release(MainActivity main) {
        // Returns null until the toolbar menu has been inflated, which open waits past.
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_release);
    }

    /** The latest dialog once it shows this text. */
    private static Dialog dialog(String text) {
        // The text is searched in the dialog's whole decor view, so a title, message or button
        // text can match.
        waitFor("the dialog " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void guestSwitchesTheFiveSections() {
        MainActivity main = open();
        View toolbar = main.findViewById(R.id.toolbar);
        TextView title = main.findViewById(R.id.toolbar_title);
        ViewPager pager = main.findViewById(R.id.vp_content);
        // Before any tab is clicked, the toolbar is hidden.
        assertEquals(View.GONE, toolbar.getVisibility());
        String[] titles = {"首页", "视频", "动态圈", "活动", "我的"};
        boolean[] toolbarShown = {false, false, true, true, false};
        // Visits tabs 1 to 4 and then returns to 0, so home is also checked after a switch. For
        // each tab the test checks the title, the toolbar visibility from toolbarShown, and, where
        // the toolbar shows, that the release item is hidden for a guest.
        for (int tab : new int[] {1, 2, 3, 4, 0}) {
            main.findViewById(TABS[tab]).performClick();
            waitFor("tab " + tab, () -> pager.getCurrentItem() == tab);
            assertEquals(titles[tab], title.getText().toString());
            assertEquals(titles[tab], toolbarShown[tab] ? View.VISIBLE : View.GONE, toolbar.getVisibility());
            if (toolbarShown[tab]) assertFalse(release(main).isVisible());
        }
    }

    @Test
    public void loggedInUserReleasesFromTheDynamicTab() {
        newUserLoggedIn();
        MainActivity main = open();
        main.findViewById(R.id.item_bottom_bar_dynamic).performClick();
        // For a logged-in user the release item becomes visible on the dynamic tab. The activity
        // tab below hides it again, although its toolbar shows.
        waitFor("the release menu", () -> release(main).isVisible());
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_release, 0);
        // The release action shows a chooser popup. Picking the text entry closes it and starts
        // SendPictureDynamicActivity.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        assertTrue(texts(chooser.getContentView()).contains("视频动态"));
        chooser.getContentView().findViewById(R.id.im_dynamic_text).performClick();
        assertFalse(chooser.isShowing());
        launchNext(SendPictureDynamicActivity.class);

        main.findViewById(R.id.item_bottom_bar_activity).performClick();
        waitFor("the activity tab", () -> !release(main).isVisible());
    }

    @Test
    public void newerVersionOnServerOffersADownloadThatIsChecked() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Setting the installed versionCode to 0 makes the server's version newer, so open shows
        // the update dialog without other setup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 0;
        open();
        MaterialDialog update = (MaterialDialog) dialog("检测到新版本");
        assertEquals("已是最新版本", update.getContentView().getText().toString());
        // The dialog cannot be cancelled, so only its buttons leave it.
        assertFalse(shadowOf(update).isCancelable());
        update.getActionButton(DialogAction.POSITIVE).performClick();
        // the server holds no file at that address: the download fails and nothing is kept
        waitFor("the download", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // No 1.0.apk may remain under AppConfig.saveDir after the failed download.
        assertFalse(new File(AppConfig.saveDir, "1.0.apk").exists());
    }

    @Test
    public void loginOnAnotherDeviceLogsOutHere() {
        String mobile = register(newMobile(), "123456");
        // loginAs signs in within the app. The direct DataApi login for the same account then
        // plays the second device, and main is expected to report it on opening.
        loginAs(mobile, "123456");
        DataApi.login(new LoginBody(mobile, "123456")).toBlocking().first();
        MainActivity main = open();
        AlertDialog other = (AlertDialog) dialog("您的账户已在另一个设备登录!");
        other.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming closes the main screen and clears the login. Starting GuideActivity
        // afterwards leads to the login screen.
        waitFor("the main screen closed", () -> main.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        Robolectric.buildActivity(GuideActivity.class).setup();
        launchNext(LoginActivity.class);
    }

    @Test
    public void guestIsAskedToLogIn() {
        MainActivity main = open();
        RecyclerView stars = main.findViewById(R.id.rv_meng_star);
        // Star rows come from the server, so the first click waits for at least one child.
        waitFor("the stars", () -> stars.getChildCount() > 0);
        stars.getChildAt(0).performClick();
        AlertDialog ask = (AlertDialog) dialog("您还没有登录，是否前往登录？");
        // Declining only dismisses the prompt and keeps the main screen open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("dismissed", () -> !ask.isShowing());
        assertFalse(main.isFinishing());

        stars.getChildAt(0).performClick();
        ((AlertDialog) dialog("您还没有登录，是否前往登录？")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting finishes the main screen and starts LoginActivity.
        waitFor("every screen closed", () -> main.isFinishing());
        launchNext(LoginActivity.class);
    }
}
