/*
 * Static helpers for camera recording. They cap the output size by orientation and a capability
 * level, choose an encode type from a preference, and build the matrix that maps camera driver
 * coordinates to view coordinates. They also clamp rects into the driver range, compose storage
 * paths and do small integer math such as fit-in sizing, rounding alignment and clamping.
 */
package com.lorlavia.mobile.project.common;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import com.dordeno.xiaoying.common.ApiHelper;
import com.dordeno.xiaoying.common.AppPreferencesSetting;
import com.dordeno.xiaoying.common.CommonConfigure;
import com.dordeno.xiaoying.common.DeviceInfo;
import com.dordeno.xiaoying.common.MSize;

import java.io.File;

public class CameraUtil {
    /**
     * Only the portrait path takes appContext, which it passes to the hardware-camera check.
     */
    public static MSize getXYCameraOutputSize(int inputWidth, MSize outputSize, boolean bPortrait, AppContext appContext) {
        if (bPortrait) {
            return getXYCameraPortraitOutputSize(inputWidth, outputSize, appContext);
        } else {
            return getXYCameraLandscapeOutputSize(inputWidth, outputSize);
        }
    }

    /**
     * With inputWidth ≥ 2, an area of at least 921600 (1280×720) becomes 720×1280, or 480×640
     * without hardware camera support. An area of at least 307200 (640×480) becomes 480×640.
     * Smaller sizes pass through unchanged. Otherwise an area of at least 76800 (320×240) drops to
     * a 320-high size. Example: 1080×1920 has area 2073600 and gives 720×1280.
     */
    public static MSize getXYCameraPortraitOutputSize(int inputWidth, MSize outputSize, AppContext appContext) {
        MSize msize = new MSize();

        int w = outputSize.width;
        int h = outputSize.height;

        if (inputWidth >= 2) {
            if (w * h >= 921600) {
                if (isSupportHWCamera(appContext)) {
                    h = 1280;
                    w = 720;
                } else {
                    w = 480;
                    h = 640;
                }
            } else {
                if (w * h >= 307200) {
                    w = 480;
                    h = 640;
                }
            }
        } else {
            if (w * h >= 76800) {
                // Tests whether width:height is 16:9 without division, e.g. 640×360: 5760 == 5760,
                // which gives 180×320; other shapes such as 640×480 give 240×320.
                if (w * 9 == h * 16) {
                    h = 320;
                    w = 180;
                } else {
                    h = 320;
                    w = 240;
                }
            }
        }

        msize.width = w;
        msize.height = h;

        return msize;
    }

    /**
     * The landscape counterpart. With inputWidth ≥ 2, any area of at least 230400 (640×360)
     * becomes 640×360. Otherwise an area of at least 76800 becomes 320×180 for 16:9 input or
     * 320×240 for other shapes. Smaller sizes pass through unchanged.
     */
    public static MSize getXYCameraLandscapeOutputSize(int inputWidth, MSize outputSize) {
        MSize msize = new MSize();

        int w = outputSize.width;
        int h = outputSize.height;

        if (inputWidth >= 2) {
            if (w * h >= 230400) {
                w = 640;
                h = 360;
            }
        } else {
            if (w * h >= 76800) {
                if (w * 9 == h * 16) {
                    w = 320;
                    h = 180;
                } else {
                    w = 320;
                    h = 240;
                }
            }
        }

        msize.width = w;
        msize.height = h;
        return msize;
    }

    /**
     * 是否支持硬件相机
     */
    public static boolean isSupportHWCamera(AppContext appContext) {
        return true;
    }


    /**
     * Returns 1024 only when the "pref_encode" setting is true (default false) and
     * ApiHelper.JELLY_BEAN_MR2_AND_HIGHER holds; otherwise it returns 512.
     */
    public static int getEnCodeType() {
        boolean pref_encode =
                AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_encode", false);
        DeviceInfo.getModule();
        int expoertType;
        if (pref_encode && ApiHelper.JELLY_BEAN_MR2_AND_HIGHER) {
            expoertType = 1024;
        } else {
            expoertType = 512;
        }
        return expoertType;
    }

    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation,
                                     int viewWidth, int viewHeight) {
        // Need mirror for front camera.
        matrix.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        matrix.postRotate(displayOrientation);
        // Camera driver coordinates range from (-1000, 1000).
        // UI coordinates range from (0, width) and (0, height).
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        // Example: a 1000×2000 view with no mirror and rotation 0 maps the driver point (1000,
        // 1000) to (500, 1000) after scaling and to (1000, 2000), the bottom-right corner, after
        // translation; (0, 0) lands at the view centre.
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    /**
     * Writes into the caller's rect; each edge is rounded and clamped on its own, so left may
     * still end up greater than right if the input was inverted.
     */
    public static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = convertRectValue(rectF.left);
        rect.top = convertRectValue(rectF.top);
        rect.right = convertRectValue(rectF.right);
        rect.bottom = convertRectValue(rectF.bottom);
    }

    private static int convertRectValue(float rect) {
        // Math.round rounds half up, so 1000.6 becomes 1001 and is then clamped to 1000, and -0.5
        // becomes 0.
        int intValue = Math.round(rect);
        if (intValue < -1000)
            intValue = -1000;
        else if (intValue > 1000)
            intValue = 1000;

        return intValue;
    }

    /**
     * 获取相对保存路径，需要跟相册同步
     *
     * @return
     */
    public static String getRelativeCameraVideoPath() {
        return "DCIM/LorlaViaCamera/";
    }

    /**
     * 获取相机录制存储路径
     *
     * @return
     */
    public static String getCameraVideoPath() {
        // A configured record path takes precedence; null or empty falls back to the media storage
        // root plus the relative DCIM folder.
        String mediaStoragePath = CommonConfigure.getAppCameraRecordPath();
        if (mediaStoragePath != null && !mediaStoragePath.isEmpty()) {
            return mediaStoragePath;
        }
        return CommonConfigure.getMediaStoragePath()+ File.separator+
                getRelativeCameraVideoPath();
    }

    /**
     * 视频导出路径
     * @return
     */
    public static String getExportVideoPath() {
        return CommonConfigure.getMediaStoragePath() + CommonConfigure.APP_DEFAULT_EXPORT_SUB_PATH;
    }

    /**
     * 系统相机路径
     * @return
     */
    public static String getVideoPath() {
        return CommonConfigure.getMediaStoragePath() + File.separator +  Environment.DIRECTORY_DCIM + File.separator + "Camera" ;
    }

    /**
     * 得到适合显示的区域宽高
     * @param width
     * @param height
     * @param preWidth
     * @param preHeight
     * @return 适合预览区域的宽高
     */
    public static MSize getFitinSizeByRatio(int width, int height, int preWidth, int preHeight) {
        // Each dimension is capped separately by the preview ratio, using integer division.
        // Example: a 1000×1000 area with a 1920×1080 preview gives widthByHeight 1777 and
        // heightByWidth 562, so the result is 1000×562. A zero preWidth or preHeight throws
        // ArithmeticException, and products above int range overflow.
        int widthByHeight = preWidth * height / preHeight;
        int heightByWidth = preHeight * width / preWidth;

        int fitWidth = widthByHeight <= width ? widthByHeight : width;
        int fitHeight = heightByWidth <= height ? heightByWidth : height;

        return new MSize(fitWidth, fitHeight);
    }


    /**
     * 对齐取整：带四舍五入
     * 例如，aliginValue为6
     * 0,1,2                -> 0，
     * 3, 4, 5, 6, 7, 8     -> 6，
     * 9, 10 ,11, 12, 13,14 -> 12
     *
     * @param value
     * @param aliginValue
     * @return
     */
    public static int calcAlignValue(final int value, final int aliginValue) {
        if (aliginValue > 0) {
            // A non-positive aliginValue returns the value unchanged. For an odd alignment the
            // half is truncated, e.g. 7/2 = 3, so with 7, 4 rounds down to 0 while 5 rounds up to
            // 7.
            return (value + aliginValue / 2) / aliginValue * aliginValue;
        }
        return value;
    }

    /**
     * 约束取值范围
     *
     * @param value
     * @param min
     * @param max
     * @return
     */
    public static int clamp(final int value, final int min, final int max) {
        // The max check runs first, so if min exceeds max a value above max returns max.
        if (value > max) {
            return max;
        } else if (value < min) {
            return min;
        }
        return value;
    }
}
