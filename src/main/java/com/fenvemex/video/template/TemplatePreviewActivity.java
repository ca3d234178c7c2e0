/*
 * Shows a template's preview video, title and clip count, and lets the user either download the
 * template or, once it is stored locally, go on to pick photos in the gallery. afterInject reads
 * the TemplateInfo extra and runs init, which binds the views and posts a delayed autoplay message
 * to MainHandler; that handler then runs playback and progress text through the main message
 * queue. Taps on the download button or on a photo slot go through requiresPermission for external
 * storage and then onDownloadClick, which either starts a download or launches the gallery.
 * Download callbacks restore the button's listener, unpack the file into the template store and
 * call updateButton, which rebuilds the clip slots from the stored template.
 */
package com.fenvemex.video.template;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.videoplayer.XYVideoView;
import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.library.commonutils.XYScreenUtils;
import com.dordeno.vivashow.library.commonutils.XYSizeUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.xiaoying.common.MSize;
import com.fenvemex.video.R;
import com.fenvemex.video.base.BaseActivity;
import com.fenvemex.video.base.StatusNavUtils;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.bean.TemplateUtil;
import com.fenvemex.video.crop.ClipEngineModel;
import com.fenvemex.video.gallery.GalleryActivity;
import com.fenvemex.video.permission.PermissionDialogConfig;
import com.fenvemex.video.permission.XYPermissionConstant;
import com.fenvemex.video.permission.XYPermissionProxyFragment;
import com.fenvemex.video.utils.UserBehaviorsUtil;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.selterel.mobile.log.VivaLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class TemplatePreviewActivity extends BaseActivity implements XYVideoView.XYVideoViewListener {

    private static final String TAG = "TemplatePreviewActivity";
    private XYVideoView mVideoView = null;

    private RelativeLayout mRlDownload;
    private TextView mTvDownload;
    private TextView mTvBigTitle;
    private TextView mTvDes;
    private ImageView mBtnBack, mBtnShare;
    private RecyclerView mAddPhotoRv;

    /**
     * Message codes handled by MainHandler; the values only need to be distinct from one another.
     */
    private static final int MSG_UPDATE_PROGRESS = 108;
    private static final int MSG_PLAY_VIDEO = 109;
    private static final int MSG_AUTO_PLAY_VIDEO = 110;

    private TemplateInfo mTemplateInfo;

    /**
     * Cleared and set to null in onDestroy, which is why every later use of it checks for null.
     */
    private Handler mHandler = new MainHandler(this);

    /**
     * Holds the activity through a weak reference so queued or delayed messages do not keep a
     * closed activity alive; messages arriving after it is collected are dropped by the null check
     * below.
     */
    static class MainHandler extends Handler {
        private WeakReference<TemplatePreviewActivity> mActivityRef;

        public MainHandler(TemplatePreviewActivity activity) {
            mActivityRef = new WeakReference<TemplatePreviewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final TemplatePreviewActivity mActivity = mActivityRef.get();
            if (mActivity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    if (mActivity.mTvDownload != null) {
                        // arg1 carries the progress value cast to int in onDownloadProgress, so a
                        // progress of 42 shows as "42%".
                        mActivity.mTvDownload.setText(msg.arg1 + "%");
                    }
                    break;
                case MSG_PLAY_VIDEO:
                    // Manual replay from onPlayBtnClicked, which only reaches the activity once
                    // the autoplay case has registered it as the view's listener, so visibility
                    // and listener setup are not repeated here.
                    if (!TextUtils.isEmpty(mActivity.mTemplateInfo.getPreviewurl())) {
                        mActivity.mVideoView.setVideoSource(mActivity.mTemplateInfo.getPreviewurl());
                        mActivity.mVideoView.setLooping(false);
                        mActivity.mVideoView.playVideo();
                    }
                    break;
                case MSG_AUTO_PLAY_VIDEO:
                    if (!TextUtils.isEmpty(mActivity.mTemplateInfo.getPreviewurl())) {
                        // Autoplay sets the view visible, registers this activity for the player
                        // callbacks such as onVideoPrepared, starts playback with playVideo2, then
                        // calls delayHide 500 ms later.
                        mActivity.mVideoView.setVisibility(View.VISIBLE);
                        mActivity.mVideoView.setVideoViewListener(mActivity);
                        mActivity.mVideoView.setVideoSource(mActivity.mTemplateInfo.getPreviewurl());
                        mActivity.mVideoView.setLooping(false);
                        mActivity.mVideoView.playVideo2();
                        // The runnable goes onto the same handler, so
                        // removeCallbacksAndMessages(null) in onDestroy also cancels it if it is
                        // still pending.
                        mActivity.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.mVideoView.delayHide();
                            }
                        }, 500);
                    }
                    break;
            }
        }
    }

    @Override
    protected void afterInject() {
        // The template extra is required; without it the activity finishes before init runs, so no
        // views are bound and no handler messages are posted.
        mTemplateInfo = (TemplateInfo) getIntent().getSerializableExtra("template");
        if (mTemplateInfo == null) {
            finish();
            return;
        }
        init();
    }

    /**
     * One listener serves all buttons and picks the action by comparing the clicked view; the
     * video view also gets it but matches no branch, so its taps do nothing here.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mRlDownload)) {
                // false means a finished download only refreshes the button and stays on this
                // screen; photo-slot taps pass true so the gallery opens after download.
                requiresPermission(false);
            } else if (v.equals(mBtnBack)) {
                finish();
            } else if (v.equals(mBtnShare)) {
                // Sharing only records an analytics event with the template's title and ttid.
                HashMap<String, String> map = new HashMap<>();
                map.put("title", mTemplateInfo.getTitle());
                map.put("ttid", mTemplateInfo.getTtid());
                UserBehaviorsUtil.findXYUserBS().onKVEvent(TemplatePreviewActivity.this, "Material_Share_Click_V100", map);
            }
        }
    };

    /**
     * Shows one photo slot per clip; the list holds only 1s because only its length matters.
     */
    private AddPhotoAdapter adapter;
    private LinearLayoutManager layoutManager;

    private void init() {

        RelativeLayout rlTitle = findViewById(R.id.rl_template_title);
        // Top padding equal to the status bar height keeps the title bar from sitting under the
        // status bar.
        rlTitle.setPadding(0, StatusNavUtils.getStatusBarHeight(TemplatePreviewActivity.this), 0, 0);
        mVideoView = findViewById(R.id.xy_video_view);
        mRlDownload = findViewById(R.id.rl_download);
        mTvDownload = findViewById(R.id.tv_download);
        mTvBigTitle = findViewById(R.id.tv_big_title);
        mTvDes = findViewById(R.id.tv_des);
        mBtnBack = findViewById(R.id.iv_template_back);
        mBtnShare = findViewById(R.id.iv_template_share);

        mAddPhotoRv = findViewById(R.id.rv_add_photo);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mAddPhotoRv.setLayoutManager(layoutManager);

        // The clip count comes from the event JSON when its code is 320000; otherwise one clip.
        String event = mTemplateInfo.getEvent();
        // Stays 1 unless the JSON has the expected code and a parameter object; if "clips" is
        // absent, optInt returns 0 and no slots are built.
        int nCount = 1;
        if (!TextUtils.isEmpty(event)) {
            try {
                JSONObject object = new JSONObject(event);
                JSONObject parameter = object.optJSONObject("parameter");
                if (object.optInt("code") == 320000 && parameter != null) {
                    nCount = parameter.optInt("clips");
                }
            } catch (JSONException e) {
                mTvDes.setText(getString(R.string.str_template_clips, 1));
                e.printStackTrace();
            } finally {
                // finally runs after the catch as well, so the text always ends up showing nCount;
                // malformed JSON leaves nCount at 1.
                mTvDes.setText(getString(R.string.str_template_clips, nCount));
            }
        } else {
            mTvDes.setText(getString(R.string.str_template_clips, nCount));
        }
        ArrayList<Integer> list = new ArrayList<>();
        // For example "clips": 3 gives [1, 1, 1] and three slots.
        for (int i = 0; i < nCount; i++) {
            list.add(1);
        }
        adapter = new AddPhotoAdapter(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The download button has no listener while a download is running.
                if (mRlDownload.hasOnClickListeners()) {
                    requiresPermission(true);
                }
            }
        });
        mAddPhotoRv.setAdapter(adapter);
        mAddPhotoRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, the last one included, gets a 16 dp gap on its right.
                outRect.right = XYSizeUtils.dp2px(TemplatePreviewActivity.this, 16);
            }
        });
        mVideoView.setFullScreenBtnVisible(false);
        mVideoView.setShowVideoInfo(false);
        mVideoView.setOnClickListener(mOnClickListener);
        mRlDownload.setOnClickListener(mOnClickListener);
        mBtnBack.setOnClickListener(mOnClickListener);
        mBtnShare.setOnClickListener(mOnClickListener);
        String sTitle = mTemplateInfo.getTitle();
        if (!TextUtils.isEmpty(sTitle)) {
            mTvBigTitle.setText(sTitle);
        }

        // prepareVideoPlay may call finish() when the title is empty; updateButton still runs in
        // that case.
        prepareVideoPlay();
        // If the template is already stored, this replaces the count read from the event JSON with
        // the count read from the template's own files.
        updateButton();
    }

    /**
     * Autoplay needs a non-empty title; the message is delayed 200 ms, and without a title the
     * activity closes.
     */
    private void prepareVideoPlay() {
        String sTitle = mTemplateInfo.getTitle();
        if (!TextUtils.isEmpty(sTitle)) {
            mVideoView.setTitle(sTitle);
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY_VIDEO, 200);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onStateChanged(int aState) {

    }

    @Override
    public void onPlayBtnClicked() {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", mTemplateInfo.getTitle());
        map.put("ttid", mTemplateInfo.getTtid());
        UserBehaviorsUtil.findXYUserBS().onKVEvent(this, "Material_Play_Click_V100", map);

        // Playback goes through the handler as MSG_PLAY_VIDEO rather than calling the view
        // directly, so it is queued behind any pending handler work.
        Message msgPlay = new Message();
        msgPlay.what = MSG_PLAY_VIDEO;
        mHandler.sendMessage(msgPlay);
    }

    @Override
    public void onVideoPrepared(int aVideoW, int aVideoH) {
        // Sizes the view to what ComUtil.getFitInSize returns for the video's size within an area
        // of full screen width by screen height minus 216 dp, then centres it in the parent.
        RelativeLayout.LayoutParams pr = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        MSize screenSize = new MSize(XYScreenUtils.getScreenWidth(TemplatePreviewActivity.this), (XYScreenUtils.getScreenHeight(TemplatePreviewActivity.this) - XYSizeUtils.dp2px(TemplatePreviewActivity.this, 216)));
        MSize playerSize = new MSize(aVideoW, aVideoH);
        MSize fitInSize = ComUtil.getFitInSize(playerSize, screenSize);
        pr.width = fitInSize.width;
        pr.height = fitInSize.height;
        pr.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoView.setLayoutParams(pr);
    }

    @Override
    public void onVideoPlayCompletion() {

    }

    @Override
    public boolean onDoubleTap() {
        return true;
    }

    @Override
    public void onFullScreenClicked() {

    }

    @Override
    public void onVideoStarted(boolean preparedStarted) {

    }

    @Override
    public void onVideoLooped() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_template;
    }

    private void requiresPermission(final boolean isAdd) {
        // With storage permission already held, the action runs at once; otherwise a proxy
        // fragment asks with request code 123 and runs the same action with the same isAdd only
        // when the permission is granted.
        if (EasyPermissions.hasPermissions(this, XYPermissionConstant.EXTERNAL_STRORAGE)) {
            onDownloadClick(isAdd);
        } else {
            XYPermissionProxyFragment fragment = XYPermissionProxyFragment.newInstance(new PermissionDialogConfig(XYPermissionConstant.EXTERNAL_STRORAGE, 123, "", 0), new XYPermissionProxyFragment.OnRationalListener() {
                @Override
                public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                    onDownloadClick(isAdd);
                }

                @Override
                public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                    ToastUtils.show(getApplicationContext(), R.string.str_refuse, Toast.LENGTH_LONG);
                }
            });
            // commitNowAllowingStateLoss attaches the fragment synchronously and does not throw if
            // the activity state was already saved.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNowAllowingStateLoss();
        }
    }

    private void onDownloadClick(boolean isAdd) {
        // Long.decode also accepts hex ("0x", "#") and leading-zero octal forms, so a ttid such as
        // "010" decodes as 8; a non-numeric ttid throws NumberFormatException.
        Template template = ModuleServiceMgr.getService(ITemplateService.class).getTemplateById(Long.decode(mTemplateInfo.getTtid()));
        if (template == null) {
            // Removing the click listener stops repeat taps from starting parallel downloads.
            // onDownloadComplete and onDownloadFailed restore it; a failure can be reported
            // from inside startDownload, so this comes first.
            mTvDownload.setText("0%");
            mRlDownload.setOnClickListener(null);
            startDownload(mTemplateInfo.getTemplateurl(), isAdd);
            // The download event is recorded right after the request is handed to the download
            // service.
            UserBehaviorsUtil.findXYUserBS().onKVEvent(this, "Material_Download_Click_V100", Collections.singletonMap("ttid", "" + mTemplateInfo.getTtid()));
        } else {
            // A template already in the store skips the download and goes straight to the gallery,
            // whatever isAdd is.
            launchGallery();
        }
    }

    /**
     * Filled by updateButton from the stored template's files; it stays empty until a stored
     * template is found and is passed to the gallery as the clip list.
     */
    private ArrayList<ClipEngineModel> mClipModelList = new ArrayList<>();

    private void launchGallery() {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", mTemplateInfo.getTitle());
        map.put("ttid", mTemplateInfo.getTtid());
        UserBehaviorsUtil.findXYUserBS().onKVEvent(this, "Material_ChoosePhoto_Click_V100", map);

        // Hands the gallery the template, the clip list and the add operation, then finishes so
        // Back does not return to this preview.
        Intent gallery = new Intent(this, GalleryActivity.class);
        gallery.putExtra("template", mTemplateInfo);
        gallery.putParcelableArrayListExtra("cliplist", mClipModelList);
        gallery.putExtra("ops", GalleryActivity.Operate.add);
        startActivity(gallery);
        finish();
    }

    private void startDownload(String url, final boolean isAdd) {
        IDownloadService service = ModuleServiceMgr.getService(IDownloadService.class);
        IDownloadService.DownloadFileParams params = new IDownloadService.DownloadFileParams();
        params.activity = this;
        params.cancelStr = getString(R.string.str_cancel);
        params.successStr = getString(R.string.str_get);
        // Progress reaches the UI only through mHandler, which is null after onDestroy, so late
        // progress updates are dropped.
        params.iDownloadListener = new IDownloadListener() {
            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadProgress(String nowUrl, long progress) {
                VivaLog.d(TAG, "onDownloadProgress :" + nowUrl + " progress:" + progress);
                Message msg = new Message();
                msg.what = MSG_UPDATE_PROGRESS;
                msg.arg1 = (int) progress;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onDownloadComplete(String nowUrl, String entityUrl, String path, long completeSize) {
                VivaLog.d(TAG, "onDownloadComplete :" + nowUrl + " filePath:" + path);
                if (mRlDownload != null) {
                    // Restores the listener that onDownloadClick removed, so the button responds
                    // again.
                    mRlDownload.setOnClickListener(mOnClickListener);
                }
                ITemplateService service = ModuleServiceMgr.getService(ITemplateService.class);
                // The template must be unpacked into the store before updateButton, whose
                // getTemplateById lookup would otherwise still find nothing.
                service.unZipAndToDB(path, 6, 0);
                updateButton();
                // Only a photo-slot tap goes on to the gallery, and only when the finished entity
                // URL is this template's URL.
                if (isAdd && entityUrl.equals(mTemplateInfo.getTemplateurl())) {
                    launchGallery();
                }
            }

            @Override
            public void onDownloadFailed(String nowUrl, int errCode, String errMsg) {
                VivaLog.d(TAG, "onDownloadFailed :" + nowUrl + " code:" + errCode + " " + errMsg);
                if (mRlDownload != null) {
                    // After a failure the listener is restored and updateButton resets the label,
                    // so the button can be tapped again.
                    mRlDownload.setOnClickListener(mOnClickListener);
                }
                updateButton();
            }
        };
        // The service's own dialog is off; progress is shown in mTvDownload instead.
        params.isUseDefaultDialog = false;
        // Files are saved under a fixed folder on external storage, which is why storage
        // permission is requested before any download.
        params.savePath = Environment.getExternalStorageDirectory() + File.separator + "mAst" + File.separator + "Templates";
        params.url = url;
        service.downloadFile(params);
    }

    /**
     * With no stored template only the label changes to "free to use"; with one, the clip list,
     * slot count, clip text and "save to phone" label are all rebuilt from its files.
     */
    private void updateButton() {
        ITemplateService service = ModuleServiceMgr.getService(ITemplateService.class);
        Template template = service.getTemplateById(Long.decode(mTemplateInfo.getTtid()));
        if (template == null) {
            if (mTvDownload != null) {
                mTvDownload.setText(R.string.str_free_to_use);
            }
        } else {
            mClipModelList = TemplateUtil.getClipCount(template.getFilePath());
            ArrayList<Integer> list = new ArrayList<>();
            for (int i = 0; i < mClipModelList.size(); i++) {
                list.add(1);
            }
            // adapter is created in init; this check covers a call made before it exists.
            if (adapter!=null) {
                adapter.setNewData(list);
            }
            mTvDes.setText(getString(R.string.str_template_clips, list.size()));
            if (mTvDownload != null) {
                mTvDownload.setText(R.string.str_save_to_phone);
            }
        }
    }

    @Override
    protected void onResume() {
        // mVideoView is null when the activity finished in afterInject before init, so the player
        // lifecycle calls are guarded.
        if (mVideoView != null) {
            mVideoView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops pending autoplay, play and progress messages and the delayed delayHide
            // runnable; nulling the field makes later download callbacks skip posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mVideoView != null) {
            mVideoView.onDestory();
        }
        super.onDestroy();
        System.gc();
    }
}
