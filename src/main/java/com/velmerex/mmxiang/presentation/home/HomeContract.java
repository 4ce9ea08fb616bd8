/*
 * Declares the view and presenter roles for the home screen. The presenter fetches data and pushes
 * ready adapters or banner lists into the view, and the view routes clicks back to the presenter.
 */
package com.velmerex.mmxiang.presentation.home;

import android.content.Context;
import android.view.View;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.BannerInfo;
import com.velmerex.mmxiang.data.bean.NewsCommentNum;
import com.velmerex.mmxiang.presentation.home.news.NewsListAdapter;

import java.util.List;

/**
 * 接口
 */

public interface HomeContract {

    /**
     * getContext lets the presenter start other screens without holding an Activity itself.
     */
    interface HomeView extends BaseView {
        void showNewsSummary(NewsCommentNum summary);

        void showMengStarList(MengStarAdapter adapter);

        void showNewsList(NewsListAdapter adapter);

        void showBanners(List<BannerInfo> result);

        Context getContext();

        void showEmptyState();
    }


    /**
     * Each load method starts its own request and reports back through the matching show method on
     * HomeView.
     */
    interface HomePresenter extends MvpPresenter<HomeView> {
        void onClick(View v);

        void onNewsClick(String newsCode);

        void loadMengStars();

        void loadBanners();

        void loadNews();
    }

}
