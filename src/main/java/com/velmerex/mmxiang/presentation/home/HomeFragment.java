/*
 * Home screen fragment with a horizontal strip of stars, a vertical news list and a banner
 * carousel. Once its views exist, it asks HomeFragmentPresenter to load all three. The presenter
 * answers through the HomeView methods, which attach adapters or fill the carousel. Clicks on the
 * two "more" links are forwarded to the presenter. Banner clicks open a screen chosen by the
 * banner's resource type, either directly or by also asking the presenter for a news summary.
 */
package com.velmerex.mmxiang.presentation.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.bean.BannerInfo;
import com.velmerex.mmxiang.data.bean.NewsCommentNum;
import com.velmerex.mmxiang.presentation.home.news.NewsListAdapter;
import com.velmerex.mmxiang.ui.widget.CarouselView;

import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeContract.HomeView {

    private RecyclerView mengStarRecyclerView, newsRecyclerView;
    private TextView moreNewsView, allMengStarView;
    private CarouselView carouselView;
    private String source;

    /**
     * Looks up every view once and registers this fragment as click listener for the two "more"
     * links. It must run before any show method touches these fields.
     */
    private void bindViews(View view) {
        mengStarRecyclerView = (RecyclerView) view.findViewById(R.id.rv_meng_star);
        newsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_news_list);
        moreNewsView = (TextView) view.findViewById(R.id.tv_news_more);
        allMengStarView = (TextView) view.findViewById(R.id.tv_all_meng_star);
        carouselView = (CarouselView) view.findViewById(R.id.carouselView);
        moreNewsView.setOnClickListener(this);
        allMengStarView.setOnClickListener(this);
    }


    /**
     * Hands the base class the same presenter that createPresenter builds, so getPresenter can be
     * cast to HomePresenter.
     */
    public MvpPresenter createBasePresenter() {
        return createPresenter();
    }

    public HomeContract.HomePresenter createPresenter() {
        return new HomeFragmentPresenter();
    }

    /**
     * Returns the host context from the base class, so the presenter gets the same context the
     * views use.
     */
    @Override
    public Context getContext() {
        return getHostContext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the three loads start, because their results arrive through the
        // show methods, which use these fields.
        bindViews(view);
        ((HomeContract.HomePresenter) getPresenter()).loadMengStars();
        ((HomeContract.HomePresenter) getPresenter()).loadBanners();
        ((HomeContract.HomePresenter) getPresenter()).loadNews();
    }

    @Override
    public void showNewsSummary(NewsCommentNum summary) {
        // The summary is only logged. Nothing on screen changes.
        Log.e("summary", summary.getSummary());
    }


    @Override
    public void showMengStarList(MengStarAdapter adapter) {
        // Each call replaces the layout manager and adapter. The presenter calls this only once
        // per adapter and later just refreshes it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext());
        mengStarRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mengStarRecyclerView.setHasFixedSize(true);
        mengStarRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showNewsList(NewsListAdapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext());
        newsRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsRecyclerView.setHasFixedSize(true);
        newsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showBanners(final List<BannerInfo> banners) {
        carouselView.setAdapter(new CarouselView.Adapter() {

            @Override
            public int getCount() {
                // An empty list still reports one page, so the carousel shows a single grey
                // placeholder. For example, 0 banners gives a count of 1, and 3 banners give 3.
                return banners.size() != 0 ? banners.size() : 1;
            }

            @Override
            public View getView(int position) {

                // info stays null only for that placeholder page, and both the image branch and
                // the click listener rely on that.
                final BannerInfo info = banners.size() != 0 ? banners.get(position) : null;
                View view = LayoutInflater.from(getHostContext()).inflate(R.layout.item_carousel, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image_carousel);
                if (banners.size() != 0) {
                    Glide.with(getHostContext()).load(info.getImage_url()).centerCrop().placeholder(R.color.divider_line_color1).into(imageView);
                } else {
                    imageView.setImageResource(R.color.divider_line_color1);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the placeholder page has no banner behind it
                        if (info == null) {
                            return;
                        }
                        // An unknown resource type falls to default and does nothing. "news" also
                        // asks the presenter to fetch the summary for that news code before
                        // opening the details screen.
                        switch (info.getResource_type()) {
                            //外链
                            case "url":
                                NavigationHelper.startBanner(getHostContext(), info.getResource_code(), info.getTitle());
                                break;
                            //活动
                            case "activities":
                                NavigationHelper.startActiveDetails(getHostContext(), info.getResource_id());
                                break;
                            //咨询
                            case "news":
                                ((HomeContract.HomePresenter) getPresenter()).onNewsClick(info.getResource_code());
                                NavigationHelper.startNewsDetails(getHostContext(), info.getResource_id(), info.getResource_code(),
                                        info.getTitle(), info.getImage_url(), source);
                                break;
                            //排行榜
                            case "activity_rank":
                                NavigationHelper.startRankingList(getHostContext(), info.getResource_id(),info.getTitle());
                                break;
                            default:
                                break;
                        }


                    }
                });
                return view;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_home;
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void onClick(View v) {
        ((HomeContract.HomePresenter) getPresenter()).onClick(v);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel's automatic paging while the fragment is not in the foreground.
        carouselView.stop();
    }
}
