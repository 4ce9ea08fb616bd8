/*
 * Fills the six view fields of PersonalUpdatePwdActivity from their layout ids when ButterKnife
 * binds it, and clears them on unbind. bind hands the work to a Binding, whose constructor looks
 * up each view and casts it to the field's type. unbind nulls those fields and then its own
 * target.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class PersonalUpdatePwdActivity$$ViewBinder<T extends PersonalUpdatePwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Binding holds the target until unbind, so the caller keeps it to release the
    // views later.
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends PersonalUpdatePwdActivity> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws when the id is absent from the layout, and the string names
      // the field in that error.
      target.tvPersonalOldPwd = finder.findRequiredViewAsType(source, R.id.tv_personal_old_pwd, "field 'tvPersonalOldPwd'", TextView.class);
      target.edOldPwdSetPwd = finder.findRequiredViewAsType(source, R.id.ed_old_pwd_setPwd, "field 'edOldPwdSetPwd'", EditText.class);
      target.tvPersonalNewPwd = finder.findRequiredViewAsType(source, R.id.tv_personal_new_pwd, "field 'tvPersonalNewPwd'", TextView.class);
      target.edNewPwdSetPwd = finder.findRequiredViewAsType(source, R.id.ed_new_pwd_setPwd, "field 'edNewPwdSetPwd'", EditText.class);
      target.ivNewPwdLookPwd = finder.findRequiredViewAsType(source, R.id.iv_new_pwd_lookPwd, "field 'ivNewPwdLookPwd'", ImageView.class);
      target.ivOldPwdLookPwd = finder.findRequiredViewAsType(source, R.id.iv_old_pwd_lookPwd, "field 'ivOldPwdLookPwd'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvPersonalOldPwd = null;
      target.edOldPwdSetPwd = null;
      target.tvPersonalNewPwd = null;
      target.edNewPwdSetPwd = null;
      target.ivNewPwdLookPwd = null;
      target.ivOldPwdLookPwd = null;

      this.target = null;
    }
  }
}
