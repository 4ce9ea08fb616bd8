/*
 * Loads an activity's ranking one page at a time and keeps the combined result in two lists: the
 * first three competitors of page 1 and everyone else. The page counter is shared state.
 * loadRankList always requests the current page and advances it only when the response reports
 * more pages; refresh resets it to 1; loadMore requests again only while hasMore is set. The
 * adapter is built on the first successful load, and later loads change rankList and notify it.
 * Voting is a separate request whose state code goes straight to the view.
 */
package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.data.bean.RankResult;
import com.velmerex.mmxiang.data.bean.RankResult.DataBean.CompetitorsBean;
import com.velmerex.mmxiang.data.bean.VoteResult;
import com.velmerex.mmxiang.data.body.VoteBody;
import com.velmerex.mmxiang.app.RxPresenter;
import com.zchu.log.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.Subscriber;

public class RankPresenterImpl extends RxPresenter<RankContract.RankView> implements RankContract.RankPresenter {

    /**
     * Every competitor shown below the top three, across all loaded pages.
     */
    private List<CompetitorsBean> rankList = new ArrayList<>();
    /**
     * Up to three leaders taken from page 1; it is cleared and refilled only when page 1 is
     * loaded.
     */
    private List<CompetitorsBean> topThree = new ArrayList<>();

    /**
     * Null until the first successful load and reused after that, so the rankType given to its
     * constructor stays fixed.
     */
    private RankingListAdapter adapter;

    /**
     * The next page to request, counting from 1.
     */
    private int page = 1;
    private boolean hasMore;

    /**
     * Called with the page just loaded, before it is advanced. For example, page 2 of total_pages
     * 3 gives true, page 3 gives false, and missing page info means no more pages.
     */
    private boolean hasNextPage(PageInfoBean pageInfo) {
        return pageInfo != null && page < pageInfo.total_pages;
    }

    @Override
    public void loadRankList(long activeId, long areaId) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        // observeOn comes before doOnNext, so the list changes below run on the main thread, the
        // same thread the adapter reads them on.
        addSubscription(DataApi.getRankList(activeId, areaId, page)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new Action1<RankResult>() {
                    @Override
                    public void call(RankResult rankResult) {
                        List<RankResult.DataBean.CompetitorsBean> pageCompetitors = rankResult.getData().getCompetitors();
                        if (pageCompetitors != null) {
                            // on the first page the top three are kept apart from the rest of the list
                            if (page == 1) {
                                // Clearing here is what makes a refresh replace the list instead
                                // of adding to it.
                                rankList.clear();
                                topThree.clear();
                                // For example, a page 1 of 10 entries gives 3 leaders and 7 list
                                // rows; a page 1 of 2 entries makes both leaders and leaves the
                                // list empty.
                                if (pageCompetitors.size() >= 3) {
                                    topThree.add(pageCompetitors.get(0));
                                    topThree.add(pageCompetitors.get(1));
                                    topThree.add(pageCompetitors.get(2));
                                } else {
                                    topThree.addAll(pageCompetitors);
                                }

                            }
                            // removeAll matches by equals, so the leaders stay out of rankList. On
                            // later pages it drops only entries equal to one of them.
                            pageCompetitors.removeAll(topThree);
                            // An empty page 1 leaves both lists empty.
                            rankList.addAll(pageCompetitors);
                        }
                    }
                })
                .subscribe(new Subscriber<RankResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e);
                        if (isViewAttached()) {
                            // A failed load only hides the loading indicator. page is not
                            // advanced, so the next call requests the same page.
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(RankResult rankResult) {
                        showRankResult(rankResult);
                    }


                    void showRankResult(RankResult rankResult) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            int rankType = 0;
                            // Later pages pass 0 as rankType, and that 0 is what updateTopThree
                            // receives.
                            if (page == 1 && rankResult.getData().getActivity() != null) {
                                rankType = rankResult.getData().getActivity().getState();
                            }
                            if (adapter == null) {
                                // The adapter receives rankType only here, from page 1.
                                adapter = new RankingListAdapter(rankList, rankType);
                                getView().setupRankList(rankResult.getData().getActivity(), rankType, topThree, adapter);
                            } else {
                                getView().updateTopThree(rankType, topThree);
                                adapter.notifyDataSetChanged();
                            }
                            getView().showRankContent();
                            // page advances only here, after a successful response that reports
                            // more pages.
                            hasMore = hasNextPage(rankResult.getPage_info());
                            if (hasMore) {
                                page++;
                                getView().enableLoadMore();
                            } else {
                                getView().disableLoadMore();
                            }
                        }
                    }
                }));
    }

    @Override
    public void vote(VoteBody body) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        addSubscription(DataApi.vote(body)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<VoteResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e);
                        if (isViewAttached()){
                            getView().hideLoading();
                        }

                    }

                    @Override
                    public void onNext(VoteResult voteResult) {
                        handleVoteResult(voteResult);
                    }

                    private void handleVoteResult(VoteResult voteResult) {
                        if (isViewAttached()) {
                            getView().showVoteResult(voteResult.getState_code());
                        }
                    }
                }));
    }

    @Override
    public void loadMore(long activeId, long areaId) {
        // Does nothing until a load has set hasMore. The page requested is the one that load
        // advanced to.
        if (hasMore) {
            getView().showLoadingMore();
            loadRankList(activeId, areaId);
        }
    }

    @Override
    public void refresh(long activeId, long areaId) {
        // Resetting page to 1 makes the next response clear both lists and read the top three and
        // the activity state again.
        page = 1;
        loadRankList(activeId, areaId);
    }
}
