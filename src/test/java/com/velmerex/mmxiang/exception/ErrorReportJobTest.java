/*
 * Crashes the app through the installed default uncaught-exception handler and checks that the
 * process is killed. It then checks that the error report opens with the tip and a stack trace
 * naming this test, and that the report's restart button opens GuideActivity and finishes the
 * report.
 */
package com.velmerex.mmxiang.exception;

import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.presentation.GuideActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

/** 崩溃: 应用的未捕获异常处理打开错误报告页 (提示与堆栈), 重新启动回到启动页. */
public class ErrorReportJobTest extends ServerTestBase {

    @Test
    public void crashShowsTheReportThatRestartsTheApp() {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("播放器崩溃"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ErrorActivity report = launchNext(ErrorActivity.class);
        List<String> shown = texts(report.getWindow().getDecorView());
        assertTrue(shown.contains(report.getString(R.string.nav_error_tip)));
        // The exception's stack is captured where it is created, in this test, so the trace must
        // start with its toString plus a newline and mention this class.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("java.lang.IllegalStateException: 播放器崩溃\n")
                && t.contains("ErrorReportJobTest")));
        report.findViewById(R.id.btn_error_restart).performClick();
        launchNext(GuideActivity.class);
        assertTrue(report.isFinishing());
    }
}
