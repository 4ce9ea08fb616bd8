/*
 * Connects an ApplyFirstFragment's view fields to views looked up by id, and clears them again
 * later. bind hands the finder, target and source to a ViewBinderBinding. Its constructor fills
 * twenty-four fields on the target. Its unbind nulls the same twenty-four fields and then drops
 * its own reference to the target, so the pair must be called bind first, unbind once. The fields
 * set in the constructor and cleared in unbind must stay in step with the BindView fields declared
 * in ApplyFirstFragment.
 */
package com.velmerex.mmxiang.presentation.active;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

/**
 * The type parameter lets the binding write straight into the package-visible fields of
 * ApplyFirstFragment or of any subclass of it.
 */
public class ApplyFirstFragment$$ViewBinder<T extends ApplyFirstFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup runs in the constructor, so a missing or wrongly typed view fails at bind time,
    // not on first use. The caller must keep the returned Unbinder to clear the fields later.
    return new ViewBinderBinding<>(target, finder, source);
  }

  /**
   * Holds the target between bind and unbind; a null target means the bindings have already been
   * cleared.
   */
  protected static class ViewBinderBinding<T extends ApplyFirstFragment> implements Unbinder {
    protected T target;

    /**
     * The source is whatever the finder searches for views, such as the fragment's root view
     * passed from onViewCreated.
     */
    protected ViewBinderBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup takes the id, a text naming the field for the error raised when the view is
      // absent, and the class the view is cast to. The birth, census register and nation entries
      // are cast to TextView, not EditText, matching how the fragment declares them.
      target.etUserApplyBirthInput = finder.findRequiredViewAsType(source, R.id.et_user_apply_birth_input, "field 'etUserApplyBirthInput'", TextView.class);
      target.etUserCensusRegisterInput = finder.findRequiredViewAsType(source, R.id.et_user_census_register_input, "field 'etUserCensusRegisterInput'", TextView.class);
      target.etUserApplyNationInput = finder.findRequiredViewAsType(source, R.id.et_user_apply_nation_input, "field 'etUserApplyNationInput'", TextView.class);
      // The gender RadioGroup is found under an id with an ll_ prefix while the field is
      // radioGroupGender, so renaming either side means changing this line too.
      target.radioGroupGender = finder.findRequiredViewAsType(source, R.id.ll_user_gender, "field 'radioGroupGender'", RadioGroup.class);
      target.rbSelectBoy = finder.findRequiredViewAsType(source, R.id.rb_select_boy, "field 'rbSelectBoy'", RadioButton.class);
      target.rbSelectGirl = finder.findRequiredViewAsType(source, R.id.rb_select_girl, "field 'rbSelectGirl'", RadioButton.class);
      target.etUserApplyNameInput = finder.findRequiredViewAsType(source, R.id.et_user_apply_name_input, "field 'etUserApplyNameInput'", EditText.class);
      target.etUserApplyHeightInput = finder.findRequiredViewAsType(source, R.id.et_user_apply_height_input, "field 'etUserApplyHeightInput'", EditText.class);
      target.etUserApplyWeightInput = finder.findRequiredViewAsType(source, R.id.et_user_apply_weight_input, "field 'etUserApplyWeightInput'", EditText.class);
      target.etUserIdNumberInput = finder.findRequiredViewAsType(source, R.id.et_user_id_number_input, "field 'etUserIdNumberInput'", EditText.class);
      target.ivUserUploadContent = finder.findRequiredViewAsType(source, R.id.iv_user_upload_content, "field 'ivUserUploadContent'", ImageView.class);
      target.ivUserSelectUpload = finder.findRequiredViewAsType(source, R.id.iv_user_select_upload, "field 'ivUserSelectUpload'", ImageView.class);
      target.etUserApplySchoolInput = finder.findRequiredViewAsType(source, R.id.et_user_apply_school_input, "field 'etUserApplySchoolInput'", EditText.class);
      target.etUserContactAddressInput = finder.findRequiredViewAsType(source, R.id.et_user_contact_address_input, "field 'etUserContactAddressInput'", EditText.class);
      target.etUserParentNameInput = finder.findRequiredViewAsType(source, R.id.et_user_parent_name_input, "field 'etUserParentNameInput'", EditText.class);
      target.etUserContactPhoneInput = finder.findRequiredViewAsType(source, R.id.et_user_contact_phone_input, "field 'etUserContactPhoneInput'", EditText.class);
      target.etUserContactEmailInput = finder.findRequiredViewAsType(source, R.id.et_user_contact_email_input, "field 'etUserContactEmailInput'", EditText.class);
      target.etUserActingUndergoInput = finder.findRequiredViewAsType(source, R.id.et_user_acting_undergo_input, "field 'etUserActingUndergoInput'", EditText.class);
      target.btApplyNext = finder.findRequiredViewAsType(source, R.id.bt_apply_next, "field 'btApplyNext'", Button.class);
      // The five code boxes are bound in order; the fragment later copies them into its codeInputs
      // array by the same index, 0 to 4.
      target.etCode0 = finder.findRequiredViewAsType(source, R.id.et_code0, "field 'etCode0'", EditText.class);
      target.etCode1 = finder.findRequiredViewAsType(source, R.id.et_code1, "field 'etCode1'", EditText.class);
      target.etCode2 = finder.findRequiredViewAsType(source, R.id.et_code2, "field 'etCode2'", EditText.class);
      target.etCode3 = finder.findRequiredViewAsType(source, R.id.et_code3, "field 'etCode3'", EditText.class);
      target.etCode4 = finder.findRequiredViewAsType(source, R.id.et_code4, "field 'etCode4'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // This guard makes unbind one-shot: after the first call the target reference is null, so a
      // second call throws instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each field lets the old views be released once the fragment's view is destroyed
      // while the fragment object itself lives on.
      target.etUserApplyBirthInput = null;
      target.etUserCensusRegisterInput = null;
      target.etUserApplyNationInput = null;
      target.radioGroupGender = null;
      target.rbSelectBoy = null;
      target.rbSelectGirl = null;
      target.etUserApplyNameInput = null;
      target.etUserApplyHeightInput = null;
      target.etUserApplyWeightInput = null;
      target.etUserIdNumberInput = null;
      target.ivUserUploadContent = null;
      target.ivUserSelectUpload = null;
      target.etUserApplySchoolInput = null;
      target.etUserContactAddressInput = null;
      target.etUserParentNameInput = null;
      target.etUserContactPhoneInput = null;
      target.etUserContactEmailInput = null;
      target.etUserActingUndergoInput = null;
      target.btApplyNext = null;
      target.etCode0 = null;
      target.etCode1 = null;
      target.etCode2 = null;
      target.etCode3 = null;
      target.etCode4 = null;

      // Clearing the target last is what arms the guard above for any later call.
      this.target = null;
    }
  }
}
