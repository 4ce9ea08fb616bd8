/*
 * Lists membership plans with their price and duration and marks one plan as selected by id.
 * Tapping a row records its id and rebinds the list, so selection is re-derived from the new id.
 * It then reports that id to the listener, if one is set.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.view.View;
import android.widget.LinearLayout;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.MemberShipResult;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class MemberShipAdapter extends BaseRecyclerAdapter<MemberShipResult> {

    public interface OnMemberSelectListener {
        void onMemberSelected(long id);
    }

    /**
     * Starts at 0, so no row shows as selected before a tap unless a plan's id is 0.
     */
    private long selectedId;
    private OnMemberSelectListener listener;

    public void setListener(OnMemberSelectListener listener) {
        this.listener = listener;
    }

    public MemberShipAdapter(List<MemberShipResult> data) {
        super(R.layout.item_member_ship, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MemberShipResult item) {
        // The price is divided by 100 and shown with two decimals. For example, 1990 becomes
        // ￥19.90.
        holder.setText(R.id.tv_member_fee, "￥" + new DecimalFormat("0.00").format(item.getPrice() / 100f));
        holder.setText(R.id.tv_member_month, item.getRune_scape() + "天");
        // Selection is set in both branches on every bind because row views are recycled.
        if (selectedId == item.getId()) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayout) v).setSelected(true);
                selectedId = item.getId();
                // Rebinding runs convert again, which applies the new selectedId to every visible
                // row.
                refresh();
                if (listener != null) {
                    listener.onMemberSelected(selectedId);
                }
            }
        });
    }
}
