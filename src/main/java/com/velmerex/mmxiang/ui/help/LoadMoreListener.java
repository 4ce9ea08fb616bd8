package com.velmerex.mmxiang.ui.help;

import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreListener extends RecyclerView.l {
    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        // An empty list never triggers loading.
        boolean hasItems = recyclerView.getLayoutManager().w() > 0;
        // 0: scroll state idle
        if (hasItems && newState == 0 && isAtEnd(recyclerView))
            onLoadMore(recyclerView);
    }

    private boolean isAtEnd(RecyclerView recyclerView) {
        // Compares the position of the last attached child with the last item index; with 20
        // items, loading starts when position 19 is last.
        int lastVisibleItemPosition = recyclerView.f(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        int itemCount = recyclerView.getLayoutManager().G() - 1;
        return itemCount == lastVisibleItemPosition;
    }

    public abstract void onLoadMore(RecyclerView recyclerView);
}
