/*
 * Binds and clears the three LoginActivity fields marked with BindView, following the Butter Knife
 * view-binder interface. bind returns an unbinder whose constructor looks up each view by id and
 * type; unbind sets the fields back to null.
 */
package com.velmerex.mmxiang.presentation.login;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T>
{

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source)
	{
		return new LoginActivity$$ViewBinder.ViewBinderUnbinder<>(target, finder, source);
	}

	protected static class ViewBinderUnbinder<T extends LoginActivity> implements Unbinder
	{
		protected T target;

		protected ViewBinderUnbinder(final T target, Finder finder, Object source)
		{
			this.target = target;

			// findRequiredViewAsType fails if a view is missing or has the wrong type, and the
			// quoted field name is used in that error.
			target.mFlLogin = finder.findRequiredViewAsType(source, R.id.fl_login, "field 'mFlLogin'", FrameLayout.class);
			target.mLlLoginTop = finder.findRequiredViewAsType(source, R.id.ll_login_top, "field 'mLlLoginTop'", RelativeLayout.class);
			target.btnVisitorLogin = finder.findRequiredViewAsType(source, R.id.btn_visitor_login, "field 'btnVisitorLogin'", Button.class);
		}

		@Override
		public void unbind()
		{
			T target1 = target;
			// A second unbind throws, because the first one set target to null.
			if (target1 == null) throw new IllegalStateException("Bindings already cleared.");

			target1.mFlLogin = null;
			target1.mLlLoginTop = null;
			target1.btnVisitorLogin = null;
			target = null;
		}
	}
}
