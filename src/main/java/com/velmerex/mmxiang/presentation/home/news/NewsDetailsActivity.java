/*
 * Shows a news item straight from its intent values, so the title, image and description appear
 * without waiting for the network. It then fetches the item by code and replaces the summary when
 * the server returns a non-empty one. The comment button opens NewsCommentListActivity for the
 * same id. The share button sends logged-in users to the share-to-dynamic flow and shows guests a
 * login dialog. The request lives in a CompositeSubscription that onDestroy unsubscribes, so a
 * late response is not delivered once the activity is destroyed.
 */
package com.velmerex.mmxiang.presentation.home.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.PushEnabledActivity;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.NewsCommentNum;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.util.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 资讯详情：标题、图片和正文，可查看评论或分享到动态圈。
 */
public class NewsDetailsActivity extends PushEnabledActivity implements View.OnClickListener {

    private long newsId;
    private String code;
    private String title;
    private String imageUrl;
    private String description;

    private TextView tvSummary;
    private CompositeSubscription subscriptions;
    private Dialog loginDialog;

    /**
     * Each value goes under its own key, with the image URL under "img", and onCreate reads them
     * back; the string extras may be null.
     */
    public static Intent newIntent(Context context, long newsId, String code, String title, String img, String description) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("code", code);
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        intent.putExtra("description", description);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "资讯详情");
        StatusBarHelper.setup(this);
        // Created before loadDetail runs, because loadDetail adds its subscription to it.
        subscriptions = new CompositeSubscription();

        newsId = getIntent().getLongExtra("newsId", 0);
        code = getIntent().getStringExtra("code");
        title = getIntent().getStringExtra("title");
        imageUrl = getIntent().getStringExtra("img");
        description = getIntent().getStringExtra("description");

        ((TextView) findViewById(R.id.tv_news_details_title)).setText(title);
        tvSummary = (TextView) findViewById(R.id.tv_news_details_summary);
        tvSummary.setText(description);
        ImageView ivImage = (ImageView) findViewById(R.id.iv_news_details_image);
        // With no image URL the image view is hidden rather than showing only the placeholder.
        if (TextUtils.isEmpty(imageUrl)) {
            ivImage.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(imageUrl).centerCrop().placeholder(R.color.divider_line_color1).into(ivImage);
        }
        findViewById(R.id.tv_news_details_comment).setOnClickListener(this);
        findViewById(R.id.tv_news_details_share).setOnClickListener(this);
        loadDetail();
    }

    /**
     * 打开资讯时取回它的摘要（服务器同时记一次阅读）。
     */
    private void loadDetail() {
        // Without a code no request is made, and the description from the intent stays as the
        // summary.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        subscriptions.add(DataApi.getNewsDetail(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewsCommentNum>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        // Errors only show a toast, so the summary from the intent stays on
                        // screen.
                        if (e instanceof APIException) {
                            ToastUtil.showShort(e.getMessage());
                        } else {
                            ToastUtil.showShort(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }
                    }

                    @Override
                    public void onNext(NewsCommentNum newsCommentNum) {
                        // An empty summary from the server keeps the description from the intent.
                        if (!TextUtils.isEmpty(newsCommentNum.getSummary())) {
                            tvSummary.setText(newsCommentNum.getSummary());
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_news_details_comment:
                // Passes on newsId from the intent, which is 0 if the extra was missing.
                startActivity(NewsCommentListActivity.newIntent(this, newsId));
                break;
            case R.id.tv_news_details_share:
                // Guests get a login dialog, built once and reused on later taps.
                if (UserManager.getInstance().isLoggedIn()) {
                    // 分享类型 1 为资讯
                    NavigationHelper.startShareToDynamic(this, 1, newsId, 0, title, imageUrl);
                } else {
                    if (loginDialog == null) {
                        loginDialog = NavigationHelper.createTouristLoginDialog(this);
                    }
                    loginDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super stops a pending response from writing to tvSummary after the
        // activity is destroyed.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
