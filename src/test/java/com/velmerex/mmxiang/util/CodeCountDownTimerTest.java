/*
 * Checks the button countdown by calling the timer's onTick and onFinish directly, with no clock
 * running. A tick shows the seconds left and blocks clicks, and finishing restores the text and
 * clickability.
 */
package com.velmerex.mmxiang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 注册和找回密码的验证码按钮: 倒计时中不可点, 结束后恢复. */
@RunWith(RobolectricTestRunner.class)
public class CodeCountDownTimerTest {

    @Test
    public void countsDownThenRestoresTheButton() {
        TextView code = new TextView(RuntimeEnvironment.getApplication());
        CodeCountDownTimer timer = new CodeCountDownTimer(code, 60000, 1000);

        // 59000 ms left shows as 59 seconds.
        timer.onTick(59000);
        assertEquals("(59s)重新发送", code.getText().toString());
        assertFalse(code.isClickable());

        timer.onFinish();
        assertEquals("发送验证码", code.getText().toString());
        assertTrue(code.isClickable());
    }
}
