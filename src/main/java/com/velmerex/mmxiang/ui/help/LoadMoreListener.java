/*
 * Calls onLoadMore when a RecyclerView comes to rest with its last adapter item attached as a
 * child, leaving the loading itself to subclasses.
 */
package com.velmerex.mmxiang.ui.help;

import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        boolean hasItems = recyclerView.getLayoutManager().getChildCount() > 0;
        // All three checks must hold; a list with no attached children never triggers a load.
        if (hasItems && newState == RecyclerView.SCROLL_STATE_IDLE && isAtEnd(recyclerView))
            onLoadMore(recyclerView);
    }

    private boolean isAtEnd(RecyclerView recyclerView) {
        // Example: with 20 items, a last attached child at adapter position 19 matches item count
        // minus one, so the list is at its end.
        int lastVisibleItemPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        int lastItemPosition = recyclerView.getLayoutManager().getItemCount() - 1;
        return lastItemPosition == lastVisibleItemPosition;
    }

    public abstract void onLoadMore(RecyclerView recyclerView);
}
