package com.velmerex.mmxiang.ui.help;

import android.view.View;

import com.chad.library.a.a.c_2;

public class BaseViewHolder extends c_2 {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns this so that calls can be chained.
     */
    public BaseViewHolder setViewVisibility(int viewId, int visibility) {
        View view = d(viewId);
        view.setVisibility(visibility);
        return this;
    }
}
