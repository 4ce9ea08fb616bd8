/*
 * Footer that shows one of three inflated children according to an integer status: 0 hides all, 1
 * shows loading, 2 shows the error view and 3 shows the end view. A tap anywhere on the footer
 * calls the retry listener only while the status is 2. canLoadMore reports whether a new load may
 * start.
 */
package com.velmerex.mmxiang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velmerex.mmxiang.R;

/**
 *
 * 加载更多模板View和状态管理
 * Template View of Loading More And Status Manager
 */
public class LoadMoreView extends FrameLayout {
    private View loadingView;
    private View errorView;
    private View endView;
    private int status;
    private OnLoadMoreRetryListener listener;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the merge layout's children are added to this view and inflate
        // returns this view itself, so the click listener below covers the whole footer.
        final View view = LayoutInflater.from(context).inflate(R.layout.merge_load_more, this, true);
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);
        endView = findViewById(R.id.end_view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == 2) {
                    if (listener != null) {
                        listener.onRetry(LoadMoreView.this);
                    }
                }
            }
        });
        // Starts idle, with all three children hidden.
        setStatus(0);
    }

    private void updateViews() {
        // A status outside 0 to 3 is still stored but leaves the visibilities unchanged.
        switch (status) {
            case 0:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                endView.setVisibility(View.GONE);
                break;
            case 3:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                endView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public boolean isEndState() {
        return status == 3;
    }

    public boolean canLoadMore() {
        // Idle and error both allow a new load, so a failed page can be requested again; loading
        // and end do not.
        return status == 0 || status == 2;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        updateViews();
    }

    public void setEndState(){
        setStatus(3);
    }


    public void setLoading(){
        setStatus(1);
    }

    public void setIdle(){
        setStatus(0);
    }

    public void setOnLoadMoreRetryListener(OnLoadMoreRetryListener listener) {
        this.listener = listener;
    }

    public interface OnLoadMoreRetryListener {
        void onRetry(View v);
    }
}
