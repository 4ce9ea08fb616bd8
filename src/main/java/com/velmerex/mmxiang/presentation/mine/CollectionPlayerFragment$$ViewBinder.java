/*
 * Binds the players tab's list and pull-to-refresh container onto a CollectionPlayerFragment by
 * resource id, and nulls both fields on unbind. The fragment stores the Unbinder in onViewCreated
 * and releases it in onDestroyView. Unbinding the same binding twice throws, because the target
 * reference is already cleared.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class CollectionPlayerFragment$$ViewBinder<T extends CollectionPlayerFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends CollectionPlayerFragment> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Both views are required, so a layout without either id fails at bind time with the field
      // name in the message.
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_active_player, "field 'recyclerView'", RecyclerView.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_active_player, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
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
