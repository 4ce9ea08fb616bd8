/*
 * Binds the settings screen's five view fields through ButterKnife and clears them again.
 * SettingsUnbinder's constructor resolves four of them with findRequiredViewAsType, which also
 * checks the view type. It resolves vwUpdatePwd with findRequiredView, since that field is a plain
 * View. unbind nulls all five fields and then its own target, so a second call throws
 * IllegalStateException.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens as the unbinder is constructed, so the returned object holds the target it
    // must later clear.
    return new SettingsUnbinder<>(target, finder, source);
  }

  protected static class SettingsUnbinder<T extends SettingsActivity> implements Unbinder {
    protected T target;

    protected SettingsUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rlSettingUpdatePwd = finder.findRequiredViewAsType(source, R.id.rl_setting_update_pwd, "field 'rlSettingUpdatePwd'", RelativeLayout.class);
      target.rlSettingWithApp = finder.findRequiredViewAsType(source, R.id.rl_setting_with_app, "field 'rlSettingWithApp'", RelativeLayout.class);
      target.rlSettingClearCache = finder.findRequiredViewAsType(source, R.id.rl_setting_clear_cache, "field 'rlSettingClearCache'", RelativeLayout.class);
      target.tvSettingDropOut = finder.findRequiredViewAsType(source, R.id.tv_setting_drop_out, "field 'tvSettingDropOut'", TextView.class);
      target.vwUpdatePwd = finder.findRequiredView(source, R.id.vw_update_pwd, "field 'vwUpdatePwd'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlSettingUpdatePwd = null;
      target.rlSettingWithApp = null;
      target.rlSettingClearCache = null;
      target.tvSettingDropOut = null;
      target.vwUpdatePwd = null;

      this.target = null;
    }
  }
}
