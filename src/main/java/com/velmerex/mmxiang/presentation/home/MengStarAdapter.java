/*
 * Binds each star's name, introduction, gender icon and avatar into a row of the grid or strip.
 * Tapping a row opens that user's page when someone is logged in. Otherwise it shows a login
 * dialog that is built once and reused.
 */
package com.velmerex.mmxiang.presentation.home;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.MengStarInfo;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;

import java.util.List;

public class MengStarAdapter extends BaseRecyclerAdapter<MengStarInfo.DataBean> {
    private Dialog dialog;

    public MengStarAdapter(int layoutId, List<MengStarInfo.DataBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MengStarInfo.DataBean item) {
        helper.setText(R.id.tv_meng_star_name, item.getNick_name());
        helper.setText(R.id.tv_meng_star_decription, item.getIntroduction());
        // Gender 1 gets the boy icon and 2 the girl icon. Any other value leaves the icon's
        // background as it already was.
        if (item.getGender() == 1) {
            helper.getView(R.id.iv_meng_star_gender).setBackground(ContextCompat.getDrawable(context, R.drawable.export_home_child_icon_boy));
        } else if (item.getGender() == 2) {
            helper.getView(R.id.iv_meng_star_gender).setBackground(ContextCompat.getDrawable(context, R.drawable.export_home_child_icon_girl));
        }
        // The divider colour stands in both while the avatar loads and if loading fails.
        Glide.with(context).load(item.getAvatar()).centerCrop().placeholder(R.color.divider_line_color1).error(R.color.divider_line_color1).into((ImageView) helper.getView(R.id.iv_meng_star_photo));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is checked at tap time, not when the row is bound, so logging in
                // takes effect without rebinding.
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startMyShow(context, item.getUser_id());
                } else {
                    showLoginDialog();
                }
            }
        });
    }

    public void showLoginDialog() {
        // The dialog is created on the first call only, and it cannot be dismissed with the back
        // button.
        if (dialog == null) {
            dialog = NavigationHelper.createTouristLoginDialog(context);
            dialog.setCancelable(false);
        }

        dialog.show();
    }
}
