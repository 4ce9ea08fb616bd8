/*
 * Switches between the three video tabs in one transaction on the activity's support fragment
 * manager: every tab fragment that exists is hidden, then the selected one is shown, or added
 * first if it does not exist yet. currentTab is set by header clicks and reused whenever this
 * fragment becomes visible, so coming back shows the last chosen tab. Tab references are recovered
 * from the manager when the view is built, then removed and cleared when the view is destroyed.
 * fragmentManager is therefore non-null only while the view exists. Each tab's selector view is
 * visible only while that tab is shown.
 */
package com.velmerex.mmxiang.presentation.video;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;

/**
 * Hosts three child tabs (recommend, latest, official) in R.id.fl_video_page and keeps only
 * the selected one shown; search opens a separate screen.
 */
public class VideoTabFragment extends BaseFragment implements View.OnClickListener,VideoTabContract.VideoTabContractView{

    private RelativeLayout latestVideoLayout;
    private RelativeLayout recommendVideoLayout;
    private RelativeLayout officialVideoLayout;
    private Button searchButton;
    private View recommendVideoSelector;
    private View latestVideoSelector;
    private View officialVideoSelector;

    /**
     * Set in initViews and cleared in onDestroyView; setUserVisibleHint uses its null state to
     * tell whether the view exists.
     */
    private FragmentManager fragmentManager;
    /**
     * Holds the transaction of the current showTab call; hideAllTabs adds its hide operations to
     * it, so hideAllTabs must run only after beginTransaction.
     */
    private android.support.v4.app.FragmentTransaction fragmentTransaction;
    /**
     * Null until the tab is first shown or recovered from the manager; showTab adds a fragment
     * only when its reference is null.
     */
    private RecommendVideoFragment recommendVideoFragment;
    private LatestVideoFragment latestVideoFragment;
    private OfficialVideoFragment officialVideoFragment;
    /**
     * Index of the selected tab: 0 recommend, 1 latest, 2 official. It starts at 0, so the
     * first visible hint shows the recommend tab.
     */
    private int currentTab;
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public VideoTabContract.VideoTabContractPresenter newPresenter() {
        return new VideoTabPresenter();
    }

    private void initViews(View view) {
        latestVideoLayout = (RelativeLayout) view.findViewById(R.id.rl_today_news);
        officialVideoLayout = (RelativeLayout) view.findViewById(R.id.rl_official_alone);
        recommendVideoLayout = (RelativeLayout) view.findViewById(R.id.rl_choose_recommend);
        searchButton = (Button) view.findViewById(R.id.btn_search_video);
        recommendVideoSelector = view.findViewById(R.id.selcet_choose_recommend);
        latestVideoSelector = view.findViewById(R.id.selcet_today_news);
        officialVideoSelector = view.findViewById(R.id.selcet_official_alone);
        recommendVideoLayout.setOnClickListener(this);
        officialVideoLayout.setOnClickListener(this);
        latestVideoLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // The tabs live in the activity's manager rather than in a child manager of this fragment,
        // so they are still there until onDestroyView removes them.
        fragmentManager = getActivity().getSupportFragmentManager();
        // After the screen is recreated the manager already holds the tabs added before; they are
        // taken up again instead of being added a second time.
        for (android.support.v4.app.Fragment tab : fragmentManager.getFragments()) {
            // Matching by type means that if the manager holds more than one fragment of a class,
            // the last one in the list is kept.
            if(tab instanceof RecommendVideoFragment){
                recommendVideoFragment = (RecommendVideoFragment) tab;
            }else if(tab instanceof LatestVideoFragment){
                latestVideoFragment = (LatestVideoFragment) tab;
            }else if(tab instanceof OfficialVideoFragment){
                officialVideoFragment = (OfficialVideoFragment) tab;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // A visible hint that came while there was no view is served here.
        if(getUserVisibleHint()){
            showTab(currentTab);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips hints that arrive before the view is built or after it is
        // destroyed; onViewCreated covers the early case.
        if(isVisibleToUser && fragmentManager != null){
            showTab(currentTab);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_video;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_video:
                // Search opens another screen and leaves currentTab unchanged.
                NavigationHelper.startSearch(getActivity());
                break;
            case R.id.rl_choose_recommend:
                // Each header stores its index before showing, so later visible hints restore the
                // same tab.
                currentTab = 0;
                showTab(currentTab);
                break;
            case R.id.rl_today_news:
                currentTab = 1;
                showTab(currentTab);
                break;
            case R.id.rl_official_alone:
                currentTab = 2;
                showTab(currentTab);
                break;
            default:
                break;
        }
    }

    private void showTab(int index){
        // A new transaction on each call; all hide and show steps for the three tabs are committed
        // once at the end.
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding first leaves at most one tab and one selector visible after the commit, even when
        // the chosen tab is already shown.
        hideAllTabs();
        switch (index){
            case 0:
                // On the first visit the fragment is created and added to fl_video_page within
                // this same transaction.
                if(recommendVideoFragment == null){
                    recommendVideoFragment = new RecommendVideoFragment();
                    fragmentTransaction.add(R.id.fl_video_page, recommendVideoFragment);
                    fragmentTransaction.show(recommendVideoFragment);
                    recommendVideoSelector.setVisibility(View.VISIBLE);
                }else {
                    fragmentTransaction.show(recommendVideoFragment);
                    recommendVideoSelector.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if(latestVideoFragment == null){
                    latestVideoFragment = new LatestVideoFragment();
                    fragmentTransaction.add(R.id.fl_video_page, latestVideoFragment);
                    fragmentTransaction.show(latestVideoFragment);
                    latestVideoSelector.setVisibility(View.VISIBLE);
                }else {
                    fragmentTransaction.show(latestVideoFragment);
                    latestVideoSelector.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if(officialVideoFragment == null){
                    officialVideoFragment = new OfficialVideoFragment();
                    fragmentTransaction.add(R.id.fl_video_page, officialVideoFragment);
                    fragmentTransaction.show(officialVideoFragment);
                    officialVideoSelector.setVisibility(View.VISIBLE);
                }else {
                    fragmentTransaction.show(officialVideoFragment);
                    officialVideoSelector.setVisibility(View.VISIBLE);
                }
                break;
            // An index outside 0 to 2 still hides every tab and commits, which leaves no tab
            // shown.
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    private void hideAllTabs(){
        if(recommendVideoFragment != null){
            fragmentTransaction.hide(recommendVideoFragment);
            // INVISIBLE hides the selector but keeps its space in the layout.
            recommendVideoSelector.setVisibility(View.INVISIBLE);
        }

        if(latestVideoFragment != null){
            fragmentTransaction.hide(latestVideoFragment);
            latestVideoSelector.setVisibility(View.INVISIBLE);
        }

        if(officialVideoFragment != null){
            fragmentTransaction.hide(officialVideoFragment);
            officialVideoSelector.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // The child fragments die with the view: they are removed from the manager and these
        // references are dropped, so a later showTab creates fresh instances. currentTab is kept.
        fragmentTransaction = fragmentManager.beginTransaction();
        if(recommendVideoFragment != null){
            fragmentTransaction.remove(recommendVideoFragment);
        }
        if(latestVideoFragment != null){
            fragmentTransaction.remove(latestVideoFragment);
        }
        if(officialVideoFragment != null){
            fragmentTransaction.remove(officialVideoFragment);
        }
        // commitAllowingStateLoss does not throw when the activity's state has already been saved,
        // which commit would do.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager = null;
        fragmentTransaction = null;
        recommendVideoFragment = null;
        latestVideoFragment = null;
        officialVideoFragment = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
