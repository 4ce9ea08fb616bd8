package com.velmerex.mmxiang.presentation.dynamic;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;
import com.velmerex.mmxiang.data.body.LikeBody;

import java.util.List;

/**
 * Contract between the feed list screen and its presenter.
 */
public interface DynamicContract {

    interface DynamicView extends BaseView {


        /**
         * 点赞结果
         */
        void showLikeResult(String message, boolean isSuccess);

        void showEmpty();

        void setLoadMoreEnabled(boolean isEnabled);

        void setRefreshEnabled(boolean isEnabled);

        void showLoadingMore();

        void hideLoadingMore();

        void finishRefresh();

        void showNetworkError();

        void showDynamicDetail(DynamicListAdapter dynamic);

        /**
         * Called once paging reaches the end, alongside setLoadMoreEnabled to stop further loads.
         */
        void showNoMoreData();

        void showUserList(List<UserDetailsInfo> userList);
    }

    interface DynamicPresenter extends BasePresenter2<DynamicView> {

        void loadUserList();

        /**
         * Loads one page of feed items; true starts from the first page.
         */
        void loadDynamics(boolean isFirstPage);

        /**
         * 下拉刷新数据
         */
        void refresh();

        /**
         * 加载更多圈子中的数据
         */
        void loadMore();

        /**
         * 点赞
         */
        void likeDynamic(LikeBody likeBody);

        void deleteDynamic(long dynamicId);

    }
}
