package com.dordeno.xiaoying.common.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the bitmap cache.
 */
public class Utils {

    /**
     * Bytes this app may still write at path.
     */
    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    /**
     * The app's external cache folder, or its internal one when no external storage is mounted.
     */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Decodes an image file through a stream; null when it can't be read or decoded.
     */
    public static Bitmap decodeFileInStream(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
