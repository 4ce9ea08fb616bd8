/*
 * Shows one posted item, with an optional video player, as a header above a paged comment list,
 * and lets the user comment, reply, like, collect, report or delete it. onCreate binds the views
 * and calls initCommentList, which asks the presenter to load the item by id; the presenter then
 * answers through the CommentContractView callbacks. showDynamic must store dynamicInfo before
 * setAdapter builds the header from it, and most click handlers and load calls read dynamicInfo
 * without a null check. The LoadMoreView footer's status gates both pull-to-refresh and scroll
 * paging. replyingToComment and replyTarget decide whether the release button posts a new comment
 * or a reply.
 */
package com.velmerex.mmxiang.presentation.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.bean.DynamicInfo;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.presentation.home.news.NewsCommentAdapter;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DateUtil;
import com.velmerex.mmxiang.util.DensityUtil;
import com.velmerex.mmxiang.util.KeyboardUtil;
import com.velmerex.mmxiang.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.Date;

public class VideoDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CommentContract.CommentContractView {
    @BindView(R.id.rv_news_comment_list_content)
    RecyclerView commentRecyclerView;
    @BindView(R.id.tv_news_comment_reply_click)
    TextView tvCommentReplyClick;
    @BindView(R.id.rl_news_comment_reply_click)
    RelativeLayout rlCommentReplyClick;
    @BindView(R.id.tv_news_comment_reply_cancel)
    TextView tvCommentReplyCancel;
    @BindView(R.id.tv_news_comment_reply_release)
    TextView tvCommentReplyRelease;
    @BindView(R.id.et_news_comment_reply_input)
    EditText etCommentReplyInput;
    @BindView(R.id.rl_news_comment_reply_input)
    RelativeLayout rlCommentReplyInput;
    @BindView(R.id.news_comment_list_swiperefreshlayout)
    SwipeRefreshLayout commentSwipeRefreshLayout;
    @BindView(R.id.tv_news_comment_reply_name)
    TextView tvCommentReplyName;
    /**
     * The comment count label inside the header stays null until setAdapter binds the header, so
     * setTotalCount must come after it.
     */
    private TextView commentCountView;
    /**
     * Created on the first setLoadMoreEnabled(false) call, shown then, and reused on later calls.
     */
    protected CrossFadeAnimator emptyView;
    /**
     * The footer row is built in initCommentList, and its status decides whether refresh and
     * load-more requests reach the presenter. The null checks elsewhere cover calls that arrive
     * before it exists.
     */
    private LoadMoreView loadMoreView;
    /**
     * Set to true by showReplyTo and to false by the plain comment button; the release handler
     * uses it to choose replyComment over postComment.
     */
    private boolean replyingToComment;
    /**
     * The comment being answered is set at the end of showReplyTo and passed to replyComment. It
     * keeps its old value after a top-level comment is opened.
     */
    private NewsCommentList.DataBean replyTarget;
    /**
     * The item on screen, replaced by showDynamic and updateDynamic. It is null until the
     * presenter first delivers it.
     */
    private DynamicInfo dynamicInfo;
    private View headerView;
    /**
     * Rebuilt by showPopupWindow on every menu tap, so the popup action handlers dismiss the most
     * recently shown popup.
     */
    private PopupWindow morePopup;
    private ViewStub videoHeaderStub;
    private ImageView likeImage;
    private TextView likeAmountView;
    private ImageView collectIcon;
    private ImageView reportIcon;
    private ImageView deleteIcon;
    /**
     * Both dialogs are created on first use, made non-cancelable and then reused.
     */
    private Dialog loadingDialog;
    private Dialog loginRequiredDialog;

    /**
     * Creates the intent that opens the details of the given resource.
     *
     * @param context package context
     * @param resourceId resource identifier
     */
    public static Intent newIntent(Context context, long resourceId) {
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        // This key must match the one read in onCreate, where a missing extra falls back to 0.
        intent.putExtra("resourceId", resourceId);
        return intent;
    }

    /**
     * Dims or restores the whole activity window. showPopup passes 0.5 behind the popup, and the
     * popup's dismiss listener passes 1 to undo it.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Fills the list header from dynamicInfo and keeps the like and comment-count views so that
     * updateDynamic and setTotalCount can change them later. dynamicInfo must already be set when
     * this runs.
     */
    private void bindHeaderViews(View headerView) {
        ImageView avatar = (ImageView) headerView.findViewById(R.id.iv_avatar);
        TextView nickName = (TextView) headerView.findViewById(R.id.tv_nick_name);
        TextView timeView = (TextView) headerView.findViewById(R.id.tv_time);
        TextView descriptionView = (TextView) headerView.findViewById(R.id.tv_description);
        likeAmountView = (TextView) headerView.findViewById(R.id.tv_like_amount);
        likeImage = (ImageView) headerView.findViewById(R.id.iv_like);
        commentCountView = (TextView) headerView.findViewById(R.id.tv_comment_num);

        Glide.with(this)
                .load(dynamicInfo.getUser().getProfile().getAvatar())
                .centerCrop()
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .transform(new CircleTransformation(this))
                .into(avatar);
        nickName.setText(dynamicInfo.getUser().getNick_name());
        // The relative time is worked out from the current clock and the parsed created_at value.
        timeView.setText(DateUtil.formatRelativeTime(new Date().getTime(),
                DateUtil.parseTime(dynamicInfo.getCreated_at())));
        descriptionView.setText(dynamicInfo.getDesc());
        likeAmountView.setText(dynamicInfo.getLike_number() + "");
        if (dynamicInfo.isLiked()) {
            likeImage.setSelected(true);
        } else {
            likeImage.setSelected(false);
        }
        // The like icon, the like count and the avatar all route to onClick, where the icon and
        // the count share one like action.
        likeImage.setOnClickListener(this);
        likeAmountView.setOnClickListener(this);
        avatar.setOnClickListener(this);

        // The stub is inflated and the player set up only when at least one resource exists, using
        // just the first resource's video and picture. A ViewStub inflates only once, which holds
        // here because each call gets a freshly inflated header.
        if ((dynamicInfo.getResources() != null) && (dynamicInfo.getResources().size() > 0)) {
            videoHeaderStub = (ViewStub) headerView.findViewById(R.id.stub_video_header);
            videoHeaderStub.inflate();
            JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) headerView.findViewById(R.id.jc_video_player);
            jcVideoPlayerStandard.setUp(dynamicInfo.getResources().get(0).getVideo_url(), 0);
            Glide.with(this).load(dynamicInfo.getResources().get(0).getPicture_url())
                    .placeholder(new ColorDrawable(ContextCompat.getColor(this, R.color.colorpartinglineactive)))
                    .centerCrop()
                    .into(jcVideoPlayerStandard.thumbImageView);
        }
    }

    /**
     * Wires refresh, paging, the footer and the reply bar, then starts the load chain with
     * loadDynamic. The presenter's later callbacks supply dynamicInfo and the adapter.
     */
    private void initCommentList(long resourceId) {
        commentSwipeRefreshLayout.setOnRefreshListener(this);
        commentSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // Reaching the end of the list goes through loadMoreComments, which checks the footer
        // status. This listener reads dynamicInfo, so it relies on the item having arrived.
        commentRecyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                loadMoreComments(dynamicInfo.getId());
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentRecyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setHasFixedSize(true);
        loadMoreView = new LoadMoreView(this);
        // The footer spans the list's width and is 64dp tall, converted to pixels for the screen
        // density.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(this, 64.0F));
        loadMoreView.setLayoutParams(lp);
        // A retry from the footer calls the presenter directly, without the status check that
        // loadMoreComments applies.
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onRetry(View footer) {
                ((CommentContract.CommentContractPresenter) getPresenter()).loadMoreComments(dynamicInfo.getId());
            }
        });
        bindReplyListeners();

        ((CommentContract.CommentContractPresenter) getPresenter()).loadDynamic(resourceId);
    }

    /**
     * Collect is wired for everyone. The owner, whose user id equals the signed-in user's, gets
     * delete, and anyone else gets report. The menu handler picks the layout with the same test,
     * so the icon looked up follows the same choice as the layout.
     */
    private void bindPopupActions(View moreView) {
        collectIcon = (ImageView) moreView.findViewById(R.id.im_dynamic_collect);
        collectIcon.setOnClickListener(this);
        if (dynamicInfo.getUser_id() == UserManager.getInstance().getUserId()) {
            deleteIcon = (ImageView) moreView.findViewById(R.id.im_dynamic_del);
            deleteIcon.setOnClickListener(this);
        } else {
            reportIcon = (ImageView) moreView.findViewById(R.id.im_dynamic_report);
            reportIcon.setOnClickListener(this);
        }
    }

    /**
     * Builds a new popup from the given layout, as wide as the screen and a third of its height (a
     * 1920 px tall screen gives 640 px). showPopup is what displays it.
     */
    private void showPopupWindow(int res) {
        View contentView = LayoutInflater.from(this).inflate(res, null);
        bindPopupActions(contentView);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels * 1 / 3;
        morePopup = new PopupWindow(contentView, width, height);
        // A background drawable is set together with outside touch so that tapping outside the
        // popup can dismiss it. The transparent colour leaves the layout's own look unchanged.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        morePopup.setBackgroundDrawable(colorDrawable);
        morePopup.setFocusable(true);
        morePopup.setTouchable(true);
        morePopup.setOutsideTouchable(true);
        // Restores full window alpha however the popup closes, undoing the dimming from showPopup.
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * This is the pull-to-refresh path. The presenter is asked only when no footer exists, the
     * footer's status is 0, or the footer is in its end state. Otherwise nothing loads, and the
     * spinner started by the swipe gesture is turned off.
     */
    private void loadComments(boolean clearPrevious) {
        if (loadMoreView == null || (
                loadMoreView.getStatus() == 0 || loadMoreView.isEndState())
                ) {
            ((CommentContract.CommentContractPresenter) getPresenter()).loadComments(clearPrevious, dynamicInfo.getId());
            return;
        }
        // Do not start now. Stop the refreshing state.
        commentSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                commentSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The comment, cancel and release buttons all go to onClick, and the watcher enables release
     * only while the input holds text.
     */
    private void bindReplyListeners() {
        tvCommentReplyClick.setOnClickListener(this);
        tvCommentReplyCancel.setOnClickListener(this);
        tvCommentReplyRelease.setOnClickListener(this);
        etCommentReplyInput.addTextChangedListener(new CommentTextWatcher());
    }

    /**
     * morePopup must already have been built by showPopupWindow. The popup is placed at the bottom
     * of the window that holds the list.
     */
    private void showPopup() {
        setWindowAlpha(0.5f);
        morePopup.showAtLocation(commentRecyclerView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * This is the scroll paging path. It asks for the next page only when the footer exists and
     * its status is 0, so repeated scroll events under any other status do nothing.
     */
    public void loadMoreComments(long dynamicId) {
        if (loadMoreView != null
                && loadMoreView.getStatus() == 0) {
            ((CommentContract.CommentContractPresenter) getPresenter()).loadMoreComments(dynamicId);
        }
    }

    @Override
    public void showDynamic(DynamicInfo dynamicInfo) {
        // Only stores the item; the header is built later in setAdapter, so this callback must
        // come first.
        this.dynamicInfo = dynamicInfo;
    }

    /**
     * Opens the input bar in reply mode for the given comment. It shows a reply label with the
     * author's nick name, hides the comment button, focuses and clears the field, and forces the
     * soft keyboard up.
     */
    @Override
    public void showReplyTo(NewsCommentList.DataBean dataBean) {
        replyingToComment = true;
        tvCommentReplyName.setVisibility(View.VISIBLE);
        tvCommentReplyName.setText("回复" + dataBean.getUser().getNick_name() + ":");
        rlCommentReplyClick.setVisibility(View.GONE);
        rlCommentReplyInput.setVisibility(View.VISIBLE);
        etCommentReplyInput.setFocusable(true);
        etCommentReplyInput.setFocusableInTouchMode(true);
        etCommentReplyInput.requestFocus();
        etCommentReplyInput.getText().clear();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        // Stored last, once the bar is ready; the release handler passes it to replyComment while
        // replyingToComment is true.
        replyTarget = dataBean;
    }


    /**
     * Adds the footer, builds the header from dynamicInfo, attaches the adapter and asks for the
     * first page without clearing. showDynamic must have run before this.
     */
    @Override
    public void setAdapter(NewsCommentAdapter adapter) {
        adapter.addFooterView(loadMoreView);
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_dynamic_detail_header, commentRecyclerView, false);
        bindHeaderViews(headerView);
        adapter.addHeaderView(headerView);
        commentRecyclerView.setAdapter(adapter);
        ((CommentContract.CommentContractPresenter) getPresenter()).loadComments(false, dynamicInfo.getId());
    }

    /**
     * Redraws only the like count and the like state in the existing header; the other header
     * fields keep their old values.
     */
    @Override
    public void updateDynamic(DynamicInfo dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
        likeAmountView.setText(dynamicInfo.getLike_number() + "");
        if (dynamicInfo.isLiked()) {
            likeImage.setSelected(true);
        } else {
            likeImage.setSelected(false);
        }
    }

    /**
     * Shows the blocking loading dialog on every call. Only a refresh that clears previous
     * comments also turns on the swipe spinner, through the layout's queue.
     */
    @Override
    public void showRefreshing(boolean clearPrevious) {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        if (clearPrevious) {
            commentSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    commentSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Writes the count in brackets into the header, so 12 becomes "(12)". The header must already
     * be bound.
     */
    @Override
    public void setTotalCount(int count) {
        commentCountView.setText("(" + count + ")");
    }

    /**
     * Called with false, it shows the empty view. In both cases the swipe spinner is stopped.
     */
    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (!enabled) {
            if (emptyView == null) {
                emptyView = new CrossFadeAnimator(commentSwipeRefreshLayout, null);
            }
            emptyView.show();
        }
        commentSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                commentSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public MvpPresenter createPresenter() {
        return createPresenterImpl();
    }

    @Override
    public void onRefresh() {
        loadComments(true);
    }

    /**
     * Supplies the presenter; every getPresenter() cast in this class assumes it is a
     * CommentContract.CommentContractPresenter.
     */
    public CommentContract.CommentContractPresenter createPresenterImpl() {
        return new CommentPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press and returns true, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the bar for a top-level comment, but only once the item has loaded. Clearing
            // replyingToComment makes release post a comment rather than a reply.
            case R.id.tv_news_comment_reply_click:
                if (dynamicInfo != null) {
                    replyingToComment = false;
                    tvCommentReplyName.setVisibility(View.GONE);
                    rlCommentReplyClick.setVisibility(View.GONE);
                    rlCommentReplyInput.setVisibility(View.VISIBLE);
                    etCommentReplyInput.setFocusable(true);
                    etCommentReplyInput.setFocusableInTouchMode(true);
                    etCommentReplyInput.requestFocus();
                    etCommentReplyInput.getText().clear();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
                break;

            // Closes the bar without clearing the text; the next opening clears it.
            case R.id.tv_news_comment_reply_cancel:
                KeyboardUtil.hideKeyboard(this);
                rlCommentReplyInput.setVisibility(View.GONE);
                rlCommentReplyClick.setVisibility(View.VISIBLE);
                break;
            // Requires dynamicInfo to be loaded with a non-zero id. The text is trimmed first, so
            // input made only of spaces gives a toast and no request, even though the watcher
            // enabled the button.
            case R.id.tv_news_comment_reply_release:
                if (dynamicInfo.getId() != 0) {
                    String content = etCommentReplyInput.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showShort("请输入评论内容！");
                        break;
                    }
                    if (replyingToComment) {
                        ((CommentContract.CommentContractPresenter) getPresenter()).replyComment(dynamicInfo.getId(), content,
                                replyTarget);
                    } else {
                        ((CommentContract.CommentContractPresenter) getPresenter()).postComment(dynamicInfo.getId(), content);
                    }
                }
                break;
            case R.id.iv_avatar:
                // Users whose role is 3 get no profile page from a tap on the avatar.
                if (dynamicInfo.getUser().getRole() != 3)
                    NavigationHelper.startMyShow(this, dynamicInfo.getUser_id());
                break;
            // Each of the three popup actions closes morePopup after starting its work. For
            // delete, showDeleteSuccess finishes the activity.
            case R.id.im_dynamic_collect:
                ((CommentContract.CommentContractPresenter) getPresenter()).collectDynamic(new CollectBody(1, dynamicInfo.getId(),
                        UserManager.getInstance().getUserId()));
                morePopup.dismiss();
                break;
            case R.id.im_dynamic_report:
                NavigationHelper.startReport(this, dynamicInfo.getId(), "moment");
                morePopup.dismiss();
                break;
            case R.id.im_dynamic_del:
                ((CommentContract.CommentContractPresenter) getPresenter()).deleteDynamic(dynamicInfo.getId());
                morePopup.dismiss();
                break;
            // The like count and the like icon send the same like request, and updateDynamic is
            // the method that redraws them.
            case R.id.tv_like_amount:
            case R.id.iv_like:
                ((CommentContract.CommentContractPresenter) getPresenter()).likeDynamic(new LikeBody(UserManager.getInstance().getUserId(),
                        dynamicInfo.getId()));
                break;
        }
    }

    /**
     * Enables the release button only while the field holds at least one character, spaces
     * included.
     */
    private class CommentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (etCommentReplyInput.length() >= 1) {
                tvCommentReplyRelease.setEnabled(true);
            } else {
                tvCommentReplyRelease.setEnabled(false);
            }
        }
    }

    /**
     * The views are bound before initCommentList uses them. The resource id comes from the extra
     * set by newIntent and is 0 when absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "视频详情");
        StatusBarHelper.setup(this);

        initCommentList(getIntent().getLongExtra("resourceId", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);


        MenuItem item = menu.findItem(R.id.action_dynamic);
        item.setVisible(true);

        // Before dynamicInfo arrives, a tap is consumed and does nothing. After that, the owner
        // gets the self layout and others get the other layout, and each tap builds a new popup
        // and dims the window.
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (dynamicInfo == null) {
                    return true;
                } else {
                    if (dynamicInfo.getUser_id() == UserManager.getInstance().getUserId()) {
                        showPopupWindow(R.layout.dynamic_self_popwindow);
                    } else {
                        showPopupWindow(R.layout.dynamic_other_popwindow);
                    }
                    showPopup();
                    return false;
                }
            }

        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * The three footer updates from here on are skipped when the footer has not been created yet.
     */
    @Override
    public void showLoadMoreEnd() {
        if (loadMoreView != null) {
            loadMoreView.setEndState();
        }
    }

    @Override
    public void showLoadingMore() {
        if (loadMoreView != null) {
            loadMoreView.setLoading();
        }
    }

    @Override
    public void showLoadMoreReady() {
        if (loadMoreView != null) {
            loadMoreView.setIdle();
        }
    }

    /**
     * Relies on showRefreshing having already created loadingDialog.
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * The dialog is built once and is non-cancelable, so the user must act on it rather than back
     * out of it.
     */
    @Override
    public void showLoginRequired() {
        if (loginRequiredDialog == null) {
            loginRequiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginRequiredDialog.setCancelable(false);
        }
        loginRequiredDialog.show();
    }

    /**
     * Closes the screen once the item is deleted.
     */
    @Override
    public void showDeleteSuccess() {
        finish();
    }

    @Override
    public void showCollectSuccess() {
        ToastUtil.showShort("收藏成功！");
    }

    /**
     * Hides the keyboard and swaps back to the comment button. The text stays in the field until
     * the bar is next opened, when it is cleared.
     */
    @Override
    public void clearReplyInput() {
        KeyboardUtil.hideKeyboard(this);
        rlCommentReplyInput.setVisibility(View.GONE);
        rlCommentReplyClick.setVisibility(View.VISIBLE);
    }
}
