/*
 * Drives the phone-binding screen against the test server. The first test covers the local number
 * check, the server refusing an already bound number, the SMS code and its countdown, the password
 * length that shows the bind menu item, and the result handed back and stored on the server. The
 * second test checks that typed fields still make the bind action visible after the activity is
 * recreated. Each test logs in a fresh user first. The menu item is looked up only after waitFor
 * sees it in the toolbar.
 */
package com.velmerex.mmxiang.presentation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.presentation.mine.PersonalBindPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 绑定手机: 号码检查, 短信验证码, 绑定后服务器上的手机号为新号码. */
public class BindPhoneJobTest extends ServerTestBase {

    @Test
    public void bindANewPhoneNumber() {
        long me = newUserLoggedIn();
        PersonalBindPhoneActivity bind = Robolectric.buildActivity(PersonalBindPhoneActivity.class).setup().get();
        Toolbar toolbar = bind.findViewById(R.id.toolbar);
        // The toolbar menu is filled in after setup, so findItem can still return null right after
        // the activity is built.
        waitFor("the bind menu", () -> toolbar.getMenu().findItem(R.id.action_bind) != null);
        MenuItem action = toolbar.getMenu().findItem(R.id.action_bind);
        EditText phone = bind.findViewById(R.id.et_personal_bind_phone);
        TextView getCode = bind.findViewById(R.id.tv_get_verify_code);

        phone.setText("1234");
        getCode.performClick();
        assertEquals("手机输入不正确", ShadowToast.getTextOfLatestToast());
        // A four-digit number is refused locally with a toast, and no dialog may be showing at
        // this point.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        phone.setText("13800000002");
        getCode.performClick();
        // 13800000002 is a number the server already has bound, so it passes the local check and
        // the server refuses it.
        waitFor("the server's refusal", () -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast()));

        String mobile = newMobile();
        phone.setText(mobile);
        getCode.performClick();
        waitFor("the code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // After sending, the button text ends with the countdown suffix and the button stays
        // disabled while it runs.
        waitFor("the countdown", () -> getCode.getText().toString().endsWith("s)重新发送") && !getCode.isEnabled());
        ((EditText) bind.findViewById(R.id.et_personal_bind_verify_code)).setText(server.lastSmsCode(mobile, "bind"));
        ((EditText) bind.findViewById(R.id.ed_bind_setPwd)).setText("12345");
        // Five password characters keep the bind action hidden, and the six characters below make
        // it visible.
        assertFalse(action.isVisible());
        ((EditText) bind.findViewById(R.id.ed_bind_setPwd)).setText("654321");
        assertTrue(action.isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_bind, 0);

        waitFor("bound", () -> bind.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The activity finishes with result code 408 and the new number in the "phone" extra. The
        // server's user details must also carry that number.
        assertEquals(408, shadowOf(bind).getResultCode());
        assertEquals(mobile, shadowOf(bind).getResultIntent().getStringExtra("phone"));
        assertEquals(mobile, DataApi.getUserDetails(me).toBlocking().first().getMobile());
    }

    @Test
    public void filledFieldsSurviveTurningThePhone() {
        newUserLoggedIn();
        ActivityController<PersonalBindPhoneActivity> c = Robolectric.buildActivity(PersonalBindPhoneActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.et_personal_bind_phone)).setText(newMobile());
        ((EditText) c.get().findViewById(R.id.et_personal_bind_verify_code)).setText("1234");
        ((EditText) c.get().findViewById(R.id.ed_bind_setPwd)).setText("654321");
        // recreate rebuilds the activity as a rotation would, and the new toolbar's menu has to be
        // waited for again.
        c.recreate();
        Toolbar toolbar = c.get().findViewById(R.id.toolbar);
        waitFor("the bind menu", () -> toolbar.getMenu().findItem(R.id.action_bind) != null);
        // The bind item is visible straight after recreation, so the restored field texts must
        // count toward showing it.
        assertTrue(toolbar.getMenu().findItem(R.id.action_bind).isVisible());
    }
}
