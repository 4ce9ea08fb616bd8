/*
 * Tests the 系统通知 and 评论通知 screens reached from the 我的 tab. An unread badge appears, opening the
 * list clears the server's unread count, and tapping a notification leads to the matching screen.
 * Data is seeded through blocking DataApi calls before the tab is opened, and rows are found with
 * MineJobTest.row.
 */
package com.velmerex.mmxiang.presentation.mine;

import static com.velmerex.mmxiang.presentation.mine.MineJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.body.CreateReplyCommentBody;
import com.velmerex.mmxiang.data.body.WxPayMemberBody;
import com.velmerex.mmxiang.presentation.dynamic.DynamicDetailsActivity;

import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** 系统通知与评论通知: 从"我的"进入, 看到通知, 点击进入对应页面, 通知变为已读. */
public class NotificationJobTest extends ServerTestBase {

    @Test
    public void systemNotificationLeadsToMemberCenter() {
        long me = newUserLoggedIn();
        // A paid membership order is what produces the 会员开通成功 system notification looked for
        // below.
        DataApi.createAliMemberPayment(new WxPayMemberBody(me, 1)).toBlocking().first();
        server.markOrderPaid(server.lastOrderNo(me));

        View mine = MineJobTest.mineTab().getView();
        waitFor("the badge", () -> mine.findViewById(R.id.iv_show_new_msg).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.iv_mine_msg).performClick();
        // The badge must already be hidden right after the click, before the list screen has
        // loaded.
        assertTrue(mine.findViewById(R.id.iv_show_new_msg).getVisibility() != View.VISIBLE);
        SystemNotificationActivity notes = launchNext(SystemNotificationActivity.class);
        RecyclerView list = notes.findViewById(R.id.rc_system_notification);
        View note = row(list, "会员开通成功");
        // Once the row is shown, the server's unread system-notification count must be 0.
        assertEquals(0, DataApi.getUnreadMessages(me).toBlocking().first().getSystem_notify_number());

        note.performClick();
        launchNext(MemberCenterActivity.class);
    }

    @Test
    public void failedPullStopsTheSpinner() {
        // ownServer is called first, unlike the other tests here. The pull made while the network
        // is down must still end with the refresh spinner stopped.
        ownServer();
        newUserLoggedIn();
        SystemNotificationActivity notes = Robolectric.buildActivity(SystemNotificationActivity.class).setup().get();
        RecyclerView list = notes.findViewById(R.id.rc_system_notification);
        waitFor("the list", () -> list.getAdapter() != null);
        networkDown(notes::onRefresh);
        waitFor("the spinner stopped", () -> !((SwipeRefreshLayout) notes.findViewById(R.id.sf_system_notification)).isRefreshing());
    }

    @Test
    public void commentNotificationLeadsToTheDynamic() {
        String mobile = register(newMobile(), "123456");
        long me = loginAs(mobile, "123456");
        DataApi.createMomentMultipart(RequestBody.create(null, "" + me), RequestBody.create(null, "1"), new HashMap<>(),
                RequestBody.create(null, "今天去公园")).toBlocking().first();
        // The moment's id is read back as the first item of the owner's dynamic list. With only
        // one dynamic posted, that item is the one just created.
        long moment = DataApi.getDynamicList(me, me, 1, 10).toBlocking().first().getData().get(0).getId();
        long fan = newUserLoggedIn();
        // A comment from the second user, followed by logging back in as the owner, leaves the
        // owner with an unread comment and lights iv_show_new_comment.
        DataApi.replyMomentComment(new CreateReplyCommentBody(fan, moment, "拍得真好")).toBlocking().first();
        loginAs(mobile, "123456");

        View mine = MineJobTest.mineTab().getView();
        waitFor("the badge", () -> mine.findViewById(R.id.iv_show_new_comment).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.ll_mine_comment).performClick();
        CommentNotificationActivity notes = launchNext(CommentNotificationActivity.class);
        View note = row(notes.findViewById(R.id.rv__comment_notification), "拍得真好");
        assertTrue(texts(note).contains(DataApi.getUserDetails(fan).toBlocking().first().getNick_name()));

        note.performClick();
        // The started intent is only inspected, not launched. It must target
        // DynamicDetailsActivity and carry the moment's id in the id extra.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(moment, next.getLongExtra("id", 0));
    }
}
