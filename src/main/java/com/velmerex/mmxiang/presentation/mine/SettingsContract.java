package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;

public interface SettingsContract {

    /**
     * Empty contract; the presenter and view add nothing to the base types.
     */
    interface Presenter extends BasePresenter2<View2> {}

    interface View2 extends BaseView {}
}
