/*
 * Binds each user search result to a list row: the nickname, an avatar loaded with Glide and drawn
 * through CircleTransformation, and a click that opens that user's show screen by user id. The row
 * layout is chosen by whoever creates the adapter.
 */
package com.velmerex.mmxiang.presentation.video;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.SearchUserInfo;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.ui.help.CircleTransformation;

import java.util.List;

public class SearchUserAdapter extends BaseRecyclerAdapter<SearchUserInfo.DataBean> {

    public SearchUserAdapter(int layoutResId, List<SearchUserInfo.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final SearchUserInfo.DataBean item) {

        helper.setText(R.id.tv_user_name, item.getNick_name());
        // The avatar URL comes from the item's profile. The default head icon is used both while
        // loading and when loading fails.
        Glide.with(context)
                .load(item.getProfile().getAvatar())  /**头像Url地址*/
                .centerCrop()
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .transform(new CircleTransformation(context))
                .into((ImageView) helper.getView(R.id.iv_user_avator));   /**头像图片View*/

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.startMyShow(context, item.getProfile().getUser_id());
            }
        });
        
    }

}
