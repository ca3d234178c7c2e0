/*
 * Maps Template entities to and from rows of the TEMPLATE SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity's 32
 * fields into statement parameters 1 to 32. The two readEntity methods and readKey read them back
 * from a cursor starting at a caller-given offset. The Properties ordinals, the CREATE TABLE
 * column order, the bind indexes (ordinal + 1) and the cursor columns (offset + ordinal) must all
 * stay in step, so adding or moving a field means changing every one of them together. A null id
 * marks an entity not yet stored; after insert, updateKeyAfterInsert copies the SQLite row id into
 * it.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.Template;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO keyed by the entity's nullable Long id, which lives in the "_id" column.
 */
public class TemplateDao extends AbstractDao<Template, Long> {

    /**
     * Same table name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "TEMPLATE";

    /**
     * Properties of entity Template.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true primary-key flag make this the key column. Every other ordinal
         * here equals its cursor offset from the row start, and is one less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Ver = new Property(2, int.class, "ver", false, "VER");
        public final static Property Orderno = new Property(3, int.class, "orderno", false, "ORDERNO");
        public final static Property Tcid = new Property(4, int.class, "tcid", false, "TCID");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Intro = new Property(6, String.class, "intro", false, "INTRO");
        public final static Property Lang = new Property(7, String.class, "lang", false, "LANG");
        public final static Property Country = new Property(8, String.class, "country", false, "COUNTRY");
        public final static Property Previewurl = new Property(9, String.class, "previewurl", false, "PREVIEWURL");
        public final static Property Previewtype = new Property(10, int.class, "previewtype", false, "PREVIEWTYPE");
        public final static Property Publishtime = new Property(11, String.class, "publishtime", false, "PUBLISHTIME");
        public final static Property Expiretime = new Property(12, String.class, "expiretime", false, "EXPIRETIME");
        public final static Property Filesize = new Property(13, int.class, "filesize", false, "FILESIZE");
        public final static Property Appminver = new Property(14, String.class, "appminver", false, "APPMINVER");
        public final static Property Downurl = new Property(15, String.class, "downurl", false, "DOWNURL");
        public final static Property Scene = new Property(16, String.class, "scene", false, "SCENE");
        public final static Property Scenecode = new Property(17, int.class, "scenecode", false, "SCENECODE");
        public final static Property Author = new Property(18, String.class, "author", false, "AUTHOR");
        /**
         * Camel-case field names map to upper-case underscore column names, as with infoMark and
         * INFO_MARK.
         */
        public final static Property InfoMark = new Property(19, int.class, "infoMark", false, "INFO_MARK");
        public final static Property DownFlag = new Property(20, int.class, "downFlag", false, "DOWN_FLAG");
        public final static Property DelFlag = new Property(21, int.class, "delFlag", false, "DEL_FLAG");
        public final static Property AppFlag = new Property(22, int.class, "appFlag", false, "APP_FLAG");
        /**
         * Updatetime is the only non-key field held as long, so it is bound and read with the long
         * calls rather than int.
         */
        public final static Property Updatetime = new Property(23, long.class, "updatetime", false, "UPDATETIME");
        public final static Property FilePath = new Property(24, String.class, "filePath", false, "FILE_PATH");
        public final static Property FromType = new Property(25, int.class, "fromType", false, "FROM_TYPE");
        public final static Property LayoutFlag = new Property(26, int.class, "layoutFlag", false, "LAYOUT_FLAG");
        public final static Property ExtInfo = new Property(27, String.class, "extInfo", false, "EXT_INFO");
        public final static Property ConfigureCount = new Property(28, int.class, "configureCount", false, "CONFIGURE_COUNT");
        /**
         * The boolean field has no SQLite type of its own; it is stored in an INTEGER column as 1
         * or 0.
         */
        public final static Property NeedDownload = new Property(29, boolean.class, "needDownload", false, "NEED_DOWNLOAD");
        public final static Property CatagoryID = new Property(30, int.class, "catagoryID", false, "CATAGORY_ID");
        public final static Property State = new Property(31, int.class, "state", false, "STATE");
    }


    /**
     * Constructor without a session, passing only the table configuration to AbstractDao.
     */
    public TemplateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor that also hands the owning DaoSession to AbstractDao.
     */
    public TemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "TEMPLATE", so running it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY without NOT NULL, which in SQLite makes it the row id:
        // inserting NULL there gets a new id assigned. Columns for primitive fields are NOT NULL
        // because they always get a value, while String fields map to nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"VER\" INTEGER NOT NULL ," + // 2: ver
                "\"ORDERNO\" INTEGER NOT NULL ," + // 3: orderno
                "\"TCID\" INTEGER NOT NULL ," + // 4: tcid
                "\"ICON\" TEXT," + // 5: icon
                "\"INTRO\" TEXT," + // 6: intro
                "\"LANG\" TEXT," + // 7: lang
                "\"COUNTRY\" TEXT," + // 8: country
                "\"PREVIEWURL\" TEXT," + // 9: previewurl
                "\"PREVIEWTYPE\" INTEGER NOT NULL ," + // 10: previewtype
                "\"PUBLISHTIME\" TEXT," + // 11: publishtime
                "\"EXPIRETIME\" TEXT," + // 12: expiretime
                "\"FILESIZE\" INTEGER NOT NULL ," + // 13: filesize
                "\"APPMINVER\" TEXT," + // 14: appminver
                "\"DOWNURL\" TEXT," + // 15: downurl
                "\"SCENE\" TEXT," + // 16: scene
                "\"SCENECODE\" INTEGER NOT NULL ," + // 17: scenecode
                "\"AUTHOR\" TEXT," + // 18: author
                "\"INFO_MARK\" INTEGER NOT NULL ," + // 19: infoMark
                "\"DOWN_FLAG\" INTEGER NOT NULL ," + // 20: downFlag
                "\"DEL_FLAG\" INTEGER NOT NULL ," + // 21: delFlag
                "\"APP_FLAG\" INTEGER NOT NULL ," + // 22: appFlag
                "\"UPDATETIME\" INTEGER NOT NULL ," + // 23: updatetime
                "\"FILE_PATH\" TEXT," + // 24: filePath
                "\"FROM_TYPE\" INTEGER NOT NULL ," + // 25: fromType
                "\"LAYOUT_FLAG\" INTEGER NOT NULL ," + // 26: layoutFlag
                "\"EXT_INFO\" TEXT," + // 27: extInfo
                "\"CONFIGURE_COUNT\" INTEGER NOT NULL ," + // 28: configureCount
                "\"NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 29: needDownload
                "\"CATAGORY_ID\" INTEGER NOT NULL ," + // 30: catagoryID
                "\"STATE\" INTEGER NOT NULL );"); // 31: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Template entity) {
        // Statements are reused across entities, and null fields below skip their bind. Without
        // clearing, a null title would keep the previous entity's title; after clearBindings an
        // unbound parameter is NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable String follows the same pattern: bind when non-null, otherwise leave the
        // cleared NULL in place.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Primitive int fields cannot be null, so they are always bound. For example, ver 3 is
        // bound as 3L at index 3, matching ordinal 2.
        stmt.bindLong(3, entity.getVer());
        stmt.bindLong(4, entity.getOrderno());
        stmt.bindLong(5, entity.getTcid());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(8, lang);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(9, country);
        }
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(10, previewurl);
        }
        stmt.bindLong(11, entity.getPreviewtype());
 
        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(12, publishtime);
        }
 
        String expiretime = entity.getExpiretime();
        if (expiretime != null) {
            stmt.bindString(13, expiretime);
        }
        stmt.bindLong(14, entity.getFilesize());
 
        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(15, appminver);
        }
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(16, downurl);
        }
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(17, scene);
        }
        stmt.bindLong(18, entity.getScenecode());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(19, author);
        }
        stmt.bindLong(20, entity.getInfoMark());
        stmt.bindLong(21, entity.getDownFlag());
        stmt.bindLong(22, entity.getDelFlag());
        stmt.bindLong(23, entity.getAppFlag());
        stmt.bindLong(24, entity.getUpdatetime());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(25, filePath);
        }
        stmt.bindLong(26, entity.getFromType());
        stmt.bindLong(27, entity.getLayoutFlag());
 
        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(28, extInfo);
        }
        stmt.bindLong(29, entity.getConfigureCount());
        // The boolean is stored as 1L for true and 0L for false. readEntity turns it back with
        // getShort != 0.
        stmt.bindLong(30, entity.getNeedDownload() ? 1L: 0L);
        stmt.bindLong(31, entity.getCatagoryID());
        stmt.bindLong(32, entity.getState());
    }

    /**
     * Same bindings as the DatabaseStatement overload, here for a raw Android SQLiteStatement.
     * Index and null rules must match that overload exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Template entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getVer());
        stmt.bindLong(4, entity.getOrderno());
        stmt.bindLong(5, entity.getTcid());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(8, lang);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(9, country);
        }
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(10, previewurl);
        }
        stmt.bindLong(11, entity.getPreviewtype());
 
        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(12, publishtime);
        }
 
        String expiretime = entity.getExpiretime();
        if (expiretime != null) {
            stmt.bindString(13, expiretime);
        }
        stmt.bindLong(14, entity.getFilesize());
 
        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(15, appminver);
        }
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(16, downurl);
        }
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(17, scene);
        }
        stmt.bindLong(18, entity.getScenecode());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(19, author);
        }
        stmt.bindLong(20, entity.getInfoMark());
        stmt.bindLong(21, entity.getDownFlag());
        stmt.bindLong(22, entity.getDelFlag());
        stmt.bindLong(23, entity.getAppFlag());
        stmt.bindLong(24, entity.getUpdatetime());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(25, filePath);
        }
        stmt.bindLong(26, entity.getFromType());
        stmt.bindLong(27, entity.getLayoutFlag());
 
        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(28, extInfo);
        }
        stmt.bindLong(29, entity.getConfigureCount());
        stmt.bindLong(30, entity.getNeedDownload() ? 1L: 0L);
        stmt.bindLong(31, entity.getCatagoryID());
        stmt.bindLong(32, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits at offset + 0. A NULL _id
        // yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Template readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow Template's constructor order, which here equals the
        // column order. With offset 5, for instance, title comes from cursor column 6 and state
        // from column 36. NOT NULL int columns are read without an isNull check, while TEXT
        // columns and the id map NULL to null.
        Template entity = new Template(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // ver
            cursor.getInt(offset + 3), // orderno
            cursor.getInt(offset + 4), // tcid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // intro
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lang
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // country
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // previewurl
            cursor.getInt(offset + 10), // previewtype
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // publishtime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // expiretime
            cursor.getInt(offset + 13), // filesize
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // appminver
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // downurl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // scene
            cursor.getInt(offset + 17), // scenecode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // author
            cursor.getInt(offset + 19), // infoMark
            cursor.getInt(offset + 20), // downFlag
            cursor.getInt(offset + 21), // delFlag
            cursor.getInt(offset + 22), // appFlag
            cursor.getLong(offset + 23), // updatetime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // filePath
            cursor.getInt(offset + 25), // fromType
            cursor.getInt(offset + 26), // layoutFlag
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // extInfo
            cursor.getInt(offset + 28), // configureCount
            cursor.getShort(offset + 29) != 0, // needDownload
            cursor.getInt(offset + 30), // catagoryID
            cursor.getInt(offset + 31) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Template entity, int offset) {
        // Fills an existing instance instead of creating one, so the caller keeps the same object
        // reference with every field replaced from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVer(cursor.getInt(offset + 2));
        entity.setOrderno(cursor.getInt(offset + 3));
        entity.setTcid(cursor.getInt(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntro(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLang(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCountry(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPreviewurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPreviewtype(cursor.getInt(offset + 10));
        entity.setPublishtime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExpiretime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFilesize(cursor.getInt(offset + 13));
        entity.setAppminver(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDownurl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setScene(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setScenecode(cursor.getInt(offset + 17));
        entity.setAuthor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInfoMark(cursor.getInt(offset + 19));
        entity.setDownFlag(cursor.getInt(offset + 20));
        entity.setDelFlag(cursor.getInt(offset + 21));
        entity.setAppFlag(cursor.getInt(offset + 22));
        // Read with getLong, matching the long bind, so large timestamps are not cut to int.
        entity.setUpdatetime(cursor.getLong(offset + 23));
        entity.setFilePath(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFromType(cursor.getInt(offset + 25));
        entity.setLayoutFlag(cursor.getInt(offset + 26));
        entity.setExtInfo(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setConfigureCount(cursor.getInt(offset + 28));
        entity.setNeedDownload(cursor.getShort(offset + 29) != 0);
        entity.setCatagoryID(cursor.getInt(offset + 30));
        entity.setState(cursor.getInt(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Template entity, long rowId) {
        // Because "_id" is INTEGER PRIMARY KEY, the insert's row id equals the new _id. Storing it
        // on the entity makes a later update or delete find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Template entity) {
        // Null-tolerant: a null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Template entity) {
        // True only when the entity has an id. Unlike getKey, this method calls entity.getId()
        // directly, so the entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that Template rows may be changed in place.
        return true;
    }
    
}
