/*
 * Shows a clip as a horizontal, scrollable strip of thumbnails with time labels under them.
 * setData stores the durations and clip and clears hasInitData. The next onDrawOver then runs
 * initData, which cuts totalTime into spacingTime slices (Target), starts ThumbGenerateTask to
 * render each slice's start frame to a cached JPEG, and installs InnerAdapter. The task publishes
 * each finished Target; that marks hasFile and refreshes the adapter, whose holders load the file
 * with Glide. Scrolling and drawing keep leftTime/leftX on the first visible slice, then call the
 * subclass hooks onScrolled and onMyDraw.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.dordeno.xiaoying.common.ExAsyncTask;
import com.lorlavia.mobile.project.project.Utils;
import com.selterel.mobile.engineapi.R;
import com.selterel.mobile.log.VivaLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.utils.QAndroidBitmapFactory;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;

public abstract class BaseMoveThumbView extends RecyclerView {

    private static final String TAG = "ThumbMoveTimeLineView";


    protected QClip qClip;
    protected String cachePath;

    private List<Target> targets = new ArrayList<>();
    /**
     * setData sets this back to false, so the next draw pass rebuilds targets, the task and the
     * adapter.
     */
    private boolean hasInitData = false;//是否有初始化过数据
    protected ThumbGenerateTask task;

    /**
     * thumbWidth starts as the attribute value, but initData replaces it with
     * calculateThumbWidth(); thumbHeight keeps the attribute value.
     */
    protected int thumbWidth, thumbHeight;//可经过计算
    protected int timeTextSize;//像素
    protected int timeTopMargin;//像素
    protected int leftLineMargin, rightLineMargin;//像素

    protected int totalTime;//片段总时长
    //每个缩略图对应的时间片段长度
    protected int spacingTime;
    //一屏内显示的时长
    protected int oneScreenTime;

    /**
     * Start time of the first visible slice and its x in this view, refreshed on every scroll and
     * draw pass for subclasses to use.
     */
    protected int leftTime = 0;
    protected int leftX = 0;

    InnerAdapter innerAdapter;
    LinearLayoutManager linearLayoutManager;



    public BaseMoveThumbView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BaseMoveThumbView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseMoveThumbView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // getExternalCacheDir returns null when shared storage is unavailable, so internal cache
        // is the fallback.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        cachePath = cacheDir.getAbsolutePath() + "/ThumbTimeLineView/";

        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        VivaLog.e(TAG, "init: " + cachePath);
        // With null attrs (the one-argument constructor) every getDimension below returns its
        // default, taken as pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThumbMoveTimeLineView);
        if (array != null) {
            thumbWidth = (int) array.getDimension(R.styleable.ThumbMoveTimeLineView_thumbWidth, 300);
            thumbHeight = (int) array.getDimension(R.styleable.ThumbMoveTimeLineView_thumbHeight, 300);


            timeTextSize = (int) array.getDimension(R.styleable.ThumbMoveTimeLineView_timeTextSize, 40);
            timeTopMargin = (int) array.getDimension(R.styleable.ThumbMoveTimeLineView_timeTopMargin, 100);
            leftLineMargin = (int) array.getDimension(R.styleable.ThumbMoveTimeLineView_leftLineMargin, 200);
            rightLineMargin = (int) array.getDimension(R.styleable.ThumbMoveTimeLineView_rightLineMargin, 200);
            array.recycle();
        }

        // Attributes must already be read here, since SpacesItemDecoration copies timeTextSize
        // into its Paint when constructed.
        onCreate();
        linearLayoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        addItemDecoration(new SpacesItemDecoration());
        setLayoutManager(linearLayoutManager);
        addOnScrollListener(new MyScrollListener());

    }


    /**
     * Nothing is rebuilt here; the work is deferred to initData on the next onDrawOver.
     * spacingTime must be non-zero because initData divides by it.
     */
    public void setData(int total, int spacingTime, int oneScreenTime, QClip qClip,float model) {
        this.totalTime = total;
        this.spacingTime = spacingTime;
        this.oneScreenTime = oneScreenTime;

        this.qClip = qClip;
        hasInitData = false;
    }

    private void initData() {
        if (!hasInitData) {
            hasInitData = true;
            thumbWidth = calculateThumbWidth();

            // Example: totalTime 10500, spacingTime 3000 gives aa 3, aaa 1500, so targets start at
            // 0, 3000, 6000 (length 3000) plus 9000 (length 1500). When totalTime divides evenly
            // the extra target has length 0.
            int aa = totalTime / spacingTime;
            int aaa = totalTime % spacingTime;
            targets.clear();
            for (int i = 0; i < aa; i++) {
                targets.add(new Target(i * spacingTime, spacingTime));
            }
            targets.add(new Target(totalTime - totalTime % spacingTime, aaa));
            // The task gets the same Target objects as the list, so the filePath and hasFile it
            // sets are what the adapter reads.
            task = new ThumbGenerateTask(qClip,1,getContext(), thumbWidth, thumbHeight);
            Target[] arr = targets.toArray(new Target[targets.size()]);
            task.execute(arr);
            onInitSomeBeforeDraw();

            // The adapter is created after targets is filled, because getItemCount and view
            // creation read targets.
            innerAdapter = new InnerAdapter(getContext());
            setAdapter(innerAdapter);
        }
    }




    /**
     * 缩略图 展示 类
     */
    class Target {
        /**
         * 开始时间（毫秒）
         */
        int time;

        /**
         * 时间片段长度（毫秒）
         */
        int length;

        /**
         * 文件
         */
        String filePath;

        /**
         * Set on the UI thread in onProgressUpdate once filePath points at an existing image;
         * bindItem reads it.
         */
        boolean hasFile;

        Target( int time,int length) {
            this.time = time;
            this.length = length;
        }
    }

    /**
     * 线程操作
     */

    protected class ThumbGenerateTask extends ExAsyncTask<Target, Target, Boolean> {
        /**
         * Task arguments are the slice targets, progress values are finished targets, and the
         * result is false when no thumbnail manager could be used.
         */
        Context context;
        int width, height;
        /**
         * 要保存的拷贝
         */
        private QClip mClip = new QClip();
        /**
         * Target aspect ratio (width/height) of the generated frames; initData passes 1.
         */
        float ratio;

        public ThumbGenerateTask(QClip qClip, float ratio, Context context, int width, int height) {
            if (qClip != null) {//可能为空
                // A non-zero result from duplicate is treated as failure; mClip becomes null and
                // doInBackground then returns false.
                if (qClip.duplicate(mClip) != 0) {
                    mClip.unInit();
                    mClip = null;
                }
            }

            this.ratio = ratio;
            this.context = context;
            this.width = width;
            this.height = height;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            VivaLog.e(TAG, "onPostExecute: ");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            VivaLog.e(TAG, "onPreExecute: ");
        }

        @Override
        protected void onProgressUpdate(Target... values) {
            super.onProgressUpdate(values);
            // Each published target already has its file on disk; notifyDataSetChanged rebinds
            // every visible holder so Glide picks it up.
            for (Target t : values) {
                t.hasFile = true;
            }
            innerAdapter.notifyDataSetChanged();
        }

        @Override
        protected Boolean doInBackground(Target... targetX) {
            // Picks a size with aspect ratio ratio that covers width×height. Example: 300×200 with
            // ratio 1 gives x 1.5 > 1, so 300×300; 200×300 gives 300×300 through the else branch.
            float x = width * 1.0f / height;
            int qw, qh;
            if (x > ratio) {
                qw = width;
                qh = (int) (width / ratio);
            } else {
                qw = (int) (height * ratio);
                qh = height;
            }

            // Both sides go through ComUtil.calcAlignValue with 4 before the manager and bitmaps
            // are created at that size.
            int w2 = ComUtil.calcAlignValue(qw,4);
            int h2 = ComUtil.calcAlignValue(qh,4);

            VivaLog.i(TAG,"View:["+width+","+height+","+x+"]  --model:["+ratio+"] -- result:["+w2+","+h2+"]");

            if (mClip == null) {
                return false;
            }
            int result = mClip.createThumbnailManager(w2, h2, 65538, false, false);
            // A non-zero result is failure: the copy is released and nothing is generated.
            if (result != 0) {
                VivaLog.e(TAG, "createThumbnailManager failed");
                mClip.unInit();
                mClip = null;
                return false;
            }
            // One engine bitmap and one Android bitmap are reused for every target and recycled
            // after the loop.
            QBitmap qBitmap = QBitmapFactory.createQBitmapBlank(w2, h2, QColorSpace.QPAF_RGB32_A8R8G8B8);
            Bitmap bitmap = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
            //生成Bitmap
            for (int index = 0; index < targetX.length; index++) {
                Target target = targetX[index];
                // The name joins the cache folder, the copy's hashCode and the slice start time;
                // an existing file is published without rendering again.
                target.filePath = cachePath + mClip.hashCode() + target.time + ".jpeg";
                VivaLog.e(TAG, "checkFilePath " + target.filePath);
                File f = new File(target.filePath);
                if (f.exists()) {
                    publishProgress(target);
                    continue;
                }

                result = Utils.getClipKeyFrameThumbnail(mClip, qBitmap, target.time, false);
                // A failure ends the whole loop: later targets keep hasFile false and stay blank,
                // yet the method still returns true.
                if (result != 0) {
                    VivaLog.e(TAG, "getClipKeyFrameThumbnail failed: " + target.filePath);
                    break;
                }

                result = QAndroidBitmapFactory.transformQBitmapIntoBitmap(qBitmap, bitmap);
                if (result != 0) {
                    VivaLog.e(TAG, "transformQBitmapIntoBitmap failed: " + target.filePath);
                    break;
                }
                ComUtil.saveMyBitmap(target.filePath, bitmap);
                VivaLog.i(TAG, "save: " + target.filePath);
                //发送进度
                publishProgress(target);
            }
            // Runs after a break too, so the bitmaps, thumbnail manager and clip copy are released
            // on every path past the manager check.
            qBitmap.recycle();
            bitmap.recycle();
            mClip.destroyThumbnailManager();
            mClip.unInit();
            mClip=null;
            return true;
        }
    }

    class MyScrollListener extends OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Finds the child view showing the first visible adapter position.
            int count = recyclerView.getChildCount();
            int lastIndexBefore = linearLayoutManager.findFirstVisibleItemPosition();
            View firstView = null;
            for (int index = 0; index < count; index++) {
                View child = recyclerView.getChildAt(index);
                int position = recyclerView.getChildAdapterPosition(child);
                if (position == lastIndexBefore) {
                    firstView = child;
                }
            }

            if (firstView != null) {
                // On the left spacer, leftTime is targets.get(0).time (0) and leftX is the
                // spacer's right edge, where the first thumbnail begins. On a thumbnail at
                // position p, it is slice p-1 and its left edge, which is negative while partly
                // scrolled off. Other types leave both values unchanged.
                if (innerAdapter.getItemViewType(lastIndexBefore) == InnerAdapter.TYPE_LEFT_LINE) {
                    leftTime = targets.get(lastIndexBefore).time;
                    leftX = firstView.getRight();
                } else if (innerAdapter.getItemViewType(lastIndexBefore) == InnerAdapter.TYPE_THUMB) {
                    leftTime = targets.get(lastIndexBefore - 1).time;
                    leftX = firstView.getLeft();
                }
            }


            // The subclass hook runs after leftTime and leftX are updated.
            BaseMoveThumbView.this.onScrolled();

        }
    }

    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        Paint p = new Paint();

        public SpacesItemDecoration() {
            p.setColor(Color.WHITE);
            p.setTextSize(timeTextSize);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            super.onDrawOver(c, parent, state);
            /**
             * 初始化数据
             */
            initData();

            int count = parent.getChildCount();
            int lastIndexBefore = linearLayoutManager.findFirstVisibleItemPosition();
            int lastIndexAfter = linearLayoutManager.findLastVisibleItemPosition();
            View firstView = null;
            for (int index = 0; index < count; index++) {
                View child = parent.getChildAt(index);
                int position = parent.getChildAdapterPosition(child);
                if (position == lastIndexBefore) {
                    firstView = child;
                }
                // Children outside the first..last visible range get no label.
                if (position < lastIndexBefore || position > lastIndexAfter) continue;

                if (innerAdapter.getItemViewType(position) == InnerAdapter.TYPE_THUMB) {
                    // Each thumbnail's label is its slice start, centred on its left edge by
                    // shifting half the text width. The baseline is thumbHeight + timeTopMargin +
                    // timeTextSize; with the defaults 300 + 100 + 40 that is y 440.
                    String time = getTime(targets.get(position - 1).time);
                    float a = p.measureText(time);
                    c.drawText(time, child.getLeft() - a / 2, thumbHeight + timeTopMargin + timeTextSize, p);
                } else if (innerAdapter.getItemViewType(position) == InnerAdapter.TYPE_LAST_THUMB) {
                    // The last slice's start is labelled only when its thumbnail is wide enough
                    // (goodLast), which keeps labels apart when the last slice is short.
                    if (innerAdapter.goodLast) {
                        String time = getTime(targets.get(position - 1).time);
                        float a = p.measureText(time);
                        c.drawText(time, child.getLeft() - a / 2, thumbHeight + timeTopMargin + timeTextSize, p);
                    }

                } else if (innerAdapter.getItemViewType(position) == InnerAdapter.TYPE_RIGHT_LINE) {

                    // The right spacer's left edge is where the last slice ends, so it is labelled
                    // with totalTime.
                    String time = getTime(totalTime);
                    float a = p.measureText(time);
                    c.drawText(time, child.getLeft() - a / 2, thumbHeight + timeTopMargin + timeTextSize, p);

                }

            }

            if (firstView != null) {
                if (innerAdapter.getItemViewType(lastIndexBefore) == InnerAdapter.TYPE_LEFT_LINE) {
                    leftTime = targets.get(lastIndexBefore).time;
                    leftX = firstView.getRight();
                } else if (innerAdapter.getItemViewType(lastIndexBefore) == InnerAdapter.TYPE_THUMB) {
                    leftTime = targets.get(lastIndexBefore - 1).time;
                    leftX = firstView.getLeft();
                }

                // onMyDraw is called only when the first visible child was found, after the labels
                // and the left values are set.
                onMyDraw(c);
            }

        }
    }

    class InnerAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Set when a last-thumbnail holder is created: true when its width exceeds a quarter of
         * thumbHeight.
         */
        boolean goodLast = false;

        static final int TYPE_LEFT_LINE = 0;
        static final int TYPE_RIGHT_LINE = 1;
        static final int TYPE_LAST_THUMB = 2;
        static final int TYPE_THUMB = 3;
        private Context mContext;


        public InnerAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions are shifted by one from targets. With 4 targets, 0 is the left spacer, 1
            // to 3 are full thumbnails, 4 is the last thumbnail and 5 the right spacer, matching
            // getItemCount 6.
            if (position == 0) {
                return TYPE_LEFT_LINE;
            } else if (position == targets.size() + 1) {
                return TYPE_RIGHT_LINE;
            } else if (position == targets.size()) {
                return TYPE_LAST_THUMB;
            }
            return TYPE_THUMB;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_LEFT_LINE) {
                View v = new View(getContext());
                // Spacers are blank views as wide as the margins, so the first and last thumbnails
                // can scroll up to them.
                v.setLayoutParams(new LayoutParams(leftLineMargin, 100));
                return new MarginViewHolder(v);
            } else if (viewType == TYPE_RIGHT_LINE) {
                View v = new View(getContext());
                v.setLayoutParams(new LayoutParams(rightLineMargin, 100));
                return new MarginViewHolder(v);
            } else if (viewType == TYPE_LAST_THUMB) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Width scales with the last slice's share of spacingTime. Example: length 1500,
                // spacingTime 3000, thumbWidth 300 gives 150, and goodLast is 150 > 75. A
                // zero-length slice gives 0, raised to 1.
                int w = (int) (targets.get(targets.size() - 1).length * 1.0f / spacingTime * thumbWidth);
                if (w < 1) w = 1;
                goodLast = w > (thumbHeight / 4);
                LayoutParams param = new LayoutParams(w, thumbHeight);
                imageView.setLayoutParams(param);

                return new ThumbViewHolder(imageView);
            } else if (viewType == TYPE_THUMB) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LayoutParams param = new LayoutParams(thumbWidth, thumbHeight);
                imageView.setLayoutParams(param);

                return new ThumbViewHolder(imageView);
            }
            // Only reached for a view type outside the four constants.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_THUMB || type == TYPE_LAST_THUMB) {
                ThumbViewHolder holder1 = (ThumbViewHolder) holder;
                // position - 1 undoes the left-spacer offset.
                holder1.bindItem(targets.get(position - 1));
            }
        }

        @Override
        public int getItemCount() {
            return targets.size() + 2;
        }


        /**
         * 适用于EmptyViewHolder
         */
        private class MarginViewHolder extends RecyclerView.ViewHolder {

            MarginViewHolder(View itemView) {
                super(itemView);
            }

        }


        private class ThumbViewHolder extends RecyclerView.ViewHolder {
            ImageView iv;

            ThumbViewHolder(View itemView) {
                super(itemView);
                iv = (ImageView) itemView;
            }

            void bindItem(Target temp) {
                VivaLog.i(TAG, "bindItem: " + temp.hasFile + " /p: " + temp.filePath);
                if (temp.hasFile) {
                    Glide.with(iv.getContext())
                            .load(temp.filePath)
                            .into(iv);
                } else {
                    // Clearing the image stops a recycled view from still showing another slice's
                    // picture.
                    iv.setImageDrawable(null);
                }
            }


        }


    }


    /**
     * Formats milliseconds as counts joined by a double-quote sign, without zero padding. 45000
     * gives 45", 65000 gives 1"5, 3725000 gives 1"2"5 (hours, minutes, seconds). Remainders under
     * a second are dropped.
     */
    protected static String getTime(int time) {
        String x;
        if (time < 1000 * 60) {
            x = (time / 1000) + "\"";
        } else if (time < 1000 * 60 * 60) {
            int a = time / (1000 * 60);
            int b = time % (1000 * 60) / 1000;
            x = a + "\"" + b;
        } else {
            int a = time / (1000 * 60 * 60);
            int c = time % (1000 * 60 * 60);
            int b = c / (1000 * 60);
            int d = c % (1000 * 60) / 1000;
            x = a + "\"" + b + "\"" + d;
        }
        return x;
    }



    /**
     * True only for a non-null bitmap that has not been recycled.
     */
    protected static boolean canUse(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }


    /**
     * Called from init before the layout manager, decoration and scroll listener are attached.
     */
    protected abstract void onCreate();

    /**
     * 在绘制之前
     */
    protected abstract void onInitSomeBeforeDraw();

    /**
     * 滚动时回调
     */
    protected abstract void onScrolled();

    /**
     * Called on each rebuild; the result replaces thumbWidth before the task and the adapter use
     * it.
     */
    protected abstract int calculateThumbWidth();

    /**
     * Receives the RecyclerView's canvas after the time labels are drawn, with leftTime and leftX
     * current.
     */
    protected abstract void onMyDraw(Canvas canvas);

}
