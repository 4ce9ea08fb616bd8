/*
 * Wires the diploma screen's eight view fields to their layout views and clears them again,
 * through ButterKnife's ViewBinder and Unbinder interfaces. bind creates a
 * PromotionDiplomaUnbinder, and its constructor does every lookup with findRequiredViewAsType.
 * Each id must therefore resolve to a view of the given type, and the description string names the
 * field in the error raised otherwise. unbind nulls the same fields and then drops its target, so
 * the views can be released along with the activity.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class PromotionDiplomaActivity$$ViewBinder<T extends PromotionDiplomaActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder does all the binding in its constructor, so the returned object both holds the
    // bindings and can clear them.
    return new PromotionDiplomaUnbinder<>(target, finder, source);
  }

  protected static class PromotionDiplomaUnbinder<T extends PromotionDiplomaActivity> implements Unbinder {
    protected T target;

    protected PromotionDiplomaUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // These assignments need the activity's fields to be visible from this package, so the
      // activity declares them without the private modifier.
      target.ivDiplomaUserHead = finder.findRequiredViewAsType(source, R.id.iv_diploma_user_head, "field 'ivDiplomaUserHead'", ImageView.class);
      target.tvDiplomaContent = finder.findRequiredViewAsType(source, R.id.tv_diploma_content, "field 'tvDiplomaContent'", TextView.class);
      target.tvDiplomaNationwideRanking = finder.findRequiredViewAsType(source, R.id.tv_diploma_nationwide_ranking, "field 'tvDiplomaNationwideRanking'", TextView.class);
      target.tvDiplomaAreaRanking = finder.findRequiredViewAsType(source, R.id.tv_diploma_area_ranking, "field 'tvDiplomaAreaRanking'", TextView.class);
      target.tvDiplomaOrganization = finder.findRequiredViewAsType(source, R.id.tv_diploma_organization, "field 'tvDiplomaOrganization'", TextView.class);
      target.tvDiplomaUserName = finder.findRequiredViewAsType(source, R.id.tv_diploma_user_name, "field 'tvDiplomaUserName'", TextView.class);
      target.ivDiplomaUserGender = finder.findRequiredViewAsType(source, R.id.iv_diploma_user_gender, "field 'ivDiplomaUserGender'", ImageView.class);
      target.tvDiplomaUserAge = finder.findRequiredViewAsType(source, R.id.tv_diploma_user_age, "field 'tvDiplomaUserAge'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws, so each unbinder can be cleared
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivDiplomaUserHead = null;
      target.tvDiplomaContent = null;
      target.tvDiplomaNationwideRanking = null;
      target.tvDiplomaAreaRanking = null;
      target.tvDiplomaOrganization = null;
      target.tvDiplomaUserName = null;
      target.ivDiplomaUserGender = null;
      target.tvDiplomaUserAge = null;

      // Clearing target last is what marks these bindings as released for the check above.
      this.target = null;
    }
  }
}
