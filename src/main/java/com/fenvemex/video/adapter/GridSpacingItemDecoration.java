package com.fenvemex.video.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the columns and rows of a grid; includeEdge adds the same gap on the outer
 * edges. Full-span rows (header, footer) get no gap, and the column comes from the span index, so
 * a header above the items does not shift them.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column;
        boolean firstRow;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            if (lp.getSpanSize() == spanCount) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            column = lp.getSpanIndex();
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
            int position = parent.getChildAdapterPosition(view);
            firstRow = position != RecyclerView.NO_POSITION && lookup.getSpanGroupIndex(position, spanCount) == firstItemRow(lookup);
        } else {
            int position = parent.getChildAdapterPosition(view);
            column = position % spanCount;
            firstRow = position < spanCount;
        }
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (firstRow) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (!firstRow) {
                outRect.top = spacing;
            }
        }
    }

    /**
     * The row of the first item: 1 below a full-span header, else 0.
     */
    private int firstItemRow(GridLayoutManager.SpanSizeLookup lookup) {
        return lookup.getSpanSize(0) == spanCount ? 1 : 0;
    }
}
