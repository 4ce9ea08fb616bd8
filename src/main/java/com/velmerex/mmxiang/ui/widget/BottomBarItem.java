/*
 * Lays out one bottom-bar entry as a centered vertical column of its child views and makes the
 * whole column clickable.
 */
package com.velmerex.mmxiang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 底部导航栏的一项：竖排的图标和文字（写在布局里）。选中状态传给子View，图标和文字用 selector
 * 随之变化。
 */
public class BottomBarItem extends LinearLayout {

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable so that taps on any part of the column reach this view.
        setClickable(true);
    }
}
