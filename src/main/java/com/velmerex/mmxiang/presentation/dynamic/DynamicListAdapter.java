/*
 * Binds DynamicItem entries to feed rows in a multi-type list, choosing a layout from each item's
 * type: 0 and 1 plain text, 2 text with pictures, 3 video, 4 shared content. convert first fills
 * the parts every layout shares (avatar, nickname, VIP badge, relative time, description,
 * counters, like state), then branches on the row's view type for pictures, video or share
 * content. A long press on any row is forwarded to longClickListener, which can be replaced at any
 * time.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.ResourcesBean;
import com.velmerex.mmxiang.ui.help.ListQuickAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.util.DateUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.Date;
import java.util.List;

public class DynamicListAdapter extends ListQuickAdapter<DynamicItem> {
    /**
     * Read when a long press happens, not when the row is bound, so setting it after rows exist
     * still takes effect; while it is null, long presses are consumed with no callback.
     */
    public OnItemLongClickListener longClickListener = null;

    public DynamicListAdapter(List<DynamicItem> data) {
        super(data);
        // Keys match DynamicItem.type through getItemType; a type outside 0 to 4 has no registered
        // layout.
        addItemType(0, R.layout.item_dynamic_text);
        addItemType(1, R.layout.item_dynamic_text);
        addItemType(2, R.layout.item_dynamic_text_picture);
        addItemType(3, R.layout.item_dynamic_video);
        addItemType(4, R.layout.item_dynamic_share);
    }

    public void setLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * 头像，昵称，时间，描述，点赞
     */
    @Override
    protected void convert(BaseViewHolder holder, DynamicItem item) {

        // The avatar is cropped to a circle, and the default head icon shows while loading and
        // when loading fails.
        Glide.with(context)
                .load(item.avatarUrl)
                .centerCrop()
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .transform(new CircleTransformation(context))
                .into((ImageView) holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_nick_name, item.nickName);
        // Role 2 marks a VIP poster; the badge is set both ways because a recycled row keeps the
        // visibility left by its previous item.
        if (item.role == 2) {
            holder.setViewVisibility(R.id.iv_vip, View.VISIBLE);
        } else {
            holder.setViewVisibility(R.id.iv_vip, View.GONE);
        }
        // Relative time is measured against the clock at bind time, so the label changes only when
        // the row is rebound.
        long currentTime = new Date().getTime();
        holder.setText(R.id.tv_time, DateUtil.formatRelativeTime(currentTime, DateUtil.parseTime(item.createdAt)));
        // Video rows never show the description view, even when text exists; other rows hide it
        // only when it is null or empty.
        if (item.type == 3 || TextUtils.isEmpty(item.description)) {
            holder.setViewVisibility(R.id.tv_description, View.GONE);
        } else {
            holder.setViewVisibility(R.id.tv_description, View.VISIBLE);
            holder.setText(R.id.tv_description, item.description);
        }
        holder.setText(R.id.tv_comment_amount, item.commentCount + "");
        holder.setText(R.id.tv_like_amount, item.likeCount + "");
        ImageView likeView = (ImageView) holder.getView(R.id.iv_like);
        if (item.liked) {
            likeView.setSelected(true);
        } else {
            likeView.setSelected(false);
        }

        // The holder's view type equals item.type because getItemType returns it; types 0 and 1
        // need nothing beyond the shared fields above.
        switch (holder.getItemViewType()) {
            case 4:
                // Share type 1 shows the news image and news title, 2 the competitor picture with
                // shareTitle, and 3 a fixed drawable with shareTitle; any other value binds
                // neither view.
                switch (item.shareType) {
                    case 1:
                        Glide.with(context)
                                .load(item.newsShareImageUrl)
                                .centerCrop()
                                .into((ImageView) holder.getView(R.id.iv_share_picture));
                        holder.setText(R.id.tv_share_text, item.newsTitle);
                        break;
                    case 2:
                        holder.setText(R.id.tv_share_text, item.shareTitle);
                        Glide.with(context)
                                .load(item.competitorPictureUrl)
                                .placeholder(R.drawable.export_head_icon_default)
                                .centerCrop()
                                .into((ImageView) holder.getView(R.id.iv_share_picture));
                        break;
                    case 3:
                        holder.setText(R.id.tv_share_text, item.shareTitle);
                        Glide.with(context)
                                .load(R.drawable.moment_bg_moment_pass)
                                .centerCrop()
                                .into((ImageView) holder.getView(R.id.iv_share_picture));
                        break;
                }
                break;
            case 2:
                final List<ResourcesBean> pictures = item.resources;
                final ImageView picture1 = (ImageView) holder.getView(R.id.iv_picture1);
                final ImageView picture2 = (ImageView) holder.getView(R.id.iv_picture2);
                final ImageView picture3 = (ImageView) holder.getView(R.id.iv_picture3);

                // A null or empty list hides the whole picture strip. The count label appears only
                // beyond three pictures: for 5 pictures it reads 共5张 while only the first three
                // are loaded, and for 3 or fewer it is blanked.
                if (pictures != null && pictures.size() > 0) {
                    holder.setViewVisibility(R.id.ll_pictures, View.VISIBLE);
                    if (pictures.size() > 3) {
                        holder.setText(R.id.tv_total_num, "共" + pictures.size() + "张");
                    } else {
                        holder.setText(R.id.tv_total_num, "");
                    }
                    // Unused slots are cleared because a recycled row may still hold images from
                    // an earlier item.
                    if (pictures.size() == 1) {
                        Glide.with(context).load(pictures.get(0).getPicture_url()).centerCrop().placeholder(R.color.divider_line_color1).into(picture1);
                        picture2.setImageDrawable(null);
                        picture3.setImageDrawable(null);
                    } else if (pictures.size() == 2) {
                        Glide.with(context).load(pictures.get(0).getPicture_url()).centerCrop().placeholder(R.color.divider_line_color1).into(picture1);
                        Glide.with(context).load(pictures.get(1).getPicture_url()).centerCrop().placeholder(R.color.divider_line_color1).into(picture2);
                        picture3.setImageDrawable(null);
                    } else {
                        Glide.with(context).load(pictures.get(0).getPicture_url()).centerCrop().placeholder(R.color.divider_line_color1).into(picture1);
                        Glide.with(context).load(pictures.get(1).getPicture_url()).centerCrop().placeholder(R.color.divider_line_color1).into(picture2);
                        Glide.with(context).load(pictures.get(2).getPicture_url()).centerCrop().placeholder(R.color.divider_line_color1).into(picture3);
                    }
                } else {
                    holder.setViewVisibility(R.id.ll_pictures, View.GONE);
                }

                break;
            case 3:
                // Only the first resource is used: its video_url is played, its picture_url
                // becomes the player thumbnail and its title the caption. A video row with no
                // resources binds none of these.
                if (item.resources != null && item.resources.size() > 0) {
                    JCVideoPlayerStandard player = (JCVideoPlayerStandard) holder.getView(R.id.jc_video_player);
                    player.setUp(item.resources.get(0).getVideo_url(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL);
                    Glide.with(context).load(item.resources.get(0).getPicture_url()).placeholder(R.color.colorpartinglineactive).centerCrop().into(player.thumbImageView);
                    holder.setText(R.id.tv_video_title, item.resources.get(0).getTitle());
                }
                break;
        }

        holder.addOnClickListener(R.id.iv_avatar);
        holder.addOnClickListener(R.id.tv_description);
        holder.addOnClickListener(R.id.tv_time);
        holder.addOnClickListener(R.id.iv_like);
        holder.addOnClickListener(R.id.tv_like_amount);
        holder.addOnClickListener(R.id.iv_picture1);
        holder.addOnClickListener(R.id.iv_picture2);
        holder.addOnClickListener(R.id.iv_picture3);
        holder.addOnClickListener(R.id.ll_share_content);
        holder.addOnClickListener(R.id.tv_video_title);
        holder.addOnClickListener(R.id.tv_comment_amount);
        holder.addOnClickListener(R.id.iv_comment);
        // A new listener is created on each bind to capture this item, so a recycled row reports
        // the item it currently shows.
        ItemLongClickListener listener = new ItemLongClickListener(item);
        holder.itemView.setOnLongClickListener(listener);

    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, DynamicItem dynamic);
    }

    public class ItemLongClickListener implements View.OnLongClickListener {
        private DynamicItem dynamic;
        public ItemLongClickListener(DynamicItem item) {
            this.dynamic = item;
        }
        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null)
                longClickListener.onItemLongClick(v, dynamic);
            // Returning true consumes the long press even when no listener is set, so no ordinary
            // click follows it.
            return true;
        }
    }

}
