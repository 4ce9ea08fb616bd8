/*
 * Generic presenter base that stores the attached view and picks a Context for it: the view itself
 * if it is a Context, else a Fragment's host activity, else the Application.
 */
package com.velmerex.mmxiang.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velmerex.mmxiang.AppContext;

/**
 * Holds the attached view; {@link #getView()} is null once the view is detached.
 */
public class BasePresenter<V extends BaseView> implements MvpPresenter<V> {

    private V view;

    /** 视图所在的Context（Activity，否则为Application） */
    protected Context mContext;

    @Override public void attachView(V view) {
        this.view = view;
        if (view instanceof Context) {
            mContext = (Context) view;
        } else if (view instanceof Fragment && ((Fragment) view).getActivity() != null) {
            mContext = ((Fragment) view).getActivity();
        } else {
            mContext = AppContext.getInstance();
        }
    }

    @Override public void detachView() {
        // mContext is left as it was, so after detaching it still points to the last chosen
        // Context.
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }
}
