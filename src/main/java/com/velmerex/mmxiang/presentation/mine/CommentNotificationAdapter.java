/*
 * Binds each comment-notification item to a list row: the commenter's nick name, the comment text,
 * the creation time formatted to the minute, and a circular avatar loaded with Glide. The two
 * replied resource types also show a reply block holding the replied-to comment. Every other type
 * hides that block. Tapping a row opens a screen chosen by the item's resource type, using the
 * item's resource id.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.CommentNotifictionInfo;
import com.velmerex.mmxiang.presentation.home.news.NewsCommentListActivity;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.util.DateUtil;

import java.util.List;

public class CommentNotificationAdapter extends BaseRecyclerAdapter<CommentNotifictionInfo.DataBean> {

    public CommentNotificationAdapter(int layoutResId, List<CommentNotifictionInfo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final CommentNotifictionInfo.DataBean item) {
        holder.setText(R.id.tv_comment_user_name, item.getUser().getNick_name());
        holder.setText(R.id.tv_comment_content, item.getContent());
        // The created_at string is parsed to milliseconds first, then formatted through DateUtil's
        // minute formatter fetched with get().
        long millis = DateUtil.parseTime(item.getCreated_at());
        holder.setText(R.id.iv_comment_notification_time, DateUtil.minuteFormat.get().format(millis));
        // Both branches set the visibility explicitly because row views are recycled, so an
        // earlier item's reply block could otherwise stay visible.
        if (item.getResource_type().equals("timelineCommentReplied") || item.getResource_type().equals("newsCommentReplied")) {
            holder.setViewVisibility(R.id.rl_replay, View.VISIBLE);
            holder.setText(R.id.tv_reply_comment_content, item.getReply_comment());
        } else {
            holder.setViewVisibility(R.id.rl_replay, View.GONE);
        }
        Glide.with(context)
                .load(item.getUser().getProfile().getAvatar())
                .centerCrop()
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .transform(new CircleTransformation(context))
                .into(((ImageView) holder.getView(R.id.iv_comment_notification)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the three listed types react to a tap, and any other resource type falls
                // through the switch and does nothing. The two timeline types open the same
                // dynamic details screen.
                switch (item.getResource_type()) {
                    case "timelineComment":
                        NavigationHelper.startDynamicDetails(context, item.getResource_id());
                        break;
                    case "timelineCommentReplied":
                        NavigationHelper.startDynamicDetails(context, item.getResource_id());
                        break;
                    case "newsCommentReplied":
                        Intent intent = new Intent(context, NewsCommentListActivity.class);
                        // The id extra is cast to long, so the receiving activity must read it as
                        // a long extra.
                        intent.putExtra("id", (long) item.getResource_id());
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }
}
