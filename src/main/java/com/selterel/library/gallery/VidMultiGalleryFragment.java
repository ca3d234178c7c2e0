/*
 * Extends the single-pick gallery into a capped multi-selection. It reuses the parent's grid and
 * loading, then installs its own parent listener so each tapped Media toggles in an ordered list
 * of up to selectMax items. The selection drives the count badge and the next button's background,
 * and goes to an optional FootViewListener on every tap. It reaches the outer Listener when next
 * is pressed with at least one item. The footer view, colour and drawable are only read in
 * onCreateView, so they must be set before it runs.
 */
package com.selterel.library.gallery;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.util.FilePickerConst;

import java.util.LinkedList;
import java.util.List;

public class VidMultiGalleryFragment extends VidSimpleGalleryFragment {

    private static final String TAG = "MultiGallery";
    private LinearLayout mLlNext;
    private ViewGroup mAddView;
    private int mBackgroundColor = Color.parseColor("#000000");
    private Drawable mDrawable;

    /**
     * mediaType, path and cap go into the arguments read back in onCreate; the listener goes
     * through this class's setListener overload into multiListener.
     */
    public static VidMultiGalleryFragment newInstance(int selectMax, FilePickerConst.MediaType mediaType, String filePath, Listener listener) {
        Bundle bdl = new Bundle();
        bdl.putSerializable(FilePickerConst.MediaType.class.getName(), mediaType);
        bdl.putString("ExtraPath", filePath);
        bdl.putInt("selectMax", selectMax);
        VidMultiGalleryFragment fragment = new VidMultiGalleryFragment();
        fragment.setArguments(bdl);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Selected media in tap order; the contains check before adding keeps duplicates out.
     */
    private LinkedList<Media> selectMedias = new LinkedList<>();

    private ViewGroup mRlFootView;
    private ViewGroup mFlFootView;
    private TextView mTvSize;
    private ViewGroup mRootView;
    private int selectMax;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the key is missing; with 0 or less, no tap can add anything.
        selectMax = getArguments().getInt("selectMax", 1);
    }

    @Override
    protected int getRes() {
        return R.layout.vid_gallery_mulit_fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent inflates getRes(), builds the grid and adapter and starts refreshData, so
        // mAdapter exists by the next line.
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);

        mAdapter.setMulti(true);

        mRlFootView = (ViewGroup) fragmentView.findViewById(R.id.rl_bottom_view);
        mFlFootView = (ViewGroup) fragmentView.findViewById(R.id.fl_bottom_view);
        mRootView = (ViewGroup) fragmentView.findViewById(R.id.rl_root_view);
        mTvSize = (TextView) fragmentView.findViewById(R.id.tv_number);
        mLlNext = (LinearLayout) fragmentView.findViewById(R.id.ll_next);
        mLlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses are ignored while nothing is selected; the live list is passed, so later
                // taps change what the receiver holds.
                if (selectMedias.size() > 0 && multiListener != null) {
                    multiListener.onSelect(selectMedias);
                }
            }
        });
        // The colour is applied first, and a non-null drawable then replaces it as the background.
        mRootView.setBackgroundColor(mBackgroundColor);
        if (mDrawable != null) {
            mRootView.setBackground(mDrawable);
        }
        // Without a custom footer, the layout's built-in bottom bar shows; otherwise the supplied
        // view is detached from any old parent first, because a View with a parent cannot be added
        // again.
        if (getFootView() == null) {
            mRlFootView.setVisibility(View.VISIBLE);
            mFlFootView.setVisibility(View.GONE);
        } else {
            mRlFootView.setVisibility(View.GONE);
            mFlFootView.setVisibility(View.VISIBLE);
            if (getFootView().getParent() != null) {
                ((ViewGroup) getFootView().getParent()).removeView(getFootView());
            }
            mFlFootView.addView(getFootView());
        }
        // Passed to the parent through super.setListener so the parent adapter's taps arrive here;
        // it is also kept in this class's own listener field, which shadows the parent's.
        listener = new VidSimpleGalleryFragment.Listener() {
            @Override
            public void onDataGet(List<PhotoDirectory> directories) {
                if (multiListener != null) {
                    multiListener.onDataGet(directories);
                }
            }

            @Override
            public void onSelect(Media media) {
                // A tapped item that is already selected is removed; a new one is added only under
                // the cap. E.g. with selectMax 3 and three selected, a fourth tap is ignored, but
                // the UI below still refreshes.
                if (selectMedias.contains(media)) {
                    selectMedias.remove(media);
                    mAdapter.setSelect(selectMedias);
                } else {
                    if (selectMedias.size() + 1 <= selectMax) {
                        selectMedias.add(media);
                        mAdapter.setSelect(selectMedias);
                    }
                }

                // INVISIBLE keeps the badge's space, and the next button's drawable shows whether
                // it is active.
                if (selectMedias.size() > 0) {
                    mTvSize.setVisibility(View.VISIBLE);
                    mTvSize.setText(String.valueOf(selectMedias.size()));
                    mLlNext.setBackgroundResource(R.drawable.vid_gallery_next);
                } else {
                    mTvSize.setVisibility(View.INVISIBLE);
                    mLlNext.setBackgroundResource(R.drawable.vid_gallery_unnext);
                }

                // Called on every tap, even one the cap ignored, with the same live list.
                if (mFootViewListener != null) {
                    mFootViewListener.onSelect(selectMedias);
                }
            }

        };
        super.setListener(listener);
        return fragmentView;
    }

    protected VidSimpleGalleryFragment.Listener listener;

    /**
     * Overload taking this class's Listener, not the parent's, so the caller's callback lands in
     * multiListener.
     */
    protected void setListener(Listener listener) {
        this.multiListener = listener;
    }

    protected Listener multiListener;

    protected FootViewListener mFootViewListener;

    public void setFootViewListener(FootViewListener footViewListener) {
        mFootViewListener = footViewListener;
    }

    public interface FootViewListener {
        void onSelect(List<Media> medias);
    }

    public interface Listener {
        void onDataGet(List<PhotoDirectory> directories);

        void onSelect(List<Media> media);
    }

    public ViewGroup getFootView() {
        return mAddView;
    }

    public void setFootView(ViewGroup addView) {
        mAddView = addView;
    }

    /**
     * Stored in this class's own field and only used in onCreateView.
     */
    @Override
    public void setBackGround(int color) {
        mBackgroundColor = color;
    }

    @Override
    public void setBackGround(Drawable drawable) {
        mDrawable = drawable;
    }
}
