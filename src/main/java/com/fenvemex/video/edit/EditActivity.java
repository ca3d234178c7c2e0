/*
 * Lets the user preview a slideshow built from a chosen template and clip list, swap single clips
 * and export the result. Intent extras supply the template and clip models, and afterInject turns
 * the clips into path strings that feed both the thumbnail strip and the project service. The
 * project service returns a player fragment and engine. After the first init succeeds, each clip's
 * crop transform is written onto its virtual source node in the current slideshow session, then
 * the player is refreshed and started. Tapping a thumbnail opens the gallery in replace mode, and
 * the new clip comes back as an EditClipReplaceEvent on the global bus. Saving starts a slide
 * export whose callbacks drive a progress dialog and then open the result screen or a retry
 * dialog.
 */
package com.fenvemex.video.edit;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.vivashow.library.commonutils.AppStatus;
import com.dordeno.vivashow.library.commonutils.XYSizeUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.fenvemex.video.R;
import com.fenvemex.video.base.BaseActivity;
import com.fenvemex.video.base.StatusNavUtils;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.crop.ClipEngineModel;
import com.fenvemex.video.crop.CropUtil;
import com.fenvemex.video.eventbus.EditClipReplaceEvent;
import com.fenvemex.video.eventbus.EventBusUtil;
import com.fenvemex.video.gallery.GalleryActivity;
import com.fenvemex.video.studio.UltimateActivity;
import com.fenvemex.video.utils.UserBehaviorsUtil;
import com.lorlavia.mobile.project.project.ProjectMgr;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.engine.EditPlayerStatusListener;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.project.IProjectService;
import com.selterel.mobile.engineapi.project.SlideUtil;
import com.selterel.mobile.log.VivaLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaoying.engine.base.QStyle;
import xiaoying.engine.slideshowsession.QSlideShowSession;
import xiaoying.utils.QSize;
import xiaoying.utils.QTransformPara;

public class EditActivity extends BaseActivity {
    private static final String TAG = "EditActivity";
    /**
     * Template from the "template" extra. Its title fills the header, and its ttid, parsed with
     * Long.decode, is passed to project init and used to choose the export watermark.
     */
    private TemplateInfo mTemplateInfo;
    /**
     * Clip models in display order. A model's position is used as the index into mQNodes, and a
     * replaced model is written back at that index.
     */
    private ArrayList<ClipEngineModel> mClipModelList;
    private RecyclerView mPhotoRv;
    private ImageView mBtnClose;
    private ImageView mBtnPlay;
    private TextView mTvBigTitle;
    private TextView mTvDes;
    private RelativeLayout mBtnSave;
    private EditPhotoAdapter adapter;
    private ProgressDialog progressBar;
    private RelativeLayout mBtnPause;
    private QSlideShowSession mSlideShowSession;
    /**
     * Virtual source nodes of the current slideshow session. They are read after the first init
     * and read again after each RefreshSourceList call, so indices refer to the current list.
     */
    private QSlideShowSession.QVirtualSourceInfoNode[] mQNodes;
    private IProjectService iProjectService;
    /**
     * Engine handle delivered asynchronously in onReady. Until it is set, play, pause,
     * rebuildPlayer and the seek in onSecondInitSuccess return without doing anything.
     */
    private IEnginePro enginePro;
    /**
     * Last position reported by any player status callback. onSecondInitSuccess seeks back to it
     * so playback resumes at the same point.
     */
    private int playerStatusListenerProgress;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so replacement events reach
        // onEditClipReplaceEvent only while this activity exists.
        EventBusUtil.getGlobalBus().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on only while the activity is in the foreground; onPause clears the
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void afterInject() {
        mTemplateInfo = (TemplateInfo) getIntent().getSerializableExtra("template");
        mClipModelList = getIntent().getParcelableArrayListExtra("cliplist");
        // With no clips there is nothing to show or build, so the activity closes before any view
        // is set up.
        if (mClipModelList == null || mClipModelList.size() <= 0) {
            finish();
        } else {
            RelativeLayout title_rl = findViewById(R.id.rl_edit_title);
            int statusBarHeight = StatusNavUtils.getStatusBarHeight(this);
            // Top padding equal to the status bar height pushes the title bar's content below the
            // status bar.
            title_rl.setPadding(0, statusBarHeight, 0, 0);

            mBtnClose = findViewById(R.id.iv_back);
            mBtnPlay = findViewById(R.id.iv_btn_play);
            mBtnSave = findViewById(R.id.rl_save);
            mBtnPause = findViewById(R.id.rl_btn_pause);

            mTvBigTitle = findViewById(R.id.tv_big_title);
            mTvDes = findViewById(R.id.tv_des);
            // A null or empty title leaves the layout's default header text in place.
            if (!TextUtils.isEmpty(mTemplateInfo.getTitle())) {
                mTvBigTitle.setText(mTemplateInfo.getTitle());
            }
            Resources resources = getResources();
            // The clip count is the format argument; with three clips, 3 is substituted into
            // str_template_clips.
            String bigTitle = resources.getString(R.string.str_template_clips, mClipModelList.size());
            mTvDes.setText(bigTitle);
            mBtnClose.setOnClickListener(mOnClickListener);
            mBtnPlay.setOnClickListener(mOnClickListener);
            mBtnPause.setOnClickListener(mOnClickListener);
            mBtnSave.setOnClickListener(mOnClickListener);

            mPhotoRv = findViewById(R.id.rv_show_photo);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            mPhotoRv.setLayoutManager(layoutManager);
            // The paths are built once and serve as both the adapter data and the slideshow
            // sources, so thumbnail positions line up with clip indices.
            ArrayList<String> medias = getMediaList();
            adapter = new EditPhotoAdapter(medias);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    launchGallery(position);
                }
            });
            mPhotoRv.setAdapter(adapter);
            // Adds 16dp of right spacing to every item, including the last.
            mPhotoRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.right = XYSizeUtils.dp2px(EditActivity.this, 16);
                }
            });

            iProjectService = ModuleServiceMgr.getService(IProjectService.class);
            // The service observes this activity's lifecycle, and onDestroy also releases it
            // explicitly.
            getLifecycle().addObserver(iProjectService);
            IProjectService.ProjectInitConfig config = new IProjectService.ProjectInitConfig();
            for (String path : medias) {
                IProjectService.ProjectInitConfig.PicData picData = new IProjectService.ProjectInitConfig.PicData();
                picData.setPicPath(path);
                config.addPic(picData);
            }

            // The project is built from the media paths and template id. onReady adds the player
            // fragment to fl_container with commitAllowingStateLoss, so the transaction does not
            // throw if the callback arrives after state has been saved.
            iProjectService.initSlideShowProject(new IProjectService.OnInitProjectListener() {
                @Override
                public void onReady(Fragment fragment, IEnginePro iEnginePro) {
                    enginePro = iEnginePro;
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();
                    initPlayerListener();
                }
            }, medias, Long.decode(mTemplateInfo.getTtid()), new EditPlayerViewSizeListener() {
                @Override
                public void onFirstInitSuccess() {
                    // The session only exists once the first init succeeds. Nodes are read, every
                    // clip's transform is set, then the storyboard clip is refreshed and played,
                    // so the transforms are in place before the refresh.
                    mSlideShowSession = ProjectMgr.getInstance().getCurrentSlideShow();
                    mQNodes = mSlideShowSession.getVirtualSourceInfoNodeList();
                    prepareNodes();
                    rebuildPlayer();
                    play();
                }

                @Override
                public void onStreamSizeInit(int streamWidth, int streamHeight) {

                }

                @Override
                public void onSecondInitSuccess() {
                    if (enginePro == null) {
                        return;
                    }

                    // Restores the position recorded by the status listener after the player
                    // initialises a second time.
                    enginePro.getPlayerApi().getPlayerControl().seek(playerStatusListenerProgress, true);
                }

                @Override
                public void onFrameSizeGet(int playerRealShowWidth, int playerRealShowHeight) {

                }
            });

        }
    }

    /**
     * Each status callback records the current position and sets the play button: hidden while
     * playing, shown when paused or stopped. Every callback returns 0.
     */
    private void initPlayerListener() {
        if (enginePro != null) {
            enginePro.getPlayerApi().setPlayerStatusListener(new EditPlayerStatusListener() {
                @Override
                public int onPlayerReady(int curPosition) {
                    playerStatusListenerProgress = curPosition;
                    return 0;
                }

                @Override
                public int onPlayerPlaying(int curPosition) {
                    playerStatusListenerProgress = curPosition;
                    if (mBtnPlay != null) {
                        mBtnPlay.setVisibility(View.GONE);
                    }

                    return 0;
                }

                @Override
                public int onPlayerPause(int curPosition) {
                    playerStatusListenerProgress = curPosition;
                    if (mBtnPlay != null) {
                        mBtnPlay.setVisibility(View.VISIBLE);
                    }

                    return 0;
                }

                @Override
                public int onPlayerStop(int curPosition) {
                    playerStatusListenerProgress = curPosition;
                    if (mBtnPlay != null) {
                        mBtnPlay.setVisibility(View.VISIBLE);
                    }
                    return 0;
                }
            });
        }
    }

    private void prepareNodes(){
        for (int i = 0; i < mClipModelList.size(); i++) {
            ClipEngineModel clipEngineModel = mClipModelList.get(i);
            updateSingleNode(clipEngineModel);
        }
    }

    /**
     * The model's position selects the node. A type-9 transform is built from the model's scale,
     * angle, shift and crop rect. The node's transform flag is switched on if it is off, and the
     * parameters are applied only when CropUtil returns a non-null result.
     */
    private void updateSingleNode(ClipEngineModel clipEngineModel) {
        if (clipEngineModel != null) {
            int i = clipEngineModel.position;
            QTransformPara newPara = new QTransformPara();
            newPara.mTransformType = 9;
            newPara = CropUtil.qTransformPara2Model(newPara, clipEngineModel.mScaleX, clipEngineModel.mScaleY, clipEngineModel.mAngleZ, clipEngineModel.mShiftX, clipEngineModel.mShiftY, clipEngineModel.mRectL, clipEngineModel.mRectT, clipEngineModel.mRectR, clipEngineModel.mRectB);
            if (!mQNodes[i].mbTransformFlag) {
                mSlideShowSession.SetVirtualSourceTransformFlag(mQNodes[i], true);
            }
            if (newPara != null) {
                mSlideShowSession.setVirtualSourceTransformPara(mQNodes[i], newPara);
            }
        }
    }

    /**
     * Paths are listed in mClipModelList order, so adapter position equals clip index.
     */
    private ArrayList<String> getMediaList() {
        ArrayList<String> medias = new ArrayList<String>();
        for (ClipEngineModel clipEngineModel : mClipModelList) {
            medias.add(clipEngineModel.path);
        }
        return medias;
    }

    /**
     * One listener serves all four buttons by comparing the clicked view with each field.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(mBtnClose)) {
                finish();
            } else if (view.equals(mBtnPlay)) {
                play();
            } else if (view.equals(mBtnPause)) {
                pause();
            } else if (view.equals(mBtnSave)) {
                // Save logs a click event with title and ttid, then builds a non-cancelable
                // horizontal progress dialog. It marks export step 1, configures the export
                // parameters and starts the export.
                HashMap<String, String> behaviorMap = new HashMap<>();
                behaviorMap.put("title", mTemplateInfo.getTitle());
                behaviorMap.put("ttid", mTemplateInfo.getTtid());
                UserBehaviorsUtil.findXYUserBS().onKVEvent(EditActivity.this, "Edit_Save_Click_V100", behaviorMap);
                progressBar = new ProgressDialog(EditActivity.this);
                progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressBar.setCancelable(false);
                AppStatus.setExportStep(1);
                IEditorExportService exportService = ModuleServiceMgr.getService(IEditorExportService.class);
                IEditorExportService.ExportParams exportParams = new IEditorExportService.ExportParams();
                long aLong = Long.decode(mTemplateInfo.getTtid());
                boolean themeVH = getThemeVH(aLong);
                // Portrait (or unknown) themes and landscape themes use different watermarks
                exportParams.lWaterMarkID = themeVH ? 5404425105960861699L : 5404425105960861700L;
                // The output folder is under the external storage root.
                String exportPath = Environment.getExternalStorageDirectory() + "/DCIM/mAst/videos";
                exportParams.exportPath = exportPath;
                exportParams.editorExportListener = new EditorExportListener() {
                    @Override
                    public void exportFinished(String outputpath, String exportsavedidshortpath,
                                               String exportsaveddynamicpath0, String exportsaveddynamicpath1,
                                               String exportsaveddynamicpath2, String exportthumbnailpath, long tncnduration,
                                               int tncncodecrate, int tncnmaxbitrate, int exportestimateSize) {
                        VivaLog.d(TAG, "exportFinished");
                        // On success, the dialog is closed, a success event is logged and the
                        // result screen opens with the template and output path. finish() keeps
                        // Back from returning to this editor.
                        progressBar.dismiss();
                        HashMap<String, String> behaviorMap = new HashMap<>();
                        behaviorMap.put("result", "success");
                        behaviorMap.put("ttid", mTemplateInfo.getTtid());
                        UserBehaviorsUtil.findXYUserBS().onKVEvent(EditActivity.this, "Edit_Save_Result_V100", behaviorMap);
                        Intent intent = new Intent(EditActivity.this, UltimateActivity.class);
                        intent.putExtra("template", mTemplateInfo);
                        intent.putExtra("video", outputpath);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void exportProgress(int progress) {
                        VivaLog.d(TAG, "exportProgress:" + progress);
                        // The dialog's progress bar is updated with each value the exporter
                        // reports.
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void exportFailed(String message) {
                        VivaLog.d(TAG, "exportFailed:" + message);
                        HashMap<String, String> behaviorMap = new HashMap<>();
                        behaviorMap.put("result", "fail");
                        behaviorMap.put("error", message);
                        behaviorMap.put("ttid", mTemplateInfo.getTtid());
                        UserBehaviorsUtil.findXYUserBS().onKVEvent(EditActivity.this, "Edit_Save_Result_V100", behaviorMap);
                        progressBar.dismiss();
                        // On failure, the error message is logged with the ttid, the dialog is
                        // closed and a retry dialog is offered.
                        showSaveFailedDialog();
                    }
                };


                exportService.startSlideExport(exportParams);
                // The dialog is shown after the export starts. The callbacks reach it through the
                // progressBar field, which each save overwrites.
                progressBar.show();
            }
        }
    };

    private void play() {
        if (enginePro == null) {
            return;
        }

        enginePro.getPlayerApi().getPlayerControl().play();
    }

    private void pause() {
        if (enginePro == null) {
            return;
        }
        enginePro.getPlayerApi().getPlayerControl().pause();
    }

    private void rebuildPlayer() {
        if (enginePro == null) {
            return;
        }
        // Re-applies effects to the storyboard's data clip so the latest source and transform
        // changes appear in the preview.
        enginePro.getPlayerApi().getEngineWork().refreshEffect(mSlideShowSession.GetStoryboard().getDataClip(), 11, null);
    }

    private void launchGallery(int position) {
        // Ignores positions that fall outside the clip list.
        if (mClipModelList != null && mClipModelList.size() > position) {
            ClipEngineModel clipEngineModel = mClipModelList.get(position);
            // The position is stored on the model so the model returned in the replace event
            // carries the slot and node index to update.
            clipEngineModel.position = position;
            ArrayList<ClipEngineModel> list = new ArrayList<>();
            list.add(clipEngineModel);
            Intent intent = new Intent(EditActivity.this, GalleryActivity.class);
            intent.putParcelableArrayListExtra("cliplist", list);
            intent.putExtra("template", mTemplateInfo);
            // Only the tapped clip is sent, with the replace operation.
            intent.putExtra("ops", GalleryActivity.Operate.replace);
            startActivity(intent);
        }

    }

    /**
     * Runs on the main thread. It stores the new model at its position, builds a source node from
     * the new path and swaps it into the virtual source at that index. It then refreshes the
     * source list, re-reads the nodes, reapplies the clip's transform and resets the adapter so
     * the thumbnail changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditClipReplaceEvent(EditClipReplaceEvent event) {
        if (event != null && event.model != null) {
            ClipEngineModel clipEngineModel = event.model;
            mClipModelList.set(clipEngineModel.position, clipEngineModel);
            QSlideShowSession.QSourceInfoNode nodeNew = new QSlideShowSession.QSourceInfoNode();
            nodeNew.mstrSourceFile = clipEngineModel.path;
            // The source type is derived from the file path.
            int mediaQType = SlideUtil.getMediaQType(clipEngineModel.path);
            nodeNew.mSourceType = mediaQType;
            // Image sources get face detection enabled
            if (nodeNew.mSourceType == 1) {
                QSlideShowSession.QImageSourceInfo info = new QSlideShowSession.QImageSourceInfo();
                nodeNew.mSourceInfoObj = info;
                ((QSlideShowSession.QImageSourceInfo) nodeNew.mSourceInfoObj).mbFaceDetected = true;
            }
            mSlideShowSession.UpdateVirtualSource(mQNodes[clipEngineModel.position], nodeNew);
            mSlideShowSession.RefreshSourceList();
            // Nodes are read again after the refresh so updateSingleNode indexes the current list.
            mQNodes = mSlideShowSession.getVirtualSourceInfoNodeList();
            updateSingleNode(clipEngineModel);
            adapter.setNewData(getMediaList());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown unregisters from the bus, releases the project service if one was obtained and
        // removes IProjectService from the module service manager.
        EventBusUtil.getGlobalBus().unregister(this);
        if (iProjectService != null) {
            iProjectService.onRelease();
        }
        ModuleServiceMgr.getInstance().removeService(IProjectService.class);
    }

    /**
     * The retry button calls the click listener with mBtnSave, which repeats the whole save path:
     * a new event, a new dialog and a new export.
     */
    private void showSaveFailedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle(R.string.str_save_gallery_failed_title)
                .setMessage(getResources().getString(R.string.str_save_gallery_failed_content))
                .setNegativeButton(R.string.str_retry, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mOnClickListener.onClick(mBtnSave);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Reads the theme's export size from the template file. It returns false only when both sides
     * are non-zero and width is at least height. A missing template, empty path or zero side
     * returns true. For example, 1280x720 gives false and 720x1280 gives true.
     */
    public static boolean getThemeVH(long ttid) {
        ITemplateService iTemplateService = ModuleServiceMgr.getService(ITemplateService.class);
        Template templateBean = iTemplateService.getTemplateById(ttid);
        if (templateBean != null) {
            String path = templateBean.getFilePath();
            if (TextUtils.isEmpty(path)) {
                return true;
            }
            QStyle qStyle = new QStyle();
            qStyle.create(path, null, 1);
            QSize size = new QSize();
            qStyle.getThemeExportSize(size);

            if (size.mWidth == 0 || size.mHeight == 0) {
                return true;
            } else if (size.mWidth >= size.mHeight){
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
