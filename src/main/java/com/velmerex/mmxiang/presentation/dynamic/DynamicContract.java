/*
 * Declares the MVP contract for the feed of dynamics. The presenter loads a user list and pages of
 * dynamics, listens for refresh events, likes posts and follows users. The view receives the list
 * adapter, the user list, paging states, the outcome of a follow and login expiry, and loading
 * callbacks take a flag that separates a refresh from a next page.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;
import com.velmerex.mmxiang.data.body.LikeBody;

import java.util.List;

public interface DynamicContract {

    interface DynamicView extends BaseView {


        /**
         * 点赞结果
         */
        void showLoadError(String message, boolean refresh);

        void showLoadMoreEnd();

        void showLoading(boolean refreshing);

        void onLoadFinished(boolean refresh);

        void onFollowSuccess();

        void onFollowError();

        void hideLoading();

        void showLoadMoreIdle();

        void setAdapter(DynamicListAdapter adapter);

        /**
         * The server answered -100: the account is logged in on another device.
         */
        void showLoginExpired();

        void showUserList(List<UserDetailsInfo> userList);
    }

    interface DynamicPresenter extends MvpPresenter<DynamicView> {

        void loadUserList();

        void loadDynamics(boolean isFirstPage);

        /**
         * 下拉刷新数据
         */
        void subscribeRefreshEvents();

        /**
         * 加载更多圈子中的数据
         */
        void loadMore();

        /**
         * 点赞
         */
        void likeDynamic(LikeBody likeBody);

        void followUser(long userId);

    }
}
