/*
 * Exercises the contest details screen and the sign-up flow that starts from it. openDetails
 * builds the screen for a contest id and waits for its title. popup reads the latest popup window
 * shown in the app. tap sends a down and up pair to a list row. The tests run from the details
 * content through the guest and replaced-login refusals, then choosing an area, accepting the
 * agreement and paying, to the already-applied path once an order is marked paid.
 */
package com.velmerex.mmxiang.presentation.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.body.LoginBody;
import com.velmerex.mmxiang.presentation.mine.MyActiveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 活动详情与报名: 详情内容, 游客报名要先登录, 选赛区、同意协议后去支付, 已报名的去我的活动, 支付报名费(支付宝/微信未支付). */
public class ActiveDetailsTest extends ServerTestBase {

    static ActiveDetailsActivity openDetails(long id) {
        ActiveDetailsActivity details = Robolectric.buildActivity(ActiveDetailsActivity.class,
                ActiveDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
        // Waiting for a non-empty title means the later checks read a bound screen rather than the
        // layout's empty views.
        waitFor("the details", () -> ((TextView) details.findViewById(R.id.tv_active_details_title)).length() > 0);
        return details;
    }

    static PopupWindow popup() {
        // Popups are tracked for the whole application, so this may return one opened earlier in
        // the same test, not only the screen's current one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger tap on a row of a list, as the item-touch listeners of the app see it. */
    static void tap(RecyclerView list, int row) {
        View v = list.getChildAt(row);
        // The touch point is the centre of the row in the list's coordinates. For example, a row
        // with left 0, width 360, top 100 and height 60 gives x 180 and y 130.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 20 ms after the down, well under Android's long-press timeout, so it
        // reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void detailsShowTheContestAndAnEndedOneCannotBeJoined() {
        ActiveDetailsActivity details = openDetails(101);
        List<String> shown = texts(details.getWindow().getDecorView());
        for (String s : new String[] {"2018萌童才艺大赛", "限100人", "￥50.00元", "萌象文化", "2018-05-01至2030-12-31"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // Only the pattern of the count is checked, so any number passes; for example, (12人已报名)
        // matches.
        assertTrue(((TextView) details.findViewById(R.id.tv_active_applyed_num)).getText().toString().matches("\\(\\d+人已报名\\)"));
        assertTrue(details.findViewById(R.id.tv_active_toapply).isEnabled());

        TextView apply = openDetails(103).findViewById(R.id.tv_active_toapply);
        assertEquals("活动已结束", apply.getText().toString());
        assertFalse(apply.isEnabled());
    }

    @Test
    public void guestMustLogInToSignUp() {
        openDetails(101).findViewById(R.id.tv_active_toapply).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A guest click must stop at the login dialog; any started activity here would mean the
        // flow had gone on toward payment.
        assertEquals("no request to pay", null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLoginOnAnotherDeviceAsksToLogInAgain() {
        String mobile = register(newMobile(), "123456");
        loginAs(mobile, "123456");
        // A fresh login of the same account through the API replaces the session the app holds, so
        // the details request is answered with code -100 and the dialog appears.
        DataApi.login(new LoginBody(mobile, "123456")).toBlocking().first(); // the other device
        Robolectric.buildActivity(ActiveDetailsActivity.class,
                ActiveDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), 101)).setup();
        waitFor("the other-device dialog", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的账户已在另一个设备登录!"));
    }

    @Test
    public void signUpPicksAnAreaAgreesAndGoesToPayTheFee() {
        newUserLoggedIn();
        ActiveDetailsActivity details = openDetails(101);
        details.findViewById(R.id.tv_active_toapply).performClick();
        // The test waits for a popup that holds the pay button, not merely any popup, since the
        // latest one could be some other popup.
        waitFor("the apply popup", () -> popup() != null && popup().getContentView().findViewById(R.id.btn_to_pay) != null);
        View applyView = popup().getContentView();
        assertEquals("￥50.00", ((TextView) applyView.findViewById(R.id.tv_pay_amount)).getText().toString());
        assertFalse(applyView.findViewById(R.id.btn_to_pay).isEnabled());

        applyView.findViewById(R.id.tv_choose_apply_location).performClick();
        // The area list is read from the latest popup, which is the area chooser the click opened,
        // while applyView still holds the apply popup beneath it.
        RecyclerView areas = popup().getContentView().findViewById(R.id.rv_competition_area);
        waitFor("the areas", () -> areas.getChildCount() == 2);
        assertEquals("上海赛区", ((TextView) areas.getChildAt(1).findViewById(R.id.tv_competition_area)).getText().toString());
        // The row is tapped with real touch events rather than performClick, which is what the
        // row's item-touch handling responds to.
        tap(areas, 1);
        assertEquals("上海赛区", ((TextView) applyView.findViewById(R.id.tv_location)).getText().toString());
        assertTrue(applyView.findViewById(R.id.btn_to_pay).isEnabled());

        applyView.findViewById(R.id.btn_to_pay).performClick();
        assertEquals("请阅读并同意报名服务协议", ShadowToast.getTextOfLatestToast());
        applyView.findViewById(R.id.cb_apply_service).performClick();
        applyView.findViewById(R.id.btn_to_pay).performClick();

        PayActivity pay = launchNext(PayActivity.class);
        List<String> shown = texts(pay.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("报名信息", "上海赛区", "￥50.00")));
    }

    @Test
    public void feeIsNotPaidByTheStandInsAndAPaidOrderMeansAlreadyApplied() {
        long me = newUserLoggedIn();
        // The screen opens for contest 101 and area 12, named 上海赛区, with no payment method yet
        // chosen, so the pay button starts disabled.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, PayActivity.newIntent(RuntimeEnvironment.getApplication(),
                1, 101, 12, "上海赛区", 5000, "", "")).setup().get();
        View payButton = pay.findViewById(R.id.btn_to_pay);
        assertFalse(payButton.isEnabled());

        pay.findViewById(R.id.rl_wechat_pay).performClick();
        payButton.performClick();
        assertEquals("您的手机不支持微信支付！", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.rl_alipay).performClick();
        assertTrue(payButton.isEnabled());
        payButton.performClick();
        // Alipay answers with a failure, yet the order the request created stays on the server
        // under this user.
        waitFor("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String order = server.lastOrderNo(me);
        assertTrue(order != null);
        // State 0 shows that the unpaid order alone does not count as a registration.
        assertEquals(0, DataApi.checkRegistration(me, 101).toBlocking().first().state);

        // Once the order is marked paid on the server, the apply click gives the already-applied
        // popup, whose link opens MyActiveActivity.
        assertTrue(server.markOrderPaid(order));
        openDetails(101).findViewById(R.id.tv_active_toapply).performClick();
        waitFor("the already-applied popup", () -> popup() != null && popup().getContentView().findViewById(R.id.tv_to_my_activity) != null);
        popup().getContentView().findViewById(R.id.tv_to_my_activity).performClick();
        assertEquals(MyActiveActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
