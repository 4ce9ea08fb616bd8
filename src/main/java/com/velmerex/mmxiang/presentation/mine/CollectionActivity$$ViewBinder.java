/*
 * Wires the five views of the collection screen into a CollectionActivity and clears them again.
 * bind hands the work to Binding, whose constructor looks up each view by resource id in the
 * source and stores it in the target's package-visible fields. unbind nulls those fields and then
 * the target reference, so each binding can be released only once.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class CollectionActivity$$ViewBinder<T extends CollectionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends CollectionActivity> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required, so a layout missing one of these ids fails here with the quoted
      // field name in the message, instead of leaving a null field for the activity to hit later.
      target.rlCollectionDynamic = finder.findRequiredViewAsType(source, R.id.rl_collection_user_dynamic, "field 'rlCollectionDynamic'", RelativeLayout.class);
      target.rlCollectionPlayer = finder.findRequiredViewAsType(source, R.id.rl_collection_active_player, "field 'rlCollectionPlayer'", RelativeLayout.class);
      target.selectDynamic = finder.findRequiredView(source, R.id.selcet_state_one, "field 'selectDynamic'");
      target.selectPlayer = finder.findRequiredView(source, R.id.selcet_state_two, "field 'selectPlayer'");
      target.flCollection = finder.findRequiredViewAsType(source, R.id.fl_collection, "field 'flCollection'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds the target already cleared and throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlCollectionDynamic = null;
      target.rlCollectionPlayer = null;
      target.selectDynamic = null;
      target.selectPlayer = null;
      target.flCollection = null;

      this.target = null;
    }
  }
}
