/*
 * Builds Uris for local files, using FileProvider on API 24 and above and plain file Uris below.
 * It grants the app's own package read and write access, and can attach such a Uri with a MIME
 * type and grant flags to an Intent.
 */
package com.dordeno.vivashow.library.commonutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * des ：7.0之后打开文件如视频或者apk的uri和之前的不同
 */

public class AppCompatUtil {
    /**
     * Convert File to Uri
     *
     * @param context
     * @param filePath
     * @return
     */
    public static Uri getUriForFileOnNougat(Context context, String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".provider"; for example, the package
            // com.example.app gives com.example.app.provider, and it must match a FileProvider
            // declared for the app.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
        } else {
            return Uri.fromFile(new File(filePath));
        }
    }

    /**
     * Convert File to Uri
     *
     * @param context
     * @param file
     * @return
     */
    public static Uri getUriForFile(Context context, File file) {
        // A null context or file returns null before any permission is granted.
        if (context == null || file == null) {
            return null;
        }
        Uri uri = getUriForFileOnNougat(context, file.getPath());
        // Both grants go to this app's own package, not to the app that will receive the Uri.
        context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri;
    }

    /**
     * 7.0+ 打开文件
     *
     * @param context
     * @param intent
     * @param type
     * @param file
     */
    public static void setIntentDataAndType(Context context, @NonNull Intent intent, @NonNull String type, @NonNull File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = AppCompatUtil.getUriForFile(context, file);
            intent.setDataAndType(uri, type);
            // These flags let whichever activity receives the intent read and write the content
            // Uri; the pre-24 branch sets no flags.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }
}
