/*
 * Shows one activity's details and drives its sign-up flow through popups. onCreate asks the
 * presenter to load the detail. showActiveDetails then stores the detail, its pictures and its
 * competition areas, fills the carousel and text fields, and enables the apply button unless the
 * state is 4. Views registered with this activity as listener forward their clicks to the
 * presenter. onApplyClicked and showApplyResult choose between the full, apply-form and
 * already-applied popups. In the apply form, choosing a location opens a competition-area list,
 * and picking an area records its id and name and enables payment.
 */
package com.velmerex.mmxiang.presentation.active;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.bean.ActiveDetailsInfo;
import com.velmerex.mmxiang.data.bean.CompetitionAreaInfo;
import com.velmerex.mmxiang.ui.widget.CarouselView;
import com.velmerex.mmxiang.util.DateUtil;
import com.example.zhouwei.library.CustomPopWindow;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * 小戏骨详情
 */
public class ActiveDetailsActivity extends BaseActivity
        implements View.OnClickListener, ActiveDetailsContract.ActiveDetailsView {


    /**
     * Assigned only when the detail arrives, so it stays null if the detail never loads.
     */
    private CarouselView carouselView;
    private LayoutInflater inflater;
    private long activityId;
    /**
     * Null until showActiveDetails runs; getCost, onApplyClicked and bindApplyPopView read it
     * without checking.
     */
    private ActiveDetailsInfo activeDetails = null;
    /**
     * Set together with the detail and read by the carousel adapter; an empty list shows a single
     * placeholder page.
     */
    private List<ActiveDetailsInfo.PicturesBean> pictures = null;
    private Dialog loadingDialog;
    private Dialog errorDialog;
    private Dialog confirmDialog;
    private CustomPopWindow applyPopWindow;
    /**
     * These views belong to the apply popup and are bound by bindApplyPopView. The area-list click
     * handler uses them, so the apply popup must be shown before the area popup.
     */
    private CheckBox serviceCheckBox;
    private ImageView locationIcon;
    private RelativeLayout locationLayout;
    private TextView chooseLocationText;
    private TextView locationText;
    private Button payButton;
    private CustomPopWindow goMyActivityPopWindow;
    private CustomPopWindow submitSuccessPopWindow;
    /**
     * Shared by the rank-not-open popup and the full popup, so it holds whichever of them was
     * shown last.
     */
    private CustomPopWindow rankPopWindow;
    private String areaName;
    /**
     * Stays 0 until an area is picked from the list; it is read back through getCurrentAreaId.
     */
    private long currentAreaId;
    /**
     * Taken from the detail; a non-null empty list makes the area popup ask the presenter to load
     * the areas.
     */
    private List<CompetitionAreaInfo> competitionAreas;
    private RecyclerView competitionAreaList;
    /**
     * ButterKnife.bind in onCreate assigns these ten fields, so they must keep these ids and stay
     * non-private.
     */
    @BindView(R.id.tv_active_details_time)
    TextView tvActiveDetailsTime;
    @BindView(R.id.tv_active_details_apply)
    TextView tvActiveDetailsApply;
    @BindView(R.id.tv_active_details_cost)
    TextView tvActiveDetailsCost;
    @BindView(R.id.tv_active_details_sponsor)
    TextView tvActiveDetailsSponsor;
    @BindView(R.id.tv_active_details_content)
    TextView tvActiveDetailsContent;
    @BindView(R.id.tv_active_ranking_list)
    TextView tvActiveRankingList;
    @BindView(R.id.tv_active_applyed_num)
    TextView tvActiveApplyedNum;
    @BindView(R.id.tv_active_toapply)
    TextView tvActiveToapply;
    @BindView(R.id.iv_active_back)
    ImageView ivActiveBack;
    @BindView(R.id.tv_active_details_title)
    TextView mTvActiveDetailsTitle;

    static {
        // Runs once, when the class loads, before this screen inflates any layout; it turns on
        // AppCompat's process-wide support for vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void bindListeners() {
        tvActiveRankingList.setOnClickListener(this);
        tvActiveToapply.setOnClickListener(this);
        // The back icon is made visible here; its click goes through onClick like the others.
        ivActiveBack.setVisibility(View.VISIBLE);
        ivActiveBack.setOnClickListener(this);
    }

    /**
     * 创建轮播图
     */
    private void setupCarousel() {
        carouselView = (CarouselView) findViewById(R.id.carouselView);
        carouselView.setAdapter(new CarouselView.Adapter() {
            @Override
            public int getCount() {
                // With no pictures, the count is 1 so the carousel is never empty; getView then
                // fills that single page with the divider colour.
                return pictures.size() != 0 ? pictures.size() : 1;
            }

            @Override
            public View getView(int position) {
                View view = inflater.inflate(R.layout.item_carousel, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image_carousel);
                if (pictures.size() != 0) {
                    // position is below pictures.size() here because getCount returned that size
                    // whenever the list is not empty.
                    Glide.with(ActiveDetailsActivity.this).load(pictures.get(position).getPicture_url())
                            .centerCrop().placeholder(R.color.divider_line_color1)
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.color.divider_line_color1);
                }
                return view;
            }
        });
    }

    //已报名提示跳转
    private void showGoMyActivityPopWindow() {
        View view = View.inflate(this, R.layout.apply_go_myactive_popwindow, null);
        //设置popWindow大小
        int measuredWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int measuredHeight = 2 * getResources().getDisplayMetrics().heightPixels / 3;
        goMyActivityPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .enableBackgroundDark(true)
                .size(measuredWidth, measuredHeight)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView toMyActivity = (TextView) view.findViewById(R.id.tv_to_my_activity);
        toMyActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user's activity list and closes this screen, so pressing back there
                // does not return to these details.
                NavigationHelper.startMyActive(ActiveDetailsActivity.this);
                ActiveDetailsActivity.this.finish();
            }
        });
        FrameLayout closeApplyAlreadyPopwindow = (FrameLayout) view.findViewById(R.id.fl_close_apply_already_popwindow);
        closeApplyAlreadyPopwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goMyActivityPopWindow.dissmiss();
            }
        });
    }

    //名额已满提示
    private void showFullPopWindow() {
        View view = View.inflate(this, R.layout.apply_full_popwindow, null);
        //设置popWindow大小
        int measuredWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int measuredHeight = 2 * getResources().getDisplayMetrics().heightPixels / 3;
        // This popup reuses rankPopWindow, and touches outside it do not close it; only its close
        // button does.
        rankPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .enableBackgroundDark(true)
                .size(measuredWidth, measuredHeight)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(false)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        FrameLayout closeApplyFullPopwindow = (FrameLayout) view.findViewById(R.id.fl_close_apply_full_popwindow);
        closeApplyFullPopwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rankPopWindow.dissmiss();
            }
        });

    }

    public static Intent newIntent(Context context, long activityId) {
        Intent intent = new Intent(context, ActiveDetailsActivity.class);
        // The key must match the one read in onCreate; a missing extra yields id 0.
        intent.putExtra("activityId", activityId);
        return intent;
    }

    private void bindApplyPopView(View applyPopView) {
        locationIcon = (ImageView) applyPopView.findViewById(R.id.iv_choose_apply_location);
        chooseLocationText = (TextView) applyPopView.findViewById(R.id.tv_choose_apply_location);
        locationLayout = (RelativeLayout) applyPopView.findViewById(R.id.rl_show_apply_location);
        locationText = (TextView) applyPopView.findViewById(R.id.tv_location);
        FrameLayout closePopWindow = (FrameLayout) applyPopView.findViewById(R.id.fl_close_apply_popwindow);
        payButton = (Button) applyPopView.findViewById(R.id.btn_to_pay);
        serviceCheckBox = (CheckBox) applyPopView.findViewById(R.id.cb_apply_service);

        TextView payAmount = (TextView) applyPopView.findViewById(R.id.tv_pay_amount);

        // Each of these views sends its click to this activity's onClick, and from there to the
        // presenter.
        locationIcon.setOnClickListener(this);
        chooseLocationText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        serviceCheckBox.setOnClickListener(this);
        closePopWindow.setOnClickListener(this);
        // The cost is held in hundredths: 1999 becomes 19.99 and is shown as ￥19.99.
        String paySum = new DecimalFormat("0.00").format((float)activeDetails.getCost() / 100);
        payAmount.setText("￥" + paySum);
    }

    //设置赛区列表
    private void setupCompetitionArea(final CustomPopWindow competitionPopWindow, View competitionAreaView) {
        competitionAreaList = (RecyclerView) competitionAreaView.findViewById(R.id.rv_competition_area);
        competitionAreaList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Records the chosen area, closes the list, and swaps the location prompt icon for
                // the chosen name; payment is enabled only at this point.
                locationText.setText(competitionAreas.get(position).getName());
                setCurrentAreaId(competitionAreas.get(position).getId());
                setAreaName(competitionAreas.get(position).getName());
                competitionPopWindow.dissmiss();
                locationIcon.setVisibility(View.GONE);
                locationLayout.setVisibility(View.VISIBLE);
                payButton.setEnabled(true);
            }
        });

        // A non-null empty list makes the presenter load the areas for this activity;
        // setCompetitionAdapter later attaches an adapter to the same list view. A list with
        // entries is shown right away.
        if (competitionAreas != null && competitionAreas.size() == 0) {
            ActiveDetailsContract.ActiveDetailsPresenter presenter = (ActiveDetailsContract.ActiveDetailsPresenter) getPresenter();
            presenter.loadCompetitionAreas(activityId);
        } else {
            CompetitionAreaAdapter competitionAreaAdapter = new CompetitionAreaAdapter(R.layout.item_competition_area, competitionAreas,false);
            setupAreaList(competitionAreaAdapter, competitionAreaList);
        }
    }

    private void showRankPopWindow(String startTime) {
        View view = View.inflate(this, R.layout.rank_will_start_popwindow, null);
        //设置popWindow大小
        int measuredWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int measuredHeight = 2 * getResources().getDisplayMetrics().heightPixels / 3;
        rankPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .enableBackgroundDark(true)
                .size(measuredWidth, measuredHeight)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(false)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView rankOpenTime = (TextView) view.findViewById(R.id.tv_rank_open_time);
        // If startTime does not parse, date keeps the current time and the popup shows today's
        // date.
        Date date = new Date();
        try {
            // DateUtil.isoFormat and chineseDateFormat are read per thread through get(), so each
            // thread uses its own formatter.
            date = DateUtil.isoFormat.get().parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String dateStr = DateUtil.chineseDateFormat.get().format(date);
        rankOpenTime.setText(dateStr);
        FrameLayout closeRankPopwindow = (FrameLayout) view.findViewById(R.id.fl_close_rank_popwindow);
        closeRankPopwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rankPopWindow.dissmiss();
            }
        });
    }

    //展示报名填写提示
    private void showApplyPopWindow(int layoutId) {
        View view = View.inflate(this, layoutId, null);
        //设置popWindow大小
        int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int height = 2 * getResources().getDisplayMetrics().heightPixels / 3;
        applyPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .enableBackgroundDark(true)
                .size(width, height)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The popup's views are bound only after it is shown; the area list and payment flow
        // depend on the fields set there.
        bindApplyPopView(view);
    }

    private void showCompetitionAreaPopWindow(int layoutId) {
        // The layout id comes from the caller; showCompetitionAreaPopup passes the
        // competition-area popup layout.
        View view = View.inflate(this, layoutId, null);
        //设置popWindow大小
        final CustomPopWindow competitionAreaPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .enableBackgroundDark(false)
                .size(-2, -2)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, -150);
        // competitionAreaPopWindow is final so the item click handler can close it.
        setupCompetitionArea(competitionAreaPopWindow, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_details);
        ButterKnife.bind(this);
        activityId = getIntent().getLongExtra("activityId", 0);
        inflater = LayoutInflater.from(this);
        ActiveDetailsContract.ActiveDetailsPresenter presenter = (ActiveDetailsContract.ActiveDetailsPresenter) getPresenter();
        // The detail load starts before the listeners are bound; results reach the screen through
        // showActiveDetails.
        presenter.loadActiveDetail(activityId);
        bindListeners();
        // The apply button stays disabled until showActiveDetails enables it, so applying cannot
        // start before the detail has loaded.
        tvActiveToapply.setEnabled(false);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // carouselView stays null if the detail never arrived, because setupCarousel runs only
        // from showActiveDetails.
        if (carouselView != null) {
            carouselView.release();
        }
        if (applyPopWindow != null) {
            applyPopWindow.dissmiss();
            applyPopWindow = null;
        }
        if (goMyActivityPopWindow != null) {
            goMyActivityPopWindow.dissmiss();
            goMyActivityPopWindow = null;
        }
        if (submitSuccessPopWindow != null) {
            submitSuccessPopWindow.dissmiss();
            submitSuccessPopWindow = null;
        }
        if (rankPopWindow != null) {
            rankPopWindow.dissmiss();
            submitSuccessPopWindow = null;
        }
    }

    @Override
    public MvpPresenter createPresenter() {
        return createActivePresenter();
    }

    public ActiveDetailsContract.ActiveDetailsPresenter createActivePresenter() {
        return new ActiveDetailsPresenterImpl();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getCost() {
        // Returns the raw cost in hundredths, the unit that is divided by 100 for display; the
        // detail must already be loaded.
        return activeDetails.getCost();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onRankClicked() {
        // The else pairs with the inner if. With no detail nothing happens; states 3 and 4 open
        // the ranking list, and any other state shows when the ranking opens.
        if (activeDetails != null)
            //报名结束查看排行榜
            if (activeDetails.getState() == 3 || activeDetails.getState() == 4) {
                NavigationHelper.startRankingList(this, activityId, activeDetails.getName());
            } else {
                showRankPopWindow(activeDetails.getStart_time());
            }
    }

    @Override
    public void showLoading() {
        // Built once, cannot be cancelled, and reused on every later call; hideLoading dismisses
        // this same instance.
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showErrorDialog() {
        if (errorDialog == null) {
            // Built once and reused; it cannot be cancelled by the user.
            errorDialog = NavigationHelper.createTouristLoginDialog(this);
            errorDialog.setCancelable(false);
        }
        errorDialog.show();
    }

    @Override
    public void showConfirmDialog() {
        if (confirmDialog == null) {
            // Built once and reused, using the same dialog type that ActiveApplyActivity shows for
            // an invalid token.
            confirmDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            confirmDialog.setCancelable(false);
        }
        confirmDialog.show();
    }

    @Override
    public void showCompetitionAreaPopup() {
        showCompetitionAreaPopWindow(R.layout.competition_area_popwindow);
    }

    @Override
    public long getCurrentAreaId() {
        return currentAreaId;
    }

    @Override
    public String getAreaName() {
        return areaName;
    }

    @Override
    public String getVideoPicture() {
        // Returns an empty string instead of failing when the detail or its video is missing;
        // getVideoUrl applies the same rule.
        return activeDetails != null ? (activeDetails.getVideo() == null ? "" : activeDetails.getVideo().getPicture_url()) : "";
    }

    @Override
    public String getVideoUrl() {
        return activeDetails != null ? (activeDetails.getVideo() == null ? "" : activeDetails.getVideo().getVideo_url()) : "";
    }

    @Override
    public void dismissApplyPopWindow() {
        // Expects the apply popup to have been shown through showApplyPopWindow.
        applyPopWindow.dissmiss();
    }

    @Override
    public void showSubmitSuccess() {
        View view = View.inflate(this, R.layout.apply_form_submit_success, null);
        //设置popWindow大小
        int measuredWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int measuredHeight = 2 * getResources().getDisplayMetrics().heightPixels / 3;
        // Uses the same 4/5-width, 2/3-height size as the other centred popups, and a touch
        // outside closes it.
        submitSuccessPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .enableBackgroundDark(true)
                .size(measuredWidth, measuredHeight)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        FrameLayout closeSuccessPopwindow = (FrameLayout) view.findViewById(R.id.fl_close_popwindow);
        closeSuccessPopwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSuccessPopWindow.dissmiss();
            }
        });
    }

    public void setCurrentAreaId(long currentAreaId) {
        this.currentAreaId = currentAreaId;
    }

    @Override
    public void showActiveDetails(ActiveDetailsInfo details) {
        // The detail and pictures are stored before setupCarousel because the carousel adapter
        // reads pictures.
        activeDetails = details;
        competitionAreas = details.getCompetition_areas();
        pictures = details.getPictures();
        //创建轮播图
        setupCarousel();
        //活动标题
        mTvActiveDetailsTitle.setText(details.getName());
        //限报名人数
        tvActiveDetailsApply.setText("限" + details.getTotal() + "人");
        //报名费用
        String paySum = new DecimalFormat("0.00").format((float)details.getCost()/ 100);
        tvActiveDetailsCost.setText("￥" + paySum + "元");
        //活动主办方
        tvActiveDetailsSponsor.setText(details.getOrganizer().getName());
        //活动详情
        tvActiveDetailsContent.setText(details.getDetail());
        //已报名人数
        tvActiveApplyedNum.setText("(" + details.getAmount() + "人已报名)");

        // parseTime gives epoch milliseconds; both ends are formatted with dateFormat and joined
        // with 至.
        long startTimeMills = DateUtil.parseTime(details.getStart_time());
        String startTime = DateUtil.dateFormat.get().format(startTimeMills);

        long endTimeMills = DateUtil.parseTime(details.getEnd_time());
        String endTime = DateUtil.dateFormat.get().format(endTimeMills);
        String sumTime = startTime + "至" + endTime;
        tvActiveDetailsTime.setText(sumTime);

        // State 4 changes the apply button's text and colour and disables it. Every other state,
        // including 5, keeps it enabled, so onApplyClicked can still show the full popup.
        if (details.getState() == 4) {
            tvActiveToapply.setText("活动已结束");
            tvActiveToapply.setBackgroundColor(ContextCompat.getColor(this, R.color.divider_line_color1));
            tvActiveToapply.setEnabled(false);
        } else {
            tvActiveToapply.setEnabled(true);
        }
    }

    @Override
    public void setCompetitionAdapter(CompetitionAreaAdapter competitionAreaAdapter) {
        // Uses the list view found in setupCompetitionArea, so the area popup must have been
        // opened first.
        competitionAreaList.setAdapter(competitionAreaAdapter);
    }

    //创建赛区列表
    public void setupAreaList(CompetitionAreaAdapter competitionAreaAdapter, RecyclerView competitionAreaList) {
        // A vertical linear list; setHasFixedSize tells RecyclerView that item changes do not
        // alter the list's own size.
        LinearLayoutManager layout = new LinearLayoutManager(this);
        competitionAreaList.setLayoutManager(layout);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        competitionAreaList.setHasFixedSize(true);
        competitionAreaList.setAdapter(competitionAreaAdapter);
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    //控制控件显示
    @Override
    public void showApplyResult(int state) {
        // State 0 opens the apply-form popup; any other value shows the already-applied popup.
        switch (state) {
            case 0:
                showApplyPopWindow(R.layout.apply_open_popwindow);
                break;
            default:
                showGoMyActivityPopWindow();
                break;
        }
    }

    @Override
    public void onApplyClicked() {
        // State 5 shows the full popup without contacting the presenter; any other state asks the
        // presenter to apply.
        if (activeDetails.getState() == 5) {
            showFullPopWindow();
        } else {
            ((ActiveDetailsContract.ActiveDetailsPresenter) getPresenter()).applyActivity();
        }
    }

    @Override
    public void onClick(View view) {
        // Each view registered with this listener, including those in the apply popup, is handled
        // by the presenter.
        ActiveDetailsContract.ActiveDetailsPresenter presenter = (ActiveDetailsContract.ActiveDetailsPresenter) getPresenter();
        presenter.onClick(view);
    }
}
