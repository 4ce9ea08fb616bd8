/*
 * Animates a view's layout width and height between the size captured at construction and zero;
 * shrink runs a fraction from 1 to 0 and restore from 0 to 1. Each fraction multiplies the stored
 * original size, so every frame derives from that fixed size, not from the current one. Both
 * animators share one state listener that keeps idle, which lets each direction cancel the other
 * when it is still running.
 */
package com.velmerex.mmxiang.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewScaleAnimator {
    private View view;
    private int originalWidth, originalHeight;
    private boolean idle = true;
    private Animator.AnimatorListener listener;
    private Animator.AnimatorListener stateListener;
    private ObjectAnimator shrinkAnimator;
    private ObjectAnimator restoreAnimator;

    public ViewScaleAnimator(View view) {
        this.view = view;
        // Read once here; later changes to the view's layout params are not picked up as the
        // original size.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        originalWidth = params.width;
        originalHeight = params.height;
        stateListener = new AnimationStateListener();
    }

    public void shrink(int duration) {
        // Cancelling a running restore first keeps two animators from writing the layout params in
        // the same frame.
        if (restoreAnimator != null && !idle)
            restoreAnimator.cancel();
        if (shrinkAnimator == null) {
            // Built lazily on the first call, so the duration passed then is the one kept for
            // every later call.
            shrinkAnimator = ObjectAnimator.ofFloat(view, "zchu", 1f, 0f).setDuration(duration);
            shrinkAnimator.addListener(stateListener);
            if (listener != null)
                shrinkAnimator.addListener(listener);
            shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Example: an original size of 200x100 and a value of 0.25 give 50x25; the int
                    // cast truncates, so 0.333 on 100 gives 33.
                    params.width = (int) (originalWidth * value);
                    params.height = (int) (originalHeight * value);
                    // Changed layout params take effect only after a new layout pass.
                    view.requestLayout();
                }
            });
        }
        shrinkAnimator.start();
    }

    public void restore(int duration) {
        if (shrinkAnimator != null && !idle)
            shrinkAnimator.cancel();
        if (restoreAnimator == null) {
            // Same lazy build as shrink, with the fraction running the other way, so the first
            // duration sticks here too.
            restoreAnimator = ObjectAnimator.ofFloat(view, "zchu", 0f, 1f).setDuration(duration);
            restoreAnimator.addListener(stateListener);
            if (listener != null)
                restoreAnimator.addListener(listener);
            restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = (int) (originalWidth * value);
                    params.height = (int) (originalHeight * value);
                    view.requestLayout();
                }
            });
        }
        restoreAnimator.start();
    }

    /**
     * Keeps idle false while either animator runs; shrink and restore check idle before
     * cancelling the other animator.
     */
    private class AnimationStateListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            idle = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            idle = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            idle = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            idle = false;
        }
    }
}
