/*
 * Hosts the main screen: a ViewPager linked to a bottom bar of five items, and a toolbar whose
 * title and release action change per tab. Control runs through the presenter. onCreate asks it
 * for the fragments and a version check, page changes and onResume call selectTab, and the
 * presenter answers through the MainView methods here. The release menu item opens a bottom popup;
 * choosing video triggers a membership check, which either opens the video screen or a centred
 * members popup. Version results may raise an update dialog, throttled by a time kept in
 * SharedPreferences.
 */
package com.velmerex.mmxiang.presentation.main;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velmerex.mmxiang.ActivityStack;
import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.bean.VersionState;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.help.ToolbarHelper;
import com.velmerex.mmxiang.ui.widget.BottomBar;
import com.velmerex.mmxiang.ui.widget.BottomBarItem;
import com.velmerex.mmxiang.ui.widget.NoScrollViewPager;
import com.velmerex.mmxiang.util.SdkUtil;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MainContract.MainView {


    private Toolbar toolbar;
    private MenuItem releaseMenuItem;
    /**
     * Replaced by a new PopupWindow each time either popup is built; onClick and the popup buttons
     * dismiss whichever one is current.
     */
    private PopupWindow popupWindow;
    private View contentView;
    private View popupView;
    private ImageView dynamicTextImage;
    private ImageView dynamicVideoImage;
    private SharedPreferences versionPrefs;
    /**
     * Mirrors the "checkDialogTime" entry of versionPrefs in milliseconds, or holds -1 when no
     * update prompt has been saved.
     */
    private long lastCheckTime;
    /**
     * Built at most once per activity instance; while it is non-null, later version results show
     * nothing.
     */
    private Dialog updateDialog;
    private Dialog loadingDialog;

    static {
        // Runs once when the class loads, before any layout is inflated, so AppCompat can load
        // vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.vp_content)
    NoScrollViewPager mVpContent;
    @BindView(R.id.item_bottom_bar_video)
    BottomBarItem mItemBottomBarVideo;
    @BindView(R.id.item_bottom_bar_dynamic)
    BottomBarItem mItemBottomBarDynamic;
    @BindView(R.id.item_bottom_bar_activity)
    BottomBarItem mItemBottomBarActivity;
    @BindView(R.id.item_bottom_bar_mine)
    BottomBarItem mItemBottomBarMine;
    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;
    @BindView(R.id.item_bottom_bar_home)
    BottomBarItem mItemBottomBarHome;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    /**
     * Changes the alpha of the activity's own window: 0.5 dims the screen behind a popup and 1.0
     * restores it.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    //显示popupWindow，背景变暗
    private void showPopupWindow() {

        //设置阴影

        setWindowAlpha(0.5f);

        //popup出现位置
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

    }

    //当条目为动态发布时，toolbar中加号按钮点击事件触发，出现底部Popup
    private void showReleasePopup() {
        // Only builds the popup; the menu click handler calls showPopupWindow right after to dim
        // and show it. contentView is a fresh inflation of the main layout, used only as the view
        // passed to showAtLocation.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        popupView = LayoutInflater.from(this).inflate(R.layout.release_popwindow, null);

        //初始化popupWindow中的view
        bindPopupViews();

        //popup宽度铺满屏幕； 高度为屏幕1/3
        int width = getResources().getDisplayMetrics().widthPixels;
        // Multiplication happens before integer division, so on a 1920-pixel-tall screen this
        // gives 640.
        int height = getResources().getDisplayMetrics().heightPixels * 1 / 3;


        popupWindow = new PopupWindow(popupView, width, height);

        //设置popuwindow背景
        ColorDrawable dw = new ColorDrawable(0x00);
        // A transparent background, with focus, touch and outside touches enabled, lets a tap
        // outside close the popup; the dismiss listener then restores the window alpha.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // setDismissListener
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    private void bindPopupViews() {
        dynamicTextImage = (ImageView) popupView.findViewById(R.id.im_dynamic_text);
        dynamicVideoImage = (ImageView) popupView.findViewById(R.id.im_dynamic_video);
        dynamicTextImage.setOnClickListener(this);
        dynamicVideoImage.setOnClickListener(this);
    }



    private void clearNotificationsAndExit(){
       // Cancels all of the app's notifications and finishes every activity. Used when an update
       // dialog is refused while is_run is false.
       NotificationManager notificationManager  = (NotificationManager) AppContext.getInstance().getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        ActivityStack.AppManager.exitApp();
    }

    private void showVipPopup() {

        // Unlike the release popup, this one is built, wired and shown in a single call; it is
        // reached from handleMemberCheck when the user is not a member.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        popupView = LayoutInflater.from(this).inflate(R.layout.vip_background_popwindow, null);


        //popup宽度为屏幕4/5； 高度为屏幕2/3
        int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        // On a 1080 by 1920 screen this gives a width of 1080*4/5 = 864 and a height of 1920*2/3 =
        // 1280.
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 3;


        popupWindow = new PopupWindow(popupView, width, height);

        //设置popuwindow背景
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // setDismissListener
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        FrameLayout closeButton = (FrameLayout) popupView.findViewById(R.id.fl_close_popwindow);
        Button accessMembersButton = (Button) popupView.findViewById(R.id.btn_join_member);
        // Joining opens the member centre and closes the popup, while the close frame only closes
        // it; either way the dismiss listener resets the alpha.
        accessMembersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHelper.startMemberCenter(MainActivity.this);
                popupWindow.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }


    /**
     * The title is set at once from the current item's page title, because the page listener fires
     * only on later changes.
     */
    @Override
    public void setPagerAdapter(PagerAdapter adapter) {
        mVpContent.setAdapter(adapter);
        mToolbarTitle.setText(adapter.getPageTitle(mVpContent.getCurrentItem()));

        mVpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Leaving the first page clears the home item's selected state; selecting page 0
                // does not set it here.
                if (position != 0) {
                    mItemBottomBarHome.setSelected(false);
                }

                ((MainContract.MainPresenter) getPresenter()).selectTab(position);
            }

        });
        mBottomBar.setViewPager(mVpContent);
    }

    /**
     * Prompts only when the online version code is greater than the installed one. Elapsed time is
     * turned into whole days by integer division of milliseconds by 86,400,000 and compared
     * strictly with getTime_stamp. With a value of 3, 4.5 days gives 4 and prompts, while 3.9 days
     * gives 3 and does not.
     */
    @Override
    public void showVersionUpdate(final VersionState versionState) {

        // The server's code arrives as a string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        int onlineVersionCode = Integer.parseInt(versionState.getLast_version_code());
        int currentVersionCode = SdkUtil.getVersionCode(this);

        //大于当前应用版本号
        if (onlineVersionCode > currentVersionCode) {
            //is_run为false时总是提示；否则仅在从未提示过（lastCheckTime为-1）或超过间隔时提示
            if (!versionState.is_run() || lastCheckTime == -1 || (System.currentTimeMillis() - lastCheckTime) / (1000 * 60 * 60 * 24) > versionState.getTime_stamp()) {

                //弹Dialog提醒用户去下载
                if(updateDialog==null){
                    // Because back presses and outside taps are disabled, the dialog closes only
                    // through its two buttons. Download passes the url and is_run to the
                    // presenter; cancelling while is_run is false exits the app.
                    updateDialog = new MaterialDialog.Builder(this)
                            .title("检测到新版本")
                            .content(versionState.getDescription())
                            .positiveText("立即下载")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    //进行downloadApk操作
                                    ((MainContract.MainPresenter) getPresenter()).downloadApk(versionState.getUrl(),versionState.is_run());
                                    dialog.dismiss();
                                }
                            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    if(!versionState.is_run()){
                                        clearNotificationsAndExit();
                                    }else {
                                        dialog.dismiss();
                                    }

                                }
                            }).show();
                    //记录下来本次检测app更新的时间
                    versionPrefs.edit()
                            .putLong("checkDialogTime", System.currentTimeMillis())
                            .apply();
                    lastCheckTime = System.currentTimeMillis();

                    updateDialog.setCanceledOnTouchOutside(false);
                    updateDialog.setCancelable(false);
                }
            }
        }
    }


    @Override
    public void setToolbarTitle(CharSequence title) {
        mToolbarTitle.setText(title);
    }

    /**
     * Receives the presenter's membership answer: members go straight to the video release screen,
     * and others get the members popup.
     */
    @Override
    public void handleMemberCheck(boolean isMember) {
        if (isMember) {
            NavigationHelper.startSendVideoDynamic(MainActivity.this);
        } else {
            showVipPopup();
        }
    }

    /**
     * Every other call in this class casts getPresenter() to MainContract.MainPresenter, which
     * newPresenter's return type satisfies.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public MainContract.MainPresenter newPresenter() {
        return new MainPresenterImpl();
    }

    /**
     * hideToolbar, hideToolbarOnVideo and hideToolbarOnMine all just hide the toolbar; the
     * presenter calls them for tabs 0, 1 and 4.
     */
    @Override
    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * The text option opens the picture release screen. The video option asks for a membership
     * check only when the user is logged in, so a logged-out user just sees the popup close.
     * Either way the popup closes at once, before any membership answer arrives.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.im_dynamic_text:
                NavigationHelper.startSendPictureDynamic(this);
                popupWindow.dismiss();
                break;
            case R.id.im_dynamic_video:
                //如果当前用户处于登录状态，那么检查用户是否是会员，
                //如果是会员，跳到发布视频集活动，否则，弹出会员开通提示
                if(UserManager.getInstance().isLoggedIn()){
                    ((MainContract.MainPresenter) getPresenter()).checkMember(UserManager.getInstance().getUserId());
                }
                popupWindow.dismiss();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The bind must come after setContentView so that the ids resolve. The bound mToolbarTitle
        // is then replaced by the title view that ToolbarHelper returns, which is the view
        // setToolbarTitle and setPagerAdapter write to.
        ButterKnife.bind(this);

        ToolbarHelper.ToolbarViews toolbarViews = ToolbarHelper.setupToolbar(this, R.id.toolbar, false, null);
        toolbar = toolbarViews.toolbar;
        mToolbarTitle = toolbarViews.titleView;

        //设置ViewPager的预加载数量
        mVpContent.setOffscreenPageLimit(4);

        versionPrefs = getSharedPreferences("checkVersionTime",MODE_PRIVATE);
        // A missing entry yields -1, which showVersionUpdate treats as due. The prefs are read
        // before checkVersion starts, so the throttle time is ready when the result arrives.
        lastCheckTime = versionPrefs.getLong("checkDialogTime",-1);

        ((MainContract.MainPresenter) getPresenter()).setFragments(getSupportFragmentManager());
        ((MainContract.MainPresenter) getPresenter()).checkVersion(SdkUtil.getVersionName(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dynamic_release, menu);
        releaseMenuItem = menu.findItem(R.id.action_release);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister();
    }

    @Override
    protected void onResume() {
        // Re-applies the toolbar state for the current tab on every resume. Membership is checked
        // only when the video release icon is tapped.
        super.onResume();
        ((MainContract.MainPresenter) getPresenter()).selectTab(mVpContent.getCurrentItem());
    }

    @Override
    public void hideToolbarOnVideo() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void showReleaseAction() {
        toolbar.setVisibility(View.VISIBLE);
        // The item is visible only to logged-in users; the toolbar itself is shown either way.
        if (releaseMenuItem != null) {
            if (UserManager.getInstance().isLoggedIn()) {
                releaseMenuItem.setVisible(true);
            } else {
                releaseMenuItem.setVisible(false);
            }
        }
        if (releaseMenuItem != null) {
            // The listener is set anew on each call. It builds the release popup and then dims the
            // window and shows it; returning false leaves the item to the activity's normal menu
            // handling.
            releaseMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    showReleasePopup();
                    showPopupWindow();
                    return false;
                }
            });
        }
    }

    @Override
    public void hideReleaseAction() {
        // Used for the activity tab: the toolbar stays visible and the release item is hidden.
        toolbar.setVisibility(View.VISIBLE);
        releaseMenuItem.setVisible(false);
    }

    @Override
    public void hideToolbarOnMine() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Created once and reused; the user cannot cancel it, so only hideLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
