package com.velmerex.mmxiang.presentation.mine;

import android.text.Editable;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;

/**
 * Contract for editing the current user's name, introduction and tags.
 */
public interface EditProfileContract {

    interface Presenter extends BasePresenter2<View2> {
        void load();
        void save();
    }

    interface View2 extends BaseView {
        void hideLoading();
        void onTokenExpired();

        /**
         * Lets the presenter set a text length limit on the view.
         */
        void setTextLimit(int textCount);
        /**
         * The presenter reads the live Editable fields when saving.
         */
        Editable getNameInput();
        Editable getIntroInput();
        Editable getTagInput();
        void showProgress();
        void hideProgress();
    }
}
