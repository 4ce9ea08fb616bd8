/*
 * Shows a single feed entry with its comments and lets the user comment, reply, like, collect,
 * report or delete it. The entry arrives either whole through the intent or by ID; in the ID case
 * the presenter loads it and hands it back through showDynamicInfo. Either way dynamicInfo is the
 * shared state that nearly every handler reads. The presenter builds the comment adapter and
 * passes it to setCommentAdapter, which adds the load-more footer and an inflated entry header.
 * User actions go out as presenter calls from onClick, and results return through callbacks such
 * as showLikeState, onCollectChanged and hideReplyInput, which update the views.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.LinearLayout;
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
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.data.bean.ResourcesBean;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.presentation.home.news.NewsCommentAdapter;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DateUtil;
import com.velmerex.mmxiang.util.DensityUtil;
import com.velmerex.mmxiang.util.KeyboardUtil;
import com.velmerex.mmxiang.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DynamicDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, DetailContract.DetailView {

    /**
     * The entry being shown. It is null until the intent extra or showDynamicInfo supplies it, and
     * showLikeState replaces it whole.
     */
    private DynamicItem dynamicInfo;
    /**
     * Mirrors whether the entry is collected. It is seeded from favorited when the header binds
     * and flipped only by onCollectChanged. bindMoreMenu reads it for the menu label, and onClick
     * reads it to choose collect or cancel.
     */
    private boolean collected;
    private ImageView likeIcon;
    private TextView collectText, likeAmountText;
    private ViewStub pictureStub, videoStub, shareStub;
    private PictureAdapter pictureAdapter;
    /**
     * Rebuilt on each menu tap, so its label always reflects the collected flag at that moment.
     */
    private PopupWindow morePopup;
    private ImageView collectIcon, reportIcon, deleteIcon;
    private View headerView;
    private Dialog loginExpiredDialog, loadingDialog;
    /**
     * Set only when the activity is opened by ID; it is 0 when that extra is missing.
     */
    private long dynamicId;
    private TextView commentNumText;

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
     * Created lazily on the first non-refresh load finish and reused afterwards.
     */
    protected CrossFadeAnimator stateView;
    private LoadMoreView loadMoreView;
    /**
     * True while the input answers a specific comment held in replyTarget, false for a plain
     * comment on the entry. It decides which presenter call the release button makes.
     */
    private boolean replying;
    private NewsCommentList.DataBean replyTarget;


    /**
     * Opens the screen with only an ID; onCreate then asks the presenter to load the entry.
     */
    public static Intent newIntentById(Context context, long dynamicId) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("id", dynamicId);
        return intent;
    }


    /**
     * Opens the screen with the entry already in hand. onCreate prefers this extra over the ID, so
     * comments load at once.
     */
    public static Intent newIntentByInfo(Context context, DynamicItem dynamicInfo) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("dynamicInfo", dynamicInfo);
        return intent;
    }

    /**
     * Dims or restores the whole activity window; 0.5 is used while the more popup is shown and 1
     * on dismiss.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * Fills the entry header from dynamicInfo and inflates at most one stub, chosen by item type:
     * 2 shows a picture grid, 3 a video player, 4 a share card. Other types get only the common
     * fields. It also seeds collected and stores the like views that showLikeState updates later.
     */
    private void bindHeaderViews(View view) {
        collected = dynamicInfo.favorited;
        ImageView avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView nickNameText = (TextView) view.findViewById(R.id.tv_nick_name);
        TextView timeText = (TextView) view.findViewById(R.id.tv_time);
        TextView descriptionText = (TextView) view.findViewById(R.id.tv_description);
        likeAmountText = (TextView) view.findViewById(R.id.tv_like_amount);
        likeIcon = (ImageView) view.findViewById(R.id.iv_like);
        commentNumText = (TextView) view.findViewById(R.id.tv_comment_num);


        Glide.with(this).
                load(dynamicInfo.avatarUrl).
                centerCrop().
                placeholder(R.drawable.export_head_icon_default).
                error(R.drawable.export_head_icon_default).
                transform(new CircleTransformation(this)).
                into(avatarImage);

        nickNameText.setText(dynamicInfo.nickName);
        // The time text is relative to now: the current epoch millis and the parsed creation time
        // both go to formatRelativeTime.
        timeText.setText(DateUtil.formatRelativeTime(new Date().getTime(), DateUtil.parseTime(dynamicInfo.createdAt)));
        descriptionText.setText(dynamicInfo.description);
        likeAmountText.setText(dynamicInfo.likeCount + "");
        if (dynamicInfo.liked) {
            likeIcon.setSelected(true);
        } else {
            likeIcon.setSelected(false);
        }
        // Both the icon and the count route to onClick, which sends the same like request for
        // either.
        likeIcon.setOnClickListener(this);
        likeAmountText.setOnClickListener(this);

        switch (dynamicInfo.getItemType()) {
            case 2:
                List<ResourcesBean> pictureList = dynamicInfo.resources;
                // The stub is inflated only when there are pictures, so an entry with an empty or
                // null list shows no grid.
                if (pictureList != null && pictureList.size() > 0) {
                    pictureStub = (ViewStub) view.findViewById(R.id.stub_picture_header);
                    pictureStub.inflate();
                    bindPictureHeader(view);
                }
                break;
            case 3:
                // Only the first resource is used: its video URL feeds the player and its picture
                // URL the thumbnail. A solid color placeholder shows while the thumbnail loads.
                if (dynamicInfo.resources != null && dynamicInfo.resources.size() > 0) {
                    videoStub = (ViewStub) view.findViewById(R.id.stub_video_header);
                    videoStub.inflate();
                    JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.jc_video_player);
                    videoPlayer.setUp(dynamicInfo.resources.get(0).getVideo_url(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL);
                    Glide.with(this).
                            load(dynamicInfo.resources.get(0).getPicture_url()).
                            placeholder(new ColorDrawable(ContextCompat.getColor(this, R.color.colorpartinglineactive))).
                            centerCrop().
                            into(videoPlayer.thumbImageView);
                }
                break;
            case 4:
                // shared entry: the share type selects which header is shown
                switch (dynamicInfo.shareType) {
                    // A share type other than 1, 2 or 3 inflates no share card.
                    case 1:
                        bindArticleShareHeader(view);
                        break;
                    case 2:
                        bindLinkShareHeader(view);
                        break;
                    case 3:
                        bindMomentShareHeader(view);
                        break;
                }
                break;
        }
    }

    /**
     * Share card for share type 3. The text is shareTitle, the image is a fixed drawable, and a
     * tap opens the promotion diploma for the activity and the sharing user.
     */
    private void bindMomentShareHeader(View root) {
        shareStub = (ViewStub) root.findViewById(R.id.stub_share_header);
        shareStub.inflate();
        LinearLayout shareTitleLayout = (LinearLayout) root.findViewById(R.id.ll_share_content);
        ImageView shareImage = (ImageView) root.findViewById(R.id.iv_share_picture);
        TextView shareText = (TextView) root.findViewById(R.id.tv_share_text);

        shareText.setText(dynamicInfo.shareTitle);
        Glide.with(this).
                load(R.drawable.moment_bg_moment_pass).
                centerCrop().
                into(shareImage);

        shareTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.startPromotionDiploma(DynamicDetailsActivity.this,
                        dynamicInfo.competitorActivityId, dynamicInfo.shareUserId);
            }
        });

    }

    /**
     * Share card for share type 2. It shows the competitor picture and, on tap, opens the active
     * player screen for that competitor and activity.
     */
    private void bindLinkShareHeader(View root) {
        shareStub = (ViewStub) root.findViewById(R.id.stub_share_header);
        shareStub.inflate();
        LinearLayout shareTitleLayout = (LinearLayout) root.findViewById(R.id.ll_share_content);
        ImageView shareImage = (ImageView) root.findViewById(R.id.iv_share_picture);
        TextView shareText = (TextView) root.findViewById(R.id.tv_share_text);

        shareText.setText(dynamicInfo.shareTitle);
        Glide.with(this).
                load(dynamicInfo.competitorPictureUrl).
                centerCrop().
                placeholder(R.drawable.export_head_icon_default).
                into(shareImage);

        shareTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.startActivePlayer(DynamicDetailsActivity.this, dynamicInfo.competitorUserId, dynamicInfo.competitorActivityId);
            }
        });
    }


    /**
     * Inflates the given popup layout, binds its icons, and sizes the popup to full screen width
     * and a third of the height. For a display 1920 pixels tall the height is 1920 * 1 / 3 = 640;
     * other heights round down by integer division.
     */
    private void buildMorePopup(int layoutRes) {
        View popView = LayoutInflater.from(this).inflate(layoutRes, null);
        bindMoreMenu(popView);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels * 1 / 3;
        morePopup = new PopupWindow(popView, width, height);
        // A transparent background gives the popup a background drawable without a visible color,
        // which PopupWindow uses to dismiss on outside touches.
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        morePopup.setBackgroundDrawable(drawable);
        // Focusable lets the popup take key events such as back while it is shown.
        morePopup.setFocusable(true);
        morePopup.setTouchable(true);
        morePopup.setOutsideTouchable(true);
        // Undoes the dimming that showPopupAtBottom applied, however the popup is closed.
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Share card for share type 1. It shows the news title and share image, and a tap opens that
     * news item with an empty final argument.
     */
    private void bindArticleShareHeader(View root) {
        shareStub = (ViewStub) root.findViewById(R.id.stub_share_header);
        shareStub.inflate();
        ImageView shareImage = (ImageView) root.findViewById(R.id.iv_share_picture);
        TextView shareText = (TextView) root.findViewById(R.id.tv_share_text);
        LinearLayout shareContent = (LinearLayout) root.findViewById(R.id.ll_share_content);

        shareText.setText(dynamicInfo.newsTitle);
        Glide.with(this).
                load(dynamicInfo.newsShareImageUrl).
                centerCrop().
                into(shareImage);
        shareContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.startNewsDetails(DynamicDetailsActivity.this, dynamicInfo.newsId,
                        dynamicInfo.newsCode, dynamicInfo.newsTitle, dynamicInfo.newsShareImageUrl, "");
            }
        });

    }

    /**
     * When the entry is not loaded yet, or nothing more can load and no load is running, this only
     * stops the refresh spinner. It is posted so it runs after the layout's own refresh start.
     */
    private void loadComments(boolean loadRecent) {
        // Because && binds tighter than ||, this reads: no entry yet, or a footer exists that
        // cannot load more and whose status is not 1.
        if (dynamicInfo == null || loadMoreView != null && !loadMoreView.canLoadMore() && !(loadMoreView.getStatus() == 1)) {
            commentSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    commentSwipeRefreshLayout.setRefreshing(false);
                }
            });
            return;
        }
        ((DetailContract.DetailPresenter) getPresenter()).loadComments(loadRecent, dynamicInfo.dynamicId);
    }


    /**
     * Lays the pictures out three per row. The adapter is built once from resources; later calls
     * refresh the existing adapter instead. A tap opens the picture viewer with the full list and
     * the tapped item.
     */
    private void bindPictureHeader(View root) {
        RecyclerView pictureRecycler = (RecyclerView) root.findViewById(R.id.recycler_picture);
        pictureRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        if (pictureAdapter == null) {
            pictureAdapter = new PictureAdapter(dynamicInfo.resources);
        } else {
            pictureAdapter.notifyDataSetChanged();
        }
        pictureRecycler.setAdapter(pictureAdapter);
        pictureRecycler.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                ResourcesBean resourcesBean = (ResourcesBean) adapter.getItem(position);
                // The list is cast to ArrayList for the navigation call, so resources must
                // actually be an ArrayList or this throws ClassCastException.
                NavigationHelper.startPictureActivity(DynamicDetailsActivity.this, (ArrayList<ResourcesBean>) dynamicInfo.resources, resourcesBean);
            }
        });
    }


    /**
     * The label names what the collect icon will do: cancel when already collected, collect
     * otherwise. The entry's owner gets a wired delete icon, and anyone else gets a wired report
     * icon.
     */
    private void bindMoreMenu(View root) {
        collectIcon = (ImageView) root.findViewById(R.id.im_dynamic_collect);
        collectText = (TextView) root.findViewById(R.id.tv_collect);
        if (collected) {
            collectText.setText("取消收藏");
        } else {
            collectText.setText("收藏");
        }
        collectIcon.setOnClickListener(this);
        if (dynamicInfo.userId == UserManager.getInstance().getUserId()) {
            deleteIcon = (ImageView) root.findViewById(R.id.im_dynamic_del);
            deleteIcon.setOnClickListener(this);
        } else {
            reportIcon = (ImageView) root.findViewById(R.id.im_dynamic_report);
            reportIcon.setOnClickListener(this);
        }
    }


    /**
     * Must run before setCommentAdapter, because that method adds loadMoreView as the adapter
     * footer.
     */
    private void setupCommentList() {
        commentSwipeRefreshLayout.setOnRefreshListener(this);
        commentSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // Scrolling near the end pages through loadMoreComments, which checks canLoadMore first.
        // The listener reads dynamicInfo when it fires, not when it is registered.
        commentRecyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView rv) {
                loadMoreComments(dynamicInfo.dynamicId);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        commentRecyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setHasFixedSize(true);

        // The footer is 64 dp tall at full width, converted to pixels for the current density.
        loadMoreView = new LoadMoreView(this);
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 64)));
        // A retry goes through loadMoreComments, the same call used for paging.
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onRetry(View view) {
                ((DetailContract.DetailPresenter) getPresenter()).loadMoreComments(dynamicInfo.dynamicId);
            }
        });
    }

    /**
     * Routes the open, cancel and release buttons to onClick, and keeps release enabled only while
     * the input holds text.
     */
    private void setupReplyInput() {
        tvCommentReplyClick.setOnClickListener(this);
        tvCommentReplyCancel.setOnClickListener(this);
        tvCommentReplyRelease.setOnClickListener(this);
        etCommentReplyInput.addTextChangedListener(new ReplyTextWatcher());
    }

    /**
     * Needs buildMorePopup to have run first. The popup is anchored to the comment list's window
     * at the bottom edge, and the window is dimmed to half alpha.
     */
    private void showPopupAtBottom() {
        setWindowAlpha(0.5f);
        morePopup.showAtLocation(commentRecyclerView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Requests the next page only when the footer exists and reports more to load; otherwise the
     * call does nothing.
     */
    public void loadMoreComments(long dynamicId) {
        if (loadMoreView != null && loadMoreView.canLoadMore()) {
            ((DetailContract.DetailPresenter) getPresenter()).loadMoreComments(dynamicId);
        }
    }


    @Override
    public void showCommentReply(NewsCommentList.DataBean data) {
        replying = true;
        tvCommentReplyName.setVisibility(View.VISIBLE);
        tvCommentReplyName.setText("回复" + data.getUser().getNick_name() + ":");
        rlCommentReplyClick.setVisibility(View.GONE);
        rlCommentReplyInput.setVisibility(View.VISIBLE);
        etCommentReplyInput.setFocusable(true);
        etCommentReplyInput.setFocusableInTouchMode(true);
        etCommentReplyInput.requestFocus();
        etCommentReplyInput.getText().clear();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        replyTarget = data;
    }


    @Override
    public void showDynamicInfo(DynamicItem dynamic) {
        this.dynamicInfo = dynamic;
    }

    @Override
    public void setCommentAdapter(NewsCommentAdapter commentAdapter) {
        if (commentAdapter.getFooterLayoutCount() == 0) {
            commentAdapter.addFooterView(loadMoreView);
        }
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_dynamic_detail_header, commentRecyclerView, false);
        bindHeaderViews(headerView);
        commentAdapter.addHeaderView(headerView);
        commentRecyclerView.setAdapter(commentAdapter);
    }

    @Override
    public void showLikeState(DynamicItem dynamic) {
        this.dynamicInfo = dynamic;
        likeAmountText.setText(dynamic.likeCount + "");
        if (dynamic.liked) {
            likeIcon.setSelected(true);
        } else {
            likeIcon.setSelected(false);
        }
    }

    /**
     * Shows a non-cancelable loading dialog, which hideLoading dismisses. It is created once and
     * reused.
     */
    @Override
    public void showLoading(boolean refreshing) {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        // Posting defers starting the spinner to the layout's message queue, the same way
        // loadComments and onLoadFinished stop it.
        if (refreshing) {
            commentSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    commentSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void showCommentCount(int num) {
        commentNumText.setText("(" + num + ")");
    }

    @Override
    public void onLoadFinished(boolean refresh) {
        if (!refresh) {
            if (stateView == null) {
                stateView = new CrossFadeAnimator(commentSwipeRefreshLayout, null);
            }
            stateView.show();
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
        return newPresenter();
    }

    @Override
    public void onRefresh() {
        loadComments(true);
    }

    public DetailContract.DetailPresenter newPresenter() {
        return new DynamicDetailPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Single handler for the reply bar, the popup icons and the like views, told apart by view ID.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_news_comment_reply_click:
                // A plain comment on the entry: no reply label is shown, and release will send a
                // new comment.
                replying = false;
                tvCommentReplyName.setVisibility(View.GONE);
                rlCommentReplyClick.setVisibility(View.GONE);
                rlCommentReplyInput.setVisibility(View.VISIBLE);
                etCommentReplyInput.setFocusable(true);
                etCommentReplyInput.setFocusableInTouchMode(true);
                etCommentReplyInput.requestFocus();
                etCommentReplyInput.getText().clear();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tv_news_comment_reply_cancel:
                KeyboardUtil.hideKeyboard(this);
                rlCommentReplyInput.setVisibility(View.GONE);
                rlCommentReplyClick.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_news_comment_reply_release:
                // Nothing is sent while the entry is not loaded or has ID 0, the value onCreate
                // falls back to when the ID extra is missing.
                if (dynamicInfo == null || dynamicInfo.dynamicId == 0) {
                    return;
                }

                // Because the text is trimmed, input of only spaces is rejected here with a toast
                // even though the watcher enabled the button.
                String content = etCommentReplyInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort("请输入评论内容！");
                    return;
                }
                // replying, set by showCommentReply and cleared by the plain comment button, picks
                // between a reply to replyTarget and a new top-level comment.
                if (replying) {
                    ((DetailContract.DetailPresenter) getPresenter()).replyToComment(dynamicInfo.dynamicId, content, replyTarget);
                } else {
                    ((DetailContract.DetailPresenter) getPresenter()).sendComment(dynamicInfo.dynamicId, content);
                }
                break;
            case R.id.im_dynamic_collect:
                // This only logs a request body; the presenter calls below build their own
                // arguments.
                com.zchu.log.Logger.d(new CollectBody(1, dynamicInfo.dynamicId, UserManager.getInstance().getUserId()));
                // The current collected flag picks between removing and adding the collection. The
                // flag itself flips only in onCollectChanged.
                if (collected) {
                    ((DetailContract.DetailPresenter) getPresenter()).cancelCollect(1, dynamicInfo.dynamicId, UserManager.getInstance().getUserId());
                } else {
                    ((DetailContract.DetailPresenter) getPresenter()).collectDynamic(new CollectBody(1, dynamicInfo.dynamicId, UserManager.getInstance().getUserId()));
                }
                // The popup closes at once; the outcome arrives later through onCollectChanged.
                morePopup.dismiss();
                break;
            case R.id.im_dynamic_report:
                // Report and delete act only on dynamicInfo's ID; a completed delete closes the
                // screen through onDynamicDeleted.
                NavigationHelper.startReport(this, dynamicInfo.dynamicId, "moment");
                morePopup.dismiss();
                break;

            case R.id.im_dynamic_del:
                ((DetailContract.DetailPresenter) getPresenter()).deleteDynamic(dynamicInfo.dynamicId);
                morePopup.dismiss();
                break;
            // The like count text and the icon both send the same like request, and showLikeState
            // applies the result.
            case R.id.tv_like_amount:
            case R.id.iv_like:
                ((DetailContract.DetailPresenter) getPresenter()).likeDynamic(new LikeBody(UserManager.getInstance().getUserId(), dynamicInfo.dynamicId));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "动态详情");
        StatusBarHelper.setup(this);

        // A whole entry in the intent takes priority. When it is absent, the ID path loads the
        // entry and the header is built later.
        dynamicInfo = getIntent().getParcelableExtra("dynamicInfo");
        setupCommentList();
        if (dynamicInfo == null) {
            // getLongExtra yields 0 when the extra is absent, which the release handler treats as
            // no entry.
            dynamicId = getIntent().getLongExtra("id", 0);
            ((DetailContract.DetailPresenter) getPresenter()).loadDynamicDetail(dynamicId);
        } else {
            ((DetailContract.DetailPresenter) getPresenter()).setupCommentAdapter();
            ((DetailContract.DetailPresenter) getPresenter()).loadComments(false, dynamicInfo.dynamicId);
        }
        setupReplyInput();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_dynamic);
        item.setVisible(true);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (dynamicInfo != null) {
                    if (dynamicInfo.userId == UserManager.getInstance().getUserId()) {
                        buildMorePopup(R.layout.dynamic_self_popwindow);
                    } else {
                        buildMorePopup(R.layout.dynamic_other_popwindow);
                    }
                    showPopupAtBottom();
                }

                // Returning false leaves the tap unconsumed, so normal menu item handling still
                // runs.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }


    @Override
    public void showLoginExpired() {
        if (loginExpiredDialog == null) {
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }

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
    public void showLoadMoreIdle() {
        if (loadMoreView != null) {
            loadMoreView.setIdle();
        }
    }

    @Override
    public void hideLoading() {
        // Assumes showLoading already created loadingDialog; otherwise this call throws
        // NullPointerException.
        loadingDialog.dismiss();
    }

    @Override
    public void onDynamicDeleted() {
        finish();
    }

    @Override
    public void onCollectChanged() {
        collected = !collected;
        if (collected) {
            ToastUtil.showShort("收藏成功！");
        } else {
            ToastUtil.showShort("取消收藏成功！");
        }
    }

    @Override
    public void hideReplyInput() {
        KeyboardUtil.hideKeyboard(this);
        rlCommentReplyInput.setVisibility(View.GONE);
        rlCommentReplyClick.setVisibility(View.VISIBLE);

    }

    /**
     * Enables release as soon as the input has one character and disables it when emptied. For
     * example, typing a enables it and deleting it disables it again.
     */
    private class ReplyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (etCommentReplyInput.length() >= 1) {
                tvCommentReplyRelease.setEnabled(true);
            } else {
                tvCommentReplyRelease.setEnabled(false);
            }
        }
    }
}
