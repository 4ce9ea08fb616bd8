/*
 * Stand-in for BaseRecyclerViewAdapterHelper's OnItemClickListener
 * (com.chad.library.adapter.base.listener), which is not served here. Added to a RecyclerView with
 * addOnItemTouchListener; a tap on a data row calls onSimpleItemClick with the data index.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // taps on registered child views belong to OnItemChildClickListener
    }

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
