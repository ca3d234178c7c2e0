/*
 * Static helpers that link Android UI code to a native media engine: they turn durations into
 * display strings, dp into pixels and view positions into offsets, and they wrap the engine's
 * clip, stream and display-context calls. Thumbnail extraction follows a fixed sequence: the
 * requested size is shrunk under a pixel budget, a thumbnail manager is created on the clip, a
 * bitmap is filled, and after creation the manager is destroyed on each exit path. Stream creation
 * takes a display context built by a getDisplayContext or getCropDisplayContext variant and copies
 * its screen rect, resample mode and rotation into the open parameters. Apart from constants, no
 * state is kept here; everything lives in the passed objects and global settings.
 */
package com.lorlavia.mobile.project.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewParent;

import com.mediarecorder.engine.PerfBenchmark;
import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.dordeno.xiaoying.common.ApiHelper;
import com.dordeno.xiaoying.common.AppPreferencesSetting;
import com.dordeno.xiaoying.common.CommonConfigure;
import com.dordeno.xiaoying.common.DeviceInfo;
import com.dordeno.xiaoying.common.MSize;
import com.dordeno.xiaoying.common.model.Range;
import com.lorlavia.mobile.project.Constants;
import com.lorlavia.mobile.project.R;
import com.selterel.mobile.log.VivaLog;

import java.util.Locale;

import xiaoying.engine.base.QDisplayContext;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QSession;
import xiaoying.engine.base.QSessionStream;
import xiaoying.engine.base.QSessionStreamOpenParam;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.clip.QClip;
import xiaoying.utils.QAndroidBitmapFactory;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;
import xiaoying.utils.QRect;

public class Utils {

    private static final String TAG = "Utils_LOG";

    private static final String ACTION_MUSIC_SERVICE_COMMAND = "com.android.music.musicservicecommand";
    private static final String CMDPAUSE = "pause";
    private static final String CMDNAME = "command";

    /**
     * Pixel-count ceiling for thumbnails, 409,600 pixels; getSupportedThumbnailSize divides both
     * sides until width times height fits under it.
     */
    private final static int MAX_THUMBNAIL_SIZE = 100 * 4096;

    /**
     * Rounds half up using the density cached in Constants; for example, 10 dp at density 2.75
     * gives 27.5 + 0.5, truncated to 28 px.
     */
    public static int getFitPxFromDp(float dp) {
        return (int) (dp * Constants.mDeviceDensity + 0.5);
    }

    /**
     * Asks other players to stop in two ways: a pause command broadcast to music apps that listen
     * for it, then a transient audio-focus request on the music stream. A null context makes the
     * call a no-op.
     */
    public static void pauseOtherAudioPlayback(Context context) {
        if (context == null) {
            return;
        }
        Intent localIntent1 = new Intent(ACTION_MUSIC_SERVICE_COMMAND);
        localIntent1.putExtra(CMDNAME, CMDPAUSE);
        context.sendBroadcast(localIntent1);

        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                // With a null listener this code is never told when focus is later lost or
                // regained; any exception from the request is only printed.
                audioManager.requestAudioFocus(null,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Formats as m:ss under an hour and as hh:mm:ss from an hour up, rounding to the nearest
     * second; negative input counts as zero, and 3,600,000 ms gives "01:00:00".
     */
    public static String getFormatDuration(int milliSecond) {
        String formatTime = "";

        if (milliSecond < 0)
            milliSecond = 0;
        // Adding 500 ms before integer division rounds half up: 59,600 ms becomes 60,100, that is
        // 60 s, printed as "1:00".
        milliSecond = milliSecond + 500;
        int time = milliSecond / 1000;

        try {
            if (time >= 3600) {
                formatTime = String.format(Locale.US, "%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
            } else {
                // The %2d pads single-digit minutes with a space, which the final trim removes, so
                // 65 s yields "1:05" rather than " 1:05".
                formatTime = String.format(Locale.US, "%2d:%02d", time % 3600 / 60, time % 60);
            }
        } catch (Exception e) {
            VivaLog.e(TAG, "ex:" + e.getMessage());
        }

        return formatTime.trim();
    }

    /**
     * Works in tenths of a second and truncates rather than rounds. Below an hour the result is
     * total seconds plus tenths with an "s" suffix: 65,430 ms gives 654 tenths and "65.4s". From
     * 36,000 tenths up it is hh:mm:ss.t: 3,723,400 ms gives "01:02:03.4". A formatting exception
     * leaves the empty string.
     */
    public static String getFloatFormatDuration(int milliSecond) {
        String formatTime = "";

        if (milliSecond < 0)
            milliSecond = 0;

        int centerSecond = milliSecond / 100;
        try {
            if (centerSecond >= 36000) {
                formatTime = String.format(Locale.US, "%02d:%02d:%02d.%1d", centerSecond / 36000,
                        centerSecond % 36000 / 600, centerSecond % 600 / 10, centerSecond % 10);
            } else {
                formatTime = String.format(Locale.US, "%02d.%1ds", (centerSecond % 36000 / 600) * 60 + centerSecond % 600 / 10,
                        centerSecond % 10);
            }
        } catch (Exception e) {
        }

        return formatTime.trim();
    }

    /**
     * Tries the divisors 1, 2, 3 and so on until the divided width times height is at most
     * MAX_THUMBNAIL_SIZE, then rounds each side down to a multiple of 4. For 1920x1080 the first
     * divisor that fits is 3, giving 640x360 = 230,400 pixels. A zero side fits at once and gives
     * 0x0.
     */
    private static MSize getSupportedThumbnailSize(int width, int height) {
        int reScaleTimes = 1;
        while (true) {
            int m = width / reScaleTimes;
            int n = height / reScaleTimes;
            if (m * n <= MAX_THUMBNAIL_SIZE) {
                return new MSize((m >> 2) << 2, (n >> 2) << 2);
            }
            reScaleTimes++;
        }
    }

    /**
     * Returns either the engine QBitmap when needRecycled is true, which the caller must then
     * recycle, or an Android Bitmap converted from it, with the QBitmap recycled; any failure
     * returns null. The size is shrunk under the pixel budget before the null check, and the mode
     * argument goes into the fps position of the six-argument createClipThumbnailManager.
     */
    public static Object getClipThumbnail(QClip clip, int milliSecond,
                                          int width, int height, boolean accurate, boolean needRecycled, int mode, boolean isSquarePixel, boolean isNeedHardWareMode) {
        MSize msize = getSupportedThumbnailSize(width, height);

        width = msize.width;
        height = msize.height;

        if (clip == null) {
            return null;
        }

        int ret = createClipThumbnailManager(clip, width, height, mode, isSquarePixel, isNeedHardWareMode);
        if (ret != 0) {
            return null;
        }

        // The bitmap is allocated only after the manager exists, so this failure path and the next
        // one must destroy the manager before returning.
        QBitmap bitmap = QBitmapFactory.createQBitmapBlank(width, height,
                QColorSpace.QPAF_RGB32_A8R8G8B8);
        if (bitmap == null) {
            clip.destroyThumbnailManager();
            return null;
        }

        ret = getClipThumbnail(clip, bitmap, milliSecond, accurate);
        if (ret != 0) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            clip.destroyThumbnailManager();
            return null;
        }
        // The success path destroys the manager too, so each call creates and releases its own
        // manager.
        clip.destroyThumbnailManager();

        if (needRecycled) {
            return bitmap;
        } else {
            // The QBitmap is recycled right after conversion, so only the Android bitmap reaches
            // the caller.
            Bitmap androidBitmap = QAndroidBitmapFactory
                    .createBitmapFromQBitmap(bitmap, false);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return androidBitmap;
        }
    }

    /**
     * 获取RGB32的帧
     */
    public static Object getRGB32ClipThumbnail(QClip clip, int milliSecond, int width, int height, boolean accurate, boolean needRecycled, boolean isSquarePixel) {
        // Follows the same sequence as getClipThumbnail, but the bitmap comes from
        // createQBitmapShareWithAndroidBitmap and the frame from getClipKeyFrameThumbnail. The
        // manager is created without YUV, with isSquarePixel passed as its last argument.
        MSize msize = getSupportedThumbnailSize(width, height);
        width = msize.width;
        height = msize.height;
        if (clip == null) {
            return null;
        }
        int ret = createClipThumbnailManager(clip, width, height, false, isSquarePixel);
        if (ret != 0) {
            return null;
        }
        QBitmap bitmap = QBitmapFactory.createQBitmapShareWithAndroidBitmap(width, height, QColorSpace.QPAF_RGB32_A8R8G8B8);
        if (bitmap == null) {
            clip.destroyThumbnailManager();
            return null;
        }
        ret = getClipKeyFrameThumbnail(clip, bitmap, milliSecond, accurate);
        if (ret != 0) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            clip.destroyThumbnailManager();
            return null;
        }
        clip.destroyThumbnailManager();
        if (needRecycled) {
            return bitmap;
        } else {
            Bitmap androidBitmap = QAndroidBitmapFactory.createBitmapFromQBitmap(bitmap, false);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return androidBitmap;
        }
    }

    /**
     * Returns 2 for a null clip or bitmap, the engine's result otherwise (every caller here treats
     * 0 as success), and a fixed error code when the engine throws IllegalArgumentException, so
     * callers only test for non-zero.
     */
    public static int getClipThumbnail(QClip clip, QBitmap bmp, int milliSecond, boolean accurate) {
        if (clip == null || bmp == null) {
            return 2;
        }
        try {
            return clip.getThumbnail(bmp, milliSecond, accurate);
        } catch (IllegalArgumentException e) {
            VivaLog.e(TAG, "exception:" + e.getMessage());
            return 1044482;
        }
    }

    /**
     * Unlike getClipThumbnail, this also rejects a recycled bitmap with 2 and catches no
     * exceptions; the trailing 2 is passed to getKeyframe unchanged.
     */
    public static int getClipKeyFrameThumbnail(QClip clip, QBitmap bmp, int milliSecond, boolean accurate) {
        if (clip == null || bmp == null || bmp.isRecycled()) {
            return 2;
        }

        return clip.getKeyframe(bmp, milliSecond, accurate, 2);
    }

    /**
     * Convenience overload that supplies the fixed fps value 65538.
     */
    public static int createClipThumbnailManager(QClip clip, int width, int height, boolean useYUV, boolean useHardDecodeMode) {
        return createClipThumbnailManager(clip, width, height, 65538, useYUV, useHardDecodeMode);
    }

    /**
     * Returns 2 for a null clip, a non-positive size or a missing clip type. The manager size
     * comes from the clip's own frame: the native size for most clip types, and for type 2 the
     * smaller of the native size and the cover-fitted target. Example: a 1920x1080 clip with a
     * 1920x1080 request is budgeted to 640x360, getFitOutRect returns 640x360, and type 2 uses
     * that, while other types keep 1920x1080.
     */
    public static int createClipThumbnailManager(QClip clip, int width, int height, int fps, boolean useYUV, boolean useHardDecodeMode) {
        if (clip == null || width <= 0 || height <= 0) {
            return 2;
        }
        MSize msize = getSupportedThumbnailSize(width, height);
        width = msize.width;
        height = msize.height;

        // clip type property
        Integer np = (Integer) clip.getProperty(12289);

        if (np == null) {
            return 2;
        }

        int clipTypeValue = np.intValue();
        // clips of type 2 are limited to the fitted target size
        boolean fitToTarget = 2 == clipTypeValue;

        int nClipWidth = 0;
        int nClipHeight = 0;
        // video info property; fields 3 and 4 are the frame width and height
        QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);
        // Without video info both sizes stay 0 and are passed to the engine as they are.
        if (videoInfo != null) {
            Rect srcRect = new Rect(0, 0, videoInfo.get(3), videoInfo.get(4));
            Rect targetRect = new Rect(0, 0, width, height);

            Rect dstRect = getFitOutRect(srcRect, targetRect);

            nClipWidth = fitToTarget ? Math.min(srcRect.width(), dstRect.width()) : videoInfo.get(3);
            nClipHeight = fitToTarget ? Math.min(srcRect.height(), dstRect.height()) : videoInfo.get(4);

            // Rounds only the width up to the next multiple of 4, so 362 becomes 364.
            if (nClipWidth % 4 != 0) {
                nClipWidth = (nClipWidth + 3) / 4 * 4;
            }

        }

        int ret;
        // useYUV selects which engine overload is called; only the YUV form also receives the flag
        // itself.
        if (useYUV) {
            ret = clip.createThumbnailManager(ComUtil.calcAlignValue(nClipWidth, 4), ComUtil.calcAlignValue(nClipHeight, 4), fps, useYUV, useHardDecodeMode);
        } else {
            ret = clip.createThumbnailManager(ComUtil.calcAlignValue(nClipWidth, 4), ComUtil.calcAlignValue(nClipHeight, 4), fps, useHardDecodeMode);
        }
        return ret;
    }

    /**
     * Scales the source to cover the screen rectangle while keeping its aspect ratio, then centres
     * it, so one side matches the screen and the other overflows with negative offsets. Example:
     * source 1000x500 on screen 400x400 gives 1000*400 > 400*500, so right = 1000*400/500 = 800;
     * the offset -400 halves to -200, giving (-200, 0, 600, 400). Invalid or null input returns
     * the source object itself.
     */
    public static Rect getFitOutRect(Rect rcSourceSize, Rect rcScreenSize) {
        if (rcSourceSize == null || rcSourceSize.width() <= 0 || rcSourceSize.height() <= 0
                || rcScreenSize == null || rcScreenSize.width() <= 0 || rcScreenSize.height() <= 0) {
            return rcSourceSize;
        }
        Rect rcFound = new Rect(0, 0, rcScreenSize.width(), rcScreenSize.height());
        // Cross-multiplying compares the aspect ratios without division; with equal ratios the
        // else branch keeps the screen width and recomputes the same height.
        if (rcSourceSize.width() * rcScreenSize.height() > rcScreenSize.width() * rcSourceSize.height()) {
            rcFound.right = rcSourceSize.width() * rcScreenSize.height() / rcSourceSize.height();
        } else {
            rcFound.bottom = rcSourceSize.height() * rcScreenSize.width() / rcSourceSize.width();
        }

        int nOffsetX = rcScreenSize.width() - rcFound.width();
        int nOffsetY = rcScreenSize.height() - rcFound.height();
        rcFound.left += (nOffsetX / 2);
        rcFound.right += (nOffsetX / 2);
        rcFound.top += (nOffsetY / 2);
        rcFound.bottom += (nOffsetY / 2);

        // Sizes under 2 or odd sizes are adjusted by moving right or bottom only, so the top-left
        // corner stays where centring put it.
        if (rcFound.width() < 2) {
            rcFound.right = 2;
        }
        if (rcFound.height() < 2) {
            rcFound.bottom = 2;
        }
        if (rcFound.width() % 2 != 0) {
            rcFound.right++;
        }
        if (rcFound.height() % 2 != 0) {
            rcFound.bottom++;
        }
        return rcFound;
    }

    /**
     * Resets the clip's trim range to start at 0 and span the real video duration, writes it back,
     * then opens a type-2 stream with a 0x0 frame size through createStream. Returns null for a
     * null clip, a missing trim range or a failed open.
     */
    public static QSessionStream createClipStream(QClip clip, QDisplayContext dc, int usageType) {

        PerfBenchmark.startBenchmark("OP_Clip_Stream_Create");
        if (clip == null) {
            return null;
        }
        VivaLog.e(TAG, "createClipStream decoderType=" + usageType);
        // trim range property; index 0 is the start, index 1 the length
        QRange rgTrimRange = (QRange) clip.getProperty(12292);
        if (rgTrimRange != null) {
            rgTrimRange.set(0, 0);
            rgTrimRange.set(1, clip.getRealVideoDuration());
            clip.setProperty(12292, rgTrimRange);
            return createStream(2, clip, 0, 0, dc, usageType);
        }
        PerfBenchmark.endBenchmark("OP_Clip_Stream_Create");
        return null;
    }

    /**
     * createClipStream can pass a clip here because QClip is a QSession. The frame size comes from
     * the caller, while render target size, resample mode and rotation all come from the display
     * context; a non-zero open result drops the stream and yields null.
     */
    public static QSessionStream createStream(int streamType, QSession streamSource, int streamWidth, int streamHeight, QDisplayContext dc, int decoderType) {
        QSessionStream stream = null;
        if (streamSource == null || dc == null) {
            return null;
        }
        stream = new QSessionStream();
        QSessionStreamOpenParam ssop = new QSessionStreamOpenParam();
        ssop.mDecoderUsageType = decoderType;
        ssop.mFrameSize.mWidth = streamWidth;
        ssop.mFrameSize.mHeight = streamHeight;
        // Only the screen rect's width and height are passed; its offset is not.
        QRect rect = dc.getScreenRect();
        ssop.mRenderTargetSize.mWidth = rect.right - rect.left;
        ssop.mRenderTargetSize.mHeight = rect.bottom - rect.top;
        ssop.mResampleMode = dc.getResampleMode();
        ssop.mRotation = dc.getRotation();
        int ret = stream.open(streamType, streamSource, ssop);
        if (ret != 0) {
            stream = null;
        }
        return stream;
    }

    /**
     * The render region covers the whole surface from the origin, and the same rect serves as both
     * full and visible region. Returns null when either size is not positive.
     */
    public static QDisplayContext getDisplayContext(int targetSurfaceWidth,
                                                    int targetSurfaceHeight, int rotation, Object surfaceHolder) {
        QDisplayContext dc = null;
        if (targetSurfaceWidth > 0 && targetSurfaceHeight > 0) {
            QRect fullRenderRegion = new QRect(0, 0, targetSurfaceWidth, targetSurfaceHeight);
            QRect visibleRenderRegion = fullRenderRegion;

            dc = new QDisplayContext(fullRenderRegion, visibleRenderRegion,
                    0, 0, 0,
                    65537,
                    rotation);

            dc.setSurfaceHolder(surfaceHolder);

        }
        return dc;
    }

    /**
     * Centres a region of the size returned by ComUtil.getFitInSize inside the surface, halving
     * the leftover width and height as offsets. Returns null when any size is not positive.
     */
    public static QDisplayContext getCropDisplayContext(MSize surfaceSize, MSize contentSize, Object surfaceHolder) {
        QDisplayContext dc = null;
        if (surfaceSize.width > 0 && surfaceSize.height > 0 && contentSize.width > 0 && contentSize.height > 0) {
            MSize fitSize = ComUtil.getFitInSize(contentSize, surfaceSize);
            int nOffsetX = (surfaceSize.width - fitSize.width)/2;
            int nOffsetY = (surfaceSize.height - fitSize.height)/2;
            QRect fullRenderRegion = new QRect(nOffsetX, nOffsetY, nOffsetX + fitSize.width, nOffsetY + fitSize.height);
            QRect visibleRenderRegion = fullRenderRegion;
            dc = new QDisplayContext(fullRenderRegion, visibleRenderRegion,
                    0, 0, 0,
                    65537,
                    1);
            dc.setSurfaceHolder(surfaceHolder);
        }
        return dc;
    }

    /**
     * Same centred layout as the three-argument getCropDisplayContext, except the caller chooses
     * the resample mode in place of 65537.
     */
    public static QDisplayContext getDisplayContext(MSize surfaceSize, MSize targetSize, Object surfaceHolder, int resampleMode) {
        QDisplayContext dc = null;
        if (surfaceSize.width > 0 && surfaceSize.height > 0 && targetSize.width > 0 && targetSize.height > 0) {
            MSize fitSize = ComUtil.getFitInSize(targetSize, surfaceSize);
            int nOffsetX = (surfaceSize.width - fitSize.width)/2;
            int nOffsetY = (surfaceSize.height - fitSize.height)/2;
            QRect fullRenderRegion = new QRect(nOffsetX, nOffsetY, nOffsetX + fitSize.width, nOffsetY + fitSize.height);
            QRect visibleRenderRegion = fullRenderRegion;
            dc = new QDisplayContext(fullRenderRegion, visibleRenderRegion,
                    0, 0, 0,
                    resampleMode,
                    1);
            dc.setSurfaceHolder(surfaceHolder);
        }
        return dc;
    }

    /**
     * When no side of the surface equals either side of the content, offsets come from
     * getTargetFitSize; otherwise the content is centred directly. For example, a 1080x1920
     * surface with 1080x1350 content gives offsets 0 and 285. Either way the region keeps the
     * content's own width and height, and rotation goes into the constructor's fourth position.
     */
    public static QDisplayContext getCropDisplayContext(MSize surfaceSize, MSize contentSize, Object surfaceHolder, int rotation) {
        QDisplayContext dc = null;
        contentSize = new MSize(contentSize.width, contentSize.height);
        if (surfaceSize.width > 0 && surfaceSize.height > 0 && contentSize.width > 0 && contentSize.height > 0) {
            int nOffsetX;
            int nOffsetY;
            if (surfaceSize.width != contentSize.width && surfaceSize.width != contentSize.height
                    && surfaceSize.height != contentSize.width && surfaceSize.height != contentSize.height) {
                MSize fitSize = getTargetFitSize(new MSize(contentSize.width, contentSize.height), surfaceSize);
                nOffsetX = (surfaceSize.width - fitSize.width)/2;
                nOffsetY = (surfaceSize.height - fitSize.height)/2;
            } else {
                nOffsetX = (surfaceSize.width - contentSize.width)/2;
                nOffsetY = (surfaceSize.height - contentSize.height)/2;
            }
            QRect fullRenderRegion = new QRect(nOffsetX, nOffsetY, nOffsetX + contentSize.width, nOffsetY + contentSize.height);
            QRect visibleRenderRegion = fullRenderRegion;

            dc = new QDisplayContext(fullRenderRegion, visibleRenderRegion,
                    0, rotation, 0,
                    65537,
                    1);
            dc.setSurfaceHolder(surfaceHolder);
        }
        return dc;
    }

    /**
     * True only when rotation/90 is 1 or 3, that is 90 to 179 and 270 to 359 degrees; 180,
     * negative values such as -90, and 450 (giving 5) all return false.
     */
    public static boolean isRotateResolution(int rotation) {
        switch (rotation / 90) {
            case 1:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * Works on the landscape form of the size: the longer side becomes the width, the size is
     * fitted into the preview, aligned by calc16ByteAlignSize, then swapped back for portrait
     * input. Square input takes the portrait path. A null original gives null.
     */
    public static MSize getTargetFitSize(MSize originalSize, MSize realPreviewSize) {
        MSize targetSize = null;
        if (originalSize != null) {
            boolean isLandscape = originalSize.width > originalSize.height;
            int width = isLandscape ? originalSize.width : originalSize.height;
            int height = isLandscape ? originalSize.height : originalSize.width;

            targetSize = ComUtil.getFitInSize(new MSize(width, height), realPreviewSize);

            // Alignment changes the object returned by getFitInSize in place.
            targetSize = calc16ByteAlignSize(targetSize);
            targetSize = calc16ByteAlignSize(targetSize);

            if (!isLandscape) {
                int temp = targetSize.width;
                targetSize.width = targetSize.height;
                targetSize.height = temp;
            }
        }
        return targetSize;
    }

    /**
     * Rounds both sides to the nearest multiple of 16 in place and returns the same object; null
     * passes through.
     */
    public static MSize calc16ByteAlignSize(MSize msize) {
        if (msize != null) {
            msize.width = calcAlignValue(msize.width, 16);
            msize.height = calcAlignValue(msize.height, 16);
        }
        return msize;
    }

    /**
     * Rounds to the nearest multiple, ties upward: 100 with align 16 gives (100+8)/16*16 = 96, and
     * 104 gives 112. A non-positive align returns the value unchanged.
     */
    public static int calcAlignValue(int value, int align) {
        int result = value;
        if (align > 0) {
            result = (result + align / 2) / align * align;
        }
        return result;
    }

    /**
     * Returns 4 only when the stored "pref_encode" setting is true and the device runs Jelly Bean
     * or later; every other case returns 2.
     */
    public static int getDeCodeType() {
        boolean bUseHwDecode_settings = AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_encode", false);
        DeviceInfo.getModule();

        boolean bIsJellyBeanPlus = ApiHelper.JELLY_BEAN_AND_HIGHER;
        int ret;
        if (bUseHwDecode_settings && bIsJellyBeanPlus) {
            ret = 4; //hardware decoding enabled in settings on android4.1+, use mediacodec
        } else {
            ret = 2; //use soft decode
        }
        return ret;
    }

    /**
     * Adds getTop of the view and of each ancestor that is a View, stopping at the first parent
     * that is not a View, so the result is measured from the top of the outermost view. getTop
     * does not include scroll or translation. A null view gives 0.
     */
    public static int getViewY(View view)
    {
        int value=0;
        if (view!=null) {
            value = view.getTop();
            while (true) {
                ViewParent viewParent = view.getParent();
                if (viewParent == null) {
                    break;
                }
                if (viewParent instanceof View) {
                    view = (View) viewParent;
                    value += view.getTop();
                } else {
                    break;
                }
            }
        }
        return value;
    }

    /**
     * A zero or negative configured value gives 0; the value is logged on each call.
     */
    public static int getMaxStoryBoardDuration(){
        int max = CommonConfigure.MAX_STORY_BOARD_DURATION > 0
                ? CommonConfigure.MAX_STORY_BOARD_DURATION : 0;
        VivaLog.i(TAG, "maxStoryboardDuration=" + max);
        return max;
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    @Deprecated
    public static synchronized void controlBackLight(boolean isKeepOnwakeLock, Activity activity) {
    }


    /**
     * Copies indexes 0 and 1 of the engine range into a Range in that order; null in gives null
     * out.
     */
    public static Range translateQRangeToRange(QRange qRange) {
        Range range = null;
        if (qRange != null) {
            int r1 = qRange.get(0);
            int r2 = qRange.get(1);
            range = new Range(r1, r2);
        }
        return range;
    }

    /**
     * Truncates to whole seconds, with no rounding unlike getFormatDuration, and appends unit
     * strings from resources. Under 60 s only seconds are shown. Exact minutes use the minute-unit
     * string alone, so 120,000 ms gives "2" plus that unit. Otherwise the minutes-unit string is
     * followed by seconds, so 125,000 ms gives "2", the minutes unit, "5" and the second unit.
     */
    public static String getDurationStr(int duration, Resources res) {
        if (duration < 0) {
            duration = 0;
        }
        duration = duration / 1000;

        String rlt;

        String second = res.getString(R.string.xiaoying_str_com_second_unit);
        if (duration >= 60) {
            int sec = duration % 60;
            String min;
            if (sec == 0) {
                min = res.getString(R.string.xiaoying_str_com_minute_unit);
                rlt = String.format(Locale.US,"%d" + min, duration / 60);
            } else {
                min = res.getString(R.string.xiaoying_str_com_minutes_unit);
                rlt = String.format(Locale.US,"%d" + min, duration / 60)
                        + String.format(Locale.US,"%d" + second, sec);
            }

        } else {
            rlt = String.format(Locale.US,"%d" + second, duration);
        }

        return rlt.trim();
    }

}
