/*
 * Assigns MyActiveActivity's list and pull-to-refresh fields from the views found in source, and
 * unbind later nulls them. A second unbind throws, because the binding's target is already null.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class MyActiveActivity$$ViewBinder<T extends MyActiveActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MyActiveActivityBinding<>(target, finder, source);
  }

  protected static class MyActiveActivityBinding<T extends MyActiveActivity> implements Unbinder {
    protected T target;

    protected MyActiveActivityBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Both lookups are typed; a view of another class under either id makes binding fail right
      // away.
      target.rcMyActiveContent = finder.findRequiredViewAsType(source, R.id.rc_my_active_content, "field 'rcMyActiveContent'", RecyclerView.class);
      target.sfMyActiveContent = finder.findRequiredViewAsType(source, R.id.sf_my_active_content, "field 'sfMyActiveContent'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rcMyActiveContent = null;
      target.sfMyActiveContent = null;

      this.target = null;
    }
  }
}
