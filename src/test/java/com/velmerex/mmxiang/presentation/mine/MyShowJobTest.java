/*
 * Tests MyShowActivity, the personal home page, against the test server. It covers one's own page
 * with its dynamics list, refreshing and paging, following and unfollowing another user, and
 * changing the background wall as a non-member and as a member. The nested Gallery provider and
 * the pickWithNoFile and chooseAndCrop helpers replace the system gallery and crop screens. They
 * register a fake media provider and answer the activity's started intents with results by hand,
 * and PersonalJobTest reuses them for avatars. Gallery.path is a static shared by every registered
 * provider, so each helper sets it before triggering a pick.
 */
package com.velmerex.mmxiang.presentation.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.body.WxPayMemberBody;

import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** 个人主页: 自己的主页与动态, 关注/取消关注他人, 会员更换背景墙. */
public class MyShowJobTest extends ServerTestBase {

    /**
     * Opens the page of the given user id through the targetId extra, the same extra the fans list
     * sets when it opens a page.
     */
    static MyShowActivity openShow(long target) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyShowActivity.class).putExtra("targetId", target);
        return Robolectric.buildActivity(MyShowActivity.class, i).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ownHomePageShowsProfileAndDynamics() {
        long me = newUserLoggedIn();
        // The multipart parts are the user id as text, the value 1, an empty map of files and the
        // description text.
        DataApi.createMomentMultipart(RequestBody.create(null, "" + me), RequestBody.create(null, "1"), new HashMap<>(),
                RequestBody.create(null, "我的第一条动态")).toBlocking().first();
        MineJobTest.mineTab().getView().findViewById(R.id.ll_mine_show).performClick();
        MyShowActivity show = launchNext(MyShowActivity.class);
        waitFor("the name", () -> text(show, R.id.tv_show_user_name).startsWith("萌象"));
        assertEquals("粉丝: 0", text(show, R.id.tv_show_user_fans));
        // On one's own page the follow button is not shown.
        assertTrue(show.findViewById(R.id.tv_attention_function).getVisibility() != View.VISIBLE);
        RecyclerView list = show.findViewById(R.id.rc_my_show_content);
        waitFor("the dynamic", () -> list.getAdapter() != null && texts(list).contains("我的第一条动态"));

        // a pull reloads page 1 with the newest, and a scroll to the end fetches page 2
        for (int i = 2; i <= 11; i++) {
            DataApi.createMomentMultipart(RequestBody.create(null, "" + me), RequestBody.create(null, "1"), new HashMap<>(),
                    RequestBody.create(null, "第" + i + "条动态")).toBlocking().first();
        }
        show.onRefresh();
        waitFor("the newest first", () -> "第11条动态".equals(rowText(list, 0, R.id.tv_description)));
        // After the loop there are 11 dynamics. The refresh shows the newest ten, with 第11条动态 at
        // position 0, and the adapter holds one item more than its rows, so 10 + 1. Page 2 adds
        // the remaining one, which gives 11 + 1.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        // a page 2 that fails can be asked for again
        networkDown(() -> scrollToEnd(list));
        // This second scroll, made with the network back, must load page 2 even though the first
        // attempt failed.
        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 11 + 1);
    }

    @Test
    public void followThenUnfollowAnotherUser() {
        long me = newUserLoggedIn();
        // User 3 already exists on the test server as 乐乐 with the signature 街舞少年. The fans text is
        // kept before following so a change can be checked later.
        MyShowActivity show = openShow(3);
        waitFor("乐乐's page", () -> text(show, R.id.tv_attention_function).equals("关注"));
        assertEquals("乐乐", text(show, R.id.tv_show_user_name));
        assertEquals("街舞少年", text(show, R.id.tv_show_user_signature));
        String fans = text(show, R.id.tv_show_user_fans);

        show.findViewById(R.id.tv_attention_function).performClick();
        waitFor("followed", () -> text(show, R.id.tv_attention_function).equals("已关注"));
        // follow_state reads 1 after following and 0 after unfollowing, as seen by me.
        assertEquals(1, DataApi.getOtherUserDetails(3, me).toBlocking().first().getFollow_state());
        assertTrue(!fans.equals(text(show, R.id.tv_show_user_fans)));

        show.findViewById(R.id.tv_attention_function).performClick();
        waitFor("unfollowed", () -> text(show, R.id.tv_attention_function).equals("关注"));
        assertEquals(0, DataApi.getOtherUserDetails(3, me).toBlocking().first().getFollow_state());
    }

    @Test
    public void nonMemberIsSentToMemberCenterForBackground() {
        long me = newUserLoggedIn();
        MyShowActivity show = openShow(me);
        waitFor("the name", () -> text(show, R.id.tv_show_user_name).startsWith("萌象"));
        show.findViewById(R.id.iv_show_head_bg).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("会员用户才可以自定义背景墙哦！", ((TextView) pop.findViewById(R.id.tv_info)).getText().toString());
        pop.findViewById(R.id.btn_join_member).performClick();
        launchNext(MemberCenterActivity.class);
    }

    /** The gallery: one picture, found by any query. */
    public static class Gallery extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {1, path});
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps the trigger, grants storage and picks a picture the gallery gives no file path for: nothing is cropped. */
    static void pickWithNoFile(Activity a, View trigger) {
        // With path set to null, the single row carries no file path. The provider is registered
        // under MediaStore.AUTHORITY before the click so that the activity's media lookup reaches
        // it, and storage permission is granted before the click so the pick can start.
        Gallery.path = null;
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        trigger.performClick();
        // The OK result is delivered against the pick intent that was started. With no file behind
        // the picture, no crop intent may follow, so the next started activity must be null.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** Taps the trigger, grants storage, picks one picture in the gallery and crops it, as the user would. */
    static void chooseAndCrop(Activity a, View trigger) throws Exception {
        // A small file is written so the gallery row points at a real path.
        File picture = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        Gallery.path = picture.getAbsolutePath();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        trigger.performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent carries an output Uri in MediaStore.EXTRA_OUTPUT. Copying the picture to
        // that path does the crop screen's part, so a file is there when the OK result arrives.
        // Files.copy would throw if that path already held a file.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        java.nio.file.Files.copy(picture.toPath(), cropped.toPath());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void memberPicksCropsAndUploadsBackground() throws Exception {
        long me = newUserLoggedIn();
        // Paying for a membership and marking the order paid on the test server makes the user a
        // member, which the VIP mark confirms before the background is changed.
        DataApi.createAliMemberPayment(new WxPayMemberBody(me, 1)).toBlocking().first();
        assertTrue(server.markOrderPaid(server.lastOrderNo(me)));
        MyShowActivity show = openShow(me);
        waitFor("the name", () -> text(show, R.id.tv_show_user_name).startsWith("萌象"));
        assertEquals(View.VISIBLE, show.findViewById(R.id.iv_vip).getVisibility());

        // a picture the gallery gives no file path for is not cropped
        pickWithNoFile(show, show.findViewById(R.id.iv_show_head_bg));

        chooseAndCrop(show, show.findViewById(R.id.iv_show_head_bg));
        waitFor("the update", () -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        String bg = DataApi.getUserDetails(me).toBlocking().first().getProfile().getBackground();
        // The stored background must contain /files/. It is also passed as the assertion message,
        // so a failure shows the value.
        assertTrue(bg, bg.contains("/files/"));
    }
}
