/*
 * Maps ActiveQuestion objects to rows of the three-column ACTIVE_QUESTION table for greenDAO: id,
 * activityId and content, in that order in Properties, in CREATE TABLE, in the 1-based bind
 * indexes and in the cursor offsets. The id doubles as the SQLite row id, so an entity inserted
 * without one receives the generated value through updateKeyAfterInsert.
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
 * DAO for table "ACTIVE_QUESTION" (greenDAO style). 
 */
public class QuestionsTableDao extends AbstractDao<ActiveQuestion, Long> {

    public static final String TABLENAME = "ACTIVE_QUESTION";

    /**
     * Properties of entity ActiveQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property activityId = new Property(1, long.class, "activityId", false, "ACTIVITY_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }

    public QuestionsTableDao(DaoConfig config) {
        super(config);
    }

    public QuestionsTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ACTIVITY_ID is NOT NULL and bound from a primitive long, so it always holds a value, 0
        // when the entity's field was never set; CONTENT may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVE_QUESTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"ACTIVITY_ID\" INTEGER NOT NULL," + // 1: activityId
                "\"CONTENT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVE_QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActiveQuestion entity) {
        // Cleared first because the statement is reused; an unset id or content stays NULL rather
        // than keeping the previous entity's binding.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.activityId);

        String content = entity.content;
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ActiveQuestion entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, 0 for a plain query; a NULL
        // _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ActiveQuestion readEntity(Cursor cursor, int offset) {
        ActiveQuestion entity = new ActiveQuestion();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ActiveQuestion entity, int offset) {
        // The nullable columns are checked with isNull so a NULL becomes null instead of a 0 from
        // getLong; ACTIVITY_ID is NOT NULL and read directly.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.activityId = cursor.getLong(offset + 1);
        entity.content = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(ActiveQuestion entity, long rowId) {
        // Writes the row id SQLite assigned, for example 7, into the entity so it can be updated
        // or deleted by key afterwards.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ActiveQuestion entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(ActiveQuestion entity) {
        // save() inserts when this is false and updates when it is true.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
