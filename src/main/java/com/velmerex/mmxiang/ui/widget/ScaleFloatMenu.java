/*
 * Floating menu whose child 0 is a cover view tagged StaticView, with image buttons added after it
 * as items that start hidden at the bottom-right corner. Tapping the cover animates every item:
 * each slides left by a multiple of itemSpacing while a factor running from 0 to 1 drives its
 * alpha and scale, and the cover is hidden as the items appear. The animating flag blocks taps
 * until an animation ends, and expanded flips on each accepted tap. On attach the view records its
 * declared size for the cover, widens itself to its parent's width and turns off clipping in the
 * parent, so items can be drawn outside its bounds.
 */
package com.velmerex.mmxiang.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.util.DensityUtil;

public class ScaleFloatMenu extends FrameLayout {
    private FrameLayout centerButton;
    private ImageView coverImage;

    private Interpolator interpolator;

    /**
     * Flips on every accepted tap. The same expanding animation runs whichever value it holds, and
     * the listener receives the value from before the flip.
     */
    private boolean expanded;
    private boolean animating;
    /**
     * Horizontal step between adjacent items, 40 dp.
     */
    private int itemSpacing;

    private OnMenuToggleListener toggleListener;

    // Parameters
    private int menuWidth;
    /**
     * Cover size in pixels, taken from this view's layout params on the first attach; while either
     * value is 0 the cover fills this view.
     */
    private int menuHeight;
    private int animDuration = 300;
    private int startDelay = 100;
    private int bottomMargin = 0;
    private float elevation = 10.0f;

    public ScaleFloatMenu(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public ScaleFloatMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ScaleFloatMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Inflates the cover, sizes it and sets its image only when the resource value is nonzero. It
     * is added before any item, so it is child 0, which reset and the toggle loop rely on.
     */
    private void initCover(int coverResource) {
        centerButton = (FrameLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.cover_view, null);
        applyCoverSize();
        coverImage = (ImageView) centerButton.findViewById(R.id.image);
        if (coverResource != 0) {
            coverImage.setImageResource(coverResource);
        }
        centerButton.setOnClickListener(toggleClickListener);
        centerButton.setTag("StaticView");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            centerButton.setElevation(elevation);
        }

        addView(centerButton);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        setBackground(null);
        interpolator = new AccelerateDecelerateInterpolator();
        int coverResourceId = getResources().getColor(android.R.color.transparent);

        this.bottomMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        this.itemSpacing = DensityUtil.dpToPx(context, 40.0f);
        if (attrs != null) {
            TypedArray attr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScaleFloat, 0, 0);
            try {
                coverResourceId = attr.getResourceId(R.styleable.ScaleFloat_coverColor, coverResourceId);
                // Elevation is read before initCover because the cover's elevation is set from it.
                this.elevation = attr.getDimension(R.styleable.ScaleFloat_floatElevation, 10.0f);
                initCover(coverResourceId);
            } finally {
                attr.recycle();
            }
        } else {
            initCover(coverResourceId);
        }
    }

    /**
     * Gives a view a 40 dp square slot at the bottom-right corner with a 6 dp bottom margin, so
     * all items start stacked on one another.
     */
    private void layoutChild(View view) {
        int width = (int) (40.0f * getResources().getDisplayMetrics().density);
        int height = width;
        LayoutParams lp = new LayoutParams(width, height);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.setMargins(0, 0, 0, bottomMargin);
        view.setLayoutParams(lp);
    }

    private void attachChild(View view, OnClickListener listener) {
        view.setOnClickListener(listener);
        layoutChild(view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Items sit 2 below the cover's elevation, so the cover is drawn above them while both
            // are visible.
            view.setElevation(elevation - 2.0f);
        }

        view.setVisibility(View.GONE);


        addView(view);
    }

    private void applyCoverSize() {
        LayoutParams lp;
        if (menuWidth == 0 || menuHeight == 0) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            lp = new LayoutParams(menuWidth, menuHeight);
        }
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        centerButton.setLayoutParams(lp);
    }

    /**
     * Adds a hidden button with a transparent background and the given id and icon, and returns
     * this menu so calls can be chained.
     */
    public ScaleFloatMenu addItem(int itemRes, int itemId, View.OnClickListener listener) {
        ImageButton ib = new ImageButton(getContext());
        ib.setId(itemId);
        ib.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        attachChild(ib, listener);
        ib.setImageResource(itemRes);
        return this;
    }

    View.OnClickListener toggleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps during an animation are ignored. The flag clears when the first item's
            // translation ends, or at once when there is no item.
            if (!animating) {
                animating = true;

                if (toggleListener != null) {
                    toggleListener.onToggle(centerButton, expanded);
                }

                int offset = 0;

                // Walks from the last child down to index 1; index 0 is never visited, and any
                // other child tagged StaticView is skipped.
                for (int i = getChildCount() - 1; i > 0; --i) {

                    Object obj = getChildAt(i).getTag();
                    final View child = getChildAt(i);
                    if (obj != null && obj.toString().equals("StaticView")) {
                        continue;
                    }

                    // The last child stays in place and each earlier one moves one more
                    // itemSpacing to the left. With three items and 40 dp spacing, children 3, 2
                    // and 1 end at 0, -40 and -80 dp.
                    if (i == getChildCount() - 1) {
                        offset = 0;
                    } else {
                        offset += itemSpacing;
                    }

                    ObjectAnimator trans = ObjectAnimator.ofFloat(getChildAt(i), "translationX", 0, -offset);

                    ObjectAnimator scale = ObjectAnimator.ofFloat(getChildAt(i), "scale", 0, 1);

                    // Only the slide is delayed, so the fade and scale start 100 ms before it. The
                    // item is made visible and the cover hidden when the slide begins.
                    trans.setStartDelay(startDelay);


                    trans.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            child.setVisibility(View.VISIBLE);
                            centerButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });


                    scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float factor = (Float) animation.getAnimatedValue();
                            child.setAlpha(factor);
                            child.setScaleX(factor);
                            child.setScaleY(factor);
                        }
                    });

                    AnimatorSet set = new AnimatorSet();
                    set.play(trans).with(scale);
                    // The set's duration of 300 ms applies to both animators.
                    set.setDuration(animDuration);
                    set.start();
                }
                // With no items nothing animates, so no animation end would clear the flag.
                if (getChildCount() == 1) {
                    animating = false;
                }

                expanded = !expanded;
            }
        }
    };

    public ScaleFloatMenu setToggleListener(OnMenuToggleListener menuToggleListener) {
        this.toggleListener = menuToggleListener;
        return this;
    }

    /**
     * Removes every item and shows child 0 again; expanded is left unchanged.
     */
    public void reset() {
        for (int i = getChildCount() - 1; i > 0; --i) {
            removeViewAt(i);
        }
        getChildAt(0).setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        // After the base attach, clipping is turned off on the parent so items slid to the left
        // can be drawn outside this view's bounds.
        super.onAttachedToWindow();
        ((ViewGroup) getParent()).setClipChildren(false);
        ((ViewGroup) getParent()).setClipToPadding(false);

        // The first attach copies the declared size into menuWidth and menuHeight before the width
        // is replaced, so the cover keeps that size.
        if (menuWidth == 0 && menuHeight == 0) {
            menuWidth = getLayoutParams().width;
            menuHeight = getLayoutParams().height;
        }

        // Every child, the cover included, first gets the item slot. applyCoverSize then replaces
        // the cover's params, so this order must stay.
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            layoutChild(child);
        }

        applyCoverSize();
        // Matching the parent's width after the size is recorded leaves room on the left for the
        // items to slide into.
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
    }

    public interface OnMenuToggleListener {
        void onToggle(View cover, boolean expanded);
    }
}
