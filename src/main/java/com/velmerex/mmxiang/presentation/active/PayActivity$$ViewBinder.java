/*
 * Binds the seven annotated view fields of a PayActivity to views found by id in the given source,
 * and clears them again on unbind. bind returns an unbinder whose constructor performs every
 * lookup, so the target is fully populated as soon as bind returns. Each findRequiredViewAsType
 * call is given the field's description to use when the view is missing or has the wrong type.
 */
package com.velmerex.mmxiang.presentation.active;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned object is both the result of the binding and the only handle that can undo it.
    return new ViewBinderUnbinder<>(target, finder, source);
  }

  protected static class ViewBinderUnbinder<T extends PayActivity> implements Unbinder {
    protected T target;

    protected ViewBinderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.btnPay = finder.findRequiredViewAsType(source, R.id.btn_to_pay, "field 'btnPay'", Button.class);
      target.cbAlipay = finder.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
      target.cbWechatPay = finder.findRequiredViewAsType(source, R.id.cb_wechat_pay, "field 'cbWechatPay'", CheckBox.class);
      target.rlAlipay = finder.findRequiredViewAsType(source, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
      target.rlWechatPay = finder.findRequiredViewAsType(source, R.id.rl_wechat_pay, "field 'rlWechatPay'", RelativeLayout.class);
      target.tvPayInfo = finder.findRequiredViewAsType(source, R.id.tv_pay_info, "field 'tvPayInfo'", TextView.class);
      target.cbMemberAgreement = finder.findRequiredViewAsType(source, R.id.cb_member_agreement, "field 'cbMemberAgreement'", CheckBox.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind on the same object reaches this check, because the first call cleared the
      // target below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnPay = null;
      target.cbAlipay = null;
      target.cbWechatPay = null;
      target.rlAlipay = null;
      target.rlWechatPay = null;
      target.tvPayInfo = null;
      target.cbMemberAgreement = null;

      // Dropping the reference lets the activity be collected and marks these bindings as spent.
      this.target = null;
    }
  }
}
