/*
 * Puts the comment notification RecyclerView into its activity's field and clears it again. bind
 * returns an unbinder whose constructor looks the view up by id in source. unbind nulls the field
 * and the held target, so a second unbind throws.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmerex.mmxiang.R;

public class CommentNotificationActivity$$ViewBinder<T extends CommentNotificationActivity> implements butterknife.internal.ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, T target, Object source) {
    return new CommentNotificationUnbinder<>(target, finder, source);
  }

  protected static class CommentNotificationUnbinder<T extends CommentNotificationActivity> implements Unbinder {
    protected T target;

    protected CommentNotificationUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The required lookup fails if source has no view with this id, or if the view is not a
      // RecyclerView.
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv__comment_notification, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerView = null;

      this.target = null;
    }
  }
}
