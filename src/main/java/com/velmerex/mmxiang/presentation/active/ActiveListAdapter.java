/*
 * Binds each activity row: its name, its start and end dates joined into one range, a state label,
 * and its poster loaded with Glide. Tapping a row opens the details screen for that item's id. The
 * state label comes from a fixed mapping of state codes, with every unlisted code shown as open
 * for registration.
 */
package com.velmerex.mmxiang.presentation.active;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.ActiveListInfo;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.util.DateUtil;

import java.util.List;

/**
 * 活动列表的每一行：海报、名称、时间和状态；点击进入活动详情。
 */
public class ActiveListAdapter extends BaseRecyclerAdapter<ActiveListInfo.DataBean> {

    /**
     * Every row uses the item_active_list layout, and the list passed in becomes the adapter's
     * data.
     */
    public ActiveListAdapter(List<ActiveListInfo.DataBean> data) {
        super(R.layout.item_active_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ActiveListInfo.DataBean item) {
        helper.setText(R.id.tv_active_name, item.getName());
        // Both times are parsed and then formatted with DateUtil.dateFormat; the range is joined
        // with 至 ("to").
        String startTime = DateUtil.dateFormat.get().format(DateUtil.parseTime(item.getStart_time()));
        String endTime = DateUtil.dateFormat.get().format(DateUtil.parseTime(item.getEnd_time()));
        helper.setText(R.id.tv_active_time, startTime + "至" + endTime);
        helper.setText(R.id.tv_active_state, stateText(item.getState()));

        // The divider colour fills the image until the poster loads, and centerCrop makes the
        // poster fill the view.
        Glide.with(context).load(item.getSupporting_picture_url()).centerCrop()
                .placeholder(R.color.divider_line_color1)
                .into((ImageView) helper.getView(R.id.iv_active_picture));

        // The listener is reset on every bind, so a recycled row opens the item it currently
        // shows, captured as the final item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.startActiveDetails(context, item.getId());
            }
        });
    }

    /**
     * 2 未开始，3 投票中，4 已结束，5 名额已满，其余为报名中
     */
    private static String stateText(int state) {
        switch (state) {
            case 2:
                return "未开始";
            case 3:
                return "投票中";
            case 4:
                return "活动已结束";
            case 5:
                return "名额已满";
            default:
                return "报名中";
        }
    }
}
