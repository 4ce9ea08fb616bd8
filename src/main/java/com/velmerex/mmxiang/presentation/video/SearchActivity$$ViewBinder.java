/*
 * Looks up the nine search-screen views by resource id and assigns them to the activity's fields
 * when bind is called, and clears them on unbind. bind returns a ViewUnbinder whose constructor
 * performs every lookup, so the fields are set only once bind has run. The unbinder holds its
 * target until unbind nulls each field and then its own reference.
 */
package com.velmerex.mmxiang.presentation.video;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity>
        implements ViewBinder<T>
{
    @Override
    public Unbinder bind( Finder finder,  T target, Object source)
    {
        return new SearchActivity$$ViewBinder.ViewUnbinder(target, finder, source);
    }

    protected static class ViewUnbinder<T extends SearchActivity> implements Unbinder
    {
        protected T target;

        protected ViewUnbinder(T target, Finder finder,  Object source)
        {
            this.target = target;

            // Each required lookup fails with the quoted field description when the id is not in
            // the layout or the view has another type.
            target.ivBack = ((ImageView)finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class));
            target.etSearchContent = ((EditText)finder.findRequiredViewAsType(source, R.id.et_search_video_content, "field 'etSearchContent'", EditText.class));
            target.tvSearchContent = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_search_content, "field 'tvSearchContent'", TextView.class));
            target.ivClearContent = ((ImageView)finder.findRequiredViewAsType(source, R.id.iv_clear_content, "field 'ivClearContent'", ImageView.class));
            target.flSearchType = ((FrameLayout)finder.findRequiredViewAsType(source, R.id.fl_search_type, "field 'flSearchType'", FrameLayout.class));
            target.rlSearchByName = ((RelativeLayout)finder.findRequiredViewAsType(source, R.id.rl_search_by_video_name, "field 'rlSearchByName'", RelativeLayout.class));
            target.rlSearchByUser = ((RelativeLayout)finder.findRequiredViewAsType(source, R.id.rl_search_by_video_user, "field 'rlSearchByUser'", RelativeLayout.class));
            // The two marker fields are typed as plain View, so findRequiredView is used with no
            // type check or cast. The ids match the activity's @BindView annotations.
            target.selectByVideoUser = finder.findRequiredView(source, R.id.selcet_by_video_user, "field 'selectByVideoUser'");
            target.selectByVideoName = finder.findRequiredView(source, R.id.selcet_by_video_name, "field 'selectByVideoName'");
        }

        @Override
        public void unbind()
        {
            T target = this.target;
            // A second unbind finds target already null and throws, so bindings can be cleared
            // only once per unbinder.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Nulling each field leaves the activity holding no references to these views.
            target.ivBack = null;
            target.etSearchContent = null;
            target.tvSearchContent = null;
            target.ivClearContent = null;
            target.flSearchType = null;
            target.rlSearchByName = null;
            target.rlSearchByUser = null;
            target.selectByVideoUser = null;
            target.selectByVideoName = null;

            // Dropping the target is what makes a later unbind throw.
            this.target = null;
        }
    }
}
