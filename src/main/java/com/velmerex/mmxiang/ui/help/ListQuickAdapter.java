/*
 * Multi-item counterpart of BaseRecyclerAdapter: adapts BaseMultiItemQuickAdapter so every holder
 * is this package's BaseViewHolder, sending both library hooks through createViewHolder and
 * keeping the parent's Context once a holder is created. The layout for each view type comes from
 * the library's getLayoutId.
 */
package com.velmerex.mmxiang.ui.help;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.List;

public abstract class ListQuickAdapter<T extends com.chad.library.adapter.base.entity.MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    protected Context context;

    public ListQuickAdapter(List data) {
        super(data);
    }

    /**
     * Override in a subclass to return a custom holder type; both creation hooks below end up
     * here.
     */
    protected BaseViewHolder createViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return createViewHolder(view);
    }

    protected BaseViewHolder createHolderForItem(ViewGroup parent, int viewType) {
        // context stays null until the first holder is created.
        context = parent.getContext();
        return createViewHolder(getItemView(getLayoutId(viewType), parent));
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolderForItem(parent, viewType);
    }

    /** Rebinds every row after the shared data list was changed in place. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
