/*
 * Shows the user's collected dynamics as a paged, pull-to-refresh list and forwards user actions
 * to a CollectionDynamicContract presenter. onViewCreated binds the views, builds the list, footer
 * and touch listeners, subscribes the presenter to refresh events and requests the first page. The
 * presenter later hands back the adapter through setAdapter and drives the footer through
 * onLoadMoreEnabled, showLoadMoreProgress and onNoMoreData. That footer state gates both
 * scroll-triggered paging and pull-to-refresh. A long press on an item asks for confirmation
 * before the presenter removes it from the collection.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.presentation.dynamic.DynamicItemChildClickListener;
import com.velmerex.mmxiang.presentation.dynamic.DynamicItem;
import com.velmerex.mmxiang.presentation.dynamic.DynamicListAdapter;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;

public class CollectionDynamicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CollectionDynamicContract.View2 {
  @BindView(R.id.refresh_collection_dynamic) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.rv_collection_dynamic) RecyclerView recyclerView;
  private LoadMoreView loadMoreView;
  private Dialog progressDialog;
  private Dialog loginExpiredDialog;
  protected CrossFadeAnimator emptyView;
  Unbinder unbinder;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come before initViews, which dereferences the bound list and refresh layout.
    unbinder = ButterKnife.bind(this, view);
    initViews();
    ((CollectionDynamicContract.Presenter) getPresenter()).subscribeToRefresh();
    // The host shows this tab by hide/show, which fires no visibility hint, so the first page is
    // loaded here as the players tab does.
    ((CollectionDynamicContract.Presenter) getPresenter()).loadDynamics(false);
  }

  private void initViews() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setHasFixedSize(true);

    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));

    // Scroll events go through loadMore, which checks the footer state, so near-end scrolling
    // requests no page while one is loading or after the last page.
    recyclerView.addOnScrollListener(new LoadMoreListener() {
      @Override public void onLoadMore(RecyclerView view) {
        loadMore();
      }
    });

    // The footer is 64 dp tall, converted to pixels for the device. It only enters the list when
    // the presenter supplies an adapter to setAdapter.
    loadMoreView = new LoadMoreView(getActivity());
    loadMoreView.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 64.0F)));

    // The retry tap skips the canLoadMore check and asks the presenter for the next page whatever
    // the footer's state.
    loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
      @Override public void onRetry(View v) {
        ((CollectionDynamicContract.Presenter) getPresenter()).loadMore();
      }
    });

    // The child-click helper is registered as an item touch listener, and only its like callback
    // is wired: it passes the LikeBody on to submitLike.
    DynamicItemChildClickListener adapter = new DynamicItemChildClickListener(getContext());
    adapter.setLikeListener(new DynamicItemChildClickListener.OnLikeListener() {
      @Override public void onLike(LikeBody body) {
        ((CollectionDynamicContract.Presenter) getPresenter()).submitLike(body);
      }
    });
    recyclerView.addOnItemTouchListener(adapter);
  }

  @Override public MvpPresenter createPresenter() {
    return createDynamicPresenter();
  }

  /**
   * loadMoreView stays null until initViews runs, and canLoadMore keeps scroll events from
   * stacking up page requests.
   */
  public void loadMore() {
    if (loadMoreView != null && loadMoreView.canLoadMore()) {
      ((CollectionDynamicContract.Presenter) getPresenter()).loadMore();
    }
  }

  public CollectionDynamicContract.Presenter createDynamicPresenter() {
    return new CollectionDynamicPresenter();
  }

  /**
   * The footer is added before the adapter is attached, so it sits below the dynamics from the
   * first layout. A long press on a row opens the delete confirmation for that row's item.
   */
  @Override public void setAdapter(DynamicListAdapter adapter) {
    adapter.addFooterView(loadMoreView);
    adapter.setLongClickListener(new DynamicListAdapter.OnItemLongClickListener() {
      @Override public void onItemLongClick(View view, DynamicItem dynamicItem) {
        showDeleteDialog(dynamicItem);
      }
    });
    recyclerView.setAdapter(adapter);
  }

  /**
   * Only the positive button calls deleteCollection; the negative button just dismisses the
   * dialog.
   */
  private void showDeleteDialog(final DynamicItem item) {
    new MaterialDialog.Builder(getContext()).content("确定删除该动态？")
        .positiveText("确定")
        .negativeText("取消")
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(MaterialDialog dialog, DialogAction which) {
            ((CollectionDynamicContract.Presenter) getPresenter()).deleteCollection(item);
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
          }
        })
        .show();
  }

  /**
   * The message is not displayed. Posting the stop to the layout's queue makes it run after any
   * start that showRefreshing posted earlier.
   */
  @Override public void showError(String message, boolean isFirstPage) {
    swipeRefreshLayout.post(new Runnable() {
      @Override public void run() {
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  @Override public int getLayoutId() {
    return R.layout.frg_collection_user_dynamic;
  }

  /**
   * Each time the fragment is reported visible, the first page is requested without the pull
   * spinner.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      ((CollectionDynamicContract.Presenter) getPresenter()).loadDynamics(false);
    }
  }

  @Override public void onLoadMoreEnabled() {
    if (loadMoreView != null) loadMoreView.setIdle();
  }

  @Override public void onNoMoreData() {
    if (loadMoreView != null) loadMoreView.setEndState();
  }

  @Override public void showLoadMoreProgress() {
    if (loadMoreView != null) {
      loadMoreView.setLoading();
    }
  }

  @Override public void onRefresh() {
    refreshDynamics(true);
  }

  /**
   * The spinner starts only for a pull, but the non-cancelable loading dialog shows on every call.
   * It is created once and reused, and hideProgress dismisses it.
   */
  @Override public void showRefreshing(boolean pullToRefresh) {
    if (pullToRefresh) {
      swipeRefreshLayout.post(new Runnable() {
        @Override public void run() {
          swipeRefreshLayout.setRefreshing(true);
        }
      });
    }

    if (progressDialog == null) {
      progressDialog = NavigationHelper.createLoadingDialog(getActivity());
      progressDialog.setCancelable(false);
    }
    progressDialog.show();
  }

  @Override public void hideProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * When isFirstPage is false, a CrossFadeAnimator over the refresh layout is created once and
   * shown. In both cases the spinner is stopped.
   */
  @Override public void updateEmptyState(boolean isFirstPage) {
    if (!isFirstPage) {
      if (emptyView == null) {
        emptyView = new CrossFadeAnimator(swipeRefreshLayout, null);
      }
      emptyView.show();
    }
    swipeRefreshLayout.post(new Runnable() {
      @Override public void run() {
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * A pull reloads when the footer does not exist yet, reports canLoadMore, or is in its end
   * state. Otherwise the request is dropped and only the spinner is stopped, so a refresh cannot
   * overlap a page load that the footer is tracking.
   */
  private void refreshDynamics(boolean pullToRefresh) {
    if (loadMoreView == null || loadMoreView.canLoadMore() || loadMoreView.isEndState()) {
      ((CollectionDynamicContract.Presenter) getPresenter()).loadDynamics(pullToRefresh);
    } else {
      swipeRefreshLayout.post(new Runnable() {
        @Override public void run() {
          swipeRefreshLayout.setRefreshing(false);
        }
      });
    }
  }

  /**
   * The login dialog is built once, cannot be cancelled, and is shown again on each later call.
   */
  @Override public void showLoginRequired() {
    if (loginExpiredDialog == null) {
      loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(getActivity());

      loginExpiredDialog.setCancelable(false);
    }
    loginExpiredDialog.show();
  }
}
