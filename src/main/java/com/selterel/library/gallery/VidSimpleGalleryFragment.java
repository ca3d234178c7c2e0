/*
 * Shows device media of one type as a grid grouped under month headers, with the directories
 * loaded by MediaStoreHelper. refreshData, started from onCreateView, merges every directory's
 * items into an extra "All" directory, sorts each directory newest first with headers inserted,
 * orders the list and hands it to Listener.onDataGet. The caller then passes one directory to
 * setData, which fills the adapter and the empty-state view. A tap on a grid item reaches
 * Listener.onSelect unless the item is flagged bad. Span count also updates a live grid; path,
 * load options and background are read at onCreateView or refreshData.
 */
package com.selterel.library.gallery;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.selterel.library.gallery.adapter.GalleryAdapter;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.callback.FileResultCallback;
import com.selterel.library.gallery.util.FilePickerConst;
import com.selterel.library.gallery.util.MediaStoreHelper;
import com.selterel.mobile.log.VivaLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VidSimpleGalleryFragment extends Fragment {

    private static final String TAG = "SimpleGallery";
    private static final String WHATSAPP_STATUS_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
    protected GalleryAdapter mAdapter;
    protected Listener listener;
    protected FilePickerConst.MediaType mediaType = FilePickerConst.MediaType.Video;
    /**
     * The span lookup indexes into this directory's media, so adapter positions are expected to
     * match it, as they do after setData.
     */
    protected PhotoDirectory curDirectory;
    protected View mNullView;
    protected GridLayoutManager layoutManager;
    protected RecyclerView mRecyclerView;
    private int mSpanCount = 4;
    private boolean mNeedLoadAll = true;
    /**
     * Empty when no ExtraPath argument is given; passed with mNeedLoadAll and mDirectoryName to
     * MediaStoreHelper.getDirs.
     */
    private String mFilePath = "";
    private String mDirectoryName = "";
    private int mBackgroundColor = Color.parseColor("#000000");
    private Drawable mDrawable;
    private ViewGroup mRootView;

    /**
     * The listener is kept only in a field; mediaType and path go into the arguments that onCreate
     * reads back.
     */
    public static VidSimpleGalleryFragment newInstance(FilePickerConst.MediaType mediaType, String filePath, Listener listener) {
        Bundle bdl = new Bundle();
        bdl.putSerializable(FilePickerConst.MediaType.class.getName(), mediaType);
        bdl.putString("ExtraPath", filePath);
        VidSimpleGalleryFragment fragment = new VidSimpleGalleryFragment();
        fragment.setArguments(bdl);
        fragment.setListener(listener);
        return fragment;
    }

    public GalleryAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Replaces the adapter's click handler with the same bad-file check a default adapter gets;
     * onCreateView builds a default only when none is set, so call this first.
     */
    public void setAdapter(GalleryAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setListener(new GalleryAdapter.Listener() {
            @Override
            public void onClick(Media media) {
                if (media.isBadFile()) {
                    ToastUtils.show(FrameworkUtil.getContext(), R.string.str_ve_clip_add_msg_invalid_file,
                            Toast.LENGTH_SHORT);
                } else if (listener != null) {
                    listener.onSelect(media);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaType = (FilePickerConst.MediaType) getArguments().getSerializable(FilePickerConst.MediaType.class.getName());
        mFilePath = getArguments().getString("ExtraPath");
        // Turns a null path into an empty one so that later consumers get a non-null string.
        if (TextUtils.isEmpty(mFilePath)) {
            mFilePath = "";
        }
    }

    /**
     * Subclasses may return another layout, but it must still contain v_null, rv and rl_root_view,
     * which onCreateView looks up.
     */
    protected int getRes() {
        return R.layout.vid_gallery_simple_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getRes(), container, false);
        mNullView = view.findViewById(R.id.v_null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv);
        mRootView = (ViewGroup) view.findViewById(R.id.rl_root_view);
        // The span count is read here; setSpanCount also updates this layout manager afterwards.
        layoutManager = new GridLayoutManager(inflater.getContext(), mSpanCount, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // date header entries take the whole row
                if (curDirectory.getMedias().get(i).mediaType == -1) {
                    // mSpanCount is read at lookup time, so after setSpanCount(3) headers span 3
                    // columns.
                    return mSpanCount;
                } else {
                    return 1;
                }
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        mRootView.setBackgroundColor(mBackgroundColor);
        if (mDrawable != null) {
            mRootView.setBackground(mDrawable);
        }
        // A default adapter is built only when none was supplied; its handler shows a toast for
        // bad files and otherwise forwards to listener.
        if (mAdapter == null || !(mAdapter instanceof GalleryAdapter)) {
            mAdapter = new GalleryAdapter(getContext(), new GalleryAdapter.Listener() {
                @Override
                public void onClick(Media media) {
                    if (media.isBadFile()) {
                        ToastUtils.show(FrameworkUtil.getContext(), R.string.str_ve_clip_add_msg_invalid_file,
                                Toast.LENGTH_SHORT);
                    } else if (listener != null) {
                        listener.onSelect(media);
                    }
                }
            });
        }
        mRecyclerView.setAdapter(mAdapter);
        // Loading starts with each view creation, so a recreated view reloads the directories.
        refreshData();
        return view;
    }

    public void refreshData() {
        MediaStoreHelper.getDirs(getActivity(), "", mediaType, new FileResultCallback<PhotoDirectory>() {
            @Override
            public void onResultCallback(List<PhotoDirectory> dirs) {
                VivaLog.i(TAG, "onResultCallback" + System.currentTimeMillis());
                // "All" collects references to every loaded item before any sorting, so it gets no
                // copies of other directories' headers, only its own.
                PhotoDirectory photoDirectory = new PhotoDirectory();
                photoDirectory.setName("All");
                for (PhotoDirectory dir : dirs) {
                    for (Media media : dir.getMedias()) {
                        photoDirectory.addPhoto(media);
                    }
                }
                // Added last, then moved to the front by the sort below; an empty dirs list still
                // yields one empty "All" directory.
                dirs.add(photoDirectory);
                for (PhotoDirectory dir : dirs) {
                    sortDirectoryData(dir);
                }
                // "All" goes first, then the directory named by str_my_whatsapp_status, then the
                // rest in their loaded order.
                Collections.sort(dirs, new Comparator<PhotoDirectory>() {
                    // Read once when the comparator is built; the fragment must still be attached
                    // so getContext() is non-null.
                    private String whatsapp = getContext().getString(R.string.str_my_whatsapp_status);

                    private int rank(PhotoDirectory dir) {
                        return "All".equals(dir.getName()) ? 0 : whatsapp.equals(dir.getName()) ? 1 : 2;
                    }

                    @Override
                    public int compare(PhotoDirectory o1, PhotoDirectory o2) {
                        // Subtracting ranks 0 to 2 cannot overflow, and the stability of
                        // Collections.sort is what keeps equally ranked directories in their
                        // loaded order.
                        return rank(o1) - rank(o2);
                    }
                });
                if (listener != null) {
                    listener.onDataGet(dirs);
                }
            }

            @Override
            public void onDateUpdate() {
                VivaLog.i(TAG, "onDateUpdate" + System.currentTimeMillis());
                // Only redraws the adapter's current contents; directories and headers are not
                // rebuilt.
                mAdapter.notifyDataSetChanged();
            }
        }, mNeedLoadAll, mFilePath, mDirectoryName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Must run after onCreateView, which creates mNullView and the adapter.
     */
    public void setData(PhotoDirectory curDirectory) {
        this.curDirectory = curDirectory;
        // Headers exist only above real items, so a size of 0 means the directory has no media at
        // all.
        if (curDirectory.getMedias().size() == 0) {
            mNullView.setVisibility(View.VISIBLE);
        } else {
            mNullView.setVisibility(View.GONE);
        }
        mAdapter.setVideos(curDirectory.getMedias());
    }

    // Sorts newest first and inserts a date header entry (mediaType -1) before each year/month group.
    private static void sortDirectoryData(PhotoDirectory dir) {
        List<Media> medias = dir.getMedias();
        // Orders by year, then month, then modifiedOther, each descending; equal keys return 0 and
        // keep their prior order.
        Collections.sort(medias, new Comparator<Media>() {
            @Override
            public int compare(Media o1, Media o2) {
                if (o1.modifiedYear < o2.modifiedYear) {
                    return 1;
                } else if (o1.modifiedYear > o2.modifiedYear) {
                    return -1;
                } else if (o1.modifiedMonth < o2.modifiedMonth) {
                    return 1;
                } else if (o1.modifiedMonth > o2.modifiedMonth) {
                    return -1;
                }
                if (o1.modifiedOther < o2.modifiedOther) {
                    return 1;
                } else if (o1.modifiedOther > o2.modifiedOther) {
                    return -1;
                }
                return 0;
            }
        });
        // Starting at -1 means the first item gets a header for any real year.
        int lastYear = -1;
        int lastMonth = -1;
        List<Media> newMedias = new ArrayList<>();
        for (Media media : medias) {
            if (media.modifiedYear != lastYear
                    || media.modifiedMonth != lastMonth) {
                lastYear = media.modifiedYear;
                lastMonth = media.modifiedMonth;
                // The header reuses its group's first path and timestamp with type -1; e.g. items
                // from March, March, February become header, item, item, header, item.
                newMedias.add(new Media(-1,"",media.getPath(),-1,media.modified,lastYear,lastMonth));
            }
            newMedias.add(media);
        }
        // Headers are now part of the stored list, so each loaded directory is meant to pass
        // through here once.
        dir.setMedias(newMedias);
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    /**
     * Updates a live layout manager when the view exists; before that, onCreateView picks up the
     * value.
     */
    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
        if (layoutManager != null) {
            layoutManager.setSpanCount(spanCount);
        }
    }

    public boolean ismNeedLoadAll() {
        return mNeedLoadAll;
    }

    /**
     * Only read when refreshData runs, so set it before the view is created or reload afterwards.
     */
    public void setNeedLoadAll(boolean needLoadAll) {
        mNeedLoadAll = needLoadAll;
    }

    /**
     * Like mNeedLoadAll, only used by the next refreshData.
     */
    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getDirectoryName() {
        return mDirectoryName;
    }

    public void setDirectoryName(String directoryName) {
        mDirectoryName = directoryName;
    }

    /**
     * Applied only in onCreateView; a drawable set through the other overload takes precedence
     * over this colour.
     */
    public void setBackGround(int color) {
        mBackgroundColor = color;
    }

    public void setBackGround(Drawable drawable) {
        mDrawable = drawable;
    }

    public interface Listener {
        void onDataGet(List<PhotoDirectory> directories);

        void onSelect(Media media);
    }
}
