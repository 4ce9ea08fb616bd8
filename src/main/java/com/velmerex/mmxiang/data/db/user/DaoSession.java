/*
 * Builds and holds one DAO per table for a greenDAO database. The constructor copies each DAO's
 * shared config from the map, applies the session's identity-scope type to the copy, constructs
 * the DAO on it and registers it under its entity class. Callers then reach tables through the
 * getters, or through the base session's class-keyed methods, which find each DAO by that
 * registration. clear() empties the identity scopes the constructor set up on those copies.
 */
package com.velmerex.mmxiang.data.db.user;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session over the app's DAOs (greenDAO style). Opened with IdentityScopeType.None by DbManager,
 * so every query reads fresh rows.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userProfileTbDaoConfig;
    private final DaoConfig applyActiveTableDaoConfig;
    private final DaoConfig questionsTableDaoConfig;
    private final DaoConfig questionOptionsDaoConfig;

    private final UserProfileTbDao userProfileTbDao;
    private final ApplyActiveTableDao applyActiveTableDao;
    private final QuestionsTableDao questionsTableDao;
    private final QuestionOptionsDao questionOptionsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned so the scope set next belongs to this session alone; a DAO class
        // missing from the map makes get() return null and the clone call throw a
        // NullPointerException.
        userProfileTbDaoConfig = daoConfigMap.get(UserProfileTbDao.class).clone();
        userProfileTbDaoConfig.initIdentityScope(type);

        applyActiveTableDaoConfig = daoConfigMap.get(ApplyActiveTableDao.class).clone();
        applyActiveTableDaoConfig.initIdentityScope(type);

        questionsTableDaoConfig = daoConfigMap.get(QuestionsTableDao.class).clone();
        questionsTableDaoConfig.initIdentityScope(type);

        questionOptionsDaoConfig = daoConfigMap.get(QuestionOptionsDao.class).clone();
        questionOptionsDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have a scope, since greenDAO's AbstractDao
        // constructor takes the identity scope from the config it is given.
        userProfileTbDao = new UserProfileTbDao(userProfileTbDaoConfig, this);
        applyActiveTableDao = new ApplyActiveTableDao(applyActiveTableDaoConfig, this);
        questionsTableDao = new QuestionsTableDao(questionsTableDaoConfig, this);
        questionOptionsDao = new QuestionOptionsDao(questionOptionsDaoConfig, this);

        // Registration keys each DAO by its entity class, so the session's generic calls such as
        // insert(entity) or load(class, key) reach the right table.
        registerDao(com.velmerex.mmxiang.data.db.entity.UserProfile.class, userProfileTbDao);
        registerDao(ApplyActive.class, applyActiveTableDao);
        registerDao(ActiveQuestion.class, questionsTableDao);
        registerDao(QuestionOption.class, questionOptionsDao);
    }

    public void clear() {
        userProfileTbDaoConfig.clearIdentityScope();
        applyActiveTableDaoConfig.clearIdentityScope();
        questionsTableDaoConfig.clearIdentityScope();
        questionOptionsDaoConfig.clearIdentityScope();
    }

    public UserProfileTbDao getUserProfileTbDao() {
        return userProfileTbDao;
    }

    public ApplyActiveTableDao getApplyActiveTableDao() {
        return applyActiveTableDao;
    }

    public QuestionsTableDao getQuestionsTableDao() {
        return questionsTableDao;
    }

    public QuestionOptionsDao getQuestionOptionsDao() {
        return questionOptionsDao;
    }
}
