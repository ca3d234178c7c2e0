/*
 * Shows a list of Media in a RecyclerView using two kinds of row. Entries whose mediaType is -1
 * become header rows that show a month and year. All other entries become thumbnail rows loaded
 * through Glide, and videos also get a duration label. The row list, the selection list and the
 * isMulti flag are shared by both holders, and every setter calls notifyDataSetChanged so that all
 * rows bind again. A click on a thumbnail row passes that row's Media to the Listener.
 */
package com.selterel.library.gallery.adapter;

import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selterel.library.gallery.R;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.util.Utils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PhotoGridAdapter";
    /**
     * Rows in display order. getItemViewType, getItemCount and both bindItem methods all index
     * into this list.
     */
    protected List<Media> videos = new LinkedList<>();
    /**
     * Selected items in the order they were picked. A row's badge shows its index here plus one,
     * so the third item picked shows 3. Matching uses contains and indexOf, so it depends on
     * Media's equals.
     */
    protected LinkedList<Media> selectMedias = new LinkedList<>();
    public Listener listener;
    /**
     * Only the two-argument constructor sets this, and bindItem passes it to Glide.with.
     */
    protected Context context;
    /**
     * When true, every thumbnail row shows a selection badge. When false, the badge is INVISIBLE,
     * so it still takes up its space in the layout.
     */
    protected boolean isMulti;

    public GalleryAdapter() {
    }

    public GalleryAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The caller's list is kept by reference and is not copied.
     */
    public void setVideos(List<Media> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void setMulti(boolean multi) {
        isMulti = multi;
        notifyDataSetChanged();
    }

    public void setSelect(LinkedList<Media> selectMedias) {
        this.selectMedias = selectMedias;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 2 for header entries, and any other type gets a thumbnail row.
        if (viewType == 2) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vid_gallery_item_time, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vid_gallery_item_video, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        Media media = videos.get(position);
        // A mediaType of -1 marks a date header entry rather than a real file.
        if (media.mediaType == -1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the same entry that chose the holder, so the casts below
        // match the holder's class.
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            ((TitleViewHolder) holder).bindItem(position);
        } else if (viewType == 1) {
            ((ViewHolder) holder).bindItem(position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView textViewTime;
        public Media media;
        public TextView mTvSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            // The handler reads the media field at click time, so a recycled holder reports the
            // item it was last bound to. Before the first bind, media is null and the click is
            // ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && media != null) {
                        listener.onClick(media);
                    }
                }
            });
            iv = itemView.findViewById(R.id.iv);
            textViewTime = itemView.findViewById(R.id.tv_time);
            mTvSelect = itemView.findViewById(R.id.tv_select);
        }

        public void bindItem(int position) {
            media = videos.get(position);
            // If loading fails, Glide shows the error drawable in place of the thumbnail.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.vid_gallery_error);
            Glide.with(context).load(media.getPath()).apply(options).into(iv);
            // Only video entries show a duration, and the long duration is cast to int before it
            // is formatted.
            if (media.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                textViewTime.setText(Utils.getFormatDuration((int) media.getDuration()));
                textViewTime.setVisibility(View.VISIBLE);
            } else {
                textViewTime.setVisibility(View.INVISIBLE);
            }
            if (isMulti) {
                mTvSelect.setVisibility(View.VISIBLE);
                // indexOf gives the selection order. For example, the second item picked is
                // labelled "2".
                if (selectMedias.contains(media)) {
                    mTvSelect.setBackgroundResource(R.drawable.vid_gallery_select);
                    mTvSelect.setText(String.valueOf(selectMedias.indexOf(media) + 1));
                } else {
                    mTvSelect.setBackgroundResource(R.drawable.vid_gallery_unselect);
                    mTvSelect.setText("");
                }
            } else {
                mTvSelect.setVisibility(View.INVISIBLE);
            }
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewTime;
        public Media media;

        public TitleViewHolder(View itemView) {
            super(itemView);
            textViewTime = itemView.findViewById(R.id.tv_time);
        }

        public void bindItem(int position) {
            media = videos.get(position);
            String strDate = "";
            // getBestDateTimePattern needs API 18 or higher and localizes the "yyyyMMM" skeleton.
            // Older versions use the fixed pattern "MMM yyyy".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                strDate = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMM");
            } else {
                strDate = "MMM yyyy";
            }
            // modified is read as milliseconds since the epoch. SimpleDateFormat without a locale
            // argument formats in the default locale.
            String strDestDate = new SimpleDateFormat(strDate).format(new Date(media.modified));
            textViewTime.setText(strDestDate);
        }
    }

    /**
     * No rebind is needed, because the click handlers read this field when the click happens.
     */
    public void setListener(Listener l) {
        listener = l;
    }

    public interface Listener {
        void onClick(Media media);
    }
}
