/*
 * Connects NewsListActivity's four view fields to their layout views and clears them again. bind
 * passes the finder, target and source to NewsListBinderUnbinder, whose constructor fills the
 * fields. The returned Unbinder keeps the target until unbind, which nulls the same four fields
 * and then drops its own reference.
 */
package com.velmerex.mmxiang.presentation.home.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ui.widget.LoadErrorViewNews;

public class NewsListActivity$$ViewBinder<T extends NewsListActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new NewsListBinderUnbinder<>(target, finder, source);
    }

    protected static class NewsListBinderUnbinder<T extends NewsListActivity> implements Unbinder {
        protected T target;

        protected NewsListBinderUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each view is looked up by id and typed as the field's class. The string labels the
            // field for the lookup's error message.
            target.mToolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
            target.mRvNewsListContent = finder.findRequiredViewAsType(source, R.id.rv_news_list_content, "field 'mRvNewsListContent'", RecyclerView.class);
            target.mNewsListSwiperefreshlayout = finder.findRequiredViewAsType(source, R.id.news_list_swiperefreshlayout, "field 'mNewsListSwiperefreshlayout'", SwipeRefreshLayout.class);
            target.mNewsListLoadErrorView = finder.findRequiredViewAsType(source, R.id.news_list_load_error_view, "field 'mNewsListLoadErrorView'", LoadErrorViewNews.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.mToolbarTitle = null;
            target.mRvNewsListContent = null;
            target.mNewsListSwiperefreshlayout = null;
            target.mNewsListLoadErrorView = null;

            this.target = null;
        }
    }
}
