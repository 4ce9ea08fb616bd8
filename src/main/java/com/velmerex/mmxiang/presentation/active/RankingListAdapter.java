/*
 * Binds one ranked competitor per row: rank number, name, gender icon, age from the ISO birth
 * date, vote count and a circular avatar. Unless the activity state is 4, the row also shows the
 * vote button and the rank shift. Clicks on the vote button and the avatar are registered on the
 * holder, and rankType is fixed when the adapter is built.
 */
package com.velmerex.mmxiang.presentation.active;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.RankResult;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.util.DateUtil;

import java.util.Date;
import java.util.List;

public class RankingListAdapter extends BaseRecyclerAdapter<RankResult.DataBean.CompetitorsBean>{
    /**
     * The activity state passed in by the presenter; a value of 4 hides voting and shift on every
     * row.
     */
    private int rankType = 0;

    public RankingListAdapter(List<RankResult.DataBean.CompetitorsBean> data, int rankType) {
        super(R.layout.item_ranking_list, data);
        this.rankType = rankType;
    }


    @Override
    protected void convert(BaseViewHolder helper, RankResult.DataBean.CompetitorsBean item) {
        helper.setText(R.id.iv_ranking_num, "" + item.getRank());
        helper.setText(R.id.tv_ranking_user_name, item.getEntry_form().getName());

        ImageView gender = (ImageView) helper.getView(R.id.iv_ranking_user_gender);
        // Gender 1 chooses the boy icon and 2 the girl icon; any other value leaves the image
        // unchanged.
        if (item.getEntry_form().getGender() == 1) {
            gender.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rank_icon_boy));
        } else if (item.getEntry_form().getGender() == 2) {
            gender.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rank_icon_girl));
        }

        String realAge = "";
        // A missing or unparsable birth date is caught here and leaves the age text empty rather
        // than failing the bind.
        try {
            Date date = DateUtil.isoFormat.get().parse(item.getEntry_form().getBirth_date());
            if (date != null) {
                // The age is printed with a unit suffix after the number; for example, age 23
                // prints as 23 followed by the suffix.
                realAge = DateUtil.getAge(date) + "岁";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        helper.setText(R.id.tv_ranking_user_age, realAge);

        helper.setText(R.id.tv_ranking_user_poll, item.getVote_count() + "票");

        Glide.with(context)
                .load(item.getPicture().getPicture_url())
                .centerCrop()
                .transform(new CircleTransformation(context))
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .into((ImageView) helper.getView(R.id.iv_ranking_list_head));

        if (rankType == 4) {
            helper.setViewVisibility(R.id.tv_ranking_vote, View.GONE);
            helper.setViewVisibility(R.id.tv_ranking_shift_num, View.GONE);
        } else {
            helper.addOnClickListener(R.id.tv_ranking_vote);
            // The shift is shown as a magnitude, with the background giving the direction. For
            // example, 3 shows 3 on the up background, -3 shows 3 on the down background, and 0
            // counts as up.
            if (item.getShift() >= 0) {
                helper.setText(R.id.tv_ranking_shift_num, "" + item.getShift());
                helper.getView(R.id.tv_ranking_shift_num).setBackground(ContextCompat.getDrawable(context, R.drawable.rank_bg_up));
            } else {
                helper.setText(R.id.tv_ranking_shift_num, "" + (-item.getShift()));
                helper.getView(R.id.tv_ranking_shift_num).setBackground(ContextCompat.getDrawable(context, R.drawable.rank_bg_down));
            }
        }

        // The avatar click is registered in every state, including state 4.
        helper.addOnClickListener(R.id.iv_ranking_list_head);
    }
}
