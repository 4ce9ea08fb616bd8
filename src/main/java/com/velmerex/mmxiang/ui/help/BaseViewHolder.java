/*
 * Extends the library view holder with setViewVisibility, which returns the holder so calls can be
 * chained.
 */
package com.velmerex.mmxiang.ui.help;

import android.view.View;

public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder setViewVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }
}
