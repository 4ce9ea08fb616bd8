/*
 * Hosts two collection tabs, dynamics and players, in one frame and switches between them by
 * hiding and showing fragments instead of replacing them. A click on either tab header sets
 * currentTab and calls switchTab. switchTab opens a transaction in the shared fragmentTransaction
 * field, hides every existing fragment through hideFragments, then adds or shows the chosen
 * fragment and its underline indicator before committing. onResume reapplies the current tab, so
 * on first start tab 0 is built. createPresenter supplies a CollectionTabsPresenter.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.ui.help.ToolbarHelper;

public class CollectionActivity extends BaseActivity implements View.OnClickListener, CollectionTabsContract.View2 {
  @BindView(R.id.rl_collection_user_dynamic) RelativeLayout rlCollectionDynamic;
  @BindView(R.id.rl_collection_active_player) RelativeLayout rlCollectionPlayer;
  @BindView(R.id.selcet_state_one) View selectDynamic;
  @BindView(R.id.selcet_state_two) View selectPlayer;
  @BindView(R.id.fl_collection) FrameLayout flCollection;

  private FragmentManager fragmentManager;
  private FragmentTransaction fragmentTransaction;
  private CollectionDynamicFragment dynamicFragment;
  private CollectionPlayerFragment playerFragment;
  private int currentTab;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_collection);
    ButterKnife.bind(this);
    ToolbarHelper.setupToolbar(this, R.id.toolbar, true, "我的收藏");
    fragmentManager = getSupportFragmentManager();
    // After a recreation the fragment manager has restored both tabs; they are taken back here.
    dynamicFragment = (CollectionDynamicFragment) fragmentManager.findFragmentByTag("dynamic");
    playerFragment = (CollectionPlayerFragment) fragmentManager.findFragmentByTag("player");
    initListeners();
  }

  /**
   * Each fragment is created on its first selection and tagged "dynamic" or "player", the same
   * tags onCreate looks up. Later selections only show the fragment, so a tab keeps its views
   * across switches. A position other than 0 or 1 would hide both tabs and show neither.
   */
  private void switchTab(int position) {
    fragmentTransaction = fragmentManager.beginTransaction();
    // hideFragments has to run after beginTransaction because it writes into fragmentTransaction.
    // It also makes both indicators invisible so that only the chosen tab's underline shows. For
    // example, clicking tab 1 while tab 0 is shown hides the dynamics fragment and indicator one,
    // then creates or shows the players fragment and makes indicator two visible.
    hideFragments();
    switch (position) {
      case 0:
        if (dynamicFragment == null) {
          dynamicFragment = new CollectionDynamicFragment();
          fragmentTransaction.add(R.id.fl_collection, dynamicFragment, "dynamic");
          fragmentTransaction.show(dynamicFragment);
          selectDynamic.setVisibility(View.VISIBLE);

        } else {
          fragmentTransaction.show(dynamicFragment);
          selectDynamic.setVisibility(View.VISIBLE);
        }
        break;

      case 1:
        if (playerFragment == null) {
          playerFragment = new CollectionPlayerFragment();
          fragmentTransaction.add(R.id.fl_collection, playerFragment, "player");
          fragmentTransaction.show(playerFragment);
          selectPlayer.setVisibility(View.VISIBLE);
        } else {
          fragmentTransaction.show(playerFragment);
          selectPlayer.setVisibility(View.VISIBLE);
        }
        break;
    }
    fragmentTransaction.commit();
  }

  private void initListeners() {
    rlCollectionDynamic.setOnClickListener(this);
    rlCollectionPlayer.setOnClickListener(this);
  }

  private void hideFragments() {
    if (dynamicFragment != null) {
      fragmentTransaction.hide(dynamicFragment);
      selectDynamic.setVisibility(View.INVISIBLE);
    }

    if (playerFragment != null) {
      fragmentTransaction.hide(playerFragment);
      selectPlayer.setVisibility(View.INVISIBLE);
    }
  }

  @Override public MvpPresenter createPresenter() {
    return createCollectionPresenter();
  }

  public CollectionTabsContract.Presenter createCollectionPresenter() {
    return new CollectionTabsPresenter();

  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_collection_user_dynamic:
        currentTab = 0;
        switchTab(currentTab);
        break;
      case R.id.rl_collection_active_player:
        currentTab = 1;
        switchTab(currentTab);
        break;
    }
  }

  /**
   * currentTab starts at 0, so the first resume builds and shows the dynamics tab, and later
   * resumes reselect the tab clicked last.
   */
  @Override protected void onResume() {
    switchTab(currentTab);
    super.onResume();
  }

  @Override protected void onDestroy() {
    fragmentManager = null;
    fragmentTransaction = null;
    dynamicFragment = null;
    playerFragment = null;
    super.onDestroy();
  }
}
