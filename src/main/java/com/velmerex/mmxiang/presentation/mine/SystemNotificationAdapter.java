/*
 * Binds system notification items to list rows, showing each item's content and its created_at
 * time formatted to the minute. A click on a row picks a destination from the item's resource_type
 * string and opens it through NavigationHelper.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.view.View;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.SystemNotifictionInfo;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.util.DateUtil;

import java.util.List;

public class SystemNotificationAdapter extends BaseRecyclerAdapter<SystemNotifictionInfo.DataBean> {
    public SystemNotificationAdapter(int layoutResId, List<SystemNotifictionInfo.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * A new click listener is set on every bind, so a recycled row always acts on the item it
     * currently shows.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, final SystemNotifictionInfo.DataBean item) {

        viewHolder.setText(R.id.tv_system_ntf_content, item.getContent());
        // created_at is parsed to a long by DateUtil.parseTime, then formatted with the formatter
        // that minuteFormat.get() returns.
        long msgTime = DateUtil.parseTime(item.getCreated_at());
        viewHolder.setText(R.id.tv_system_ntf_time, DateUtil.minuteFormat.get().format(msgTime));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A switch on a String throws NullPointerException for a null resource_type. Types
                // not listed here, and the listed cases with empty bodies, do nothing on click.
                switch (item.getResource_type()) {
                    case "activityStart":
                        // The ranking list opens for the item's resource_id.
                        NavigationHelper.startRankingList(context, item.getResource_id(), "");
                        break;
                    case "videoAuditPass":
                        NavigationHelper.startVideoDetails(context, item.getResource_id());
                        break;
                    // This case and the four report cases below take no action on click.
                    case "videoAuditFailed":
                        break;
                    case "openMembership":
                        NavigationHelper.startMemberCenter(context);
                        break;
                    case "membershipRenewal":
                        NavigationHelper.startMemberCenter(context);
                        break;
                    case "membershipDelay":
                        // Both the delay and the expired membership types open the payment screen
                        // with the same fixed argument, 2.
                        NavigationHelper.startPayActivity(context, 2);
                        break;
                    case "membershipExpired":
                        NavigationHelper.startPayActivity(context, 2);
                        break;
                    case "competitorInfoAuditPass":
                        NavigationHelper.startMyActive(context);
                        break;
                    case "competitorInfoAuditFailed":
                        NavigationHelper.startMyActive(context);
                        break;
                    case "activityRankShift":
                        // This is the only case that passes target_id, first, followed by
                        // resource_id.
                        NavigationHelper.startActivePlayer(context, item.getTarget_id(), item.getResource_id());
                        break;
                    case "activityEnded":
                        NavigationHelper.startMyActive(context);
                        break;
                    case "promotedSucceed":
                        NavigationHelper.startActiveState(context, item.getResource_id());
                        break;
                    case "attendForFree":
                        // The apply screen opens with resource_id and both boolean flags set to
                        // false.
                        NavigationHelper.startActiveApply(context, item.getResource_id(), "", "", false, false);
                        break;
                    case "commentReported":
                        break;
                    case "commentReportAccepted":
                        break;
                    case "timelineReported":
                        break;
                    case "timelineReportAccepted":
                        break;
                }
            }
        });
    }
}
