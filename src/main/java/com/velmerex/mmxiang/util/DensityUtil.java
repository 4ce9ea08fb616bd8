/*
 * Converts dp to pixels using the display density and truncates: 10.3 dp at density 1.5 gives 15.
 */
package com.velmerex.mmxiang.util;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
