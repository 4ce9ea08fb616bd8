/*
 * Copies the bind-phone screen's views into the activity's fields and clears them again. bind()
 * returns a Binding whose constructor looks up the three inputs, the send-code label and the
 * password eye by id, with their types. unbind() nulls those same fields and drops the activity,
 * and a second call throws.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class PersonalBindPhoneActivity$$ViewBinder<T extends PersonalBindPhoneActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // A new Binding on each call. The caller keeps it to unbind later.
        return new Binding<>(target, finder, source);
    }

    protected static class Binding<T extends PersonalBindPhoneActivity> implements Unbinder {
        protected T target;

        protected Binding(T target, Finder finder, Object source) {
            this.target = target;

            // The quoted field name appears in the error raised when this id is missing or its
            // view is not an EditText.
            target.etPersonalBindPhone = finder.findRequiredViewAsType(source, R.id.et_personal_bind_phone, "field 'etPersonalBindPhone'", EditText.class);
            target.etPersonalBindVerifyCode = finder.findRequiredViewAsType(source, R.id.et_personal_bind_verify_code, "field 'etPersonalBindVerifyCode'", EditText.class);
            target.tvGetVerifyCode = finder.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'tvGetVerifyCode'", TextView.class);
            target.edBindSetPwd = finder.findRequiredViewAsType(source, R.id.ed_bind_setPwd, "field 'edBindSetPwd'", EditText.class);
            target.ivBindLookPwd = finder.findRequiredViewAsType(source, R.id.iv_bind_lookPwd, "field 'ivBindLookPwd'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a repeated unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Must list every field assigned in the constructor.
            target.etPersonalBindPhone = null;
            target.etPersonalBindVerifyCode = null;
            target.tvGetVerifyCode = null;
            target.edBindSetPwd = null;
            target.ivBindLookPwd = null;

            // Releases the activity and arms the guard above.
            this.target = null;
        }
    }
}
