/*
 * Binds SendPictureDynamicActivity's text input, character counter and picture grid to views found
 * by id, and clears those three fields again on unbind. bind returns an Unbinder that performs all
 * lookups in its constructor. Each lookup throws if the id is missing or the view has the wrong
 * class. Calling unbind twice throws IllegalStateException because the stored target is nulled
 * after the first call.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class SendPictureDynamicActivity$$ViewBinder<T extends SendPictureDynamicActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SendPictureDynamicActivityUnbinder<>(target, finder, source);
  }

  protected static class SendPictureDynamicActivityUnbinder<T extends SendPictureDynamicActivity> implements Unbinder {
    protected T target;

    protected SendPictureDynamicActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.etInput = finder.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
      target.tvInputNum = finder.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);
      target.recyclerPicture = finder.findRequiredViewAsType(source, R.id.recycler_picture, "field 'recyclerPicture'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etInput = null;
      target.tvInputNum = null;
      target.recyclerPicture = null;

      this.target = null;
    }
  }
}
