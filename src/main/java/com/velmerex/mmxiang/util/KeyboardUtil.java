/*
 * Hides the soft keyboard, either from an Activity's focused view or from a given view, and
 * returns the outcome of the hide request.
 */
package com.velmerex.mmxiang.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
@SuppressWarnings("unused")
public class KeyboardUtil {

    /**
     * Uses the window token of the view that holds focus. With nothing focused there is no token,
     * so it returns false without asking.
     */
    public static boolean hideKeyboard(final Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }

    /**
     * When the input method manager is not active, the keyboard is treated as already hidden and
     * true is returned.
     */
    public static boolean hideKeyboard(final View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }
}
