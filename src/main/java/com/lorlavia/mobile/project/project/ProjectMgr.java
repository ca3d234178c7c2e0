/*
 * Keeps the app's list of editing projects and moves each one between its database row, its
 * project file and a loaded engine object. loadData fills mProjectItemList from the Project table.
 * updateProjectStoryBoard and updateStoryBoard load a project file through ProjectModule into a
 * QStoryboard or QSlideShowSession, keeping at most MAX_LOAD_PRJ_COUNT of them in mProjectLoadMap.
 * Results come back as Message codes that handleMessage applies to the shared items before passing
 * them to the caller's OnProjectListener. saveCurrentProject writes the file and the database row,
 * clearProject removes clips, references and files, and init must run before any of these so that
 * mContext and the list exist.
 */
package com.lorlavia.mobile.project.project;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.mediarecorder.engine.PerfBenchmark;
import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Clip;
import com.dordeno.wecycle.module.db.entity.ClipRef;
import com.dordeno.wecycle.module.db.entity.Project;
import com.dordeno.wecycle.module.db.greendao.gen.ClipDao;
import com.dordeno.wecycle.module.db.greendao.gen.ClipRefDao;
import com.dordeno.wecycle.module.db.greendao.gen.ProjectDao;
import com.dordeno.wecycle.module.db.manager.ClipDBManager;
import com.dordeno.wecycle.module.db.manager.ClipRefDBManager;
import com.dordeno.wecycle.module.db.manager.DBUtils;
import com.dordeno.wecycle.module.db.manager.ProjectDBManager;
import com.dordeno.xiaoying.common.AppPreferencesSetting;
import com.dordeno.xiaoying.common.CommonConfigure;
import com.dordeno.xiaoying.common.ExAsyncTask;
import com.dordeno.xiaoying.common.FileUtils;
import com.dordeno.xiaoying.common.LoadLibraryMgr;
import com.dordeno.xiaoying.common.MSize;
import com.dordeno.xiaoying.common.MediaFileUtils;
import com.dordeno.xiaoying.common.ToastUtils;
import com.dordeno.xiaoying.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.xiaoying.common.bitmapfun.util.ImageWorkerFactory;
import com.lorlavia.mobile.project.Constants;
import com.lorlavia.mobile.project.DataItemProject;
import com.lorlavia.mobile.project.R;
import com.lorlavia.mobile.project.common.AppContext;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.selterel.mobile.log.VivaLog;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.base.QUtils;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QFade;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.slideshowsession.QSlideShowSession;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QRect;

/**
 * One shared instance comes from getInstance. Most methods that change the list synchronize on
 * that instance, and the engine callbacks and the thumbnail task take the same lock through
 * synchronized (ProjectMgr.this) before they touch cache flags.
 */
@SuppressLint("UseValueOf")
public class ProjectMgr {


    /**
     * Created lazily by getInstance and never cleared, so uninit and init reuse the same object.
     */
    private static ProjectMgr mProjectMgr = null;
    private static final String TAG = "ProjectMgr";

    public static final int MSG_PRJMGR_CACHE_STORYBOARD = 1111;

    /**
     * Bits for the fileDelMode argument of clearProject and delPrjClips. The INVISIBLE bit covers
     * clip files whose path contains ".media/" and the project media folder. The VISIBLE bit
     * covers other clip files, which are also removed from MediaStore. BOTH is the two bits or-ed
     * together (0x1 | 0x2 = 0x3).
     */
    public static final int PRJ_DELETE_FILE_INVISIBLE = 0x1;
    public static final int PRJ_DELETE_FILE_VISIBLE = 0x2;
    public static final int PRJ_DELETE_FILE_BOTH = 0x3;

    private static final String PROJECT_ID_KEY = "projectmgr_project_id";
    /**
     * Project id (Integer.MAX_VALUE) that clipInsert records in ClipRef rows before the project
     * has its own row. clearProject uses it for a current project whose file does not exist yet,
     * so those pending references are the ones cleared.
     */
    private static final int PROJECT_ID_PENDING = 0x7FFFFFFF;

    /**
     * Once mProjectLoadMap holds this many entries, updateStoryBoard evicts the entry with the
     * smallest lLastUpdateTime before it loads another project.
     */
    public static final int MAX_LOAD_PRJ_COUNT = 3;

    private Context mContext;
    /**
     * Index into mProjectItemList, or -1 when no project is current. addEmptyProject sets it to 0,
     * and saves of empty projects and delCurPrj reset it to -1. deleteFromDB shifts it down when
     * an earlier item is removed.
     */
    public int mCurrentProjectIndex = -1;

    /**
     * Null before init and again after uninit or releaseAllProjects, so every reader checks for
     * null first. addProject silently does nothing while it is null.
     */
    public volatile ArrayList<ProjectItem> mProjectItemList;
    private ExtractThumbnailTask mExtractTask;
    private ImageFetcherWithListener mImageWorker;
    private HandlerThread mMainHandlerThread = null;


    /**
     * Items whose engine object has been created or loaded, keyed by project file path. The map
     * object is also the monitor that guards mLoadDataDone between loadData and getCount.
     */
    HashMap<String, ProjectItem> mProjectLoadMap;
    /**
     * One listener per project path, created by updateStoryBoard and reused on later loads of the
     * same path. Entries are removed together with their mProjectLoadMap entries.
     */
    HashMap<String, OnProjectListener> mProjectHandlerMap;


    /**
     * Set just before ProjectModule.saveProject runs. It is cleared by the save result codes in
     * handleMessage, by synchronous save failures and by updateCurrentProjectStoryBoard. While it
     * is set, every save entry point returns 0x6.
     */
    private volatile boolean bPrjSaving = false;
    /**
     * getCount reports 0 until loadData has finished, so index-based scans such as
     * releaseProject(String) and getProjectItemPosition find nothing before then.
     */
    private boolean mLoadDataDone = false;
    /**
     * Set by uninit and cleared by init. updateClipList returns at once while it is set, so no
     * extraction task starts during teardown.
     */
    private boolean mEndAll = false;

    public ProjectMgr(){
        mProjectLoadMap = new HashMap<String, ProjectItem>();
        mProjectHandlerMap = new HashMap<String, OnProjectListener>();
    }

    /**
     * Creates the image worker only once per init cycle. saveProjectThumbV4 later uses it only to
     * evict a project's old thumbnail from its cache after a save.
     */
    private void initImageWorker(Context context) {
        if (null == mImageWorker) {
            mImageWorker = ImageWorkerFactory.CreateImageWorker(context, ComUtil.dpToPixel(context, 120), ComUtil.dpToPixel(context, 213), "prj3_icons", 0, 100);
            mImageWorker.setGlobalImageWorker(null);
        }
    }

    /**
     * Lazy creation without a lock. Every caller shares the returned instance and its state.
     */
    public static ProjectMgr getInstance() {
        if (null == mProjectMgr) {
            mProjectMgr = new ProjectMgr();
        }
        return mProjectMgr;
    }

    /**
     * Rebuilds the list from the database. Existing items are released first, then rows are read
     * newest id first, and only rows whose project file still exists become items. Call it after
     * init, because with a null list addProject drops every item and getCount still reports 0.
     */
    public synchronized void loadData() {

        LoadLibraryMgr.setContext(mContext);
        // The same native library load also runs at the start of updateStoryBoard, so the engine
        // library is present on both paths that touch storyboards.
        LoadLibraryMgr.loadLibrary(23);

        // Engine objects are uninitialized before the items are dropped. Otherwise the loaded
        // storyboards would stay in mProjectLoadMap and hold engine resources.
        if (null != mProjectItemList) {
            for (ProjectItem projectItem : mProjectItemList) {
                releaseProject(projectItem);
                projectItem.release();
            }
            mProjectItemList.clear();
        }

        // Descending id order puts the most recently inserted row at index 0, which matches
        // addEmptyProject inserting new projects at the front.
        List<Project> projectList = DBUtils.getProjectDBManager().getQueryBuilder().orderDesc(ProjectDao.Properties.Id).list();

        for (Project project : projectList) {
            DataItemProject pj = prjToDataItem(project);

            // Rows whose project file is missing are skipped here but stay in the database.
            if (FileUtils.isFileExisted(pj.strPrjURL)) {
                addProject(new ProjectItem(pj));
            }
        }

        synchronized (mProjectLoadMap){
            // Written under the mProjectLoadMap monitor, so getCount, which reads it under the
            // same monitor, sees the finished list.
            mLoadDataDone = true;
        }
    }

    /**
     * Copies a database row field by field into the in-memory item. Music details come from a JSON
     * string with four optional keys, which projectUpdate writes back in the same form.
     */
    private DataItemProject prjToDataItem(Project project) {
        DataItemProject dataItemProject = new DataItemProject();

        dataItemProject._id = project.getId();
        dataItemProject.strPrjTitle = project.getTitle();
        dataItemProject.strVideoDesc = project.getVideoDesc();
        dataItemProject.strPrjURL = project.getUrl();
        dataItemProject.strPrjExportURL = project.getExportUrl();
        dataItemProject.iPrjClipCount = project.getClipCount();
        dataItemProject.iPrjDuration = project.getDuration();
        dataItemProject.strPrjThumbnail = project.getThumbnail();
        dataItemProject.coverTime = project.getCoverTime();
        dataItemProject.strPrjVersion = project.getVersion();
        dataItemProject.strCreateTime = project.getCreateTime();
        dataItemProject.strModifyTime = project.getModifyTime();
        dataItemProject.iIsDeleted = project.getIsDeleted();
        dataItemProject.iIsModified = project.getIsModified();
        dataItemProject.streamWidth = project.getStreamWitth();
        dataItemProject.streamHeight = project.getStreamHeight();
        dataItemProject.editStatus = project.getEditCode();
        dataItemProject.strExtra = project.getExtras();

        dataItemProject.bgMusicPath = project.getMusicPath();
        dataItemProject.templates = project.getTemplates();

        // A null or malformed music string makes the JSONObject constructor throw, and a value of
        // another type makes a cast throw. Both are caught, so the remaining keys are skipped and
        // their fields keep their defaults. For example, {"lyricPath":"a","musicStartPos":1500}
        // sets lyricPath to "a" and musicStartPos to 1500 and leaves the other two fields alone.
        try {
            JSONObject jsonObject = new JSONObject(project.getMusicInfo());
            if (jsonObject.has("lyricPath")) {
                dataItemProject.lyricPath = (String) jsonObject.get("lyricPath");
            }
            if (jsonObject.has("musicFilePath")) {
                dataItemProject.musicFilePath = (String) jsonObject.get("musicFilePath");
            }
            if (jsonObject.has("musicStartPos")) {
                dataItemProject.musicStartPos = (Integer) jsonObject.get("musicStartPos");
            }
            if (jsonObject.has("musicLength")) {
                dataItemProject.musicLength = (Integer) jsonObject.get("musicLength");
            }
        } catch (Exception e) {
            // missing or malformed music info is ignored
        }
        return dataItemProject;
    }

    /**
     * Creates a new unsaved project and makes it current. It sets both timestamps, takes a title
     * from the project counter, builds the .prj and .jpg paths from one date stem, inserts the
     * item at index 0 and then asks for its storyboard. Because the .prj file does not exist yet,
     * updateStoryBoard creates and registers the storyboard but reports 268443650 to the listener
     * when it finds no file to load.
     */
    public void addEmptyProject(AppContext appContext, OnProjectListener onProjectListener) {

        DataItemProject item = new DataItemProject();

        Date now = new Date();
        String strDate;
        SimpleDateFormat fileNameDFormat;

        // The resource patterns are used when init has set mContext. The fallback patterns keep
        // the method working without it, giving names such as Project_<yyyyMMdd>_<HHmmss>.
        if (mContext != null) {
            SimpleDateFormat sdfnor = new SimpleDateFormat(mContext.getString(R.string.xiaoying_str_com_date_yyyymmddhhmmss_format_notrans), Locale.US);
            fileNameDFormat = new SimpleDateFormat(mContext.getString(R.string.xiaoying_str_com_project_file_name_format_notrans), Locale.US);
            strDate = sdfnor.format(now);
        } else {
            SimpleDateFormat sdfnor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            fileNameDFormat = new SimpleDateFormat("'Project'_yyyyMMdd_HHmmss", Locale.US);
            strDate = sdfnor.format(now);
        }

        // The .prj and .jpg names share this stem, so deleteProjectRelatedFiles later matches both
        // by their common prefix.
        String strFileDate = fileNameDFormat.format(now);

        // Consumes one value of the persistent project counter, or returns null without touching
        // it when mContext is null.
        String namePrefix = createProjectFileName();
        item.strCreateTime = strDate;
        item.strModifyTime = strDate;

        item.strPrjTitle = namePrefix;
        item.strPrjURL = CommonConfigure.APP_PROJECT_PATH + strFileDate + ".prj";
        VivaLog.i(TAG, "=== item.strPrjURL" + item.strPrjURL);
        item.strPrjThumbnail = CommonConfigure.APP_PROJECT_PATH + strFileDate + ".jpg";

        // The new item goes in front, so every existing item moves up by one index. The current
        // index is simply set to 0 rather than adjusted.
        mCurrentProjectIndex = 0;

        addProject(mCurrentProjectIndex, new ProjectItem(item));
        updateCurrentProjectStoryBoard(appContext, onProjectListener, false);
        // Creates the media folder derived from the project path. delPrjClips and clearProject
        // delete the same folder.
        FileUtils.createMultilevelDirectory(Util.featchMediaPath(item.strPrjURL));
    }

    /**
     * Builds a new project the same way addEmptyProject does, but gives it a QSlideShowSession
     * created directly on the app's engine instead of loading anything through ProjectModule.
     * Background-music fades are set only when the session init returns 0. No listener is told of
     * the result.
     */
    public void addEmptySlideShowProject(AppContext appContext) {

        DataItemProject item = new DataItemProject();

        Date now = new Date();
        String strDate;
        SimpleDateFormat fileNameDFormat;

        if (mContext != null) {
            SimpleDateFormat sdfnor = new SimpleDateFormat(mContext.getString(R.string.xiaoying_str_com_date_yyyymmddhhmmss_format_notrans), Locale.US);
            fileNameDFormat = new SimpleDateFormat(mContext.getString(R.string.xiaoying_str_com_project_file_name_format_notrans), Locale.US);
            strDate = sdfnor.format(now);
        } else {
            SimpleDateFormat sdfnor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            fileNameDFormat = new SimpleDateFormat("'Project'_yyyyMMdd_HHmmss", Locale.US);
            strDate = sdfnor.format(now);
        }

        String strFileDate = fileNameDFormat.format(now);

        String namePrefix = createProjectFileName();
        item.strCreateTime = strDate;
        item.strModifyTime = strDate;

        item.strPrjTitle = namePrefix;
        item.strPrjURL = CommonConfigure.APP_PROJECT_PATH + strFileDate + ".prj";
        VivaLog.i(TAG, "=== item.strPrjURL" + item.strPrjURL);
        item.strPrjThumbnail = CommonConfigure.APP_PROJECT_PATH + strFileDate + ".jpg";

        mCurrentProjectIndex = 0;

        ProjectItem slideShowProjectItem = new ProjectItem(item);
        addProject(mCurrentProjectIndex, slideShowProjectItem);


        slideShowProjectItem.mQSlideShowSession = new QSlideShowSession();
        // appContext must be non-null here, because the session is initialized on the engine it
        // returns.
        QEngine mQEngine = appContext.getmVEEngine();

        if (slideShowProjectItem.mQSlideShowSession.init(mQEngine, iqSessionStateListener) == 0) {
            if (slideShowProjectItem.mQSlideShowSession != null) {
                // background music fade in: duration, start volume, end volume
                QFade fadein = new QFade();
                fadein.set(0, Constants.DFT_BGM_FADE_DURATION);
                fadein.set(1, 0);
                fadein.set(2, 100);
                slideShowProjectItem.mQSlideShowSession.setProperty(20486, fadein);

                // background music fade out: duration, start volume, end volume
                QFade fadeout = new QFade();
                fadeout.set(0, Constants.DFT_BGM_FADE_DURATION);
                fadeout.set(1, 100);
                fadeout.set(2, 0);
                slideShowProjectItem.mQSlideShowSession.setProperty(20487, fadeout);

            }
        }

        FileUtils.createMultilevelDirectory(Util.featchMediaPath(item.strPrjURL));
    }

    /**
     * Keeps the application context so later toasts and resource lookups do not hold an activity.
     * It re-enables updateClipList after an earlier uninit. The list and the handler thread are
     * created only when absent, so calling init twice keeps the loaded items.
     */
    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        mEndAll = false;

        initImageWorker(context);

        if (null == mProjectItemList) {
            mProjectItemList = new ArrayList<ProjectItem>();
        }

        if (mMainHandlerThread == null) {
            mMainHandlerThread = new HandlerThread(TAG);
            mMainHandlerThread.start();
        }

    }

    /**
     * Teardown order: the image worker is destroyed first, then mEndAll stops new extraction
     * tasks, the thread quits and releaseAllProjects uninitializes everything and nulls the list.
     * Afterwards init must run again before addProject or loadData has any effect.
     */
    public synchronized void uninit() {
        if (mImageWorker != null) {
            ImageWorkerFactory.DestroyImageWorker(mImageWorker);
            mImageWorker = null;
        }

        mEndAll = true;

        if (mMainHandlerThread != null) {
            mMainHandlerThread.quit();
            mMainHandlerThread = null;
        }

        releaseAllProjects();
        mLoadDataDone = false;
        mCurrentProjectIndex = -1;
        mLoadDataDone = false;

    }


    public int getCount() {

        // The flag is read under the same monitor loadData writes it under. Before loading
        // finishes the count is 0 even if items were already added with addProject.
        synchronized (mProjectLoadMap){
            if(!mLoadDataDone) {
                return 0;
            }
        }

        if (mProjectItemList == null) {
            return 0;
        }
        if (mLoadDataDone) {
            return mProjectItemList.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns null when the current index is -1 or no longer inside the list.
     */
    public ProjectItem getCurrentProjectItem() {
        return getProjectItem(mCurrentProjectIndex);
    }

    public DataItemProject getCurrentProjectDataItem() {
        if (getCurrentProjectItem() != null)
            return getCurrentProjectItem().mProjectDataItem;
        return null;
    }

    /**
     * Null when there is no current item, or when its storyboard was never created, was evicted or
     * was released.
     */
    public QStoryboard getCurrentStoryBoard() {
        if (getCurrentProjectItem() != null)
            return getCurrentProjectItem().mStoryBoard;
        return null;
    }

    public QSlideShowSession getCurrentSlideShow() {
        if (getCurrentProjectItem() != null) {
            if (getCurrentProjectItem().mQSlideShowSession != null) {
                return getCurrentProjectItem().mQSlideShowSession;
            }
        }
        return null;
    }





    /**
     * Linear search for the first item whose path equals the argument exactly. It returns -1 for a
     * null list, an empty argument or no match.
     */
    public int getPrjIndex(String strPrjUrl) {
        if (mProjectItemList == null) {
            return -1;
        }

        if (TextUtils.isEmpty(strPrjUrl)) {
            return -1;
        }

        for (int i = 0; i < mProjectItemList.size(); i++) {
            ProjectItem projectItem = mProjectItemList.get(i);
            String strPath = projectItem.mProjectDataItem.strPrjURL;
            if (projectItem != null && TextUtils.equals(strPrjUrl, strPath)) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Any index outside 0..size-1, including -1, gives null rather than an exception.
     */
    public ProjectItem getProjectItem(int index) {
        if (mProjectItemList == null) {
            return null;
        }

        if (index >= mProjectItemList.size() || index < 0) {
            return null;
        }

        return mProjectItemList.get(index);
    }


    /**
     * Items without a data object are skipped. A null argument matches nothing, because
     * String.equals(null) returns false.
     */
    public ProjectItem getProjectItemByUrl(String strPrjUrl) {
        if (mProjectItemList == null) {
            return null;
        }

        int nSize = mProjectItemList.size();
        for (int i = 0; i < nSize; i++) {
            ProjectItem projectItem = mProjectItemList.get(i);
            if (null == projectItem.mProjectDataItem) {
                continue;
            }

            if (projectItem.mProjectDataItem.strPrjURL.equals(strPrjUrl)) {
                return projectItem;
            }
        }

        return null;
    }

    public DataItemProject getProjectDataItem(int index) {
        if (getProjectItem(index) == null) {
            return null;
        }

        return getProjectItem(index).mProjectDataItem;
    }

    /**
     * Does nothing before init or after uninit, because the list is null then. ArrayList.add
     * throws when index is greater than the size.
     */
    synchronized public void addProject(int index, ProjectItem item) {
        if (mProjectItemList == null) {
            return;
        }

        mProjectItemList.add(index, item);
    }

    synchronized public void addProject(ProjectItem item) {
        if (mProjectItemList == null) {
            return;
        }

        mProjectItemList.add(item);
    }

    /**
     * Out-of-range indices are ignored. The item's own release runs, but this method does not go
     * through releaseProject, so the two URL maps keep any entry for that path. Callers reset or
     * shift mCurrentProjectIndex themselves.
     */
    synchronized public void removeProject(int nIndex) {
        if (mProjectItemList == null) {
            return;
        }

        if (nIndex < 0 || nIndex >= mProjectItemList.size()) {
            return;
        }

        ProjectItem prj = mProjectItemList.remove(nIndex);
        if (prj != null)
            prj.release();
    }

    /**
     * Two paths. If the project is not yet in mProjectLoadMap, updateStoryBoard runs on a
     * background ExAsyncTask, and any Throwable it throws becomes the task result and is reported
     * as 268443650 on completion. If the project is already in the map, only its last-use time is
     * refreshed and 268443649 is reported at once.
     */
    public void updateProjectStoryBoard(final String strPrjUrl, final AppContext appContext, final OnProjectListener onProjectListener, final boolean resultNeddCacheObj) {
        final ProjectItem projectItem = getProjectItemByUrl(strPrjUrl);
        if (appContext == null || projectItem == null || projectItem.mProjectDataItem == null) {
            return;
        }

        if (projectItem.mProjectDataItem.strPrjURL == null
                || mProjectLoadMap.get(projectItem.mProjectDataItem.strPrjURL) == null) {

            new ExAsyncTask<Void, Void, Object>() {

                @Override
                protected Object doInBackground(Void... params) {
                    try {
                        updateStoryBoard(projectItem.mProjectDataItem.strPrjURL, appContext, onProjectListener, resultNeddCacheObj);
                    } catch (Throwable tr) {
                        return tr;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    // Ordinary failures inside updateStoryBoard are already reported by that
                    // method. This branch handles only exceptions that escape it.
                    if (result != null && onProjectListener != null) {
                        Message msgSrcFailed = new Message();
                        msgSrcFailed.what = 268443650;
                        onProjectListener.onResult(msgSrcFailed);
                    }
                }
            }.execute();

        } else {

            final long tt = System.currentTimeMillis();
            int index = getPrjIndex(strPrjUrl);
            // the current project is pushed a year ahead so it is evicted last
            if (index == mCurrentProjectIndex) {
                // 1000L * 60 * 60 * 24 * 365 is 31,536,000,000 ms, computed in long arithmetic
                // because of the L suffix. Eviction picks the smallest stamp, so the current
                // project, stamped a year ahead, is chosen only after the ordinary entries.
                projectItem.lLastUpdateTime = tt + 1000L * 60 * 60 * 24 * 365;
            } else {
                projectItem.lLastUpdateTime = tt;
            }

            if (onProjectListener != null) {
                Message msg = new Message();
                msg.what = 268443649;
                onProjectListener.onResult(msg);
            }
        }
    }


    /**
     * Loads a project file into a new storyboard that no cache or map of this class refers to. On
     * success the storyboard travels to the listener in msg.obj, and since nothing here keeps it,
     * the receiver owns it from then on.
     */
    public static void loadStoryBoard(final String strPrjUrl, QEngine mQEngine, final OnProjectListener l) {
        final QStoryboard storyBoard = new QStoryboard();
        int ret = storyBoard.init(mQEngine, null);
        // If the storyboard cannot be initialized, the method returns without calling the
        // listener.
        if (ret != 0) {
            return;
        }

        ProjectModule mProjectModule = new ProjectModule();
        mProjectModule.unInit();
        // Without a listener nobody could receive the storyboard, so it is uninitialized and
        // nothing is loaded.
        if (null == l) {
            storyBoard.unInit();
            return;
        }

        mProjectModule.init(
                new OnProjectListener() {
                    @Override
                    public void onResult(Message msg) {
                        // Translates module results. Success becomes 268443649 with arg1 and arg2
                        // set to 0 and the storyboard in obj. The three failure codes are copied
                        // with their args, obj and data bundle. Any other code is dropped.
                        if (msg.what == 268443649) {

                            if (l != null) {
                                Message msgDstSucceed = new Message();
                                msgDstSucceed.what = 268443649;
                                msgDstSucceed.arg1 = 0;
                                msgDstSucceed.arg2 = 0;
                                msgDstSucceed.obj = storyBoard;
                                l.onResult(msgDstSucceed);
                            }
                        } else if (msg.what == 268443650 || msg.what == 268443651 || msg.what == 268443652) {
                            if (l != null) {
                                Message msgDstFailed = new Message();
                                msgDstFailed.what = msg.what;
                                msgDstFailed.arg1 = msg.arg1;
                                msgDstFailed.arg2 = msg.arg2;

                                msgDstFailed.obj = msg.obj;

                                Bundle dst = msg.getData();
                                if (null != dst) {
                                    msgDstFailed.setData(dst);
                                }

                                l.onResult(msgDstFailed);
                            }
                        }
                    }
                },
                storyBoard);

        if (FileUtils.isFileExisted(strPrjUrl)) {
            // A nonzero return is a synchronous failure: the storyboard is uninitialized and
            // 268443650 is sent. A zero return means the result arrives later through the listener
            // passed to mProjectModule.init.
            int iRes = mProjectModule.loadProject(strPrjUrl);
            if (iRes != 0) {
                {
                    VivaLog.e(TAG, ">>>>>>>>>>>>>> MSG_PROJECT_LOAD_FAILED iRes != 0");
                    storyBoard.unInit();
                    if (l != null) {
                        Message msgSrcFailed = new Message();
                        msgSrcFailed.what = 268443650;
                        l.onResult(msgSrcFailed);
                    }
                }
            }
        } else {
            VivaLog.e(TAG, ">>>>>>>>>>>>>> MSG_PROJECT_LOAD_FAILED !!!FileUtils.isFileExisted(projectPath)");
            storyBoard.unInit();
            if (l != null) {
                Message msgSrcFailed = new Message();
                msgSrcFailed.what = 268443650;
                l.onResult(msgSrcFailed);
            }

        }
    }


    /**
     * Creates and loads the engine object for one project under the manager lock. It returns 0x01
     * for missing input, an unknown item or a missing file, 0x03 when the engine object cannot be
     * initialized, 0x05 when the module cannot be initialized, and 0 when the item was already
     * loading or loaded or when loading started. Except for the first check, each failure is also
     * sent to the listener as 268443650. The argument resultNeddCacheObj chooses a
     * QSlideShowSession (true) or a QStoryboard (false).
     */
    synchronized private int updateStoryBoard(final String strPrjUrl, final AppContext appContext, final OnProjectListener onProjectListener, final boolean resultNeddCacheObj) {
        if (appContext == null || mProjectItemList == null || mProjectItemList.size() == 0) {
            return 0x01;
        }


        // The "prj_load" benchmark started here is ended in ExtractThumbnailTask.onPostExecute,
        // once the clip models have also been built.
        PerfBenchmark.startBenchmark("prj_load");
        LoadLibraryMgr.loadLibrary(23);

        final ProjectItem projectItem = getProjectItemByUrl(strPrjUrl);
        if (projectItem == null || projectItem.mProjectDataItem == null) {
            if (onProjectListener != null) {
                Message msgSrcFailed = new Message();
                msgSrcFailed.what = 268443650;
                onProjectListener.onResult(msgSrcFailed);
            }
            return 0x01;
        }

        int cacheFlag = projectItem.getCacheFlag();
        // Bit 1 is set when a load starts and bit 2 when it succeeds. With either bit set the item
        // is treated as ready, and the else branch reports 268443649 at once, even when the load
        // is still running.
        if (((cacheFlag & 2) == 0)
                && ((cacheFlag & 1) == 0)) {

            // evict the least recently used project once the cache is full
            if (mProjectLoadMap.size() >= MAX_LOAD_PRJ_COUNT) {
                Set<String> regCodeSet = mProjectLoadMap.keySet();
                String oldestStrPrjUrl = null;

                // The starting threshold is a year past now, so every ordinary stamp is below it.
                // For example, with stamps of 100, 200 and 300, the entry stamped 100 is evicted.
                // If no stamp is below the threshold, nothing is evicted and the map grows past
                // the limit.
                long oldestTime = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365;
                for (String key : regCodeSet) {
                    ProjectItem oldestProjectItem = mProjectLoadMap.get(key);
                    if (oldestProjectItem.lLastUpdateTime < oldestTime) {
                        oldestTime = oldestProjectItem.lLastUpdateTime;
                        oldestStrPrjUrl = key;
                    }
                }
                if (oldestStrPrjUrl != null) {
                    ProjectItem destroyProjectItem = mProjectLoadMap.get(oldestStrPrjUrl);
                    // The evicted item loses the same kind of engine object that this call is
                    // about to create, if it holds one.
                    if (resultNeddCacheObj) {
                        if (destroyProjectItem != null && destroyProjectItem.mQSlideShowSession != null) {
                            destroyProjectItem.mQSlideShowSession.unInit();
                            destroyProjectItem.mQSlideShowSession = null;
                        }
                    } else {
                        if (destroyProjectItem != null && destroyProjectItem.mStoryBoard != null) {
                            destroyProjectItem.mStoryBoard.unInit();
                            destroyProjectItem.mStoryBoard = null;
                        }
                    }
                    // The evicted item also drops its clip models and flags, and it leaves both
                    // maps, so the next request for it goes through a full reload.
                    destroyProjectItem.mClipModelCacheList.releaseAll();
                    destroyProjectItem.setCacheFlag(-1, false);

                    mProjectLoadMap.remove(oldestStrPrjUrl);
                    mProjectHandlerMap.remove(oldestStrPrjUrl);
                }
            }

            // Flags are reset before a new engine object replaces the old one. The old object of
            // the same kind is uninitialized first so it does not outlive its reference.
            projectItem.setCacheFlag(-1, false);
            final String projectPath = projectItem.mProjectDataItem.strPrjURL;
            if (resultNeddCacheObj) {
                if (projectItem.mQSlideShowSession != null) {
                    projectItem.mQSlideShowSession.unInit();
                }
                projectItem.mQSlideShowSession = new QSlideShowSession();
            } else {
                if (projectItem.mStoryBoard != null) {
                    projectItem.mStoryBoard.unInit();
                }
                projectItem.mStoryBoard = new QStoryboard();
            }

            int ret = 0;
            if (resultNeddCacheObj) {
                ret = projectItem.mQSlideShowSession.init(appContext.getmVEEngine(), null);
            } else {
                ret = projectItem.mStoryBoard.init(appContext.getmVEEngine(), null);
            }

            if (ret != 0) {
                if (onProjectListener != null) {
                    {
                        Message msgSrcFailed = new Message();
                        msgSrcFailed.what = 268443650;
                        onProjectListener.onResult(msgSrcFailed);
                    }
                }
                // Both engine references are cleared, whichever kind failed to initialize.
                projectItem.mStoryBoard = null;
                projectItem.mQSlideShowSession = null;
                return 0x03;
            }

            VivaLog.e(TAG, ">>>>>>>>>>>>>>> updateProjectStoryBoard projectPath=" + projectPath);

            // The handler routes module results into handleMessage with decodeStreamThumb false.
            // Because it is cached per path, later loads of the same path reuse the listener
            // captured when the handler was first created, not the one passed to this call.
            OnProjectListener handler = mProjectHandlerMap.get(projectPath);

            if (handler == null) {
                handler = new OnProjectListener() {
                    @Override
                    public void onResult(Message msgSrc) {
                        handleMessage(msgSrc, projectPath, appContext, false, onProjectListener);
                    }
                };
                mProjectHandlerMap.put(projectPath, handler);
            }
            ProjectModule mProjectModule = new ProjectModule();

            if (resultNeddCacheObj) {
                ret = mProjectModule.init(
                        handler,
                        projectItem.mQSlideShowSession);
            } else {
                ret = mProjectModule.init(
                        handler,
                        projectItem.mStoryBoard);
            }

            if (ret != 0) {
                if (onProjectListener != null) {
                    Message msgSrcFailed = new Message();
                    msgSrcFailed.what = 268443650;
                    onProjectListener.onResult(msgSrcFailed);
                }
                mProjectModule.unInit();
                return 0x05;
            }

            PerfBenchmark.startBenchmark("storyboard_load");
            long tt = System.currentTimeMillis();
            int index = getPrjIndex(strPrjUrl);
            if (index == mCurrentProjectIndex) {
                projectItem.lLastUpdateTime = tt + 1000L * 60 * 60 * 24 * 365;
            } else {
                projectItem.lLastUpdateTime = tt;
            }
            // The item enters the map before loadProject runs, so a later updateProjectStoryBoard
            // for this path takes the already-loaded branch instead of starting a second load.
            mProjectLoadMap.put(projectPath, projectItem);

            if (FileUtils.isFileExisted(projectPath)) {
                // Marks the load as in progress. handleMessage then sets bit 2 on success, or
                // clears both bits and releases the item on failure.
                projectItem.setCacheFlag(1, true);
                int iRes = mProjectModule.loadProject(projectPath);
                if (iRes != 0) {
                    releaseProject(projectItem);
                    if (onProjectListener != null) {
                        Message msgSrcFailed = new Message();
                        msgSrcFailed.what = 268443650;
                        onProjectListener.onResult(msgSrcFailed);
                    }
                }
                // A failed loadProject is reported only through the listener. The return value is
                // still 0, and the item is released from the load map with its flags cleared.
                return 0;
            } else {
                VivaLog.d(TAG, " !FileUtils.isFileExisted(projectPath)");
                VivaLog.e(TAG, ">>>>>>>>>>>>>> MSG_PROJECT_LOAD_FAILED!!!!!!");
                if (onProjectListener != null) {
                    Message msgSrcFailed = new Message();
                    msgSrcFailed.what = 268443650;
                    onProjectListener.onResult(msgSrcFailed);
                }
                return 0x01;
            }
        } else {
            if (onProjectListener != null) {
                Message msgSrcFailed = new Message();
                msgSrcFailed.what = 268443649;
                onProjectListener.onResult(msgSrcFailed);
            }
            return 0;
        }
    }


    /**
     * Session-state listener for sessions created in addEmptySlideShowProject. It returns 0 for
     * every status and keeps no state.
     */
    private IQSessionStateListener iqSessionStateListener = new IQSessionStateListener() {

        @Override
        public int onSessionStatus(QSessionState status) {
            return 0;
        }
    };

    /**
     * Adds a source to the current project's slideshow session. getMediaQType decides the source
     * type: 1 (image) gets image info with face detection marked, 2 (video) gets the range
     * QRange(0, -1), and any other type gets no info object. The result is InsertSource's return
     * value, or 0x05 when there is no current item.
     */
    public int addSlideshowClip(String srcFilePath) {
        QSlideShowSession.QSourceInfoNode informationnode = new QSlideShowSession.QSourceInfoNode();

        informationnode.mstrSourceFile = srcFilePath;
        informationnode.mRotation = 0;
        informationnode.mSourceType = getMediaQType(informationnode.mstrSourceFile);

        if (informationnode.mSourceType == 1) {
            QSlideShowSession.QImageSourceInfo iQImageSourceInfo = new QSlideShowSession.QImageSourceInfo();
            informationnode.mSourceInfoObj = iQImageSourceInfo;
            iQImageSourceInfo.mbFaceDetected = true;
            iQImageSourceInfo.mFaceCenterX = 5000;
            iQImageSourceInfo.mFaceCenterY = 5000;
        } else if (informationnode.mSourceType == 2) {
            QSlideShowSession.QVideoSourceInfo iQVideoSourceInfo = new QSlideShowSession.QVideoSourceInfo();
            informationnode.mSourceInfoObj = iQVideoSourceInfo;
            iQVideoSourceInfo.mSrcRange = new QRange(0, -1);
        }

        ProjectItem projectItem = getProjectItem(mCurrentProjectIndex);
        if (projectItem == null) {
            return 0x05;
        }
        return projectItem.mQSlideShowSession.InsertSource(informationnode);
    }


    /**
     * Wraps begin and end positions and rotation into ClipParamsData, then calls the full overload
     * with speed 1, no music and no crop.
     */
    public int addClipToCurrentProject(String path, AppContext appContext, int insertIndex,
                                       int begPos, int endPos, int rotate, boolean isMute) {

        ClipParamsData clipParamsData = new ClipParamsData(begPos, endPos);
        clipParamsData.setmRotate(rotate);

        return addClipToCurrentProject(path, appContext, insertIndex, clipParamsData, 1, null, isMute);
    }

    /**
     * Like the overload above but with a crop rectangle, passed through ClipParamsData's
     * four-argument constructor.
     */
    public int addClipToCurrentProject(String path, AppContext appContext, int insertIndex,
                                       int begPos, int endPos, Rect rectCrop, int rotate, boolean isMute) {
        ClipParamsData clipParamsData = new ClipParamsData(begPos, endPos, rectCrop, rotate);

        return addClipToCurrentProject(path, appContext, insertIndex, clipParamsData, 1, null, isMute);

    }

    /**
     * Inserts a media file as a clip into the current storyboard and its clip-model cache. Return
     * values: 0x02 for bad arguments, 0x01 with no current project or when the model step fails,
     * the nonzero code from checkFileEditAble, 0x05 when the item is missing, 0x04 when no clip
     * could be created, insertClip's own code, or 0 on success.
     */
    public int addClipToCurrentProject(String path, AppContext appContext, int insertIndex,
                                       ClipParamsData clipParamsData, float speed, DataMusicItem musicItem, boolean isMute) {

        VivaLog.e(TAG, "=== addClipToCurrentProject: filePath = " + path);
        VivaLog.e(TAG, "=== addClipToCurrentProject: context = " + appContext);
        VivaLog.e(TAG, "=== addClipToCurrentProject: clipParam = " + clipParamsData);
        VivaLog.e(TAG, "=== addClipToCurrentProject: mCurrentProjectIndex = " + mCurrentProjectIndex);

        if (TextUtils.isEmpty(path) || appContext == null || clipParamsData == null) {
            return 0x02;
        }

        if (mCurrentProjectIndex == -1) {
            return 0x01;
        }
        QEngine mEngine = appContext.getmVEEngine();

        VivaLog.e(TAG, "=== InsertFile: file = " + path);
        int isEditable = UtilFuncs.checkFileEditAble(path, mEngine);
        if (isEditable != 0) {
            return isEditable;
        }

        ProjectItem projectItem = getProjectItem(mCurrentProjectIndex);
        if (projectItem == null) {
            return 0x05;
        }

        QClip clip = null;

        VivaLog.e(TAG, "=== addClipToCurrentProject: 00000 ");

        // Image clips get a fixed duration of end minus start, so start 0 and end 3000 give 3000.
        // Video clips are copied from a temporary source clip, which is uninitialized at once, so
        // only the copy is kept.
        if (MediaFileUtils.IsImageFileType(MediaFileUtils.GetFileMediaType(path))) {
            clip = UtilFuncs.createClip(path, mEngine);
            UtilFuncs.setImageClipDuration(clip, clipParamsData.getmEndPos() - clipParamsData.getmStartPos());
        } else {
            VivaLog.e(TAG, "=== addClipToCurrentProject: 11111 ");
            QClip srcClip = UtilFuncs.createClip(path, mEngine);
            if (srcClip != null) {
                clip = UtilFuncs.copyClip(srcClip);
                srcClip.unInit();
            }
        }

        if (clip == null) {
            // iPrjClipCount is lowered on three failure paths: clip creation, insertion and model
            // creation.
            projectItem.mProjectDataItem.iPrjClipCount--;
            return 0x04;
        }


        VivaLog.e(TAG, "=== addClipToCurrentProject: 22222 ");
        int duration = 0;
        VivaLog.e(TAG, "=== addClipToCurrentProject: 1111 ");
        // revised rotation angle
        if (clipParamsData.getmRotate() > 0) {
            clip.setProperty(12315, clipParamsData.getmRotate());
        }

        // audio mute flag
        if (isMute) {
            clip.setProperty(12321, false);
        }

        // crop rectangle
        if (clipParamsData.isbCrop()) {
            QRect cropRect = new QRect();
            cropRect.left = clipParamsData.getmCrop().left;
            cropRect.right = clipParamsData.getmCrop().right;
            cropRect.top = clipParamsData.getmCrop().top;
            cropRect.bottom = clipParamsData.getmCrop().bottom;

            clip.setProperty(12314, cropRect);
        }

        // Worked values: start 1000 and end 4000 give duration 3000, so the range becomes start
        // 1000 and length 3000. When either position is -1, neither the range nor the speed is
        // applied.
        duration = clipParamsData.getmEndPos() - clipParamsData.getmStartPos();


        // source range and playback speed
        if (clipParamsData.getmStartPos() != -1 && clipParamsData.getmEndPos() != -1) {
            QRange range = new QRange();
            range.set(0, clipParamsData.getmStartPos());
            range.set(1, duration);
            clip.setProperty(12318, range);
            clip.setProperty(12293, speed);
        }

        // Called once on the storyboard before the insert and once on the cache list after it, so
        // the transition of the clip that was last is recomputed on both sides.
        UtilFuncs.updateLastClipTransDuration(projectItem.mClipModelCacheList, projectItem.mStoryBoard);
        int retCode = UtilFuncs.insertClip(projectItem.mStoryBoard, clip, insertIndex);
        if (retCode != 0) {
            clip.unInit();
            projectItem.mProjectDataItem.iPrjClipCount--;
            return retCode;
        }

        // The music start is clamped at 0, and the music covers the new clip's duration at the
        // same insert position.
        if (musicItem != null && musicItem.isValidItem()) {
            QClip realClip = UtilFuncs.getUnRealClip(projectItem.mStoryBoard, insertIndex);
            int trimedTime = musicItem.startTimeStamp;
            if (trimedTime < 0) {
                trimedTime = 0;
            }
            UtilFuncs.setClipBGMMusic(mEngine, realClip, musicItem.filePath, trimedTime, duration, 0, duration, 100);
        }

        ClipModel clipModel;
        try {
            clipModel = UtilFuncs.createClipModel(projectItem.mStoryBoard, insertIndex);
        } catch (Exception e) {
            VivaLog.e(TAG, "UtilFuncs.createClipModel failed!" + e.getMessage());
            projectItem.mProjectDataItem.iPrjClipCount--;
            return 0x01;
        }

        // The clip is already inserted in the storyboard at this point. This return leaves it
        // there without a cache model and without marking the project modified.
        if (projectItem.mClipModelCacheList == null || clipModel == null) {
            return 0x01;
        }
        projectItem.mClipModelCacheList.insert(clipModel);
        UtilFuncs.updateLastClipTransDuration(projectItem.mClipModelCacheList);
        // Shifting the storyboard ranges and resetting cache indices keeps every cached model
        // aligned with its clip after the insertion point.
        projectItem.mClipModelCacheList.updateStoryBoardRangeForInsert(insertIndex);
        projectItem.mClipModelCacheList.resetClipsCacheIndex();
        // Marks the project modified, so the next saveCurrentProject writes the file instead of
        // returning 0x5.
        appContext.setProjectModified(true);

        return 0;
    }



    /**
     * Same as the three-argument form with thumbnail regeneration allowed.
     */
    public int saveCurrentProject(AppContext appContext,
                                  OnProjectListener onProjectListener) {
        if (bPrjSaving) {
            return 0x6;
        }

        return saveCurrentProject(appContext, onProjectListener, true);
    }


    /**
     * Starts an asynchronous save of the current storyboard project. Return values: 0x6 while
     * another save is running, 0x01 with no project, or after removing a project with zero clips,
     * 0x5 when the project is unchanged and its file exists, 0x3 for storage or module problems,
     * 0x1 on any Throwable, and 0 once saveProject has started. The final outcome arrives later
     * through handleMessage.
     */
    public int saveCurrentProject(final AppContext appContext,
                                  final OnProjectListener onProjectListener, boolean bDecodeThumb) {
        if (bPrjSaving) {
            return 0x6;
        }

        try {
            VivaLog.e(TAG, "defaultSaveProject <---");

            if (appContext == null || mCurrentProjectIndex == -1 || mProjectItemList == null) {
                return 0x01;
            }

            ProjectItem projectItem = getProjectItem(mCurrentProjectIndex);
            if (projectItem == null || projectItem.mStoryBoard == null) {
                return 0x01;
            }

            // A project with no clips is removed from the in-memory list instead of being saved,
            // and no project is current afterwards.
            if (projectItem.mStoryBoard.getClipCount() == 0) {
                removeProject(mCurrentProjectIndex);
                mCurrentProjectIndex = -1;
                return 0x01;
            }

            // Unchanged projects skip the file write. Only their database row is rewritten through
            // projectUpdate.
            if (!appContext.isProjectModified() && FileUtils.isFileExisted(projectItem.mProjectDataItem.strPrjURL)) {
                updateCurProjectEffectId();
                return 0x5;
            }


            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(mContext.getString(R.string.xiaoying_str_com_date_yyyymmddhhmmss_format_notrans), Locale.US);
            String strSaveDate = sdf.format(now);
            boolean bDecodeStreamThumb = false;

            String mProjectURL = projectItem.mProjectDataItem.strPrjURL;
            // A project that has never had a path gets one here from the date stem, and its title
            // is filled in only when empty.
            if (TextUtils.isEmpty(mProjectURL)) {
                SimpleDateFormat fileNameDFormat = new SimpleDateFormat(mContext.getString(R.string.xiaoying_str_com_project_file_name_format_notrans), Locale.US);
                String strFileDate = fileNameDFormat.format(now);
                String namePrefix = createProjectFileName();

                projectItem.mProjectDataItem.strCreateTime = strSaveDate;

                if (TextUtils.isEmpty(projectItem.mProjectDataItem.strPrjTitle)) {
                    projectItem.mProjectDataItem.strPrjTitle = namePrefix;
                }

                projectItem.mProjectDataItem.strPrjURL = CommonConfigure.APP_PROJECT_PATH + strFileDate + ".prj";
                mProjectURL = projectItem.mProjectDataItem.strPrjURL;
                projectItem.mProjectDataItem.strPrjThumbnail = CommonConfigure.APP_PROJECT_PATH + strFileDate + ".jpg";
            }

            // Background music, template ids, duration and clip count are read from the
            // storyboard, so the database row written by updateDB reflects what is actually being
            // saved.
            projectItem.mProjectDataItem.bgMusicPath = getProjectItemBgMusic(projectItem.mStoryBoard, projectItem.mProjectDataItem.editStatus);
            projectItem.mProjectDataItem.templates = getProjectTemplate(projectItem.mStoryBoard);
            projectItem.mProjectDataItem.iPrjDuration = projectItem.mStoryBoard.getDuration();
            projectItem.mProjectDataItem.iPrjClipCount = projectItem.mStoryBoard.getClipCount();

            if (bDecodeThumb) {
                ModelCacheList<ClipModel> cacheList = projectItem.mClipModelCacheList;
                // A new thumbnail is needed when the cache list flags it or the .jpg is missing.
                // The flag is cleared now, and the decision travels to the success handler as
                // fDecodeStreamThumb.
                if ((cacheList != null && cacheList.isThumbNailNeedUpdate())
                        || (!FileUtils.isFileExisted(projectItem.mProjectDataItem.strPrjThumbnail))) {
                    if (cacheList != null) {
                        cacheList.setThumbNailNeedUpdate(false);
                    }
                    bDecodeStreamThumb = true;
                }
            }

            projectItem.mProjectDataItem.strModifyTime = strSaveDate;
            projectItem.mProjectDataItem.iIsModified = 1;

            int ret = 0;
            String strOutputPath;

            // Keeps the folder part with its trailing slash, so "/a/b/X.prj" gives "/a/b/".
            strOutputPath = mProjectURL.substring(0, mProjectURL.lastIndexOf('/') + 1);
            VivaLog.i(TAG, "=== strOutputPath  " + strOutputPath);
            try {
                // An exception from the storage check counts as success (ret 0), so the save still
                // goes ahead.
                ret = FileUtils.checkFileSystemBeforeSave(strOutputPath);
            } catch (Exception e) {
                e.printStackTrace();
                ret = 0;
            }

            if (ret != 0) {
                // 11: storage is full
                if (ret == 11) {
                    ToastUtils.show(mContext,
                            R.string.xiaoying_str_com_sdcard_full_tip,
                            Toast.LENGTH_SHORT);
                } else {

                    ToastUtils.show(mContext,
                            R.string.xiaoying_str_ve_msg_project_save_failed,
                            Toast.LENGTH_SHORT);
                }
                return 0x3;
            }

            final ProjectModule fProjectModule = new ProjectModule();

            final String fProjectUrl = mProjectURL;
            final boolean fDecodeStreamThumb = bDecodeStreamThumb;
            ret = fProjectModule.init(new OnProjectListener() {
                @Override
                public void onResult(Message msgSrc) {
                    handleMessage(msgSrc, fProjectUrl, appContext, fDecodeStreamThumb, onProjectListener);
                }
            }, projectItem.mStoryBoard);
            if (ret != 0) {

                ToastUtils.show(mContext, R.string.xiaoying_str_ve_msg_project_save_failed, Toast.LENGTH_SHORT);
                return 0x3;
            }

            updateStreamSize(projectItem.mProjectDataItem);

            // Set right before saveProject, so any second save started in the meantime gets 0x6
            // until a result message or a failure clears it.
            bPrjSaving = true;
            ret = fProjectModule.saveProject(fProjectUrl);


            if (ret != 0) {
                VivaLog.e(TAG, "defaultSaveProject out case: saveProject failed");
                bPrjSaving = false;
                return 3;
            }

            // The database row is written as soon as the save has started, before the success
            // message arrives.
            updateDB();
            VivaLog.e(TAG, "defaultSaveProject --->");

        } catch (Throwable tr) {
            tr.printStackTrace();
            bPrjSaving = false;
            return 0x1;
        }

        return 0;
    }

    /**
     * Applies engine results to the shared items, then forwards the message to the caller's
     * listener. Item changes take the manager lock because these messages can arrive from engine
     * threads, while the listener is called outside that lock. Codes without a case are ignored.
     */
    private void handleMessage(Message msgSrc, String projectUrl, AppContext appContext, boolean decodeStreamThumb, OnProjectListener onProjectListener) {
        switch (msgSrc.what) {
            case 268443649:
                synchronized (ProjectMgr.this) {
                    ProjectItem projectItem = getProjectItemByUrl(projectUrl);
                    if (projectItem != null) {
                        // The project version is read back from the saved file and written into
                        // the storyboard's project info. Then bit 2 marks the item as loaded.
                        long projVersion = QUtils.GetProjectVersion(projectUrl);
                        UtilFuncs.updatePrjInfo(projectItem.mStoryBoard, projVersion);
                        projectItem.setCacheFlag(2, true);

                        projectItem.setTemplateFileLosted(msgSrc.arg1 == 1);

                        // A null obj means no clip source is lost. Any other obj must be a
                        // Boolean, or this cast throws.
                        projectItem.setClipSourceFileLosted(msgSrc.obj == null ? false : (Boolean) msgSrc.obj);

                        AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_res_lost_msg_show", false);
                    }
                }
                if (onProjectListener != null) {
                    onProjectListener.onResult(msgSrc);
                }

                PerfBenchmark.endBenchmark("storyboard_load");
                PerfBenchmark.logPerf("storyboard_load");
                VivaLog.e(TAG, ">>>>>>>>>> MSG_PROJECT_LOAD_SUCCEEDED");
                break;
            case 268443651:
            case 268443650:
                synchronized (ProjectMgr.this) {
                    ProjectItem projectItem = getProjectItemByUrl(projectUrl);
                    if (projectItem != null) {
                        // Flag value 3 covers both the loading bit (1) and the loaded bit (2) that
                        // updateStoryBoard tests, so a later request reloads the project.
                        projectItem.setCacheFlag(3, false);
                        projectItem.release();
                        // releaseProject(String) scans only the first getCount items, and getCount
                        // is 0 until loadData has finished, so before that only the item's own
                        // release takes effect.
                        releaseProject(projectUrl);
                    }
                }
                VivaLog.e(TAG, ">>>>>>>>>>>>>> MSG_PROJECT_LOAD_CANCELED");
                if (onProjectListener != null) {
                    onProjectListener.onResult(msgSrc);
                }
                break;

            case 268443654:
                VivaLog.e(TAG, ">>>>>>>>>>>>>> MSG_PROJECT_SAVE_FAILED");
                bPrjSaving = false;
                ToastUtils.show(mContext, R.string.xiaoying_str_ve_msg_project_save_failed, Toast.LENGTH_SHORT);
                if (onProjectListener != null) {
                    onProjectListener.onResult(msgSrc);
                }
                break;
            case 268443653:
                VivaLog.e(TAG, ">>>>>>>>>>>>>> MSG_PROJECT_SAVE_SUCCEEDED");
                // The item can be null here, and saveProjectThumbV4 returns at once on null.
                ProjectItem projectItem = getProjectItemByUrl(projectUrl);

                if (TextUtils.isEmpty(projectUrl)) {
                    bPrjSaving = false;
                    if (onProjectListener != null) {
                        onProjectListener.onResult(msgSrc);
                    }

                    break;
                }

                // The thumbnail is written only when the save asked for a new one.
                if (appContext != null && decodeStreamThumb) {
                    saveProjectThumb(projectItem);
                }

                if (onProjectListener != null) {
                    onProjectListener.onResult(msgSrc);
                }

                if (appContext != null) {
                    appContext.setProjectModified(false);
                }

                bPrjSaving = false;

                break;
            case 268443655:
                VivaLog.e(TAG, ">>>>>>>>>>>>>> MSG_PROJECT_SAVE_CANCELED");
                bPrjSaving = false;
                if (onProjectListener != null) {
                    onProjectListener.onResult(msgSrc);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the project thumbnail. It evicts the cached bitmap for the old path, returns if
     * there are no clips, renders the data clip at the storyboard's first video timestamp at the
     * stream size aligned to 4, and writes the .jpg. If a cover file exists, it is replaced by a
     * copy of the new thumbnail, its cover time in the extras is reset to 0, and the cover cache
     * entry is evicted.
     */
    synchronized private void saveProjectThumbV4(ProjectItem projectItem) {
        if (projectItem == null || projectItem.mStoryBoard == null) {
            return;
        }

        if (projectItem.mProjectDataItem == null) {
            return;
        }

        try {
            if (projectItem.mProjectDataItem != null) {

                // After uninit mImageWorker is null, and the resulting exception is caught here,
                // so the rest of the thumbnail work still runs.
                mImageWorker.removeBitmapFromCache(projectItem.mProjectDataItem.strPrjThumbnail, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (projectItem.mProjectDataItem.iPrjClipCount == 0) {
            return;
        }

        Bitmap bmpSave = null;
        try {
            QClip dataClip = projectItem.mStoryBoard.getDataClip();
            int storyboardFirstVideoTimestamp = EngineUtils.getStoryboardFirstVideoTimestamp(projectItem.mStoryBoard);

            int width = ComUtil.calcAlignValue(projectItem.mProjectDataItem.streamWidth, 4);
            int height = ComUtil.calcAlignValue(projectItem.mProjectDataItem.streamHeight, 4);

            bmpSave = (Bitmap) Utils.getRGB32ClipThumbnail(dataClip, storyboardFirstVideoTimestamp, width, height, true, false, false);

            if (bmpSave != null) {
                ComUtil.saveMyBitmap(projectItem.mProjectDataItem.strPrjThumbnail, bmpSave);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The bitmap is recycled in finally, so its pixel memory is freed even when writing
            // the file throws.
            if (bmpSave != null) {
                bmpSave.recycle();
            }
        }

        System.gc();

        if (!TextUtils.isEmpty(projectItem.mProjectDataItem.strCoverURL) && FileUtils.isFileExisted(projectItem.mProjectDataItem.strCoverURL)) {
            FileUtils.deleteFile(projectItem.mProjectDataItem.strCoverURL);
            FileUtils.copyFile(projectItem.mProjectDataItem.strPrjThumbnail, projectItem.mProjectDataItem.strCoverURL);
            projectItem.mProjectDataItem.strExtra = ProjectExtraInfo.addCoverTime(projectItem.mProjectDataItem.strExtra, 0L);

            // A short-lived worker with the cover cache name is created only to evict the old
            // cover bitmap, then destroyed right away.
            ImageFetcherWithListener imageWorker = ImageWorkerFactory.CreateImageWorker(mContext, 120, 120, "cover_thumb", 0);
            imageWorker.setImageFadeIn(2);
            imageWorker.removeBitmapFromCache(projectItem.mProjectDataItem.strCoverURL, true);
            ImageWorkerFactory.DestroyImageWorker(imageWorker);
        }
    }

    synchronized private void saveProjectThumb(ProjectItem projectItem) {

        try {
            saveProjectThumbV4(projectItem);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Deletes a project's clips, references, in-memory item and files. If the path has no database
     * row, only the current project proceeds: it uses PROJECT_ID_PENDING when its file does not
     * exist, otherwise the id stays -1. With updateRefTbl false this project's own ClipRef rows
     * remain, so delPrjClips finds its clips still referenced and keeps them.
     */
    public void clearProject(String strPrjUrl, int fileDelMode, boolean updateRefTbl) {
        if (TextUtils.isEmpty(strPrjUrl)) {
            return;
        }
        long prjId = getProjectID(strPrjUrl);
        if (prjId < 0) {
            DataItemProject dataItem = getCurrentProjectDataItem();

            if (dataItem == null) {
                return;
            }

            if (strPrjUrl.equals(dataItem.strPrjURL)) {
                if (!FileUtils.isFileExisted(strPrjUrl)) {
                    prjId = PROJECT_ID_PENDING;
                }
            } else {
                return;
            }
        }
        String dirMediaPath = Util.featchMediaPath(strPrjUrl);
        String dirAuidoPath = Util.featchAudioPath(strPrjUrl);

        // The clip ids are read before the references are deleted, because they come from the same
        // ClipRef rows.
        ArrayList<Long> clipList = getClipListOfProject(prjId);
        if (updateRefTbl) {
            updateClipReference(prjId, -1, false);
        }
        delPrjClips(clipList, dirMediaPath, fileDelMode);
        // This only removes the matching item from the in-memory list and adjusts the current
        // index; the method makes no database call.
        deleteFromDB(prjId, false);
        deleteProjectRelatedFiles(strPrjUrl);
        if (!TextUtils.isEmpty(dirMediaPath)) {
            FileUtils.deleteDirectory(dirMediaPath);
        }
        if (!TextUtils.isEmpty(dirAuidoPath)) {
            FileUtils.deleteDirectory(dirAuidoPath);
        }
    }

    /**
     * Deletes the current project with both file kinds and its references. If clearProject already
     * removed the item through deleteFromDB, the current index is -1 here and removeProject does
     * nothing.
     */
    public void delCurPrj() {
        DataItemProject dataItem = getCurrentProjectDataItem();
        if (dataItem == null) {
            return;
        }
        String strPrjUrl = dataItem.strPrjURL;
        clearProject(strPrjUrl, PRJ_DELETE_FILE_BOTH, true);

        removeProject(mCurrentProjectIndex);
        mCurrentProjectIndex = -1;
    }

    /**
     * For a .tmpprj path it deletes the file and four fixed sibling files. For any other path it
     * deletes every file in the same folder whose name starts with getFileName(strPrjUrl) followed
     * by a dot. For example, with a name part X it removes X.prj and X.jpg but not X_1.prj.
     */
    public static void deleteProjectRelatedFiles(String strPrjUrl) {
        if (strPrjUrl == null || strPrjUrl.length() <= 0) {
            return;
        }

        if (strPrjUrl.endsWith(".tmpprj")) {
            String strParentPath = new File(strPrjUrl).getParent() + "/";
            String strFileName = FileUtils.getFileName(strPrjUrl);

            FileUtils.deleteFile(strPrjUrl);
            FileUtils.deleteFile(strParentPath + strFileName + ".dat");
            FileUtils.deleteFile(strParentPath + strFileName + ".pkg");
            FileUtils.deleteFile(strParentPath + strFileName + ".dat1");
            FileUtils.deleteFile(strParentPath + strFileName + ".dat2");
        } else {
            String strParentPath = new File(strPrjUrl).getParent() + "/";
            final String strFileName = FileUtils.getFileName(strPrjUrl);
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.startsWith(strFileName + ".") == true) {
                        return true;
                    }
                    return false;
                }
            };
            File directory = new File(strParentPath);
            // File.listFiles returns null when the folder is missing or cannot be read, hence the
            // null check.
            File[] files = new File(strParentPath).listFiles(filter);

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    FileUtils.deleteFile(files[i].getAbsolutePath());
                }
            }

        }
    }


    /**
     * Clears any stale saving state, then either reports 268443657 at once when the current
     * storyboard exists or starts loading it. Only mStoryBoard is checked, so a project holding
     * just a slideshow session takes the loading path.
     */
    public void updateCurrentProjectStoryBoard(AppContext appContext, OnProjectListener onProjectListener, boolean bResultNeddCacheObj) {
        bPrjSaving = false;
        if (getCurrentStoryBoard() == null) {
            DataItemProject dataItem = getProjectDataItem(mCurrentProjectIndex);
            if (dataItem == null || TextUtils.isEmpty(dataItem.strPrjURL)) {
                return;
            }
            updateProjectStoryBoard(dataItem.strPrjURL, appContext, onProjectListener, bResultNeddCacheObj);
        } else {
            if (onProjectListener != null) {
                Message msg = new Message();
                msg.what = 268443657;
                onProjectListener.onResult(msg);
            }
        }
    }


    /**
     * Cancels the running extraction task, empties both URL maps, releases every item and nulls
     * the list. Afterwards init must recreate the list before projects can be added.
     */
    synchronized public int releaseAllProjects() {
        if (null != mExtractTask && !mExtractTask.isCancelled()) {
            mExtractTask.cancel(true);
            mExtractTask = null;
        }

        mProjectHandlerMap.clear();
        mProjectLoadMap.clear();

        if (mProjectItemList != null) {
            for (ProjectItem projectItem : mProjectItemList) {
                releaseProject(projectItem);
                projectItem.release();
            }
            mProjectItemList.clear();
            mProjectItemList = null;
        }

        return 0;
    }


    /**
     * Uninitializes the item's storyboard, releases its clip models, removes its path from both
     * maps and resets its flags. mQSlideShowSession is left untouched.
     */
    synchronized public int releaseProject(ProjectItem item) {
        if (null == item) {
            return 0;
        }

        if (item.mStoryBoard != null) {
            item.mStoryBoard.unInit();
            item.mStoryBoard = null;
        }

        if (null != item.mClipModelCacheList) {
            item.mClipModelCacheList.releaseAll();
        }
        if (item.mProjectDataItem.strPrjURL != null) {
            mProjectLoadMap.remove(item.mProjectDataItem.strPrjURL);
            mProjectHandlerMap.remove(item.mProjectDataItem.strPrjURL);
        }

        item.setCacheFlag(-1, false);

        return 0;
    }



    /**
     * Looks the item up by path among the first getCount items and releases it. It returns 0
     * whether or not an item was found.
     */
    synchronized public int releaseProject(String strPrjUrl) {
        if (TextUtils.isEmpty(strPrjUrl)) {
            return 0;
        }

        ProjectItem item = null;
        boolean bFound = false;
        int count = getCount();

        for (int i = 0; i < count; i++) {
            item = getProjectItem(i);
            if ((item != null) && item.mProjectDataItem.strPrjURL.equals(strPrjUrl)) {
                bFound = true;
                break;
            }
        }
        if (!bFound) {
            return 0;
        }

        releaseProject(item);

        return 0;
    }


    /**
     * Starts building clip models for one item on an ExtractThumbnailTask, unless bit 4 (started)
     * or bit 8 (finished) is already set, in which case 268443657 is reported at once. The task
     * sets bit 8 when it finishes, and cancellation clears both bits (12 = 4 | 8), so the next
     * call starts a new task.
     */
    synchronized public void updateClipList(int nIndex, OnProjectListener onProjectListener, boolean bLoadThumb) {
        if (mEndAll == true) {
            return;
        }

        if (mProjectItemList == null || nIndex < 0 || nIndex >= mProjectItemList.size()) {
            return;
        }

        PerfBenchmark.startBenchmark("clipmodel_load");

        ProjectItem item = getProjectItem(nIndex);
        if (item == null || item.mProjectDataItem == null) {
            return;
        }


        int cacheFlag = item.getCacheFlag();
        if (((cacheFlag & 4) == 0) && ((cacheFlag & 8) == 0)) {
            item.setCacheFlag(12, false);


            if (item.mClipModelCacheList != null) {
                item.mClipModelCacheList.releaseAll();
            }

            item.setCacheFlag(4, true);

            VivaLog.e(TAG, ">>>>>>>>>>>>>>>>> run mExtractTask. index=" + nIndex);


            // Only the newest task is kept in the field, so releaseAllProjects can cancel only
            // that one.
            mExtractTask = new ExtractThumbnailTask(mContext, item, onProjectListener, bLoadThumb);
            try {
                mExtractTask.execute();
            } catch (Exception e) {
            }

        } else {
            if (onProjectListener != null) {
                Message msg = new Message();
                msg.what = 268443657;
                onProjectListener.onResult(msg);
            }
        }
    }




    /**
     * Does nothing for an empty icon path. Otherwise it passes the current storyboard, which may
     * be null, to UtilFuncs.applyEffect.
     */
    public void applyEffect(int effectType, String iconUrl, int themeType) {

        if (iconUrl == null || iconUrl.length() <= 0) {
            return;
        }

        QStoryboard storyboard = getCurrentStoryBoard();
        UtilFuncs.applyEffect(storyboard, effectType, iconUrl, themeType, true);
    }


    /**
     * Finds the in-memory item with this id and removes it. The current index is adjusted to
     * match: removing the current item sets it to -1, and removing an earlier one shifts it down,
     * so with current index 3 and removed index 1 it becomes 2.
     */
    public void deleteFromDB(long prjId, boolean bProjectUpdate) {
        int prjIndex = getProjectItemPosition(prjId);
        if (prjIndex < 0) {
            return;
        }

        removeProject(prjIndex);

        if (prjIndex == mCurrentProjectIndex) {
            mCurrentProjectIndex = -1;

        } else if (prjIndex < mCurrentProjectIndex) {
            mCurrentProjectIndex--;
        }
    }


    /**
     * Writes the current project's row and keeps the row id it gets back, so later saves replace
     * that row instead of adding a new one.
     */
    public void updateDB() {
        DataItemProject dataItem = getCurrentProjectDataItem();
        if (dataItem == null) {
            return;
        }

        VivaLog.e(TAG, "updateDB");
        updateStreamSize(dataItem);
        long _id = projectUpdate(dataItem);
        if (_id != -1) {
            dataItem._id = _id;
        }
    }

    /**
     * Fills the stream size only when width or height is still 0, using the current storyboard. A
     * project with a known size keeps it.
     */
    private void updateStreamSize(DataItemProject dataItem) {
        if (dataItem != null && (dataItem.streamWidth == 0 || dataItem.streamHeight == 0)) {
            MSize streamSize = UtilFuncs.getRationalStreamSize(getCurrentStoryBoard());
            if (streamSize != null) {
                dataItem.streamWidth = streamSize.width;
                dataItem.streamHeight = streamSize.height;
            }
        }
    }

    /**
     * Rewrites the current project's row without saving any file; database errors are printed and
     * ignored.
     */
    public void updateCurProjectEffectId() {

        ProjectItem projectItem = getCurrentProjectItem();
        if (projectItem == null) {
            return;
        }

        VivaLog.e(TAG, "updateDB");
        DataItemProject dataItem = getCurrentProjectDataItem();

        try {
            projectUpdate(dataItem);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Turns a data item into a Project row and inserts or replaces it. Paths are stored relative
     * to the app data folder. The thumbnail column holds the cover path when one is set and the
     * .jpg path otherwise. An id other than -1 is set first, so insertOrReplace replaces that row.
     * The returned id is stored back into the item as an int and returned.
     */
    public long projectUpdate(DataItemProject dataItem) {
        long projectId = -1;

        if (dataItem == null) {
            return projectId;
        }

        Project project = new Project();

        project.setTitle(dataItem.strPrjTitle);
        project.setVideoDesc(dataItem.strVideoDesc);
        project.setUrl(ComUtil.getAppDataRelativePath(dataItem.strPrjURL));

        project.setMusicPath(dataItem.bgMusicPath);
        project.setTemplates(dataItem.templates);
        project.setExportUrl(ComUtil.getAppDataRelativePath(dataItem.strPrjExportURL));

        project.setClipCount(dataItem.iPrjClipCount);
        project.setDuration(dataItem.iPrjDuration);
        boolean projectIsEmpty = (dataItem.strCoverURL == null || dataItem.strCoverURL.isEmpty());
        String strThumbNail = projectIsEmpty ? dataItem.strPrjThumbnail : dataItem.strCoverURL;
        project.setThumbnail(ComUtil.getAppDataRelativePath(strThumbNail));

        project.setVersion(dataItem.strPrjVersion);
        project.setCreateTime(dataItem.strCreateTime);
        project.setModifyTime(dataItem.strModifyTime);
        project.setIsDeleted(dataItem.iIsDeleted);
        project.setIsModified(dataItem.iIsModified);
        project.setStreamWitth(dataItem.streamWidth);
        project.setStreamHeight(dataItem.streamHeight);
        project.setEditCode(dataItem.editStatus);
        project.setExtras(dataItem.strExtra);
        project.setCoverTime(dataItem.coverTime);

        try {

            // The keys match those read in prjToDataItem. On Android, putting a null value removes
            // the key, so a null field is left out and reading it back keeps the default.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lyricPath", dataItem.lyricPath);
            jsonObject.put("musicFilePath", dataItem.musicFilePath);
            jsonObject.put("musicStartPos", dataItem.musicStartPos);
            jsonObject.put("musicLength", dataItem.musicLength);
            project.setMusicInfo(jsonObject.toString());
        } catch (Exception e) {
            
        }


        if (dataItem._id != -1) {
            project.setId(dataItem._id);
        }
        projectId = ProjectDBManager.getInstance().insertOrReplace(project);
        dataItem._id = (int) projectId;
        return dataItem._id;
    }

    public void clipInsert(DataItemClip item) {
        clipInsert(item, true);
    }

    /**
     * Adds a Clip row with its location metadata. When bUpdateRef is true, it also links the clip
     * to PROJECT_ID_PENDING, because the owning project may not have a row yet.
     */
    public void clipInsert(DataItemClip item, boolean bUpdateRef) {
        if (item == null) {
            return;
        }

        Clip clip = new Clip();

        clip.setUrl(ComUtil.getAppDataRelativePath(item.strClipURL));
        clip.setLatitude(item.dClipLatitude);
        clip.setLongitude(item.dClipLongitude);
        clip.setPoi(item.strPOI);
        clip.setCity(item.strClipCity);
        clip.setProvince(item.strProvince);
        clip.setCountry(item.strCountry);
        clip.setTime(item.strCreateTime);

        long lClipID = ClipDBManager.getInstance().addClip(clip);

        if (bUpdateRef) {
            updateClipReference(PROJECT_ID_PENDING, lClipID, true);
        }
    }

    /**
     * Reads the counter under PROJECT_ID_KEY (1 when unset) and counts it up for the next project.
     * A value of 1 gives the first-project title; any other value is formatted into the other
     * title string.
     */
    public String createProjectFileName() {
        // Without mContext the counter is not read or advanced, and the caller gets a null title.
        if (mContext == null) {
            return null;
        }

        int nProjectId = AppPreferencesSetting.getInstance().getAppSettingInt(PROJECT_ID_KEY, 1);
        // The counter is written back before the title is built, so each call uses up a number
        // even if the project is never saved.
        AppPreferencesSetting.getInstance().setAppSettingInt(PROJECT_ID_KEY, nProjectId + 1);
        String namePreffix = null;
        if (nProjectId == 1) {
            namePreffix = mContext.getString(R.string.xiaoying_str_com_prj_title_first);
        } else {
            String strTemplatePre = mContext.getString(R.string.xiaoying_str_com_prj_title_others);
            namePreffix = String.format(Locale.US, strTemplatePre, nProjectId);
        }
        return namePreffix;
    }

    /**
     * Looks up the current project's row id by its path, and returns -1 when there is no current
     * item, no path or no row.
     */
    public long getCurProjectID() {
        long prjId = -1;
        DataItemProject dataItem = getCurrentProjectDataItem();
        if (dataItem != null) {
            String strPrjUrl = dataItem.strPrjURL;
            if (!TextUtils.isEmpty(strPrjUrl)) {
                prjId = getProjectID(strPrjUrl);
            }
        }
        return prjId;
    }

    /**
     * Matches the Url column against the string exactly as given, and returns -1 when no row
     * matches.
     */
    public long getProjectID(String strPrjUrl) {
        Project qePrj = DBUtils.getProjectDBManager().getQueryBuilder().where(ProjectDao.Properties.Url.eq(strPrjUrl)).unique();
        long prjID = -1;
        if (qePrj != null) {
            prjID = qePrj.getId();
        }
        return prjID;
    }

    public long getClipID(String strClipUrl) {
        if (TextUtils.isEmpty(strClipUrl)) {
            return -1;
        }

        Clip qeClip = DBUtils.getClipDBManager().getQueryBuilder().where(ClipDao.Properties.Url.eq(strClipUrl)).unique();
        long clipID = -1;
        if (qeClip != null) {
            clipID = qeClip.getId();
        }
        return clipID;
    }

    /**
     * Returns an empty string rather than null when no clip row has this id, which delPrjClips
     * treats as nothing to delete.
     */
    public String getClipURL(long lClipID) {
        Clip clipItem = DBUtils.getClipDBManager().getQueryBuilder().where(ClipDao.Properties.Id.eq(lClipID)).unique();
        String strClipPath = "";
        if (clipItem != null) {
            strClipPath = clipItem.getUrl();
        }
        return strClipPath;
    }

    /**
     * Loads every clip row and counts only those whose file still exists on disk.
     */
    public int getClipCount() {
        int nCount = 0;
        List<Clip> clipList = DBUtils.getClipDBManager().getQueryBuilder().list();

        for (Clip clip : clipList) {
            if (FileUtils.isFileExisted(clip.getUrl())) {
                nCount++;
            }
        }

        return nCount;
    }

    public int getClipRefCount(long clipID) {
        List<ClipRef> clipRefList = DBUtils.getClipRefDBManager().getQueryBuilder().where(ClipRefDao.Properties.ClipId.eq(clipID)).list();
        int nCount = 0;
        if (clipRefList != null) {
            nCount = clipRefList.size();
        }
        return nCount;
    }

    /**
     * Collects the distinct clip ids referenced by a project. For example, references to clips 5,
     * 7 and 5 give [5, 7].
     */
    public ArrayList<Long> getClipListOfProject(long prjID) {

        List<ClipRef> clipRefList = DBUtils.getClipRefDBManager().getQueryBuilder().where(ClipRefDao.Properties.PrjId.eq(prjID)).list();

        ArrayList<Long> clipList = new ArrayList<Long>();
        for (ClipRef clipRef : clipRefList) {
            long id = clipRef.getClipId();
            if (!clipList.contains(id)) {
                clipList.add(id);
            }
        }

        return clipList;
    }

    /**
     * With bAdd true, one reference row is inserted. Otherwise rows are deleted by the pair, by
     * project alone or by clip alone, depending on which ids are not -1, and nothing happens when
     * both are -1. clearProject passes (prjId, -1, false) to drop every reference of the project.
     */
    public void updateClipReference(long prjID, long clipID, boolean bAdd) {
        if (bAdd) {
            ClipRef clipRef = new ClipRef();
            clipRef.setPrjId(prjID);
            clipRef.setClipId(clipID);

            ClipRefDBManager.getInstance().insertOrReplace(clipRef);
        } else if (prjID != -1 && clipID != -1) {
            ClipRefDBManager.getInstance().deleteListByCon(ClipRefDao.Properties.PrjId.eq(prjID), ClipRefDao.Properties.ClipId.eq(clipID));
        } else if (prjID != -1) {
            ClipRefDBManager.getInstance().deleteListByCon(ClipRefDao.Properties.PrjId.eq(prjID));
        } else if (clipID != -1) {
            ClipRefDBManager.getInstance().deleteListByCon(ClipRefDao.Properties.ClipId.eq(clipID));
        }
    }


    /**
     * Consumes clipList, deleting a clip's file and row only when no ClipRef still points to it.
     * Which files are deleted follows fileDelMode. The media folder itself is deleted when the
     * INVISIBLE bit is set. It returns how many clip rows were deleted, and 0 when the folder path
     * is empty or the list is null.
     */
    private int delPrjClips(ArrayList<Long> clipList, String strMediaPath, int fileDelMode) {
        if (TextUtils.isEmpty(strMediaPath) || clipList == null) {
            return 0;
        }
        int nClipCount = 0;
        // remove(0) empties the caller's list, which clearProject does not use afterwards.
        while (!clipList.isEmpty()) {
            long clipID = clipList.remove(0);

            if (getClipRefCount(clipID) <= 0) {
                String strClipPath = getClipURL(clipID);
                if (!TextUtils.isEmpty(strClipPath)) {
                    // clips inside the project media folder are invisible to the user
                    if (strClipPath.contains(".media/")) {
                        if ((fileDelMode & PRJ_DELETE_FILE_INVISIBLE) != 0) {
                            FileUtils.deleteFile(strClipPath);
                        }
                    } else {
                        if ((fileDelMode & PRJ_DELETE_FILE_VISIBLE) != 0) {
                            FileUtils.deleteFile(strClipPath);
                            deleteFromMediaStore(strClipPath);
                        }
                    }
                }

                delClipDBInfo(clipID);
                nClipCount++;
            }
        }

        File fileDir = new File(strMediaPath);
        if (fileDir.exists() && fileDir.isDirectory()) {
            if ((fileDelMode & PRJ_DELETE_FILE_INVISIBLE) == PRJ_DELETE_FILE_INVISIBLE) {
                FileUtils.deleteDirectory(fileDir.getAbsolutePath());

            }
        }

        return nClipCount;
    }

    /**
     * Deletes the MediaStore video row whose DATA column equals the path. Errors are printed
     * rather than thrown.
     */
    private void deleteFromMediaStore(String strFilePath) {
        if (mContext == null) {
            return;
        }

        ContentResolver resolver = mContext.getContentResolver();
        try {
            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "= ?",
                    new String[]{strFilePath});
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Scans only the first getCount items, so it returns -1 before loadData has finished.
     */
    public int getProjectItemPosition(long prjID) {

        int nCount = getCount();
        int nIndex = -1;
        for (int i = 0; i < nCount; i++) {
            DataItemProject project = getProjectDataItem(i);
            if (project != null && prjID == project._id) {
                nIndex = i;
                break;
            }
        }

        return nIndex;
    }

    public void delClipDBInfo(long clipID) {
        DBUtils.getClipDBManager().deleteByKey(clipID);
    }





    /**
     * Reads the background-music source path from the storyboard's data clip. The effect type used
     * is 1, or -12 when editCode is 2. It returns an empty string when there is no such effect or
     * source.
     */
    public String getProjectItemBgMusic(QStoryboard storyboard, int editCode) {

        String bgm = "";

        int typeId = 1;

        if (editCode == 2) {

            typeId = -12;
        }

        // audio composition group
        QEffect Musiceffect = storyboard.getDataClip().getEffectByGroup(
                3, typeId, 0);

        QMediaSource mediasource;
        if (null != Musiceffect) {

            // music path property
            mediasource = (QMediaSource) Musiceffect.getProperty(4111);

            if (null != mediasource) {

                bgm = (String) mediasource.getSource();
            }
        }

        return bgm;
    }


    /**
     * Builds a comma-separated list of template ids: the title template first, then the source of
     * each theme effect. Ids of 0 or less are skipped. For example, title id 26 and one effect id
     * 43 give "0x000000000000001A,0x000000000000002B".
     */
    public static String getProjectTemplate(QStoryboard storyboard) {

        String templateId = "";

        // title template path
        String strPrjTitlePath = (String) storyboard.getProperty(16391);

        ITemplateService ttiService = ModuleServiceMgr.getService(ITemplateService.class);

        long titleId = ttiService.getTemplateIdByPath(strPrjTitlePath);

        if (titleId > 0) {

            templateId = toTTID(titleId);
        }

        // theme effects
        int effectCount = UtilFuncs.getStoryBoardVideoEffectCount(storyboard, 8);

        if (effectCount > 0) {

            for (int i = 0; i < effectCount; i++) {

                QEffect themeEffect = UtilFuncs.getStoryBoardVideoEffect(storyboard, 8, i);

                // effect media source
                QMediaSource mediaSource = (QMediaSource) themeEffect.getProperty(4104);

                if (mediaSource != null) {

                    String dynamicPath = (String) mediaSource.getSource();

                    long dynamicId = ttiService.getTemplateIdByPath(dynamicPath);

                    if (dynamicId > 0) {

                        templateId = templateId + (TextUtils.isEmpty(templateId) ? "" : ",") + toTTID(dynamicId);
                    }
                }
            }
        }

        return templateId;
    }

    /**
     * Formats an id as 0x followed by 16 uppercase hex digits, padded with leading zeros, so 255
     * gives "0x00000000000000FF". A negative id already gives 16 digits from Long.toHexString and
     * is not padded.
     */
    public static String toTTID(long id) {

        String hex = Long.toHexString(id).toUpperCase(Locale.US);

        int length = hex.length();

        for (int n = 0; n < 16 - length; n++) {

            hex = "0" + hex;
        }

        return "0x" + hex;
    }

    /**
     * Returns 1 for image files, 2 for video files and 0 for anything else, including an empty
     * path. These are the source types that addSlideshowClip checks.
     */
    public static int getMediaQType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }

        int fileType = MediaFileUtils.GetFileMediaType(filePath);
        if (MediaFileUtils.IsImageFileType(fileType)) {
            return 1;
        }
        if (MediaFileUtils.IsVideoFileType(fileType)) {
            return 2;
        }

        return 0;
    }

    /**
     * Saves the current slideshow project the same way saveCurrentProject saves a storyboard
     * project, with the same return codes. It checks the session's source count and takes the
     * duration from the session's storyboard, but it does not refresh background music, templates
     * or clip count before the row is written.
     */
    public int saveCurrentSlideProject(final AppContext appContext,
                                       final OnProjectListener onProjectListener, boolean bDecodeThumb) {
        if (bPrjSaving) {
            return 0x6;
        }

        try {
            VivaLog.e(TAG, "defaultSaveProject <---");

            if (appContext == null || mCurrentProjectIndex == -1 || mProjectItemList == null) {
                return 0x01;
            }

            ProjectItem projectItem = getProjectItem(mCurrentProjectIndex);
            if (projectItem == null || projectItem.mQSlideShowSession == null) {
                return 0x01;
            }

            if (projectItem.mQSlideShowSession.GetSourceCount() == 0) {
                removeProject(mCurrentProjectIndex);
                mCurrentProjectIndex = -1;
                return 0x01;
            }

            if (!appContext.isProjectModified() && FileUtils.isFileExisted(projectItem.mProjectDataItem.strPrjURL)) {
                updateCurProjectEffectId();
                return 0x5;
            }


            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(mContext.getString(R.string.xiaoying_str_com_date_yyyymmddhhmmss_format_notrans), Locale.US);
            String strSaveDate = sdf.format(now);
            boolean bDecodeStreamThumb = false;

            String mProjectURL = projectItem.mProjectDataItem.strPrjURL;
            if (TextUtils.isEmpty(mProjectURL)) {
                SimpleDateFormat fileNameDFormat = new SimpleDateFormat(mContext.getString(R.string.xiaoying_str_com_project_file_name_format_notrans), Locale.US);
                String strFileDate = fileNameDFormat.format(now);
                String namePrefix = createProjectFileName();

                projectItem.mProjectDataItem.strCreateTime = strSaveDate;

                if (TextUtils.isEmpty(projectItem.mProjectDataItem.strPrjTitle)) {
                    projectItem.mProjectDataItem.strPrjTitle = namePrefix;
                }

                projectItem.mProjectDataItem.strPrjURL = CommonConfigure.APP_PROJECT_PATH + strFileDate + ".prj";
                mProjectURL = projectItem.mProjectDataItem.strPrjURL;
                projectItem.mProjectDataItem.strPrjThumbnail = CommonConfigure.APP_PROJECT_PATH + strFileDate + ".jpg";
            }

            projectItem.mProjectDataItem.iPrjDuration = projectItem.mQSlideShowSession.GetStoryboard().getDuration();

            if (bDecodeThumb) {
                ModelCacheList<ClipModel> cacheList = projectItem.mClipModelCacheList;
                if ((cacheList != null && cacheList.isThumbNailNeedUpdate())
                        || (!FileUtils.isFileExisted(projectItem.mProjectDataItem.strPrjThumbnail))) {
                    if (cacheList != null) {
                        cacheList.setThumbNailNeedUpdate(false);
                    }
                    bDecodeStreamThumb = true;
                }
            }

            projectItem.mProjectDataItem.strModifyTime = strSaveDate;
            projectItem.mProjectDataItem.iIsModified = 1;

            int ret = 0;
            String strOutputPath;

            strOutputPath = mProjectURL.substring(0, mProjectURL.lastIndexOf('/') + 1);
            VivaLog.i(TAG, "=== strOutputPath  " + strOutputPath);
            try {
                ret = FileUtils.checkFileSystemBeforeSave(strOutputPath);
            } catch (Exception e) {
                e.printStackTrace();
                ret = 0;
            }

            if (ret != 0) {
                // 11: storage is full
                if (ret == 11) {
                    ToastUtils.show(mContext,
                            R.string.xiaoying_str_com_sdcard_full_tip,
                            Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(mContext,
                            R.string.xiaoying_str_ve_msg_project_save_failed,
                            Toast.LENGTH_SHORT);
                }
                return 0x3;
            }

            final ProjectModule fProjectModule = new ProjectModule();

            final String fProjectUrl = mProjectURL;
            final boolean fDecodeStreamThumb = bDecodeStreamThumb;
            ret = fProjectModule.init(new OnProjectListener() {
                @Override
                public void onResult(Message msgSrc) {
                    handleMessage(msgSrc, fProjectUrl, appContext, fDecodeStreamThumb, onProjectListener);
                }
            }, projectItem.mQSlideShowSession);
            if (ret != 0) {
                ToastUtils.show(mContext, R.string.xiaoying_str_ve_msg_project_save_failed, Toast.LENGTH_SHORT);
                return 0x3;
            }

            updateStreamSize(projectItem.mProjectDataItem);

            bPrjSaving = true;
            ret = fProjectModule.saveProject(fProjectUrl);

            if (ret != 0) {
                VivaLog.e(TAG, "defaultSaveProject out case: saveProject failed");
                bPrjSaving = false;
                return 3;
            }

            updateDB();
            VivaLog.e(TAG, "defaultSaveProject --->");

        } catch (Throwable tr) {
            tr.printStackTrace();
            bPrjSaving = false;
            return 0x1;
        }

        return 0;
    }


    /**
     * Builds an item's clip models off the main thread. It holds only weak references to the item,
     * its cache list, its storyboard, the context and the listener. The result is the cache count,
     * or -1 on error. Completion sets bit 8 and reports 268443657 for a result of 0 or more,
     * otherwise 268443658. Cancellation clears bits 4 and 8 and reports 268443658.
     */
    private class ExtractThumbnailTask extends ExAsyncTask<Void, Void, Integer> {

        private WeakReference<ProjectItem> mProjectItemRef;
        private WeakReference<ModelCacheList<ClipModel>> mCacheListRef;
        private WeakReference<QStoryboard> mStoryBoardRef;
        private WeakReference<Context> mContextRef;
        private WeakReference<OnProjectListener> mListenerRef = null;
        private boolean mbLoadThumb = true;


        public ExtractThumbnailTask(Context context, ProjectItem item, OnProjectListener listener, boolean thumb) {
            mProjectItemRef = new WeakReference<ProjectItem>(item);
            mCacheListRef = new WeakReference<ModelCacheList<ClipModel>>(item.mClipModelCacheList);
            // The storyboard is captured when the task is built, so a task created before the
            // storyboard was loaded works from a null reference.
            mStoryBoardRef = new WeakReference<QStoryboard>(item.mStoryBoard);
            mContextRef = new WeakReference<Context>(context);
            if (listener != null) {
                mListenerRef = new WeakReference<>(listener);
            }

            mbLoadThumb = thumb;
        }

        @Override
        protected Integer doInBackground(Void... params) {

            try {
                QStoryboard storyboard = null;
                ModelCacheList<ClipModel> cacheList = null;

                // The reference objects are never null after construction, but their targets may
                // be gone, and those nulls are passed on to updateClipCacheList.
                if (mStoryBoardRef != null && mCacheListRef != null && mContextRef != null) {
                    storyboard = mStoryBoardRef.get();
                    cacheList = mCacheListRef.get();
                    UtilFuncs.updateClipCacheList(storyboard, cacheList, mContextRef.get(), mbLoadThumb);
                }

            } catch (Exception e) {
                return -1;
            }

            if (mCacheListRef != null) {
                ModelCacheList<ClipModel> cacheList = mCacheListRef.get();

                if (cacheList != null) {
                    return cacheList.getCount();
                } else {
                    return -1;
                }
            }
            return -1;
        }


        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            ProjectItem item = mProjectItemRef.get();
            // The flag change takes the manager lock, the same one handleMessage and
            // updateClipList use for cache flags.
            synchronized (ProjectMgr.this) {
                if (item != null) {
                    item.setCacheFlag(8, true);
                }
            }
            if (null != mListenerRef) {
                OnProjectListener l = mListenerRef.get();
                if (null != l) {
                    Message msgDst = new Message();
                    msgDst.what = result >= 0 ? 268443657 : 268443658;
                    l.onResult(msgDst);
                }
                // The benchmarks are ended only when a listener was given, including the
                // "prj_load" timer started in updateStoryBoard.
                PerfBenchmark.endBenchmark("clipmodel_load");
                PerfBenchmark.logPerf("clipmodel_load");
                PerfBenchmark.endBenchmark("prj_load");
                PerfBenchmark.logPerf("prj_load");
            }

        }

        @Override
        protected void onCancelled() {
            ProjectItem item = mProjectItemRef.get();

            synchronized (ProjectMgr.this) {
                if (item != null) {
                    // Clearing both the started and finished bits lets the next updateClipList
                    // call start a new extraction.
                    item.setCacheFlag(12, false);
                }
            }
            if (null != mListenerRef) {
                OnProjectListener l = mListenerRef.get();
                if (null != l) {
                    Message msgDst = new Message();
                    msgDst.what = 268443658;
                    l.onResult(msgDst);
                }
            }

            super.onCancelled();
        }

    }


}
