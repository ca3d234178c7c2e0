/*
 * Calls onLoadMore when a grid list comes to rest with its last item fully visible after a forward
 * scroll, and pauses Fresco image loading while the list moves. onScrolled stores the latest
 * scroll direction for onScrollStateChanged to read once the list is idle.
 */
package com.fenvemex.video.adapter.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private boolean isSlidingUpward = false;

    public EndlessRecyclerOnScrollListener() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Assumes a GridLayoutManager; any other layout manager makes this cast throw.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition == (layoutManager.getItemCount() - 1)) {
                if (isSlidingUpward) {
                    onLoadMore();
                }
            }
            Fresco.getImagePipeline().resume();
        } else {
            Fresco.getImagePipeline().pause();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the last step counts: a final backward step with dy < 0 blocks loading even at the
        // end of the list.
        this.isSlidingUpward = (dy > 0);
    }

    public abstract void onLoadMore();

}
