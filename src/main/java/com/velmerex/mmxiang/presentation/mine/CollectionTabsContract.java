/*
 * Declares an empty view and presenter pair for collection tabs that adds nothing to BaseView and
 * MvpPresenter.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface CollectionTabsContract {
    interface View2 extends BaseView {

    }

    interface Presenter extends MvpPresenter<View2> {

    }
}
