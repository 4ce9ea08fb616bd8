/*
 * Fragment base built on LazyLoadFragment: it supplies the layout through getLayoutId(), creates
 * and attaches a presenter lazily, and maps the lazy-load and invisibility hooks onto
 * loadOnVisible and onVisibilityChanged for subclasses. The presenter lives from the first
 * getPresenter() call, at the latest onViewCreated, until onDestroyView, which detaches it and
 * clears the field so a recreated view gets a fresh one.
 */
package com.velmerex.mmxiang.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.app.LazyLoadFragment;
import com.velmerex.mmxiang.util.ToastUtil;

/**
 * Base of the app's fragments: inflates {@link #getLayoutId()}, keeps the presenter from
 * {@link #createPresenter()} attached while the view exists, and reports
 * visibility through {@link #onVisibilityChanged(boolean)} and {@link #loadOnVisible(boolean)}.
 */
public abstract class BaseFragment extends LazyLoadFragment implements BaseView {

    private MvpPresenter presenter;

    /** 获取Fragment的LayoutId */
    public abstract int getLayoutId();

    @Override public int getLayoutResId() {
        return getLayoutId();
    }

    /** 创建Presenter，无Presenter时返回null */
    public MvpPresenter createPresenter() {
        return null;
    }

    /** The presenter is created on first use (a visibility call may come before the view). */
    public MvpPresenter getPresenter() {
        // A null result from createPresenter() is not cached, so each call retries creation; a
        // fragment without a presenter simply keeps getting null.
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachView(this);
            }
        }
        return presenter;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ensures the presenter is attached once the view exists, even if no visibility callback
        // has asked for it earlier.
        getPresenter();
    }

    @Override public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
            // Nulling the field makes the next getPresenter() build and attach a new presenter
            // instead of reusing a detached one.
            presenter = null;
        }
        super.onDestroyView();
    }

    @Override public void lazyLoad(boolean isFirstLoad) {
        super.lazyLoad(isFirstLoad);
        // Loading is triggered before onVisibilityChanged(true), so a subclass's data request
        // starts before its visibility handling runs.
        loadOnVisible(isFirstLoad);
        onVisibilityChanged(true);
    }

    @Override public void onInvisible() {
        super.onInvisible();
        onVisibilityChanged(false);
    }

    /** 可见状态改变（视图已创建后） */
    public void onVisibilityChanged(boolean visible) {
    }

    /** 可见时加载，isCreate为第一次可见 */
    public void loadOnVisible(boolean isCreate) {
    }

    @Override public void onResume() {
        super.onResume();
        // Only a fragment whose user-visible hint is set gets onResumeFragment, so hidden pages,
        // such as other pages of a pager, are skipped.
        if (getUserVisibleHint()) {
            onResumeFragment();
        }
    }

    /** 可见的Fragment恢复时调用 */
    public void onResumeFragment() {
    }

    public Context getHostContext() {
        return getActivity();
    }

    @Override public void showMessage(String message) {
        ToastUtil.showShort(message);
    }

    /** 账户已在另一个设备登录：提示后重新登录 */
    @Override public void showLoginExpired() {
        // The dialog needs the host activity; when the fragment is detached, nothing is shown.
        if (getActivity() != null) {
            Dialog dialog = NavigationHelper.createOtherDeviceLoginDialog(getActivity());
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
