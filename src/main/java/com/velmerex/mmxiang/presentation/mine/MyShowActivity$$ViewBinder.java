/*
 * Copies the show screen's views into the activity's fields and later clears them again. bind()
 * returns a new Binding, whose constructor looks up each view by id in the source and casts it to
 * the field's type. unbind() sets those same fields back to null and drops its reference to the
 * activity. After that, a second unbind throws.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class MyShowActivity$$ViewBinder<T extends MyShowActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Each call builds a fresh Binding. The caller keeps it and calls unbind on it when the
        // views go away.
        return new Binding<>(target, finder, source);
    }

    protected static class Binding<T extends MyShowActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind. Null here marks a binding that has already been
         * cleared.
         */
        protected T target;

        protected Binding(T target, Finder finder, Object source) {
            this.target = target;

            // The quoted field name goes into the error that the finder raises when this id is
            // missing from the source or its view has another type.
            target.ivShowHeadBg = finder.findRequiredViewAsType(source, R.id.iv_show_head_bg, "field 'ivShowHeadBg'", ImageView.class);
            target.ivMemberBack = finder.findRequiredViewAsType(source, R.id.iv_member_back, "field 'ivMemberBack'", ImageView.class);
            target.ivVip = finder.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
            target.tvShowUserName = finder.findRequiredViewAsType(source, R.id.tv_show_user_name, "field 'tvShowUserName'", TextView.class);
            target.ivShowUserHead = finder.findRequiredViewAsType(source, R.id.iv_show_user_head, "field 'ivShowUserHead'", ImageView.class);
            target.tvShowUserFans = finder.findRequiredViewAsType(source, R.id.tv_show_user_fans, "field 'tvShowUserFans'", TextView.class);
            target.tvShowUserAttention = finder.findRequiredViewAsType(source, R.id.tv_show_user_attention, "field 'tvShowUserAttention'", TextView.class);
            target.tvShowUserSignature = finder.findRequiredViewAsType(source, R.id.tv_show_user_signature, "field 'tvShowUserSignature'", TextView.class);
            target.rcMyShowContent = finder.findRequiredViewAsType(source, R.id.rc_my_show_content, "field 'rcMyShowContent'", RecyclerView.class);
            target.sfMyShowContent = finder.findRequiredViewAsType(source, R.id.sf_my_show_content, "field 'sfMyShowContent'", SwipeRefreshLayout.class);
            target.tvAttentionFunction = finder.findRequiredViewAsType(source, R.id.tv_attention_function, "field 'tvAttentionFunction'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Makes unbind one-shot: a repeated call fails loudly instead of clearing fields that
            // may belong to a newer binding.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls every field set in the constructor. A new bound field needs a line both there
            // and here.
            target.ivShowHeadBg = null;
            target.ivMemberBack = null;
            target.ivVip = null;
            target.tvShowUserName = null;
            target.ivShowUserHead = null;
            target.tvShowUserFans = null;
            target.tvShowUserAttention = null;
            target.tvShowUserSignature = null;
            target.rcMyShowContent = null;
            target.sfMyShowContent = null;
            target.tvAttentionFunction = null;

            // Releases the activity and arms the guard above for any later call.
            this.target = null;
        }
    }
}
