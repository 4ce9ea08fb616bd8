/*
 * Binds news comments to list rows. Each row shows the author's nickname, avatar, formatted time
 * and text, a badge for role 2, an optional quoted referenced comment, and a pop-up action menu.
 * Menu actions are wrapped in CommentClickHandler objects, which pass the clicked view and its
 * comment to the OnCommentClickListener given through setOnItemClickListener. All rows share the
 * currentMenu field, so opening one row's menu resets the menu opened before it. Tapping the
 * avatar opens the author's page through NavigationHelper.
 */
package com.velmerex.mmxiang.presentation.home.news;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.ui.widget.ScaleFloatMenu;
import com.velmerex.mmxiang.util.DateUtil;

import java.util.List;

public class NewsCommentAdapter extends BaseRecyclerAdapter<NewsCommentList.DataBean> {

    /**
     * Read when a menu item is clicked, not when the handler is made. A listener set after rows
     * are bound still gets clicks, and while it is null, clicks are ignored.
     */
    private OnCommentClickListener itemClickListener;
    /**
     * Read once when the adapter is constructed. Each comment's user_id is compared with it to
     * choose copy and delete, or reply, copy and report.
     */
    private long currentUserId = UserManager.getInstance().getUserId();
    /**
     * The menu whose toggle listener ran last, shared by all rows; null until the first toggle.
     */
    private ScaleFloatMenu currentMenu;

    public NewsCommentAdapter(List<NewsCommentList.DataBean> data) {
        super(R.layout.item_news_comment_list, data);
    }

    public void setOnItemClickListener(OnCommentClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final NewsCommentList.DataBean comment) {
        if (holder == null || comment == null) {
            return;
        }
        holder.setText(R.id.tv_news_comment_name, comment.getUser().getNick_name());
        holder.setText(R.id.tv_news_comment_list_content, comment.getContent());
        long createdAt = DateUtil.parseTime(comment.getCreated_at());
        holder.setText(R.id.tv_news_comment_time, DateUtil.dateTimeFormat.get().format(createdAt));
        // The default head icon shows until the avatar loads, and the image is drawn through
        // CircleTransformation.
        Glide.with(context).load(comment.getUser().getProfile().getAvatar()).centerCrop().placeholder(R.drawable.export_head_icon_default)
                .transform(new CircleTransformation(context))
                .into((ImageView) holder.getView(R.id.iv_news_man_portrait));
        // Visibility is set in both branches because rows are recycled: a row reused from a role-2
        // comment would otherwise keep its badge.
        if (comment.getUser().getRole() == 2) {
            holder.setViewVisibility(R.id.iv_vip, View.VISIBLE);
        } else {
            holder.setViewVisibility(R.id.iv_vip, View.GONE);
        }
        if (comment.getRefer_id() == 0) {
            //没有refer，隐藏评论中评论
            holder.setViewVisibility(R.id.rl_news_comment_reply, View.GONE);
        } else {
            holder.getView(R.id.rl_news_comment_reply).setVisibility(View.VISIBLE);
            if (comment.getRefer() != null) {
                //有refer，显示评论中评论
                holder.setText(R.id.tv_news_refer_comment_name, comment.getRefer().getUser().getNick_name() + ":");
                holder.setText(R.id.tv_news_refer_comment_content, comment.getRefer().getContent());
            } else if (comment.getRefer() == null) {
                holder.setText(R.id.tv_news_refer_comment_name, "该评论已被删除");
                holder.setText(R.id.tv_news_refer_comment_content, "");
            }
        }
        final ScaleFloatMenu floatMenu = holder.getView(R.id.iv_news_comment_select);
        // A recycled row may still have its menu open, with an earlier item's actions, so it is
        // closed and emptied here.
        floatMenu.reset();
        // The expanded flag is not checked, so the item check and the currentMenu swap run on
        // every toggle.
        floatMenu.setToggleListener(new ScaleFloatMenu.OnMenuToggleListener() {
            @Override
            public void onToggle(View cover, boolean expanded) {
                // A new handler is made on each toggle, but only the one passed when the items are
                // first added is attached to them.
                CommentClickHandler commentClickHandler = new CommentClickHandler(comment);
                // Menu items are added only while the menu holds its single trigger child, so
                // opening the menu again never duplicates items. Each bind empties the menu, so the
                // items belong to the comment bound to the row.
                if (currentUserId == comment.getUser_id()) {
                    // 当前用户的评论，不可举报不可回复
                    if (floatMenu.getChildCount() == 1) {
                        floatMenu.addItem(R.drawable.export_news_icon_comment_copy, R.id.news_comment_copy, commentClickHandler)
                                .addItem(R.drawable.export_news_icon_comment_delete, R.id.news_comment_delete, commentClickHandler);
                    }
                } else {
                    // 其他用户的评论，不可删除
                    if (floatMenu.getChildCount() == 1) {
                        floatMenu.addItem(R.drawable.export_news_icon_comment_reply, R.id.news_comment_reply, commentClickHandler)
                                .addItem(R.drawable.export_news_icon_comment_copy, R.id.news_comment_copy, commentClickHandler)
                                .addItem(R.drawable.export_news_icon_comment_report, R.id.news_comment_report, commentClickHandler);
                    }

                }
                // Closes and empties another row's previously opened menu; toggling the same menu
                // again leaves it alone.
                if (currentMenu != null && currentMenu != floatMenu) {
                    currentMenu.reset();
                }
                currentMenu = floatMenu;
            }
        });

        // Set again on every bind, so a recycled avatar opens the page of the comment now bound to
        // the row.
        holder.getView(R.id.iv_news_man_portrait).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.startMyShow(context, comment.getUser_id());
            }
        });
    }

    public interface OnCommentClickListener {
        void onCommentClick(View view, NewsCommentList.DataBean comment);
    }

    private class CommentClickHandler implements View.OnClickListener {

        private NewsCommentList.DataBean comment;

        public CommentClickHandler(NewsCommentList.DataBean comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onCommentClick(v, comment);
            }
        }
    }
}
