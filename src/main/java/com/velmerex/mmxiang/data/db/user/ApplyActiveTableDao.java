/*
 * Maps ApplyActive drafts to and from the APPLY_ACTIVE table using greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues turns an entity into statement
 * arguments, readEntity turns a cursor row back into an entity, and the key methods tie the _id
 * column to the entity's id. Both directions call syncAliases, so whichever name of a pair a
 * caller set is written, and after a read both names hold the value. Column positions are shared
 * by Properties, the CREATE TABLE order, bindValues and readEntity, so adding a column means
 * changing all four together.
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

/**
 * DAO for table "APPLY_ACTIVE" (greenDAO style). Each column holds one pair of ApplyActive names (activityId/activeId, birthday/birthDate, ...); the Properties
 * ActiveId/activityId and UserId/userId are the same columns under both spellings the callers use.
 */
public class ApplyActiveTableDao extends AbstractDao<ApplyActive, Long> {

    public static final String TABLENAME = "APPLY_ACTIVE";

    /**
     * Properties of entity ApplyActive.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties extends PropertyAliases {
        /**
         * The ordinal is the 0-based column position in the table and the cursor; bindValues uses
         * the ordinal plus one because statement slots start at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Extending PropertyAliases lets UserId and ActiveId name its fields unqualified; Java
         * initializes the superclass first, so both are already set when copied.
         */
        public final static Property UserId = userId;
        /**
         * ActiveId maps to ACTIVITY_ID; the entity's activeId field has no column of its own and
         * reaches the table only through syncAliases.
         */
        public final static Property ActiveId = activityId;
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
        /**
         * This and the later text Properties carry only the first name of each pair; birthDate,
         * idCard, household, schoolName and the other second names have no Property, so queries
         * cannot use those names.
         */
        public final static Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Nation = new Property(6, String.class, "nation", false, "NATION");
        public final static Property Height = new Property(7, float.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(8, float.class, "weight", false, "WEIGHT");
        public final static Property IdNumber = new Property(9, String.class, "idNumber", false, "ID_NUMBER");
        public final static Property CensusRegister = new Property(10, String.class, "censusRegister", false, "CENSUS_REGISTER");
        public final static Property School = new Property(11, String.class, "school", false, "SCHOOL");
        public final static Property ContactAddress = new Property(12, String.class, "contactAddress", false, "CONTACT_ADDRESS");
        public final static Property ContactPhone = new Property(13, String.class, "contactPhone", false, "CONTACT_PHONE");
        public final static Property ContactEmail = new Property(14, String.class, "contactEmail", false, "CONTACT_EMAIL");
        public final static Property ParentName = new Property(15, String.class, "parentName", false, "PARENT_NAME");
        public final static Property ActingExperience = new Property(16, String.class, "actingExperience", false, "ACTING_EXPERIENCE");
        public final static Property Careers = new Property(17, String.class, "careers", false, "CAREERS");
        public final static Property Code = new Property(18, String.class, "code", false, "CODE");
        public final static Property AvatarPath = new Property(19, String.class, "avatarPath", false, "AVATAR_PATH");
        public final static Property VideoUrl = new Property(20, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property VideoPictureUrl = new Property(21, String.class, "videoPictureUrl", false, "VIDEO_PICTURE_URL");
        public final static Property VideoTitle = new Property(22, String.class, "videoTitle", false, "VIDEO_TITLE");
        public final static Property VideoDuration = new Property(23, long.class, "videoDuration", false, "VIDEO_DURATION");
    }

    /**
     * The same columns under the other spelling callers use. Properties.UserId/ActiveId are these
     * very objects, since greenDAO's query builder accepts only the DAO's own Property instances.
     */
    public static class PropertyAliases {
        /**
         * Ordinals 1 and 2 fill the gap between Id and Name in Properties; these are the only
         * definitions of the two columns.
         */
        public final static Property userId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property activityId = new Property(2, long.class, "activityId", false, "ACTIVITY_ID");
    }

    public ApplyActiveTableDao(DaoConfig config) {
        super(config);
    }

    public ApplyActiveTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call passes on a database that already has the table;
        // OpenHelper.onCreate passes false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL marks exactly the primitive fields (userId, activityId, gender, height, weight,
        // videoDuration); bindValues always binds those and readEntity reads them without isNull
        // checks.
        db.execSQL("CREATE TABLE " + constraint + "\"APPLY_ACTIVE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL," + // 1: userId
                "\"ACTIVITY_ID\" INTEGER NOT NULL," + // 2: activityId
                "\"NAME\" TEXT," + // 3: name
                "\"GENDER\" INTEGER NOT NULL," + // 4: gender
                "\"BIRTHDAY\" TEXT," + // 5: birthday
                "\"NATION\" TEXT," + // 6: nation
                "\"HEIGHT\" REAL NOT NULL," + // 7: height
                "\"WEIGHT\" REAL NOT NULL," + // 8: weight
                "\"ID_NUMBER\" TEXT," + // 9: idNumber
                "\"CENSUS_REGISTER\" TEXT," + // 10: censusRegister
                "\"SCHOOL\" TEXT," + // 11: school
                "\"CONTACT_ADDRESS\" TEXT," + // 12: contactAddress
                "\"CONTACT_PHONE\" TEXT," + // 13: contactPhone
                "\"CONTACT_EMAIL\" TEXT," + // 14: contactEmail
                "\"PARENT_NAME\" TEXT," + // 15: parentName
                "\"ACTING_EXPERIENCE\" TEXT," + // 16: actingExperience
                "\"CAREERS\" TEXT," + // 17: careers
                "\"CODE\" TEXT," + // 18: code
                "\"AVATAR_PATH\" TEXT," + // 19: avatarPath
                "\"VIDEO_URL\" TEXT," + // 20: videoUrl
                "\"VIDEO_PICTURE_URL\" TEXT," + // 21: videoPictureUrl
                "\"VIDEO_TITLE\" TEXT," + // 22: videoTitle
                "\"VIDEO_DURATION\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an SQL
        // error; DevOpenHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLY_ACTIVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApplyActive entity) {
        // The statement can be reused, and a null field skips its bind, so without clearing, the
        // previous entity's value in that slot would be written instead of NULL.
        stmt.clearBindings();
        // Must come before any field is read. For example, activeId 7 with activityId 0 makes
        // activityId 7, so slot 3 gets 7; with activeId 0, activityId keeps its own value.
        entity.syncAliases();

        Long id = entity.id;
        // A null id leaves slot 1 NULL, so SQLite picks a new rowid on insert, and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound every time, so an unset userId or activityId is stored as 0,
        // which NOT NULL accepts.
        stmt.bindLong(2, entity.userId);
        stmt.bindLong(3, entity.activityId);

        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.gender);

        String birthday = entity.birthday;
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }

        String nation = entity.nation;
        if (nation != null) {
            stmt.bindString(7, nation);
        }
        // height and weight are floats widened to double for binding; readEntity narrows them back
        // with getFloat.
        stmt.bindDouble(8, entity.height);
        stmt.bindDouble(9, entity.weight);

        String idNumber = entity.idNumber;
        if (idNumber != null) {
            stmt.bindString(10, idNumber);
        }

        String censusRegister = entity.censusRegister;
        if (censusRegister != null) {
            stmt.bindString(11, censusRegister);
        }

        String school = entity.school;
        if (school != null) {
            stmt.bindString(12, school);
        }

        String contactAddress = entity.contactAddress;
        if (contactAddress != null) {
            stmt.bindString(13, contactAddress);
        }

        String contactPhone = entity.contactPhone;
        if (contactPhone != null) {
            stmt.bindString(14, contactPhone);
        }

        String contactEmail = entity.contactEmail;
        if (contactEmail != null) {
            stmt.bindString(15, contactEmail);
        }

        String parentName = entity.parentName;
        if (parentName != null) {
            stmt.bindString(16, parentName);
        }

        String actingExperience = entity.actingExperience;
        if (actingExperience != null) {
            stmt.bindString(17, actingExperience);
        }

        String careers = entity.careers;
        if (careers != null) {
            stmt.bindString(18, careers);
        }

        String code = entity.code;
        if (code != null) {
            stmt.bindString(19, code);
        }

        String avatarPath = entity.avatarPath;
        if (avatarPath != null) {
            stmt.bindString(20, avatarPath);
        }

        String videoUrl = entity.videoUrl;
        if (videoUrl != null) {
            stmt.bindString(21, videoUrl);
        }

        String videoPictureUrl = entity.videoPictureUrl;
        if (videoPictureUrl != null) {
            stmt.bindString(22, videoPictureUrl);
        }

        String videoTitle = entity.videoTitle;
        if (videoTitle != null) {
            stmt.bindString(23, videoTitle);
        }
        // Slot 24 pairs with ordinal 23, the last column.
        stmt.bindLong(24, entity.videoDuration);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApplyActive entity) {
        // Wraps the raw SQLiteStatement so both statement types share one binding path, including
        // the alias sync.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so every read adds it;
        // _id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ApplyActive readEntity(Cursor cursor, int offset) {
        ApplyActive entity = new ApplyActive();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ApplyActive entity, int offset) {
        // Text columns check isNull and map NULL to a null field; primitive columns skip the check
        // because the schema forbids NULL there.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userId = cursor.getLong(offset + 1);
        entity.activityId = cursor.getLong(offset + 2);
        entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.gender = cursor.getInt(offset + 4);
        entity.birthday = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.nation = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.height = cursor.getFloat(offset + 7);
        entity.weight = cursor.getFloat(offset + 8);
        entity.idNumber = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.censusRegister = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.school = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.contactAddress = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.contactPhone = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.contactEmail = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.parentName = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.actingExperience = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.careers = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.code = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.avatarPath = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.videoUrl = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.videoPictureUrl = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.videoTitle = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.videoDuration = cursor.getLong(offset + 23);
        // Fills the second name of each pair. For a fresh entity from readEntity(cursor, offset),
        // activeId is 0 and ACTIVITY_ID 7 makes activeId 7; a null birthday takes birthDate, which
        // is also null, so both stay null.
        entity.syncAliases();
    }

    @Override
    protected final Long updateKeyAfterInsert(ApplyActive entity, long rowId) {
        // Stores the rowid SQLite assigned, so a later save of the same object updates that row
        // instead of inserting another.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ApplyActive entity) {
        // A null entity gives a null key here, while hasKey reads entity.id directly and throws on
        // null.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(ApplyActive entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates are allowed, so a draft can be saved again and again under the same id.
        return true;
    }
}
