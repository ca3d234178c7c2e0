/*
 * Maps TemplateScene objects to rows of the TEMPLATE_SCENE SQLite table for greenDAO's
 * AbstractDao, which calls the overrides here for every insert, update, load and key lookup.
 * Column order is the shared contract: the Properties ordinals 0 to 9, the column list in
 * createTable, the bind indexes 1 to 10 and the cursor offsets +0 to +9 must all line up. A column
 * added or moved has to change in all four places. The key is the nullable Long id stored in
 * "_id"; when it is null on insert, SQLite assigns a row id and updateKeyAfterInsert writes it
 * back.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.TemplateScene;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_SCENE".
 */
public class TemplateSceneDao extends AbstractDao<TemplateScene, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TEMPLATE_SCENE";

    /**
     * Properties of entity TemplateScene.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, entity field name, primary-key flag and column name.
         * The ordinal is the column's position in createTable and its cursor offset in readEntity.
         * Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive type such as long here, or int for Orderno and Newcount, pairs with a NOT
         * NULL column, so these fields are bound and read without null checks.
         */
        public final static Property Scenecode = new Property(1, long.class, "scenecode", false, "SCENECODE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Intro = new Property(3, String.class, "intro", false, "INTRO");
        public final static Property Orderno = new Property(4, int.class, "orderno", false, "ORDERNO");
        public final static Property Newcount = new Property(5, int.class, "newcount", false, "NEWCOUNT");
        public final static Property Tcid = new Property(6, String.class, "tcid", false, "TCID");
        public final static Property Color = new Property(7, String.class, "color", false, "COLOR");
        public final static Property Icon = new Property(8, String.class, "icon", false, "ICON");
        public final static Property SubTcid = new Property(9, String.class, "subTcid", false, "SUB_TCID");
    }


    public TemplateSceneDao(DaoConfig config) {
        super(config);
    }

    public TemplateSceneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on an existing table does nothing; with false, SQLite
        // raises an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the column SQLite's rowid, so a row inserted without an
        // id gets the next free rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_SCENE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SCENECODE\" INTEGER NOT NULL ," + // 1: scenecode
                "\"TITLE\" TEXT," + // 2: title
                "\"INTRO\" TEXT," + // 3: intro
                "\"ORDERNO\" INTEGER NOT NULL ," + // 4: orderno
                "\"NEWCOUNT\" INTEGER NOT NULL ," + // 5: newcount
                "\"TCID\" TEXT," + // 6: tcid
                "\"COLOR\" TEXT," + // 7: color
                "\"ICON\" TEXT," + // 8: icon
                "\"SUB_TCID\" TEXT);"); // 9: subTcid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes all stored rows; with ifExists false, a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_SCENE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateScene entity) {
        // The statement is reused for many entities and null fields skip their bind. Without
        // clearing, an entity with a null title would be written with the previous entity's title,
        // for example "x", instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The bind index is the property ordinal plus one, because SQL parameters count from
            // 1: id is ordinal 0 and index 1, subTcid is ordinal 9 and index 10.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScenecode());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }
        stmt.bindLong(5, entity.getOrderno());
        stmt.bindLong(6, entity.getNewcount());
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(7, tcid);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(8, color);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(9, icon);
        }
 
        String subTcid = entity.getSubTcid();
        if (subTcid != null) {
            stmt.bindString(10, subTcid);
        }
    }

    /**
     * Binds the same values to the same indexes as the DatabaseStatement overload; the two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateScene entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScenecode());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }
        stmt.bindLong(5, entity.getOrderno());
        stmt.bindLong(6, entity.getNewcount());
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(7, tcid);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(8, color);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(9, icon);
        }
 
        String subTcid = entity.getSubTcid();
        if (subTcid != null) {
            stmt.bindString(10, subTcid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row. With offset 3 (three other
        // columns first, as in a join), the id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TemplateScene readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; NULL text columns become null, and the three NOT NULL
        // integer columns are read directly.
        TemplateScene entity = new TemplateScene(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // scenecode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // intro
            cursor.getInt(offset + 4), // orderno
            cursor.getInt(offset + 5), // newcount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tcid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // color
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // icon
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // subTcid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemplateScene entity, int offset) {
        // Overwrites every field of an existing instance from the row, so an entity can be
        // reloaded in place instead of replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScenecode(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderno(cursor.getInt(offset + 4));
        entity.setNewcount(cursor.getInt(offset + 5));
        entity.setTcid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIcon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSubTcid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(TemplateScene entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it lets later update, delete and
        // refresh find the row, and it is returned as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateScene entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateScene entity) {
        // Expects a non-null entity, unlike getKey; a null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows and refresh entities of this type.
        return true;
    }

}
