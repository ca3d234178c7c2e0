/*
 * Lays out the template grid as one flat list of adapter positions. Position 0 is the header when
 * hasHeader is set, the templates follow, and the last position is always the footer, even when
 * the list is empty. Every mapping from position to data subtracts headerCount(). In a
 * GridLayoutManager, a span lookup makes the header and footer fill a whole row. The load state is
 * adapter-wide and only the footer reads it.
 */
package com.fenvemex.video.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvemex.video.R;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.fresco.CamdyImageView;
import com.fenvemex.video.fresco.NetImageUtil;
import com.fenvemex.video.home.HomeHeaderView;

import java.util.List;

/**
 * Template grid: an optional HomeHeaderView on top, one card per template of the caller's list,
 * and a footer that shows the load state (1 loading, 2 load complete, 3 no more data) with a
 * back-to-top button once the end is reached. Header and footer span the whole row.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnAdapterListener {
        void upToTop();

        void onItemClick(int position, TemplateInfo info);
    }

    private static final int STATE_LOADING = 1;
    private static final int STATE_COMPLETE = 2;
    private static final int STATE_END = 3;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final Context context;
    /**
     * Read directly and not copied: after changing this list, the caller must notify the adapter
     * so that the item count and bindings stay in step.
     */
    private final List<TemplateInfo> data;
    private final OnAdapterListener listener;
    private boolean hasHeader;
    /**
     * Any value other than 1 or 3 shows the load-complete text.
     */
    private int loadState = STATE_COMPLETE;

    public LoadMoreAdapter(Context context, List<TemplateInfo> data, OnAdapterListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
        // Toggling the header shifts every item position by one, so the whole set is rebound.
        notifyDataSetChanged();
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    /**
     * Only the field changes; the footer shows the new state the next time it is bound.
     */
    public void setLoadStateWithoutNotify(int loadState) {
        this.loadState = loadState;
    }

    private int headerCount() {
        return hasHeader ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The header (0 or 1), plus the templates, plus the footer: 4 templates with a header give
        // 6.
        return headerCount() + data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // With a header and 4 templates, position 0 is the header, positions 1 to 4 are items and
        // position 5 is the footer.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            HomeHeaderView header = new HomeHeaderView(context);
            // The cast requires the adapter's context to be an AppCompatActivity whenever a header
            // is shown.
            header.setActivity((AppCompatActivity) context);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty holder is enough because onBindViewHolder does nothing for the header.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.home_item_footer, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.home_item_template, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a header, item position 1 maps to data index 0.
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind(data.get(position - headerCount()));
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The layout manager must be set before this adapter is attached; otherwise no span lookup
        // is installed and the header and footer take a single cell.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private final CamdyImageView cover;
        private final TextView title;

        ItemHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_template_cover);
            title = itemView.findViewById(R.id.tv_template_title);
            cover.setCornerRadii(4f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the holder is being removed or a data change
                    // awaits layout, so such taps are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || listener == null) {
                        return;
                    }
                    // The listener gets the adapter position, which counts the header, together
                    // with the template at that position minus headerCount().
                    listener.onItemClick(position, data.get(position - headerCount()));
                }
            });
        }

        void bind(TemplateInfo info) {
            title.setText(info.getTitle());
            if (!TextUtils.isEmpty(info.getIcon())) {
                NetImageUtil.loadAnimateImage(info.getIcon(), cover);
            } else {
                // Clearing the image keeps a recycled card from showing the previous template's
                // cover.
                cover.setImageDrawable(null);
            }
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        private final TextView state;
        private final TextView upToTop;

        FooterHolder(View itemView) {
            super(itemView);
            state = itemView.findViewById(R.id.tv_load_state);
            upToTop = itemView.findViewById(R.id.tv_up_to_top);
            upToTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.upToTop();
                    }
                }
            });
        }

        void bind() {
            if (loadState == STATE_LOADING) {
                state.setText(R.string.home_load_loading);
            } else if (loadState == STATE_END) {
                state.setText(R.string.home_load_end);
            } else {
                state.setText(R.string.home_load_complete);
            }
            // The back-to-top button appears only when no more data is left.
            upToTop.setVisibility(loadState == STATE_END ? View.VISIBLE : View.GONE);
        }
    }
}
