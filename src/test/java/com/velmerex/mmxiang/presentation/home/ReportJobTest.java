/*
 * Covers reporting a moment and a news comment through ReportActivity against the test server. The
 * author then receives a notice that the report is under review. tap chooses a reason by sending a
 * touch down and up to the centre of a laid-out row instead of calling performClick. submit fires
 * the toolbar's submit action. One test reports a moment, first without a reason and then with
 * one; the other reaches ReportActivity from a comment's menu.
 */
package com.velmerex.mmxiang.presentation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.SystemNotifictionInfo;
import com.velmerex.mmxiang.data.body.CreateReplyCommentBody;
import com.velmerex.mmxiang.presentation.home.news.NewsCommentListActivity;
import com.velmerex.mmxiang.presentation.home.report.ReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 举报: 选择理由后提交动态的举报, 作者收到审核通知; 未选理由时举报失败; 从资讯评论的菜单举报评论. */
public class ReportJobTest extends ServerTestBase {

    /**
     * getChildAt counts laid-out child views, not adapter positions. For a row at left 0 with
     * width 400, x is 200.
     */
    private static void tap(RecyclerView list, int pos) {
        View row = list.getChildAt(pos);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, which the list reads as one
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Flags 0 makes performIdentifierAction run the submit handler as a tap would.
     */
    private static void submit(ReportActivity screen) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_submit, 0);
    }

    @Test
    public void reportADynamicWithAReason() {
        String author = register(newMobile(), "123456");
        long authorId = loginAs(author, "123456");
        // The response is a plain map, so the id is read through Number and works whichever
        // numeric type the parser chose.
        Map<?, ?> moment = (Map<?, ?>) DataApi.createTextMoment(authorId, 1, "一条动态").toBlocking().first().getResponse();
        long momentId = ((Number) moment.get("id")).longValue();

        // A different new user does the reporting, not the author.
        newUserLoggedIn();
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class,
                ReportActivity.createIntent(RuntimeEnvironment.getApplication(), momentId, "moment")).setup().get();
        RecyclerView reasons = screen.findViewById(R.id.rv_report_content);
        waitFor("reasons shown", () -> reasons.getChildCount() == 4);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("举报理由"));

        // Submitting with no reason chosen must fail with 举报失败 and keep the screen open.
        submit(screen);
        waitFor("refused without a reason", () -> "举报失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        tap(reasons, 1);
        submit(screen);
        waitFor("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());

        // The test logs back in as the author to read the notices, newest first.
        loginAs(author, "123456");
        SystemNotifictionInfo notes = DataApi.getSystemNotifications(authorId, 1, 20).toBlocking().first();
        assertEquals("您的动态被举报，正在审核", notes.getData().get(0).getContent());
    }

    @Test
    public void reportAnotherUsersCommentFromItsMenu() {
        // The author comments on news 201, and a second user reports that comment through its
        // menu's report item.
        long author = newUserLoggedIn();
        String text = "广告" + System.nanoTime();
        DataApi.createNewsComment(new CreateReplyCommentBody(author, 201, text)).toBlocking().first();

        newUserLoggedIn();
        NewsCommentListActivity comments = Robolectric.buildActivity(NewsCommentListActivity.class,
                NewsCommentListActivity.newIntent(RuntimeEnvironment.getApplication(), 201)).setup().get();
        RecyclerView list = comments.findViewById(R.id.rv_news_comment);
        waitFor("comments", () -> list.getAdapter() != null);
        View row = bound(list, 0);
        ((ViewGroup) row.findViewById(R.id.iv_news_comment_select)).getChildAt(0).performClick();
        row.findViewById(R.id.news_comment_report).performClick();
        ReportActivity screen = launchNext(ReportActivity.class);
        RecyclerView reasons = screen.findViewById(R.id.rv_report_content);
        waitFor("reasons shown", () -> reasons.getChildCount() > 0);
        // The first reason is enough for the report to succeed.
        tap(reasons, 0);
        submit(screen);
        waitFor("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
