/*
 * Pairs the main screen's presenter and view. selectTab drives the toolbar methods, checkMember
 * answers through handleMemberCheck, setFragments through setPagerAdapter and checkVersion through
 * showVersionUpdate, while downloadApk wraps its work in showLoading and hideLoading.
 */
package com.velmerex.mmxiang.presentation.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.VersionState;

public interface MainContract  {

    interface MainPresenter extends MvpPresenter<MainView> {
        void selectTab(int position);

        void checkMember(long userId);

        void setFragments(FragmentManager fragmentManager);

        void checkVersion(String versionName);

        void downloadApk(String url,boolean is_run);
    }

    interface MainView extends BaseView {
        void setPagerAdapter(PagerAdapter adapter);

        void showVersionUpdate(VersionState versionState);

        void setToolbarTitle(CharSequence title);

        void handleMemberCheck(boolean isMember);

        void hideToolbar();

        void hideToolbarOnVideo();

        void showReleaseAction();

        void hideReleaseAction();

        void hideToolbarOnMine();

        void showLoading();

        void hideLoading();
    }
}
