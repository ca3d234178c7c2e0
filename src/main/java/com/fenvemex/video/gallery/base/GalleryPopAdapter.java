/*
 * Keeps the very list it was given and binds one row per entry; selection is compared by object
 * identity, so setSelect must receive an object from that list for a row to be highlighted. A row
 * tap only reports its folder to the Listener, and the caller decides whether to call setSelect.
 */
package com.fenvemex.video.gallery.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvemex.video.R;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;

import java.util.List;

/**
 * Rows of the folder popup: cover, name and number of media of each folder; the selected folder
 * is highlighted.
 */
public class GalleryPopAdapter extends RecyclerView.Adapter<GalleryPopAdapter.ViewHolder> {

    private final Context context;
    private final List<PhotoDirectory> list;
    private final Listener listener;
    /**
     * Null, or an object not in the list, highlights no row.
     */
    private PhotoDirectory select;

    public GalleryPopAdapter(Context context, List<PhotoDirectory> list, Listener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Rebinds every row, since the old and the new highlighted rows may be anywhere in the list.
     */
    public void setSelect(PhotoDirectory select) {
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_pop_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final because the click listener below captures it.
        final PhotoDirectory dir = list.get(position);
        // Cover is the path of the first real medium and count the number of real media. Example:
        // [header, a, b, header, c] gives cover a and count 3.
        String cover = null;
        int count = 0;
        // Month headers (mediaType -1) are not media.
        for (Media media : dir.getMedias()) {
            if (media.mediaType != -1) {
                if (cover == null) {
                    cover = media.getPath();
                }
                count++;
            }
        }
        holder.name.setText(dir.getName());
        holder.count.setText(String.valueOf(count));
        // cover stays null when the folder holds only headers; the error drawable is set for a
        // load that fails.
        Glide.with(context).load(cover).apply(new RequestOptions().error(R.drawable.vid_gallery_error)).into(holder.cover);
        // Identity check: an equal but different PhotoDirectory object is not shown as selected.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
                dir == select ? R.color.gallery_folder_row_selected : R.color.gallery_folder_row));
        // A fresh listener on each bind, so a recycled row reports the folder it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dir);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_folder_cover);
            name = itemView.findViewById(R.id.tv_folder_name);
            count = itemView.findViewById(R.id.tv_folder_count);
        }
    }

    public interface Listener {
        void onClick(PhotoDirectory item);
    }
}
