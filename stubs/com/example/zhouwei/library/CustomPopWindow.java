/*
 * Stand-in for the CustomPopWindow library (com.example.zhouwei.library), which is not served here:
 * the pop-up window CustomPopWindow and its builder CustomPopWindow.PopupWindowBuilder, with the
 * library's names. Own code written from the app's calls, on android.widget.PopupWindow: a
 * window of the given size with a transparent background, optional dimming of the host Activity
 * window (restored on dismiss), and, when outside-dismiss is off, outside touches swallowed so that
 * only the window's own buttons (or the back key) close it.
 */
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow implements PopupWindow.OnDismissListener {
    private final Context context;
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private boolean touchable = true;
    private boolean dimBackground;
    private float dimAlpha = 0.5f;
    private boolean dismissOnOutsideTouch = true;

    private PopupWindow popupWindow;
    private Window dimmedWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    /** The underlying window; non-null once built. */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Shows the window at a location of the parent's window and returns it. */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        View anchor = parent;
        Activity activity = findActivity(context);
        if (anchor == null || anchor.getWindowToken() == null) {
            if (activity != null) {
                anchor = activity.getWindow().getDecorView();
            }
        }
        if (dimBackground && activity != null) {
            dimmedWindow = activity.getWindow();
            WindowManager.LayoutParams params = dimmedWindow.getAttributes();
            params.alpha = dimAlpha;
            dimmedWindow.setAttributes(params);
        }
        popupWindow.showAtLocation(anchor, gravity, x, y);
        return this;
    }

    /** Dismisses the window. */
    public void dissmiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (dimmedWindow != null) {
            WindowManager.LayoutParams params = dimmedWindow.getAttributes();
            params.alpha = 1.0f;
            dimmedWindow.setAttributes(params);
            dimmedWindow = null;
        }
    }

    private CustomPopWindow build() {
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(focusable);
        popupWindow.setTouchable(touchable);
        popupWindow.setOutsideTouchable(outsideTouchable && dismissOnOutsideTouch);
        if (!dismissOnOutsideTouch) {
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return event.getAction() == MotionEvent.ACTION_DOWN
                            && (x < 0 || x >= contentView.getWidth() || y < 0 || y >= contentView.getHeight());
                }
            });
        }
        popupWindow.setOnDismissListener(this);
        return this;
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Builder of the window. */
    public static class PopupWindowBuilder {
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new CustomPopWindow(context);
        }

        /** Content view. */
        public PopupWindowBuilder setView(View contentView) {
            window.contentView = contentView;
            return this;
        }

        /** Size in px (-2 = wrap content, -1 = match parent). */
        public PopupWindowBuilder size(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        /** Focusable. */
        public PopupWindowBuilder setFocusable(boolean focusable) {
            window.focusable = focusable;
            return this;
        }

        /** Outside touchable. */
        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            window.outsideTouchable = outsideTouchable;
            return this;
        }

        /** Touchable. */
        public PopupWindowBuilder setTouchable(boolean touchable) {
            window.touchable = touchable;
            return this;
        }

        /** Dims the host window while shown. */
        public PopupWindowBuilder enableBackgroundDark(boolean dim) {
            window.dimBackground = dim;
            return this;
        }

        /** Alpha of the host window while dimmed. */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            window.dimAlpha = alpha;
            return this;
        }

        /** Dismiss on a touch outside the window. */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismissOnOutsideTouch) {
            window.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        /** Creates the window. */
        public CustomPopWindow create() {
            return window.build();
        }
    }
}
