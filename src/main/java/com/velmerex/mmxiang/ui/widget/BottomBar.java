/*
 * setViewPager collects the BottomBarItem children in layout order, skipping other child views, so
 * an item's index counts items only. Clicks and page changes both go through select, which leaves
 * at most one item selected, and the bar is synced to the pager's current page at once.
 */
package com.velmerex.mmxiang.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：横排的 BottomBarItem，与 ViewPager 联动。点击第 i 项切到第 i 页，翻到第 i 页时
 * 选中第 i 项、取消其他项。
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarItem> items = new ArrayList<>();
    private ViewPager viewPager;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // Cleared so a second call does not add the items twice.
        items.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarItem) {
                final int position = items.size();
                items.add((BottomBarItem) child);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page changes only if the adapter has that many pages, while the item
                        // is selected either way; false turns off the scroll animation.
                        if (viewPager != null && viewPager.getAdapter() != null
                                && position < viewPager.getAdapter().getCount()) {
                            viewPager.setCurrentItem(position, false);
                        }
                        select(position);
                    }
                });
            }
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < items.size(); i++) {
            // A position past the last item leaves every item unselected.
            items.get(i).setSelected(i == position);
        }
    }
}
