/*
 * Declares the personal details view and presenter pair: the presenter uploads an avatar file and
 * loads user details, and the view shows them.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;

import java.io.File;

public interface PersonalDetailsContract {
    interface Presenter extends MvpPresenter<View2> {
        void uploadAvatar(File imageFile);

        void loadUserDetails();
    }

    interface View2 extends BaseView {

        void showUserDetails(UserDetailsInfo userDetailsInfo);

        void showAvatar(String avatarUrl);

        void showLoading();

        void hideLoading();

        void showLoginExpired();
    }
}
