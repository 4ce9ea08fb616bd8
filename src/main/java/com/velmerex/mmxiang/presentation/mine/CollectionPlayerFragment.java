/*
 * Shows the collected players as a paged, pull-to-refresh list and routes taps within each row to
 * other screens. onViewCreated binds the views, sets up the list, footer and child-click handling,
 * then asks the CollectionContract presenter for the first page. The presenter returns the adapter
 * through setAdapter and moves the footer between idle, loading and end through the three footer
 * callbacks. A pull goes straight to loadCollection(true) with no footer check, unlike the
 * dynamics tab. The progress and login dialogs are created on first use and reused.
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

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.bean.PlayerResult;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;

public class CollectionPlayerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CollectionContract.View2 {
  @BindView(R.id.refresh_active_player) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.rv_active_player) RecyclerView recyclerView;
  private LoadMoreView loadMoreView;
  private Dialog progressDialog;
  private Dialog loginExpiredDialog;

  Unbinder unbinder;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    // initViews runs before the first load so that loadMoreView already exists whenever the
    // presenter calls setAdapter.
    initViews();
    ((CollectionContract.Presenter) getPresenter()).loadCollection(false);
  }

  private void initViews() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setHasFixedSize(true);

    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));

    // As on the dynamics tab, a near-end scroll asks the presenter only while the footer is
    // not loading a page or at the end, so scroll events do not stack up page loads.
    recyclerView.addOnScrollListener(new LoadMoreListener() {
      @Override public void onLoadMore(RecyclerView view) {
        if (loadMoreView.canLoadMore()) ((CollectionContract.Presenter) getPresenter()).loadMore();
      }
    });

    // The footer is 64 dp tall, converted to pixels, and is not part of the list until setAdapter
    // adds it.
    loadMoreView = new LoadMoreView(getActivity());
    loadMoreView.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 64.0F)));

    // Each child click reads the clicked row's PlayerResult from the adapter, then branches on the
    // clicked view's id and on the activity's state value.
    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
      @Override public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        PlayerResult player = (PlayerResult) adapter.getItem(position);
        switch (view.getId()) {
          // The name, activity name and info block open the activity player page only when the
          // state is 3 or 4; for any other state the tap does nothing.
          case R.id.tv_player_nick_name:
          case R.id.tv_active_name:
          case R.id.ll_active_info:
            if (player.getActivity().getState() == 3 || player.getActivity().getState() == 4) {
              NavigationHelper.startActivePlayer(CollectionPlayerFragment.this.getActivity(), player.getUser().getId(),
                  player.getActivity().getId());
            }
            break;
          // The avatar opens the user's show page for state 2 and the activity player page for
          // state 3 or 4. For example, a tap with state 2 calls startMyShow with the user id only.
          case R.id.iv_player_avator:
            if (player.getActivity().getState() == 2) {
              NavigationHelper.startMyShow(CollectionPlayerFragment.this.getActivity(), player.getUser().getId());
            } else if (player.getActivity().getState() == 3
                || player.getActivity().getState() == 4) {
              NavigationHelper.startActivePlayer(CollectionPlayerFragment.this.getActivity(), player.getUser().getId(),
                  player.getActivity().getId());
            }
            break;
          // The vote button opens the ranking list whatever the state, passing the activity's id
          // and name.
          case R.id.btn_vote:
            NavigationHelper.startRankingList(CollectionPlayerFragment.this.getActivity(), player.getActivity().getId(),
                player.getActivity().getName());
            break;
        }
      }
    });
  }

  @Override public MvpPresenter createPresenter() {
    return createCollectionPresenter();
  }

  public CollectionContract.Presenter createCollectionPresenter() {
    return new CollectionPresenter();
  }

  /**
   * The footer is added before the adapter is attached, so it sits below the players from the
   * first layout.
   */
  @Override public void setAdapter(CollectionAdapter adapter) {
    adapter.addFooterView(loadMoreView);
    recyclerView.setAdapter(adapter);
  }

  /**
   * The message is unused. The posted stop runs after any start that showRefreshing posted
   * earlier.
   */
  @Override public void showError(String message, boolean isFirstPage) {
    swipeRefreshLayout.post(new Runnable() {
      @Override public void run() {
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  @Override public int getLayoutId() {
    return R.layout.frg_collection_active_player;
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

  /**
   * A pull always calls loadCollection(true), even while the footer shows a page loading.
   */
  @Override public void onRefresh() {
    ((CollectionContract.Presenter) getPresenter()).loadCollection(true);
  }

  @Override public void hideProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * The login dialog is built once, cannot be cancelled, and is shown again on later calls.
   */
  @Override public void showLoginRequired() {
    if (loginExpiredDialog == null) {
      loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(getActivity());
      loginExpiredDialog.setCancelable(false);
    }
    loginExpiredDialog.show();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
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

  @Override public void updateEmptyState(boolean isFirstPage) {
    // The flag is ignored here; only the spinner is stopped, posted to run after a pending
    // start.
    swipeRefreshLayout.post(new Runnable() {
      @Override public void run() {
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }
}
