/*
 * Declares the profile screen contract. The presenter loads the user's profile and unread counts.
 * The view shows loading, the profile, separate system and comment unread counts, and the
 * login-required state.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.data.db.entity.UserProfile;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface MineContract {

    interface Presenter extends MvpPresenter<View2> {

        void loadUserInfo();

        void loadUnreadCount();
    }

    interface View2 extends BaseView {

        void showLoading();

        void showUserInfo(UserProfile userProfile);

        void showUnreadCount(int systemCount, int commentCount);

        void hideLoading();

        void showLoginRequired();
    }

}
