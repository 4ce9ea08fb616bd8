/*
 * Turns taps on the child views of a feed row into navigation or a like. It reads the DynamicItem
 * at the tapped position and switches on the view id. Picture taps fall back to the detail screen
 * when the item has too few resources. Like taps go to a listener set from outside, because this
 * class only builds the request body.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.content.Context;
import android.view.View;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.ResourcesBean;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.domain.UserManager;

import java.util.ArrayList;

/**
 * Listener for feed rows that sends taps on item child views to detail, profile, picture or like
 * actions.
 */
public class DynamicItemChildClickListener extends com.chad.library.adapter.base.listener.OnItemChildClickListener {
    private Context context;
    /**
     * Optional; while it is null, like taps are ignored.
     */
    private OnLikeListener likeListener;

    public DynamicItemChildClickListener(Context context) {
        this.context = context;
    }

    private void openDetail(DynamicItem item) {
        NavigationHelper.startDynamicDetails(context, item);
    }

    public void setLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // The adapter must hold DynamicItem rows, or this cast fails.
        DynamicItem item = (DynamicItem) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_avatar:
                // An avatar tap opens the poster's profile by user id for every role except 3,
                // which gets no profile screen.
                if (item.role != 3) {
                    NavigationHelper.startMyShow(context, item.userId);
                }
                break;
            case R.id.ll_share_content:
                // shareType picks which shared content opens; any value other than 1, 2 or 3 does
                // nothing.
                switch (item.shareType) {
                    case 1:
                        NavigationHelper.startNewsDetails(context, item.newsId, item.newsCode, item.newsTitle, item.newsShareImageUrl, "");

                        break;
                    case 2:
                        NavigationHelper.startActivePlayer(context, item.competitorUserId, item.competitorActivityId);
                        break;
                    case 3:
                        NavigationHelper.startPromotionDiploma(context, item.competitorActivityId, item.competitorUserId);
                        break;
                }
                break;
            case R.id.iv_picture1:
                // The first picture needs at least one resource. With none, the tap does nothing,
                // unlike the second and third slots, which fall back to the detail screen.
                if (item.resources != null && item.resources.size() > 0) {
                    // The cast expects resources to be an ArrayList at runtime. The viewer gets
                    // the whole list plus the tapped entry, here index 0.
                    NavigationHelper.startPictureActivity(context, (ArrayList<ResourcesBean>) item.resources, item.resources.get(0));
                }

                break;
            case R.id.iv_picture3:
                // Index 2 needs a size of 3 or more; for example, with two resources a tap on the
                // third slot opens the detail screen instead.
                if (item.resources != null && item.resources.size() > 2) {
                    NavigationHelper.startPictureActivity(context, (ArrayList<ResourcesBean>) item.resources, item.resources.get(2));
                } else {
                    openDetail(item);
                }
                break;
            case R.id.iv_picture2:
                if (item.resources != null && item.resources.size() > 1) {
                    NavigationHelper.startPictureActivity(context, (ArrayList<ResourcesBean>) item.resources, item.resources.get(1));
                } else {
                    openDetail(item);
                }
                break;
            case R.id.tv_time:
            case R.id.tv_description:
            case R.id.tv_comment_amount:
            case R.id.iv_comment:
            case R.id.tv_video_title:
                openDetail(item);
                break;
            case R.id.tv_like_amount:
            case R.id.iv_like:
                if (likeListener != null) {
                    // The like body pairs the current user's id with this row's dynamic id.
                    likeListener.onLike(new LikeBody(UserManager.getInstance().getUserId(), item.dynamicId));
                }
                break;
        }
    }

    public interface OnLikeListener {
        void onLike(LikeBody likeBody);
    }
}
