/*
 * Binds the four views that RankingListActivity declares with @BindView, and clears them again on
 * unbind. bind only builds a ViewUnbinder. Its constructor looks up each view id in the source,
 * casts the view to the field's type and stores it on the activity. unbind sets those fields and
 * its own target to null.
 */
package com.velmerex.mmxiang.presentation.active;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmerex.mmxiang.R;

public class RankingListActivity$$ViewBinder<T extends com.velmerex.mmxiang.presentation.active.RankingListActivity> implements butterknife.internal.ViewBinder<T> {
    @Override
    public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
        return new ViewUnbinder(target, finder, source);
    }

    protected static class ViewUnbinder<T extends com.velmerex.mmxiang.presentation.active.RankingListActivity> implements butterknife.Unbinder {
        protected T target;

        protected ViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup requires the view to exist and have the given type. The quoted field
            // name is the description Butter Knife puts in the error it raises when that check
            // fails.
            target.tvRankingSearch = finder.findRequiredViewAsType(source, R.id.tv_ranking_search, "field 'tvRankingSearch'", TextView.class);
            target.tvRankingActiveTime = finder.findRequiredViewAsType(source, R.id.tv_ranking_active_time, "field 'tvRankingActiveTime'", TextView.class);
            target.tvRankingActiveMsg = finder.findRequiredViewAsType(source, R.id.tv_ranking_active_msg, "field 'tvRankingActiveMsg'", TextView.class);
            target.rcRankingList = finder.findRequiredViewAsType(source, R.id.rc_ranking_list, "field 'rcRankingList'", RecyclerView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Because target is nulled at the end, a second unbind call fails here instead of
            // quietly doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvRankingSearch = null;
            target.tvRankingActiveTime = null;
            target.tvRankingActiveMsg = null;
            target.rcRankingList = null;

            this.target = null;
        }
    }
}
