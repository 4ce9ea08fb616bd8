package com.velmerex.mmxiang.util;

import android.content.Context;

/**
 * Screen measures the toolbars and the keyboard detector need.
 */
public class DisplayUtils {

    /**
     * Height of the status bar in px, from the system dimen status_bar_height; 0 when the system
     * has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen, and asking for resource id 0
        // would throw NotFoundException.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * A covered height above this many px (128dp) is taken for the soft keyboard rather than for
     * system bars.
     */
    public static int getKeyboardHeightThreshold(Context context) {
        return DensityUtil.dpToPx(context, 128);
    }
}
