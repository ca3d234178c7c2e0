package com.dordeno.xiaoying.common.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dordeno.xiaoying.common.ExAsyncTask;
import com.dordeno.xiaoying.common.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simple disk LRU bitmap cache.
 */
public class DiskLruCache {
    private static final String TAG = "DiskLruCache";

    /**
     * Subdirectory under the ".thumbnail" cache directory that holds files for http keys.
     */
    public static final String HTTP_CACHE_DIR = "http";

    public static final String HTTP_FILE_PREFIX = "http://";

    // Image compression settings
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Quality passed to Bitmap.compress when put writes a file; setCompressParams can change it.
     */
    private int mCompressQuality = 85;

    /**
     * Both limits are checked only in flushCache, which put calls after each successful write.
     */
    private final int maxCacheItemSize = 64; // 64 item default
    private long maxCacheByteSize = 1024 * 1024 * 5; // 5MB default

    private static final int INITIAL_CAPACITY = 32;
    private static final float LOAD_FACTOR = 0.75f;
    /**
     * The third argument makes this access-ordered, so iteration starts at the least recently used
     * key, and each get on it (in put, remove and containsKey) counts as an access.
     */
    private final Map<String, String> mLinkedHashMap =
            new LinkedHashMap<String, String>(INITIAL_CAPACITY, LOAD_FACTOR, true);
    protected final File mCacheDir;
    private int cacheSize = 0;
    /**
     * Sum of file lengths as recorded in put(key, file), reduced on remove and eviction; it is not
     * rescanned from disk.
     */
    private int cacheByteSize = 0;
    private static final int MAX_REMOVALS = 4;
    private static final String CACHE_FILENAME_PREFIX = "cache_";
    /**
     * 72 h is 259,200,000 ms, which fits in int arithmetic before widening to long.
     */
    private static final long DEFAULT_EXPIRED_FILE_TIME_MS = 72 * 60 * 60 * 1000; // 缺省的过期时间72小时
    /**
     * Set by the first openCache call; until then getFile returns null for http keys, because
     * createFilePathInside rejects a null directory.
     */
    private static File s_HttpCacheDir;
    private static final String SMALL_THUMBNAIL_CONVERT = "!cover.s";
    
    private DiskLruCache(File cacheDir, long maxCacheBS) {
        mCacheDir = cacheDir;
        maxCacheByteSize = maxCacheBS;
    }

    /**
     * Returns null unless the directory is writable and has more usable space than the limit, e.g.
     * a 5 MB limit needs over 5 MB free.
     */
    public static synchronized DiskLruCache openCache(Context context, File cacheDir,
            long maxByteSize) {

        if (null == s_HttpCacheDir) {
            s_HttpCacheDir = DiskLruCache.getDiskCacheDir(context, HTTP_CACHE_DIR);
            if (!s_HttpCacheDir.exists()) {
                s_HttpCacheDir.mkdirs();
            }
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (cacheDir.isDirectory() && cacheDir.canWrite()
                && Utils.getUsableSpace(cacheDir) > maxByteSize) {
            return new DiskLruCache(cacheDir, maxByteSize);
        }
        return null;
    }

    public static boolean isHttpFile(String fullPath) {
        if (fullPath == null) {
            return false;
        }

        if (fullPath.length() <= HTTP_FILE_PREFIX.length()) {
            return false;
        }

        String str = fullPath.substring(0, HTTP_FILE_PREFIX.length());
        return HTTP_FILE_PREFIX.equalsIgnoreCase(str);
    }

    /**
     * Convert a byte array to a hex string.
     */
    private static String toHexString(byte[] bytes, String separator) {
        StringBuilder hexString = new StringBuilder();
        // Integer.toHexString drops leading zeros, so byte 0x0a becomes "a" and names can be
        // shorter than 32 characters.
        for (byte b : bytes) {
            hexString.append(Integer.toHexString(0xFF & b)).append(separator);
        }
        return hexString.toString();
    }

    private static byte[] getMD5Bytes(String key) {
        MessageDigest digest;
        try {
            // If MD5 is unavailable the raw key bytes are returned instead of a digest.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return key.getBytes();
        }
        if (null == digest) {
            return key.getBytes();
        }
        digest.update(key.getBytes());
        return digest.digest();
    }

    /**
     * Get the thumbnail cache directory.
     * 
     * @param context The context to use
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Gives "<external cache>/.thumbnail/<uniqueName>", or just the ".thumbnail" directory
        // when uniqueName is empty.
        final String cachePath = Utils.getExternalCacheDir(context).getPath() + File.separator + ".thumbnail";

        if (!TextUtils.isEmpty(uniqueName)) {
            uniqueName = cachePath + File.separator + uniqueName;
        } else {
            uniqueName = cachePath;
        }
        return new File(uniqueName);
    }

    private static String getMD5(String key) {
        byte[] bytes = getMD5Bytes(key);
        return toHexString(bytes, "");
    }

    private static String getUniqueName(String key, Bitmap.CompressFormat format) {
        // The name depends only on the key; the format argument does not affect it.
        String uniqueName = getMD5(key);
        return uniqueName;
    }

    /**
     * Returns null when the key is already tracked, no path can be built or anything throws;
     * otherwise returns the path, including for http keys, for which nothing is written.
     */
    public String put(String key, Bitmap image) {
        synchronized (this) {
            if (mLinkedHashMap.get(key) != null) {
                return null;
            }
        }

        String path = null;
        try {
            path = getFile(key);
            if (path == null) {
                return null;
            }

            if (!isHttpFile(key)) {
                Bitmap.CompressFormat format = null;
                // The compress format follows the path's extension: ".jpg" gives JPEG, anything
                // else PNG.
                if (path.endsWith(".jpg"))
                    format = Bitmap.CompressFormat.JPEG;
                else
                    format = Bitmap.CompressFormat.PNG;

                if (writeBitmapToFile(image, path, format, mCompressQuality)) {
                    // Eviction runs before the new entry is recorded, so this call's limit check
                    // does not count the file just written.
                    flushCache();
                    put(key, path);
                }
            }
        } catch (final Throwable e) {
            LogUtils.e(TAG, "Error in put: " + e.getMessage());
            return null;
        }

        return path;
    }

    /**
     * Deletes the file at the mapped path, or at the computed path when the key is not tracked,
     * then drops any map entry.
     */
    public synchronized void remove(String key) {
        if (isHttpFile(key)) {
            return;
        }
        String file = mLinkedHashMap.get(key);
        if (null == file) {
            file = getFile(key);
        }

        try {
            File flieToDelete = new File(file);
            if (flieToDelete.exists() && flieToDelete.isFile()) {
                cacheSize = mLinkedHashMap.size();
                // The byte total is reduced by the on-disk length read just before deletion.
                cacheByteSize -= flieToDelete.length();
                flieToDelete.delete();
            }
        } catch (Exception e) {
        }

        if (null != mLinkedHashMap.get(key)) {
            mLinkedHashMap.remove(key);
            cacheSize = mLinkedHashMap.size();
        }
    }

    private synchronized void put(String key, String file) {
        mLinkedHashMap.put(key, file);
        cacheSize = mLinkedHashMap.size();
        // Adds the file's current length; a missing file adds 0.
        cacheByteSize += new File(file).length();
    }

    private synchronized void flushCache() {
        if (mLinkedHashMap.isEmpty()) {
            return;
        }

        // At most four evictions per call, so one put can leave the cache over its limits. Evicted
        // entries are removed from the map and their files are deleted from disk.
        for (int i = 0; i < MAX_REMOVALS && (cacheSize > maxCacheItemSize || cacheByteSize > maxCacheByteSize); i++) {
            // The first entry in access order is the least recently used. With 66 entries and the
            // 64 limit one call evicts two; with 70 it stops after four, leaving 66.
            final Map.Entry<String, String> eldestEntry = mLinkedHashMap.entrySet().iterator()
                    .next();
            // The length is read before deleting, since a deleted file reports length 0.
            final long flieSize = new File(eldestEntry.getValue()).length();
            new File(eldestEntry.getValue()).delete();
            mLinkedHashMap.remove(eldestEntry.getKey());
            cacheSize = mLinkedHashMap.size();
            cacheByteSize -= flieSize;
        }
    }

    /**
     * Returns null for an empty key; http keys resolve into the shared http directory, others into
     * this cache's directory.
     */
    public String getFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String fileName = getUniqueName(key, mCompressFormat);
        if (isHttpFile(key)) {
            return createFilePathInside(s_HttpCacheDir, fileName);
        } else {
            return createFilePathInside(mCacheDir, fileName);
        }
    }

    /**
     * Reads straight from disk whether or not the key is tracked, and leaves the map's access
     * order unchanged; updating the modified time keeps recently read files from being removed by
     * the age-based clearCache.
     */
    public Bitmap get(String key) {
        Bitmap bitmap = null;
        String file = getFile(key);

        if (file != null) {
            try {
                if (new File(file).exists()) {
                    bitmap = Utils.decodeFileInStream(file);
                    new File(file).setLastModified(System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "decodeFile load bitmap fail");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                LogUtils.e(TAG, "decodeFile out of memory");
            }
        }
        return bitmap;
    }

    public Bitmap get(String key, long expire) {
        Bitmap bitmap = null;
        String file = getFile(key);

        if (file != null) {
            try {
                if (new File(file).exists()) {
                    // An expired file is deleted inside isCacheExpirationed and null is returned,
                    // but any map entry for the key stays.
                    if (isCacheExpirationed(file, expire)) {
                        bitmap = null;
                    } else {
                        bitmap = Utils.decodeFileInStream(file);
                        new File(file).setLastModified(System.currentTimeMillis());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "decodeFile load bitmap fail");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                LogUtils.e(TAG, "decodeFile out of memory");
            }
        }
        return bitmap;
    }

    /**
     * Deletes the file as a side effect when its age exceeds expire. A missing file reports
     * lastModified 0, so it counts as expired for any expire smaller than the current epoch time.
     */
    public boolean isCacheExpirationed(String fileName, long expire) {
        boolean expirationed = false;
        try {
            File file = new File(fileName);
            if (System.currentTimeMillis() - file.lastModified() > expire) {
                // 文件到期，删除并更新
                file.delete();
                expirationed = true;
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "isCacheExpirationed : " + expirationed);
        return expirationed;
    }

    /**
     * Falls back to disk: a file found for a non-http key is added to the map, so files written
     * before this instance existed come under LRU tracking.
     */
    public boolean containsKey(String key) {
        synchronized (this) {
            if (mLinkedHashMap.containsKey(key)) {
                return true;
            }
        }
        String file = getFile(key);
        if (file != null && new File(file).exists()) {
            if (!isHttpFile(key)) {
                put(key, file);
            }
            return true;
        }
        return false;
    }

    /**
     * Removes only files older than 72 hours, asynchronously, and does not update the map or byte
     * totals.
     */
    public void clearCache() {
        DiskLruCache.clearCache(mCacheDir);
    }

    public static void clearCache(Context context, String uniqueName) {
        clearCache(context, uniqueName, DEFAULT_EXPIRED_FILE_TIME_MS);
    }

    public static void clearCache(Context context, String uniqueName, long lMaxCacheMS) {
        DiskLruCache.clearCache(getDiskCacheDir(context, uniqueName), lMaxCacheMS);
    }

    private static void clearCache(File cacheDir) {
        DiskLruCache.clearCache(cacheDir, DEFAULT_EXPIRED_FILE_TIME_MS);
    }

    /**
     * Recurses into subdirectories but deletes only files, leaving directories in place.
     */
    private static void deleteExpiredCacheDir(File cacheDir, long lMaxCacheMS) {
        File[] files = cacheDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        long curTimes = System.currentTimeMillis();
        for (int i = 0; i < files.length; i++) {
            try {
                if (files[i] != null && files[i].exists()) {
                    if (files[i].isDirectory()) {
                        deleteExpiredCacheDir(files[i], lMaxCacheMS);
                    } else {
                        // For example, with a 72 h maximum a file last modified 73 h ago is
                        // deleted and one from 71 h ago is kept.
                        if (files[i].lastModified() + lMaxCacheMS < curTimes) {
                            files[i].delete();
                        }
                    }
                }
            } catch (Throwable ex) {
            }
        }
    }

    private static void clearCache(File cacheDir, long lMaxCacheMS) {
        if (null == cacheDir) {
            return;
        }

        // Deletion runs on a background task, so this method returns before any file is removed.
        new ExAsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                File cacheDir = (File) params[0];
                if (null == cacheDir) {
                    return null;
                }

                DiskLruCache.deleteExpiredCacheDir(cacheDir, lMaxCacheMS);

                return null;
            }
        }.execute(cacheDir);
    }

    /**
     * Creates a constant cache file path given a target cache directory and an image key.
     */
    public static String createFilePath(File cacheDir, String key) {
        // The key is hashed, giving the same name getFile would build for a non-http key.
        return createFilePathInside(cacheDir, getUniqueName(key, null));
    }

    /**
     * Create a constant cache file path given a target cache directory and a file name.
     */
    private static String createFilePathInside(File cacheDir, String filename) {
        if (null == cacheDir || TextUtils.isEmpty(filename)) {
            return null;
        }
        return cacheDir.getAbsolutePath() + File.separator + filename;
    }

    /**
     * Unlike the private overload, this passes the filename through createFilePath, so the result
     * uses its MD5 name rather than the name as given.
     */
    public String createFilePathInside(String filename) {
        return createFilePath(mCacheDir, filename);
    }

    /**
     * Sets the target compression format and quality for images written to the disk cache.
     */
    public void setCompressParams(Bitmap.CompressFormat compressFormat, int quality) {
        mCompressFormat = compressFormat;
        mCompressQuality = quality;
    }

    private boolean writeBitmapToFile(Bitmap bitmap, String filePath,
            Bitmap.CompressFormat compressFormat, int quality) throws IOException,
            FileNotFoundException {
        if (bitmap == null || bitmap.isRecycled() || filePath == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // Writes through a 256 KB buffer; the stream is closed in the finally block even when
            // compress fails or throws.
            out = new BufferedOutputStream(new FileOutputStream(filePath), 256 * 1024);
            return bitmap.compress(compressFormat, quality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * A filename filter to use to identify the cache filenames which have CACHE_FILENAME_PREFIX
     * prepended.
     */
    private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith(CACHE_FILENAME_PREFIX);
        }
    };
}
