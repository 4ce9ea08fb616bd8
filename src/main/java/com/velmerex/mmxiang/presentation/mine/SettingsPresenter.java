/*
 * Binds the settings view to RxPresenter with no behavior of its own.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.app.RxPresenter;

public class SettingsPresenter extends RxPresenter<SettingsContract.View2> implements SettingsContract.Presenter {}
