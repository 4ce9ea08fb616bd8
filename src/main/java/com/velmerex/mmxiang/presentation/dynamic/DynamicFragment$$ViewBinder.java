/*
 * Connects DynamicFragment's view fields to the views in an inflated layout and later releases
 * them, using ButterKnife's Finder and Unbinder types. bind hands the work to a nested Unbinder.
 * Its constructor performs every lookup at once and keeps the target. Its unbind method clears the
 * same ten fields and then forgets the target. The fragment must call bind after its view exists
 * and unbind once when the view is torn down.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class DynamicFragment$$ViewBinder<T extends DynamicFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Lookups happen eagerly in the constructor, so by the time bind returns each field is set or
    // an exception has been thrown.
    return new DynamicFragmentUnbinder<>(target, finder, source);
  }

  protected static class DynamicFragmentUnbinder<T extends DynamicFragment> implements Unbinder {
    protected T target;

    protected DynamicFragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails with an exception quoting the given field description when
      // the id is absent from source or the view has another class.
      target.ivDynamicUserHead = finder.findRequiredViewAsType(source, R.id.iv_dynamic_user_head, "field 'ivDynamicUserHead'", ImageView.class);
      target.ivVip = finder.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
      target.tvDynamicUserName = finder.findRequiredViewAsType(source, R.id.tv_dynamic_user_name, "field 'tvDynamicUserName'", TextView.class);
      target.tvAddAttention = finder.findRequiredViewAsType(source, R.id.tv_add_attention, "field 'tvAddAttention'", TextView.class);
      target.rlDynamicRecommendMsg = finder.findRequiredViewAsType(source, R.id.rl_dynamic_recommend_msg, "field 'rlDynamicRecommendMsg'", RelativeLayout.class);
      target.rcDynamicContent = finder.findRequiredViewAsType(source, R.id.rc_dynamic_content, "field 'rcDynamicContent'", RecyclerView.class);
      target.sfDynamicContent = finder.findRequiredViewAsType(source, R.id.sf_dynamic_content, "field 'sfDynamicContent'", SwipeRefreshLayout.class);
      target.llLogon = finder.findRequiredViewAsType(source, R.id.ll_logon, "field 'llLogon'", LinearLayout.class);
      target.btLogin = finder.findRequiredViewAsType(source, R.id.bt_login, "field 'btLogin'", Button.class);
      target.rlNotLogin = finder.findRequiredViewAsType(source, R.id.rl_not_login, "field 'rlNotLogin'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind: the target is nulled at the end, so a repeat call throws
      // instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivDynamicUserHead = null;
      target.ivVip = null;
      target.tvDynamicUserName = null;
      target.tvAddAttention = null;
      target.rlDynamicRecommendMsg = null;
      target.rcDynamicContent = null;
      target.sfDynamicContent = null;
      target.llLogon = null;
      target.btLogin = null;
      target.rlNotLogin = null;

      // Dropping the reference keeps the unbinder from holding the fragment after its views are
      // released.
      this.target = null;
    }
  }
}
