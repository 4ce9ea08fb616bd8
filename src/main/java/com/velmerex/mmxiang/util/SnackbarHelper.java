/*
 * Builds and shows a short Snackbar through a chainable wrapper. make creates the Snackbar with a
 * fixed default background, the setters restyle it, and show displays it. Each setter returns a
 * new wrapper around that same Snackbar, so a chain and separate calls on one helper have the same
 * effect.
 */
package com.velmerex.mmxiang.util;

import android.support.annotation.ColorInt;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmerex.mmxiang.R;

public final class SnackbarHelper {

    private Snackbar snackbar = null;

    /**
     * 禁止无参创建
     */
    private SnackbarHelper() {
        throw new RuntimeException("禁止无参创建实例");
    }

    private SnackbarHelper(Snackbar mSnackbar) {
        this.snackbar = mSnackbar;
    }

    public static SnackbarHelper make(View view, CharSequence charSequence) {
        return new SnackbarHelper(Snackbar.make(view, charSequence, Snackbar.LENGTH_SHORT))
                .setBackgroundColor(0xFF323232);
    }


    //透明度 范围0~1
    public SnackbarHelper setAlpha(float alpha){
        // Clamps alpha to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        if (alpha >= 1) {
            alpha = 1;
        } else if (alpha <= 0) {
            alpha = 0;
        }
        snackbar.getView().setAlpha(alpha);
        return new SnackbarHelper(snackbar);
    }

    //背景色
    public SnackbarHelper setBackgroundColor(@ColorInt int color) {
        snackbar.getView().setBackgroundColor(color);
        return new SnackbarHelper(snackbar);
    }

    //背景色,字体色,拉动色
    public SnackbarHelper setColors(@ColorInt int bg_color, @ColorInt int message_color, @ColorInt int action_color) {
        // The text and action colours are set by finding the Snackbar's own text and button views
        // by id.
        snackbar.getView().setBackgroundColor(bg_color);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(message_color);
        ((Button) snackbar.getView().findViewById(R.id.snackbar_action)).setTextColor(action_color);
        return new SnackbarHelper(snackbar);
    }

    //动作触发
    public SnackbarHelper setAction(CharSequence text, View.OnClickListener listener) {
        // The listener runs when the action text is tapped.
        snackbar.setAction(text, listener);
        return new SnackbarHelper(snackbar);
    }

    public void show() {
        if (snackbar != null) {
            Log.e("Jet","show");
            snackbar.show();
        }else{
            Log.e("Jet","mSnackbar=null");
        }
    }
}
