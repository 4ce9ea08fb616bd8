/*
 * Connects ShareToDynamicActivity's four view fields to their layout views and clears them again.
 * bind builds ShareToDynamicBinderUnbinder, whose constructor fills the fields. Its unbind nulls
 * them and then drops the target, so a second unbind throws.
 */
package com.velmerex.mmxiang.presentation.home.news;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class ShareToDynamicActivity$$ViewBinder<T extends ShareToDynamicActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		return new ShareToDynamicBinderUnbinder<>(target, finder, source);
	}

	protected static class ShareToDynamicBinderUnbinder<T extends ShareToDynamicActivity> implements Unbinder {

		protected T target;

		protected ShareToDynamicBinderUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			// Each lookup takes the view id and the field's type; the string labels the field for
			// the lookup's error message.
			target.etInput = finder.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
			target.tvInputNum = finder.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);
			target.ivSharePicture = finder.findRequiredViewAsType(source, R.id.iv_share_picture, "field 'ivSharePicture'", ImageView.class);
			target.tvShareText = finder.findRequiredViewAsType(source, R.id.tv_share_text, "field 'tvShareText'", TextView.class);
		}

		@Override
		public void unbind() {
			T target = this.target;
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}

			target.etInput = null;
			target.tvInputNum = null;
			target.ivSharePicture = null;
			target.tvShareText = null;

			this.target = null;
		}
	}
}
