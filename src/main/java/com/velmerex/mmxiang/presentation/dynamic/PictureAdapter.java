/*
 * Shows a list of ResourcesBean pictures in the same item_image layout the picker uses, loading
 * each picture_url with Glide.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.ResourcesBean;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;

import java.util.List;

public class PictureAdapter extends BaseRecyclerAdapter<ResourcesBean> {
    public PictureAdapter(List<ResourcesBean> data) {
        super(R.layout.item_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourcesBean item) {
        // Unlike the feed rows, no centerCrop is applied here; the divider color fills the view
        // while loading.
        Glide.with(context).load(item.getPicture_url()).placeholder(R.color.divider_line_color1).into((ImageView) helper.getView(R.id.iv_picture));
    }
}
