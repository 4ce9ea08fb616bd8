/*
 * Tells whether a supplied scrollable view is at its top, and flings it vertically, for
 * AdapterView, ScrollView, RecyclerView and WebView. The view comes from a ScrollableViewProvider
 * that is asked again on every call, so it may return a different view each time. isAtTop
 * dispatches on the view's type to one static check per kind. It treats a missing view as at top
 * and throws for other types. fling dispatches the same way, but does nothing for a missing or
 * unsupported view.
 */
package com.velmerex.mmxiang.ui.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

/**
 * 判断多种可滚动View是否滑到顶部,并对其执行fling。
 */
public class ScrollHelper {
    /**
     * Set through setScrollableViewProvider. May stay null; then isAtTop reports true and fling
     * does nothing.
     */
    private ScrollableViewProvider provider;

    /**
     * RecyclerView是否滑到顶部。
     *
     * @param recyclerView 为null时返回false。
     * @return recyclerView是否滑到顶部
     */
    private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (null != recyclerView) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // With a LinearLayoutManager, the adapter position of the first visible row is known,
            // so a row that is merely near the top but not row 0 counts as scrolled.
            if (lm instanceof LinearLayoutManager) {
                int firstVisiblePosition =
                        ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                View firstView = recyclerView.getChildAt(0);
                // No laid-out child means an empty list, which counts as at top.
                if (null == firstView) {
                    return true;
                } else if (0 == firstVisiblePosition) {
                    int topMargin = ((ViewGroup.MarginLayoutParams) firstView
                            .getLayoutParams()).topMargin;
                    // At the top, row 0 sits exactly at its margin. For example, with topMargin 8,
                    // a top of 8 is at top, but after a 3 px scroll the top is 5 and the result is
                    // false.
                    if (firstView.getTop() >= topMargin) {
                        return true;
                    }
                }
            } else {
                // Other layout managers give no position here, so only the first child's top is
                // compared with its margin.
                View firstView = recyclerView.getChildAt(0);
                if (null == firstView) {
                    return true;
                }
                int topMargin = ((ViewGroup.MarginLayoutParams) firstView
                        .getLayoutParams()).topMargin;
                if (firstView.getTop() >= topMargin) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * WebView是否滑到顶部。
     */
    private static boolean isWebViewAtTop(WebView webView) {
        // getScrollY of 0 or less is at top; a null view yields false.
        if (null != webView && webView.getScrollY() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * listView是否滑到顶部。
     *
     * @param listView 为null时返回false。
     * @return listView是否滑到顶部
     */
    private static boolean isAdapterViewAtTop(AdapterView listView) {
        if (null != listView) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            View firstView = listView.getChildAt(0);
            // Unlike the RecyclerView check, margins are ignored: only a top of exactly 0 on row 0
            // counts. For example, a row 0 at top 2 returns false.
            if (null == firstView
                    || (0 == firstVisiblePosition && null != firstView && firstView.getTop() == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ScrollView是否滑到顶部。
     *
     * @param scrollView 为null时返回false。
     * @return scrollView是否滑到顶部
     */
    private static boolean isScrollViewAtTop(ScrollView scrollView) {
        if (null != scrollView && scrollView.getScrollY() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * @return content view, or null if there is no provider.
     */
    private View getScrollableView() {
        // The provider is queried on each call rather than cached, so a provider switching views
        // takes effect at once.
        return null == provider ? null : provider.getView();
    }

    /**
     * Names the view that isAtTop checks and fling scrolls.
     */
    public void setScrollableViewProvider(ScrollableViewProvider provider) {
        this.provider = provider;
    }

    @SuppressLint("NewApi")
    public void fling(int velocityY, int x, int y) {

        View scrollableView = getScrollableView();
        // Only AbsListView is flung, so other AdapterView types that isAtTop accepts are left
        // alone here.
        if (scrollableView instanceof AbsListView) {
            AbsListView listView = (AbsListView) scrollableView;
            // AbsListView.fling exists from API 21; the NewApi suppression above covers this
            // guarded call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                listView.fling(velocityY);
            } else {
                // Fallback for older versions: smoothScrollBy takes a distance in pixels and a
                // duration in milliseconds, so x and y are passed as those rather than a velocity.
                listView.smoothScrollBy(x, y);
            }
        } else if (scrollableView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) scrollableView;
            scrollView.fling(velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            // A horizontal velocity of 0 keeps the fling vertical.
            recyclerView.fling(0, velocityY);
        }else if (scrollableView instanceof WebView) {
           WebView webView = (WebView) scrollableView;
            webView.flingScroll(0, velocityY);
        }
    }

    public boolean isAtTop() {
        View scrollableView = getScrollableView();
        boolean isViewAtTopResult = true;
        // With no provider or no view, nothing can be scrolled, so the view is reported as at top.
        if (scrollableView == null) {
            isViewAtTopResult = true;
        } else if (scrollableView instanceof AdapterView) {
            isViewAtTopResult = isAdapterViewAtTop((AdapterView) scrollableView);
        } else if (scrollableView instanceof ScrollView) {
            isViewAtTopResult = isScrollViewAtTop((ScrollView) scrollableView);
        } else if (scrollableView instanceof RecyclerView) {
            isViewAtTopResult = isRecyclerViewAtTop((RecyclerView) scrollableView);
        }else if (scrollableView instanceof WebView) {
            isViewAtTopResult = isWebViewAtTop((WebView) scrollableView);
        }  else {
            // Any other view type is a misconfiguration of the provider and fails loudly here,
            // whereas fling ignores it.
            throw new IllegalStateException(
                    "scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
        }
        return isViewAtTopResult;
    }

    public interface ScrollableViewProvider {
        View getView();
    }
}
