/*
 * Maps UserMusic objects, a nullable Long id and a nullable localPath, to the USER_MUSIC table for
 * greenDAO's AbstractDao, which calls these overrides for inserts, updates, loads and key lookups.
 * Property ordinals, createTable's column order, bind indexes (ordinal plus one) and cursor
 * offsets must match. With a null id on insert, SQLite assigns the rowid and updateKeyAfterInsert
 * sets it on the entity.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.UserMusic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_MUSIC".
 */
public class UserMusicDao extends AbstractDao<UserMusic, Long> {

    public static final String TABLENAME = "USER_MUSIC";

    /**
     * Properties of entity UserMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The field localPath is stored in column LOCAL_PATH; ordinal 1 means bind index 2 and
         * cursor offset 1.
         */
        public final static Property LocalPath = new Property(1, String.class, "localPath", false, "LOCAL_PATH");
    }


    public UserMusicDao(DaoConfig config) {
        super(config);
    }

    public UserMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" aliases SQLite's rowid, so an insert without an id gets the
        // next number. LOCAL_PATH accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_MUSIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCAL_PATH\" TEXT);"); // 1: localPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Every stored row is lost; with ifExists false, execSQL throws if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_MUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserMusic entity) {
        // Because a null localPath is not bound, clearing keeps the previous entity's path off a
        // reused statement and the column gets NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserMusic entity) {
        // Mirrors the DatabaseStatement overload; the two must bind identically.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points to this table's first column in the row, e.g. 1 when one column of another
        // table comes first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserMusic readEntity(Cursor cursor, int offset) {
        // Columns are read in order, and NULL becomes a null field.
        UserMusic entity = new UserMusic(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // localPath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserMusic entity, int offset) {
        // Reloads an existing instance in place rather than returning a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserMusic entity, long rowId) {
        // Puts SQLite's new rowid on the entity so later updates and deletes reach that row, and
        // returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserMusic entity) {
        // A null entity has a null key here rather than causing an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserMusic entity) {
        // A null id means the entity has no row yet; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows updates and refreshes of UserMusic rows through AbstractDao.
        return true;
    }

}
