/*
 * Connects ReportActivity's toolbar title and reason list fields to their views and fails if
 * either id is missing from the source. The unbinder holds the activity until unbind, which sets
 * both fields to null. A second unbind throws because the target is already null.
 */
package com.velmerex.mmxiang.presentation.home.report;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ReportActivityUnbinder<>(target, finder, source);
  }

  protected static class ReportActivityUnbinder<T extends ReportActivity> implements Unbinder {
    protected T target;

    protected ReportActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name is what appears in the error if the view cannot be found.
      target.mToolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_report_content, "field 'recyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mToolbarTitle = null;
      target.recyclerView = null;

      this.target = null;
    }
  }
}
