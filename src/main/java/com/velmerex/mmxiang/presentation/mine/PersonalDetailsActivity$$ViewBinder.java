/*
 * Looks up each of the fourteen views that PersonalDetailsActivity marks with @BindView and stores
 * it in the matching field, then clears those fields again on unbind. bind hands the work to
 * BoundViews, whose constructor does every lookup at once, and the BoundViews it returns is the
 * Unbinder that undoes them. The fields set in the constructor and the fields nulled in unbind
 * must stay the same set, or a view reference outlives the unbind.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class PersonalDetailsActivity$$ViewBinder<T extends PersonalDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup runs inside the BoundViews constructor, so bind returns only after all fourteen
    // fields are set, or after one lookup has thrown.
    return new BoundViews<>(target, finder, source);
  }

  /**
   * Keeps the target only so unbind can reach its fields; a null target means the bindings were
   * already cleared.
   */
  protected static class BoundViews<T extends PersonalDetailsActivity> implements Unbinder {
    protected T target;

    protected BoundViews(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a view of another class makes Butter Knife throw,
      // and the quoted field description is what that error names.
      target.llUpdataHead = finder.findRequiredViewAsType(source, R.id.ll_updata_head, "field 'llUpdataHead'", LinearLayout.class);
      target.rlUpdataName = finder.findRequiredViewAsType(source, R.id.rl_updata_name, "field 'rlUpdataName'", RelativeLayout.class);
      target.tvPersonalFixGender = finder.findRequiredViewAsType(source, R.id.tv_personal_fix_gender, "field 'tvPersonalFixGender'", TextView.class);
      target.tvPersonalPhone = finder.findRequiredViewAsType(source, R.id.tv_personal_phone, "field 'tvPersonalPhone'", TextView.class);
      target.ivBindPhoneIcon = finder.findRequiredViewAsType(source, R.id.iv_bind_phone_icon, "field 'ivBindPhoneIcon'", ImageView.class);
      target.rlBindPhone = finder.findRequiredViewAsType(source, R.id.rl_bind_phone, "field 'rlBindPhone'", RelativeLayout.class);
      target.tvPersonalSignature = finder.findRequiredViewAsType(source, R.id.tv_personal_signature, "field 'tvPersonalSignature'", TextView.class);
      target.tvPersonalSignatureContent = finder.findRequiredViewAsType(source, R.id.tv_personal_signature_content, "field 'tvPersonalSignatureContent'", TextView.class);
      target.rlPersonalSignature = finder.findRequiredViewAsType(source, R.id.rl_personal_signature, "field 'rlPersonalSignature'", RelativeLayout.class);
      target.rlSelectGender = finder.findRequiredViewAsType(source, R.id.rl_select_gender, "field 'rlSelectGender'", RelativeLayout.class);
      target.ivPersonalTopHead = finder.findRequiredViewAsType(source, R.id.iv_personal_top_head, "field 'ivPersonalTopHead'", ImageView.class);
      target.tvPersonalUpdataName = finder.findRequiredViewAsType(source, R.id.tv_personal_updata_name, "field 'tvPersonalUpdataName'", TextView.class);
      target.tvPersonalUpdataGender = finder.findRequiredViewAsType(source, R.id.tv_personal_updata_gender, "field 'tvPersonalUpdataGender'", TextView.class);
      target.tvPersonalUpdataPhone = finder.findRequiredViewAsType(source, R.id.tv_personal_updata_phone, "field 'tvPersonalUpdataPhone'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind ends here, because the last step of this method sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llUpdataHead = null;
      target.rlUpdataName = null;
      target.tvPersonalFixGender = null;
      target.tvPersonalPhone = null;
      target.ivBindPhoneIcon = null;
      target.rlBindPhone = null;
      target.tvPersonalSignature = null;
      target.tvPersonalSignatureContent = null;
      target.rlPersonalSignature = null;
      target.rlSelectGender = null;
      target.ivPersonalTopHead = null;
      target.tvPersonalUpdataName = null;
      target.tvPersonalUpdataGender = null;
      target.tvPersonalUpdataPhone = null;

      // Dropping the reference lets the activity be collected, and makes any repeat call hit the
      // guard above.
      this.target = null;
    }
  }
}
