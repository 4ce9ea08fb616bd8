/*
 * Shows toasts through one shared Toast built on the Context from init, so init must run first.
 * Later calls reuse that Toast and only change its text, so a new message replaces the one on
 * screen. The duration stays whatever the first show chose, so showLong after showShort still
 * shows briefly. Setting enabled to false silences both methods.
 */
package com.velmerex.mmxiang.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context context;
    private static Toast toast = null;
    public static boolean enabled = true;

    public static void init(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        ToastUtil.context = context;
    }

    public static void showShort(String promptString) {
        if (enabled) {
            if (null == toast) {
                toast = Toast.makeText(context, promptString, Toast.LENGTH_SHORT);
            } else {
                toast.setText(promptString);
            }
            toast.show();
        }
    }

    public static void showLong(String promptString) {
        if (enabled) {
            if (null == toast) {
                toast = Toast.makeText(context, promptString, Toast.LENGTH_LONG);
            } else {
                toast.setText(promptString);
            }
            toast.show();
        }
    }

}
