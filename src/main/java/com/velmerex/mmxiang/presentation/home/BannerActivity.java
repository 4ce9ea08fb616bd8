/*
 * Shows a single web page, taken from the launching intent, inside a full-screen WebView under a
 * toolbar carrying the given title. Callers build the intent with newIntent. onCreate reads the
 * intent extras, binds the WebView, sets up the toolbar and status bar, then configures the
 * WebView and loads the page.
 */
package com.velmerex.mmxiang.presentation.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.PushEnabledActivity;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.util.SdkUtil;

public class BannerActivity extends PushEnabledActivity {

    @BindView(R.id.webview)
    WebView webView;
    private String url;
    private String title;


    /**
     * The extra keys "url" and "title" must match the ones onCreate reads back. A null title or
     * url is stored as is.
     */
    public static Intent newIntent(Context context, String detailsUrl, String title) {
        Intent intent = new Intent(context, BannerActivity.class);
        intent.putExtra("url", detailsUrl);
        intent.putExtra("title", title);
        return intent;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With LOAD_CACHE_ELSE_NETWORK, a cached copy of a resource is used even if it is stale,
        // and the network is used only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setBlockNetworkImage(false);//显示网络图片
        // setMixedContentMode exists only from API 21, so older devices keep the WebView's default
        // handling of http content inside https pages.
        if (SdkUtil.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, so a page with a bad certificate stays
                // blank instead of loading.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps every followed link inside this
                // WebView instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_activity);
        // Binding must come before initWebView, which dereferences `webView`.
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, title);
        StatusBarHelper.setup(this);
        initWebView();
    }

}
