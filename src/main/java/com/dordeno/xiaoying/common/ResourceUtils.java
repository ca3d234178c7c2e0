/*
 * Copies a file out of the app's assets to disk, using an AssetManager passed per call or the one
 * stored by setContext.
 */
package com.dordeno.xiaoying.common;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files out of the app's assets.
 */
public class ResourceUtils {

    /**
     * Shared by every call that passes no AssetManager; until setContext runs, those calls return
     * false.
     */
    private static AssetManager sAssets;

    public static void setContext(AssetManager assets) {
        sAssets = assets;
    }

    /**
     * Copies asset src to file dst (making its folder); the given AssetManager, else the one set.
     * True on success.
     */
    public static boolean copyFileFromAssets(String src, String dst, AssetManager assets) {
        AssetManager am = assets != null ? assets : sAssets;
        if (am == null || src == null || dst == null) {
            return false;
        }
        File out = new File(dst);
        File parent = out.getParentFile();
        // Missing folders above dst are made first; a relative dst with no parent part skips this
        // step.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream os = null;
        try {
            in = am.open(src);
            os = new FileOutputStream(out);
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            // The finally block still runs after this return and closes both streams.
            return true;
        } catch (IOException e) {
            // A failed copy deletes the partial file, so no truncated copy is left at dst.
            out.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
