/*
 * Binds the member center's background image and its two alternative layouts, the normal one and
 * the VIP one, into the activity and releases them. The unbinder's constructor looks each view up
 * by id in source and assigns it. unbind nulls all three fields and the target, so calling it
 * again throws.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmerex.mmxiang.R;

public class MemberCenterActivity$$ViewBinder<T extends MemberCenterActivity> implements butterknife.internal.ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, T target, Object source) {
    return new MemberCenterUnbinder<>(target, finder, source);
  }

  protected static class MemberCenterUnbinder<T extends MemberCenterActivity> implements Unbinder {
    protected T target;

    protected MemberCenterUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing id, or a view of another type, makes the required lookup fail, so the layout
      // must contain all three views.
      target.ivMemberBg = finder.findRequiredViewAsType(source, R.id.iv_member_bg, "field 'ivMemberBg'", ImageView.class);
      target.layoutNormal = finder.findRequiredViewAsType(source, R.id.rl_normal, "field 'layoutNormal'", RelativeLayout.class);
      target.layoutVip = finder.findRequiredViewAsType(source, R.id.rl_vip, "field 'layoutVip'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivMemberBg = null;
      target.layoutNormal = null;
      target.layoutVip = null;

      this.target = null;
    }
  }
}
