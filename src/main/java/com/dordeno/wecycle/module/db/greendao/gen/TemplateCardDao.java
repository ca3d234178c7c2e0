/*
 * Maps TemplateCard objects to rows of the SQLite table TEMPLATE_CARD on top of greenDAO's
 * AbstractDao, which runs the inserts, queries and updates and calls back into these hooks.
 * Properties lists the 29 columns with their ordinals, createTable builds them in the same order,
 * both bindValues methods write an entity's fields into statement parameters 1 to 29, and both
 * readEntity methods read them back from cursor columns offset+0 to offset+28. These four places
 * share one column order, so adding, removing or moving a column means changing all of them
 * together. The row key is the nullable Long id held in the "_id" column and filled in from the
 * SQLite row id after an insert.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.TemplateCard;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type Long matches the nullable id field, so an entity with a null id counts as not yet
 * stored and gets its id only when inserted.
 */
public class TemplateCardDao extends AbstractDao<TemplateCard, Long> {

    /**
     * The DDL strings in createTable and dropTable use this constant, quoted as an identifier.
     */
    public static final String TABLENAME = "TEMPLATE_CARD";

    /**
     * Properties of entity TemplateCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name; the ordinal is the column's position relative to the cursor offset, and its
         * bind parameter index is the ordinal plus one, e.g. Id is ordinal 0 and parameter 1. Only
         * this property has the primary-key flag set to true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ttid = new Property(1, String.class, "ttid", false, "TTID");
        public final static Property Ver = new Property(2, String.class, "ver", false, "VER");
        public final static Property Tcid = new Property(3, String.class, "tcid", false, "TCID");
        public final static Property Subtcid = new Property(4, String.class, "subtcid", false, "SUBTCID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Intro = new Property(6, String.class, "intro", false, "INTRO");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
        public final static Property Previewurl = new Property(8, String.class, "previewurl", false, "PREVIEWURL");
        public final static Property Previewtype = new Property(9, String.class, "previewtype", false, "PREVIEWTYPE");
        public final static Property Mark = new Property(10, String.class, "mark", false, "MARK");
        public final static Property Appminver = new Property(11, String.class, "appminver", false, "APPMINVER");
        /**
         * Size is a primitive int, unlike the String columns before it, so its column is declared
         * NOT NULL and it is bound and read without any null check.
         */
        public final static Property Size = new Property(12, int.class, "size", false, "SIZE");
        public final static Property Scene = new Property(13, String.class, "scene", false, "SCENE");
        public final static Property Scenecode = new Property(14, String.class, "scenecode", false, "SCENECODE");
        public final static Property Authorid = new Property(15, String.class, "authorid", false, "AUTHORID");
        public final static Property Authorname = new Property(16, String.class, "authorname", false, "AUTHORNAME");
        public final static Property Publishtime = new Property(17, String.class, "publishtime", false, "PUBLISHTIME");
        public final static Property Downcount = new Property(18, int.class, "downcount", false, "DOWNCOUNT");
        public final static Property Points = new Property(19, int.class, "points", false, "POINTS");
        public final static Property Downurl = new Property(20, String.class, "downurl", false, "DOWNURL");
        public final static Property Mission = new Property(21, String.class, "mission", false, "MISSION");
        public final static Property Mresult = new Property(22, String.class, "mresult", false, "MRESULT");
        public final static Property Duration = new Property(23, String.class, "duration", false, "DURATION");
        /**
         * Updatetime is the only long among the primitive columns, so it is bound with bindLong
         * and read with getLong, not getInt.
         */
        public final static Property Updatetime = new Property(24, long.class, "updatetime", false, "UPDATETIME");
        public final static Property Country = new Property(25, String.class, "country", false, "COUNTRY");
        public final static Property Lang = new Property(26, String.class, "lang", false, "LANG");
        public final static Property State = new Property(27, int.class, "state", false, "STATE");
        /**
         * Orderno is the last column at ordinal 28, giving 29 columns in total, which is why the
         * last bind parameter is 29.
         */
        public final static Property Orderno = new Property(28, int.class, "orderno", false, "ORDERNO");
    }

    /**
     * Builds the DAO from a DaoConfig alone, without a session.
     */
    public TemplateCardDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the DaoSession to AbstractDao, which ties this DAO to that session.
     */
    public TemplateCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true yields CREATE TABLE IF NOT EXISTS "TEMPLATE_CARD", so it does nothing
        // when the table is already there; false makes a second call fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite aliases the row id, so a row
        // inserted with a NULL id gets a fresh id from SQLite. The five primitive fields (SIZE,
        // DOWNCOUNT, POINTS, UPDATETIME, STATE, ORDERNO) are NOT NULL, and all String fields are
        // plain nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TTID\" TEXT," + // 1: ttid
                "\"VER\" TEXT," + // 2: ver
                "\"TCID\" TEXT," + // 3: tcid
                "\"SUBTCID\" TEXT," + // 4: subtcid
                "\"TITLE\" TEXT," + // 5: title
                "\"INTRO\" TEXT," + // 6: intro
                "\"ICON\" TEXT," + // 7: icon
                "\"PREVIEWURL\" TEXT," + // 8: previewurl
                "\"PREVIEWTYPE\" TEXT," + // 9: previewtype
                "\"MARK\" TEXT," + // 10: mark
                "\"APPMINVER\" TEXT," + // 11: appminver
                "\"SIZE\" INTEGER NOT NULL ," + // 12: size
                "\"SCENE\" TEXT," + // 13: scene
                "\"SCENECODE\" TEXT," + // 14: scenecode
                "\"AUTHORID\" TEXT," + // 15: authorid
                "\"AUTHORNAME\" TEXT," + // 16: authorname
                "\"PUBLISHTIME\" TEXT," + // 17: publishtime
                "\"DOWNCOUNT\" INTEGER NOT NULL ," + // 18: downcount
                "\"POINTS\" INTEGER NOT NULL ," + // 19: points
                "\"DOWNURL\" TEXT," + // 20: downurl
                "\"MISSION\" TEXT," + // 21: mission
                "\"MRESULT\" TEXT," + // 22: mresult
                "\"DURATION\" TEXT," + // 23: duration
                "\"UPDATETIME\" INTEGER NOT NULL ," + // 24: updatetime
                "\"COUNTRY\" TEXT," + // 25: country
                "\"LANG\" TEXT," + // 26: lang
                "\"STATE\" INTEGER NOT NULL ," + // 27: state
                "\"ORDERNO\" INTEGER NOT NULL );"); // 28: orderno
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, true yields DROP TABLE IF EXISTS "TEMPLATE_CARD", which does not fail when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateCard entity) {
        // The statement can be reused for many entities, and null fields below are skipped instead
        // of bound; clearing first resets every parameter to NULL, so a null field stores NULL
        // instead of the value left over from the previous entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so SQLite picks the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(2, ttid);
        }

        String ver = entity.getVer();
        if (ver != null) {
            stmt.bindString(3, ver);
        }

        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(4, tcid);
        }

        String subtcid = entity.getSubtcid();
        if (subtcid != null) {
            stmt.bindString(5, subtcid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }

        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(9, previewurl);
        }

        String previewtype = entity.getPreviewtype();
        if (previewtype != null) {
            stmt.bindString(10, previewtype);
        }

        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(11, mark);
        }

        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(12, appminver);
        }
        // Primitive getters are bound unconditionally because they can't be null; parameter 13 is
        // Size's ordinal 12 plus one.
        stmt.bindLong(13, entity.getSize());

        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(14, scene);
        }

        String scenecode = entity.getScenecode();
        if (scenecode != null) {
            stmt.bindString(15, scenecode);
        }

        String authorid = entity.getAuthorid();
        if (authorid != null) {
            stmt.bindString(16, authorid);
        }

        String authorname = entity.getAuthorname();
        if (authorname != null) {
            stmt.bindString(17, authorname);
        }

        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(18, publishtime);
        }
        // Downcount and Points sit at ordinals 18 and 19, hence parameters 19 and 20.
        stmt.bindLong(19, entity.getDowncount());
        stmt.bindLong(20, entity.getPoints());

        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(21, downurl);
        }

        String mission = entity.getMission();
        if (mission != null) {
            stmt.bindString(22, mission);
        }

        String mresult = entity.getMresult();
        if (mresult != null) {
            stmt.bindString(23, mresult);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(24, duration);
        }
        // Parameter 25 is the long Updatetime, ordinal 24.
        stmt.bindLong(25, entity.getUpdatetime());

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(26, country);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(27, lang);
        }
        stmt.bindLong(28, entity.getState());
        // Parameter 29 is Orderno, the last column; the count here must equal the number of
        // columns in createTable.
        stmt.bindLong(29, entity.getOrderno());
    }

    /**
     * Does the same binding as the DatabaseStatement variant, but for Android's SQLiteStatement
     * directly; the two must be changed together when a column changes, or the two statement paths
     * will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateCard entity) {
        // Cleared for the same reason as above: skipped null fields must end up NULL, not stale.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(2, ttid);
        }

        String ver = entity.getVer();
        if (ver != null) {
            stmt.bindString(3, ver);
        }

        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(4, tcid);
        }

        String subtcid = entity.getSubtcid();
        if (subtcid != null) {
            stmt.bindString(5, subtcid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }

        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(9, previewurl);
        }

        String previewtype = entity.getPreviewtype();
        if (previewtype != null) {
            stmt.bindString(10, previewtype);
        }

        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(11, mark);
        }

        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(12, appminver);
        }
        stmt.bindLong(13, entity.getSize());

        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(14, scene);
        }

        String scenecode = entity.getScenecode();
        if (scenecode != null) {
            stmt.bindString(15, scenecode);
        }

        String authorid = entity.getAuthorid();
        if (authorid != null) {
            stmt.bindString(16, authorid);
        }

        String authorname = entity.getAuthorname();
        if (authorname != null) {
            stmt.bindString(17, authorname);
        }

        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(18, publishtime);
        }
        stmt.bindLong(19, entity.getDowncount());
        stmt.bindLong(20, entity.getPoints());

        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(21, downurl);
        }

        String mission = entity.getMission();
        if (mission != null) {
            stmt.bindString(22, mission);
        }

        String mresult = entity.getMresult();
        if (mresult != null) {
            stmt.bindString(23, mresult);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(24, duration);
        }
        stmt.bindLong(25, entity.getUpdatetime());

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(26, country);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(27, lang);
        }
        stmt.bindLong(28, entity.getState());
        stmt.bindLong(29, entity.getOrderno());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor column where this entity's columns begin, so the key is at
        // offset+0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TemplateCard readEntity(Cursor cursor, int offset) {
        // Arguments go to the constructor in ordinal order, each read at offset plus its ordinal;
        // with offset 0, title comes from column 5 and orderno from column 28. String columns turn
        // SQL NULL into null, while the int and long columns are read directly, relying on their
        // NOT NULL declaration.
        TemplateCard entity = new TemplateCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ttid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ver
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tcid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subtcid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // intro
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // previewurl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // previewtype
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mark
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // appminver
            cursor.getInt(offset + 12), // size
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // scene
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // scenecode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // authorid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // authorname
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // publishtime
            cursor.getInt(offset + 18), // downcount
            cursor.getInt(offset + 19), // points
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // downurl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // mission
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // mresult
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // duration
            cursor.getLong(offset + 24), // updatetime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // country
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // lang
            cursor.getInt(offset + 27), // state
            cursor.getInt(offset + 28) // orderno
        );
        // Returns a new instance each call; the overload below fills an existing one instead.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TemplateCard entity, int offset) {
        // Overwrites every field of the given entity in place, using the same offsets as the
        // constructor path, so no field keeps an older value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTtid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTcid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtcid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntro(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPreviewurl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPreviewtype(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAppminver(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Primitive setters get the cursor value directly with no null check, matching the NOT
        // NULL columns.
        entity.setSize(cursor.getInt(offset + 12));
        entity.setScene(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setScenecode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAuthorid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAuthorname(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPublishtime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDowncount(cursor.getInt(offset + 18));
        entity.setPoints(cursor.getInt(offset + 19));
        entity.setDownurl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMission(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMresult(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDuration(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Updatetime at offset+24 is read as a long, matching how it was bound.
        entity.setUpdatetime(cursor.getLong(offset + 24));
        entity.setCountry(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLang(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setState(cursor.getInt(offset + 27));
        // Orderno at offset+28 is the last column read, mirroring bind parameter 29.
        entity.setOrderno(cursor.getInt(offset + 28));
    }

    @Override
    protected final Long updateKeyAfterInsert(TemplateCard entity, long rowId) {
        // Stores the row id SQLite assigned into the entity, so hasKey becomes true and later
        // updates or deletes address this row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateCard entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateCard entity) {
        // Unlike getKey, this calls getId without a null check, so it expects a non-null entity;
        // it is true only once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this entity may be updated in place.
        return true;
    }
}
