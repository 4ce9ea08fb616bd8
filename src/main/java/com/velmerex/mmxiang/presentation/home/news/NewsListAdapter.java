/*
 * Fills one row per news item with the summary, a view count and a centre-cropped image loaded by
 * Glide over a placeholder colour. Tapping a row opens the news detail screen with the item's id,
 * code, title, share image and summary.
 */
package com.velmerex.mmxiang.presentation.home.news;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.NewsListInfoResult;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;

import java.util.List;

public class NewsListAdapter extends BaseRecyclerAdapter<NewsListInfoResult.DataBean> {

    public NewsListAdapter(int layoutId, List<NewsListInfoResult.DataBean> newsList) {
        super(layoutId, newsList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsListInfoResult.DataBean item) {
        helper.setText(R.id.tv_news_list_content, item.getSummary());
        // The count is joined to a fixed suffix, so 12 views show as 12阅读.
        helper.setText(R.id.tv_news_list_read_num, item.getViews() + "阅读");

        Glide.with(mContext).load(item.getImage_url()).centerCrop()
                .placeholder(R.color.divider_line_color1)
                .into((ImageView) helper.getView(R.id.iv_item_news_list));

        // The listener is set again on every bind, so a recycled row opens the item it now shows
        // and not the one it showed before.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.startNewsDetails(mContext,
                        item.getId(),
                        item.getCode(),
                        item.getTitle(),
                        item.getShare_image_url(),
                        item.getSummary());
            }
        });
    }
}
