package com.velmerex.mmxiang;

import android.app.Application;

import com.velmerex.mmxiang.config.AppConfig;
import com.velmerex.mmxiang.data.db.DbManager;
import com.velmerex.mmxiang.data.db.user.ApplyActiveTableDao;
import com.velmerex.mmxiang.util.PrefsUtil;
import com.velmerex.mmxiang.util.ToastUtil;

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
        instance = this;
        ToastUtil.init(this);
        PrefsUtil.init(this);
        AppConfig.init(this);
        DbManager.getInstance().init(this);
        registerActivityLifecycleCallbacks(ActivityStack.CALLBACKS);
    }

    public ApplyActiveTableDao getApplyActiveTableDao() {
        return DbManager.getInstance().getApplyActiveTableDao();
    }
}
