/*
 * Maps Project objects to the 21-column PROJECT table. createTable, Properties, the two bindValues
 * overloads and the two readEntity methods all walk the columns in the same order, so ordinal n is
 * bind index n + 1 and cursor column offset + n. Unlike the other DAOs, the entity keeps its id as
 * a primitive long while greenDAO sees the key as a String. readKey, getKey and
 * updateKeyAfterInsert therefore convert with String.valueOf, and an id of 0 or below counts as
 * having no key. The int fields map to NOT NULL columns and are always bound, while TEXT columns
 * are bound only when non-null.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.Project;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROJECT". The key is the row id as a String; an id of 0 means no row yet, so
 * inserting such a project leaves _id unbound and SQLite assigns the next row id.
 */
public class ProjectDao extends AbstractDao<Project, String> {

    public static final String TABLENAME = "PROJECT";

    /**
     * Properties of entity Project.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key type is String although the column is INTEGER; lookups by key therefore use the
         * decimal text of the row id, such as "42" for row 42, which is the form getKey produces.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property ExportUrl = new Property(3, String.class, "exportUrl", false, "EXPORT_URL");
        /**
         * The int properties map to INTEGER NOT NULL columns and are read back with getInt, so
         * only values within the int range return unchanged.
         */
        public final static Property ClipCount = new Property(4, int.class, "clipCount", false, "CLIP_COUNT");
        public final static Property Duration = new Property(5, int.class, "duration", false, "DURATION");
        public final static Property Thumbnail = new Property(6, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Version = new Property(7, String.class, "version", false, "VERSION");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(9, String.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property IsDeleted = new Property(10, int.class, "isDeleted", false, "IS_DELETED");
        public final static Property StreamWitth = new Property(11, int.class, "streamWitth", false, "STREAM_WITTH");
        public final static Property StreamHeight = new Property(12, int.class, "streamHeight", false, "STREAM_HEIGHT");
        public final static Property EditCode = new Property(13, int.class, "editCode", false, "EDIT_CODE");
        public final static Property VideoDesc = new Property(14, String.class, "videoDesc", false, "VIDEO_DESC");
        public final static Property Extras = new Property(15, String.class, "extras", false, "EXTRAS");
        public final static Property IsModified = new Property(16, int.class, "isModified", false, "IS_MODIFIED");
        public final static Property MusicInfo = new Property(17, String.class, "musicInfo", false, "MUSIC_INFO");
        public final static Property CoverTime = new Property(18, int.class, "coverTime", false, "COVER_TIME");
        public final static Property MusicPath = new Property(19, String.class, "musicPath", false, "MUSIC_PATH");
        public final static Property Templates = new Property(20, String.class, "templates", false, "TEMPLATES");
    }


    public ProjectDao(DaoConfig config) {
        super(config);
    }

    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so it is the table's row id and is never NULL once a row
        // exists; readKey and both readEntity methods read it without a NULL check.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"EXPORT_URL\" TEXT," + // 3: exportUrl
                "\"CLIP_COUNT\" INTEGER NOT NULL ," + // 4: clipCount
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"THUMBNAIL\" TEXT," + // 6: thumbnail
                "\"VERSION\" TEXT," + // 7: version
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"MODIFY_TIME\" TEXT," + // 9: modifyTime
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 10: isDeleted
                "\"STREAM_WITTH\" INTEGER NOT NULL ," + // 11: streamWitth
                "\"STREAM_HEIGHT\" INTEGER NOT NULL ," + // 12: streamHeight
                "\"EDIT_CODE\" INTEGER NOT NULL ," + // 13: editCode
                "\"VIDEO_DESC\" TEXT," + // 14: videoDesc
                "\"EXTRAS\" TEXT," + // 15: extras
                "\"IS_MODIFIED\" INTEGER NOT NULL ," + // 16: isModified
                "\"MUSIC_INFO\" TEXT," + // 17: musicInfo
                "\"COVER_TIME\" INTEGER NOT NULL ," + // 18: coverTime
                "\"MUSIC_PATH\" TEXT," + // 19: musicPath
                "\"TEMPLATES\" TEXT);"); // 20: templates
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Project entity) {
        // Clearing matters because null text fields and an id of 0 or below skip their slots;
        // without it those slots would keep the values bound for the previous project on this
        // reused statement.
        stmt.clearBindings();
 
        // getId returns a primitive long, so there is no null case to test, only the sign.
        long id = entity.getId();
        // Negative ids are treated like 0: slot 1 stays NULL and the insert gets a fresh row id.
        // For example, id 0 leaves _id unbound, SQLite assigns row 5, and updateKeyAfterInsert
        // sets 5 on the entity.
        if (id > 0) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String exportUrl = entity.getExportUrl();
        if (exportUrl != null) {
            stmt.bindString(4, exportUrl);
        }
        // Primitive int fields can never be null and match NOT NULL columns, so they are bound
        // unconditionally, as are slots 11 to 14, 17 and 19 below.
        stmt.bindLong(5, entity.getClipCount());
        stmt.bindLong(6, entity.getDuration());
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(7, thumbnail);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(10, modifyTime);
        }
        // Slots 11 to 14 are IS_DELETED, STREAM_WITTH, STREAM_HEIGHT and EDIT_CODE, bound in
        // column order.
        stmt.bindLong(11, entity.getIsDeleted());
        stmt.bindLong(12, entity.getStreamWitth());
        stmt.bindLong(13, entity.getStreamHeight());
        stmt.bindLong(14, entity.getEditCode());
 
        String videoDesc = entity.getVideoDesc();
        if (videoDesc != null) {
            stmt.bindString(15, videoDesc);
        }
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(16, extras);
        }
        stmt.bindLong(17, entity.getIsModified());
 
        String musicInfo = entity.getMusicInfo();
        if (musicInfo != null) {
            stmt.bindString(18, musicInfo);
        }
        stmt.bindLong(19, entity.getCoverTime());
 
        String musicPath = entity.getMusicPath();
        if (musicPath != null) {
            stmt.bindString(20, musicPath);
        }
 
        String templates = entity.getTemplates();
        if (templates != null) {
            // TEMPLATES is the last column, ordinal 20, so its bind index 21 is the highest in the
            // statement.
            stmt.bindString(21, templates);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Project entity) {
        // Same binding as the DatabaseStatement overload, for the Android statement type; any
        // column change must be made in both.
        stmt.clearBindings();
 
        long id = entity.getId();
        if (id > 0) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String exportUrl = entity.getExportUrl();
        if (exportUrl != null) {
            stmt.bindString(4, exportUrl);
        }
        stmt.bindLong(5, entity.getClipCount());
        stmt.bindLong(6, entity.getDuration());
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(7, thumbnail);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(10, modifyTime);
        }
        stmt.bindLong(11, entity.getIsDeleted());
        stmt.bindLong(12, entity.getStreamWitth());
        stmt.bindLong(13, entity.getStreamHeight());
        stmt.bindLong(14, entity.getEditCode());
 
        String videoDesc = entity.getVideoDesc();
        if (videoDesc != null) {
            stmt.bindString(15, videoDesc);
        }
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(16, extras);
        }
        stmt.bindLong(17, entity.getIsModified());
 
        String musicInfo = entity.getMusicInfo();
        if (musicInfo != null) {
            stmt.bindString(18, musicInfo);
        }
        stmt.bindLong(19, entity.getCoverTime());
 
        String musicPath = entity.getMusicPath();
        if (musicPath != null) {
            stmt.bindString(20, musicPath);
        }
 
        String templates = entity.getTemplates();
        if (templates != null) {
            stmt.bindString(21, templates);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the row id and turns it into the String key, so row 42 gives "42".
        return String.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column ordinals;
        // NULL text columns become null, while int columns are read directly.
        Project entity = new Project(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // exportUrl
            cursor.getInt(offset + 4), // clipCount
            cursor.getInt(offset + 5), // duration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbnail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // version
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // modifyTime
            cursor.getInt(offset + 10), // isDeleted
            cursor.getInt(offset + 11), // streamWitth
            cursor.getInt(offset + 12), // streamHeight
            cursor.getInt(offset + 13), // editCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoDesc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extras
            cursor.getInt(offset + 16), // isModified
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // musicInfo
            cursor.getInt(offset + 18), // coverTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // musicPath
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // templates
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        // Overwrites every field of an existing object from the row, the same way the constructor
        // call above fills a new one.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExportUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClipCount(cursor.getInt(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setThumbnail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setModifyTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsDeleted(cursor.getInt(offset + 10));
        entity.setStreamWitth(cursor.getInt(offset + 11));
        entity.setStreamHeight(cursor.getInt(offset + 12));
        entity.setEditCode(cursor.getInt(offset + 13));
        entity.setVideoDesc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtras(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsModified(cursor.getInt(offset + 16));
        entity.setMusicInfo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCoverTime(cursor.getInt(offset + 18));
        entity.setMusicPath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTemplates(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }

    @Override
    protected final String updateKeyAfterInsert(Project entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity and returns it as the key string, so 7
        // becomes "7"; from then on the entity counts as stored.
        entity.setId(rowId);
        return String.valueOf(rowId);
    }

    @Override
    public String getKey(Project entity) {
        // An entity with id 0 or below yields null, the same test bindValues uses, so a project
        // that was never inserted has no key.
        if(entity != null && entity.getId() > 0) {
            return String.valueOf(entity.getId());
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Project entity) {
        // Requires a non-null entity; its > 0 test agrees with getKey and bindValues, so the three
        // never disagree about whether a project is stored.
        return entity.getId() > 0;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates of Project rows, which find their row through the key that getKey
        // returns.
        return true;
    }

}
