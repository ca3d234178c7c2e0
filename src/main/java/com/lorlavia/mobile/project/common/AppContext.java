/*
 * Holds one lazily created QEngine video engine and the callback objects it is configured with.
 * init() only sets a flag, and the engine itself is built on the first getmVEEngine() call. That
 * call loads the native library, creates the engine and sets its properties, including the
 * template adapter, MyQHWCodecQuery and font finder held as fields here. If creation fails,
 * getmVEEngine destroys whatever was built and returns null, so the next call tries again.
 * unInit() destroys the engine and clears the flag; that flag also gates regTxtTranlateListener. A
 * separate project-modified flag is kept alongside.
 */
package com.lorlavia.mobile.project.common;

import android.annotation.SuppressLint;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.xiaoying.common.CommonConfigure;
import com.dordeno.xiaoying.common.LoadLibraryMgr;
import com.dordeno.xiaoying.common.UpgradeManager;
import com.lorlavia.mobile.project.slideshow.TextTemplateStrPrepareUtils;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.selterel.mobile.log.VivaLog;

import java.io.File;
import java.util.Locale;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQFontFinder;
import xiaoying.engine.base.IQTemplateAdapter;
import xiaoying.engine.base.IQTextTransformer;
import xiaoying.utils.QPoint;

public class AppContext {

    private static final String TAG = "AppContext";

    /**
     * Set by init() and cleared by unInit(); unInit does nothing unless it is true, and
     * regTxtTranlateListener registers nothing while it is false.
     */
    private boolean bHasInited = false;

    /**
     * Null until getmVEEngine succeeds and again after releaseAMVEEngine; a non-null value makes
     * createAMVEEngine return 0 at once.
     */
    private QEngine mVEEngine;

    /**
     * Created with each AppContext and handed to the engine by reference during creation, so the
     * engine calls back into these same instances; the two inner classes need this enclosing
     * instance.
     */
    public MyQTemplateAdapter mTemplaterAdapter = new MyQTemplateAdapter();
    public MyQHWCodecQuery mHWCodecQuery = new MyQHWCodecQuery();
    public MyQFontFinder mFontFinder = new MyQFontFinder();

    // 外部提交的项目是否修改过
    private boolean isProjectModified = false;

    /**
     * Idempotent and always returns 0; it does not create the engine, which waits for the first
     * getmVEEngine call.
     */
    public int init() {
        if (bHasInited)
            return 0;

        bHasInited = true;
        return 0;
    }

    /**
     * Only tears down after a matching init(); the engine is destroyed before the flag is cleared.
     */
    public void unInit() {
        if (!bHasInited)
            return;
        releaseAMVEEngine();
        bHasInited = false;

    }


    /**
     * Returns 0 on success or when an engine already exists, 1 if loading the library,
     * constructing or creating the engine throws, and 3 if create() reports a nonzero code;
     * getmVEEngine treats any nonzero value as failure.
     */
    @SuppressLint("UseValueOf")
    private int createAMVEEngine() {

        if (mVEEngine != null)
            return 0;

        UpgradeManager.setContext(FrameworkUtil.getContext());
        LoadLibraryMgr.setContext(FrameworkUtil.getContext());
        int ret = 0;

        try {
            LoadLibraryMgr.loadLibrary(23);
            // The field is assigned before create() runs, so after a failure it still holds the
            // half-built engine; getmVEEngine's release is what clears it, otherwise the next call
            // would see a non-null engine and return it.
            mVEEngine = new QEngine();
            ret = mVEEngine.create();
        } catch (Throwable v) {
            v.printStackTrace();
            return 1;
        }

        if (ret != 0) {
            return 3;
        }

        // 设置硬件编解码路径
        mVEEngine.setProperty(26, UpgradeManager.HW_DECODE_PATH);
        mVEEngine.setProperty(27, UpgradeManager.HW_ENCODE_PATH);
        // 是否测试版
        mVEEngine.setProperty(7, Boolean.FALSE);
        mVEEngine.setProperty(6, new Integer(100));
        mVEEngine.setProperty(2, new Integer(2));
        // 设置编码并行编译个数
        mVEEngine.setProperty(3, new Integer(4));
        mVEEngine.setProperty(4, new Integer(2));
        mVEEngine.setProperty(5, new Integer(65535 + 2));

        //cache目录
        mVEEngine.setProperty(1, CommonConfigure.APP_DATA_PATH_INNER);

        //设置硬编较大宽高
        QPoint maxHWProfile = new QPoint(2560, 1440);
        mVEEngine.setProperty(9, maxHWProfile);
        mVEEngine.setProperty(19, 35000);
        // Passes this context's own adapter instance, so template lookups from the engine go
        // through MyQTemplateAdapter below.
        mVEEngine.setProperty(25, mTemplaterAdapter);

        //设置硬编参数获取监听
        mVEEngine.setProperty(28, mHWCodecQuery);
        // 设置自定义字体获取器
        mVEEngine.setProperty(33, mFontFinder);
        //设置硬件编码 缓存cache
        String hw_codec_cap_file = CommonConfigure.APP_DATA_PATH + "/ini/hw_codec_cap.xml";
        // Unlike the font directory, this path puts a slash between APP_DATA_PATH and "ini".
        mVEEngine.setProperty(38, hw_codec_cap_file);

        //压制最小帧数因子
        mVEEngine.setProperty(20, 0);

        //设置转移字幕接口
        regTxtTranlateListener(new TxtTransformer(new TextTemplateStrPrepareUtils(Locale.getDefault())));

        return 0;
    }


    /**
     * 注册文字转换接口
     * @param listener
     */
    public void regTxtTranlateListener(IQTextTransformer listener) {
        // Both conditions must hold. Because createAMVEEngine calls this, the default
        // TxtTransformer is only registered when init() ran before the first getmVEEngine call.
        if (mVEEngine != null && bHasInited) {
            mVEEngine.setProperty(34, listener);
        }

    }

    /**
     * Any Throwable from destory is discarded; the field is nulled only when destory returns
     * normally.
     */
    private void releaseAMVEEngine() {
        try {
            if (mVEEngine != null) {
                mVEEngine.destory();
                mVEEngine = null;
            }
        } catch (Throwable e) {
            
        }
    }

    /**
     * Creates on demand. On any nonzero code from createAMVEEngine, the partly built engine is
     * released and null is returned, so callers must check for null.
     */
    public QEngine getmVEEngine() {
        if (mVEEngine == null) {
            VivaLog.d(TAG, "createAMVEEngine");

            if (createAMVEEngine() != 0) {
                releaseAMVEEngine();
                return null;

            }
        }
        return mVEEngine;

    }


    /**
     * Each call looks up ITemplateService through ModuleServiceMgr afresh and maps between
     * template IDs and file paths using the stored Template records.
     */
    public class MyQTemplateAdapter implements IQTemplateAdapter {

        /**
         * 根据模板ID获取模板路径
         */
        @Override
        public String getTemplateFile(long lID) {
            ITemplateService service = (ITemplateService) ModuleServiceMgr.getInstance()
                    .getService(ITemplateService.class.getName());
            Template template = service.getTemplateById(lID);
            String mTemplateFilepath = null;
            // An unknown ID gives a null path rather than an exception.
            if (template != null) {
                mTemplateFilepath = template.getFilePath();
            }
            VivaLog.i("test", "lID:" + lID + " long:" + Long.toHexString(lID) + " === templateFilepath " + mTemplateFilepath);
            return mTemplateFilepath;
        }

        /**
         * 根据模板文件路径，返回模板ID
         */
        @Override
        public long getTemplateID(String templateFilePath) {
            VivaLog.i("test", " ===== getTemplateID " + templateFilePath);
            ITemplateService service = (ITemplateService) ModuleServiceMgr.getInstance()
                    .getService(ITemplateService.class.getName());
            Template template = service.getTemplateByFilePath(templateFilePath);
            // -1 is returned when no template matches the path.
            long mTemplateId = -1;
            if (template != null) {
                mTemplateId = template.getId();
            }
            VivaLog.i("test", " ===== getTemplateID " + mTemplateId);
            return mTemplateId;
        }

        @Override
        public String getTemplateExternalFile(long lTemplateID, int groupCode, int filePathCode) {
            // Passes all three arguments straight to the template service and returns its answer
            // unchanged.
            return ((ITemplateService) ModuleServiceMgr.getInstance().getService(ITemplateService.class.getName()))
                    .getTemplateExternalFile(lTemplateID, groupCode, filePathCode);
        }

    }

    /**
     * Maps a numeric font ID to a file named by its 8-digit hex form under APP_DATA_PATH +
     * "fonts"; the .otf file wins over the .ttf one, and null is returned when neither exists.
     */
    public class MyQFontFinder implements IQFontFinder {

        @Override
        public String FindFont(int i) {
            String mFontFilepath = null;
            VivaLog.i("yqg", "FindFont i=" + i);
            // For example, i = 0x602 gives "0x00000602.ttf" here and "0x00000602.otf" on the next
            // line.
            String strTmpIntToHex_ttf = convertIntToHexStr(i).append(".ttf").toString();
            String strTmpIntToHex_otf = convertIntToHexStr(i).append(".otf").toString();
            // 优先查找otf
            String basePath_otf = CommonConfigure.APP_DATA_PATH + "fonts" + File.separator + strTmpIntToHex_otf;
            File file = new File(basePath_otf);
            if (file.exists()) {
                mFontFilepath = basePath_otf;
                VivaLog.i("yqg", "FindFont path =" + mFontFilepath);
                VivaLog.i("yqg", "FindFont path exist =" + file.exists());
            } else {//同目录下查找ttf
                String basePath = CommonConfigure.APP_DATA_PATH + "fonts" + File.separator + strTmpIntToHex_ttf;
                File filettf = new File(basePath);
                if (filettf.exists()) {
                    mFontFilepath = basePath;
                    VivaLog.i("yqg", "FindFont path =" + mFontFilepath);
                    VivaLog.i("yqg", "FindFont path exist =" + filettf.exists());
                } else {
                    VivaLog.i("yqg", "No FindFont path =" + basePath);
                }
            }

            return mFontFilepath;
        }

        /**
         * int转16进制字符串，补零到8位，例如 0x602 -> "0x00000602"
         */
        public StringBuilder convertIntToHexStr(int num) {
            // The template is 10 characters, and the hex digits overwrite its tail. For 0x602,
            // "602" replaces indices 7 to 10, giving "0x00000602". Integer.toHexString yields at
            // most 8 digits, even for negatives such as -1 → "ffffffff", so the start index never
            // goes below 2.
            StringBuilder sb = new StringBuilder("0x00000000");
            String hexStr = Integer.toHexString(num);
            sb.replace(10 - hexStr.length(), 10, hexStr);
            return sb;
        }
    }

    /**
     * 外部提交的项目是否修改过
     * @return
     */
    public boolean isProjectModified() {
        return isProjectModified;
    }

    /**
     * 外部提交的项目是否修改过
     * @param projectModified
     */
    public void setProjectModified(boolean projectModified) {
        isProjectModified = projectModified;
    }
}
