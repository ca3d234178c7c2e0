/*
 * Fills a horizontal row with ImageViews, each showing one frame of a clip, and draws the row
 * inside a rounded grey border. setData and the first size change may arrive in either order, so
 * the hasData and hasInitResources flags make the slots get built once both have happened. Each
 * slot gets the progress of its frame, and ThumbGenerateTask reads those frames in the background
 * and posts the bitmaps back through a Handler.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.dordeno.xiaoying.common.ExAsyncTask;
import com.lorlavia.mobile.project.project.Utils;
import com.selterel.mobile.log.VivaLog;

import java.util.LinkedList;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.utils.QAndroidBitmapFactory;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;

public class ThumbTimeLineView extends LinearLayout {
    private static final String TAG = "TimeLineView";

    private boolean hasData;

    private int cornerRadius;
    private Paint boundPaint;

    private float ratio;
    private int totalProgress;
    private List<CoverBean> coverBeans;
    private boolean hasInitResources;
    ThumbGenerateTask task;
    private QClip clip;
    /**
     * False until the task created in setData has been executed; each later rebuild makes a fresh
     * task.
     */
    private boolean taskStarted;

    protected int frameWidth;
    protected int frameHeight;

    public ThumbTimeLineView(Context context) {
        super(context);
        coverBeans = new LinkedList<>();
        init(context);
    }

    public ThumbTimeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        coverBeans = new LinkedList<>();
        init(context);
    }

    public ThumbTimeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        coverBeans = new LinkedList<>();
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);

        cornerRadius = ComUtil.dpToPixel(context, 8);
        boundPaint = new Paint();
        boundPaint.setStrokeWidth(ComUtil.dpToPixel(context, 1));
        boundPaint.setColor(0xff666666);
        boundPaint.setAntiAlias(true);
        boundPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilds only on a real size change, and keeps that size so a reattach can rebuild.
        if(w != oldw || h!=oldh) {
            frameWidth = w;
            frameHeight = h;
            onInitResources();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before the first layout both sizes are zero, and onSizeChanged does the first build
        // instead.
        if(frameWidth != 0 && frameHeight != 0) {
            onInitResources();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        RectF rf = new RectF();
        rf.left = 0;
        rf.top = 0;
        rf.right = getWidth();
        rf.bottom = getHeight();
        path.addRoundRect(rf, cornerRadius, cornerRadius, Path.Direction.CCW);
        // Clipping before the children draw rounds the thumbnails. The border is stroked
        // afterwards so it sits on top.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.drawPath(path, boundPaint);
    }

    protected void onInitResources() {
        VivaLog.e(TAG,"onInitResources: ");
        if(hasData) {
            // Slot width follows the clip ratio at the view height, and the count rounds up so
            // slots fill the whole row. Example: ratio 1.78 and height 90 give width 160; a 1000
            // px row holds 6 slots with 40 px left over, so 7.
            int width = (int) (ratio*frameHeight);
            int cnt = frameWidth/width;
            if(frameWidth%width>0) {
                cnt++;
            }
            // Old slots and views are dropped so a rebuild doesn't add images beside the old ones.
            coverBeans.clear();
            removeAllViews();
            for(int i=0;i<cnt;i++) {
                // Each slot shows the frame at its left edge's share of totalProgress. With width
                // 160, a 1000 px row and totalProgress 30000, slot 1 gets 4800.
                int progress = (int) (i*width*1.0F/frameWidth*totalProgress);
                CoverBean bean = new CoverBean(width, frameHeight, progress);
                coverBeans.add(bean);
            }
            for(CoverBean item:coverBeans) {
                addView(item.imageView, item.param);
            }
            if(taskStarted) {
                task = new ThumbGenerateTask(clip, ratio, getContext());
            }
            task.setWH(frameHeight,frameHeight);
            task.execute(coverBeans.toArray(new CoverBean[coverBeans.size()]));
            taskStarted = true;
        }

        hasInitResources = true;
    }

    public void setData(float ratio, int totalProgress, QClip clip) {
        VivaLog.e(TAG,"setData: ");
        this.ratio = ratio;
        this.totalProgress = totalProgress;

        this.clip = clip;
        task = new ThumbGenerateTask(clip, ratio, getContext());
        taskStarted = false;

        hasData = true;

        if(hasInitResources) {
            onInitResources();
        }
    }

    /**
     * One slot: its view, the progress of the frame it shows, and the layout size it is added
     * with.
     */
    public class CoverBean {

        public ImageView imageView;
        public int progress;
        LayoutParams param;

        public CoverBean(int width, int height, int progress) {
            this.progress = progress;
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            param = new LayoutParams(width, height);
        }
    }

    static class ThumbGenerateTask extends ExAsyncTask<CoverBean,Void,Boolean> {
        /**
         * Private copy of the clip. It is nulled when duplication or thumbnail setup fails, and
         * doInBackground then returns false.
         */
        private QClip mClip = new QClip();
        /**
         * Bound to the looper of the thread that builds the task, so the posted image updates run
         * there.
         */
        private Handler handler = new Handler();

        float ratio;
        int width;
        int height;
        Context context;

        public ThumbGenerateTask(QClip clip, float ratio, Context context) {
            if(clip !=null && clip.duplicate(mClip)!=0) {
                mClip.unInit();
                mClip = null;
            }
            this.ratio=ratio;
            this.context = context;
        }

        public void setWH(int width, int height) {
            this.width = width;
            this.height = height;
        }


        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            VivaLog.e(TAG,"onPostExecute: ");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            VivaLog.e(TAG,"onPreExecute: ");
        }

        @Override
        protected Boolean doInBackground(final CoverBean... params) {
            if(mClip == null) {
                return false;
            }
            // Picks the smallest size in the clip's ratio that covers width by height. Example: 90
            // by 90 with ratio 1.78 gives 160 by 90.
            float viewRatio = width*1.0F/height;
            int resultWidth;
            int resultHeight;
            if(viewRatio>ratio) {
                resultWidth = width;
                resultHeight = (int) (width/ratio);
            } else {
                resultWidth = (int) (height*ratio);
                resultHeight = height;
            }

            resultWidth = ComUtil.calcAlignValue(resultWidth,4);
            resultHeight = ComUtil.calcAlignValue(resultHeight,4);

            VivaLog.i(TAG,"View:["+width+","+height+","+viewRatio+"]  " +
                    "--model:["+ratio+"] -- result:["+resultWidth+","+resultHeight+"]");

            if (mClip.createThumbnailManager(resultWidth, resultHeight,
                    65538, false, false) != 0) {
                VivaLog.e(TAG,"createThumbnailManager failed");
                mClip.unInit();
                mClip = null;
                return false;
            }


            // Create Bitmap
            QBitmap bmp = QBitmapFactory.createQBitmapBlank(resultWidth,
                    resultHeight, QColorSpace.QPAF_RGB32_A8R8G8B8);


            // One QBitmap is reused for every frame, but each frame gets its own Bitmap because it
            // is posted through the handler. The first failure ends the loop, and the remaining
            // slots keep what they show.
            for(int i = 0; i < params.length; i++) {
                final CoverBean target = params[i];
                if(Utils.getClipKeyFrameThumbnail(mClip, bmp , target.progress, false) != 0)
                    break;

                final Bitmap mVideoCoverBmp = Bitmap.createBitmap(resultWidth,
                        resultHeight,
                        Bitmap.Config.ARGB_8888);

                if (QAndroidBitmapFactory.transformQBitmapIntoBitmap(bmp, mVideoCoverBmp)
                        != 0)
                    break;



                if(i == 0){
                    // the first frame fills every slot until its own frame arrives
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for(CoverBean bean : params) {
                                bean.imageView.setImageBitmap(mVideoCoverBmp);
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.imageView.setImageBitmap(mVideoCoverBmp);
                        }
                    });
                }


            }

            // Releases the native bitmap, the thumbnail manager and the clip copy. The method
            // returns true even if the loop stopped early.
            bmp.recycle();
            mClip.destroyThumbnailManager();
            mClip.unInit();
            mClip = null;
            return true;
        }
    }

}
