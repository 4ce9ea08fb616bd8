/*
 * Declares the ranking screen's contract. The presenter loads paged competitor lists for an
 * activity and area, votes, refreshes and loads more. The view shows the top three apart from a
 * list adapter, switches load-more on or off, and reports vote state codes.
 */
package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.ActiveDetailsInfo;
import com.velmerex.mmxiang.data.bean.RankResult.DataBean.CompetitorsBean;
import com.velmerex.mmxiang.data.body.VoteBody;

import java.util.List;

public interface RankContract {

    interface RankView extends BaseView {

        void showVoteResult(int stateCode);

        /**
         * The presenter fills topThree and the adapter's list. status is the activity state read
         * on page 1, or 0 when there is no activity.
         */
        void setupRankList(ActiveDetailsInfo activeInfo, int status, List<CompetitorsBean> topThree, RankingListAdapter adapter);

        void showRankContent();

        void updateTopThree(int rankType, List<CompetitorsBean> topThree);

        void showLoading();

        void hideLoading();

        void enableLoadMore();

        void disableLoadMore();

        void showLoadingMore();
    }

    interface RankPresenter extends MvpPresenter<RankView> {

        /**
         * areaId is forwarded to the rank query as a filter, together with the current page.
         */
        void loadRankList(long activeId, long areaId);

        void vote(VoteBody body);

        void loadMore(long activeId, long areaId);

        void refresh(long activeId, long areaId);
    }
}
