/*
 * Walks the three-page entry form for a user whose fee is paid. The first page holds personal
 * details with required fields, format checks and a cropped photo, the second two survey
 * questions, and the third a video with its title. Gallery picks are answered through
 * MediaStoreStandIn, which pick primes with a file path. type edits a field with focus around the
 * edit, and next clicks a button and compares the toast. After the submit the test checks the
 * server and the local code, then opens the form again to see a refused resubmit leave the screen
 * up.
 */
package com.velmerex.mmxiang.presentation.active;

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
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.body.WxPayApplyBody;
import com.velmerex.mmxiang.ui.widget.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 报名表三步: 个人资料(必填与格式检查、照片), 问卷(每题必答), 参赛视频与提交; 提交后报名通过审核. */
public class ApplyFormTest extends ServerTestBase {

    /** A fresh user whose entry fee for contest 101 has been paid. */
    static long paidEntrant(long activityId, long areaId) {
        long me = newUserLoggedIn();
        // An Alipay order is created through the API and then marked paid on the server, skipping
        // the pay screen; the assert stops the test if no order was recorded.
        DataApi.applyAliPay(new WxPayApplyBody(activityId, me, areaId)).toBlocking().first();
        assertTrue(server.markOrderPaid(server.lastOrderNo(me)));
        return me;
    }

    /** The device's media store as on the Android versions the app was made for (it takes a file path on insert). */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * The path the next query returns; null makes the query report no file.
         */
        String picked;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Only queries without a selection are answered; a query that has one gets null.
            if (selection != null) return null;
            if (picked == null) return new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA}); // nothing found
            MatrixCursor row = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION});
            // Each answered row holds the path and a duration of 30000 ms, the same length the
            // video is later registered with in ShadowMediaPlayer.
            row.addRow(new Object[] {picked, 30000L});
            return row;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static MediaStoreStandIn media;

    private static File file(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[] {1, 2, 3, 4}); }
        return f;
    }

    /** Answers the gallery the screen opened with the given file. */
    private static void pick(Activity screen, File picked) {
        ShadowActivity shadow = shadowOf(screen);
        // Set before the result is delivered, so a query the screen makes while handling it sees
        // this path.
        media.picked = picked == null ? null : picked.getAbsolutePath();
        // The returned URI always names item 1, so the provider's picked field alone decides what
        // the screen finds.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/file/1")));
    }

    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        // Focus is given before and taken after setText, so code reacting to focus changes sees
        // the edit as it would from a user.
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        waitFor("the typing", () -> true);
    }

    private static void next(View button, String toast) {
        // Clearing toasts first means a toast from an earlier step cannot pass the check; if the
        // click shows none, the latest text is null and the assert fails.
        ShadowToast.reset();
        button.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void threeStepFormIsCheckedAndSubmitted() throws IOException {
        long me = paidEntrant(101, 11);
        media = Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media").get();
        ActiveApplyActivity apply = Robolectric.buildActivity(ActiveApplyActivity.class,
                ActiveApplyActivity.newIntent(RuntimeEnvironment.getApplication(), 101, "", "", false, false)).setup().get();
        NoScrollViewPager pager = apply.findViewById(R.id.view_pager_content);
        waitFor("step 1", () -> apply.findViewById(R.id.bt_apply_next) != null);
        apply.onBackPressed(); // leaving an unfinished form asks first
        assertTrue(ActiveDetailsTest.popup().getContentView().findViewById(R.id.tv_quit_application_form) != null);
        ActiveDetailsTest.popup().getContentView().findViewById(R.id.fl_close_popwindow).performClick();

        // step 1
        View next = apply.findViewById(R.id.bt_apply_next);
        next(next, "请输入完整信息！");
        apply.findViewById(R.id.rb_select_boy).performClick();
        type(apply, R.id.et_user_apply_name_input, "赵小明");
        type(apply, R.id.et_user_apply_height_input, "130");
        type(apply, R.id.et_user_apply_weight_input, "28");
        // Birth date, household registration and nation are chosen through dialogs; clicking the
        // dialog's select control takes its current value.
        for (int picker : new int[] {R.id.et_user_apply_birth_input, R.id.et_user_census_register_input, R.id.et_user_apply_nation_input}) {
            apply.findViewById(picker).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        }
        type(apply, R.id.et_user_id_number_input, "1101052012");
        type(apply, R.id.et_user_apply_school_input, "实验小学");
        type(apply, R.id.et_user_contact_address_input, "北京市东城区");
        type(apply, R.id.et_user_parent_name_input, "赵大明");
        // The phone and email get bad values so that, once the photo is in, the format checks can
        // be hit one at a time: phone, then email, then ID number.
        type(apply, R.id.et_user_contact_phone_input, "12345");
        type(apply, R.id.et_user_contact_email_input, "zhao@");
        type(apply, R.id.et_user_acting_undergo_input, "学校合唱团");
        int[] codeBoxes = {R.id.et_code0, R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4};
        // The boxes get 1 to 5 and then the first is changed to 9, so the stored code must read
        // 92345, as checked after the submit.
        for (int i = 0; i < 5; i++) type(apply, codeBoxes[i], "" + (i + 1));
        type(apply, R.id.et_code0, "9"); // a box changed after all five were filled
        next(next, "请输入完整信息！"); // no photo yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        apply.findViewById(R.id.iv_user_select_upload).performClick();
        pick(apply, null); // the picked picture has no file: nothing happens
        assertEquals(null, shadowOf(apply).getNextStartedActivityForResult());
        apply.findViewById(R.id.iv_user_select_upload).performClick();
        pick(apply, file("photo.jpg"));
        ShadowActivity.IntentForResult crop = shadowOf(apply).getNextStartedActivityForResult();
        // The crop request names its output file through EXTRA_OUTPUT, and the test writes bytes
        // there as a crop app would before answering.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) { out.write(new byte[] {9, 9, 9}); }
        shadowOf(apply).receiveResult(crop.intent, Activity.RESULT_OK, null);
        next(next, "请确认联系电话");
        type(apply, R.id.et_user_contact_phone_input, "13912345678");
        next(next, "请确认联系邮箱");
        type(apply, R.id.et_user_contact_email_input, "zhao@example.com");
        next(next, "请确认身份证号");
        type(apply, R.id.et_user_id_number_input, "110105201205011234");
        // With every field valid, deleting the cropped file makes the click fail on the photo
        // alone; writing the file again then lets the same click through to page 1.
        assertTrue(cropped.delete());
        next(next, "请上传头像");
        try (FileOutputStream out = new FileOutputStream(cropped)) { out.write(new byte[] {9, 9, 9}); }
        next.performClick();
        assertEquals(1, pager.getCurrentItem());

        // step 2: two questions, each must be answered
        RecyclerView questions = apply.findViewById(R.id.rv_question);
        View nextStep = apply.findViewById(R.id.bt_apply_next_step);
        next(nextStep, "请继续回答问题!"); // before the questions are in
        waitFor("the questions", () -> questions.getAdapter() != null && questions.getChildCount() == 2);
        ((RadioGroup) questions.getChildAt(0).findViewById(R.id.radio_group)).getChildAt(1).performClick();
        next(nextStep, "请继续回答问题!");
        ((RadioGroup) questions.getChildAt(1).findViewById(R.id.radio_group)).getChildAt(0).performClick();
        ((RadioGroup) questions.getChildAt(0).findViewById(R.id.radio_group)).getChildAt(2).performClick(); // answer changed
        // Rebinding every row checks that each radio group is rebuilt from the stored answers
        // rather than from leftover view state.
        questions.getAdapter().notifyDataSetChanged(); // the rows bound again, as a scroll does
        waitFor("the rebind", () -> !questions.isLayoutRequested());
        RadioGroup first = questions.getChildAt(0).findViewById(R.id.radio_group);
        assertEquals(3, first.getChildCount());
        assertTrue(((android.widget.RadioButton) first.getChildAt(2)).isChecked()); // 模特, the answer now given
        // The answer is also kept on the device: option 213 must be marked selected in the local
        // question-options table.
        assertTrue(com.velmerex.mmxiang.data.db.DbManager.getInstance().getQuestionOptionsDao().load(213L).isSelected);
        nextStep.performClick();
        assertEquals(2, pager.getCurrentItem());

        // step 3: the audition video and its title
        File video = file("clip.mp4");
        // Registering the file with ShadowMediaPlayer as a 30000 ms clip, and giving the metadata
        // retriever a frame, lets the screen open the video and draw its thumbnail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, // the frame getFrameAtTime() gives
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        View commit = apply.findViewById(R.id.bt_apply_commit);
        type(apply, R.id.et_apply_video_title, "  ");
        apply.findViewById(R.id.iv_upload_video).performClick();
        pick(apply, null); // the picked video has no file: nothing happens
        waitFor("the button again", () -> true);
        apply.findViewById(R.id.iv_upload_video).performClick();
        pick(apply, video);
        // The commit button turns on only after the picked video has been taken in, so the test
        // waits for it instead of clicking at once.
        waitFor("the video", commit::isEnabled);
        next(commit, "请输入视频标题");
        type(apply, R.id.et_apply_video_title, "我的参赛视频");
        commit.performClick();
        waitFor("the submit", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(apply.isFinishing());

        // The server now reports state 3 for this user and contest, and the entry form it holds
        // has the name typed on the first page.
        assertEquals(3, DataApi.getActivityState(me, 101).toBlocking().first().getState());
        assertEquals("赵小明", DataApi.getPlayerInfo(me, 101, me).toBlocking().first().getEntry_form().getName());
        // The code is read from the device's apply table, filtered to this user, and must be the
        // edited 92345.
        assertEquals("92345", com.velmerex.mmxiang.AppContext.getInstance().getApplyActiveTableDao().loadAll().stream()
                .filter(a -> a.userId == me).findFirst().get().code);

        // the form again, its video restored from this device: a refused submit leaves the screen up
        ActiveApplyActivity again = Robolectric.buildActivity(ActiveApplyActivity.class,
                ActiveApplyActivity.newIntent(RuntimeEnvironment.getApplication(), 101, "", "", false, false)).setup().get();
        waitFor("step 1", () -> again.findViewById(R.id.bt_apply_next) != null);
        again.findViewById(R.id.bt_apply_next).performClick();
        RecyclerView againQuestions = again.findViewById(R.id.rv_question);
        waitFor("the questions", () -> againQuestions.getAdapter() != null && againQuestions.getChildCount() == 2);
        again.findViewById(R.id.bt_apply_next_step).performClick();
        View againCommit = again.findViewById(R.id.bt_apply_commit);
        // The commit button turns on with no new pick, which shows the video came back from this
        // device's storage.
        waitFor("the restored video", againCommit::isEnabled);
        // Clearing the started activities here means anything found at the end was started after
        // the refused submit, such as a crash report.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        againCommit.performClick();
        waitFor("the refusal", () -> "报名资料已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The half-second sleep lets work still running after the refusal, such as the thumbnail,
        // finish before the final check.
        try { Thread.sleep(500); } catch (InterruptedException e) { throw new AssertionError(e); }
        waitFor("the thumbnail", () -> true);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no crash report
    }
}
