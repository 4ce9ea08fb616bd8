/*
 * Binds the notification list's RecyclerView and SwipeRefreshLayout fields through ButterKnife and
 * nulls them on unbind. Both lookups use findRequiredViewAsType, so a missing id or a view of
 * another type fails during bind. After unbind has cleared the target, a second call throws
 * IllegalStateException.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class SystemNotificationActivity$$ViewBinder<T extends SystemNotificationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder's constructor does the lookups, so the bindings and the means of clearing them
    // come back together.
    return new SystemNotificationUnbinder<>(target, finder, source);
  }

  protected static class SystemNotificationUnbinder<T extends SystemNotificationActivity> implements Unbinder {
    protected T target;

    protected SystemNotificationUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rcSystemNotification = finder.findRequiredViewAsType(source, R.id.rc_system_notification, "field 'rcSystemNotification'", RecyclerView.class);
      target.sfSystemNotification = finder.findRequiredViewAsType(source, R.id.sf_system_notification, "field 'sfSystemNotification'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rcSystemNotification = null;
      target.sfSystemNotification = null;

      this.target = null;
    }
  }
}
