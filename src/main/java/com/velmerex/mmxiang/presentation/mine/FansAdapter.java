/*
 * Binds each fan entry to a list row: the nick name, a follow-button label picked from the item's
 * state, a VIP badge shown only for role 2, and a circular avatar loaded with Glide. The follow
 * button and the avatar are registered as child clicks, so the list's owner handles taps on them.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.FansListInfo;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.ui.help.CircleTransformation;

import java.util.List;

public class FansAdapter extends BaseRecyclerAdapter<FansListInfo.DataBean> {
    public FansAdapter(List<FansListInfo.DataBean> data) {
        super(R.layout.item_fans_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FansListInfo.DataBean item) {
        holder.setText(R.id.tv_fans_name, item.getUser().getNick_name());
        int state = item.getState();
        // Only states 1 and 2 change the follow-button text. Each state writes its own fixed
        // label.
        if (state == 1) {
            holder.setText(R.id.tv_add_attention, "加关注");
        } else if (state == 2) {
            holder.setText(R.id.tv_add_attention, "互相关注");
        }
        int role = item.getUser().getRole();
        // The badge visibility is set in both branches because row views are recycled.
        if (role == 2) {
            holder.setViewVisibility(R.id.iv_vip, View.VISIBLE);
        } else {
            holder.setViewVisibility(R.id.iv_vip, View.GONE);
        }
        Glide.with(context)
                .load(item.getUser().getProfile().getAvatar())
                .centerCrop()
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .transform(new CircleTransformation(context))
                .into(((ImageView) holder.getView(R.id.iv_fans_avatar)));
        holder.addOnClickListener(R.id.tv_add_attention);
        holder.addOnClickListener(R.id.iv_fans_avatar);
    }
}
