/*
 * Tests PersonalDetailsActivity and its editors for nickname, gender, signature and avatar against
 * the test server. Each editor is opened by clicking a row on the details screen and building the
 * editor from the intent that click started. Saving taps the toolbar submit item; only if the
 * editor finishes are its result code and intent handed back to the details screen by hand. Each
 * result is checked both on screen and on the server through mine().
 */
package com.velmerex.mmxiang.presentation.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 个人信息: 查看, 修改头像, 昵称, 性别, 个性签名. */
public class PersonalJobTest extends ServerTestBase {

    /**
     * Set by details() and read later in the same test.
     */
    private String mobile;

    /**
     * Registers and logs in a fresh user each time, so a nickname or avatar set in another test
     * cannot collide with this one.
     */
    private PersonalDetailsActivity details() {
        mobile = register(newMobile(), "123456");
        loginAs(mobile, "123456");
        MineJobTest.mineTab().getView().findViewById(R.id.rl_mine_msg_show).performClick();
        PersonalDetailsActivity d = launchNext(PersonalDetailsActivity.class);
        waitFor("the details", () -> text(d, R.id.tv_personal_updata_name).startsWith("萌象"));
        return d;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the editor behind a row, as the system would. */
    private static <T extends Activity> T edit(Activity from, int row, Class<T> editor) {
        from.findViewById(row).performClick();
        // peekNextStartedActivity leaves the intent queued. This lets save later take the same
        // intent with getNextStartedActivity and deliver the editor's result against it.
        Intent i = shadowOf(from).peekNextStartedActivity();
        return Robolectric.buildActivity(editor, i).setup().get();
    }

    /** Taps the save item; returns whether the editor finished, handing its result back. */
    private static boolean save(Activity from, Activity editor) {
        // Toasts are cleared first, so the wait below ends only on a toast from this save. Every
        // outcome checked in these tests, whether error or success, shows one.
        ShadowToast.reset();
        ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_mine_submit, 0);
        waitFor("an answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // An editor that is not finishing has rejected the input, so no result is handed back.
        if (!editor.isFinishing()) return false;
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return true;
    }

    private static UserDetailsInfo mine() {
        return DataApi.getUserDetails(com.velmerex.mmxiang.domain.UserManager.getInstance().getUserId()).toBlocking().first();
    }

    @Test
    public void viewDetailsAndEditNickname() {
        PersonalDetailsActivity d = details();
        assertEquals(mobile, text(d, R.id.tv_personal_updata_phone));
        // A new user has no gender yet, so the gender text is empty.
        assertEquals("", text(d, R.id.tv_personal_updata_gender));

        PersonalUpdateNameActivity name = edit(d, R.id.rl_updata_name, PersonalUpdateNameActivity.class);
        EditText field = name.findViewById(R.id.et_updata_name);
        assertEquals(text(d, R.id.tv_personal_updata_name), field.getText().toString());
        // A name of only spaces counts as empty, and 乐乐 is already taken on the server, so both
        // saves are refused and the editor stays open.
        field.setText("   ");
        assertFalse(save(d, name));
        assertEquals("输入昵称不能为空", ShadowToast.getTextOfLatestToast());
        field.setText("乐乐");
        assertFalse(save(d, name));
        assertEquals("该昵称已被使用", ShadowToast.getTextOfLatestToast());

        String nick = "新名" + mobile.substring(7);
        field.setText(nick);
        assertTrue(save(d, name));
        assertEquals(nick, text(d, R.id.tv_personal_updata_name));
        // After a name change, the details screen must set result code 308 for its own caller and
        // put the new name in the name extra.
        assertEquals(308, shadowOf(d).getResultCode());
        assertEquals(nick, shadowOf(d).getResultIntent().getStringExtra("name"));
        assertEquals(nick, mine().getNick_name());
    }

    @Test
    public void editGenderAndSignature() {
        PersonalDetailsActivity d = details();
        PersonalUpdateGenderActivity gender = edit(d, R.id.rl_select_gender, PersonalUpdateGenderActivity.class);
        // Saving with nothing chosen shows 请选择性别. Choosing the woman row then stores gender 2 on
        // the server and shows 女.
        assertFalse(save(d, gender));
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        gender.findViewById(R.id.rl_select_woman).performClick();
        assertTrue(save(d, gender));
        assertEquals("女", text(d, R.id.tv_personal_updata_gender));
        assertEquals(2, mine().getProfile().getGender());

        PersonalUpdateSignatureActivity sign = edit(d, R.id.rl_personal_signature, PersonalUpdateSignatureActivity.class);
        ((EditText) sign.findViewById(R.id.et_update_sign)).setText("爱跳舞");
        // The counter shows typed length over the limit: 爱跳舞 is 3 characters, out of 30.
        assertEquals("3/30", text(sign, R.id.tv_signature_num));
        assertTrue(save(d, sign));
        assertEquals("爱跳舞", text(d, R.id.tv_personal_signature_content));
        assertEquals("爱跳舞", mine().getProfile().getSign());
    }

    @Test
    public void editedNameAndSignatureSurviveTurningThePhone() {
        newUserLoggedIn();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalUpdateNameActivity.class).putExtra("name", "乐乐");
        ActivityController<PersonalUpdateNameActivity> name = Robolectric.buildActivity(PersonalUpdateNameActivity.class, i).setup();
        ((EditText) name.get().findViewById(R.id.et_updata_name)).setText("乐乐乐");
        // After recreate, the edited text must be shown, not the value from the name extra.
        name.recreate();
        assertEquals("乐乐乐", text(name.get(), R.id.et_updata_name));

        i = new Intent(RuntimeEnvironment.getApplication(), PersonalUpdateSignatureActivity.class).putExtra("sign", "爱跳舞");
        ActivityController<PersonalUpdateSignatureActivity> sign = Robolectric.buildActivity(PersonalUpdateSignatureActivity.class, i).setup();
        ((EditText) sign.get().findViewById(R.id.et_update_sign)).setText("爱唱歌");
        sign.recreate();
        assertEquals("爱唱歌", text(sign.get(), R.id.et_update_sign));
    }

    @Test
    public void changeAvatar() throws Exception {
        PersonalDetailsActivity d = details();
        String before = mine().getProfile().getAvatar();
        // A pick with no file path goes first and must start nothing. The real pick and crop then
        // upload, and the stored avatar must change, contain /files/, and equal the url extra the
        // details screen returns.
        MyShowJobTest.pickWithNoFile(d, d.findViewById(R.id.ll_updata_head));
        MyShowJobTest.chooseAndCrop(d, d.findViewById(R.id.ll_updata_head));
        waitFor("the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String after = mine().getProfile().getAvatar();
        assertTrue(after, after.contains("/files/") && !after.equals(before));
        assertEquals(after, shadowOf(d).getResultIntent().getStringExtra("url"));
    }
}
