/*
 * Binds MengStarActivity's `recyclerView` and `swipeRefreshLayout` fields to their layout views
 * and returns an unbinder that nulls both. Both lookups are required, so a missing id fails when
 * bind runs.
 */
package com.velmerex.mmxiang.presentation.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class MengStarActivity$$ViewBinder<T extends MengStarActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new MengStarActivity$$ViewBinder.MengStarActivityUnbinder(target, finder, source);
  }

  protected static class MengStarActivityUnbinder<T extends MengStarActivity> implements Unbinder {
    protected T target;

    protected MengStarActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // The field names in the description strings only serve the error message if a lookup fails.
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_meng_star_list, "field 'recyclerView'", RecyclerView.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_meng_star_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared after the fields, so a second unbind throws instead of repeating the
      // work.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.recyclerView = null;
      target.swipeRefreshLayout = null;

      this.target = null;
    }
  }
}
