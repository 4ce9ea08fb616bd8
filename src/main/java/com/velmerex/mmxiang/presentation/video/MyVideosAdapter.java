/*
 * Fills each row of a personal video list with the item's duration as minutes and seconds, its
 * cover picture, and a tap that plays its video full screen. convert fills one row from one item,
 * and the base adapter keeps the layout id and the data list.
 */
package com.velmerex.mmxiang.presentation.video;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.PersonalVideoInfo;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyVideosAdapter extends BaseRecyclerAdapter<PersonalVideoInfo.DataBean> {
    /**
     * @param layoutResId item layout id
     * @param data        list data
     */
    public MyVideosAdapter(int layoutResId, List<PersonalVideoInfo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final PersonalVideoInfo.DataBean item) {
        // The duration is in seconds and is turned into milliseconds before formatting. For
        // example, 95 becomes 95000 ms, which is 1 minute 35 seconds past the epoch, and the mm:ss
        // pattern prints those two fields.
        int duration = item.getDuration() * 1000;
        holder.setText(R.id.tv_my_video_time, new SimpleDateFormat("mm:ss").format(duration));
        // The divider colour shows until the picture loads, and the image is centre-cropped to
        // fill the row's view.
        Glide.with(context).load(item.getPicture_url())
                .centerCrop()
                .placeholder(R.color.divider_line_color1)
                .into((ImageView) holder.getView(R.id.iv_my_video));
        // Each bind sets a new listener that captures this row's item, so a recycled row plays the
        // video of the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, item.getVideo_url());
            }
        });
    }

}
