/*
 * Overlays a loading view and a network-error view in one frame, both inflated from layouts chosen
 * by XML attributes with built-in defaults, and starts with both hidden. showError reveals the
 * error view and hideAll hides both. A tap on the error view's reload_view is forwarded to the
 * retry listener.
 */
package com.velmerex.mmxiang.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velmerex.mmxiang.R;

public class LoadErrorViewNews extends FrameLayout implements View.OnClickListener {
    private OnRetryListener retryListener;
    private int loadingLayoutId;
    private int errorLayoutId;
    private View loadingView;
    private View errorView;

    public LoadErrorViewNews(Context context) {
        this(context, null);
    }

    public LoadErrorViewNews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadErrorViewNews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadErrorView);
        errorLayoutId = ta.getResourceId(R.styleable.LoadErrorView_errorLayout, R.layout.view_error_network_common_news);
        loadingLayoutId = ta.getResourceId(R.styleable.LoadErrorView_loadingLayout, R.layout.view_loading);
        ta.recycle();
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot false gives each view FrameLayout params from its layout
        // file. The views are then added in order, so the error view is drawn above the loading
        // view.
        loadingView = inflater.inflate(loadingLayoutId, this, false);
        errorView = inflater.inflate(errorLayoutId, this, false);
        addView(loadingView);
        addView(errorView);
        // Each error layout must contain a view with id reload_view, or this call fails on a null
        // reference.
        errorView.findViewById(R.id.reload_view).setOnClickListener(this);
        hideAll();
    }

    public void hideAll() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (retryListener != null) {
            // Passes the tapped reload view to the listener, not this container.
            retryListener.onRetry(v);
        }
    }

    /**
     * Swaps in a new error view on top of the stack. Its visibility is whatever its layout
     * declares, since hideAll is not called here.
     */
    public void setErrorViewLayoutId(int layoutId) {
        this.errorLayoutId = layoutId;
        removeView(errorView);
        errorView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(errorView);
        errorView.findViewById(R.id.reload_view).setOnClickListener(this);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry(View v);
    }
}
