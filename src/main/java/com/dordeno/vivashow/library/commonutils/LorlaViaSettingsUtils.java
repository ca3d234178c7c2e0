/*
 * Reads and writes named string settings through a content provider at a fixed config URI, using
 * the framework's application context for the resolver. getConfig returns the config column of the
 * first row whose config_name matches. It returns null when the provider gives no cursor, when no
 * row matches, or when any step throws. insertConfig first tries to update the matching row and
 * inserts a new row only when the update reports zero rows changed, so a second call with the same
 * name overwrites instead of adding.
 */
package com.dordeno.vivashow.library.commonutils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dynamicload.framework.util.FrameworkUtil;
import com.selterel.mobile.log.VivaLog;

public class LorlaViaSettingsUtils {

    private static final String TAG = "LorlaViaSettingsUtils";

    public static final String LORLAVIA_SP = "LorlaViaSp";
    public static final String LORLAVIA_NET = "LorlaViaNet";
    public static final Uri CONTENT_URI;

    private static final String AUTHORITY = "com.selterel.mobile.settings.ConfigProvider";

    static {
        CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/config");
    }

    public static String getConfig(String configName) {
        try {
            ContentResolver resolver = FrameworkUtil.getContext().getContentResolver();
            // A null projection asks for all columns, so the lookup by the "config" column name
            // below does not depend on the order the provider returns them in.
            Cursor cursor = resolver.query(CONTENT_URI, null, "config_name = ?", new String[]{configName}, null);
            if (null == cursor) {
                return null;
            }
            if (cursor.moveToFirst()) {
                String config = cursor.getString(cursor.getColumnIndex("config"));
                VivaLog.d(TAG, "" + configName + "======" + config);
                cursor.close();
                return config;
            }
            cursor.close();
        } catch (Throwable tr) {
        }
        return null;
    }

    public static void insertConfig(String configName, String configData) {
        try {
            ContentValues values = new ContentValues();
            values.put("config_name", configName);
            values.put("config", configData);
            Uri uri = CONTENT_URI;
            int update = FrameworkUtil.getContext().getContentResolver().update(uri, values, "config_name=?", new String[]{configName});
            if (update == 0) {
                FrameworkUtil.getContext().getContentResolver().insert(uri, values);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
