/*
 * CoordinatorLayout behavior that moves its child down out of view while content scrolls and back
 * up as it scrolls the other way, following each scroll delta through translationY between 0
 * (shown) and the child's height (hidden). When a nested scroll stops with the child only partly
 * moved, it animates to whichever end fits the last direction. A scroll listener placed on a
 * NestedScrollView dependency shows the child and stops this tracking while that view sits at its
 * end. The two flags are shared between these callbacks.
 */
package com.velmerex.mmxiang.ui.help;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.velmerex.mmxiang.util.KeyboardUtil;

public class FloatingAutoHideDownBehavior extends CoordinatorLayout.Behavior<View> {
    private static final Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Set during pre-scroll and read when scrolling stops to choose between hide and show.
     */
    private boolean scrollingDown = false;
    /**
     * True while the NestedScrollView dependency is scrolled to its end; pre-scroll tracking is
     * skipped then.
     */
    private boolean atBottom = false;

    public FloatingAutoHideDownBehavior(Context context, AttributeSet attrs) {
    }

    private void hide(final View view) {
        // Animates the child down by its full height over 200 ms with a decelerating curve.
        view.animate().translationY(view.getHeight())
                .setInterpolator(interpolator).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setTranslationY(view.getHeight());
                    }
                });
    }

    private void show(final View view) {
        // Animates the child back to its resting position over 200 ms.
        view.animate().translationY(0)
                .setInterpolator(interpolator).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setTranslationY(0f);
                    }
                });
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, View child, View dependency) {
        super.onStopNestedScroll(parent, child, dependency);
        // Only a partly moved child is animated; one already at 0 or at full height is left as it
        // is.
        if (child.getTranslationY() != 0 && child.getTranslationY() != child.getHeight()) {
            if (scrollingDown) {
                hide(child);
            } else {
                show(child);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        if (!atBottom) {
            // Example: height 100, translation 30 and dy 20 give 50, inside the range, so the
            // child moves to 50 and scrollingDown becomes true; dy -40 from 30 gives -10, which is
            // clamped to 0.
            float translationY = child.getTranslationY() + dy;
            if (translationY <= 0) {
                child.setTranslationY(0f);
                // At either end onStopNestedScroll does nothing, so the flag set here only matters
                // once a later delta moves the child off that end.
                scrollingDown = true;
            }
            if (translationY >= child.getHeight()) {
                child.setTranslationY(child.getHeight());
                scrollingDown = false;
            }
            if (translationY > 0 && translationY < child.getHeight()) {
                child.setTranslationY(translationY);
                scrollingDown = dy > 0;
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        KeyboardUtil.hideKeyboard(coordinatorLayout);
        // Accepts vertical nested scrolls, or whatever super accepts; the keyboard is hidden at
        // the start of every nested scroll before that decision.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final View child, final View dependency) {
        // Only NestedScrollView dependencies get the scroll listener; every other case defers to
        // super.
        if (child == null || dependency == null || !(dependency instanceof NestedScrollView)) {
            return super.layoutDependsOn(parent, child, dependency);
        }

        NestedScrollView scrollView = (NestedScrollView) dependency;
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildCount() > 0) {
                    // Distance from the viewport bottom to the content bottom: a last child bottom
                    // of 2000, a height of 800 and scrollY 1200 give 0, meaning the end is
                    // reached.
                    int left = v.getChildAt(v.getChildCount() - 1).getBottom() - (v.getHeight() + scrollY);
                    if (left == 0) {
                        show(child);
                        atBottom = true;
                    } else {
                        atBottom = false;
                    }
                }
            }
        });

        // super decides whether this is a real dependency; the listener is installed either way,
        // replacing any earlier one on that scroll view.
        return super.layoutDependsOn(parent, child, dependency);
    }

}
