/*
 * Tests the member centre and my activities screens, both reached from the mine tab. Membership
 * payment goes through PayActivity: a toast when no plan is chosen, a WeChat refusal, and an
 * Alipay attempt that fails in the test but leaves an order. The member panel is expected only
 * after the test server marks that order paid and a MemberPaySuccessEvent is posted. For my
 * activities, orders created and marked paid through DataApi make the entries, and the tests check
 * their complete-application button and their paging, including a reload on ApplySubmittedEvent.
 */
package com.velmerex.mmxiang.presentation.mine;

import static com.velmerex.mmxiang.presentation.mine.MineJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.ActiveListInfo;
import com.velmerex.mmxiang.data.body.WxPayApplyBody;
import com.velmerex.mmxiang.presentation.active.ActiveApplyActivity;
import com.velmerex.mmxiang.presentation.active.ApplySubmittedEvent;
import com.velmerex.mmxiang.presentation.active.PayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 会员中心: 开通会员 (支付未完成, 服务器确认支付后刷新为会员); 我的活动: 待完善资料的报名. */
public class MemberActiveJobTest extends ServerTestBase {

    @Test
    public void openMembershipStaysUnpaidUntilServerConfirms() {
        long me = newUserLoggedIn();
        MineJobTest.mineTab().getView().findViewById(R.id.rl_mine_member_show).performClick();
        MemberCenterActivity center = launchNext(MemberCenterActivity.class);
        // A fresh user's centre shows the normal panel.
        waitFor("the normal panel", () -> center.findViewById(R.id.rl_normal).getVisibility() == View.VISIBLE);
        center.findViewById(R.id.bt_open_member).performClick();
        PayActivity pay = launchNext(PayActivity.class);
        // The open-member button starts PayActivity with payReason 2.
        assertEquals(2, pay.getIntent().getIntExtra("payReason", 0));

        pay.findViewById(R.id.rl_wechat_pay).performClick();
        // With WeChat picked but no plan selected, the pay button only toasts. After the 30-day
        // row is chosen it reaches the WeChat check.
        pay.findViewById(R.id.btn_to_pay).performClick();
        assertEquals("请选择套餐！", ShadowToast.getTextOfLatestToast());
        RecyclerView plans = pay.findViewById(R.id.member_recycler);
        row(plans, "30天").performClick();
        pay.findViewById(R.id.btn_to_pay).performClick();
        assertEquals("您的手机不支持微信支付！", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.btn_to_pay).performClick();
        // Alipay answers with failure here. Even so, lastOrderNo finds an order for this user, and
        // the server still reports no membership.
        waitFor("the payment answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String order = server.lastOrderNo(me);
        assertTrue(order != null);
        assertFalse(DataApi.getMemberInfo(me).toBlocking().first().isIs_member());

        assertTrue(server.markOrderPaid(order));
        // The event is posted after the server marks the order paid. The centre is then expected
        // to show the vip panel with an expiry text.
        EventBus.getInstance().post(new MemberPaySuccessEvent());
        waitFor("the member panel", () -> center.findViewById(R.id.rl_vip).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) center.findViewById(R.id.tv_vip_expire_time)).getText().toString().endsWith("到期"));
    }

    @Test
    public void myActivitiesOfferToCompleteTheApplication() {
        long me = newUserLoggedIn();
        // Applies to activity 102 and marks the order paid, which makes the entry the list is
        // expected to show.
        DataApi.applyAliPay(new WxPayApplyBody(102, me, 13)).toBlocking().first();
        assertTrue(server.markOrderPaid(server.lastOrderNo(me)));

        MineJobTest.mineTab().getView().findViewById(R.id.ll_mine_active).performClick();
        MyActiveActivity mine = launchNext(MyActiveActivity.class);
        View entry = row(mine.findViewById(R.id.rc_my_active_content), "小小模特大赛");
        assertTrue(texts(entry).contains("完善资料"));
        // The button starts ActiveApplyActivity with activeId 102, the same id the order was
        // placed for.
        entry.findViewById(R.id.bt_my_active_content).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActiveApplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getLongExtra("activeId", 0));
    }

    @Test
    public void myActivitiesPageOnAndReloadFromPageOne() {
        ownServer();
        long me = newUserLoggedIn();
        // Adds 21 contests on the test's own server. Each one is given an area and paid for below,
        // so the user ends up with 21 entries.
        for (int i = 1; i <= 21; i++) server.addContest("第" + i + "场比赛");
        for (ActiveListInfo.DataBean a : DataApi.getActiveList(1, 50).toBlocking().first().getData()) {
            // The activity list also holds other activities, so only names ending like the added
            // ones are applied to.
            if (!a.getName().endsWith("场比赛")) continue;
            server.addArea(a.getId(), "北京赛区");
            // The area id passed to the order is read back from the contest details after addArea.
            long area = DataApi.getActiveDetails(a.getId()).toBlocking().first().getCompetition_areas().get(0).getId();
            DataApi.applyAliPay(new WxPayApplyBody(a.getId(), me, area)).toBlocking().first();
            assertTrue(server.markOrderPaid(server.lastOrderNo(me)));
        }

        MineJobTest.mineTab().getView().findViewById(R.id.ll_mine_active).performClick();
        MyActiveActivity mine = launchNext(MyActiveActivity.class);
        RecyclerView list = mine.findViewById(R.id.rc_my_active_content);
        // Twenty entries plus one extra item make up page 1. Scrolling to the end loads the
        // twenty-first.
        waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20 + 1);
        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 21 + 1);
        // a submitted application reloads the list from page 1
        EventBus.getInstance().post(new ApplySubmittedEvent());
        // The count falls back to page 1's size, so the list is replaced rather than appended to.
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 20 + 1);
    }
}
