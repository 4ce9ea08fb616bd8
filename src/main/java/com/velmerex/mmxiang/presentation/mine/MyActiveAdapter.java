/*
 * Binds each of the user's activity entries to a row: the activity name, its supporting picture,
 * and one action button whose label and click behavior depend on the entry's state. States 1 and 6
 * open the activity application screen, passing the video's picture and video URLs when the
 * activity has a video. State 2 and state 5 hand the tap to the listener. States 3 and 4 open the
 * activity state screen.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.MyActiveInfo;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;

import java.util.List;

public class MyActiveAdapter extends BaseRecyclerAdapter<MyActiveInfo.DataBean> {

    /**
     * Receives button taps for entries in state 2 (onReviewClick) and state 5 (onAbandonClick).
     * Those taps do nothing while no listener is set.
     */
    public interface OnMyActiveActionListener {
        void onReviewClick();

        void onAbandonClick();
    }

    private OnMyActiveActionListener listener;
    public MyActiveAdapter(List<MyActiveInfo.DataBean> data) {
        super(R.layout.item_my_active_list, data);
    }

    public void setListener(OnMyActiveActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MyActiveInfo.DataBean item) {
        holder.setText(R.id.tv_my_active_title, item.getActivity().getName());

        // The divider color is used as both placeholder and error image, so a missing or failed
        // picture shows a plain color block.
        Glide.with(context)
                .load(item.getActivity().getSupporting_picture_url())
                .centerCrop()
                .placeholder(R.color.divider_line_color1)
                .error(R.color.divider_line_color1)
                .into(((ImageView) holder.getView(R.id.iv_my_active_icon)));

        // Each handled state sets both the label and a new click listener on this button,
        // replacing those from any earlier bind of the recycled row.
        Button bt = holder.getView(R.id.bt_my_active_content);
        switch (item.getState()) {
            case 1:
                bt.setText("完善资料");
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyActiveInfo.DataBean.ActivityBean.VideoBean video = item.getActivity().getVideo();
                        // An activity without a video gets empty strings for both URLs. The two
                        // false flags are passed unchanged in every call to startActiveApply.
                        if (video != null) {
                            NavigationHelper.startActiveApply(context, item.getActivity().getId(), video.getPicture_url(),
                                    video.getVideo_url(), false, false);
                        } else {
                            NavigationHelper.startActiveApply(context, item.getActivity().getId(), "",
                                    "", false, false);
                        }
                    }
                });
                break;
            case 2:
                bt.setText("资料审核中");
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReviewClick();
                        }
                    }
                });
                break;
            case 3:
            // States 3 and 4 share one label and one action.
            case 4:
                bt.setText("查看");
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper.startActiveState(context, item.getActivity().getId());
                    }
                });
                break;
            case 5:
                bt.setText("已放弃比赛");
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAbandonClick();
                        }
                    }
                });
                break;
            case 6:
                bt.setText("更新资料");
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same navigation as state 1; only the button label differs.
                        MyActiveInfo.DataBean.ActivityBean.VideoBean video = item.getActivity().getVideo();
                        if (video != null) {
                            NavigationHelper.startActiveApply(context, item.getActivity().getId(), video.getPicture_url(),
                                    video.getVideo_url(), false, false);
                        } else {
                            NavigationHelper.startActiveApply(context, item.getActivity().getId(), "",
                                    "", false, false);
                        }
                    }
                });
                break;
        }
    }
}
