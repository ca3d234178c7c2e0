/*
 * Maps TemplateDownload entities to the three-column TEMPLATE_DOWNLOAD table, with all columns
 * TEXT and keyed by the String ttid. It follows the same bind and read pattern as TemplateDao:
 * bind index = ordinal + 1, and cursor column = offset + ordinal. Unlike there, the key is
 * supplied by the caller rather than generated by SQLite, so inserting leaves the entity
 * unchanged.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.TemplateDownload;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO whose key type is String, taken from ttid.
 */
public class TemplateDownloadDao extends AbstractDao<TemplateDownload, String> {

    public static final String TABLENAME = "TEMPLATE_DOWNLOAD";

    /**
     * Properties of entity TemplateDownload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The text primary key at ordinal 0. Tcid and Downtime are stored as text too, even though
         * Tcid is an int in the Template table.
         */
        public final static Property Ttid = new Property(0, String.class, "ttid", true, "TTID");
        public final static Property Tcid = new Property(1, String.class, "tcid", false, "TCID");
        public final static Property Downtime = new Property(2, String.class, "downtime", false, "DOWNTIME");
    }


    public TemplateDownloadDao(DaoConfig config) {
        super(config);
    }
    
    public TemplateDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TTID is TEXT PRIMARY KEY NOT NULL, so a row with a null ttid, or a second row with the
        // same ttid, is rejected by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_DOWNLOAD\" (" +
                "\"TTID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ttid
                "\"TCID\" TEXT," + // 1: tcid
                "\"DOWNTIME\" TEXT);"); // 2: downtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_DOWNLOAD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateDownload entity) {
        // Clearing keeps a previous entity's value from staying at an index whose field is null
        // here. After clearing, such a parameter is NULL, which for ttid makes the insert fail the
        // NOT NULL rule.
        stmt.clearBindings();
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(1, ttid);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(2, tcid);
        }
 
        String downtime = entity.getDowntime();
        if (downtime != null) {
            stmt.bindString(3, downtime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateDownload entity) {
        // Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement. Keep the two
        // overloads identical.
        stmt.clearBindings();
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(1, ttid);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(2, tcid);
        }
 
        String downtime = entity.getDowntime();
        if (downtime != null) {
            stmt.bindString(3, downtime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the ttid key from the first column of the row, returning null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TemplateDownload readEntity(Cursor cursor, int offset) {
        // Every column is nullable in the mapping, so each one maps NULL to null.
        TemplateDownload entity = new TemplateDownload(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ttid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tcid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // downtime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TemplateDownload entity, int offset) {
        entity.setTtid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTcid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDowntime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TemplateDownload entity, long rowId) {
        // The SQLite rowId is ignored because the key is the caller-set ttid, not the row id. The
        // method returns the entity's existing ttid.
        return entity.getTtid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TemplateDownload entity) {
        if(entity != null) {
            return entity.getTtid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TemplateDownload entity) {
        // False when ttid is null. The entity itself must not be null.
        return entity.getTtid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
