/*
 * Binds one search result per row: name, gender icon, age from the ISO birth date and a circular
 * avatar. Tapping the whole row opens that player's page for the activity given at construction.
 */
package com.velmerex.mmxiang.presentation.active;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.data.bean.SearchPlayerInfo;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.util.DateUtil;

import java.util.Date;
import java.util.List;

public class SearchPlayerAdapter extends BaseRecyclerAdapter<SearchPlayerInfo> {

    /**
     * The activity id passed along with the user id when a row is tapped.
     */
    private long activeId;


    public SearchPlayerAdapter(int layoutResId, List<SearchPlayerInfo> data, long activeId) {
        super(layoutResId, data);
        this.activeId = activeId;
    }


    @Override
    protected void convert(BaseViewHolder helper, final SearchPlayerInfo info) {
        helper.setText(R.id.tv_player_name, info.getEntry_form().getName());
        if (info.getEntry_form().getGender() == 1) {
            // Here the gender icon is set as the view background. 1 and 2 pick the boy and girl
            // icons, and other values change nothing.
            helper.getView(R.id.iv_player_gender).setBackground(ContextCompat.getDrawable(context, R.drawable.rank_icon_boy));
        } else if (info.getEntry_form().getGender() == 2) {
            helper.getView(R.id.iv_player_gender).setBackground(ContextCompat.getDrawable(context, R.drawable.rank_icon_girl));
        }

        String realAge = "";
        // Parsing failures are caught, so a bad or missing birth date leaves the age text empty.
        try {
            Date date = DateUtil.isoFormat.get().parse(info.getEntry_form().getBirth_date());
            if (date != null) {
                realAge = DateUtil.getAge(date) + "岁";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        helper.setText(R.id.tv_player_age, realAge);

        Glide.with(context)
                .load(info.getPicture().getPicture_url())
                .centerCrop()
                .transform(new CircleTransformation(context))
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .into((ImageView) helper.getView(R.id.iv_player_head));

        // A new listener is set on each bind and replaces the one from the row's previous item, so
        // a recycled row opens the player it now shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.startActivePlayer(context, info.getUser().getId(),activeId);
            }
        });
    }

}
