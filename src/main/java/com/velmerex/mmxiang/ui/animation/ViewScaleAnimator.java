package com.velmerex.mmxiang.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales a view's layout size by rewriting its width and height on every frame, as original size
 * times the animated value.
 */
public class ViewScaleAnimator {
    private View view;
    private int originalWidth, originalHeight;
    private boolean idle = true;
    private Animator.AnimatorListener listener;
    private Animator.AnimatorListener stateListener;
    private ObjectAnimator expandAnimator;
    private ObjectAnimator collapseAnimator;

    public ViewScaleAnimator(View view) {
        this.view = view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The size is read once here, so the view needs fixed pixel layout params before
        // construction.
        originalWidth = params.width;
        originalHeight = params.height;
        stateListener = new AnimationStateListener();
    }

    public void expand(int duration) {
        // The opposite animator is cancelled first so the two never write the params on the same
        // frame.
        if (collapseAnimator != null && !idle)
            collapseAnimator.cancel();
        if (expandAnimator == null) {
            // Built once, so later calls keep the first duration and listener. The value runs from
            // 1 to 0, taking the view from full size to zero. With originalWidth 200, a value of
            // 0.5 gives width 100.
            expandAnimator = ObjectAnimator.ofFloat(view, "zchu", 1f, 0f).setDuration(duration);
            expandAnimator.addListener(stateListener);
            if (listener != null)
                expandAnimator.addListener(listener);
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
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
        expandAnimator.start();
    }

    public void collapse(int duration) {
        if (expandAnimator != null && !idle)
            expandAnimator.cancel();
        if (collapseAnimator == null) {
            // The value runs from 0 to 1, growing the view from zero back to its original size.
            collapseAnimator = ObjectAnimator.ofFloat(view, "zchu", 0f, 1f).setDuration(duration);
            collapseAnimator.addListener(stateListener);
            if (listener != null)
                collapseAnimator.addListener(listener);
            collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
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
        collapseAnimator.start();
    }

    /**
     * Keeps idle false while either animator runs; expand and collapse check idle before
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
