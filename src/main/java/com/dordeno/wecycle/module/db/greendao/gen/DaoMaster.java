/*
 * Holds the schema of the thirteen entity tables and hands out sessions over one database. The
 * static methods create or drop each table through that DAO's own createTable or dropTable. The
 * constructor registers each DAO class so the base class can build a DaoConfig per table, and
 * newSession passes those configs to a DaoSession. OpenHelper ties table creation to the Android
 * open helper when the database file is new.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 7): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base class and to OpenHelper; the Android helper compares it with the
     * version stored in the database file and calls onUpgrade when this number is higher.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each statement becomes CREATE TABLE IF NOT EXISTS, so on a
        // database that already has some of the tables only the missing ones are added.
        ClipDao.createTable(db, ifNotExists);
        ClipRefDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        PublicDao.createTable(db, ifNotExists);
        TemplateDao.createTable(db, ifNotExists);
        TemplateCardDao.createTable(db, ifNotExists);
        TemplateDownloadDao.createTable(db, ifNotExists);
        TemplateSceneDao.createTable(db, ifNotExists);
        TopMusicDao.createTable(db, ifNotExists);
        UserAccountDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
        UserMusicDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops each table with all of its rows; with ifExists false a table that is not there
        // makes execSQL throw.
        ClipDao.dropTable(db, ifExists);
        ClipRefDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        ProjectDao.dropTable(db, ifExists);
        PublicDao.dropTable(db, ifExists);
        TemplateDao.dropTable(db, ifExists);
        TemplateCardDao.dropTable(db, ifExists);
        TemplateDownloadDao.dropTable(db, ifExists);
        TemplateSceneDao.dropTable(db, ifExists);
        TopMusicDao.dropTable(db, ifExists);
        UserAccountDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
        UserMusicDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface and continues in the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap; DaoSession looks each DAO up
        // there, so a DAO left out here makes session construction fail.
        registerDaoClass(ClipDao.class);
        registerDaoClass(ClipRefDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(PublicDao.class);
        registerDaoClass(TemplateDao.class);
        registerDaoClass(TemplateCardDao.class);
        registerDaoClass(TemplateDownloadDao.class);
        registerDaoClass(TemplateSceneDao.class);
        registerDaoClass(TopMusicDao.class);
        registerDaoClass(UserAccountDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(UserMusicDao.class);
    }

    /**
     * Without an identity scope: the managers keep DAOs of several sessions over the same tables
     * (AbstractDatabaseManager opens a new session per call), so a cached entity of one session
     * would hide rows written through another.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    /**
     * The caller picks the identity scope; DaoSession clones the configs, so the choice affects
     * only that session.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)};
     * upgrades are left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The file is new at this point, so plain CREATE TABLE is used; a table that already
            // existed would make this throw.
            createAllTables(db, false);
        }
    }

}
