/*
 * Binds each attention entry into an item_fans_list row. The row shows the target's nickname, a
 * relation label chosen from the entry state, a VIP badge decided by the target role, and a
 * circular avatar loaded with Glide. The label and the avatar are registered as clickable
 * children.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.AttentionListInfo;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.ui.help.CircleTransformation;

import java.util.List;

public class AttentionListAdapter extends BaseRecyclerAdapter<AttentionListInfo.DataBean>{
    public AttentionListAdapter(List<AttentionListInfo.DataBean> data) {
        super(R.layout.item_fans_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AttentionListInfo.DataBean item) {
        holder.setText(R.id.tv_fans_name, item.getTarget().getNick_name());

        // Only states 1 and 2 set the label; any other state leaves the text the row already had.
        if (item.getState() == 1) {
            holder.setText(R.id.tv_add_attention, "已关注");
        }else if (item.getState() == 2) {
            holder.setText(R.id.tv_add_attention, "互相关注");
        }

        // Role 2 shows the badge; every other role hides it.
        if (item.getTarget().getRole() == 2) {
            holder.setViewVisibility(R.id.iv_vip, View.VISIBLE);
        }else {
            holder.setViewVisibility(R.id.iv_vip, View.GONE);
        }

        Glide.with(context)
                .load(item.getTarget().getProfile().getAvatar())
                .centerCrop()
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .transform(new CircleTransformation(context))
                .into((ImageView) holder.getView(R.id.iv_fans_avatar));

        // Handling of clicks on these two children is left to whoever listens on the adapter.
        holder.addOnClickListener(R.id.tv_add_attention);
        holder.addOnClickListener(R.id.iv_fans_avatar);
    }
}
