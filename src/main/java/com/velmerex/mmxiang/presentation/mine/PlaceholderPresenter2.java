package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.app.RxPresenter;

/**
 * Empty presenter; all behaviour comes from RxPresenter.
 */
public class PlaceholderPresenter2 extends RxPresenter<PlaceholderContract2.View2> implements PlaceholderContract2.Presenter {}
