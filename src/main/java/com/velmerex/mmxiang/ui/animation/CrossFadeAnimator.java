/*
 * Cross-fades two views: showView fades in while rising 40 pixels into place, and the optional
 * hideView fades out while rising 40 pixels away and is then set GONE. show builds the AnimatorSet
 * on its first call and replays that same set on later calls, so the views given to the
 * constructor stay fixed for its life.
 */
package com.velmerex.mmxiang.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class CrossFadeAnimator {
    private View showView;
    private View hideView;
    private AnimatorSet animatorSet;

    public CrossFadeAnimator(View showView, View hideView) {
        this.showView = showView;
        this.hideView = hideView;
    }

    public void show() {
        // An already visible showView means there is nothing to do, so the set is never replayed
        // over a visible view.
        if (showView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator animShowUp = ObjectAnimator.ofFloat(showView, View.ALPHA, 0f, 1f);
            ObjectAnimator animShowMoveUp = ObjectAnimator.ofFloat(showView, View.TRANSLATION_Y, 40, 0);
            // With no hideView only the two showView animators run, and the listener below skips
            // every hideView step.
            if (hideView == null) {
                animatorSet.playTogether(animShowUp, animShowMoveUp);
            } else {
                ObjectAnimator animHideUp = ObjectAnimator.ofFloat(hideView, View.ALPHA, 1f, 0f);
                ObjectAnimator animHideMoveUp = ObjectAnimator.ofFloat(hideView, View.TRANSLATION_Y, 0, -40);
                animatorSet.playTogether(animShowUp, animShowMoveUp, animHideUp, animHideMoveUp);
            }
            // Applies to all four child animators at once: 500 ms.
            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The fade starts showView at alpha 0, so making it VISIBLE here shows nothing
                    // until the fade progresses.
                    showView.setTranslationY(0);
                    showView.setVisibility(View.VISIBLE);
                    if (hideView != null) {
                        hideView.setTranslationY(0);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showView.setTranslationY(0);
                    if (hideView != null) {
                        hideView.setTranslationY(0);
                        hideView.setVisibility(View.GONE);
                        // Alpha goes back to 1 and translation to 0 so the view looks normal if
                        // something else makes it visible later.
                        hideView.setAlpha(1);
                    }
                }
            });
        } else {
            if (hideView != null) {
                // On replays hideView is set GONE at once, before the set starts again.
                hideView.setVisibility(View.GONE);
            }
        }
        animatorSet.start();
    }

}
