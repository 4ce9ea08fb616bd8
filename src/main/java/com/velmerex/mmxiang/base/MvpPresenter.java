package com.velmerex.mmxiang.base;

/**
 * Common presenter of every MVP contract: the base activity/fragment attaches its view on
 * creation and detaches it when destroyed.
 */
public interface MvpPresenter<V extends BaseView> {

    /**
     * May be called again later with a new view.
     */
    void attachView(V view);

    /**
     * Called from onDestroy or onDestroyView. The view must not be used after this.
     */
    void detachView();
}
