/*
 * Lists competition areas by name. In single-select mode it highlights the row whose id equals
 * selectedId. A tap makes that row the selection, rebinds every row and reports the area's id and
 * name to the listener. When single-select is off, rows get no selection state and no click
 * handling.
 */
package com.velmerex.mmxiang.presentation.active;

import android.view.View;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.CompetitionAreaInfo;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;

import java.util.List;

public class CompetitionAreaAdapter extends BaseRecyclerAdapter<CompetitionAreaInfo> {

    private boolean singleSelect;
    /**
     * Starts at 0, so no row is highlighted unless an area has id 0.
     */
    private long selectedId;
    private OnAreaSelectedListener listener;

    /**
     * A selection made this way only redraws the rows; the listener is not called.
     */
    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    public CompetitionAreaAdapter(int layoutResId, List<CompetitionAreaInfo> data, boolean singleSelect) {
        super(layoutResId, data);
        this.singleSelect = singleSelect;
    }

    @Override
    protected void convert(BaseViewHolder holder, final CompetitionAreaInfo item) {
        holder.setText(R.id.tv_competition_area, item.getName());
        if (singleSelect) {
            if (selectedId == item.getId()) {
                holder.getView(R.id.tv_competition_area).setSelected(true);
            } else {
                holder.getView(R.id.tv_competition_area).setSelected(false);
            }
            // Each bind sets a new listener on the row's view, replacing the one from any earlier
            // bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedId = item.getId();
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onAreaSelected(item.getId(), item.getName());
                    }
                }
            });
        }
    }


    public interface OnAreaSelectedListener {
        void onAreaSelected(long id, String name);
    }
}
