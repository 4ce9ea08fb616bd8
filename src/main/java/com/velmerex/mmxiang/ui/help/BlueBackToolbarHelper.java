/*
 * Fits an activity's Toolbar to draw under the status bar, installs it as the support action bar,
 * fills the custom title view and optionally adds a blue back arrow that calls onBackPressed. The
 * returned ToolbarViews hands the toolbar and its title TextView back to the caller.
 */
package com.velmerex.mmxiang.ui.help;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.util.DisplayUtils;

public class BlueBackToolbarHelper {

    /**
     * Returned to callers so they can reach the toolbar and its title view without looking them up
     * again.
     */
    public static final class ToolbarViews {
        public Toolbar toolbar;
        public TextView titleView;
    }

    /**
     * Does the same as ToolbarHelper.setupToolbar; only the back icon differs (the blue ic_vector_back_blue).
     */
    public static ToolbarViews setupToolbar(final android.support.v7.app.AppCompatActivity activity, int toolbarId, boolean showBack, CharSequence title) {
        final ToolbarViews views = new ToolbarViews();
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarId);
        //toolbar的设置，DisplayUtils.getStatusBarHeight(activity)测量状态栏高度
        toolbar.getLayoutParams().height = (int) (activity.getResources().getDimension(R.dimen.toolbar_height) + DisplayUtils.getStatusBarHeight(activity));
        // Top padding equal to the status-bar height pushes the toolbar's contents below the
        // status-bar strip.
        toolbar.setPadding(0, DisplayUtils.getStatusBarHeight(activity), 0, 0);
        toolbar.requestLayout();
        views.toolbar = toolbar;
        if (toolbar == null) {
            throw new IllegalStateException("The subclass of ToolbarActivity must contain a toolbar.");
        }
        activity.setSupportActionBar(toolbar);
        // The layout must hold a toolbar_title TextView whenever a title is passed, since setText
        // runs on it below.
        views.titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (title != null) {
            views.titleView.setText(title);
        }
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // The built-in action bar title is turned off because the text is shown in
            // toolbar_title instead.
            actionBar.setDisplayShowTitleEnabled(false);
            if (showBack) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationIcon(android.support.graphics.drawable.VectorDrawableCompat.create(activity.getResources(), R.drawable.ic_vector_back_blue, activity.getTheme()));
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The blue arrow behaves exactly like the system back key.
                        activity.onBackPressed();
                    }
                });
            }
        }
        return views;
    }
}
