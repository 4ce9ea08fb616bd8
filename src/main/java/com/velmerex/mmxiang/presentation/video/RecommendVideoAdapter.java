/*
 * Binds each VideoListInfo item to an item_recommend_video row: author name, title, duration, a
 * cover image and a circular avatar loaded with Glide. Tapping a row opens that video's details
 * when a user is logged in; otherwise it shows a tourist login dialog that is built once and
 * reused. The latest and official presenters each create one over their shared video list and
 * notify it as pages arrive.
 */
package com.velmerex.mmxiang.presentation.video;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.VideoListInfo;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.ui.help.CircleTransformation;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecommendVideoAdapter extends BaseRecyclerAdapter<VideoListInfo.DataBean> {

    private Dialog loginDialog;
    public RecommendVideoAdapter(List<VideoListInfo.DataBean> data) {
        super(R.layout.item_recommend_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoListInfo.DataBean item) {

        helper.setText(R.id.tv_user_name, item.getUser().getNick_name());
        helper.setText(R.id.tv_video_decription, item.getTitle());
        // getDuration is in seconds. SimpleDateFormat formats a Number as epoch milliseconds, so
        // 125 s becomes 125000 ms and prints as 02:05; the pattern has no hour field, so durations
        // of an hour or more wrap.
        int milliVideoDuration = item.getDuration() * 1000;
        helper.setText(R.id.tv_video_time, new SimpleDateFormat("mm:ss").format(milliVideoDuration));
        Glide.with(context).load(item.getPicture_url())
                .centerCrop()
                .placeholder(R.color.divider_line_color1)
                .error(R.color.divider_line_color1)
                .into((ImageView) helper.getView(R.id.iv_video_picture));
        Glide.with(context).load(item.getUser().getProfile().getAvatar())
                .centerCrop()
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .transform(new CircleTransformation(context))
                .into((ImageView) helper.getView(R.id.iv_user_avator));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked when the row is tapped, not when it is bound, so logging in
                // later takes effect without rebinding.
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startVideoDetails(context, item.getResource_id());
                }else {
                    showLoginDialog();
                }
            }
        });
    }

    public void showLoginDialog() {
        // Not cancelable, so back presses and outside taps do not close it.
        if(loginDialog == null){
            loginDialog = NavigationHelper.createTouristLoginDialog(context);
            loginDialog.setCancelable(false);
        }
        loginDialog.show();
    }
}
