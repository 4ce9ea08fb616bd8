/*
 * Infers soft keyboard visibility from global layout passes: the part of the root view's height
 * not covered by the visible window frame is compared with a threshold from DisplayUtils. The
 * listener hears only transitions, one onKeyboardShown with the estimated keyboard height and one
 * onKeyboardHidden. attachTo creates the detector and registers it on the view tree observer in
 * one step.
 */
package com.velmerex.mmxiang.ui.help;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velmerex.mmxiang.util.DisplayUtils;

public class SoftKeyboardDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    private View rootView;
    private int keyboardThreshold;
    private Rect visibleFrame;
    private boolean keyboardShown = false;
    private KeyboardListener listener;

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardHidden();
    }

    public SoftKeyboardDetector(View rootView) {
        this.rootView = rootView;
        visibleFrame = new Rect();
        keyboardThreshold = DisplayUtils.getKeyboardHeightThreshold(rootView.getContext());
    }

    public static SoftKeyboardDetector attachTo(Activity activity) {
        // Uses the activity's content view as the root to measure.
        return attachTo(activity.findViewById(android.R.id.content));
    }

    public static SoftKeyboardDetector attachTo(View rootView) {
        SoftKeyboardDetector detector = new SoftKeyboardDetector(rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(detector);
        return detector;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        visibleFrame.setEmpty();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Example: root height 1920 with a visible frame from top 72 to bottom 1100 gives 1920 -
        // 1028 = 892.
        int heightDifference = rootView.getHeight() - (visibleFrame.bottom - visibleFrame.top);
        if (heightDifference > keyboardThreshold) {
            // Taking away the frame top then reports 820 as the keyboard size.
            heightDifference -= visibleFrame.top;
            if (!keyboardShown && listener != null) {
                listener.onKeyboardShown(heightDifference);
            }
            // The state updates even with no listener, so a listener set while the keyboard is up
            // gets no shown call, only the later hidden call.
            keyboardShown = true;
        } else {
            if (keyboardShown && listener != null) {
                listener.onKeyboardHidden();
            }
            keyboardShown = false;
        }
    }

}
