/*
 * Connects ten view fields of the details screen to their views by id and clears them again. bind
 * builds an unbinder whose constructor assigns each field, and unbind sets the same fields back to
 * null. Each lookup is required, so a missing view or a view of the wrong type fails binding, and
 * the quoted field name goes into that error. Because the fields are written directly, they must
 * stay non-private in the activity.
 */
package com.velmerex.mmxiang.presentation.active;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class ActiveDetailsActivity$$ViewBinder<T extends ActiveDetailsActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActiveDetailsActivity$$ViewBinder.ViewBinderUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound activity until unbind runs; a null target means the bindings are already
     * cleared.
     */
    protected static class ViewBinderUnbinder<T extends ActiveDetailsActivity> implements Unbinder {

        protected T target;

        /**
         * Each id used here must exist in the layout set before binding, or construction fails at
         * that field.
         */
        protected ViewBinderUnbinder(T target, Finder finder, Object view) {
            this.target = target;
            target.tvActiveDetailsTime = finder.findRequiredViewAsType(view, R.id.tv_active_details_time, "field \'tvActiveDetailsTime\'", TextView.class);
            target.tvActiveDetailsApply = finder.findRequiredViewAsType(view, R.id.tv_active_details_apply, "field \'tvActiveDetailsApply\'", TextView.class);
            target.tvActiveDetailsCost = finder.findRequiredViewAsType(view, R.id.tv_active_details_cost, "field \'tvActiveDetailsCost\'", TextView.class);
            target.tvActiveDetailsSponsor = finder.findRequiredViewAsType(view, R.id.tv_active_details_sponsor, "field \'tvActiveDetailsSponsor\'", TextView.class);
            target.tvActiveDetailsContent = finder.findRequiredViewAsType(view, R.id.tv_active_details_content, "field \'tvActiveDetailsContent\'", TextView.class);
            target.tvActiveRankingList = finder.findRequiredViewAsType(view, R.id.tv_active_ranking_list, "field \'tvActiveRankingList\'", TextView.class);
            target.tvActiveApplyedNum = finder.findRequiredViewAsType(view, R.id.tv_active_applyed_num, "field \'tvActiveApplyedNum\'", TextView.class);
            target.tvActiveToapply = finder.findRequiredViewAsType(view, R.id.tv_active_toapply, "field \'tvActiveToapply\'", TextView.class);
            target.ivActiveBack = finder.findRequiredViewAsType(view, R.id.iv_active_back, "field \'ivActiveBack\'", ImageView.class);
            target.mTvActiveDetailsTitle = finder.findRequiredViewAsType(view, R.id.tv_active_details_title, "field \'mTvActiveDetailsTitle\'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second call to unbind throws instead of passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.tvActiveDetailsTime = null;
            target.tvActiveDetailsApply = null;
            target.tvActiveDetailsCost = null;
            target.tvActiveDetailsSponsor = null;
            target.tvActiveDetailsContent = null;
            target.tvActiveRankingList = null;
            target.tvActiveApplyedNum = null;
            target.tvActiveToapply = null;
            target.ivActiveBack = null;
            target.mTvActiveDetailsTitle = null;

            // Dropping the reference lets the activity be collected and lets a repeat call be
            // detected.
            this.target = null;
        }
    }
}
