/*
 * Binds each video search result to a row. The row shows the uploader's nickname, the formatted
 * duration and the title, an avatar drawn through CircleTransformation, and a cover image, both
 * loaded with Glide. A click opens the video's details by resource id. The row layout is passed in
 * by the creator.
 */
package com.velmerex.mmxiang.presentation.video;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.SearchVideoInfo;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.util.DateUtil;

import java.util.List;

public class SearchVideoAdapter extends BaseRecyclerAdapter<SearchVideoInfo.DataBean> {


    public SearchVideoAdapter(int layoutResId, List<SearchVideoInfo.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final SearchVideoInfo.DataBean item) {

        helper.setText(R.id.tv_user_name, item.getUser().getNick_name());
        // The empty-string prefix makes the value text, whatever type formatDuration returns.
        helper.setText(R.id.tv_video_time, "" + DateUtil.formatDuration(item.getDuration()));
        helper.setText(R.id.tv_video_decription, item.getTitle());
        // The avatar URL is read from the nested user profile. The default head icon stands in
        // while it loads and when loading fails.
        Glide.with(context)
                .load(item.getUser().getProfile().getAvatar())  /**头像Url地址*/
                .centerCrop()
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .transform(new CircleTransformation(context))
                .into((ImageView) helper.getView(R.id.iv_user_avator));   /**头像图片View*/

        // The cover uses a plain divider colour both as placeholder and on error, and it gets no
        // transformation, unlike the avatar.
        Glide.with(context)
                .load(item.getPicture_url())  /**封面Url地址*/
                .centerCrop()
                .placeholder(R.color.divider_line_color1)
                .error(R.color.divider_line_color1)
                .into((ImageView) helper.getView(R.id.iv_video_picture));    /**封面图片View*/

        // Each bind sets a fresh listener that captures this item, so a recycled row opens the
        // video it now shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.startVideoDetails(context, item.getResource_id());
            }
        });
    }

}
