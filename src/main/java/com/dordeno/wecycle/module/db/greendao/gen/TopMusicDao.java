/*
 * Maps TopMusic objects, made of a nullable Long id and a nullable path, to the two-column
 * TOP_MUSIC table for greenDAO's AbstractDao, which calls these overrides for inserts, updates,
 * loads and key lookups. Property ordinals, the column order in createTable, bind indexes (ordinal
 * plus one) and cursor offsets must stay aligned. An entity saved with a null id gets SQLite's new
 * rowid written back by updateKeyAfterInsert.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.TopMusic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOP_MUSIC".
 */
public class TopMusicDao extends AbstractDao<TopMusic, Long> {

    public static final String TABLENAME = "TOP_MUSIC";

    /**
     * Properties of entity TopMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id" and the first cursor column; Path, ordinal 1, is
         * column "PATH", bind index 2 and cursor offset 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
    }


    public TopMusicDao(DaoConfig config) {
        super(config);
    }

    public TopMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the id SQLite's rowid, so an insert without an id
        // receives the next one. PATH has no NOT NULL, matching the null checks below.
        db.execSQL("CREATE TABLE " + constraint + "\"TOP_MUSIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PATH\" TEXT);"); // 1: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; all rows
        // are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOP_MUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopMusic entity) {
        // Clearing first matters because a null field skips its bind: a reused statement would
        // otherwise keep the previous entity's path.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TopMusic entity) {
        // Must bind exactly as the DatabaseStatement overload above does.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this table in the cursor row, for example 2 when two
        // columns of another table come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TopMusic readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field rather than 0 or an empty string.
        TopMusic entity = new TopMusic(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // path
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TopMusic entity, int offset) {
        // Fills an existing instance from the row, so the same object is reloaded in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(TopMusic entity, long rowId) {
        // rowId comes from SQLite after the insert; writing it into the entity lets later update
        // and delete find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TopMusic entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TopMusic entity) {
        // A null id marks an entity that has no row yet; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows AbstractDao to update and refresh TopMusic rows.
        return true;
    }

}
