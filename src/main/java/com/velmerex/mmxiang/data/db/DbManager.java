/*
 * Keeps one process-wide DbManager that owns a greenDAO session over the file mmxiang.db. init
 * must run before any getter, because every DAO getter dereferences daoSession and throws
 * NullPointerException while it is still null. init opens the database again only when there is no
 * session yet or it is handed a different application context. Sessions use
 * IdentityScopeType.None, so each load builds a fresh entity instead of returning a cached
 * instance.
 */
package com.velmerex.mmxiang.data.db;

import android.content.Context;

import com.velmerex.mmxiang.data.db.user.ApplyActiveTableDao;
import com.velmerex.mmxiang.data.db.user.DaoMaster;
import com.velmerex.mmxiang.data.db.user.DaoSession;
import com.velmerex.mmxiang.data.db.user.QuestionOptionsDao;
import com.velmerex.mmxiang.data.db.user.QuestionsTableDao;
import com.velmerex.mmxiang.data.db.user.UserProfileTbDao;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The app's local database (greenDAO), opened once by AppContext.
 */
public class DbManager {

    private static final String DB_NAME = "mmxiang.db";

    private static final DbManager instance = new DbManager();

    private DaoSession daoSession;
    private Context openedFor;

    private DbManager() {
    }

    public static DbManager getInstance() {
        return instance;
    }

    /**
     * synchronized so that two threads calling init together open the database only once.
     */
    public synchronized void init(Context context) {
        // one database per Application: a new Application (a new process) opens its own
        if (daoSession == null || openedFor != context.getApplicationContext()) {
            openedFor = context.getApplicationContext();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * This getter and getUserProfileTbDao return the same DAO under two names.
     */
    public UserProfileTbDao getUserProfileDao() {
        return daoSession.getUserProfileTbDao();
    }

    public UserProfileTbDao getUserProfileTbDao() {
        return daoSession.getUserProfileTbDao();
    }

    public ApplyActiveTableDao getApplyActiveTableDao() {
        return daoSession.getApplyActiveTableDao();
    }

    public QuestionsTableDao getQuestionsTableDao() {
        return daoSession.getQuestionsTableDao();
    }

    public QuestionOptionsDao getQuestionOptionsDao() {
        return daoSession.getQuestionOptionsDao();
    }
}
