/*
 * Shows one user's profile header and a paged list of their posts, with pull-to-refresh, follow
 * and unfollow for other users, and a custom header background for the user's own VIP profile.
 * onCreate reads targetId from the intent and binds the views. setupViews then asks the presenter
 * for the user details and the first page of posts. The presenter answers through the View2
 * callbacks: showUserDetails, setAdapter, the loading and refresh methods, and the footer states.
 * The LoadMoreView footer's status gates both refresh and paging requests. A new background goes
 * out as a gallery pick with request code 1, then a crop with request code 2 into cropFile, and
 * onActivityResult shows and uploads the cropped file.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.presentation.dynamic.DynamicItemChildClickListener;
import com.velmerex.mmxiang.presentation.dynamic.DynamicListAdapter;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;
import com.velmerex.mmxiang.util.SdkUtil;
import com.velmerex.mmxiang.util.ToastUtil;
import com.example.zhouwei.library.CustomPopWindow;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;

public class MyShowActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        UserDetailsContract.View2 {
    @BindView(R.id.iv_show_head_bg)
    ImageView ivShowHeadBg;
    @BindView(R.id.iv_member_back)
    ImageView ivMemberBack;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_show_user_name)
    TextView tvShowUserName;
    @BindView(R.id.iv_show_user_head)
    ImageView ivShowUserHead;
    @BindView(R.id.tv_show_user_fans)
    TextView tvShowUserFans;
    @BindView(R.id.tv_show_user_attention)
    TextView tvShowUserAttention;
    @BindView(R.id.tv_show_user_signature)
    TextView tvShowUserSignature;
    @BindView(R.id.rc_my_show_content)
    RecyclerView rcMyShowContent;
    @BindView(R.id.sf_my_show_content)
    SwipeRefreshLayout sfMyShowContent;
    @BindView(R.id.tv_attention_function)
    TextView tvAttentionFunction;

    /**
     * Created lazily on the first finishRefresh(false) and reused after that.
     */
    protected CrossFadeAnimator emptyView;
    /**
     * Null until the presenter calls setAdapter. Every use checks for null first, so footer
     * callbacks that arrive earlier do nothing.
     */
    private LoadMoreView loadMoreView;
    /**
     * Holds the picked image only while cropImage runs. onActivityResult clears it straight
     * afterwards.
     */
    private File pickedPhotoFile;
    /**
     * Set just before the crop screen starts and read back when request 2 returns. It stays null
     * if no crop was started.
     */
    private File cropFile;
    /**
     * Set to true only in showUserDetails for the viewer's own profile with role 2, and never
     * reset here. onClick reads it to choose between the permission request and the membership
     * pop-up.
     */
    private boolean isVip;
    private Dialog loadingDialog;
    private Dialog loginExpiredDialog;

    private LinearLayoutManager layoutManager;
    /**
     * Id of the profile shown. It is 0 when the intent lacks the extra. Comparing it to
     * UserManager's user id decides whether this is the viewer's own profile.
     */
    private long targetId;

    /**
     * The "targetId" key must match the getLongExtra call in onCreate.
     */
    public static Intent createIntent(Context context, long targetId) {
        Intent intent = new Intent(context, MyShowActivity.class);
        intent.putExtra("targetId", targetId);
        return intent;
    }

    private void cropImage(File fileImage) {
        if (fileImage != null) {
            // The millisecond timestamp in the name gives each crop its own file in the external
            // cache directory.
            cropFile = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "Photo.jpg");
            // Request code 2 sends the crop result to the case 2 branch of onActivityResult.
            NavigationHelper.cropImage(this, fileImage, cropFile, 2);
        }
    }

    /**
     * A pull-to-refresh is ignored while the footer is loading a page. In that case the spinner is
     * only cleared. Otherwise the refresh goes to the presenter.
     */
    private void requestData(boolean refresh) {
        if (loadMoreView != null && loadMoreView.getStatus() == 1) {
            // Posted rather than called directly, so the spinner is cleared after the current
            // callback returns.
            sfMyShowContent.post(new Runnable() {
                @Override
                public void run() {
                    sfMyShowContent.setRefreshing(false);
                }
            });
            return;
        }
        ((UserDetailsContract.Presenter) getPresenter()).loadDynamics(refresh);
    }

    private void setupViews() {
        sfMyShowContent.setOnRefreshListener(this);
        sfMyShowContent.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // Paging is driven by scrolling. LoadMoreListener reports the scroll and onLoadMore
        // applies the footer check.
        rcMyShowContent.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                MyShowActivity.this.onLoadMore();
            }
        });
        RelativeLayout layoutInfo = (RelativeLayout) findViewById(R.id.layout_info);
        layoutInfo.setEnabled(false);
        // Listeners are wired before the presenter requests go out. The follow button does nothing
        // until showUserDetails sets its tag.
        setClickListeners();
        ((UserDetailsContract.Presenter) getPresenter()).loadUserDetails(targetId);
        ((UserDetailsContract.Presenter) getPresenter()).loadDynamics(false);
    }

    private void setClickListeners() {
        // Only the viewer's own profile makes the background tappable. showUserDetails registers
        // the same listener again for this case.
        if (targetId == UserManager.getInstance().getUserId()) {
            ivShowHeadBg.setOnClickListener(this);
        }
        ivMemberBack.setOnClickListener(this);
        tvAttentionFunction.setOnClickListener(this);
    }

    private void showMemberPopWindow() {
        final View popWindowView = View.inflate(this, R.layout.vip_background_popwindow, null);
        // Integer math multiplies before dividing. For example, a 1080x1920 screen gives a
        // 864x1280 pop-up.
        int width = getResources().getDisplayMetrics().widthPixels * 4/5;
        int height = getResources().getDisplayMetrics().heightPixels * 2/3;

        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(popWindowView)
                .enableBackgroundDark(true)
                .size(width, height)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(true)
                .create();
        // Shown before its inner buttons are wired. They are the same view objects, so listeners
        // added afterwards still take effect.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        FrameLayout flClosePopwindow = (FrameLayout) popWindowView.findViewById(R.id.fl_close_popwindow);
        Button btnJoinMember = (Button) popWindowView.findViewById(R.id.btn_join_member);
        TextView tvInfo = (TextView) popWindowView.findViewById(R.id.tv_info);
        // Text says only members can set a custom background wall.
        tvInfo.setText("会员用户才可以自定义背景墙哦！");
        btnJoinMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.startMemberCenter(MyShowActivity.this);
                // Closes the pop-up after the member center has been started.
                popWindow.dissmiss();
            }
        });

        flClosePopwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
            }
        });

    }

    @Override
    public void showUserDetails(final UserDetailsInfo userDetailsInfo) {
        // Fills the header from the loaded details. The signature, avatar and background all come
        // from getProfile().
        tvShowUserName.setText(userDetailsInfo.getNick_name());
        tvShowUserFans.setText("粉丝: " + userDetailsInfo.getFollower_count());
        tvShowUserAttention.setText("关注: " + userDetailsInfo.getFollowing_count());
        tvShowUserSignature.setText(userDetailsInfo.getProfile().getSign());
        // The avatar is cropped to a circle. The default head icon shows while loading and when
        // loading fails.
        Glide.with(this)
                .load(userDetailsInfo.getProfile().getAvatar())
                .transform(new CircleTransformation(this))
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .into(ivShowUserHead);
        Glide.with(this)
                .load(userDetailsInfo.getProfile().getBackground())
                .placeholder(R.drawable.personal_picture_bg)
                .error(R.drawable.personal_picture_bg)
                .into(ivShowHeadBg);
        // Role 2 shows the VIP badge. Any other role hides it and frees its layout space.
        if (userDetailsInfo.getRole() == 2) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }
        // On the user's own profile there is no follow button, and role 2 unlocks background
        // changes through isVip.
        if (targetId == UserManager.getInstance().getUserId()) {
            tvAttentionFunction.setVisibility(View.GONE);
            if (userDetailsInfo.getRole() == 2) {
                isVip = true;
            }
            ivShowHeadBg.setOnClickListener(this);
        } else {
            // Follow state 0 offers to follow, 1 shows already following, 2 shows mutual follow.
            // Any other value leaves the text and background as they were.
            switch (userDetailsInfo.getFollow_state()) {
                case 0:
                    tvAttentionFunction.setText("关注");
                    tvAttentionFunction.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_btn_login));
                    break;
                case 1:
                    tvAttentionFunction.setText("已关注");
                    tvAttentionFunction.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_text_my_show));
                    break;
                case 2:
                    tvAttentionFunction.setText("互相关注");
                    tvAttentionFunction.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_text_my_show));
                    break;
            }
            // onClick reads the state back from this tag. Before this line runs the tag is null
            // and a tap on the button is ignored.
            tvAttentionFunction.setTag(userDetailsInfo.getFollow_state());
            tvAttentionFunction.setOnClickListener(this);
        }
    }

    @Override
    public void setAdapter(DynamicListAdapter adapter) {
        layoutManager = new LinearLayoutManager(this);
        rcMyShowContent.setLayoutManager(layoutManager);
        // Vertical list. setHasFixedSize tells the RecyclerView that content changes do not change
        // its own size.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcMyShowContent.setHasFixedSize(true);
        loadMoreView = new LoadMoreView(this);
        // The footer is full width and 64dp tall, converted to pixels for this screen's density.
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 64.0F)));
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onRetry(View v) {
                ((UserDetailsContract.Presenter) getPresenter()).loadMore();
            }
        });
        // The footer is added before the adapter is attached, so it sits below the posts from the
        // first layout on.
        adapter.addFooterView(loadMoreView);
        rcMyShowContent.setAdapter(adapter);
        // The DynamicItemChildClickListener is attached to the list with its own call. Like actions from it are
        // sent to the presenter.
        DynamicItemChildClickListener dynamicAdapter = new DynamicItemChildClickListener(this);
        dynamicAdapter.setLikeListener(new DynamicItemChildClickListener.OnLikeListener() {
            @Override
            public void onLike(LikeBody likeBody) {
                ((UserDetailsContract.Presenter) getPresenter()).likeDynamic(likeBody);
            }
        });
        // Registered as an item touch listener, so it sees touches on list rows alongside the
        // adapter.
        rcMyShowContent.addOnItemTouchListener(dynamicAdapter);
    }

    @Override
    public void showError(String msg, boolean pullToRefresh) {
        // Shows the message and always stops the refresh spinner, whether the failed load was a
        // refresh or not.
        ToastUtil.showShort(msg);
        sfMyShowContent.post(new Runnable() {
            @Override
            public void run() {
                sfMyShowContent.setRefreshing(false);
            }
        });
    }

    @Override
    public void showLoading(boolean refresh) {
        // Built once, non-cancelable, and reused on every later call.
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        // Only a refresh also shows the swipe spinner. The dialog appears in both cases.
        if (refresh) {
            sfMyShowContent.post(new Runnable() {
                @Override
                public void run() {
                    sfMyShowContent.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void finishRefresh(boolean refresh) {
        // A finish that was not a refresh shows the CrossFadeAnimator over the list. Either way
        // the spinner is cleared afterwards.
        if (!refresh) {
            if (emptyView == null) emptyView = new CrossFadeAnimator(sfMyShowContent, null);
            emptyView.show();
        }
        sfMyShowContent.post(new Runnable() {
            @Override
            public void run() {
                sfMyShowContent.setRefreshing(false);
            }
        });
    }

    @Override
    public com.velmerex.mmxiang.base.MvpPresenter createPresenter() {
        // The base class takes its presenter from here. getPresenter() is later cast to
        // UserDetailsContract.Presenter throughout this class.
        return createProfilePresenter();
    }

    @Override
    public void onRefresh() {
        // A swipe goes through requestData, so it is dropped while the footer is loading a page.
        requestData(true);
    }

    public UserDetailsContract.Presenter createProfilePresenter() {
        return new UserDetailsPresenter();
    }

    /**
     * More is fetched while the footer is idle or has failed, not while a page is loading or after
     * the last page.
     */
    public void onLoadMore() {
        if (loadMoreView != null && loadMoreView.canLoadMore()) {
            ((UserDetailsContract.Presenter) getPresenter()).loadMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of pickImage: the returned content Uri is turned into a file path through
                // the MediaStore data column.
                case 1:
                    if (data != null) {
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Only the first row is read. If the file path column is missing or
                            // empty, the path is null and nothing is cropped.
                            int columnIndex = cursor.getColumnIndex(proj[0]);
                            String imagePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                            cursor.close();
                            pickedPhotoFile = imagePath == null ? null : new File(imagePath);
                            // cropImage does nothing for a null file, so a path that cannot be
                            // resolved ends the flow here.
                            cropImage(pickedPhotoFile);
                            com.zchu.log.Logger.d((Object) ("photoPath:" + imagePath));
                            // The picked file is needed only while the crop starts, since the crop
                            // screen already has it.
                            pickedPhotoFile = null;
                        }
                    }
                    break;
                case 2:
                    // Result of the crop started in cropImage. cropFile is null if no crop was
                    // started.
                    if (cropFile != null) {
                        // Shows the local crop at once, without a fade. onUploadFailed or
                        // onUpdateSuccess later reports how the upload went.
                        Glide.with(this).load(cropFile).dontAnimate().into(ivShowHeadBg);
                        ((UserDetailsContract.Presenter) getPresenter()).uploadBackground(cropFile);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show_head_bg:
                // A VIP on their own profile goes on to the storage permission request. Anyone
                // else who reaches this case sees the membership pop-up.
                if (isVip) {
                    PermissionFlow.requestStoragePermission(this);
                    return;
                }
                showMemberPopWindow();
                break;
            case R.id.iv_member_back:
                finish();
                break;
            case R.id.tv_attention_function:
                // The tag holds the follow state stored by showUserDetails.
                Object tag = tvAttentionFunction.getTag();
                if (tag == null) {
                    // follow state not loaded yet
                    break;
                }
                int followState = (int) tag;
                switch (followState) {
                    // State 0 follows. States 1 and 2 unfollow. The button is not changed here, so
                    // a new label depends on the presenter.
                    case 0:
                        ((UserDetailsContract.Presenter) getPresenter()).followUser(targetId);
                        break;
                    case 1:
                    case 2:
                        ((UserDetailsContract.Presenter) getPresenter()).unfollowUser(targetId);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_show);
        ButterKnife.bind(this);
        // Must be read before setupViews, because setClickListeners and the presenter calls use
        // it.
        targetId = getIntent().getLongExtra("targetId", 0);
        setupViews();
        ((UserDetailsContract.Presenter) getPresenter()).subscribeToRefresh(targetId);
    }

    @Override
    protected void onDestroy() {
        cropFile = null;
        pickedPhotoFile = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every playing video whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission outcome is handed to PermissionFlow together with this activity.
        PermissionFlow.onPermissionsResult(this, requestCode, grantResults);
    }

    void pickImage() {
        Intent intent;
        // Below API 19 a generic content picker is used. Later versions pick from external images.
        // Both use request code 1.
        if (SdkUtil.getSdkVersion() < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public void showNoMoreData() {
        if (loadMoreView != null) {
            // The footer's end state makes canLoadMore false, so further scrolling no longer
            // requests pages.
            loadMoreView.setEndState();
        }
    }

    @Override
    public void showLoadingMore() {
        if (loadMoreView != null) {
            // Marks the footer as loading. requestData and onLoadMore both check this state.
            loadMoreView.setLoading();
        }
    }

    @Override
    public void showLoadMoreComplete() {
        if (loadMoreView != null) {
            // Returns the footer to idle, so the next scroll to the bottom can fetch another page.
            loadMoreView.setIdle();

        }
    }

    @Override
    public void hideLoading() {
        // Dismisses the dialog created in showLoading.
        loadingDialog.dismiss();
    }

    @Override
    public void onTokenExpired() {
        if (loginExpiredDialog == null) {
            // Built once, non-cancelable, and shown again on each expiry.
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }

    @Override
    public void onUploadFailed() {
        // Toast says uploading the image failed. The header still shows the local crop.
        ToastUtil.showShort("上传图片失败");
    }

    @Override
    public void onUpdateSuccess() {
        // Toast says the update succeeded.
        ToastUtil.showShort("更新成功");
    }
}
