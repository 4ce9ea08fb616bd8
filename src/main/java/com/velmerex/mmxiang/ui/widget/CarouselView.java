/*
 * Wraps a ViewPager whose pages come from the nested Adapter and turns to the next page every
 * INTERVAL_MS while running is true. setAdapter bridges the Adapter into a PagerAdapter and calls
 * start(). The advance Runnable reposts itself on the main-thread handler, so one posted callback
 * keeps the cycle going. The cycle ends when stop(), release() or detaching from the window clears
 * running and removes the callback.
 */
package com.velmerex.mmxiang.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 轮播图：包着一个 ViewPager，页面由 Adapter 提供，显示期间每 3 秒翻到下一页，最后一页之后回到第一页。
 */
public class CarouselView extends FrameLayout {
    private static final long INTERVAL_MS = 3000;

    /**
     * 页面提供者：页数（至少 1）和每页的 View。
     */
    public abstract static class Adapter {
        public abstract int getCount();

        public abstract View getView(int position);
    }

    private final ViewPager viewPager;
    /**
     * Bound to the main looper so that advance touches the ViewPager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Adapter adapter;
    private boolean running;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            // Returning here without reposting is what ends the cycle after stop() or release().
            if (!running || adapter == null) {
                return;
            }
            int count = adapter.getCount();
            if (count > 1) {
                // Wraps around: with 3 pages and page 2 showing, (2 + 1) % 3 = 0 returns to the
                // first page. A single page never moves, but the timer keeps reposting.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(final Adapter adapter) {
        this.adapter = adapter;
        // The PagerAdapter reads the adapter passed in here rather than the field. It uses each
        // page View itself as the key object that isViewFromObject compares.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = adapter.getView(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        start();
    }

    /** Starts (or restarts) turning the pages. */
    public void start() {
        // Removing the callback first keeps a repeated start() from posting a second one, which
        // would double the turning speed.
        handler.removeCallbacks(advance);
        running = true;
        handler.postDelayed(advance, INTERVAL_MS);
    }

    /** Stops turning the pages; start() or a new adapter resumes. */
    public void stop() {
        running = false;
        handler.removeCallbacks(advance);
    }

    /** Stops for good and drops the adapter and its pages. */
    public void release() {
        stop();
        adapter = null;
        viewPager.setAdapter(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
