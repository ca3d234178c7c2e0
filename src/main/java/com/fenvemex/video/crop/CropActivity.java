/*
 * Lets the user scale, rotate and shift each clip from an intent-supplied list, one clip at a
 * time, inside a crop frame fitted to the preview area. afterInject reads the extras and waits for
 * the first layout, so the preview size is known before init builds the clips, the player fragment
 * and the effect parameter manager. Gesture callbacks and buttons update the transform fields and
 * push them through the refresh methods into fixed slots of mClipParamDatas, then onto the current
 * clip's effect, and finally redraw the display. OK saves the transform into the current model and
 * moves on to the next clip. At the last clip it opens the edit screen (add) or posts a replace
 * event (replace).
 */
package com.fenvemex.video.crop;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.XYScreenUtils;
import com.dordeno.xiaoying.common.MSize;
import com.fenvemex.video.R;
import com.fenvemex.video.base.BaseActivity;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.edit.EditActivity;
import com.fenvemex.video.eventbus.EditClipReplaceEvent;
import com.fenvemex.video.eventbus.EventBusUtil;
import com.fenvemex.video.gallery.GalleryActivity;
import com.fenvemex.video.utils.UserBehaviorsUtil;
import com.lorlavia.mobile.project.common.ToolBase;
import com.lorlavia.mobile.project.project.UtilFuncs;
import com.selterel.mobile.engineapi.api.IPlayerApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import xiaoying.engine.QEngine;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.utils.QSize;

/**
 * Crop的界面
 */

public class CropActivity extends BaseActivity {

    private ImageView mBtnClose, mBtnOk;
    private TextView mBtnRotate, mBtnReset, mBtnNext;
    /**
     * Starts as a 1×1 placeholder. initClipRegion replaces it with the crop region in preview
     * pixels, whose edges fill slots 9 to 12.
     */
    public Rect mRect;
    private RelativeLayout mFakePreviewLayout;

    private VariedGestureController mVariedGestureController;
    private CropImageView mCropView;
    private int mPreviewWidth;
    private int mPreviewHeight;

    private ArrayList<QClip> mClips = new ArrayList<>();
    private int mCurrentIndex = 0;  // 当前控制剪辑Index
    /**
     * Changed in place: init drops models whose clip fails, and OK writes the transform into
     * entries. The same list object is then passed on.
     */
    private ArrayList<ClipEngineModel> mClipModelList;
    private TemplateInfo mTemplateInfo;
    private GalleryActivity.Operate ops;
    private EditPlayerFragment2 mPlayFragment;
    private IPlayerApi iPlayerApi;

    /**
     * The transform of the clip being edited. Each field is reset when moving to the next clip. A
     * negative mScaleX makes the angle callbacks and the rotate button use the mirrored angle.
     */
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private int mAngleZ = 0;
    private float mShiftX = 0f;
    private float mShiftY = 0f;

    private ClipParamRelaManager mClipParamRelaManager;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void afterInject() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The extras keys "template", "cliplist" and "ops" must match what the sender puts in. A
        // missing ops value means add.
        mTemplateInfo = (TemplateInfo) getIntent().getSerializableExtra("template");
        mClipModelList = getIntent().getParcelableArrayListExtra("cliplist");
        ops = (GalleryActivity.Operate) getIntent().getSerializableExtra("ops");
        if (ops == null) {
            ops = GalleryActivity.Operate.add;
        }
        if (mClipModelList == null || mClipModelList.size() <= 0) {
            finish();
            return;
        }
        mRect = new Rect(0, 0, 1, 1);
        mFakePreviewLayout = (RelativeLayout) findViewById(R.id.preview_layout_fake);
        // The preview size is zero before layout. Removing the listener on its first call makes
        // init run exactly once, with real sizes.
        mFakePreviewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFakePreviewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mPreviewWidth = mFakePreviewLayout.getWidth();
                mPreviewHeight = mFakePreviewLayout.getHeight();
                Log.i("dev.user", mPreviewHeight + "");
                init();
            }
        });

    }

    private void init() {
        mBtnClose = findViewById(R.id.iv_crop_back);
        mBtnRotate = findViewById(R.id.tv_crop_rotate);
        mBtnReset = findViewById(R.id.tv_crop_reset);
        mBtnOk = findViewById(R.id.iv_crop_ok);
        mCropView = findViewById(R.id.view_crop);
        mBtnNext = findViewById(R.id.tv_crop_next);

        // The gesture controller exists before mClipParamRelaManager does. Gestures that arrive
        // before that hit the null checks in the refresh methods.
        initRegionController();

        mBtnClose.setOnClickListener(mOnClickListener);
        mBtnRotate.setOnClickListener(mOnClickListener);
        mBtnReset.setOnClickListener(mOnClickListener);
        mBtnOk.setOnClickListener(mOnClickListener);
        mFakePreviewLayout.setOnClickListener(mOnClickListener);

        QEngine engine = ToolBase.getInstance().getmAppContext().getmVEEngine();
        // An explicit Iterator is used so that models.remove() can drop entries during the loop
        // without a ConcurrentModificationException.
        for (Iterator<ClipEngineModel> models = mClipModelList.iterator(); models.hasNext(); ) {
            ClipEngineModel clipEngineModel = models.next();
            QClip qClip = new QClip();
            // Clips that fail to init are dropped together with their models, so mClips matches
            // mClipModelList index for index.
            int result = qClip.init(engine, new QMediaSource(0, false, clipEngineModel.path));
            qClip.setProperty( 12321, Boolean.TRUE );
            if (result == 0) {
                mClips.add(qClip);
            } else {
                qClip.unInit();
                models.remove();
            }
        }

        // mClips is never null; finishing here covers the case where every clip failed to init.
        if (mClips == null || mClips.size() == 0) {
            finish();
            return;
        }

        // The player starts on the clip at mCurrentIndex, which is 0 at this point.
        mPlayFragment = createPlayerFragment2(mClips.get(mCurrentIndex));
        iPlayerApi = mPlayFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.fl_crop_container, mPlayFragment).commitAllowingStateLoss();

        // Must run before refreshEffect, because refreshEffect copies mRect into slots 9 to 12.
        initClipRegion();

        mClipParamRelaManager = new ClipParamRelaManager(ToolBase.getInstance().getmAppContext().getmVEEngine());
        mClipParamRelaManager.updateClipParams(mClips.get(mCurrentIndex));
        // dx, dy and dAlpha of 0 go into slots 0 to 2.
        refreshEffect(mScaleX, mScaleY, mAngleZ, mShiftX, mShiftY, 0, 0, 0);
        updateBtn();
    }

    private void initClipRegion() {
        MSize deviceSize = new MSize(mPreviewWidth, mPreviewHeight);
        // The frame size is derived from the preview size and this clip's aspectRatio. The crop
        // view is resized to it, and mRect is that size placed within the preview by
        // CropUtil.getCenterRegion.
        MSize cropSize = CropUtil.getFitInSize(deviceSize, mClipModelList.get(mCurrentIndex).aspectRatio);
        mRect = CropUtil.getCenterRegion(cropSize, deviceSize);
        // Only the scale is reset here. The shift keeps its current values, which are 0 both at
        // first init and after the OK path has zeroed them.
        mScaleX = mScaleY = 1f;
        RelativeLayout.LayoutParams cropParam = (RelativeLayout.LayoutParams) mCropView.getLayoutParams();
        cropParam.width = cropSize.width;
        cropParam.height = cropSize.height;
        mCropView.setLayoutParams(cropParam);

        if (mVariedGestureController != null) {
            mVariedGestureController.setOriginParam(mScaleX, mShiftX, mShiftY);
        }
    }


    private void initRegionController() {
        if (mVariedGestureController == null) {
            mVariedGestureController = new VariedGestureController(mFakePreviewLayout);
        }
        mVariedGestureController.setVariedListener(mVariedListener);
    }

    private VariedGestureController.VariedListener mVariedListener = new VariedGestureController.VariedListener() {
        @Override
        public void onScale(float radio, float fix) {
            // X keeps the sign of radio while Y takes the absolute value of fix, so only X can go
            // negative.
            mScaleX = radio;
            mScaleY = Math.abs(fix);
            refreshScale(mScaleX, mScaleY);
        }

        @Override
        public void onAngle(int angle) {
            // Java's % keeps the sign, so a negative angle stays negative. This callback only
            // previews: mAngleZ changes in onAngleEnd. Example: with mAngleZ 90 and angle 30, slot
            // 6 becomes 120; with a negative mScaleX, 360 - 30 = 330 and (90 + 330) % 360 = 60.
            angle %= 360;
            if (mScaleX >= 0) {
                refreshAngle(angle);
            } else {
                refreshAngle(360 - angle);
            }
        }

        @Override
        public void onAngleEnd(int angle) {
            angle %= 360;
            int tempZ = mScaleX < 0 ? 360 - angle : angle;
            // Commits the gesture angle into mAngleZ with the same mirroring that onAngle used for
            // the preview.
            mAngleZ = (mAngleZ + tempZ) % 360;
        }

        @Override
        public void onShift(float x, float y) {
            // Raw x and y values are passed on; refreshShift turns them into screen fractions.
            refreshShift(x, y);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(mBtnClose)) {
                UserBehaviorsUtil.findXYUserBS().onKVEvent( CropActivity.this, "Edit_Back_Click_V100", new HashMap<String, String>() );
                finish();
            } else if (view.equals(mBtnRotate)) {
                // refreshAngle runs before mAngleZ is updated, because it adds its argument to
                // mAngleZ itself. Example: from 0, one press shows 270 and stores 270; the next
                // press shows and stores (270 + 270) % 360 = 180.
                int tempZ = mScaleX >= 0 ? 270 : 90;
                refreshAngle(tempZ);
                mAngleZ = (mAngleZ + tempZ) % 360;
                UserBehaviorsUtil.findXYUserBS().onKVEvent( CropActivity.this, "Edit_Rotate_Click_V100", new HashMap<String, String>() );

            } else if (view.equals(mBtnReset)) {
                // Restores the defaults, resyncs the gesture controller's origin and rewrites
                // every slot. mRect is kept.
                mScaleX = mScaleY = 1f;
                mAngleZ = 0;
                mShiftX = mShiftY = 0f;
                if (mVariedGestureController != null) {
                    mVariedGestureController.setOriginParam(mScaleX, mShiftX, mShiftY);
                }
                refreshEffect(mScaleX, mScaleY, mAngleZ, mShiftX, mShiftY, 0, 0, 0);
                UserBehaviorsUtil.findXYUserBS().onKVEvent( CropActivity.this, "Edit_Reset_Click_V100", new HashMap<String, String>() );

            } else if (view.equals(mBtnOk)) {
                // Only the transform fields are written; the model's aspect ratio and rectangle
                // fields are left as they were. position changes only in add mode, so replace
                // keeps the incoming value.
                ClipEngineModel model = mClipModelList.get(mCurrentIndex);
                if (ops == GalleryActivity.Operate.add) {
                    model.position = mCurrentIndex;
                }
                model.mScaleX = mScaleX;
                model.mScaleY = mScaleY;
                model.mAngleZ = mAngleZ;
                model.mShiftX = mShiftX;
                model.mShiftY = mShiftY;

                if (mCurrentIndex >= mClips.size() - 1) {
                    UserBehaviorsUtil.findXYUserBS().onKVEvent( CropActivity.this, "Edit_Finish_Click_V100", new HashMap<String, String>() );
                    if (ops == GalleryActivity.Operate.add) {
                        Intent intent = new Intent(CropActivity.this, EditActivity.class);
                        intent.putParcelableArrayListExtra("cliplist", mClipModelList);
                        intent.putExtra("template", mTemplateInfo);
                        startActivity(intent);
                        finish();
                    } else if (ops == GalleryActivity.Operate.replace) {
                        if (mClipModelList != null && mClipModelList.size() >= 1) {
                            // Only the first model is sent with the replace event.
                            EventBusUtil.getGlobalBus().post(EditClipReplaceEvent.newInstance(mClipModelList.get(0)));
                        }
                        finish();
                    }
                } else {
                    // The fields are reset before advancing so the next clip starts untransformed.
                    // After the index moves, updateClipParams builds a fresh data array for the
                    // new clip, and the player is repointed and rebuilt. initClipRegion then sizes
                    // the new frame, and refreshEffect fills the new array.
                    mScaleX = 1f;
                    mScaleY = 1f;
                    mAngleZ = 0;
                    mShiftX = 0f;
                    mShiftY = 0f;

                    mCurrentIndex++;
                    updateBtn();
                    mClipParamRelaManager.updateClipParams(mClips.get(mCurrentIndex));
                    mPlayFragment.setQClip(mClips.get(mCurrentIndex));
                    iPlayerApi.rebuildPlayer(0);
                    initClipRegion();
                    refreshEffect(mScaleX, mScaleY, mAngleZ, mShiftX, mShiftY, 0, 0, 0);
                    UserBehaviorsUtil.findXYUserBS().onKVEvent( CropActivity.this, "Edit_Next_Click_V100", new HashMap<String, String>() );

                }
            }
        }
    };

    private void updateBtn() {
        // The buttons do not exist until init has run.
        if (mBtnOk == null) {
            return;
        }
        // The model list and mClips have the same size once init has dropped what failed to load.
        if (mCurrentIndex >= mClipModelList.size() - 1) {
            mBtnOk.setImageResource(R.drawable.icon_crop_btn_ok);
            mBtnNext.setVisibility(View.GONE);
        } else {
            mBtnOk.setImageResource(R.drawable.language_item_transparent);
            mBtnNext.setVisibility(View.VISIBLE);
        }

    }

    private void refreshScale(float radio, float fix) {
        if (mClipParamRelaManager == null || mClipParamRelaManager.mClipParamDatas == null) {
            return;
        }

        // Scale is encoded as (value + 10) × 5000, truncated to int. Example: 1.5 gives 57500, 1
        // gives 55000 and -1 gives 45000.
        mClipParamRelaManager.mClipParamDatas[4].mValue = (int) ((radio + 10.0f) * 5000);
        mClipParamRelaManager.mClipParamDatas[5].mValue = (int) ((fix + 10.0f) * 5000);

        ClipParamRelaManager.updateClipParamValues(mClips.get(mCurrentIndex), mClipParamRelaManager.mClipParamDatas);

        iPlayerApi.getEngineWork().refreshDisplay();
    }

    private void refreshAngle(int angle) {
        if (mClipParamRelaManager == null || mClipParamRelaManager.mClipParamDatas == null) {
            return;
        }

        // The angle slot takes the committed angle plus the in-progress gesture angle, wrapped at
        // 360.
        mClipParamRelaManager.mClipParamDatas[6].mValue = (mAngleZ + angle) % 360;
        ClipParamRelaManager.updateClipParamValues(mClips.get(mCurrentIndex), mClipParamRelaManager.mClipParamDatas);

        iPlayerApi.getEngineWork().refreshDisplay();
    }

    private void refreshShift(float sx, float sy) {
        // The shift is stored as a fraction of the screen before the null check, so it is kept
        // even when the data array is not ready yet. Example: 108 px on a 1080-wide screen gives
        // 0.1, which encodes as 50500.
        mShiftX = sx / XYScreenUtils.getScreenWidth(this);
        mShiftY = sy / XYScreenUtils.getScreenHeight(this);

        if (mClipParamRelaManager == null || mClipParamRelaManager.mClipParamDatas == null) {
            return;
        }

        mClipParamRelaManager.mClipParamDatas[7].mValue = (int) ((mShiftX + 10.0f) * 5000);
        mClipParamRelaManager.mClipParamDatas[8].mValue = (int) ((mShiftY + 10.0f) * 5000);

        ClipParamRelaManager.updateClipParamValues(mClips.get(mCurrentIndex), mClipParamRelaManager.mClipParamDatas);

        iPlayerApi.getEngineWork().refreshDisplay();
    }

    private void refreshEffect(final float scaleX, final float scaleY, final int angleZ,
                               final float shiftX, final float shiftY, int dx, int dy, int dAlpha) {
        if (mClipParamRelaManager != null &&
                mClipParamRelaManager.mClipParamDatas != null) {


            // Writes all thirteen slots by fixed index, so it relies on updateClipParams having
            // filled slots 0 to 12. Slot 3 is always 255.
            mClipParamRelaManager.mClipParamDatas[0].mValue = dx;
            mClipParamRelaManager.mClipParamDatas[1].mValue = dy;
            mClipParamRelaManager.mClipParamDatas[2].mValue = dAlpha;
            mClipParamRelaManager.mClipParamDatas[3].mValue = 255;
            mClipParamRelaManager.mClipParamDatas[4].mValue = (int) ((scaleX + 10.0f) * 5000);
            mClipParamRelaManager.mClipParamDatas[5].mValue = (int) ((scaleY + 10.0f) * 5000);
            mClipParamRelaManager.mClipParamDatas[6].mValue = angleZ % 360;
            mClipParamRelaManager.mClipParamDatas[7].mValue = (int) ((shiftX + 10.0f) * 5000);
            mClipParamRelaManager.mClipParamDatas[8].mValue = (int) ((shiftY + 10.0f) * 5000);
            mClipParamRelaManager.mClipParamDatas[9].mValue = mRect.left;
            mClipParamRelaManager.mClipParamDatas[10].mValue = mRect.top;
            mClipParamRelaManager.mClipParamDatas[11].mValue = mRect.right;
            mClipParamRelaManager.mClipParamDatas[12].mValue = mRect.bottom;

            ClipParamRelaManager.updateClipParamValues(mClips.get(mCurrentIndex), mClipParamRelaManager.mClipParamDatas);

            QEffect qEffect = UtilFuncs.getClipVideoEffect(mClips.get(mCurrentIndex), ClipParamRelaManager.QVET_EFFECT_EDIT_GOURP_ID, 0);
            if( qEffect != null )
            {
                // Passes the crop frame's width and height. Example: a region of (0, 420, 1080,
                // 1500) gives 1080 × 1080.
                qEffect.setProperty( 4168,
                        new QSize( mRect.right - mRect.left, mRect.bottom - mRect.top ) );
            }

            iPlayerApi.getEngineWork().refreshEffect(mClips.get(mCurrentIndex), 2, qEffect);
        }
        // The display is refreshed even when the data array is missing.
        iPlayerApi.getEngineWork().refreshDisplay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uninitialises each clip that init kept; clips that failed were already uninitialised
        // there.
        for (QClip clip : mClips) {
            clip.unInit();
        }
        mClips.clear();
    }

    /**
     * The File mode travels in the fragment arguments, while the clip is handed to the fragment
     * directly rather than through the bundle.
     */
    public EditPlayerFragment2 createPlayerFragment2(QClip qClip){
        Bundle bundle = new Bundle ();
        bundle.putSerializable(IPlayerApi.Mode.class.getName(), IPlayerApi.Mode.File);
        EditPlayerFragment2 playerFragment2 = new EditPlayerFragment2();
        playerFragment2.setArguments(bundle);
        playerFragment2.setQClip(qClip);
        return playerFragment2;
    }

}
