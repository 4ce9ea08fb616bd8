package com.velmerex.mmxiang.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载Fragment
 */
public abstract class LazyLoadFragment extends BaseFragment {

	/** 是否第一次加载 */
	protected boolean firstLoad = true;

	/** 是否视图已经初始化 */
	protected boolean isViewCreated = false;

	@Override public void onResume() {
		super.onResume();
	}

	public void onInvisible() {
		/* nothing to do */
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(getLayoutResId(), container, false);
	}

	/** 获取Fragment的LayoutId */
	public abstract int getLayoutResId();

	/**
	 * Marks the view as ready; if the fragment is already visible at this point it loads at once
	 * as a first load.
	 */
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isViewCreated = true;
		if (getUserVisibleHint()) {
			lazyLoad(true);
			firstLoad = false;
		}
	}

	public void lazyLoad(boolean isFirstLoad) {
		/* nothing to do */
	}

	/**
	 * Visibility changes load only after the view exists; an earlier visible call is covered by
	 * the check in onActivityCreated(Bundle). Every visible call after the first passes false.
	 */
	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (isViewCreated) {
				lazyLoad(firstLoad);
				firstLoad = false;
			}
		} else onInvisible();
	}

	/**
	 * Resets both flags so a recreated view is treated as a first load again.
	 */
	@Override public void onDestroyView() {
		super.onDestroyView();

		isViewCreated = false;
		firstLoad = true;
	}
}
