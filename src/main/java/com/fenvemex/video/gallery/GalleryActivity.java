/*
 * Hosts the picker that fills a list of clip models with chosen media and then hands the list to
 * CropActivity. afterInject reads the template, clip list and operation from the intent, then adds
 * either the image picker or the video picker into R.id.fragments, depending on mMediaType. In the
 * image flow, selected paths are written into the clip models in order and the activity finishes
 * after starting CropActivity; the video flow only shows the picked path in a toast.
 */
package com.fenvemex.video.gallery;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.dordeno.xiaoying.common.ToastUtils;
import com.fenvemex.video.R;
import com.fenvemex.video.base.BaseActivity;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.crop.ClipEngineModel;
import com.fenvemex.video.crop.CropActivity;
import com.selterel.library.gallery.VidSimpleGalleryFragment;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.util.FilePickerConst;
import com.selterel.mobile.log.VivaLog;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {

    private static final String TAG = "GalleryActivity";
    private GalleryWithFolderFragment galleryWithFolderFragment;
    private FragmentManager photoFragmentManager;
    private FragmentTransaction photoTransaction;
    /**
     * Starts at 1, so the image picker is used unless setMediaType changes it before afterInject
     * runs.
     */
    private int mMediaType = 1;
    /**
     * Only read and written through its getter and setter; addImage derives multi-select from the
     * clip count instead.
     */
    private boolean mIsMulti = true;
    private VidSimpleGalleryFragment videoFragment;
    private FragmentManager videoFragmentManager;
    private FragmentTransaction videoTransaction;

    private TemplateInfo mTemplateInfo;

    private ArrayList<ClipEngineModel> mClipModelList;

    /**
     * add forwards the template to CropActivity; replace forwards the replace flag instead.
     */
    private Operate ops;

    @Override
    protected void afterInject() {
        mTemplateInfo = (TemplateInfo) getIntent().getSerializableExtra("template");
        mClipModelList = getIntent().getParcelableArrayListExtra("cliplist");
        ops = (Operate) getIntent().getSerializableExtra("ops");
        // A missing ops extra is treated as add.
        if (ops == null) {
            ops = Operate.add;
        }

        // Without clip models there is nothing to fill, so the activity closes before adding any
        // fragment.
        if (mClipModelList == null || mClipModelList.size() <= 0) {
            finish();
            return;
        }
        // 1 = images, 2 = videos
        if (mMediaType == 1) {
            addImage();
        } else if (mMediaType == 2) {
            addVideo();
        }
    }

    private void addImage() {
        galleryWithFolderFragment = GalleryWithFolderFragment.newInstance(new GalleryWithFolderFragment.GalleryWithFolderListener() {

            @Override
            public void onSelected(List<String> paths) {
                for (String path : paths) {
                    VivaLog.d(TAG, "path:" + path);
                }
                ClipEngineModel model;
                // Path i goes into model i. With two models and one path, only the first model
                // changes; more paths than models would make get(i) throw
                // IndexOutOfBoundsException.
                for (int i = 0; i < paths.size(); i++) {
                    model = mClipModelList.get(i);
                    model.path = paths.get(i);
                }

                Intent intent = new Intent(GalleryActivity.this, CropActivity.class);
                intent.putParcelableArrayListExtra("cliplist", mClipModelList);
                // Only one of template or ops is sent, so CropActivity gets no ops extra in the
                // add case.
                if (ops == Operate.add) {
                    intent.putExtra("template", mTemplateInfo);
                } else if (ops == Operate.replace) {
                    intent.putExtra("ops", Operate.replace);
                }
                startActivity(intent);
                // Finishing keeps the gallery off the back stack once the crop screen opens.
                finish();
            }
        });
        // The selection is capped at one item per clip model, and a single clip switches the
        // picker to single choice.
        int maxSelected = mClipModelList.size();
        galleryWithFolderFragment.setIsMulti(maxSelected != 1);
        galleryWithFolderFragment.setSelectMax(maxSelected);
        photoFragmentManager = getSupportFragmentManager();
        photoTransaction = photoFragmentManager.beginTransaction();
        photoTransaction.add(R.id.fragments, galleryWithFolderFragment);
        photoTransaction.commit();
    }

    private void addVideo() {
        videoFragment = VidSimpleGalleryFragment.newInstance(FilePickerConst.MediaType.Video, "",
                new VidSimpleGalleryFragment.Listener() {
                    @Override
                    public void onDataGet(List<PhotoDirectory> result) {
                        // Shows only the first directory; an empty result would make get(0) throw.
                        PhotoDirectory directory = result.get(0);
                        videoFragment.setData(directory);
                    }

                    @Override
                    public void onSelect(Media result) {
                        ToastUtils.show(GalleryActivity.this.getApplicationContext(), "视频地址:" + result.getPath(), Toast.LENGTH_LONG);
                    }
                });
        videoFragmentManager = getSupportFragmentManager();
        videoTransaction = videoFragmentManager.beginTransaction();
        videoTransaction.add(R.id.fragments, videoFragment);
        videoTransaction.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null transaction marks which picker was added, so only that fragment reference is
        // dropped.
        if (photoTransaction != null) {
            photoTransaction.remove(galleryWithFolderFragment);
            galleryWithFolderFragment = null;
        }
        if (videoTransaction != null) {
            videoTransaction.remove(videoFragment);
            videoFragment = null;
        }
    }

    public int getMediaType() {
        return mMediaType;
    }

    public void setMediaType(int mediaType) {
        mMediaType = mediaType;
    }

    public boolean isIsMulti() {
        return mIsMulti;
    }

    public void setIsMulti(boolean mIsMulti) {
        this.mIsMulti = mIsMulti;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gallery;
    }

    public enum Operate {
        replace,
        add
    }
}
