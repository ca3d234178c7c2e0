/*
 * Lists the .mp4 files in a fixed external-storage folder as a two-column grid, newest first, or
 * shows an empty view when there are none. afterInject finds the views, wires the click handlers
 * and then calls loadVideos. Tapping a video opens UltimateActivity for a result, and the list is
 * rebuilt when that screen returns UltimateActivity.resultCode for this request code. A cell's
 * share button passes the file to ShareUtils and records the outcome as an analytics event. The
 * try-it and add-photo buttons open the gallery and close this screen.
 */
package com.fenvemex.video.mine;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.XYSizeUtils;
import com.fenvemex.video.R;
import com.fenvemex.video.adapter.GridSpacingItemDecoration;
import com.fenvemex.video.base.BaseActivity;
import com.fenvemex.video.base.StatusNavUtils;
import com.fenvemex.video.bean.TemplateUtil;
import com.fenvemex.video.listener.ShareResultListener;
import com.fenvemex.video.setting.SettingActivity;
import com.fenvemex.video.studio.UltimateActivity;
import com.fenvemex.video.utils.ShareUtils;
import com.fenvemex.video.utils.UserBehaviorsUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class MineActivity extends BaseActivity {
    private ImageView mImgBack;
    private ImageView mIVSetting;
    private ViewGroup mEmptyView;
    private TextView mTvTryIt;
    private ImageView mIvAddPhoto;
    private RecyclerView mRVvideos;
    private MyVideoAdapter adapter;
    /**
     * Used both when starting UltimateActivity and when checking the returned request, so both
     * sides must see the same value; it is static and not final, so a reassignment anywhere
     * changes both.
     */
    public static int requestCode = 1000;
    private static final String TAG = "MineActivity";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void afterInject() {
        mImgBack = (ImageView) findViewById(R.id.tv_mine_title);
        mIVSetting = (ImageView) findViewById(R.id.iv_mine_setting);
        mEmptyView = (ViewGroup) findViewById(R.id.empty_view);
        mTvTryIt = (TextView) findViewById(R.id.tv_try_add_video);
        mIvAddPhoto = (ImageView) findViewById(R.id.iv_add_photo);
        mRVvideos = (RecyclerView) findViewById(R.id.rv_mine_videos);

        GridLayoutManager gridLayoutManager= new GridLayoutManager(this,2);
        mRVvideos.setLayoutManager(gridLayoutManager);
        // Must match the column count given to the GridLayoutManager, or the spacing decoration
        // computes gaps for the wrong number of columns.
        int spanCount = 2;
        int spacing = XYSizeUtils.dp2px(FrameworkUtil.getContext(),8);
        mRVvideos.addItemDecoration(new GridSpacingItemDecoration(spanCount,spacing,false));

        mTvTryIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateUtil.launchDftGallery(MineActivity.this);
                UserBehaviorsUtil.findXYUserBS().onKVEvent(MineActivity.this,
                        "Mine_Tryit_V100", Collections.<String, String>emptyMap());
                // Closing this screen after starting the gallery keeps it off the back stack, so
                // backing out of the gallery does not return here.
                finish();
            }
        });
        mIvAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateUtil.launchDftGallery(MineActivity.this);
                UserBehaviorsUtil.findXYUserBS().onKVEvent(MineActivity.this,
                        "Mine_Addphoto_V100", Collections.<String, String>emptyMap());
                finish();
            }
        });
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIVSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_title);
        // Pushes the title row down by the status bar height so the title is not drawn under the
        // status bar.
        linearLayout.setPadding(0, StatusNavUtils.getStatusBarHeight(this), 0, 0);
        // Runs last because it writes to mRVvideos and mEmptyView, which are only found above.
        loadVideos();
    }

    private void loadVideos() {
        String sdCardPath;
        ArrayList<VideoDetail> fileList = new ArrayList<>();
        // The folder is fixed under the external storage root; nothing else is scanned.
        sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/mAst/videos";
        // listFiles returns null when the folder is missing or cannot be read, which the check
        // below treats as an empty result. The suffix test is case-sensitive, so a name ending in
        // ".MP4" is skipped.
        File[] files = new File(sdCardPath).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".mp4");
            }
        });
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.exists()) {
                    VideoDetail videoDetail = new VideoDetail();
                    videoDetail.filePath = file.getPath();
                    videoDetail.lastModified = file.lastModified();
                    fileList.add(videoDetail);
                }
            }

        }

        // With no videos the grid is hidden and the method returns before any adapter is created,
        // so the click listeners below are never set.
        if (fileList.size() == 0) {
            mRVvideos.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Sorting before the adapter is built makes adapter positions match fileList indexes, and
        // the click handlers below rely on that.
        Collections.sort(fileList, new TimeComparator());
        // A new adapter is built on each load; its listeners capture this call's local fileList,
        // so a reload replaces both together.
        adapter = new MyVideoAdapter(fileList);
        mRVvideos.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is checked against the list and the path must be non-empty before
                // it is sent, so a stale position or missing path opens nothing.
                if (position < fileList.size() && !TextUtils.isEmpty(fileList.get(position).filePath)) {
                    Intent intent = new Intent(MineActivity.this, UltimateActivity.class);
                    intent.putExtra("video", fileList.get(position).filePath);
                    intent.putExtra("hasDel", true);
                    startActivityForResult(intent, requestCode);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the share area, registered as a child click target in
                // MyVideoAdapter.convert, triggers sharing; other child clicks fall through and do
                // nothing.
                if (view.getId() == R.id.rl_share_local_video) {
                    if (position < fileList.size() && !TextUtils.isEmpty(fileList.get(position).filePath)) {
                        shareToWhatsApp(fileList.get(position).filePath);
                        UserBehaviorsUtil.findXYUserBS().onKVEvent(MineActivity.this,
                                "Mine_Share_V100", Collections.<String, String>emptyMap());
                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when both the result code and this activity's request code match;
        // any other result, such as backing out, leaves the grid unchanged.
        if (resultCode == UltimateActivity.resultCode && MineActivity.requestCode == requestCode) {
            loadVideos();
        }
    }

    // Sorts newest first.
    class TimeComparator implements Comparator<VideoDetail> {

        @Override
        public int compare(VideoDetail o1, VideoDetail o2) {
            if (o1.lastModified > o2.lastModified) {
                return -1;
            } else if (o1.lastModified < o2.lastModified) {
                return 1;
            }

            return 0;
        }

    }


    /**
     * Only success and failure are logged, both under one event key: success as "success" and
     * failure as "fail:" plus the message, so errMsg "timeout" logs "fail:timeout". Cancel and
     * finish are ignored.
     */
    private void shareToWhatsApp(String saveFilePath) {

        ShareUtils.shareToWhatsApp(saveFilePath, MineActivity.this, new ShareResultListener() {
            @Override
            public void onShareSuccess(int TYPE) {
                Map<String, String> map = Collections.singletonMap("result", "success");
                UserBehaviorsUtil.findXYUserBS().onKVEvent(MineActivity.this,
                        "SavePage_Share_Result_V100", map);
            }

            @Override
            public void onShareFailed(int TYPE, int errCode, String errMsg) {
                Map<String, String> map = Collections.singletonMap("result", "fail:" + errMsg);
                UserBehaviorsUtil.findXYUserBS().onKVEvent(MineActivity.this,
                        "SavePage_Share_Result_V100", map);
            }

            @Override
            public void onShareCanceled(int TYPE) {

            }

            @Override
            public void onShareFinish(int TYPE) {

            }
        });
    }
}
