/*
 * Connects MainActivity's view fields to its layout. bind returns an ActivityUnbinder whose
 * constructor looks up each required view by resource id and assigns it to the matching
 * package-private field; unbind later sets those same fields back to null. The field names and ids
 * here must stay in step with the @BindView declarations in MainActivity.
 */
package com.velmerex.mmxiang.presentation.main;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ui.widget.BottomBar;
import com.velmerex.mmxiang.ui.widget.BottomBarItem;
import com.velmerex.mmxiang.ui.widget.NoScrollViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups happen eagerly in the ActivityUnbinder constructor, so a missing view fails
    // during bind rather than on first use.
    return new MainActivity$$ViewBinder.ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends MainActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the target so that unbind can clear it. The third argument of each lookup is the label
     * that identifies the field when that view is missing or has the wrong type.
     */
    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mVpContent = finder.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", NoScrollViewPager.class);
      target.mItemBottomBarVideo = finder.findRequiredViewAsType(source, R.id.item_bottom_bar_video, "field 'mItemBottomBarVideo'", BottomBarItem.class);
      target.mItemBottomBarDynamic = finder.findRequiredViewAsType(source, R.id.item_bottom_bar_dynamic, "field 'mItemBottomBarDynamic'", BottomBarItem.class);
      target.mItemBottomBarActivity = finder.findRequiredViewAsType(source, R.id.item_bottom_bar_activity, "field 'mItemBottomBarActivity'", BottomBarItem.class);
      target.mItemBottomBarMine = finder.findRequiredViewAsType(source, R.id.item_bottom_bar_mine, "field 'mItemBottomBarMine'", BottomBarItem.class);
      target.mBottomBar = finder.findRequiredViewAsType(source, R.id.bottomBar, "field 'mBottomBar'", BottomBar.class);
      target.mItemBottomBarHome = finder.findRequiredViewAsType(source, R.id.item_bottom_bar_home, "field 'mItemBottomBarHome'", BottomBarItem.class);
      target.mToolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws instead of doing
      // nothing. Clearing target last marks this unbinder as spent.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mVpContent = null;
      target.mItemBottomBarVideo = null;
      target.mItemBottomBarDynamic = null;
      target.mItemBottomBarActivity = null;
      target.mItemBottomBarMine = null;
      target.mBottomBar = null;
      target.mItemBottomBarHome = null;
      target.mToolbarTitle = null;

      this.target = null;
    }
  }
}
