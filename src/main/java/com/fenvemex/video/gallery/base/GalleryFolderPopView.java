/*
 * A full-size overlay that lists photo directories in a vertical RecyclerView above a background
 * image, and reports which one the user picks. The constructors build the views and fade
 * animations. loadView then installs the list adapter and sizes the body. show and hide toggle the
 * whole view's visibility, optionally fading the background. Choosing a folder notifies the caller
 * and then hides the overlay. setSelect only takes effect after loadView has created the adapter.
 */
package com.fenvemex.video.gallery.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dordeno.vivashow.library.commonutils.XYSizeUtils;
import com.fenvemex.video.R;
import com.selterel.library.gallery.bean.PhotoDirectory;

import java.util.List;

public class GalleryFolderPopView extends RelativeLayout implements View.OnClickListener {
    /**
     * Hide fade length in milliseconds; the show fade uses a fixed 100 ms instead.
     */
    private static final int ANIM_DURTION_TIME = 350;

    private LinearLayout mBodyLayout;
    private ImageView mImgBg;
    private Animation mHideAlphaAnim;
    private Animation mShowAlphaAnim;
    private GalleryPopAdapter adapter;
    private RecyclerView rv;

    public GalleryFolderPopView(Context context) {
        super(context);
        initUI();
    }

    public GalleryFolderPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public GalleryFolderPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public interface OnItemClickListener{
        void onItemClick(PhotoDirectory item);
    }

    /**
     * Each call replaces the adapter, so the list and listener of an earlier call are dropped; a
     * null listener just means a pick only hides the overlay.
     */
    public void loadView(List<PhotoDirectory> list, OnItemClickListener listener){

        adapter = new GalleryPopAdapter(getContext(), list, new GalleryPopAdapter.Listener() {
            @Override
            public void onClick(PhotoDirectory item) {
                if (listener != null){
                    listener.onItemClick(item);
                }
                GalleryFolderPopView.this.hide(true);
            }
        });
        rv.setAdapter(adapter);

        // Body height in dp grows with the folder count, capped at 360
        int h = (list.size()*50+45);
        // For example, 3 folders give 3*50+45 = 195 dp, while 7 folders give 395 dp, which is cut
        // to 360.
        if (h > 360){
            h = 360;
        }

        // The cast expects the inflated layout to place the body inside a RelativeLayout; the new
        // height is written straight into the existing params object.
        RelativeLayout.LayoutParams layoutParam = (LayoutParams) mBodyLayout.getLayoutParams();
        layoutParam.height = XYSizeUtils.dp2px(getContext(), h);
    }

    /**
     * Runs from every constructor; the layout is attached to this view, so its children are found
     * through this view's findViewById.
     */
    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.lorlavia_picker_gallery_pop, this, true);
        mImgBg = (ImageView) findViewById(R.id.img_background);
        mImgBg.setOnClickListener(this);
        mBodyLayout= (LinearLayout) findViewById(R.id.body_layout);
        rv = findViewById(R.id.rv);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        rv.setLayoutManager(layoutManager);

        mShowAlphaAnim = new AlphaAnimation(0.0f, 1.0f);
        mHideAlphaAnim = new AlphaAnimation(1.0f, 0.0f);
        mShowAlphaAnim.setInterpolator(new LinearInterpolator());
        mHideAlphaAnim.setInterpolator(new LinearInterpolator());
        mShowAlphaAnim.setDuration(100);
        mHideAlphaAnim.setDuration(ANIM_DURTION_TIME);
        // Keeps the background at zero alpha once the hide fade ends instead of snapping back to
        // opaque.
        mHideAlphaAnim.setFillAfter(true);
    }

    @Override
    public void onClick(View view) {
        // Only the background registers this listener, so a tap outside the list body is what
        // closes the overlay.
        if (view.equals(mImgBg)) {
            hide(true);
        }
    }

    public void hide(boolean isAnim) {
        if (isAnim) {
            clearAnimation();
            mImgBg.startAnimation(mHideAlphaAnim);
            setVisibility(GONE);
        } else {
            setVisibility(GONE);
        }
    }

    public void show(boolean isAnim) {
        if (isAnim) {
            clearAnimation();
            setVisibility(VISIBLE);
            mImgBg.startAnimation(mShowAlphaAnim);
            mBodyLayout.setVisibility(View.VISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing before loadView, since no adapter exists yet.
     */
    public void setSelect(PhotoDirectory currentFolder) {
        if (adapter != null){
            adapter.setSelect(currentFolder);
        }
    }
}
