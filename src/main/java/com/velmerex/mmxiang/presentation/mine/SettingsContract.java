/*
 * Declares presenter and view types for settings that add no methods to the MVP base interfaces.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface SettingsContract {

    interface Presenter extends MvpPresenter<View2> {}

    interface View2 extends BaseView {}
}
