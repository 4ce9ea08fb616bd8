/*
 * Shows the images chosen for a new post in a grid, with one sentinel entry whose path is "add"
 * drawn as a plus button that calls addClickListener. Every other entry is loaded from its path
 * with a background-colored placeholder.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePickerAdapter extends BaseRecyclerAdapter<ImageItem> {
    private OnAddImageClickListener addClickListener;

    public ImagePickerAdapter(ArrayList<ImageItem> data) {
        super(R.layout.item_image, data);
    }

    public void setAddClickListener(OnAddImageClickListener listener) {
        addClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageItem item) {
        // Every item must have a non-null path, since equals is called on it; the sentinel is
        // matched by exact text.
        if (item.path.equals("add")) {
            Glide.with(context).load(R.drawable.export_btn_plus).into((ImageView) helper.getView(R.id.iv_picture));
            // The click listener is set only on the add row; a picture row clears it, since a
            // recycled view may have been the add row.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so while it is null the plus button does
                    // nothing.
                    if (addClickListener != null) {
                        addClickListener.onAddClick();
                    }
                }
            });
        } else {
            helper.itemView.setOnClickListener(null);
            Glide.with(context)
                    .load(item.path)
                    .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.select_image_bg)))
                    .into((ImageView) helper.getView(R.id.iv_picture));
        }
    }


    public interface OnAddImageClickListener {
        void onAddClick();
    }

}
