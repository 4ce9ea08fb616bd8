/*
 * Binds the fans list screen's RecyclerView and SwipeRefreshLayout into its activity and releases
 * them. The unbinder's constructor looks each view up by id in source and assigns it to the
 * target's field. unbind nulls both fields and the target, so a second call throws because target
 * is already null.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmerex.mmxiang.R;

public class FansListActivity$$ViewBinder<T extends FansListActivity> implements butterknife.internal.ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, T target, Object source) {
    return new FansListUnbinder<>(target, finder, source);
  }

  protected static class FansListUnbinder<T extends FansListActivity> implements Unbinder {
    protected T target;

    protected FansListUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails if the layout has no view with that id or the view is of
      // another type.
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_fans_list, "field 'recyclerView'", RecyclerView.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_fans_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerView = null;
      target.swipeRefreshLayout = null;

      this.target = null;
    }
  }
}
