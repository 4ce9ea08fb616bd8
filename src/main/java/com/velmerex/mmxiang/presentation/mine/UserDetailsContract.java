/*
 * Pairs the presenter behind another user's profile page with its view. The presenter loads the
 * profile and a paged post list, likes posts, follows or unfollows, and uploads a background
 * image. The view receives the profile, the list adapter, loading and paging states, errors, and
 * the outcome of the background upload.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.presentation.dynamic.DynamicListAdapter;

import java.io.File;

public interface UserDetailsContract {

    interface Presenter extends MvpPresenter<View2> {
        void loadUserDetails(long userId);

        /**
         * Subscribes to post-refresh events; a userId of 0 makes the list target 0.
         */
        void subscribeToRefresh(long userId);


        void loadDynamics(boolean pullToRefresh);

        void loadMore();

        void likeDynamic(LikeBody body);


        void uploadBackground(File file);

        void followUser(long followUserId);

        void unfollowUser(long unFollowUserId);
    }

    interface View2 extends BaseView {
        void showUserDetails(UserDetailsInfo data);

        void setAdapter(DynamicListAdapter adapter);

        /**
         * The presenter passes false here for the profile load, and the refresh flag for list
         * loads.
         */
        void showLoading(boolean refreshing);

        /**
         * refresh tells the view whether the failure came from a page-1 reload or from loading a
         * further page.
         */
        void showError(String error,boolean refresh);

        void finishRefresh(boolean refresh);

        void showNoMoreData();

        void showLoadMoreComplete();

        void showLoadingMore();

        void onTokenExpired();

        void onUpdateSuccess();

        void hideLoading();
        void onUploadFailed();

    }
}
