/*
 * Exercises the login activity's three forms (login, register and forgotten password) against the
 * test server. Small helpers do the work: v finds a view in whichever form fragment is visible,
 * type and click act on that view, and snack and toast wait for feedback text. The forms reuse
 * some ids, so every lookup goes through v rather than through the activity directly. The tests
 * cover phone and password login with length gating and wrong credentials, WeChat login without
 * WeChat, SMS registration, SMS password reset and the service agreement popup from two forms.
 * Each successful flow is confirmed through DataApi or UserManager, not only on screen.
 */
package com.velmerex.mmxiang.presentation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.body.LoginBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.presentation.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 登录页: 手机号登录, 微信登录, 注册, 忘记密码, 用户服务协议. */
public class LoginJobTest extends ServerTestBase {

    /**
     * Set by open. Each test calls open before any helper that reads this field, since v and snack
     * dereference it.
     */
    private LoginActivity login;

    private void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The view with this id in the form now shown (the forms share some ids). */
    private View v(int id) {
        // Only visible fragments count, so a hidden form that holds a view with the same id cannot
        // answer for the one on screen.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView().findViewById(id) != null) return f.getView().findViewById(id);
        }
        // Falls back to the activity's own hierarchy, which may give null. Callers that wait for a
        // form compare the result with null.
        return login.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    private void click(int id) {
        v(id).performClick();
    }

    /** The snackbar with this text shows; then it runs out, so the next one can show. */
    private void snack(String text) {
        waitFor("snackbar " + text, () -> {
            // Each poll advances the main looper clock by 10 ms, so the snackbar's show steps can
            // run before its text is searched in the decor view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return texts(login.getWindow().getDecorView()).contains(text);
        });
        // The wait runs on looper time, so the three seconds pass without the test sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void toast(String text) {
        // Only the text of the most recent toast is compared.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInWithPhoneAndPassword() {
        // register returns the number to use. The account exists before the screen opens, so the
        // failures below come from wrong input.
        String mobile = register(newMobile(), "123456");
        open();
        // Dropping the first digit leaves one digit too few and the commit button stays disabled.
        // Putting "12" in front of the last nine digits restores the length and enables the
        // button, and the test expects that number to be refused.
        type(R.id.ed_input_name, mobile.substring(1));
        type(R.id.et_input_pw, "123456");
        assertFalse(v(R.id.login_commit).isEnabled());
        type(R.id.ed_input_name, "12" + mobile.substring(2));
        assertTrue(v(R.id.login_commit).isEnabled());
        click(R.id.login_commit);
        snack("手机号码或密码错误");

        // The right number with a wrong password gets a differently worded message, and both texts
        // are matched exactly.
        type(R.id.ed_input_name, mobile);
        type(R.id.et_input_pw, "1234567");
        click(R.id.login_commit);
        snack("手机号或密码错误");
        assertFalse(UserManager.getInstance().isLoggedIn());

        type(R.id.et_input_pw, "123456");
        // The eye icon toggles the input type between the visible-password variation and
        // class-text with the password variation, checked after each click.
        click(R.id.iv_pwd_show);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) v(R.id.et_input_pw)).getInputType());
        click(R.id.iv_pwd_show);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) v(R.id.et_input_pw)).getInputType());
        click(R.id.login_commit);
        // A successful login finishes the login activity and starts MainActivity, and UserManager
        // then holds a user with this number.
        waitFor("logged in", () -> login.isFinishing());
        launchNext(MainActivity.class);
        assertEquals(mobile, UserManager.getInstance().getUser().getMobile());
    }

    @Test
    public void weChatLoginWithoutWeChatInstalled() {
        open();
        // Without WeChat on the device the click only shows the unsupported toast, and the
        // activity stays open.
        click(R.id.rl_wechat_login);
        toast("您的手机不支持微信！");
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithSmsCode() {
        open();
        click(R.id.tv_register);
        waitFor("the register form", () -> v(R.id.btn_register) != null);
        // Three digits fail the local check. 13800000002 passes it but is reported as already
        // registered.
        type(R.id.et_phone_number, "123");
        click(R.id.tx_counttime);
        snack("请输入有效的手机号码");
        type(R.id.et_phone_number, "13800000002");
        click(R.id.tx_counttime);
        snack("该手机号已注册");

        String mobile = newMobile();
        type(R.id.et_phone_number, mobile);
        click(R.id.tx_counttime);
        toast("验证码已发送");
        // lastSmsCode reads the code the test server recorded for this number under "register".
        // The other flows use "bind" and "forgetpassword".
        String code = server.lastSmsCode(mobile, "register");
        // With a wrong code and a password containing a space, the code is reported first. Once
        // the code is right, the same password is refused next, so the checks run in that order.
        type(R.id.et_input_verification, code.substring(1));
        type(R.id.et_input_password, "abc 12");
        click(R.id.btn_register);
        snack("验证码格式不正确");
        type(R.id.et_input_verification, code);
        assertTrue(v(R.id.btn_register).isEnabled());
        click(R.id.btn_register);
        snack("密码格式不合规");
        type(R.id.et_input_password, "abc123");
        click(R.id.btn_register);
        snack("注册成功");
        // Registration returns to the login form. Logging in through DataApi with the new password
        // confirms the account on the server.
        waitFor("back to the login form", () -> v(R.id.login_commit) != null && v(R.id.login_commit).isShown());
        assertEquals(mobile, DataApi.login(new LoginBody(mobile, "abc123")).toBlocking().first().mobile);
    }

    @Test
    public void resetForgottenPasswordBySms() {
        String mobile = register(newMobile(), "123456");
        open();
        click(R.id.tv_forget_pw);
        waitFor("the reset form", () -> v(R.id.fix_commit) != null);
        // Ten digits fail the format check. A fresh number then passes the check but is refused as
        // unregistered.
        type(R.id.et_forget_name, "1380000000");
        click(R.id.tv_send_sms);
        snack("输入手机格式不正确");
        type(R.id.et_forget_name, newMobile());
        click(R.id.tv_send_sms);
        snack("该手机号未注册");

        type(R.id.et_forget_name, mobile);
        click(R.id.tv_send_sms);
        toast("验证码已发送");
        waitFor("the countdown", () -> ((android.widget.TextView) v(R.id.tv_send_sms)).getText().toString().endsWith("s)重新发送"));
        assertFalse(v(R.id.tv_send_sms).isEnabled());
        String code = server.lastSmsCode(mobile, "forgetpassword");
        // A five-character password is reported before the bad code. With a good password the bad
        // code is reported, so the password is checked first.
        type(R.id.et_forget_pw, "12345");
        type(R.id.ed_input_verification, code.substring(1));
        click(R.id.fix_commit);
        snack("密码长度少于6位");
        type(R.id.et_forget_pw, "654321");
        click(R.id.fix_commit);
        snack("验证输入不合规");
        type(R.id.ed_input_verification, code);
        assertTrue(v(R.id.fix_commit).isEnabled());
        click(R.id.fix_commit);
        toast("密码修改成功");
        waitFor("back to the login form", () -> v(R.id.login_commit) != null
                && v(R.id.login_commit).isShown());
        // A DataApi login with the new password shows that the reset reached the server.
        assertEquals(mobile, DataApi.login(new LoginBody(mobile, "654321")).toBlocking().first().mobile);
    }

    @Test
    public void serviceAgreementPopup() {
        open();
        click(R.id.tv_register);
        waitFor("the register form", () -> v(R.id.cb_service_agreement) != null);
        // Clicking the agreement checkbox opens the popup and also leaves the box checked. The
        // title view inside the popup closes it.
        click(R.id.cb_service_agreement);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(((android.widget.CheckBox) v(R.id.cb_service_agreement)).isChecked());
        assertTrue(texts(popup.getContentView()).contains(login.getString(R.string.nav_service_agreement_title)));
        popup.getContentView().findViewById(R.id.im_service_title).performClick();
        assertFalse(popup.isShowing());

        click(R.id.tv_login);
        waitFor("the login form", () -> v(R.id.tv_forget_pw) != null && v(R.id.tv_forget_pw).isShown());
        click(R.id.tv_forget_pw);
        waitFor("the reset form", () -> v(R.id.ll_service_agreement) != null);
        // The reset form has its own agreement entry, which opens a new popup instance with the
        // same title.
        click(R.id.ll_service_agreement);
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(again != popup && again.isShowing());
        assertTrue(texts(again.getContentView()).contains(login.getString(R.string.nav_service_agreement_title)));
    }
}
