package com.dordeno.vivashow.library.commonutils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dordeno.xiaoying.common.CommonConfigure;
import com.dordeno.xiaoying.common.MSize;
import com.dordeno.xiaoying.common.bitmapfun.util.Utils;
import com.selterel.mobile.log.VivaLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ComUtil {
    private static final String TAG = "Util";

    public static final MSize OUTPUT_SIZE_QVGA = new MSize(320, 240);

    public static final MSize OUTPUT_SIZE_VGA = new MSize(640, 480);

    public static final int PICTURE_SAVE_QUALITY = 85;

    private static final int DEFAULT_DOUBLE_CLICK_DURATION = 500;
    // density of pixels
    private static float sPixelDensity = -1f;
    private static long lastClickTime;

    /**
     * convert dp to pixel, reading the density of pixels on first use
     **/
    public synchronized static float dpToPixel(Context context, float dp) {
        // The density is read from the first context passed and cached. Later calls reuse it
        // whatever context they get. synchronized keeps the check and the store together.
        if (sPixelDensity < 0) {
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            sPixelDensity = metrics.density;
            VivaLog.e("XXY", "density=" + metrics.density);
        }
        return dp * sPixelDensity;
    }

    /**
     * convert dp to pixel
     **/

    public static int dpToPixel(Context context, int dp) {
        // Adding 0.5 before the cast rounds non-negative results to nearest. Example: 10 dp at
        // density 1.33 gives 13.3 + 0.5, so 13.
        return (int) (dpToPixel(context, (float) dp) + 0.5f);
    }

    /**
     * Align given value with given alignment.
     *
     * @param rawValue The original value
     * @param alignVal The align value we want to align to.
     * @return The aligned value.
     */
    public static int calcAlignValue(int rawValue, int alignVal) {
        int retValue = rawValue;
        // An alignVal of 0 or below returns the value unchanged, which also avoids dividing by
        // zero.
        if (alignVal > 0) {
            // Rounds to the nearest multiple, with halves going up. Example with 16: 100 becomes
            // (108 / 16) * 16 = 96, and 104 becomes 112.
            retValue = (rawValue + alignVal / 2) / alignVal
                    * alignVal;
        }
        return retValue;
    }

    /**
     * save a bitmap to file
     *
     * @param fileName the output file name
     * @param bmp      the bitmap
     * @return true : Save success / false : Save failed
     */
    public static boolean saveMyBitmap(String fileName, Bitmap bmp) {
        return saveMyBitmap(fileName, bmp, PICTURE_SAVE_QUALITY);
    }

    /**
     * Save a bitmap to file.
     *
     * @param fileName the output file name
     * @param bmp      the bitmap
     * @param quality  jpg quality 0 ~ 100
     * @return true：Save success false：Save failed
     */
    public static boolean saveMyBitmap(String fileName, Bitmap bmp, int quality) {
        VivaLog.e(TAG, "saveMyBitmap<---" + fileName);

        // Null arguments return false before any file is touched.
        if (fileName == null || bmp == null) {
            return false;
        }

        File f = new File(fileName);
        try {
            if (!f.exists()) {
                f.createNewFile();
            } else {
                f.delete();
                f.createNewFile();
            }
        } catch (IOException e) {
            VivaLog.e(TAG, "Save bitmap failed!" + e.getMessage());
            return false;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // The format comes from the extension, case-insensitively. Any name not ending in .png,
        // including one with no extension, is written as JPEG. Locale.US keeps the uppercase
        // mapping independent of the device language.
        boolean bSaved;
        if (fileName.toUpperCase(Locale.US).endsWith(".PNG")) {
            // PNG is lossless, and Android ignores quality for it.
            bSaved = bmp.compress(Bitmap.CompressFormat.PNG, quality, fos);
        } else {
            bSaved = bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        }

        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            bSaved = false;
        }

        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            bSaved = false;
        }

        VivaLog.e(TAG, "saveMyBitmap--->");

        return bSaved;
    }

    /**
     * Calculate file size needed more than 16 byte align.
     *
     * @param targetSize input video size.
     */
    public static MSize calc16ByteAlignSize(MSize targetSize) {
        // Aligns in place and returns the same object. Null passes through.
        if (targetSize != null) {
            targetSize.width = calcAlignValue(targetSize.width, 16);
            targetSize.height = calcAlignValue(targetSize.height, 16);
        }
        return targetSize;
    }


    /**
     * refresh the media library
     *
     * @param extScannedFiles     file array of the files to scan
     * @param extScannedMimeTypes file array of the files' mime type corresponding to the scanned files
     */
    public static void scanFile2MediaStore(final Context context, String[] extScannedFiles, String[] extScannedMimeTypes,
                                           MediaScannerConnection.OnScanCompletedListener listener) {
        // With no context or no files, nothing is scanned and the listener is never called.
        if (context == null || extScannedFiles == null || extScannedFiles.length == 0) {
            return;
        }
        final Uri uriBase = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        final ContentResolver cr = context.getContentResolver();
        final String[] projects = {MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED};
        // The listener is called once per scanned path, after the date columns are checked.
        MediaScannerConnection.scanFile(context, extScannedFiles, extScannedMimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                long currentTimeInSecond = System.currentTimeMillis() / 1000;
                Cursor cursor = cr.query(uriBase, projects, MediaStore.Video.Media.DATA + " = ?", new String[]{path}, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        long dateAdd = cursor.getLong(0);
                        long dateMod = cursor.getLong(1);
                        long multiple = 1;

                        // stored dates with at least two more digits than the current seconds are in milliseconds
                        String sDateAdd = String.valueOf(dateAdd);
                        String sDateMod = String.valueOf(dateMod);
                        String sCurrent = String.valueOf(currentTimeInSecond);

                        // Digit counts decide the unit. Current seconds have 10 digits and a
                        // millisecond value has 13, so a stored date at least two digits longer
                        // than now is treated as milliseconds. The length > 1 check keeps a stored
                        // 0 from taking part.
                        if (sDateAdd.length() > 1 && sDateAdd.length() - sCurrent.length() >= 2) {
                            multiple = 1000;
                        } else if (sDateMod.length() > 1 && sDateMod.length() - sCurrent.length() >= 2) {
                            multiple = 1000;
                        }

                        ContentValues values = new ContentValues();
                        // judge with date add, skip if within 24 hours
                        if (Math.abs(dateAdd - currentTimeInSecond) > 24 * 60 * 60) {
                            values.put(MediaStore.Video.Media.DATE_ADDED, (currentTimeInSecond) * multiple);
                        }
                        // judge with date modified too
                        if (Math.abs(dateMod - currentTimeInSecond) > 24 * 60 * 60) {
                            values.put(MediaStore.Video.Media.DATE_MODIFIED, (currentTimeInSecond) * multiple);
                        }

                        // The update runs only when at least one date column needs rewriting.
                        if (values.size() > 0) {
                            cr.update(uriBase, values, MediaStore.Video.Media.DATA + " = ?", new String[]{path});
                        }
                    }
                    cursor.close();
                }

                if (listener != null) {
                    listener.onScanCompleted(path, uri);
                }
            }
        });
    }

    /**
     * Get suitable square video preview resolution for the device's max export resolution.
     *
     * @return MSize Video preview resolution.
     */
    public static MSize getDeviceFitVideoResolution4Vertical() {
        MSize previewSize = new MSize();

        boolean bQvgaDevice = (CommonConfigure.MAX_EXPORT_RESOLUTION_WIDTH == OUTPUT_SIZE_QVGA.width
                && CommonConfigure.MAX_EXPORT_RESOLUTION_HEIGHT == OUTPUT_SIZE_QVGA.height);
        boolean bVgaDevice = (CommonConfigure.MAX_EXPORT_RESOLUTION_WIDTH == OUTPUT_SIZE_VGA.width
                && CommonConfigure.MAX_EXPORT_RESOLUTION_HEIGHT == OUTPUT_SIZE_VGA.height);
        boolean bHdDevice = (CommonConfigure.MAX_EXPORT_RESOLUTION_WIDTH == 1280 && CommonConfigure.MAX_EXPORT_RESOLUTION_HEIGHT == 720);

        // The preview is square, with its side set by the max export height: QVGA 240, VGA 480, HD
        // and anything else 720.
        if (bQvgaDevice) {
            previewSize.width = previewSize.height = 240;
        } else if (bVgaDevice) {
            previewSize.width = previewSize.height = 480;
        } else if (bHdDevice) {
            previewSize.width = previewSize.height = 720;
        } else {
            previewSize.width = previewSize.height = 720;
        }

        VivaLog.i(TAG, "getDeviceFitVideoResolution4Vertical previewSize =" + previewSize);

        return previewSize;
    }

    public static MSize getRationalOutputVideoSizeLimitaion() {
        MSize streamSize = new MSize();

        boolean bQvgaDevice = (CommonConfigure.MAX_EXPORT_RESOLUTION_WIDTH == OUTPUT_SIZE_QVGA.width
                && CommonConfigure.MAX_EXPORT_RESOLUTION_HEIGHT == OUTPUT_SIZE_QVGA.height);
        boolean bVgaDevice = (CommonConfigure.MAX_EXPORT_RESOLUTION_WIDTH == OUTPUT_SIZE_VGA.width
                && CommonConfigure.MAX_EXPORT_RESOLUTION_HEIGHT == OUTPUT_SIZE_VGA.height);
        boolean bHdDevice = (CommonConfigure.MAX_EXPORT_RESOLUTION_WIDTH == 1280 && CommonConfigure.MAX_EXPORT_RESOLUTION_HEIGHT == 720);

        // QVGA uses 427x240, since 240 * 16 / 9 = 426.7. VGA uses 960x544, and 544 = 34 * 16. HD
        // and anything else use 1280x720.
        if (bQvgaDevice) {
            streamSize.width = 427;
            streamSize.height = 240;
        } else if (bVgaDevice) {
            streamSize.width = 960;
            streamSize.height = 544;
        } else if (bHdDevice) {
            streamSize.width = 1280;
            streamSize.height = 720;
        } else {
            streamSize.width = 1280;
            streamSize.height = 720;
        }


        VivaLog.i(TAG, "calcMVStreamSize =" + streamSize);
        return streamSize;
    }

    /**
     * caculate window size fit to view size
     */
    public static MSize getFitInSize(MSize streamSize, MSize bound) {
        // Null input is returned as is. A zero side gives a new 640x480.
        if (null == streamSize || null == bound)
            return streamSize;

        if (streamSize.width == 0 || streamSize.height == 0
                || bound.width == 0 || bound.height == 0) {
            return new MSize(OUTPUT_SIZE_VGA.width, OUTPUT_SIZE_VGA.height);
        }

        int stream16TheMaxSize = streamSize.width;
        int stream9TheMaxSize = streamSize.height;
        int view16TheMaxSize = bound.width;
        int view9TheMaxSize = bound.height;

        int resultWidth;
        int resultHeight;

        // First tries the full bound height. If the width would overflow, it uses the full bound
        // width instead. Example: 1280x720 into 1080x1920 gives 3413 > 1080, so the result is
        // 1080x607. Integer division truncates.
        resultWidth = (stream16TheMaxSize * view9TheMaxSize)
                / stream9TheMaxSize;
        if (resultWidth > view16TheMaxSize) {
            resultWidth = view16TheMaxSize;
            resultHeight = (stream9TheMaxSize * view16TheMaxSize)
                    / stream16TheMaxSize;
        } else {
            resultHeight = view9TheMaxSize;
        }

        return new MSize(resultWidth, resultHeight);
    }

    /**
     * caculate the largest size of the given width / height ratio inside the stream size
     */
    public static MSize getFitInSize(MSize streamSize, float ratio) {
        if (streamSize == null) {
            return streamSize;
        }

        if (ratio <= 0) {
            return streamSize;
        }

        int resultWidth = streamSize.width;
        int resultHeight = streamSize.height;

        // ratio is width / height. Example: 1280x720 with ratio 1 gives fitHeight 1280 > 720, so
        // the result is 720x720. A null stream or a ratio of 0 or below returns the same object,
        // not a copy.
        int fitHeight = (int) (resultWidth / ratio);
        if (fitHeight > resultHeight) {
            resultWidth = (int) (resultHeight * ratio);
        } else {
            resultHeight = fitHeight;
        }

        return new MSize(resultWidth, resultHeight);
    }

    /**
     * get the directory path of file
     *
     * @param aStrFullFilePath
     * @return
     */
    public static String getFileParentPath(String aStrFullFilePath) {

        String strFullFilePath = "";
        if (!TextUtils.isEmpty(aStrFullFilePath)) {
            try {
                // posSlash > 0 means a name with no separator, or one whose only separator is at
                // index 0, gives "".
                int posSlash = aStrFullFilePath.lastIndexOf(File.separator);
                if (posSlash > 0) {
                    strFullFilePath = aStrFullFilePath.substring(0, posSlash)
                            + "/";
                }
            } catch (Exception e) {
                VivaLog.e(TAG, "exception ex=" + e.getMessage());
            }
        }
        return strFullFilePath;
    }

    /**
     * get file's name from file absolute path
     * * example: /sdcard/music/20121001_045207.aac
     * --> strFileName = 20121001_045207
     *
     * @param aStrFullFilePath : file absolute path
     * @return the file's name without its directory path and extension
     */
    public static String getFileNameFromAbPath(String aStrFullFilePath) {

        String strFileName = "";
        if (!TextUtils.isEmpty(aStrFullFilePath)) {
            try {
                // posSlash points just past the last separator. Examples: a dot only inside a
                // directory name ("/a.b/c") gives "", and so does a hidden name like "/dir/.x".
                int posSlash = aStrFullFilePath.lastIndexOf(File.separator) + 1;
                int posDot = aStrFullFilePath.lastIndexOf(".");
                if (posSlash > 0 && posDot > 0 && posSlash < posDot) {
                    strFileName = aStrFullFilePath.substring(posSlash, posDot);
                }
            } catch (Exception e) {
                VivaLog.e(TAG, "exception ex=" + e.getMessage());
            }
        }
        return strFileName;
    }

    /**
     * get file's extend name from file absolute path
     * * example: /sdcard/music/20121001_045207.aac
     * --> strFileExt = .aac
     *
     * @param aStrFullFilePath : file absolute path
     * @return the file's extension including the dot
     */
    public static String getFileExtFromAbPath(String aStrFullFilePath) {

        String strFileExt = "";
        if (!TextUtils.isEmpty(aStrFullFilePath)) {
            try {
                int posDot = aStrFullFilePath.lastIndexOf(".");
                // A dot at index 0 gives "".
                if (posDot > 0) {
                    strFileExt = aStrFullFilePath.substring(posDot);
                }
            } catch (Exception e) {
                VivaLog.e(TAG, "exception ex=" + e.getMessage());
            }
        }
        return strFileExt;
    }

    /**
     * Get suitable size to fit into screen area.
     *
     * @param videoStreamSize input video size.
     * @param viewBoundSize   screen resolution.
     * @return Fit size for the sceen.
     */
    public static MSize getFitOutSize(MSize videoStreamSize, MSize viewBoundSize) {
        // Unlike getFitInSize, null or non-positive input gives null here.
        if (videoStreamSize == null || viewBoundSize == null
                || videoStreamSize.width <= 0 || videoStreamSize.height <= 0
                || viewBoundSize.width <= 0 || viewBoundSize.height <= 0) {
            return null;
        }

        float wRatio = (float) videoStreamSize.width / (float) viewBoundSize.width;
        float hRatio = (float) videoStreamSize.height / (float) viewBoundSize.height;

        int resultWidth = 0, resultHeight = 0;

        // Fits out, so the stream covers the whole bound and the larger-ratio side overflows.
        // Example: 1280x720 into 1080x1920 gives wRatio 1.185 and hRatio 0.375, so height is 1920
        // and width is 1280 / 0.375 = 3413, aligned to 3412.
        if (wRatio > hRatio) {
            resultHeight = viewBoundSize.height;
            resultWidth = (int) ((float) videoStreamSize.width / hRatio);
        } else {
            resultWidth = viewBoundSize.width;
            resultHeight = (int) ((float) videoStreamSize.height / wRatio);
        }


        // Rounds to the nearest multiple of 4, so each side can move up to 2 pixels from the exact
        // scale.
        resultWidth = calcAlignValue(resultWidth, 4);
        resultHeight = calcAlignValue(resultHeight, 4);

        return new MSize(resultWidth, resultHeight);
    }

    public static MSize calcSurfaceSize(MSize previewSize, MSize screenSize) {

        MSize surfaceSize = new MSize();

        // calculateSurfaceSize never returns null; bad input yields 640x480. Aligning an already
        // aligned size again changes nothing.
        MSize temp = ComUtil.calc16ByteAlignSize(calculateSurfaceSize(previewSize, screenSize, true));
        if (null != temp)
            surfaceSize = new MSize(temp.width, temp.height);

        return surfaceSize;
    }

    /**
     * Calculate suitable surface size to fit screen resolution properly
     * based on the input preview size, the size must be a multiple of 16.
     * This algorithm can avoid stretching because of mismatched screen size and surface size.
     *
     * @param previewSize original size of picture to be rendered.
     * @param screenSize  screen resolution.
     * @param bHorizontal whether the preview size is used as is; otherwise it is swapped
     *                    or limited to 720x960.
     * @return surface size aligned to 16.
     */
    public static MSize calculateSurfaceSize(MSize previewSize, MSize screenSize, boolean bHorizontal) {

        MSize defaultSurfaceSize = new MSize(640, 480);

        if (previewSize == null || previewSize.width <= 0 || previewSize.height <= 0) {
            VivaLog.e(TAG, "calculateSurfaceSize: input previewSize error");
            return defaultSurfaceSize;
        }

        if (screenSize == null || screenSize.width <= 0 || screenSize.height <= 0) {
            VivaLog.e(TAG, "calculateSurfaceSize: input screenSize error");
            return defaultSurfaceSize;
        }

        VivaLog.e(TAG, "calculateSurfaceSize: input previewSize = " + previewSize + " input screenSize=" + screenSize);

        MSize streamSize = new MSize(previewSize.width, previewSize.height);

        // Non-horizontal previews above 720 * 960 = 691200 pixels are replaced by a fixed 720x960.
        // Smaller ones only swap sides. Examples: 1280x720 becomes 720x960, and 640x480 becomes
        // 480x640.
        if (!bHorizontal) {
            int area = previewSize.width * previewSize.height;
            streamSize = (area > 720 * 960) ? new MSize(720, 960) : new MSize(previewSize.height, previewSize.width);
        }

        MSize surfaceSize = getFitInSize(streamSize, screenSize);

        calc16ByteAlignSize(surfaceSize);

        VivaLog.e(TAG, "calculateSurfaceSize: output surface size = " + surfaceSize);
        return surfaceSize;
    }

    /**
     * get the status bar height
     *
     * @param context
     * @return status bar height(px)
     */
    public static int getStatusBarHeightOffset(Context context) {
        int result = 0;
        // Below API 19 this returns the status bar height; from 19 on it returns 0.
        if (Build.VERSION.SDK_INT < 19) {
            result = getStatusBarHeight(context);
        }
        return result;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The dimension is looked up by name in the "android" package, and 0 is returned if it is
        // absent.
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Calculates the stream size according to the device resolution for importing
     * video, photo or gif within the normal and PIP mode.
     * The main purpose of this method is to check if the streamSize is greater than
     * the device max resolution, to ensure the stream from rendering better.
     *
     * @param streamSize     input original stream size.
     * @param deviceSize     device resolution used for calculation.
     * @param isSquareNeeded specify whether the device size width and height are swapped first.
     * @return Fitted stream size by device resolution.
     */
    public static MSize calcStreamSize4ImportVideo(MSize streamSize, MSize deviceSize, boolean isSquareNeeded) {

        // This swaps width and height of the caller's deviceSize object in place. The caller sees
        // the swapped values afterwards, and the area check below uses them too.
        if (isSquareNeeded) {
            switchValue(deviceSize);
        }

        MSize maxSize = new MSize(deviceSize.width, deviceSize.height);

        MSize targetSize = getTargetFitSize(streamSize, maxSize);

        MSize videoStreamSize = new MSize(targetSize.width, targetSize.height);

        // If the fitted size has more pixels than the device size, it is replaced by the device
        // size aligned to 4.
        if (targetSize.width * targetSize.height > deviceSize.width * deviceSize.height) {
            videoStreamSize.width = calcAlignValue(deviceSize.width, 4);
            videoStreamSize.height = calcAlignValue(deviceSize.height, 4);
        }
        return videoStreamSize;
    }

    /**
     * This is an XOR swap of two int fields with no temporary. Equal values stay unchanged.
     */
    private static void switchValue(MSize size) {
        size.width = size.width ^ size.height;
        size.height = size.width ^ size.height;
        size.width = size.width ^ size.height;
    }

    /**
     * Fit the size, turned to landscape, into the bound, align it to 16
     * and turn it back to its original orientation.
     *
     * @param streamSize Input size.
     * @param maxSize    Bound size.
     * @return Output target size within the bound.
     */
    public static MSize getTargetFitSize(MSize streamSize, MSize maxSize) {
        if (streamSize == null) {
            return null;
        }

        // Only width strictly greater than height counts as landscape. Portrait and square sizes
        // are turned before fitting and turned back at the end.
        boolean bIsHorizonResolution = (streamSize.width > streamSize.height);

        int iMaxVideoWidth = bIsHorizonResolution ? streamSize.width : streamSize.height;
        int iMaxVideoHeight = bIsHorizonResolution ? streamSize.height : streamSize.width;

        MSize targetFileSize = new MSize(iMaxVideoWidth, iMaxVideoHeight);

        targetFileSize = getFitInSize(targetFileSize, maxSize);

        calc16ByteAlignSize(targetFileSize);

        MSize maxVideoSize = new MSize(targetFileSize.width, targetFileSize.height);

        MSize targetVideoSize = calc16ByteAlignSize(maxVideoSize);

        // Example: 720x1280 in a 1280x720 bound is turned to 1280x720, fits unchanged, stays
        // aligned, and comes back as 720x1280.
        if (!bIsHorizonResolution) {
            int iTemp = targetVideoSize.width;
            targetVideoSize.width = targetVideoSize.height;
            targetVideoSize.height = iTemp;
        }
        return targetVideoSize;
    }


    /**
     * check to double click within the default duration.
     *
     * @return true - the click is less than threshold after the last one, false - otherwise
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_DOUBLE_CLICK_DURATION);
    }

    /**
     * Check whether two adjacent click time is within the given duration.
     *
     * @param duration threshold value.
     * @return true - two adjacent click time is less than the given duration.
     * otherwise return false.
     */
    public static boolean isFastDoubleClick(int duration) {
        // lastClickTime is one static value shared by every caller and every duration, and it
        // starts at 0, so the first call is never fast. Only a call that is not fast stores its
        // time, so a run of rapid clicks is measured from the last accepted click, not the
        // previous one.
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) < duration) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * @return true - activity is alive , false - activity is finished
     */
    public static final boolean isActivityAlive(Context context) {
        // Only an Activity with a window that is not finishing counts. Application or service
        // contexts give false.
        return (context != null && (context instanceof Activity) && ((Activity) context).getWindow() != null && !((Activity) context).isFinishing());
    }

    //for sd card
    public static boolean isDiskSpaceEnough() {
        boolean bRet = true;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // Less than 50 * 1024 * 1024 = 52428800 usable bytes means not enough space. Unmounted
            // storage reports true.
            if (Utils.getUsableSpace(Environment
                    .getExternalStorageDirectory()) < 50 * 1024 * 1024) {
                bRet = false;
            }
        }
        return bRet;
    }

    /**
     * Crops a centred square of the shorter side and clips it to a circle in a new ARGB_8888
     * bitmap. The input bitmap is only read. Example: 300x200 gives clip 50, src 50..250 by
     * 0..200, and a 200x200 output with radius 100.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            // Integer division happens before widening, so an odd side of 101 gives radius 50, not
            // 50.5.
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;

            height = width;

            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;

            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;

            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // The canvas is cleared to transparent so everything outside the circle stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN is set only after the mask is drawn, so the circle is painted normally. Only the
        // bitmap pixels covering its alpha are kept; the mask's grey colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;
    }

    /**
     * Returns the incoming path unchanged.
     *
     * @param origPath Incoming relative or absolute path
     * @return the same path, or null for null
     */
    public static String getAppDataAbsolutePath(String origPath) {
        if (origPath == null) {
            return null;
        }

        String validPath = origPath;
        return validPath;
    }

    /**
     * Returns the incoming path unchanged.
     *
     * @param origPath Incoming relative or absolute path
     * @return the same path, or null for null
     */
    public static String getAppDataRelativePath(String origPath) {
        if (origPath == null) {
            return null;
        }

        String validPath = origPath;
        return validPath;
    }


    /**
     * Any non-square size is croppable. Square sizes, including 0x0, are not.
     */
    public static boolean isVideoEnableCrop(int width, int height) {
        return width != height;
    }
}
