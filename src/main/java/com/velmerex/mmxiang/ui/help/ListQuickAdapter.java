package com.velmerex.mmxiang.ui.help;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.a.a.c_2;

import java.util.List;

/**
 * Both holder-creating overrides go through createViewHolder, so a subclass overriding that one
 * method controls every holder it gets.
 */
public abstract class ListQuickAdapter<T extends com.chad.library.a.a.b.a_2> extends com.chad.library.a.a.a_2 {
    public ListQuickAdapter(List data) {
        super(data);
    }

    protected BaseViewHolder createViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    protected c_2 a(View view) {
        return createViewHolder(view);
    }

    protected BaseViewHolder createHolderForItem(ViewGroup parent, int viewType) {
        return createViewHolder(a(viewType, parent));
    }

    @Override
    protected c_2 e(ViewGroup parent, int viewType) {
        return createHolderForItem(parent, viewType);
    }
}
