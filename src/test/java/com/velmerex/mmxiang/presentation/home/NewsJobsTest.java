/*
 * Exercises the news screens against the test server. It covers the list in both sort orders with
 * pull-to-refresh, opening an article and counting its read, commenting, replying, deleting, and
 * refreshing during load-more. It also covers the error paths: a guest, empty text, a session
 * replaced by a second login, and a failed first load. open builds the comment screen for news
 * 203, send types into it and taps send, and menu taps one item of a comment row's menu. views
 * reads a read count straight from the API, so counts on screen can be checked against the server.
 */
package com.velmerex.mmxiang.presentation.home;

import static com.velmerex.mmxiang.presentation.home.HomeJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.data.bean.NewsListInfoResult;
import com.velmerex.mmxiang.data.body.CreateReplyCommentBody;
import com.velmerex.mmxiang.data.body.LoginBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.presentation.home.news.NewsCommentListActivity;
import com.velmerex.mmxiang.presentation.home.news.NewsDetailsActivity;
import com.velmerex.mmxiang.presentation.home.news.NewsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.List;

/** 资讯: 列表与排序 (首次加载失败可重试), 阅读一篇资讯, 评论与回复 (游客/空内容/被顶掉), 删除自己的评论. */
public class NewsJobsTest extends ServerTestBase {

    /**
     * Callers read item counts right after this returns, so it waits until the list has an
     * adapter.
     */
    private static RecyclerView loaded(android.app.Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        waitFor("list", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void newsListNewestFirstThenMostRead() {
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        RecyclerView list = loaded(news, R.id.rv_news_list_content);
        // 3 news items plus one extra adapter item.
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        assertEquals("光线、角度和背景的小技巧", row(list, 0).get(0));
        assertEquals("每位用户每天可投3票，会员每天10票", row(list, 2).get(0));
        // a pull on the complete list reloads it
        int read = views(201) + 1;
        DataApi.getNewsDetail("tips-video").toBlocking().first();
        news.onRefresh();
        waitFor("reloaded", () -> row(list, 0).get(1).equals(read + "阅读"));

        shadowOf(news).clickMenuItem(R.id.action_news_list);
        // The sort popup is the newest view added to the activity's window manager, so the last
        // entry is taken.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(news.getWindowManager())).getViews();
        windows.get(windows.size() - 1).findViewById(R.id.sort_by_hot).performClick();
        // Sorting by most read puts 全国多个赛区同步开启 first and leaves 80阅读 on row 2.
        waitFor("most read first", () -> row(list, 0).get(0).equals("全国多个赛区同步开启"));
        assertEquals("80阅读", row(list, 2).get(1));
    }

    /**
     * Searches page 1, up to 20 items ordered by id, for the given id. If the id is absent it
     * throws AssertionError instead of returning a default, so a wrong id fails loudly.
     */
    private static int views(long id) {
        HashMap<String, String> order = new HashMap<>();
        order.put("order_key", "id");
        for (NewsListInfoResult.DataBean n : DataApi.getNewsList(1, 20, order).toBlocking().first().getData()) {
            if (n.getId() == id) return n.getViews();
        }
        throw new AssertionError("no news " + id);
    }

    @Test
    public void readingAnArticleCountsAReadAndLeadsToItsComments() {
        // The count is read before the article is opened, so the open must raise it by exactly 1.
        int before = views(202);
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        bound(loaded(news, R.id.rv_news_list_content), 1).performClick();
        NewsDetailsActivity details = launchNext(NewsDetailsActivity.class);
        List<String> shown = texts(details.getWindow().getDecorView());
        // The message lists every shown text if either title is missing.
        assertTrue(shown.toString(), shown.contains("萌童才艺大赛正式开赛") && shown.contains("全国多个赛区同步开启"));
        waitFor("the read counted", () -> views(202) == before + 1);

        details.findViewById(R.id.tv_news_details_comment).performClick();
        NewsCommentListActivity comments = launchNext(NewsCommentListActivity.class);
        loaded(comments, R.id.rv_news_comment);
    }

    private static List<NewsCommentList.DataBean> serverComments(long newsId) {
        return DataApi.getNewsComments(newsId, 1, 100, 0).toBlocking().first().getData();
    }

    private static NewsCommentListActivity open() {
        NewsCommentListActivity screen = Robolectric.buildActivity(NewsCommentListActivity.class,
                NewsCommentListActivity.newIntent(RuntimeEnvironment.getApplication(), 203)).setup().get();
        loaded(screen, R.id.rv_news_comment);
        return screen;
    }

    private static NewsCommentListActivity send(String text) {
        NewsCommentListActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_news_comment)).setText(text);
        screen.findViewById(R.id.tv_news_comment_send).performClick();
        return screen;
    }

    /** Opens the comment menu of row pos and taps the item. */
    private static void menu(RecyclerView list, int pos, int item) {
        View row = bound(list, pos);
        ViewGroup menu = row.findViewById(R.id.iv_news_comment_select);
        menu.getChildAt(0).performClick();
        row.findViewById(item).performClick();
    }

    @Test
    public void commentThenAnotherUserReplies() {
        // The nanoTime suffix makes the text unique on a shared server, so the contains checks
        // cannot match an older comment.
        String text = "好文章" + System.nanoTime();
        newUserLoggedIn();
        NewsCommentListActivity mine = send(text);
        waitFor("sent", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = mine.findViewById(R.id.rv_news_comment);
        waitFor("my comment listed", () -> list.getAdapter().getItemCount() > 0 && row(list, 0).contains(text));
        // A successful send must clear the input.
        assertEquals("", ((EditText) mine.findViewById(R.id.et_news_comment)).getText().toString());
        // The server lists the newest comment first, so item 0 is the one just sent.
        NewsCommentList.DataBean first = serverComments(203).get(0);
        assertEquals(text, first.getContent());

        // A second new user replies through the row's reply item, and the reply must be listed
        // quoting the original.
        newUserLoggedIn();
        NewsCommentListActivity other = open();
        RecyclerView list2 = other.findViewById(R.id.rv_news_comment);
        menu(list2, 0, R.id.news_comment_reply);
        ((EditText) other.findViewById(R.id.et_news_comment)).setText("同意");
        other.findViewById(R.id.tv_news_comment_send).performClick();
        waitFor("replied", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("reply listed with its quote", () -> row(list2, 0).contains(first.getContent()));
        NewsCommentList.DataBean reply = serverComments(203).get(0);
        assertEquals("同意", reply.getContent());
        // The reply's refer_id links it to the original comment's id.
        assertEquals(first.getId(), reply.getRefer_id());
    }

    @Test
    public void aPullAndALoadMoreTogetherLeavePage1() {
        long me = newUserLoggedIn();
        // 25 comments make more than one page, since a page shows 20.
        for (int i = 1; i <= 25; i++) DataApi.createNewsComment(new CreateReplyCommentBody(me, 202, "第" + i + "条")).toBlocking().first();
        NewsCommentListActivity screen = Robolectric.buildActivity(NewsCommentListActivity.class,
                NewsCommentListActivity.newIntent(RuntimeEnvironment.getApplication(), 202)).setup().get();
        RecyclerView list = loaded(screen, R.id.rv_news_comment);
        assertEquals(20, list.getAdapter().getItemCount());
        // A load-more and a refresh are started back to back. Once both have answered, the list
        // must hold page 1 alone: 20 items with the newest, 第25条, at the top.
        scrollToEnd(list);
        screen.onRefresh();
        // The wait is used as a fixed pause of about one second.
        long settled = System.currentTimeMillis() + 1000;
        waitFor("both answers in", () -> System.currentTimeMillis() > settled);
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(row(list, 0).contains("第25条"));
    }

    @Test
    public void deleteMyOwnComment() {
        long me = newUserLoggedIn();
        String text = "删掉我" + System.nanoTime();
        DataApi.createNewsComment(new CreateReplyCommentBody(me, 203, text)).toBlocking().first();
        RecyclerView list = open().findViewById(R.id.rv_news_comment);
        assertTrue(row(list, 0).contains(text));
        menu(list, 0, R.id.news_comment_delete);
        waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is gone when the list is empty or when row 0 no longer holds the text.
        waitFor("list reloaded", () -> list.getAdapter().getItemCount() == 0 || !row(list, 0).contains(text));
        for (NewsCommentList.DataBean c : serverComments(203)) assertFalse(text.equals(c.getContent()));
        // Deleting must not change the logged-in user.
        assertEquals(me, UserManager.getInstance().getUserId());
    }

    @Test
    public void sendingAsksAGuestToLogInChecksTheTextAndEndsAReplacedLogin() {
        send("游客的评论");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("login asked", ask.isShowing() && texts(ask.getWindow().getDecorView()).contains(ask.getContext().getString(R.string.tourist_login)));

        String mobile = register(newMobile(), "123456");
        loginAs(mobile, "123456");
        // Text of three spaces counts as empty and is refused with 请输入评论内容.
        NewsCommentListActivity screen = send("   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // Logging the same account in again through the API replaces the screen's session, so the
        // next send must raise the other-device dialog.
        DataApi.login(new LoginBody(mobile, "123456")).toBlocking().first();
        ((EditText) screen.findViewById(R.id.et_news_comment)).setText("还在吗");
        screen.findViewById(R.id.tv_news_comment_send).performClick();
        // The dialog checked must be a new one, not the guest login dialog asked for earlier.
        waitFor("other-device dialog", () -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog replaced = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账户已在另一个设备登录!", ((TextView) replaced.findViewById(android.R.id.message)).getText().toString());
        // Confirming that dialog must log the user out.
        replaced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("logged out", () -> !UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void failedFirstLoadOffersARetry() {
        String mobile = register(newMobile(), "123456");
        loginAs(mobile, "123456");
        // The login through the API after loginAs leaves the app with a replaced session, so the
        // list's first load fails and shows reload_view.
        DataApi.login(new LoginBody(mobile, "123456")).toBlocking().first();
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        View retry = news.findViewById(R.id.reload_view);
        waitFor("error view", () -> retry.isShown());

        // After logging out, the retry loads as a guest and must fill the list and hide the retry
        // view.
        UserManager.getInstance().logout();
        retry.performClick();
        RecyclerView list = loaded(news, R.id.rv_news_list_content);
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        assertFalse(retry.isShown());
    }
}
