/*
 * Builds the current editing project in one of two flows and, when it is ready, gives the caller a
 * player fragment and an engine wrapper. initProject adds an empty project and lets the engine's
 * result messages drive it. Some codes start an asynchronous pass that adds the configured
 * pictures, resizes the stream and saves, and the ready code builds the player.
 * initSlideShowProject instead builds a slideshow session on its own handler thread, and the
 * message for a finished storyboard saves the slide project through the same listener. onRelease
 * clears this state, stops that thread and removes the player service.
 */
package com.selterel.mobile.engineapi.project;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.xiaoying.common.CommonConfigure;
import com.dordeno.xiaoying.common.MSize;
import com.lorlavia.mobile.project.DataItemProject;
import com.lorlavia.mobile.project.common.ToolBase;
import com.lorlavia.mobile.project.project.EngineUtils;
import com.lorlavia.mobile.project.project.OnProjectListener;
import com.lorlavia.mobile.project.project.ProjectItem;
import com.lorlavia.mobile.project.project.ProjectMgr;
import com.lorlavia.mobile.project.project.UtilFuncs;
import com.lorlavia.mobile.project.slideshow.SlideShowStoryboardMaker;
import com.lorlavia.mobile.tools.service.engine.EditPlayerService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.project.IProjectService;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.mobile.log.VivaLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import xiaoying.engine.slideshowsession.QSlideShowSession;

public class ProjectServiceImpl implements IProjectService<DataItemProject> {

    private static final String TAG = "ProjectServiceImpl";
    private OnInitProjectListener onInitProjectListener;
    private EditPlayerViewSizeListener mEditPlayerViewSizeListener;
    private ProjectMgr mProjectMgr;
    /**
     * Guards doAsyncAddClipToStoryBoard so that only one picture-adding pass runs at a time; true
     * means no pass is pending.
     */
    private boolean mTaskFinish = true;
    private ProjectInitConfig projectInitConfig;
    /**
     * The next insertion position for a picture clip, raised after each add. Only onRelease resets
     * it, so a second initProject without a release keeps counting from where it stopped.
     */
    private int clipIndex = 0;
    private StoryboardMakeHandler makeHandler;
    private HandlerThread mMainHandlerThread = null;
    /**
     * Picks which player fragment the ready message builds: a slideshow fragment with the
     * view-size listener, or a plain one.
     */
    private boolean isSlide = false;
    /**
     * Theme id, used both to theme the slideshow session and to derive the slide project's stream
     * size.
     */
    private long mTtid;

    @Override
    public void onRelease() {
        VivaLog.d(TAG, "ProjectServiceImpl onRelease!!");
        onInitProjectListener = null;
        mEditPlayerViewSizeListener = null;
        mProjectMgr = null;
        mTaskFinish = true;
        projectInitConfig = null;
        clipIndex = 0;
        if (mMainHandlerThread != null) {
            mMainHandlerThread.quit();
            mMainHandlerThread = null;
        }
        ModuleServiceMgr.getService(EditPlayerService.class).onRelease();
        ModuleServiceMgr.getInstance().removeService(EditPlayerService.class);
    }

    @Override
    public void initProject(OnInitProjectListener onInitProjectListener, ProjectInitConfig projectInitConfig) {
        isSlide = false;
        this.onInitProjectListener = onInitProjectListener;
        this.projectInitConfig = projectInitConfig;
        mProjectMgr = ProjectMgr.getInstance();
        mProjectMgr.init(FrameworkUtil.getContext());
        mProjectMgr.addEmptyProject(ToolBase.getInstance().getmAppContext(), onProjectListener);
    }

    @Override
    public void initSlideShowProject(OnInitProjectListener onInitProjectListener, ArrayList<String> fileList, long ttid, EditPlayerViewSizeListener playerViewSizeListener) {
        mTtid = ttid;
        isSlide = true;
        this.onInitProjectListener = onInitProjectListener;
        mEditPlayerViewSizeListener = playerViewSizeListener;

        mProjectMgr = ProjectMgr.getInstance();
        mProjectMgr.init(FrameworkUtil.getContext());
        mProjectMgr.addEmptySlideShowProject(ToolBase.getInstance().getmAppContext());
        QSlideShowSession slideShowSession = mProjectMgr.getCurrentSlideShow();
        if (slideShowSession != null) {
            slideShowSession.SetTheme(mTtid);
        }
        SlideUtil.addClipToStoryBoard(slideShowSession, fileList);

        mMainHandlerThread = new HandlerThread("prjctask");
        mMainHandlerThread.start();
        makeHandler = new StoryboardMakeHandler(this, mMainHandlerThread.getLooper());
        SlideShowStoryboardMaker slideShowStoryboardMaker = new SlideShowStoryboardMaker();
        slideShowStoryboardMaker.init(ToolBase.getInstance().getmAppContext(), makeHandler, slideShowSession, mProjectMgr.getCurrentProjectDataItem().strPrjURL);
        slideShowStoryboardMaker.makeStoryboard();
    }

    /**
     * Dispatches engine result codes by message.what. One code refreshes the clip list using arg2
     * and passes this listener back in. One builds the player, but only once an init listener is
     * registered. Three others start the asynchronous picture pass.
     */
    private OnProjectListener onProjectListener = new OnProjectListener() {
        @Override
        public void onResult(Message message) {
            switch (message.what) {
                case 268443649:
                    ProjectServiceImpl.this.mProjectMgr.updateClipList(message.arg2, this, true);
                    break;
                case 268443653:
                    if (onInitProjectListener != null) {
                        EditPlayerFragment fragment = null;
                        EditPlayerService editPlayerService = ModuleServiceMgr.getService(EditPlayerService.class);
                        if (isSlide) {
                            fragment = (EditPlayerFragment) editPlayerService.createSlidePlayerFragment(mEditPlayerViewSizeListener);
                        } else {
                            fragment = (EditPlayerFragment) editPlayerService.createPlayerFragment();
                        }
                        // The engine wrapper is a new instance for each ready message, and the
                        // fragment is attached to it before both are handed over.
                        IEnginePro iEnginePro = ModuleServiceMgr.getService(IEnginePro.class).newInstance();
                        iEnginePro.setPlayerApi(fragment);
                        onInitProjectListener.onReady(fragment, iEnginePro);
                    }
                    break;
                case 268443650:
                case 268443651:
                case 268443657:
                    doAsyncAddClipToStoryBoard();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds the service weakly so pending messages on the prjctask thread don't keep it alive; a
     * message that arrives after the service is collected is dropped.
     */
    private static class StoryboardMakeHandler extends Handler {

        private WeakReference<ProjectServiceImpl> mEditorRef = null;

        public StoryboardMakeHandler(ProjectServiceImpl editor, Looper looper) {
            super(looper);

            mEditorRef = new WeakReference<>(editor);
        }

        @Override
        public void handleMessage(Message message) {
            ProjectServiceImpl editor = mEditorRef.get();
            if (editor == null) {
                return;
            }
            switch (message.what) {
                // When the storyboard is made, the stream size is set from the theme's dimensions
                // and the slide project is saved. A missing manager or project, or a non-zero save
                // result, posts the other code back to this handler, where the default branch
                // takes it.
                case 268443659:
                    if (editor.mProjectMgr != null) {
                        ProjectItem projectItem = editor.mProjectMgr.getCurrentProjectItem();
                        if (projectItem != null && projectItem.mProjectDataItem != null) {
                            MSize streamSize = EngineUtils.getRationalStreamSize(EngineUtils.getThemeVH(editor.mTtid));
                            projectItem.mProjectDataItem.streamWidth = streamSize.width;
                            projectItem.mProjectDataItem.streamHeight = streamSize.height;

                            int nRet = editor.mProjectMgr.saveCurrentSlideProject(ToolBase.getInstance().getmAppContext(), editor.onProjectListener, true);
                            if (nRet != 0) {
                                sendEmptyMessage(268443660);
                            }
                        } else {
                            sendEmptyMessage(268443660);
                        }

                    } else {
                        sendEmptyMessage(268443660);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Synchronized so that picture adds from this pass and from addPicData don't interleave.
     * Without a configured, non-empty picture list it returns false and changes nothing. The
     * result of each clip add is ignored.
     */
    private synchronized boolean addClipToStoryBoard() {
        if (projectInitConfig == null || projectInitConfig.getPicList() == null || projectInitConfig.getPicList().isEmpty()) {
            VivaLog.e(TAG, "lost galleryOutParams");
            return false;
        }
        for (int i = 0; i < projectInitConfig.getPicList().size(); i++) {
            addPicClipToProject(projectInitConfig.getPicList().get(i));
        }
        ProjectItem projectItem = mProjectMgr.getCurrentProjectItem();
        if (null != projectItem && null != projectItem.mProjectDataItem) {

            int streamWidth = projectInitConfig.getStreamWidth();
            int streamHeight = projectInitConfig.getStreamHeight();
            // Expand the stream size to a 9:16 frame
            if ((1.0f * streamWidth / streamHeight) > (1.0f * 9 / 16)) {
                // A frame wider than 9:16 keeps its width and gets a taller height: 1080 by 1080
                // has a ratio of 1.0, so the height becomes 1920. A height of 0 with a positive
                // width gives an infinite ratio and also takes this branch.
                streamHeight = (int) (streamWidth * 16f / 9f);
            } else {
                // A frame narrower than 9:16 keeps its height: 720 by 1600 has a ratio of 0.45, so
                // the width becomes 1600 times 9 over 16, which is 900.
                streamWidth = (int) (streamHeight * 9f / 16f);
            }

            projectItem.mProjectDataItem.streamWidth = streamWidth;
            projectItem.mProjectDataItem.streamHeight = streamHeight;
            UtilFuncs.updateStoryboardResolution(projectItem.mStoryBoard, new MSize(streamWidth, streamHeight));
        }
        ToolBase.getInstance().getmAppContext().setProjectModified(true);
        return true;
    }

    /**
     * The post-increment gives each picture the next position even when the add fails, so a failed
     * clip still uses up an index.
     */
    private int addPicClipToProject(ProjectInitConfig.PicData picData) {
        return mProjectMgr.addClipToCurrentProject(picData.getPicPath(), ToolBase.getInstance().getmAppContext(),
                clipIndex++, picData.getStartPos(), picData.getEndPos(), 0, true);
    }

    @Override
    public boolean addPicData(ProjectInitConfig.PicData picData) {
        if (mProjectMgr == null) {
            VivaLog.e(TAG, "mProjectMgr == null!!!");
            return false;
        }
        return addPicClipToProject(picData) == 0;
    }

    private void doAsyncAddClipToStoryBoard() {
        if (!mTaskFinish) {
            return;
        }
        // Cleared before the pass starts. The main-thread consumer sets it back to true after
        // saving.
        mTaskFinish = false;
        // addClipToStoryBoard runs on a new thread and its result is handled on the main thread,
        // where the project is saved and the guard is released.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean success = addClipToStoryBoard();
                e.onNext(success);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        // The success value is not checked: editStatus 2 is set and the project is
                        // saved even when no pictures were configured. The save reports back
                        // through onProjectListener.
                        ProjectItem projectItem = mProjectMgr.getCurrentProjectItem();
                        if (null != projectItem && null != projectItem.mProjectDataItem) {
                            projectItem.mProjectDataItem.editStatus = 2;
                            mProjectMgr.saveCurrentProject(ToolBase.getInstance().getmAppContext(), onProjectListener, true);
                        }
                        mTaskFinish = true;
                    }
                });
    }

    @Override
    public DataItemProject getCurrentProjectDataItem() {
        // Reads from the singleton rather than mProjectMgr, so this and getPrjPath still answer
        // after onRelease has cleared the field.
        return ProjectMgr.getInstance().getCurrentProjectDataItem();
    }

    @Override
    public String getPrjPath() {
        if (getCurrentProjectDataItem() == null)
            return "";
        return getCurrentProjectDataItem().strPrjURL;
    }

    @Override
    public String getProjectBgMusic(String projectUrl) {
        // Looks the project up by URL. A background music path equal to dummy.mp3 under the app
        // data folder counts as no music, and both that case and a missing project return an empty
        // string.
        int prjIndex = ProjectMgr.getInstance().getPrjIndex(projectUrl);
        DataItemProject projectDataItem = ProjectMgr.getInstance().getProjectDataItem(prjIndex);
        String dummyMusicFilePath = CommonConfigure.APP_DATA_PATH + "/ini/dummy.mp3";
        if (null != projectDataItem && !dummyMusicFilePath.equals(projectDataItem.bgMusicPath)) {
            return projectDataItem.bgMusicPath;
        } else {
            return "";
        }
    }

    @Override
    public String getProjectTemplates(String projectUrl) {
        // An empty string is returned only when no project matches the URL; a found project's
        // templates value is passed through as it is, including null.
        int prjIndex = ProjectMgr.getInstance().getPrjIndex(projectUrl);
        DataItemProject projectDataItem = ProjectMgr.getInstance().getProjectDataItem(prjIndex);
        if (null == projectDataItem) {
            return "";
        } else {
            return projectDataItem.templates;
        }
    }


}
