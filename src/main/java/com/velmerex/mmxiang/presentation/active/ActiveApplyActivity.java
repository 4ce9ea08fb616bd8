/*
 * Hosts a three-step application form for one activity. A non-swipeable pager holds three step
 * fragments, and each is created with the activity id and the read-only flag from the launching
 * intent. Each fragment can move the pager to another step through its own callback, and a
 * page-change listener swaps the step-two and step-three indicator icons to show progress. When
 * the intent says data exists, onCreate asks the presenter to load the activity detail and leaves
 * building the pager to initFragments; otherwise it builds the pager at once. Back presses go
 * first to the video player, then either leave directly on a read-only form or toggle a
 * quit-confirmation popup.
 */
package com.velmerex.mmxiang.presentation.active;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.ui.help.TabPagerAdapter;
import com.velmerex.mmxiang.ui.help.ToolbarHelper;
import com.velmerex.mmxiang.ui.widget.NoScrollViewPager;
import com.example.zhouwei.library.CustomPopWindow;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

/**
 * 申请表填写
 */
public class ActiveApplyActivity extends BaseActivity implements ActiveApplyContract.ActiveApplyView {

    /**
     * Activity id from the intent, 0 when the extra is absent; it is passed to every step fragment
     * and to the detail load.
     */
    private long activeId;
    private NoScrollViewPager viewPager;
    private ImageView firstStepIcon;
    private ImageView secondStepIcon;
    private ImageView thirdStepIcon;
    /**
     * The quit-confirmation popup, created the first time back is pressed on an editable form; it
     * is kept so a later back press can close it and onDestroy can dismiss it.
     */
    private CustomPopWindow unfinishedPopWindow;
    /**
     * When true, onCreate asks the presenter for the activity detail instead of building the pager
     * itself.
     */
    private boolean hasData;
    //是否禁止填写
    private boolean forbiddenUpdate;
    /**
     * Created on the first token failure and reused for any later ones.
     */
    private Dialog loginDialog;

    /**
     * The extra keys written here must match those read in initParams and setupViewPager;
     * videoPicture and videoUrl reach only the third step.
     */
    public static Intent newIntent(Context context, long activeId, String videoPicture, String videoUrl, boolean hasData, boolean forbiddenUpdate) {
        Intent intent = new Intent(context, ActiveApplyActivity.class);
        intent.putExtra("activeId", activeId);
        intent.putExtra("videoPicture", videoPicture);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("hasData", hasData);
        intent.putExtra("forbiddenUpdate", forbiddenUpdate);
        return intent;
    }

    /**
     * Requires viewPager and the step icons to be found and initParams to have run, because the
     * fragments are built with activeId and forbiddenUpdate and the page listener changes the
     * icons.
     */
    private void setupViewPager() {
        TabPagerAdapter fragmentPageAdapter = new TabPagerAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        ApplyFirstFragment applyFirstFragment = ApplyFirstFragment.newInstance(activeId, forbiddenUpdate);
        applyFirstFragment.setListener(new ApplyFirstFragment.StepListener() {
            @Override
            public void onStepChanged(int toStep) {
                // Passing false turns off the scroll animation, so the step switch is immediate;
                // the other two step callbacks do the same.
                viewPager.setCurrentItem(toStep, false);
            }
        });
        ApplySecondFragment applySecondFragment = ApplySecondFragment.newInstance(activeId, forbiddenUpdate);
        applySecondFragment.setStepClickListener(new ApplySecondFragment.OnStepClickListener() {
            @Override
            public void onStepClick(int toStep) {
                viewPager.setCurrentItem(toStep, false);
            }
        });
        // The video extras may be null when the intent was built without them; they are passed on
        // as they are.
        String videoPicture = getIntent().getStringExtra("videoPicture");
        String videoUrl = getIntent().getStringExtra("videoUrl");
        ApplyThirdFragment applyThirdFragment = ApplyThirdFragment.newInstance(activeId, videoPicture, videoUrl, forbiddenUpdate);
        applyThirdFragment.setStepListener(new ApplyThirdFragment.StepListener() {
            @Override
            public void goToStep(int toStep) {
                viewPager.setCurrentItem(toStep, false);
            }
        });

        // Adding the fragments in this order fixes the page indices: 0 is the first step, 1 the
        // second and 2 the third, matching the toStep values and the switch cases below.
        fragments.add(applyFirstFragment);
        fragments.add(applySecondFragment);
        fragments.add(applyThirdFragment);
        fragmentPageAdapter.setFragments(fragments);

        viewPager.setAdapter(fragmentPageAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The icons are set from the position alone, so jumping back from step 3 to step 1
                // resets both icons; the first step icon is not changed here.
                switch (position) {
                    case 0:
                        secondStepIcon.setImageResource(R.drawable.form_list_icon_steptwo);
                        thirdStepIcon.setImageResource(R.drawable.form_list_icon_stepthree);
                        break;
                    case 1:
                        secondStepIcon.setImageResource(R.drawable.form_list_icon_steptwo_done);
                        thirdStepIcon.setImageResource(R.drawable.form_list_icon_stepthree);
                        break;
                    case 2:
                        secondStepIcon.setImageResource(R.drawable.form_list_icon_steptwo_done);
                        thirdStepIcon.setImageResource(R.drawable.form_list_icon_stepthree_done);
                        break;
                }
            }
        });
    }

    private void showUnfinishedPopWindow() {
        View unfinishedPopView = View.inflate(this, R.layout.apply_form_unfinished_popwindow, null);
        //设置popWindow大小
        int measuredWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int measuredHeight = 2 * getResources().getDisplayMetrics().heightPixels / 3;
        unfinishedPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(unfinishedPopView)
                .enableBackgroundDark(true)
                .size(measuredWidth, measuredHeight)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //事件处理
        FrameLayout closePopWindow = (FrameLayout) unfinishedPopView.findViewById(R.id.fl_close_popwindow);
        TextView quitApplicationForm = (TextView) unfinishedPopView.findViewById(R.id.tv_quit_application_form);
        // Quitting is the only path in this popup that finishes the activity; the close button
        // leaves the form open.
        quitApplicationForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unfinishedPopWindow.dissmiss();
                ActiveApplyActivity.this.finish();
            }
        });
        closePopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unfinishedPopWindow.dissmiss();
            }
        });
    }

    public ActiveApplyContract.ActiveApplyPresenter createActivePresenter() {
        return new ActiveApplyPresenterImpl();
    }

    @Override
    public MvpPresenter createPresenter() {
        return createActivePresenter();
    }

    public void initParams() {
        // A missing extra gives an id of 0 and false for both flags, which means the pager is
        // built at once and the form can be edited.
        activeId = getIntent().getLongExtra("activeId", 0);
        hasData = getIntent().getBooleanExtra("hasData", false);
        forbiddenUpdate = getIntent().getBooleanExtra("forbiddenUpdate", false);
    }

    @Override
    public void initFragments() {
        setupViewPager();
    }

    @Override
    public void onBackPressed() {
        // backPress returning true means the video player used the press, so the form and popup
        // are left untouched.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // A read-only form has nothing to lose, so back leaves at once; an editable form instead
        // toggles the quit popup and never finishes here.
        if (forbiddenUpdate) {
            super.onBackPressed();
        } else {
            // The null check covers the case where the popup has not been created yet.
            if (unfinishedPopWindow != null && unfinishedPopWindow.getPopupWindow().isShowing()) {
                unfinishedPopWindow.dissmiss();
            } else {
                showUnfinishedPopWindow();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_apply);
        ButterKnife.bind(this);
        ToolbarHelper.setupToolbar(this, R.id.toolbar, true, "小戏骨报名");
        // The views are looked up before initParams and setupViewPager, because pager setup and
        // its page listener use them.
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager_content);
        firstStepIcon = (ImageView) findViewById(R.id.iv_select_first);
        secondStepIcon = (ImageView) findViewById(R.id.iv_select_second);
        thirdStepIcon = (ImageView) findViewById(R.id.iv_select_third);
        initParams();
        // With hasData the pager is not built here and is left to initFragments.
        if (hasData) {
            ActiveApplyContract.ActiveApplyPresenter presenter = (ActiveApplyContract.ActiveApplyPresenter) getPresenter();
            presenter.loadActiveDetail(activeId);
        } else {
            setupViewPager();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed here so its window does not outlive the activity.
        if (unfinishedPopWindow != null) {
            unfinishedPopWindow.dissmiss();
            unfinishedPopWindow = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video still playing in the third step when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void showTokenInvalid() {
        // The dialog is built once, cannot be cancelled by the user, and is shown again on each
        // token failure.
        if (loginDialog == null) {
            loginDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginDialog.setCancelable(false);
        }
        loginDialog.show();
    }
}
