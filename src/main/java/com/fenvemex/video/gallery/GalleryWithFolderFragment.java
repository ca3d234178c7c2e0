/*
 * Builds its gallery child in onCreateView, so setIsMulti and setSelectMax take effect only when
 * called before the view is created. Folder lists reach the fragment through the child's onDataGet
 * and go to onFolders, which fills the popup and shows the first folder. Popup rows and the title
 * tap share currentFolder through showFolder. Each selection path from the child ends in deliver,
 * which turns media into file paths for the listener.
 */
package com.fenvemex.video.gallery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.fenvemex.video.R;
import com.fenvemex.video.gallery.base.GalleryFolderPopView;
import com.selterel.library.gallery.VidMultiGalleryFragment;
import com.selterel.library.gallery.VidSimpleGalleryFragment;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.util.FilePickerConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's photos by folder: the folder's name on top opens the folder popup, the grid below
 * shows the chosen folder ("All" first). Hands back exactly selectMax paths: one tap when a single
 * photo is wanted, else Next once selectMax photos are chosen.
 */
public class GalleryWithFolderFragment extends Fragment {

    /**
     * Set only by newInstance; while null, deliver builds the paths but hands them to no one.
     */
    private GalleryWithFolderListener listener;
    /**
     * Defaults used when no setter runs before onCreateView: a multi-select gallery that needs
     * exactly one photo.
     */
    private boolean isMulti = true;
    private int selectMax = 1;
    private VidSimpleGalleryFragment galleryFragment;
    private GalleryFolderPopView folderPopView;
    private TextView folderTitle;
    /**
     * The folder last passed to showFolder; it stays null until the first non-empty folder list
     * arrives, and the title tap passes it to the popup to mark its row.
     */
    private PhotoDirectory currentFolder;

    public static GalleryWithFolderFragment newInstance(GalleryWithFolderListener listener) {
        GalleryWithFolderFragment fragment = new GalleryWithFolderFragment();
        fragment.listener = listener;
        return fragment;
    }

    public void setIsMulti(boolean isMulti) {
        this.isMulti = isMulti;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_with_folder, container, false);
        folderTitle = view.findViewById(R.id.tv_gallery_folder);
        folderPopView = view.findViewById(R.id.gallery_folder_pop);
        folderTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title toggles the popup: a second tap hides it, and each opening re-marks
                // the current folder first.
                if (folderPopView.getVisibility() == View.VISIBLE) {
                    folderPopView.hide(true);
                } else {
                    folderPopView.setSelect(currentFolder);
                    folderPopView.show(true);
                }
            }
        });
        // isMulti picks the child type; only the multi child takes selectMax, and the single child
        // reports one tap at a time.
        if (isMulti) {
            galleryFragment = VidMultiGalleryFragment.newInstance(selectMax, FilePickerConst.MediaType.Image, "",
                    new VidMultiGalleryFragment.Listener() {
                        @Override
                        public void onDataGet(List<PhotoDirectory> directories) {
                            onFolders(directories);
                        }

                        @Override
                        public void onSelect(List<Media> media) {
                            // Each change of the selection arrives here; a list shorter or longer
                            // than selectMax is not delivered. Example: selectMax 3 with two
                            // photos picked shows the count toast with 3 and hands back nothing.
                            if (media.size() == selectMax) {
                                deliver(media);
                            } else {
                                ToastUtils.show(getContext(), getString(R.string.str_gallery_select_count, selectMax), Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            galleryFragment = VidSimpleGalleryFragment.newInstance(FilePickerConst.MediaType.Image, "",
                    new VidSimpleGalleryFragment.Listener() {
                        @Override
                        public void onDataGet(List<PhotoDirectory> directories) {
                            onFolders(directories);
                        }

                        @Override
                        public void onSelect(Media media) {
                            // The single tap is wrapped in a one-element list so both modes share
                            // deliver.
                            deliver(Collections.singletonList(media));
                        }
                    });
        }
        // The child goes into this fragment's own child manager inside fl_gallery_content, so it
        // lives and dies with this fragment.
        getChildFragmentManager().beginTransaction().add(R.id.fl_gallery_content, galleryFragment).commit();
        return view;
    }

    private void onFolders(List<PhotoDirectory> directories) {
        // An empty list, or a list that arrives after the child's view is gone, leaves the title,
        // grid and popup as they were.
        if (directories.isEmpty() || galleryFragment.getView() == null) {
            return;
        }
        folderPopView.loadView(directories, new GalleryFolderPopView.OnItemClickListener() {
            @Override
            public void onItemClick(PhotoDirectory item) {
                showFolder(item);
            }
        });
        // The first directory the child reported is shown until the user picks another row.
        showFolder(directories.get(0));
    }

    /**
     * Keeps the title, the grid and the popup's highlighted row on the same folder; called for the
     * first folder and for every row tap.
     */
    private void showFolder(PhotoDirectory folder) {
        currentFolder = folder;
        folderTitle.setText(folder.getName());
        galleryFragment.setData(folder);
        folderPopView.setSelect(folder);
    }

    /**
     * Paths keep the order of the media list they came from.
     */
    private void deliver(List<Media> medias) {
        List<String> paths = new ArrayList<>();
        for (Media media : medias) {
            paths.add(media.getPath());
        }
        if (listener != null) {
            listener.onSelected(paths);
        }
    }

    public interface GalleryWithFolderListener {
        void onSelected(List<String> paths);
    }
}
