/*
 * Binds the dynamics tab's list and pull-to-refresh container onto a CollectionDynamicFragment
 * from a view root, and clears both fields on unbind. The fragment keeps the returned Unbinder and
 * calls it from onDestroyView. Unbinding the same binding a second time throws.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class CollectionDynamicFragment$$ViewBinder<T extends CollectionDynamicFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends CollectionDynamicFragment> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Both lookups are required, so a layout without either id fails at bind time and names the
      // field in the message.
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_collection_dynamic, "field 'recyclerView'", RecyclerView.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_collection_dynamic, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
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
