/*
 * Maps the Public entity to the SQLite table PUBLIC through greenDAO's AbstractDao, with a Long
 * key. createTable and dropTable manage the schema. The two bindValues overloads write an entity's
 * fields into statement parameters 1 to 19, and the readEntity methods and readKey read them back
 * from cursor columns offset+0 to offset+18. The same column order is shared by Properties, the
 * CREATE TABLE text, the bind positions and the cursor offsets. Property ordinal n is bind
 * position n+1 and cursor column offset+n, so a column added or moved must change in all of them
 * together.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.Public;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUBLIC".
 */
public class PublicDao extends AbstractDao<Public, Long> {

    /**
     * Must match the quoted table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "PUBLIC";

    /**
     * Properties of entity Public.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the key column, stored as "_id" rather than
         * under its field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Project_url = new Property(1, String.class, "project_url", false, "PROJECT_URL");
        public final static Property Project_title = new Property(2, String.class, "project_title", false, "PROJECT_TITLE");
        public final static Property Video_desc = new Property(3, String.class, "video_desc", false, "VIDEO_DESC");
        /**
         * The primitive properties (ordinals 4 to 7 and 13 to 15) map to NOT NULL columns in
         * createTable. They are always bound and are read back without an isNull check.
         */
        public final static Property Video_duration = new Property(4, long.class, "video_duration", false, "VIDEO_DURATION");
        public final static Property Video_gps_accuracy = new Property(5, int.class, "video_gps_accuracy", false, "VIDEO_GPS_ACCURACY");
        public final static Property Video_latitude = new Property(6, double.class, "video_latitude", false, "VIDEO_LATITUDE");
        public final static Property Video_longitude = new Property(7, double.class, "video_longitude", false, "VIDEO_LONGITUDE");
        public final static Property Video_address = new Property(8, String.class, "video_address", false, "VIDEO_ADDRESS");
        public final static Property Video_address_detail = new Property(9, String.class, "video_address_detail", false, "VIDEO_ADDRESS_DETAIL");
        public final static Property Video_thumbnail_url = new Property(10, String.class, "video_thumbnail_url", false, "VIDEO_THUMBNAIL_URL");
        public final static Property Video_local_url = new Property(11, String.class, "video_local_url", false, "VIDEO_LOCAL_URL");
        public final static Property Friends = new Property(12, String.class, "friends", false, "FRIENDS");
        public final static Property Permission = new Property(13, int.class, "permission", false, "PERMISSION");
        public final static Property Share_flag = new Property(14, long.class, "share_flag", false, "SHARE_FLAG");
        public final static Property Share_type_mask = new Property(15, long.class, "share_type_mask", false, "SHARE_TYPE_MASK");
        /**
         * Stored as an INTEGER holding epoch milliseconds, not as text; bindValues and readEntity
         * convert in each direction.
         */
        public final static Property Modify_time = new Property(16, java.util.Date.class, "modify_time", false, "MODIFY_TIME");
        public final static Property Upload_nodes = new Property(17, String.class, "upload_nodes", false, "UPLOAD_NODES");
        public final static Property Local_nodes = new Property(18, String.class, "local_nodes", false, "LOCAL_NODES");
    }


    /**
     * Builds the DAO from its configuration alone, without a session.
     */
    public PublicDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes the owning DaoSession to the base class.
     */
    public PublicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Either an empty string or "IF NOT EXISTS " with its trailing space, so the concatenated
        // SQL stays well formed in both cases.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it the SQLite rowid alias, so inserting
        // with it NULL lets SQLite assign the next id. Columns for primitive fields are NOT NULL;
        // columns for object fields allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_URL\" TEXT," + // 1: project_url
                "\"PROJECT_TITLE\" TEXT," + // 2: project_title
                "\"VIDEO_DESC\" TEXT," + // 3: video_desc
                "\"VIDEO_DURATION\" INTEGER NOT NULL ," + // 4: video_duration
                "\"VIDEO_GPS_ACCURACY\" INTEGER NOT NULL ," + // 5: video_gps_accuracy
                "\"VIDEO_LATITUDE\" REAL NOT NULL ," + // 6: video_latitude
                "\"VIDEO_LONGITUDE\" REAL NOT NULL ," + // 7: video_longitude
                "\"VIDEO_ADDRESS\" TEXT," + // 8: video_address
                "\"VIDEO_ADDRESS_DETAIL\" TEXT," + // 9: video_address_detail
                "\"VIDEO_THUMBNAIL_URL\" TEXT," + // 10: video_thumbnail_url
                "\"VIDEO_LOCAL_URL\" TEXT," + // 11: video_local_url
                "\"FRIENDS\" TEXT," + // 12: friends
                "\"PERMISSION\" INTEGER NOT NULL ," + // 13: permission
                "\"SHARE_FLAG\" INTEGER NOT NULL ," + // 14: share_flag
                "\"SHARE_TYPE_MASK\" INTEGER NOT NULL ," + // 15: share_type_mask
                "\"MODIFY_TIME\" INTEGER," + // 16: modify_time
                "\"UPLOAD_NODES\" TEXT," + // 17: upload_nodes
                "\"LOCAL_NODES\" TEXT);"); // 18: local_nodes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL raise an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Public entity) {
        // Statements can be reused across entities, and null fields below are skipped rather than
        // bound. Clearing first resets every parameter to NULL, so a skipped field stores NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which on insert makes SQLite pick the rowid;
        // updateKeyAfterInsert then copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String project_url = entity.getProject_url();
        if (project_url != null) {
            stmt.bindString(2, project_url);
        }
 
        String project_title = entity.getProject_title();
        if (project_title != null) {
            stmt.bindString(3, project_title);
        }
 
        String video_desc = entity.getVideo_desc();
        if (video_desc != null) {
            stmt.bindString(4, video_desc);
        }
        // Primitive getters cannot return null, so positions 5 to 8 are bound on every call.
        // Accuracy is widened from int to long for bindLong.
        stmt.bindLong(5, entity.getVideo_duration());
        stmt.bindLong(6, entity.getVideo_gps_accuracy());
        stmt.bindDouble(7, entity.getVideo_latitude());
        stmt.bindDouble(8, entity.getVideo_longitude());
 
        String video_address = entity.getVideo_address();
        if (video_address != null) {
            stmt.bindString(9, video_address);
        }
 
        String video_address_detail = entity.getVideo_address_detail();
        if (video_address_detail != null) {
            stmt.bindString(10, video_address_detail);
        }
 
        String video_thumbnail_url = entity.getVideo_thumbnail_url();
        if (video_thumbnail_url != null) {
            stmt.bindString(11, video_thumbnail_url);
        }
 
        String video_local_url = entity.getVideo_local_url();
        if (video_local_url != null) {
            stmt.bindString(12, video_local_url);
        }
 
        String friends = entity.getFriends();
        if (friends != null) {
            stmt.bindString(13, friends);
        }
        stmt.bindLong(14, entity.getPermission());
        stmt.bindLong(15, entity.getShare_flag());
        stmt.bindLong(16, entity.getShare_type_mask());
 
        // A null date leaves parameter 17 NULL. Otherwise getTime() is stored, so a Date one
        // second after the epoch is written as 1000.
        java.util.Date modify_time = entity.getModify_time();
        if (modify_time != null) {
            stmt.bindLong(17, modify_time.getTime());
        }
 
        String upload_nodes = entity.getUpload_nodes();
        if (upload_nodes != null) {
            stmt.bindString(18, upload_nodes);
        }
 
        String local_nodes = entity.getLocal_nodes();
        if (local_nodes != null) {
            stmt.bindString(19, local_nodes);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Public entity) {
        // Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement. The
        // two bodies must bind the same positions in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String project_url = entity.getProject_url();
        if (project_url != null) {
            stmt.bindString(2, project_url);
        }
 
        String project_title = entity.getProject_title();
        if (project_title != null) {
            stmt.bindString(3, project_title);
        }
 
        String video_desc = entity.getVideo_desc();
        if (video_desc != null) {
            stmt.bindString(4, video_desc);
        }
        stmt.bindLong(5, entity.getVideo_duration());
        stmt.bindLong(6, entity.getVideo_gps_accuracy());
        stmt.bindDouble(7, entity.getVideo_latitude());
        stmt.bindDouble(8, entity.getVideo_longitude());
 
        String video_address = entity.getVideo_address();
        if (video_address != null) {
            stmt.bindString(9, video_address);
        }
 
        String video_address_detail = entity.getVideo_address_detail();
        if (video_address_detail != null) {
            stmt.bindString(10, video_address_detail);
        }
 
        String video_thumbnail_url = entity.getVideo_thumbnail_url();
        if (video_thumbnail_url != null) {
            stmt.bindString(11, video_thumbnail_url);
        }
 
        String video_local_url = entity.getVideo_local_url();
        if (video_local_url != null) {
            stmt.bindString(12, video_local_url);
        }
 
        String friends = entity.getFriends();
        if (friends != null) {
            stmt.bindString(13, friends);
        }
        stmt.bindLong(14, entity.getPermission());
        stmt.bindLong(15, entity.getShare_flag());
        stmt.bindLong(16, entity.getShare_type_mask());
 
        java.util.Date modify_time = entity.getModify_time();
        if (modify_time != null) {
            stmt.bindLong(17, modify_time.getTime());
        }
 
        String upload_nodes = entity.getUpload_nodes();
        if (upload_nodes != null) {
            stmt.bindString(18, upload_nodes);
        }
 
        String local_nodes = entity.getLocal_nodes();
        if (local_nodes != null) {
            stmt.bindString(19, local_nodes);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so offset+0 is read. A NULL _id yields
        // null rather than 0, which getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Public readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order.
        // offset lets the entity start partway through a row: with offset 5, id comes from column
        // 5 and local_nodes from column 23.
        Public entity = new Public(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // project_url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // project_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // video_desc
            cursor.getLong(offset + 4), // video_duration
            cursor.getInt(offset + 5), // video_gps_accuracy
            cursor.getDouble(offset + 6), // video_latitude
            cursor.getDouble(offset + 7), // video_longitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // video_address
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // video_address_detail
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // video_thumbnail_url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // video_local_url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // friends
            cursor.getInt(offset + 13), // permission
            cursor.getLong(offset + 14), // share_flag
            cursor.getLong(offset + 15), // share_type_mask
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // modify_time
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // upload_nodes
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // local_nodes
        );
        // A new instance is returned on each call.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Public entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor form. Every field is overwritten, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideo_desc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No isNull guard here because these columns are NOT NULL. A NULL would still read as 0
        // through getLong, getInt or getDouble.
        entity.setVideo_duration(cursor.getLong(offset + 4));
        entity.setVideo_gps_accuracy(cursor.getInt(offset + 5));
        entity.setVideo_latitude(cursor.getDouble(offset + 6));
        entity.setVideo_longitude(cursor.getDouble(offset + 7));
        entity.setVideo_address(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideo_address_detail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideo_thumbnail_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideo_local_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFriends(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPermission(cursor.getInt(offset + 13));
        entity.setShare_flag(cursor.getLong(offset + 14));
        entity.setShare_type_mask(cursor.getLong(offset + 15));
        // Rebuilds the Date from the stored milliseconds. A NULL column gives a null date, not the
        // epoch.
        entity.setModify_time(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setUpload_nodes(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocal_nodes(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Public entity, long rowId) {
        // rowId is the value returned by the insert. Because _id aliases the rowid, it equals the
        // stored key, so writing it into the entity keeps the object in step with its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Public entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Public entity) {
        // Unlike getKey, this dereferences entity directly, so it must not be called with null. An
        // entity not yet inserted with a null id reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns a constant true, telling the base class that Public instances may be updated and
        // refreshed in place, which the setter-based readEntity and updateKeyAfterInsert rely on.
        return true;
    }
    
}
