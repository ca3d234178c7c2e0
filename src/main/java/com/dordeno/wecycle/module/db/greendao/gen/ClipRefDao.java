/*
 * Maps ClipRef objects to rows of the CLIP_REF table, one row per pair of a prjId and a clipId
 * under an auto-assigned _id. createTable defines the columns and Properties gives their ordinals.
 * bindValues writes an entity into a statement in that order, and readKey and the readEntity
 * methods read a cursor row back from the same positions. After an insert, the new row id is
 * stored on the entity so later updates and deletes can find the row by key.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.ClipRef;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLIP_REF".
 */
public class ClipRefDao extends AbstractDao<ClipRef, Long> {

    public static final String TABLENAME = "CLIP_REF";

    /**
     * Properties of entity ClipRef.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable, the bind indexes (ordinal
         * plus one) and the cursor offsets in readEntity, so a change to one must be made in all
         * of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PrjId = new Property(1, long.class, "prjId", false, "PRJ_ID");
        public final static Property ClipId = new Property(2, long.class, "clipId", false, "CLIP_ID");
    }


    public ClipRefDao(DaoConfig config) {
        super(config);
    }

    public ClipRefDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is an INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it
        // in when the insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CLIP_REF\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRJ_ID\" INTEGER NOT NULL ," + // 1: prjId
                "\"CLIP_ID\" INTEGER NOT NULL);"); // 2: clipId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLIP_REF\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClipRef entity) {
        // The statement is reused across entities, so old values are cleared first; a slot left
        // unbound then inserts NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns the next row id, which
        // updateKeyAfterInsert then copies onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPrjId());
        stmt.bindLong(3, entity.getClipId());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android statement type; the two must
     * stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClipRef entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPrjId());
        stmt.bindLong(3, entity.getClipId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 3, id comes from
        // column 3 and clipId from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ClipRef readEntity(Cursor cursor, int offset) {
        ClipRef entity = new ClipRef(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // prjId
            cursor.getLong(offset + 2) // clipId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClipRef entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPrjId(cursor.getLong(offset + 1));
        entity.setClipId(cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(ClipRef entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ClipRef entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClipRef entity) {
        // The entity must not be null here, whereas getKey returns null for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
