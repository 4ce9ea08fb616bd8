/*
 * Stand-in for BaseRecyclerViewAdapterHelper's OnItemChildClickListener
 * (com.chad.library.adapter.base.listener), which is not served here. Added to a RecyclerView with
 * addOnItemTouchListener; a tap on a child view that the row's holder registered with
 * addOnClickListener calls onSimpleItemChildClick with that view and the data index.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
