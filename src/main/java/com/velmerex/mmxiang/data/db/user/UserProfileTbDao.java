/*
 * Maps com.velmerex.mmxiang.data.db.entity.UserProfile objects to the seven-column USER_PROFILE_TB
 * table for greenDAO, going through the entity's getters and setters rather than its fields. The
 * column order id, name, avatarUrl, mobile, memberType, fansCount, followCount is shared by the
 * Properties ordinals, the CREATE TABLE statement, the 1-based bind indexes and the cursor
 * offsets, so a new column must take the same position in all four. Text columns may be NULL; the
 * three int columns are NOT NULL and always bound.
 */
package com.velmerex.mmxiang.data.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.velmerex.mmxiang.data.db.entity.UserProfile;

/**
 * DAO for table "USER_PROFILE_TB" (greenDAO style): the cached profile of the logged-in user.
 */
public class UserProfileTbDao extends AbstractDao<UserProfile, Long> {

    public static final String TABLENAME = "USER_PROFILE_TB";

    /**
     * Properties of entity UserProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag marks "_id" as the key greenDAO loads, updates and
         * deletes by; the other ordinals are cursor offsets relative to the entity's first column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property AvatarUrl = new Property(2, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property MemberType = new Property(4, int.class, "memberType", false, "MEMBER_TYPE");
        public final static Property FansCount = new Property(5, int.class, "fansCount", false, "FANS_COUNT");
        public final static Property FollowCount = new Property(6, int.class, "followCount", false, "FOLLOW_COUNT");
    }

    public UserProfileTbDao(DaoConfig config) {
        super(config);
    }

    public UserProfileTbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROFILE_TB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AVATAR_URL\" TEXT," + // 2: avatarUrl
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"MEMBER_TYPE\" INTEGER NOT NULL," + // 4: memberType
                "\"FANS_COUNT\" INTEGER NOT NULL," + // 5: fansCount
                "\"FOLLOW_COUNT\" INTEGER NOT NULL);"); // 6: followCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROFILE_TB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // Cleared first because greenDAO reuses the statement; an unbound column is written as
        // NULL, so a null name or mobile cannot inherit the previous profile's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, and SQLite then assigns the next row id as the INTEGER
        // PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(3, avatarUrl);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        // The int values are widened to long for bindLong and bound unconditionally, matching the
        // NOT NULL columns.
        stmt.bindLong(5, entity.getMemberType());
        stmt.bindLong(6, entity.getFansCount());
        stmt.bindLong(7, entity.getFollowCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // Builds the profile in one step through the seven-argument constructor, arguments in
        // column order; a row whose MOBILE is NULL, for example, yields a profile with a null
        // mobile while the counts come back as the stored ints.
        UserProfile entity = new UserProfile( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatarUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
                cursor.getInt(offset + 4), // memberType
                cursor.getInt(offset + 5), // fansCount
                cursor.getInt(offset + 6) // followCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        // Overwrites every field of an existing profile in place, so a refreshed object keeps no
        // value from before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatarUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMemberType(cursor.getInt(offset + 4));
        entity.setFansCount(cursor.getInt(offset + 5));
        entity.setFollowCount(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserProfile entity, long rowId) {
        // Stores the row id returned by the insert, so an object inserted with a null id holds its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserProfile entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserProfile entity) {
        // Decides between insert and update in save(): a profile with a null id is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
