/*
 * Stand-in for the CustomPopWindow library (com.example.zhouwei.library), which is not served here.
 * The app names it only by its shortened names, so this keeps them: a_2 is the pop-up window and
 * a_2.a_3 its builder. Own code written from the app's calls, on android.widget.PopupWindow: a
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

public class a_2 implements PopupWindow.OnDismissListener {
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

    private a_2(Context context) {
        this.context = context;
    }

    /** The underlying window; non-null once built. */
    public PopupWindow b() {
        return popupWindow;
    }

    /** Shows the window at a location of the parent's window and returns it. */
    public a_2 a(View parent, int gravity, int x, int y) {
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
    public void a() {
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

    private a_2 build() {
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
    public static class a_3 {
        private final a_2 window;

        public a_3(Context context) {
            window = new a_2(context);
        }

        /** Content view. */
        public a_3 a(View contentView) {
            window.contentView = contentView;
            return this;
        }

        /** Size in px (-2 = wrap content, -1 = match parent). */
        public a_3 a(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        /** Focusable. */
        public a_3 a(boolean focusable) {
            window.focusable = focusable;
            return this;
        }

        /** Outside touchable. */
        public a_3 b(boolean outsideTouchable) {
            window.outsideTouchable = outsideTouchable;
            return this;
        }

        /** Touchable. */
        public a_3 c(boolean touchable) {
            window.touchable = touchable;
            return this;
        }

        /** Dims the host window while shown. */
        public a_3 d(boolean dim) {
            window.dimBackground = dim;
            return this;
        }

        /** Alpha of the host window while dimmed. */
        public a_3 a(float alpha) {
            window.dimAlpha = alpha;
            return this;
        }

        /** Dismiss on a touch outside the window. */
        public a_3 e(boolean dismissOnOutsideTouch) {
            window.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        /** Creates the window. */
        public a_2 a() {
            return window.build();
        }
    }
}
