/*
 * Fills the activity's recycler view and swipe-refresh fields from the source by resource id, and
 * later clears them. bind hands the work to a ViewUnbinder, whose constructor performs both
 * required lookups; unbind nulls those fields and drops its own target.
 */
package com.velmerex.mmxiang.presentation.video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class MyVideosActivity$$ViewBinder<T extends MyVideosActivity>
        implements ViewBinder<T>
{
    @Override
    public Unbinder bind( Finder finder,  T target, Object source)
    {
        return new MyVideosActivity$$ViewBinder.ViewUnbinder(target, finder, source);
    }

    protected static class ViewUnbinder<T extends MyVideosActivity> implements Unbinder
    {
        protected T target;

        protected ViewUnbinder(T target, Finder finder,  Object source)
        {
            this.target = target;

            // Butter Knife raises an error naming the quoted field when the id is missing or the
            // view has another type.
            target.rcMyVideoContent = ((RecyclerView)finder.findRequiredViewAsType(source, R.id.rc_my_video_content, "field 'rcMyVideoContent'", RecyclerView.class));
            target.sfMyVideoContent = ((SwipeRefreshLayout)finder.findRequiredViewAsType(source, R.id.sf_my_video_content, "field 'sfMyVideoContent'", SwipeRefreshLayout.class));
        }

        @Override
        public void unbind()
        {
            T target = this.target;
            // A second unbind finds target already null and throws, so each unbinder can be
            // cleared only once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.rcMyVideoContent = null;
            target.sfMyVideoContent = null;

            this.target = null;
        }
    }
}
