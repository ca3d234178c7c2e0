/*
 * Opens the greenDAO database and upgrades its schema step by step when the stored version is
 * older.
 */
package com.dordeno.wecycle.module.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.wecycle.module.db.greendao.gen.DaoMaster;
import com.dordeno.wecycle.module.db.greendao.gen.TopMusicDao;
import com.dordeno.wecycle.module.db.greendao.gen.UserMusicDao;

import org.greenrobot.greendao.database.Database;

public class DBHelper extends DaoMaster.OpenHelper{

    public DBHelper(Context context, String name) {
        super(context, name);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        if (oldVersion == newVersion)
            return;

        // Each step sets oldVersion to the next version so the following checks run in turn; for
        // example from version 2 the TopMusic table is created and the project migration runs, the
        // migration runs again as version 4, the UserMusic table is created as version 5, and a
        // last migration runs as version 6.
        if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3) {
            TopMusicDao.createTable(db, true);
            MigrationHelper.getInstance().updateProjectDao(db);
            oldVersion = 4;
        }
        if (oldVersion == 4) {
            MigrationHelper.getInstance().updateProjectDao(db);
            oldVersion = 5;
        }
        if (oldVersion == 5) {
            UserMusicDao.createTable(db, true);
            oldVersion = 6;
        }
        if(oldVersion == 6){
            MigrationHelper.getInstance().updateProjectDao(db);
        }
    }
}
