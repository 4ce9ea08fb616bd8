/*
 * Binds the send-video activity's four views by id into its package-visible fields and clears them
 * again on unbind. bind returns a Binding that holds on to the activity until unbind is called.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class SendVideoDynamicActivity$$ViewBinder<T extends SendVideoDynamicActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends SendVideoDynamicActivity> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails, naming the quoted field, if the layout lacks the id or the
      // view there has another type.
      target.etInput = finder.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
      target.tvInputNum = finder.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);
      target.ivSelectVideo = finder.findRequiredViewAsType(source, R.id.iv_select_video, "field 'ivSelectVideo'", ImageView.class);
      target.ivPlayer = finder.findRequiredViewAsType(source, R.id.iv_player, "field 'ivPlayer'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etInput = null;
      target.tvInputNum = null;
      target.ivSelectVideo = null;
      target.ivPlayer = null;

      this.target = null;
    }
  }
}
