/*
 * Connects MineFragment's view fields to the views of an inflated layout, and later clears them.
 * bind hands the work to a MineFragmentBinding. Its constructor looks up each required view by id
 * in source and writes it straight into the fragment's package-private fields. Its unbind sets the
 * same fields back to null. MineFragment stores the Unbinder that ButterKnife.bind returns in
 * onViewCreated and calls unbind from onDestroyView, so the view fields are usable only between
 * those two calls.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

/**
 * The type bound T lets the same binder serve MineFragment and any subclass, because the target's
 * fields are reached through the declared type.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen eagerly in the constructor, so a missing or wrongly typed view fails
    // here, at bind time, rather than at first use.
    return new MineFragmentBinding<>(target, finder, source);
  }

  /**
   * Doubles as the Unbinder for one bind, holding the fragment so that unbind knows which fields
   * to clear.
   */
  protected static class MineFragmentBinding<T extends MineFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    protected MineFragmentBinding(T target, Finder finder, Object source) {
      this.target = target;

      // The third argument is only a label that Finder puts into its error message when the id is
      // absent or the view has another class.
      target.ivMineIcon = finder.findRequiredViewAsType(source, R.id.iv_mine_icon, "field 'ivMineIcon'", ImageView.class);
      target.ivVip = finder.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
      target.tvMineName = finder.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tvMineName'", TextView.class);
      target.tvMineFansNum = finder.findRequiredViewAsType(source, R.id.tv_mine_fans_num, "field 'tvMineFansNum'", TextView.class);
      target.tvMineAttentionNum = finder.findRequiredViewAsType(source, R.id.tv_mine_attention_num, "field 'tvMineAttentionNum'", TextView.class);
      target.ivMineMsg = finder.findRequiredViewAsType(source, R.id.iv_mine_msg, "field 'ivMineMsg'", ImageView.class);
      target.flMineBg = finder.findRequiredViewAsType(source, R.id.fl_mine_bg, "field 'flMineBg'", FrameLayout.class);
      target.llMineShow = finder.findRequiredViewAsType(source, R.id.ll_mine_show, "field 'llMineShow'", LinearLayout.class);
      // The three divider views are plain View fields, so no cast or type check is needed and
      // findRequiredView is used instead of the typed lookup.
      target.vwMineRight = finder.findRequiredView(source, R.id.vw_mine_right, "field 'vwMineRight'");
      target.llMineActive = finder.findRequiredViewAsType(source, R.id.ll_mine_active, "field 'llMineActive'", LinearLayout.class);
      target.vwMineCentre = finder.findRequiredView(source, R.id.vw_mine_centre, "field 'vwMineCentre'");
      target.llMineCollect = finder.findRequiredViewAsType(source, R.id.ll_mine_collect, "field 'llMineCollect'", LinearLayout.class);
      target.vwMineLeft = finder.findRequiredView(source, R.id.vw_mine_left, "field 'vwMineLeft'");
      target.llMineComment = finder.findRequiredViewAsType(source, R.id.ll_mine_comment, "field 'llMineComment'", LinearLayout.class);
      target.ivMineVideoIcon = finder.findRequiredViewAsType(source, R.id.iv_mine_video_icon, "field 'ivMineVideoIcon'", ImageView.class);
      target.ivMineMsgIcon = finder.findRequiredViewAsType(source, R.id.iv_mine_msg_icon, "field 'ivMineMsgIcon'", ImageView.class);
      target.ivMineSettingIcon = finder.findRequiredViewAsType(source, R.id.iv_mine_setting_icon, "field 'ivMineSettingIcon'", ImageView.class);
      target.rlMineVideoShow = finder.findRequiredViewAsType(source, R.id.rl_mine_video_show, "field 'rlMineVideoShow'", RelativeLayout.class);
      target.rlMineMemberShow = finder.findRequiredViewAsType(source, R.id.rl_mine_member_show, "field 'rlMineMemberShow'", RelativeLayout.class);
      target.rlMineMsgShow = finder.findRequiredViewAsType(source, R.id.rl_mine_msg_show, "field 'rlMineMsgShow'", RelativeLayout.class);
      target.rlMineSettingShow = finder.findRequiredViewAsType(source, R.id.rl_mine_setting_show, "field 'rlMineSettingShow'", RelativeLayout.class);
      target.ivMineTopBg = finder.findRequiredViewAsType(source, R.id.iv_mine_top_bg, "field 'ivMineTopBg'", ImageView.class);
      target.ivShowNewMsg = finder.findRequiredViewAsType(source, R.id.iv_show_new_msg, "field 'ivShowNewMsg'", ImageView.class);
      target.ivShowNewComment = finder.findRequiredViewAsType(source, R.id.iv_show_new_comment, "field 'ivShowNewComment'", ImageView.class);
      target.rlLogon = finder.findRequiredViewAsType(source, R.id.rl_logon, "field 'rlLogon'", RelativeLayout.class);
      target.btLogin = finder.findRequiredViewAsType(source, R.id.bt_login, "field 'btLogin'", Button.class);
      // The layout's view must be a RelativeLayout to match the fragment's field type; a
      // LinearLayout with this id would fail the type check.
      target.llNotLogin = finder.findRequiredViewAsType(source, R.id.ll_not_login, "field 'llNotLogin'", RelativeLayout.class);
    }

    /**
     * Clears every field the constructor assigned, so the fragment stops holding views of a
     * destroyed layout.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same binding throws, because target was already set to null at the
      // end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivMineIcon = null;
      target.ivVip = null;
      target.tvMineName = null;
      target.tvMineFansNum = null;
      target.tvMineAttentionNum = null;
      target.ivMineMsg = null;
      target.flMineBg = null;
      target.llMineShow = null;
      target.vwMineRight = null;
      target.llMineActive = null;
      target.vwMineCentre = null;
      target.llMineCollect = null;
      target.vwMineLeft = null;
      target.llMineComment = null;
      target.ivMineVideoIcon = null;
      target.ivMineMsgIcon = null;
      target.ivMineSettingIcon = null;
      target.rlMineVideoShow = null;
      target.rlMineMemberShow = null;
      target.rlMineMsgShow = null;
      target.rlMineSettingShow = null;
      target.ivMineTopBg = null;
      target.ivShowNewMsg = null;
      target.ivShowNewComment = null;
      target.rlLogon = null;
      target.btLogin = null;
      target.llNotLogin = null;

      // Nulling target last means a failure in one of the assignments above leaves the binding
      // still able to report that it is active.
      this.target = null;
    }
  }
}
