/*
 * Drives the posting screens end to end against the test server. It covers text and picture posts,
 * video posts that only a paid member may make, sharing a news item, a competitor and a diploma
 * into the circle, and a publish that fails because the account was logged in a second time. The
 * static helpers are the shared path. release opens MainActivity on page index 2 and taps one icon
 * of the release popup, menu fires a toolbar action, file writes zero-filled files for pickers to
 * hand back, and newest reads back what a publish stored. Each test starts with a fresh user, so
 * it relies on item 0 of that user's first page being the latest post.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.DynamicInfo;
import com.velmerex.mmxiang.data.body.LoginBody;
import com.velmerex.mmxiang.data.body.WxPayMemberBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.presentation.home.news.ShareToDynamicActivity;
import com.velmerex.mmxiang.presentation.main.MainActivity;
import com.velmerex.mmxiang.presentation.mine.MemberCenterActivity;
import com.velmerex.mmxiang.presentation.share.ShareDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/** 发动态: 图文 (选图器交回真实文件), 视频 (仅会员, 非会员弹出开通会员), 分享资讯/选手/文凭到动态圈. */
public class DynamicPostTest extends ServerTestBase {

    /**
     * The toolbar menu may be filled after setup, so this waits until the item exists.
     * performIdentifierAction with flags 0 then runs the same handler a tap on the item would.
     */
    static void menu(Activity a, int id) {
        Toolbar bar = a.findViewById(R.id.toolbar);
        waitFor("the menu", () -> bar.getMenu().findItem(id) != null);
        bar.getMenu().performIdentifierAction(id, 0);
    }

    /** MainActivity on the feed tab, "+" tapped and one of the release popup's icons tapped. */
    static MainActivity release(int icon) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(2);
        // The pager is moved to index 2 before the release action is fired, so the action runs
        // with that page current.
        menu(main, R.id.action_release);
        // getLatestPopupWindow returns the application's most recently shown popup, which here is
        // the one the release action just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(icon).performClick();
        return main;
    }

    /**
     * Reads page 1, up to 20 items, of the user's dynamics and blocks on the first emission.
     * get(0) throws if the user has none, which fails the calling test.
     */
    static DynamicInfo newest(long me) {
        return DataApi.getMyDynamics(me, 1, 20).toBlocking().first().getData().get(0);
    }

    /**
     * Creates or truncates the named file in the cache directory and fills it with zero bytes; for
     * example, file("a.png", 64) leaves a 64-byte file. try-with-resources closes the stream
     * before the path is handed to the code under test.
     */
    static File file(String name, int bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    @Test
    public void postTextThenPicturesAndTheFeedReloads() throws Exception {
        long me = newUserLoggedIn();
        MainActivity main = release(R.id.im_dynamic_text);
        RecyclerView feed = main.findViewById(R.id.rc_dynamic_content);
        // The feed must be loaded before publishing, so that the later item counts are compared
        // against a live adapter.
        waitFor("the empty feed", () -> feed.getAdapter() != null);
        SendPictureDynamicActivity send = launchNext(SendPictureDynamicActivity.class);
        // Publishing with an empty input must be refused with a toast while the screen stays open.
        menu(send, R.id.action_publish);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.et_input)).setText("我的新动态");
        // The counter shows characters typed over the 200 limit: "我的新动态" has 5 characters, so it
        // reads 5/200.
        assertEquals("5/200", ((TextView) send.findViewById(R.id.tv_input_num)).getText().toString());
        menu(send, R.id.action_publish);
        waitFor("published", send::isFinishing);
        assertEquals("我的新动态", newest(me).getDesc());
        // The count is one post plus one adapter item that is not a post; after the second post it
        // becomes 2 + 1.
        waitFor("the feed reloads", () -> feed.getAdapter().getItemCount() == 1 + 1);

        // This second screen is built directly, so only its own picture grid is involved.
        send = Robolectric.buildActivity(SendPictureDynamicActivity.class).setup().get();
        RecyclerView grid = send.findViewById(R.id.recycler_picture);
        // Position 0 is created and bound by hand as view type 0. With no pictures chosen, its
        // click starts the picker for a result.
        RecyclerView.ViewHolder add = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(add, 0);
        add.itemView.performClick();
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (String name : new String[] {"a.png", "b.png"}) {
            ImageItem item = new ImageItem();
            item.path = file(name, 64).getPath();
            picked.add(item);
        }
        // Returns two items whose paths are real 64-byte files, delivered with request code 1004
        // and the extra key the screen reads the picked list from.
        shadowOf(send).receiveResult(picker, 1004, new Intent().putParcelableArrayListExtra("extra_result_items", picked));
        // Two pictures plus one more cell gives 3 items.
        assertEquals(2 + 1, grid.getAdapter().getItemCount());
        grid.getAdapter().bindViewHolder(add, 0);
        // After pictures are chosen, clicking the rebound position 0 must start nothing new, so
        // the peeked next intent stays the same object.
        Object started = shadowOf(send).peekNextStartedActivityForResult();
        add.itemView.performClick();
        assertSame(started, shadowOf(send).peekNextStartedActivityForResult());
        menu(send, R.id.action_publish);
        waitFor("published", send::isFinishing);
        DynamicInfo posted = newest(me);
        // With no text entered, the picture post is stored with type 2, the default description
        // 分享图片 and one resource per picked file.
        assertEquals(2, posted.getType());
        assertEquals("分享图片", posted.getDesc());
        assertEquals(2, posted.getResources().size());
        waitFor("the feed reloads", () -> feed.getAdapter().getItemCount() == 2 + 1);
    }

    @Test
    public void videoIsForMembersOnly() throws Exception {
        long me = newUserLoggedIn();
        // For a user who is not a member, the video icon shows a popup holding btn_join_member,
        // and clicking that opens MemberCenterActivity.
        release(R.id.im_dynamic_video);
        waitFor("the VIP popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.btn_join_member) != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_join_member).performClick();
        launchNext(MemberCenterActivity.class);

        // Creates a membership order through the API, then has the test server mark that order
        // paid. This makes the user a member without going through any payment screen.
        DataApi.createWxMemberPayment(new WxPayMemberBody(me, 1)).toBlocking().first();
        assertTrue(server.markOrderPaid(server.lastOrderNo(me)));
        release(R.id.im_dynamic_video);
        // Now that the user is a member, the same icon starts an activity instead of showing the
        // popup.
        waitFor("the video screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SendVideoDynamicActivity send = launchNext(SendVideoDynamicActivity.class);
        menu(send, R.id.action_publish);
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        File video = file("clip.mp4", 2048);
        // The clip is given a length of 65400 ms. The 65 expected as the stored duration at the
        // end matches 65400 ms counted in whole seconds, rounded down.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(65400, 0));
        // the shadow's getFrameAtTime() reads the frame at time 1
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Uri uri = Uri.parse("content://media/external/video/media/7");
        // Answers every query on the media authority with one row, the file path and then 65400.
        // MatrixCursor.addRow throws if the requested columns are not exactly two. The other
        // overrides are bare stubs.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(columns);
                c.addRow(new Object[] {video.getPath(), 65400});
                return c;
            }
            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // The permission is granted up front, so a permission check cannot block the select
        // action.
        shadowOf(send).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The file is grown to 100 * 1024 * 1024 + 1 bytes, one byte over 100 MiB, so that
        // choosing it must fail with 上传文件过大. It is shrunk back to 2048 bytes before the real
        // choice.
        try (RandomAccessFile big = new RandomAccessFile(video, "rw")) {
            big.setLength(100 * 1024 * 1024 + 1);
            send.findViewById(R.id.iv_select_video).performClick();
            shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
            assertEquals("上传文件过大", ShadowToast.getTextOfLatestToast());
            big.setLength(2048);
        }
        send.findViewById(R.id.iv_select_video).performClick();
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // The thumbnail only appears once the screen has read the frame registered for this path.
        waitFor("the thumbnail", () -> send.findViewById(R.id.iv_player).getVisibility() == View.VISIBLE);
        ((EditText) send.findViewById(R.id.et_input)).setText("我的才艺");
        menu(send, R.id.action_publish);
        waitFor("published", send::isFinishing);
        // Video posts get a review notice, yet the server already returns the post, stored with
        // type 3.
        assertEquals("视频审核通过后会自动发布", ShadowToast.getTextOfLatestToast());
        DynamicInfo posted = newest(me);
        assertEquals(3, posted.getType());
        // For a video, the typed text is stored as the resource's title, not as the post's
        // description.
        assertEquals("我的才艺", posted.getResources().get(0).getTitle());
        assertEquals(65, posted.getResources().get(0).getDuration());
    }

    /** The share dialog's "动态圈" entry, as the news, competitor and diploma pages offer it. */
    static ShareToDynamicActivity share(int type, long id, long userId, String title) {
        // A bare FragmentActivity hosts the dialog, so the share entry is tested apart from the
        // pages that offer it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The arguments are type, target id, target user id, share URL, title, image URL and an
        // empty last string.
        ShareDialogFragment dialog = ShareDialogFragment.newInstance(type, id, userId, "http://127.0.0.1/s", title, "http://127.0.0.1/x.png", "");
        dialog.show(host.getSupportFragmentManager(), "");
        waitFor("the share dialog", () -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.ll_share_dynamic).performClick();
        ShareToDynamicActivity s = launchNext(ShareToDynamicActivity.class);
        // The share screen must show the title that was passed into the dialog.
        assertEquals(title, ((TextView) s.findViewById(R.id.tv_share_text)).getText().toString());
        return s;
    }

    @Test
    public void shareNewsCompetitorAndDiplomaIntoTheCircle() {
        long me = newUserLoggedIn();
        // Type 1 with id 201 and user 0 shares a news item.
        ShareToDynamicActivity s = share(1, 201, 0, "如何拍出好看的参赛视频");
        ((EditText) s.findViewById(R.id.et_input)).setText("推荐一读");
        // "推荐一读" has 4 characters, hence 4/200.
        assertEquals("4/200", ((TextView) s.findViewById(R.id.tv_input_num)).getText().toString());
        menu(s, R.id.action_publish);
        waitFor("shared", s::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        DynamicInfo posted = newest(me);
        // The stored post has type 4, the typed description, and the shared news attached under id
        // 201.
        assertEquals(4, posted.getType());
        assertEquals("推荐一读", posted.getDesc());
        assertEquals(201, posted.getNews().getId());

        // Type 2 shares competitor 101, whose user id 3 must come back as share_user_id.
        s = share(2, 101, 3, "李乐乐");
        menu(s, R.id.action_publish);
        waitFor("shared", s::isFinishing);
        assertEquals(3, newest(me).getShare_user_id());

        // Type 3 asks to share the diploma. The server refuses with 该选手尚未晋级, and the screen must
        // stay open.
        s = share(3, 101, 3, "李乐乐晋级成功！来看看文凭！");
        menu(s, R.id.action_publish);
        waitFor("the server's answer", () -> "该选手尚未晋级".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!s.isFinishing());
    }

    @Test
    public void publishingAfterALoginElsewhereFailsWithTheOtherDeviceDialog() {
        String mobile = register(newMobile(), "123456");
        long me = loginAs(mobile, "123456");
        // A second login of the same account through the API, made after the app's own login,
        // leaves the app holding the replaced session. Its publish then fails with 发布失败了 and the
        // other-device dialog.
        DataApi.login(new LoginBody(mobile, "123456")).toBlocking().first();
        SendPictureDynamicActivity send = Robolectric.buildActivity(SendPictureDynamicActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.et_input)).setText("发不出去");
        menu(send, R.id.action_publish);
        waitFor("the other-device dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发布失败了", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账户已在另一个设备登录!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(!send.isFinishing());
        // Logging out and in again gives a valid session for reading back the user's dynamics.
        // These must be empty, which proves nothing was stored.
        UserManager.getInstance().logout();
        loginAs(mobile, "123456");
        assertTrue(DataApi.getMyDynamics(me, 1, 20).toBlocking().first().getData().isEmpty());
    }
}
