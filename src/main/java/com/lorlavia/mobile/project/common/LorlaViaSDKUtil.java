/*
 * Size math for video output, plus a cache of the engine's hardware codec capabilities kept in app
 * preferences. calcDestVideoSize drives the size path: it reads the export bound, scales the
 * stream size through getHDStreamSize and getFitOutSize (which rounds to multiples of 4), then
 * rounds again to multiples of 16. cacheHWParams queries the engine and writes the results into
 * preferences. It skips the query while isHWParamsValid finds a stored app version matching the
 * current one and non-empty decoder counts. recordDataRefreshTime and isTimeout share the
 * yyyyMMddHHmmss format, so a stored timestamp can later be checked against an interval in
 * seconds.
 */
package com.lorlavia.mobile.project.common;

import android.text.TextUtils;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.SharePreferenceUtils;
import com.dordeno.xiaoying.common.ApiHelper;
import com.dordeno.xiaoying.common.AppPreferencesSetting;
import com.dordeno.xiaoying.common.CommonConfigure;
import com.dordeno.xiaoying.common.MSize;
import com.lorlavia.mobile.project.ToolBaseUtil;
import com.lorlavia.mobile.project.project.VideoExportParamsModel;
import com.selterel.mobile.log.VivaLog;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import xiaoying.engine.base.QUtils;

public class LorlaViaSDKUtil {

    public static final String ENGINE_HW_DATA_RELATIVE_PATH = "/ini/hw_codec_cap.xml";
    private static final String HW_PARAMS_CACHE_VERSION = "HW_PARAMS_CACHE_VERSION";
    /**
     * Eight hours in seconds, 28800, which is the unit isTimeout takes for its timeoutSeconds
     * argument.
     */
    public static final int REFRESH_INTERVAL_TIME = 8 * 60 * 60;//8小时

    /**
     * Returns null for a null source; otherwise it returns the result of getFitOutSize, which can
     * itself be null.
     */
    public static MSize getHDStreamSize(MSize srcSize, MSize dstMaxSize) {
        MSize dstStreamSize;
        MSize videoSize = srcSize;
        if (videoSize != null) {
            dstStreamSize = LorlaViaSDKUtil.getFitOutSize(videoSize, dstMaxSize);
        } else {
            dstStreamSize = null;
        }


        return dstStreamSize;
    }

    /**
     * Scales the source so that one side equals the bound's side and the other keeps the aspect
     * ratio. The side with the smaller source-to-bound ratio is pinned, so the result covers the
     * box and may exceed it on the other side, or upscale. A null argument or any non-positive
     * dimension yields null.
     */
    public static MSize getFitOutSize(MSize srcSize, MSize dstMaxSize) {
        if (null == srcSize || null == dstMaxSize || srcSize.width <= 0 || srcSize.height <= 0 || dstMaxSize.width <= 0 || dstMaxSize.height <= 0) {
            return null;
        }

        int fitWidth = srcSize.width;
        int fitHeight = srcSize.height;

        float ratioWidth = (float) srcSize.width / (float) dstMaxSize.width;
        float ratioHeight = (float) srcSize.height / (float) dstMaxSize.height;

        // Example: 1920x1080 into 480x480 gives ratios 4 and 2.25, so height is pinned to 480 and
        // width becomes 1920/2.25 = 853 after truncation.
        if (ratioWidth > ratioHeight) {
            fitHeight = dstMaxSize.height;
            fitWidth = (int) ((float) srcSize.width / ratioHeight);
        } else {
            fitWidth = dstMaxSize.width;
            fitHeight = (int) ((float) srcSize.height / ratioWidth);
        }

        // Rounds to the nearest multiple of 4, turning 853 into 852, so the example result is
        // 852x480.
        fitWidth = calcAlignValue(fitWidth, 4);
        fitHeight = calcAlignValue(fitHeight, 4);

        return new MSize(fitWidth, fitHeight);
    }


    /**
     * Rounds to the nearest multiple, not up: (853 + 2) / 4 * 4 = 852 and (362 + 2) / 4 * 4 = 364.
     * A zero or negative alignNum returns the value unchanged.
     */
    public static int calcAlignValue(int value, int alignNum) {
        if (alignNum > 0)
            return (value + alignNum / 2) / alignNum * alignNum;
        else
            return value;
    }

    /**
     * Returns 1024 only when the pref_encode setting is on and the platform flag holds; otherwise
     * it returns 512.
     */
    public static int getEnCodeType(){
        boolean isEncode = AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_encode",false);
        if (isEncode && ApiHelper.JELLY_BEAN_MR2_AND_HIGHER ){
            return 1024;
        }else {
            return 512;
        }
    }

    /**
     * False for a null context; otherwise true when the engine check returns any nonzero value.
     */
    public static boolean isSupportHWCamera(AppContext appContext){
        boolean isSupportHWCam = false;
        if(appContext == null) {
            return isSupportHWCam;
        }
        if(QUtils.IsSupportHD(appContext.getmVEEngine())!=0) {
            isSupportHWCam = true;
        }

        return isSupportHWCam;
    }

    /**
     * The date must be in the yyyyMMddHHmmss form written by recordDataRefreshTime. An empty
     * string counts as timed out. An unparsable one leaves prevDate null, so the interval becomes
     * 0 and the result is false for any non-negative timeout.
     */
    public static boolean isTimeout(String dateStr, long timeoutSeconds) {
        if (TextUtils.isEmpty(dateStr)) {
            return true;
        }
        boolean isTimeout = false;
        Date prevDate = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            prevDate = format.parse(dateStr);
        } catch (ParseException e) {

        }

        // The interval is absolute, so a stored time in the future also counts once it lies more
        // than timeoutSeconds away.
        long subTimeSeconds = getIntervalSeconds(new Date(), prevDate);
        if (subTimeSeconds > timeoutSeconds) {
            isTimeout = true;
        }

        return isTimeout;
    }

    /**
     * 获取时间间隔
     *
     * @param date1
     * @param date2
     */
    public static long getIntervalSeconds(Date date1, Date date2) {
        // Either date being null gives 0 rather than an error.
        if(date1 == null || date2 == null) {
            return 0l;
        }

        // Dividing the millisecond difference by 1000 truncates, so 1999 ms counts as 1 second.
        return Math.abs(date1.getTime() - date2.getTime()) / 1000;
    }


    /**
     * 缓存引擎的硬解硬编的 数据到SP里
     * @param isForceRefresh
     * @return
     */

    public static boolean cacheHWParams(boolean isForceRefresh) {
        // This is never reassigned, so the method returns true on every path, including when the
        // engine query is skipped or returns nonzero.
        boolean isCacheSuc = true;
        AppPreferencesSetting mAppPreferencesSetting = AppPreferencesSetting.getInstance();
        // Skips the engine query when the cache is still valid for this app version, unless a
        // refresh is forced.
        if (isForceRefresh || !isHWParamsValid()) {
            String strCodecPath = CommonConfigure.APP_DATA_PATH + ENGINE_HW_DATA_RELATIVE_PATH;

            // Output buffers filled by getHWCodecCap. The stored strings always list every entry:
            // 25 decoder values, 4 encoder flags and 8 import values.
            int cacheDecResult[] = new int[25];
            boolean[] cacheEncs = new boolean[4];
            byte[] cacheVersion = new byte[32];
            int[] cacheVersionLength = new int[1];
            int[] cacheImports = new int[8];
            boolean[] cacheImportInArray = new boolean[1];

            int ret = QUtils.getHWCodecCap(strCodecPath, cacheDecResult, cacheEncs, cacheImports, cacheVersion, cacheVersionLength, cacheImportInArray);
            //成功拿到数据
            if (ret == 0) {
                String strCacheDecResult = Arrays.toString(cacheDecResult);
                String strCachedEncs = Arrays.toString(cacheEncs);
                String strCacheImports = Arrays.toString(cacheImports);
                String strCacheImportInArray = Arrays.toString(cacheImportInArray);

                VivaLog.i("cacheHWParams cacheDecResult=" + strCacheDecResult + ";cacheEncs=" + strCachedEncs);

                // Arrays.toString gives "[1, 2]", and swapping the brackets for spaces stores " 1,
                // 2 ", so the saved value keeps the surrounding spaces and the comma separators.
                strCacheDecResult = strCacheDecResult.replace('[', ' ').replace(']', ' ');
                strCachedEncs = strCachedEncs.replace('[', ' ').replace(']', ' ');
                strCacheImports = strCacheImports.replace('[', ' ').replace(']', ' ');
                strCacheImportInArray = strCacheImportInArray.replace('[', ' ').replace(']', ' ');
                // Only the first cacheVersionLength[0] bytes are decoded as UTF-8, and that text
                // is stored as the GPU type.
                String strGpuType = new String(cacheVersion, 0, cacheVersionLength[0], Charset.forName("UTF-8"));

                mAppPreferencesSetting.setAppSettingStr("pref_key_hwdec_counts", strCacheDecResult);
                mAppPreferencesSetting.setAppSettingStr("pref_key_hwenc_cap", strCachedEncs);
                mAppPreferencesSetting.setAppSettingStr("pref_key_gpu_type", strGpuType);
                mAppPreferencesSetting.setAppSettingStr("pref_key_import_formats", strCacheImports);
                // The app version is written last; isHWParamsValid compares it with the current
                // version to decide whether a later call may skip the query.
                mAppPreferencesSetting.setAppSettingStr(HW_PARAMS_CACHE_VERSION, ToolBaseUtil.getAppVersionName(FrameworkUtil.getContext()));
            }

        }
        return isCacheSuc;
    }

    /**
     * Stores the current time under the given key in the format isTimeout parses; Locale.US keeps
     * the digits ASCII.
     */
    public static void recordDataRefreshTime(String pref) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String dateTime = format.format(date);
        AppPreferencesSetting mAppPreferencesSetting = AppPreferencesSetting.getInstance();
        mAppPreferencesSetting.setAppSettingStr(pref, dateTime);
    }

    /**
     * 若打包版本号和上次缓存版本不一样,需要重新缓存
     *
     * @return
     */
    private static boolean isHWParamsValid() {
        // Valid only when the stored version equals the current one and decoder counts exist. A
        // successful cache always writes a non-empty counts string, so an empty one means no
        // successful query has been stored yet.
        AppPreferencesSetting mAppPreferencesSetting = AppPreferencesSetting.getInstance();
        String cacheVersion = mAppPreferencesSetting.getAppSettingStr(HW_PARAMS_CACHE_VERSION, "");
        String curVersion = ToolBaseUtil.getAppVersionName(FrameworkUtil.getContext());
        if (!curVersion.equals(cacheVersion)) {
            return false;
        }
        String strCacheDecResult = mAppPreferencesSetting.getAppSettingStr("pref_key_hwdec_counts", "");
        if (TextUtils.isEmpty(strCacheDecResult)) {
            return false;
        }
        return true;
    }

    /**
     * Rounds both sides to the nearest multiple of 16 in place and returns the same object, so the
     * caller's MSize changes; null passes through.
     */
    public static MSize calc16ByteAlignSize(MSize srcSize){
        if (srcSize != null){
            srcSize.width = calcAlignValue(srcSize.width, 16);
            srcSize.height = calcAlignValue(srcSize.height, 16);
        }

        return srcSize;
    }

    /**
     * 计算影片实际出流大小
     * @param exportParamsModel
     * @return
     */
    public static MSize calcDestVideoSize(VideoExportParamsModel exportParamsModel){
        // Example: a 360x640 stream with the default bound of 480 fits to 480x852 and then
        // 16-aligns to 480x848. The 368x640 swap below writes into exportParamsModel.mStreamSize
        // itself.
        MSize srcSize,calcSize;

        srcSize = exportParamsModel.mStreamSize;

        if (srcSize == null){
            return null;
        }

        if (srcSize.width == 368 && srcSize.height == 640) {
            srcSize.width = 360;
            srcSize.height = 640;
        } else if (srcSize.height == 368 && srcSize.width == 640) {
            srcSize.width = 640;
            srcSize.height = 360;
        }

        // The export bound comes from the sp_key_export_p preference, default 480, and is used for
        // both sides of a square box.
        int exportResolution = SharePreferenceUtils.getInt(FrameworkUtil.getContext(), "sp_key_export_p", 480);
        MSize maxMSize = new MSize(exportResolution, exportResolution);
        calcSize = getHDStreamSize(srcSize, maxMSize);
        calcSize = calc16ByteAlignSize(calcSize);


        return calcSize;
    }
}
