/*
 * Drives the video details screen and the my-videos list under Robolectric, using the server that
 * ServerTestBase exposes as server. Each test makes its own data through blocking DataApi calls,
 * opens the activity, taps views, and waits for the screen or a toast to change. Most tests then
 * read the server back through DataApi to check what was stored. postVideo must run before owner
 * or ownerMobile are read, because it is the only code that sets them. viewer then swaps in a
 * fresh user while those fields still name the poster.
 */
package com.velmerex.mmxiang.presentation.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.DynamicInfo;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.data.body.CreateReplyCommentBody;
import com.velmerex.mmxiang.data.body.LoginBody;
import com.velmerex.mmxiang.data.body.WxPayMemberBody;
import com.velmerex.mmxiang.presentation.main.MainActivity;
import com.velmerex.mmxiang.presentation.mine.MineFragment;
import com.velmerex.mmxiang.presentation.mine.MyShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** 视频详情: 观看与评论列表, 点赞, 评论与回复, 收藏, 删除自己的视频; 我的视频. */
public class VideoDetailsTest extends ServerTestBase {

    /**
     * Mobile number of the account that postVideo registered; the last test uses it to log the
     * same account in again through the API.
     */
    private String ownerMobile;
    /**
     * User id of the poster, set by postVideo; tests still read it after viewer has switched the
     * session, so it keeps naming who posted the video.
     */
    private long owner;

    /** A new member (paid through the stand-in) posts a video and stays logged in; returns the post's id. */
    private long postVideo(String title) {
        // Each call registers a new account with the fixed password that the login on the next
        // line and the later re-login both reuse.
        ownerMobile = register(newMobile(), "123456");
        long me = owner = loginAs(ownerMobile, "123456");
        member(me);
        upload(me, title);
        // The post is found by searching its title and taking the first hit, so titles must be
        // unique; every caller appends System.nanoTime() % 100000 for that reason.
        return DataApi.searchVideos(title, 1, 20).toBlocking().first().getData().get(0).getResource_id();
    }

    /** The user becomes a member, paid through the stand-in. */
    static void member(long me) {
        // Creating the membership payment only opens an order; marking the user's latest order
        // paid on the server is what makes the user a member before upload runs.
        DataApi.createWxMemberPayment(new WxPayMemberBody(me, 1)).toBlocking().first();
        server.markOrderPaid(server.lastOrderNo(me));
    }

    /** A member posts a video of 75 seconds. */
    static void upload(long me, String title) {
        // The post goes up as a multipart request: the video and its cover are binary file parts,
        // and every other field is a plain-text part.
        MediaType bin = MediaType.parse("application/octet-stream"), text = MediaType.parse("text/plain");
        // After the two files, the text parts are in order the duration in seconds (75), the
        // poster's id, a fixed 3, and the title; 75 seconds is what later shows as 01:15 in
        // myVideosShowsWhatIPosted.
        HttpResult r = DataApi.createVideoMoment(MultipartBody.Part.createFormData("video", "v.mp4", RequestBody.create(bin, new byte[] {1, 2})),
                MultipartBody.Part.createFormData("images", "c.png", RequestBody.create(bin, new byte[] {3})),
                RequestBody.create(text, "75"), RequestBody.create(text, "" + me), RequestBody.create(text, "3"),
                RequestBody.create(text, title)).toBlocking().first();
        // An error code of 0 is success; on failure the server's message becomes the assertion
        // text.
        assertEquals(r.getMessage(), 0, r.getError_code());
    }

    /** Another new user takes over (logged out first: the base's login wait would pass at once for the owner). */
    private static long viewer() {
        com.velmerex.mmxiang.domain.UserManager.getInstance().logout();
        return newUserLoggedIn();
    }

    /**
     * Builds the details activity from the intent made by its own newIntent factory and runs it
     * through setup. The title appearing anywhere in the window is then taken as the sign that the
     * post has loaded.
     */
    private static VideoDetailsActivity open(long id, String title) {
        VideoDetailsActivity d = Robolectric.buildActivity(VideoDetailsActivity.class,
                VideoDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
        waitFor("the video", () -> texts(d.getWindow().getDecorView()).contains(title));
        return d;
    }

    /**
     * Reads a TextView's current text; a ClassCastException follows if the id belongs to another
     * kind of view.
     */
    private static String text(VideoDetailsActivity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Texts of one comment row as the list's adapter binds it; in these tests the first comment
     * sits at position 1, not 0.
     */
    private static List<String> row(VideoDetailsActivity d, int pos) {
        return texts(bound(d.findViewById(R.id.rv_news_comment_list_content), pos));
    }

    /**
     * Reads page 1, up to 20 comments, straight from the server; as the reply test shows, the
     * newest comment comes first.
     */
    private static List<NewsCommentList.DataBean> comments(long id) {
        return DataApi.getMomentComments(id, 1, 20, 0).toBlocking().first().getData();
    }

    private static PopupWindow menu(VideoDetailsActivity d) {
        // The toolbar menu item appears later than the screen itself, so the helper waits for it
        // before firing it. The popup it opens is then taken as the latest one the application
        // shadow recorded.
        waitFor("the menu", () -> ((Toolbar) d.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_dynamic) != null);
        ((Toolbar) d.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_dynamic, 0);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p != null && p.isShowing());
        return p;
    }

    @Test
    public void watchingShowsThePlayerAndTheComments() {
        // The nanoTime suffix keeps the title unique, so the search in postVideo finds this post
        // and no other.
        String title = "看我跳舞" + System.nanoTime() % 100000;
        long id = postVideo(title);
        // The owner comments before the user switch, so the count starts at one and the comment
        // belongs to someone other than the viewer.
        DataApi.createNewsComment(new CreateReplyCommentBody(owner, id, "第一条评论")).toBlocking().first();
        viewer();

        VideoDetailsActivity d = open(id, title);
        assertTrue(texts(d.findViewById(R.id.toolbar)).contains("视频详情"));
        assertNotNull(d.findViewById(R.id.jc_video_player));
        // The count is shown in brackets; waiting for (1) means the comment list has arrived.
        waitFor("the comment", () -> text(d, R.id.tv_comment_num).equals("(1)"));
        assertTrue(row(d, 1).contains("第一条评论"));
        // A fresh post has no likes yet.
        assertEquals("0", text(d, R.id.tv_like_amount));

        // The avatar opens the poster's show page, and the targetId extra must carry the owner's
        // id; -1 is only the fallback if the extra is missing.
        d.findViewById(R.id.iv_avatar).performClick();
        MyShowActivity page = launchNext(MyShowActivity.class);
        assertEquals(owner, page.getIntent().getLongExtra("targetId", -1));
    }

    @Test
    public void likeCountsAndShowsTheLike() {
        String title = "点赞视频" + System.nanoTime() % 100000;
        long id = postVideo(title);
        long me = viewer();
        VideoDetailsActivity d = open(id, title);
        d.findViewById(R.id.iv_like).performClick();
        // The count moves from 0 to 1 once the server answers; after that, both the icon's
        // selected state and the server's isLiked reflect the like.
        waitFor("the like", () -> text(d, R.id.tv_like_amount).equals("1"));
        assertTrue(d.findViewById(R.id.iv_like).isSelected());
        assertTrue(DataApi.getDynamicDetail(id, me).toBlocking().first().isLiked());
    }

    @Test
    public void commentAndReplyToAComment() {
        String title = "评论视频" + System.nanoTime() % 100000;
        long id = postVideo(title);
        DataApi.createNewsComment(new CreateReplyCommentBody(owner, id, "欢迎评论")).toBlocking().first();
        viewer();
        VideoDetailsActivity d = open(id, title);
        EditText input = d.findViewById(R.id.et_news_comment_reply_input);

        d.findViewById(R.id.tv_news_comment_reply_click).performClick();
        // Whitespace only is treated as empty input and refused with a toast.
        input.setText("   ");
        d.findViewById(R.id.tv_news_comment_reply_release).performClick();
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        input.setText("真好看");
        d.findViewById(R.id.tv_news_comment_reply_release).performClick();
        // Success needs both the toast and the count moving from (1) to (2).
        waitFor("the comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && text(d, R.id.tv_comment_num).equals("(2)"));

        // The new comment takes position 1, which pushes the owner's earlier comment down to
        // position 2.
        android.view.View h = bound(d.findViewById(R.id.rv_news_comment_list_content), 2);
        assertTrue(texts(h).contains("欢迎评论"));
        // The first child of a row's select view opens that row's float menu; on someone else's
        // comment the menu has a reply entry, which fills the reply header.
        ViewGroup floatMenu = h.findViewById(R.id.iv_news_comment_select);
        floatMenu.getChildAt(0).performClick();
        h.findViewById(R.id.news_comment_reply).performClick();
        assertTrue(text(d, R.id.tv_news_comment_reply_name).startsWith("回复萌象"));
        input.setText("谢谢");
        d.findViewById(R.id.tv_news_comment_reply_release).performClick();
        // A reply counts as a comment too, so the total reaches three.
        waitFor("the reply", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()) && text(d, R.id.tv_comment_num).equals("(3)"));

        // Read back newest first: the reply at index 0 points through refer_id to the owner's
        // comment at index 2, and the viewer's plain comment sits between them at index 1.
        List<NewsCommentList.DataBean> all = comments(id);
        assertEquals("谢谢", all.get(0).getContent());
        assertEquals(all.get(2).getId(), all.get(0).getRefer_id());
        assertEquals("真好看", all.get(1).getContent());
    }

    @Test
    public void commentMenuCopiesAndDeletesMyComment() {
        String title = "复制视频" + System.nanoTime() % 100000;
        long id = postVideo(title);
        long me = viewer();
        // Here the viewer writes the comment, so the float menu shows the entries for one's own
        // comment.
        DataApi.createNewsComment(new CreateReplyCommentBody(me, id, "我的评论")).toBlocking().first();
        VideoDetailsActivity d = open(id, title);
        waitFor("the comment", () -> text(d, R.id.tv_comment_num).equals("(1)"));
        android.view.View h = bound(d.findViewById(R.id.rv_news_comment_list_content), 1);
        ((ViewGroup) h.findViewById(R.id.iv_news_comment_select)).getChildAt(0).performClick();
        // A reply entry is not offered on one's own comment, but copy and delete are.
        assertTrue(h.findViewById(R.id.news_comment_reply) == null);
        h.findViewById(R.id.news_comment_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copy puts the comment's text on the system clipboard, which is read back through
        // ClipboardManager.
        android.content.ClipboardManager clip = (android.content.ClipboardManager) d.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("我的评论", clip.getText().toString());
        h.findViewById(R.id.news_comment_delete).performClick();
        // Deleting drops the count to (0), and the server's list then comes back empty.
        waitFor("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && text(d, R.id.tv_comment_num).equals("(0)"));
        assertTrue(comments(id).isEmpty());
    }

    @Test
    public void collectAVideo() {
        String title = "收藏视频" + System.nanoTime() % 100000;
        long id = postVideo(title);
        long me = viewer();
        VideoDetailsActivity d = open(id, title);
        PopupWindow p = menu(d);
        // The popup a viewer sees offers a report entry next to collect.
        assertNotNull(p.getContentView().findViewById(R.id.im_dynamic_report));
        p.getContentView().findViewById(R.id.im_dynamic_collect).performClick();
        waitFor("the toast", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The user's favorites are read back, and the new post must be the first item.
        List<DynamicInfo> favs = DataApi.getFavoriteDynamics(me, 1, 1, 20).toBlocking().first().getData();
        assertEquals(id, favs.get(0).getId());
    }

    @Test
    public void ownerDeletesTheVideo() {
        String title = "删除视频" + System.nanoTime() % 100000;
        long id = postVideo(title);
        // No viewer switch happens here, so the owner is still logged in and the popup shows a
        // delete entry.
        VideoDetailsActivity d = open(id, title);
        menu(d).getContentView().findViewById(R.id.im_dynamic_del).performClick();
        // Deleting closes the screen, and a search by the unique title then finds nothing.
        waitFor("the screen closing", d::isFinishing);
        assertTrue(DataApi.searchVideos(title, 1, 20).toBlocking().first().getData().isEmpty());
    }

    @Test
    public void myVideosShowsWhatIPosted() {
        ownServer();
        String title = "我的视频" + System.nanoTime() % 100000;
        postVideo(title);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(4);
        // The always-true wait is used for the wait itself and not for a condition: it gives
        // queued work a turn before the fragments are read.
        waitFor("the mine tab", () -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) f.getView().findViewById(R.id.rl_mine_video_show).performClick();
        }
        // The mine tab's video entry starts MyVideosActivity, which is taken as the next started
        // activity.
        MyVideosActivity mine = launchNext(MyVideosActivity.class);
        RecyclerView grid = mine.findViewById(R.id.rc_my_video_content);
        waitFor("my videos", () -> grid.getAdapter() != null);
        assertTrue(texts(mine.findViewById(R.id.toolbar)).contains("我的视频"));
        // One posted video, plus the single extra adapter item that every count in these tests
        // adds.
        assertEquals(1 + 1, grid.getAdapter().getItemCount());
        android.view.View h = bound(grid, 0);
        // 75 seconds formats as 01:15, and it is the first text in the cell.
        assertEquals("01:15", texts(h).get(0));
        h.performClick();
        // Tapping a cell plays the video full screen, found through the player library's
        // fullscreen view id.
        assertNotNull(mine.findViewById(JCVideoPlayer.FULLSCREEN_ID));

        // Twenty more uploads make 21 videos. A refresh shows the first page of 20, and scrolling
        // to the end loads the second page of 1 until the footer reports the end, giving 21 rows
        // plus one.
        for (int i = 0; i < 20; i++) upload(owner, title + i);
        mine.onRefresh();
        waitFor("the first page again", () -> grid.getAdapter().getItemCount() == 20 + 1);
        scrollToEnd(grid);
        waitFor("the second page", () -> VideoTabTest.ended(grid));
        assertEquals(21 + 1, grid.getAdapter().getItemCount());
    }

    @Test
    public void leavingMyVideosBeforeTheyArriveIsNoCrash() throws InterruptedException {
        newUserLoggedIn();
        ActivityController<MyVideosActivity> mine = Robolectric.buildActivity(MyVideosActivity.class).create();
        // The loop spins while the main looper is idle and stops once a task is queued, meaning
        // the answer has been posted; the 10-second deadline fails the test if no answer ever
        // comes.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out waiting for the answer", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        // The activity is destroyed before the queued answer runs. Running the queue afterwards
        // must neither throw nor start another activity.
        mine.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void actionsAfterALoginElsewhereAskToLogInAgainAndServerErrorsAreShown() {
        String title = "错误视频" + System.nanoTime() % 100000;
        long id = postVideo(title);
        VideoDetailsActivity d = open(id, title);
        // The post is removed on the server behind the open screen, so the next comment gets the
        // server's error message, which is shown as a toast.
        DataApi.deleteMoment(id).toBlocking().first();
        d.findViewById(R.id.tv_news_comment_reply_click).performClick();
        ((EditText) d.findViewById(R.id.et_news_comment_reply_input)).setText("还在吗");
        d.findViewById(R.id.tv_news_comment_reply_release).performClick();
        waitFor("the server's message", () -> "评论的内容不存在".equals(ShadowToast.getTextOfLatestToast()));

        // Logging the owner in again through the API, away from this screen, makes the screen's
        // next request be refused. The like then raises the other-device dialog, and the screen
        // stays open.
        DataApi.login(new LoginBody(ownerMobile, "123456")).toBlocking().first();
        d.findViewById(R.id.iv_like).performClick();
        waitFor("the other-device dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的账户已在另一个设备登录!"));
        assertFalse(d.isFinishing());
    }
}
