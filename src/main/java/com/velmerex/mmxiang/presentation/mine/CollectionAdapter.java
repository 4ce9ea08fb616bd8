/*
 * Binds each collected player into a swipe row showing the vote count, activity name, entry-form
 * name, a circular picture, and an activity-state label that also decides whether the vote button
 * is visible. Taps on the avatar, the vote button, the two names and the activity block are
 * registered as child clicks on the holder. The delete view gets its own listener, which forwards
 * the bound item to the optional ActionListener.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.PlayerResult;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.ui.help.CircleTransformation;

import java.util.List;

public class CollectionAdapter extends BaseRecyclerAdapter<PlayerResult> {

    /**
     * Optional; while it is null, delete taps are ignored.
     */
    private ActionListener actionListener;

    public interface ActionListener {
        void onDeleteRequested(PlayerResult player);
    }

    public CollectionAdapter(List<PlayerResult> data) {
        super(R.layout.item_collection_active_player_swipe, data);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, PlayerResult item) {
        holder.setText(R.id.tv_ticket_amount, String.valueOf(item.getVote_count()));
        holder.setText(R.id.tv_active_name, item.getActivity().getName());
        holder.setText(R.id.tv_player_nick_name, item.getEntry_form().getName());

        Glide.with(context)
                .load(item.getPicture().getPicture_url())
                .centerCrop()
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .transform(new CircleTransformation(context))
                .into((ImageView) holder.getView(R.id.iv_player_avator));

        // Only state 3 shows the vote button; states 2 and 4 hide it but keep its space, and any
        // other state leaves both the label and the button as they were.
        if (item.getActivity().getState() == 2) {
            holder.setText(R.id.tv_active_state, "未开赛");
            holder.getView(R.id.btn_vote).setVisibility(View.INVISIBLE);
        } else if (item.getActivity().getState() == 3) {
            holder.setText(R.id.tv_active_state, "比赛中");
            holder.getView(R.id.btn_vote).setVisibility(View.VISIBLE);
        } else if (item.getActivity().getState() == 4) {
            holder.setText(R.id.tv_active_state, "已结束");
            holder.getView(R.id.btn_vote).setVisibility(View.INVISIBLE);
        }

        holder.addOnClickListener(R.id.iv_player_avator);
        holder.addOnClickListener(R.id.btn_vote);
        holder.addOnClickListener(R.id.tv_player_nick_name);
        holder.addOnClickListener(R.id.tv_active_name);
        holder.addOnClickListener(R.id.ll_active_info);

        // A fresh listener is attached on every bind, so a reused row deletes the item it
        // currently shows, not the one it showed before.
        DeleteClickListener deleteClickListener = new DeleteClickListener(item);
        View deleteView = holder.getView(R.id.delete_collection);
        deleteView.setOnClickListener(deleteClickListener);
    }

    /**
     * Non-static, so it reads actionListener at click time; a listener set after the row was bound
     * still receives the request.
     */
    private class DeleteClickListener implements View.OnClickListener {

        private PlayerResult player;

        public DeleteClickListener(PlayerResult player) {
            this.player = player;
        }

        @Override
        public void onClick(View view) {
            if (actionListener != null) {
                actionListener.onDeleteRequested(player);
            }
        }
    }
}
