/*
 * Exercises the moment feed tab of the main screen: the guest panel, listing and paging of
 * moments, the recommended user and following, likes, opening shared content, and the full-screen
 * picture viewer with saving. feed opens the main activity on tab 2 and returns its
 * DynamicFragment; pictureMoment posts moments with real PNG files; tap sends a touch through the
 * list itself so row child clicks go the way a finger's would. Data is created on the server
 * first, then the feed is opened and awaited by its adapter item count.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.ResourcesBean;
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;
import com.velmerex.mmxiang.data.body.AttentionBody;
import com.velmerex.mmxiang.presentation.home.news.NewsDetailsActivity;
import com.velmerex.mmxiang.presentation.login.LoginActivity;
import com.velmerex.mmxiang.presentation.main.MainActivity;
import com.velmerex.mmxiang.presentation.mine.ActivePlayerActivity;
import com.velmerex.mmxiang.presentation.mine.MyShowActivity;
import com.velmerex.mmxiang.presentation.video.PictureActivity;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** 动态圈: 浏览 (游客先登录), 关注推荐用户, 点赞, 分享内容的打开, 看大图并保存. */
public class DynamicFeedTest extends ServerTestBase {

    static DynamicFragment feed() {
        // Tab 2 of the main pager is the feed; the fragment is looked up among those attached
        // after the switch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(2);
        waitFor("the feed tab", () -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) return (DynamicFragment) f;
        }
        // Fails the test if the feed fragment is not attached.
        throw new AssertionError("no DynamicFragment");
    }

    /** A picture moment of the logged-in user with {@code n} real PNG files. */
    static void pictureMoment(long me, String desc, int n) throws Exception {
        Map<String, RequestBody> images = new HashMap<>();
        for (int i = 0; i < n; i++) {
            // Each picture is a real 4x4 ARGB PNG written to a temporary file.
            File f = File.createTempFile("pic" + i, ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The key closes the part name's quote and adds a filename parameter, so when placed
            // inside name="..." the part carries the file's name.
            images.put("images\"; filename=\"" + f.getName(), RequestBody.create(MediaType.parse("image/png"), f));
        }
        DataApi.createMomentMultipart(RequestBody.create(null, me + ""), RequestBody.create(null, "2"), images,
                RequestBody.create(null, desc)).toBlocking().first();
    }

    /** Taps the child view {@code id} of list row {@code pos} as a finger would. */
    static void tap(RecyclerView list, int pos, int id) {
        // The row is scrolled into view first, because a view holder exists only for laid-out
        // rows.
        list.scrollToPosition(pos);
        waitFor("row " + pos + " laid out", () -> list.findViewHolderForAdapterPosition(pos) != null);
        View child = list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
        int[] rv = new int[2], c = new int[2];
        list.getLocationOnScreen(rv);
        child.getLocationOnScreen(c);
        // The tap point is the child's centre relative to the list: list at (0, 100) and a 40x20
        // child at (20, 300) gives x = 20 + 20 = 40 and y = 200 + 10 = 210.
        float x = c[0] - rv[0] + child.getWidth() / 2f, y = c[1] - rv[1] + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same spot and time form a tap that the list routes itself, unlike
        // performClick on the child.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void guestSeesTheLoginPanel() {
        DynamicFragment f = feed();
        // A guest sees the login panel; its button opens the login screen and finishes the main
        // activity.
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.rl_not_login).getVisibility());
        f.getView().findViewById(R.id.bt_login).performClick();
        launchNext(LoginActivity.class);
        assertTrue(f.getActivity().isFinishing());
    }

    @Test
    public void feedListsMyMomentsAndSharesOpenTheirScreens() throws Exception {
        long me = newUserLoggedIn();
        DataApi.createShareMoment(me, 4, 2, 101, 2, "看看这位选手").toBlocking().first();
        DataApi.createShareMoment(me, 4, 1, 201, 0, "好文章").toBlocking().first();
        pictureMoment(me, "四张图", 4);
        DataApi.createTextMoment(me, 1, "今天天气真好").toBlocking().first();
        // Also follows user 1, whose content adds to the feed beyond this user's four moments.
        DataApi.followUser(new AttentionBody(me, 1)).toBlocking().first();

        RecyclerView list = feed().getView().findViewById(R.id.rc_dynamic_content);
        // 4 + 2 + 1 = 7: the four new moments, two more rows and one further adapter item; rows 0
        // to 3 are the new moments, newest first.
        waitFor("the feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 + 2 + 1);
        assertEquals("上届冠军精彩回顾", rowText(list, 4, R.id.tv_video_title));
        assertEquals("今天天气真好", rowText(list, 0, R.id.tv_description));
        assertEquals("共4张", rowText(list, 1, R.id.tv_total_num));
        assertEquals("如何拍出好看的参赛视频", rowText(list, 2, R.id.tv_share_text));
        // The first eight characters are a three-character name, a space and 正在参加.
        assertEquals("王小星 正在参加" , rowText(list, 3, R.id.tv_share_text).substring(0, 8));

        tap(list, 2, R.id.ll_share_content);
        launchNext(NewsDetailsActivity.class);
        tap(list, 3, R.id.ll_share_content);
        // The player share is checked only by the class of the next started activity.
        assertEquals(ActivePlayerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        tap(list, 0, R.id.tv_description);
        DynamicDetailsActivity details = launchNext(DynamicDetailsActivity.class);
        assertTrue(texts(details.getWindow().getDecorView()).contains("今天天气真好"));
    }

    @Test
    public void feedPagesTwentyAtATimeToTheEnd() {
        long me = newUserLoggedIn();
        // 21 moments against a page size of 20, so paging must stop after page 2.
        for (int i = 1; i <= 21; i++) DataApi.createTextMoment(me, 1, "第" + i + "条").toBlocking().first();
        DynamicFragment f = feed();
        RecyclerView list = f.getView().findViewById(R.id.rc_dynamic_content);
        // 20 rows plus one more adapter item; after the second page it is 21 + 1, with the oldest
        // moment at row 20.
        waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20 + 1);
        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 21 + 1);
        assertEquals("第1条", rowText(list, 20, R.id.tv_description));
        // The footer's first child is the load-more view, which must be in its end state.
        LoadMoreView footer = (LoadMoreView) ((ViewGroup) ((BaseQuickAdapter) list.getAdapter()).getFooterLayout()).getChildAt(0);
        assertTrue("paging ended", footer.isEndState());

        // a pull on the complete feed reloads page 1 with the new moment first
        DataApi.createTextMoment(me, 1, "第22条").toBlocking().first();
        SwipeRefreshLayout pull = list.getRootView().findViewById(R.id.sf_dynamic_content);
        // Set to refreshing first so the wait can see the refresh being cleared once page 1 is
        // back.
        pull.setRefreshing(true);
        f.onRefresh();
        waitFor("page 1 after the pull", () -> list.getAdapter().getItemCount() == 20 + 1 && !pull.isRefreshing());
        // Page 1 now starts at the newest moment: i = 0 gives 第22条, i = 19 gives 第3条.
        for (int i = 0; i < 20; i++) assertEquals("第" + (22 - i) + "条", rowText(list, i, R.id.tv_description));

        // 活动 and back: each moment once, in the server's order
        ViewPager tabs = list.getRootView().findViewById(R.id.vp_content);
        // Leaving for tab 3 and coming back must not duplicate rows: the count stays 21 and the
        // order is the same.
        tabs.setCurrentItem(3);
        tabs.setCurrentItem(2);
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 20 + 1);
        for (int i = 0; i < 20; i++) assertEquals("第" + (22 - i) + "条", rowText(list, i, R.id.tv_description));
    }

    @Test
    public void followingTheRecommendedUserShowsTheNextOne() {
        long me = newUserLoggedIn();
        View v = feed().getView();
        // The server's recommendations are read so that the screen can be compared with entries 0
        // and 1.
        List<UserDetailsInfo> recommended = DataApi.getRecommendedUsers(me).toBlocking().first();
        TextView name = v.findViewById(R.id.tv_dynamic_user_name);
        waitFor("the recommended user", () -> name.getText().toString().equals(recommended.get(0).getNick_name()));

        v.findViewById(R.id.iv_dynamic_user_head).performClick();
        launchNext(MyShowActivity.class);
        v.findViewById(R.id.tv_add_attention).performClick();
        waitFor("the next recommended user", () -> name.getText().toString().equals(recommended.get(1).getNick_name()));
        List<UserDetailsInfo> now = DataApi.getRecommendedUsers(me).toBlocking().first();
        // The followed user must drop out of the recommendations, and the follow button must be
        // usable again.
        for (UserDetailsInfo u : now) assertTrue(u.getId() != recommended.get(0).getId());
        assertTrue(v.findViewById(R.id.tv_add_attention).isEnabled());
    }

    @Test
    public void likingAMomentCountsIt() {
        long me = newUserLoggedIn();
        DataApi.createTextMoment(me, 1, "点个赞吧").toBlocking().first();
        RecyclerView list = feed().getView().findViewById(R.id.rc_dynamic_content);
        waitFor("the feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("0", rowText(list, 0, R.id.tv_like_amount));

        tap(list, 0, R.id.iv_like);
        waitFor("the like", () -> rowText(list, 0, R.id.tv_like_amount).equals("1"));
        // The like must also reach the server's like_number for this moment.
        assertEquals(1, DataApi.getMyDynamics(me, 1, 20).toBlocking().first().getData().get(0).getLike_number());
    }

    @Test
    public void picturesOpenFullScreenAndSave() throws Exception {
        long me = newUserLoggedIn();
        pictureMoment(me, "两张图", 2);
        RecyclerView list = feed().getView().findViewById(R.id.rc_dynamic_content);
        waitFor("the feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Tapping the second picture opens the viewer at that picture, so the counter reads 2/2.
        tap(list, 0, R.id.iv_picture2);
        PictureActivity pictures = launchNext(PictureActivity.class);
        assertEquals("2/2", ((TextView) pictures.findViewById(R.id.tv_num)).getText().toString());
        // Storage permission is granted before saving, because the test expects the save to
        // succeed.
        shadowOf(pictures).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pictures.findViewById(R.id.tv_save).performClick();
        waitFor("saved", () -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "meng");
        String[] saved = dir.list();
        // Exactly one non-empty file must be in the meng folder under the public Pictures
        // directory.
        assertTrue(saved != null && saved.length == 1 && new File(dir, saved[0]).length() > 0);

        ((ViewPager) pictures.findViewById(R.id.viewpager)).setCurrentItem(0);
        assertEquals("1/2", ((TextView) pictures.findViewById(R.id.tv_num)).getText().toString());
        pictures.findViewById(R.id.tv_save).performClick();
        waitFor("the other picture saved too", () -> dir.list().length == 2);
        // Saving the other picture adds a second file and leaves the first one intact.
        assertTrue(new File(dir, saved[0]).length() > 0);
    }

    @Test
    public void aPictureTheServerLacksIsNotSaved() {
        // A picture record built from JSON whose URL names a file the server does not have.
        ResourcesBean gone = new Gson().fromJson("{\"id\":1,\"picture_url\":\"" + server.baseUrl() + "files/gone.png\"}", ResourcesBean.class);
        PictureActivity pictures = Robolectric.buildActivity(PictureActivity.class, PictureActivity.newIntent(
                RuntimeEnvironment.getApplication(), new ArrayList<>(Collections.singletonList(gone)), gone)).setup().get();
        shadowOf(pictures).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pictures.findViewById(R.id.tv_save).performClick();
        waitFor("the failure", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // No file may be left behind; the checked path is the picture's file name with a further
        // .png added.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "meng/gone.png.png").exists());
    }
}
