package com.dordeno.wecycle.module.db.manager;

import android.database.Cursor;

import com.dordeno.wecycle.module.db.greendao.gen.ProjectDao;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Brings tables of an older schema up to the current one on upgrade.
 */
public class MigrationHelper {
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    /**
     * Creates PROJECT if it is missing and adds each column of ProjectDao that an older PROJECT
     * table lacks. Rows are kept; added number columns start at 0, text columns at NULL.
     */
    public void updateProjectDao(Database db) {
        ProjectDao.createTable(db, true);
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + ProjectDao.TABLENAME + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (Property property : new DaoConfig(db, ProjectDao.class).properties) {
            if (columns.contains(property.columnName)) {
                continue;
            }
            String type = property.type == String.class ? "TEXT" : "INTEGER NOT NULL DEFAULT 0";
            db.execSQL("ALTER TABLE \"" + ProjectDao.TABLENAME + "\" ADD COLUMN \""
                    + property.columnName + "\" " + type);
        }
    }
}
