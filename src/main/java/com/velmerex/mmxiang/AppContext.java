/*
 * Application entry point that stores itself in a static field, then initializes the toast,
 * preferences, config and database helpers with itself as the Context before any screen starts. It
 * also registers ActivityStack's lifecycle callbacks and installs a process-wide handler that
 * turns any uncaught exception into an error-report screen.
 */
package com.velmerex.mmxiang;

import android.app.Application;
import android.os.Process;

import com.velmerex.mmxiang.config.AppConfig;
import com.velmerex.mmxiang.data.db.DbManager;
import com.velmerex.mmxiang.data.db.user.ApplyActiveTableDao;
import com.velmerex.mmxiang.util.PrefsUtil;
import com.velmerex.mmxiang.util.ToastUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The Application: keeps itself as the app-wide Context, sets up the helpers that need one, opens
 * the local database and tracks the activities.
 */
public class AppContext extends Application {

    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance() is already non-null for code such as
        // BasePresenter that falls back to the Application context.
        instance = this;
        ToastUtil.init(this);
        PrefsUtil.init(this);
        AppConfig.init(this);
        DbManager.getInstance().init(this);
        registerActivityLifecycleCallbacks(ActivityStack.CALLBACKS);
        // 崩溃时打开错误报告页面，再结束出错的进程
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                // The full stack trace is rendered into a string so it can be handed to the report
                // screen as plain text.
                StringWriter detail = new StringWriter();
                e.printStackTrace(new PrintWriter(detail));
                NavigationHelper.startErrorReport(AppContext.this, null, detail.toString());
                Process.killProcess(Process.myPid());
            }
        });
    }

    /**
     * Delegates to the DbManager singleton, which onCreate has already initialized with this
     * context.
     */
    public ApplyActiveTableDao getApplyActiveTableDao() {
        return DbManager.getInstance().getApplyActiveTableDao();
    }
}
