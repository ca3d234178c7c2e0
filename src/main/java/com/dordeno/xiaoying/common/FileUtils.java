package com.dordeno.xiaoying.common;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and folder helpers of the common module.
 */
public class FileUtils {

    /** checkFileSystemBeforeSave: the folder can take a save. */
    private static final int FILE_SYSTEM_OK = 0;
    /** checkFileSystemBeforeSave: the folder can't be made or written. */
    private static final int FILE_SYSTEM_ERROR = 1;
    /** checkFileSystemBeforeSave: the storage is full. */
    private static final int FILE_SYSTEM_FULL = 11;

    /** Free space under which a save is refused as "storage full". */
    private static final long MIN_SAVE_FREE_SPACE = 10L * 1024 * 1024;

    /**
     * Told how a copy goes: onCacheAvailable(percent) from 0 to 100, then copyComplete, or copyFail.
     */
    public interface CopyFileListener {
        void onCacheAvailable(double percentsAvailable);

        void copyFail(String msg);

        void copyComplete();
    }

    public static boolean isFileExisted(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isDirectoryExisted(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    /**
     * Creates the folder and every missing parent; true when it exists afterwards.
     */
    public static boolean createMultilevelDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes one file; false when it isn't a file or can't be deleted.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        return f.isFile() && f.delete();
    }

    /**
     * Deletes a folder with all it holds; false when it isn't a folder or something stays.
     */
    public static boolean deleteDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() && deleteTree(dir);
    }

    private static boolean deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        return f.delete();
    }

    /**
     * Copies src over dst, making dst's folder; true on success.
     */
    public static boolean copyFile(String src, String dst) {
        return copy(src, dst, null);
    }

    /**
     * Copies src over dst on the calling thread, telling the listener the progress and the end.
     */
    public static void copyFile(String src, String dst, CopyFileListener listener) {
        copy(src, dst, listener);
    }

    private static boolean copy(String src, String dst, CopyFileListener listener) {
        if (!isFileExisted(src) || TextUtils.isEmpty(dst)) {
            if (listener != null) {
                listener.copyFail("source file not found: " + src);
            }
            return false;
        }
        File in = new File(src);
        File out = new File(dst);
        File parent = out.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            if (listener != null) {
                listener.copyFail("can't create folder " + parent);
            }
            return false;
        }
        long total = in.length();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(in);
            os = new FileOutputStream(out);
            if (listener != null) {
                listener.onCacheAvailable(0);
            }
            byte[] buf = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = is.read(buf)) != -1) {
                os.write(buf, 0, n);
                done += n;
                if (listener != null && total > 0) {
                    listener.onCacheAvailable(done * 100.0 / total);
                }
            }
            os.flush();
        } catch (IOException e) {
            closeQuietly(os);
            os = null;
            out.delete();
            if (listener != null) {
                listener.copyFail(e.getMessage());
            }
            return false;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
        if (listener != null) {
            if (total == 0) {
                listener.onCacheAvailable(100);
            }
            listener.copyComplete();
        }
        return true;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The file's name without folder and extension: "/a/b/c.prj" gives "c".
     */
    public static String getFileName(String path) {
        String name = getFileNameWithExt(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The last path (or URL) segment: "/a/b/c.prj" gives "c.prj".
     */
    public static String getFileNameWithExt(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The extension without the dot: "/a/b/c.xyt" gives "xyt"; "" when there is none.
     */
    public static String getFileType(String path) {
        String name = getFileNameWithExt(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * Bytes free for this app at path (or its nearest existing parent); 0 when unknown.
     */
    public static long getFreeSpace(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File f = new File(path);
        while (f != null && !f.exists()) {
            f = f.getParentFile();
        }
        return f == null ? 0 : f.getUsableSpace();
    }

    /**
     * Whether a save can go into dir: FILE_SYSTEM_OK, FILE_SYSTEM_FULL when under 10 MiB are free,
     * FILE_SYSTEM_ERROR when the folder can't be made or written.
     */
    public static int checkFileSystemBeforeSave(String dir) {
        if (!createMultilevelDirectory(dir) || !new File(dir).canWrite()) {
            return FILE_SYSTEM_ERROR;
        }
        if (getFreeSpace(dir) < MIN_SAVE_FREE_SPACE) {
            return FILE_SYSTEM_FULL;
        }
        return FILE_SYSTEM_OK;
    }
}
