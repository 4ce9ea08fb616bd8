/*
 * Maps QuestionOption objects to rows of a four-column SQLite table and back for greenDAO. The
 * column order id, questionId, value, isSelected is repeated in the Properties ordinals, the
 * CREATE TABLE columns, the 1-based bind indexes (ordinal plus one) and the cursor offsets, so all
 * four must change together. The id is both the entity key and the row id, so an entity inserted
 * without one gets the id SQLite assigns written back into it.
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
 * DAO for table "QUESTION_OPTION" (greenDAO style). isSelected is stored; reading fills selected with the same value.
 */
public class QuestionOptionsDao extends AbstractDao<QuestionOption, Long> {

    public static final String TABLENAME = "QUESTION_OPTION";

    /**
     * Properties of entity QuestionOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes "_id" the column greenDAO uses for load,
         * update and delete by key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property questionId = new Property(1, long.class, "questionId", false, "QUESTION_ID");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property IsSelected = new Property(3, boolean.class, "isSelected", false, "IS_SELECTED");
    }

    public QuestionOptionsDao(DaoConfig config) {
        super(config);
    }

    public QuestionOptionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_OPTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"QUESTION_ID\" INTEGER NOT NULL," + // 1: questionId
                "\"VALUE\" TEXT," + // 2: value
                "\"IS_SELECTED\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION_OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionOption entity) {
        // The statement is reused between entities, so old bindings are cleared first; a null id
        // or value then goes in as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.id;
        // With no id the _id column stays NULL, and as an INTEGER PRIMARY KEY SQLite fills it with
        // the new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.questionId);

        String value = entity.value;
        if (value != null) {
            stmt.bindString(3, value);
        }
        // Booleans are stored as 1 or 0 because SQLite has no boolean type; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(4, entity.isSelected ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionOption entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QuestionOption readEntity(Cursor cursor, int offset) {
        QuestionOption entity = new QuestionOption();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QuestionOption entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.questionId = cursor.getLong(offset + 1);
        entity.value = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.isSelected = cursor.getShort(offset + 3) != 0;
        entity.selected = entity.isSelected;
    }

    @Override
    protected final Long updateKeyAfterInsert(QuestionOption entity, long rowId) {
        // Called after an insert with the row id SQLite returned, so the caller's object carries
        // its new key (for example 42) and later updates hit the same row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(QuestionOption entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(QuestionOption entity) {
        // greenDAO's save() uses this to choose between update (id present) and insert (id null).
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because updateKeyAfterInsert and the three-argument readEntity write into an
        // existing entity.
        return true;
    }
}
