/*
 * Shows an entry form tied to one activity id, keeps its values in a local database row for the
 * current user, and signals a step change when the form is complete. onViewCreated reads activeId
 * and forbiddenUpdate from the arguments set by newInstance, binds the views, loads or creates the
 * ApplyActive row and copies its values into the views. In edit mode, listeners write each change
 * into applyData and call saveData at once: text fields on focus loss, the three pickers on
 * selection, the five code boxes on every edit, gender on check change, and the avatar after a
 * pick and crop. With forbiddenUpdate set the inputs are disabled and the next button advances
 * without checks. Otherwise the next button requires every field, validates phone, email and ID
 * number, and needs the avatar file on disk before calling the StepListener with 1.
 */
package com.velmerex.mmxiang.presentation.active;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.db.user.ApplyActive;
import com.velmerex.mmxiang.data.db.user.ApplyActiveTableDao;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.widget.CustomDatePicker;
import com.velmerex.mmxiang.ui.widget.NationPicker;
import com.velmerex.mmxiang.ui.widget.CityPicker;
import com.velmerex.mmxiang.util.SdkUtil;
import com.velmerex.mmxiang.util.ToastUtil;
import com.velmerex.mmxiang.util.ValidatorUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The fragment is itself the click listener for the picker fields, both avatar images and the next
 * button, and onClick tells them apart by view id.
 */
public class ApplyFirstFragment extends BaseFragment implements View.OnClickListener, ApplyFirstContract.ApplyFirstContractView {
    /**
     * Holds the gallery image only while it is handed to cropPhoto; onActivityResult resets it to
     * null right after.
     */
    private File photoFile;
    /**
     * The five code boxes in order, so the watchers and key listeners can reach a neighbouring box
     * by index plus or minus one.
     */
    private EditText[] codeInputs;
    /**
     * Set in loadOrCreateEntity and cleared in onDestroyView; saveData needs it set.
     */
    private ApplyActiveTableDao activeDao;

    @BindView(R.id.et_user_apply_birth_input)
    TextView etUserApplyBirthInput;

    @BindView(R.id.et_user_census_register_input)
    TextView etUserCensusRegisterInput;

    @BindView(R.id.et_user_apply_nation_input)
    TextView etUserApplyNationInput;

    @BindView(R.id.ll_user_gender)
    RadioGroup radioGroupGender;

    @BindView(R.id.rb_select_boy)
    RadioButton rbSelectBoy;

    @BindView(R.id.rb_select_girl)
    RadioButton rbSelectGirl;

    @BindView(R.id.et_user_apply_name_input)
    EditText etUserApplyNameInput;

    @BindView(R.id.et_user_apply_height_input)
    EditText etUserApplyHeightInput;

    @BindView(R.id.et_user_apply_weight_input)
    EditText etUserApplyWeightInput;

    @BindView(R.id.et_user_id_number_input)
    EditText etUserIdNumberInput;

    @BindView(R.id.iv_user_upload_content)
    ImageView ivUserUploadContent;

    @BindView(R.id.iv_user_select_upload)
    ImageView ivUserSelectUpload;

    @BindView(R.id.et_user_apply_school_input)
    EditText etUserApplySchoolInput;

    @BindView(R.id.et_user_contact_address_input)
    EditText etUserContactAddressInput;

    @BindView(R.id.et_user_parent_name_input)
    EditText etUserParentNameInput;

    @BindView(R.id.et_user_contact_phone_input)
    EditText etUserContactPhoneInput;

    @BindView(R.id.et_user_contact_email_input)
    EditText etUserContactEmailInput;

    @BindView(R.id.et_user_acting_undergo_input)
    EditText etUserActingUndergoInput;

    @BindView(R.id.bt_apply_next)
    Button btApplyNext;

    @BindView(R.id.et_code0)
    EditText etCode0;

    @BindView(R.id.et_code1)
    EditText etCode1;

    @BindView(R.id.et_code2)
    EditText etCode2;

    @BindView(R.id.et_code3)
    EditText etCode3;

    @BindView(R.id.et_code4)
    EditText etCode4;

    /**
     * 0 means no choice yet, 1 the boy button, 2 the girl button; onClick will not advance while
     * it is 0.
     */
    private int gender;

    /**
     * The row being edited; each listener changes one field on it and then saveData writes the
     * whole row.
     */
    private ApplyActive applyData;
    /**
     * Together with the current user id, picks which stored row this form edits.
     */
    private long activeId;
    /**
     * True makes the form read-only, and the next button then advances without checking anything.
     */
    private boolean forbiddenUpdate;

    /**
     * Target of the crop started in cropPhoto; request 2 in onActivityResult takes its path as the
     * new avatar, and onClick reuses the field to test that the stored avatar file still exists.
     */
    private File cropFile;

    public ApplyFirstFragment() {
        // The array is sized here, but its slots stay null until onViewCreated fills them after
        // binding.
        codeInputs = new EditText[5];
    }

    /**
     * These listeners save a field only when it loses focus, so text in a box that still has focus
     * is not stored yet.
     */
    private void initFocusListeners() {
        etUserApplyNameInput.setOnFocusChangeListener(new FocusChangeListener(etUserApplyNameInput));
        etUserApplyHeightInput.setOnFocusChangeListener(new FocusChangeListener(etUserApplyHeightInput));
        etUserApplyWeightInput.setOnFocusChangeListener(new FocusChangeListener(etUserApplyWeightInput));
        etUserIdNumberInput.setOnFocusChangeListener(new FocusChangeListener(etUserIdNumberInput));
        etUserApplySchoolInput.setOnFocusChangeListener(new FocusChangeListener(etUserApplySchoolInput));
        etUserContactAddressInput.setOnFocusChangeListener(new FocusChangeListener(etUserContactAddressInput));
        etUserParentNameInput.setOnFocusChangeListener(new FocusChangeListener(etUserParentNameInput));
        etUserContactPhoneInput.setOnFocusChangeListener(new FocusChangeListener(etUserContactPhoneInput));
        etUserContactEmailInput.setOnFocusChangeListener(new FocusChangeListener(etUserContactEmailInput));
        etUserActingUndergoInput.setOnFocusChangeListener(new FocusChangeListener(etUserActingUndergoInput));
    }

    private void initCodeListeners() {
        // Each box gets a watcher that knows its own position. Box 0 gets no key listener because
        // there is no earlier box to go back to.
        etCode0.addTextChangedListener(new CodeTextWatcher(0));
        etCode1.addTextChangedListener(new CodeTextWatcher(1));
        etCode2.addTextChangedListener(new CodeTextWatcher(2));
        etCode3.addTextChangedListener(new CodeTextWatcher(3));
        etCode4.addTextChangedListener(new CodeTextWatcher(4));

        etCode1.setOnKeyListener(new CodeKeyListener(1));
        etCode2.setOnKeyListener(new CodeKeyListener(2));
        etCode3.setOnKeyListener(new CodeKeyListener(3));
        etCode4.setOnKeyListener(new CodeKeyListener(4));
    }

    /**
     * The three picker fields and both avatar images all route to onClick. These are registered
     * only in edit mode, so a read-only form opens no picker and asks for no permission.
     */
    private void initClickListeners() {
        etUserApplyBirthInput.setOnClickListener(this);
        etUserCensusRegisterInput.setOnClickListener(this);
        etUserApplyNationInput.setOnClickListener(this);
        ivUserUploadContent.setOnClickListener(this);
        ivUserSelectUpload.setOnClickListener(this);
    }

    private void bindDataToViews() {
        // Only fields that hold a value are copied in, so empty stored values leave the views at
        // their layout defaults; a null applyData leaves the form untouched.
        if (null != applyData) {

            gender = applyData.gender;
            // A stored gender other than 1 or 2 checks neither button, and the gender field keeps
            // that value.
            if (gender == 1) {
                rbSelectBoy.setChecked(true);
            } else if (gender == 2) {
                rbSelectGirl.setChecked(true);
            }


            if (!TextUtils.isEmpty(applyData.name)) {
                etUserApplyNameInput.setText(applyData.name);
            }

            // Zero counts as unset and leaves the box empty; any other number becomes text by
            // being joined with an empty string.
            if (0f != applyData.height) {
                etUserApplyHeightInput.setText(applyData.height + "");
            }

            if (!TextUtils.isEmpty(applyData.birthday)) {
                etUserApplyBirthInput.setText(applyData.birthday);
            }

            if (!TextUtils.isEmpty(applyData.censusRegister)) {
                etUserCensusRegisterInput.setText(applyData.censusRegister);
            }

            if (!TextUtils.isEmpty(applyData.nation)) {
                etUserApplyNationInput.setText(applyData.nation);
            }


            if (0f != applyData.weight) {
                etUserApplyWeightInput.setText(applyData.weight + "");
            }

            if (!TextUtils.isEmpty(applyData.idNumber)) {
                etUserIdNumberInput.setText(applyData.idNumber);
            }

            // A stored avatar path hides the select-upload image and loads that file into the
            // content image, center-cropped and without the load animation.
            if (!TextUtils.isEmpty(applyData.avatarPath)) {
                ivUserSelectUpload.setVisibility(View.GONE);
                Glide.with(this)
                        .load(applyData.avatarPath)
                        .centerCrop()
                        .dontAnimate()
                        .into(ivUserUploadContent);
            }


            if (!TextUtils.isEmpty(applyData.school)) {
                etUserApplySchoolInput.setText(applyData.school);
            }

            if (!TextUtils.isEmpty(applyData.contactAddress)) {
                etUserContactAddressInput.setText(applyData.contactAddress);
            }

            if (!TextUtils.isEmpty(applyData.parentName)) {
                etUserParentNameInput.setText(applyData.parentName);
            }

            if (!TextUtils.isEmpty(applyData.contactPhone)) {
                etUserContactPhoneInput.setText(applyData.contactPhone);
            }

            if (!TextUtils.isEmpty(applyData.contactEmail)) {
                etUserContactEmailInput.setText(applyData.contactEmail);
            }

            if (!TextUtils.isEmpty(applyData.actingExperience)) {
                etUserActingUndergoInput.setText(applyData.actingExperience);
            }


            // The literal text null also counts as no code. Each character fills the box with the
            // same index, so a stored 123 fills boxes 0 to 2 and leaves 3 and 4 untouched;
            // characters past the fifth are ignored.
            if (!TextUtils.isEmpty(applyData.code) && !"null".equals(applyData.code)) {

                char[] codes = applyData.code.toCharArray();
                int length = codeInputs.length;
                if (length > 5) {
                    length = 5;
                }
                for (int i = 0; i < length && i < codes.length; i++) {
                    // The code watchers are attached only after this method has run, so filling
                    // the boxes here neither moves focus nor saves the code again.
                    codeInputs[i].setText(""+codes[i]);
                }
            }
        }
    }

    private void showBirthPicker() {
        // The current time, in the picker's own format, is both the latest allowed value and the
        // starting selection, so no future date can be picked; the earliest is 1900-01-01 00:00.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        CustomDatePicker customDatePicker = new CustomDatePicker(getContext(), new CustomDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String time) {
                // Only the part before the first space is kept: for a value like 2001-05-20 00:00,
                // both the view and the row get 2001-05-20.
                etUserApplyBirthInput.setText(time.split(" ")[0]);
                applyData.birthday = time.split(" ")[0];

                saveData();
            }
        }, "1900-01-01 00:00", now);
        // The time columns are hidden so only a date is chosen.
        customDatePicker.showTime(false);
        customDatePicker.show(now);
    }

    private void showCensusPicker() {
        CityPicker picker = new CityPicker(getContext(), new CityPicker.OnCitySelectListener() {
            @Override
            public void onCitySelected(String region) {
                // The chosen region text is shown and stored as given, then the row is saved at
                // once.
                etUserCensusRegisterInput.setText(region);
                applyData.censusRegister = region;

                saveData();
            }
        });
        picker.setLoop(true);
        picker.open("");
    }

    /**
     * The values go into the argument Bundle, so they survive the fragment being recreated;
     * onViewCreated reads them back under the same two keys.
     */
    public static ApplyFirstFragment newInstance(long activeId, boolean forbiddenUpdate) {
        ApplyFirstFragment fragment = new ApplyFirstFragment();
        Bundle args = new Bundle();
        args.putLong("activeId", activeId);
        args.putBoolean("forbiddenUpdate", forbiddenUpdate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null file does nothing. The crop writes to a new file in the app's external cache
     * directory, named by the current time in milliseconds plus Photo.jpg, so each crop gets a
     * fresh name. Request code 2 brings the result back to onActivityResult.
     */
    private void cropPhoto(File file) {
        if (file != null) {
            String cropPath = getContext().getExternalCacheDir() + File.separator + System.currentTimeMillis() + "Photo.jpg";
            cropFile = new File(cropPath);
            NavigationHelper.cropImageFromFragment(getActivity(), this, file, cropFile, 2);
        }
    }

    private void showNationPicker() {
        NationPicker picker = new NationPicker(getContext(), new NationPicker.OnNationSelectListener() {
            @Override
            public void onNationSelected(String raceGroup) {
                // The chosen text is shown and stored as given, then the row is saved at once.
                etUserApplyNationInput.setText(raceGroup);
                applyData.nation = raceGroup;

                saveData();
            }
        });
        picker.setLoop(true);
        picker.open("");
    }

    /**
     * The birth, census register and nation fields are not disabled here; they stay inert in
     * read-only mode because initClickListeners is not called then.
     */
    private void disableEditing() {
        rbSelectGirl.setEnabled(false);
        rbSelectBoy.setEnabled(false);
        etCode0.setEnabled(false);
        etCode1.setEnabled(false);
        etCode2.setEnabled(false);
        etCode3.setEnabled(false);
        etCode4.setEnabled(false);
        etUserApplyNameInput.setEnabled(false);
        etUserApplyHeightInput.setEnabled(false);
        etUserApplyWeightInput.setEnabled(false);
        etUserIdNumberInput.setEnabled(false);
        ivUserUploadContent.setEnabled(false);
        ivUserSelectUpload.setEnabled(false);
        etUserApplySchoolInput.setEnabled(false);
        etUserContactAddressInput.setEnabled(false);
        etUserParentNameInput.setEnabled(false);
        etUserContactPhoneInput.setEnabled(false);
        etUserContactEmailInput.setEnabled(false);
        etUserActingUndergoInput.setEnabled(false);
    }


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Writes the whole current row, not only the changed field. It needs activeDao and applyData
     * from loadOrCreateEntity, and onDestroyView clears both.
     */
    public void saveData() {
        activeDao.save(applyData);
    }


    /**
     * Callback to the host; onClick passes 1 once the form may move on.
     */
    public interface StepListener {
        void onStepChanged(int nextStep);
    }

    /**
     * Set by the host through setListener. While it is null, the next button passes its checks but
     * does nothing else.
     */
    public StepListener listener;

    /**
     * Before KitKat a get-content request for any image type is used; from KitKat on, a pick from
     * the external image store. Request code 1 sends the result to onActivityResult.
     */
    void pickImage() {
        Intent intent;
        if (SdkUtil.getSdkVersion() < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1);
    }

    public ApplyFirstContract.ApplyFirstContractPresenter newPresenter() {
        return new ApplyFirstPresenter();
    }

    /**
     * Looks up the one row matching both this activeId and the current user id. If there is none,
     * a row holding just those two ids is inserted, so later saves update that row. This must run
     * before bindDataToViews and before any saveData.
     */
    public ApplyActive loadOrCreateEntity() {
        activeDao = AppContext.getInstance().getApplyActiveTableDao();
        long userId = UserManager.getInstance().getUserId();
        applyData = activeDao.queryBuilder()
                .where(ApplyActiveTableDao.Properties.ActiveId.eq(activeId),
                        ApplyActiveTableDao.Properties.UserId.eq(userId))
                .build().unique();
        if (null == applyData) {
            applyData = new ApplyActive();
            applyData.activeId = activeId;
            applyData.userId = userId;

            activeDao.insertOrReplace(applyData);
        }


        return applyData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled pick or crop, changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Uri photoUri = data.getData();
                        // The picked content URI is turned into a file path through the media DATA
                        // column, because cropPhoto works on a File.
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        Cursor c = getContext().getContentResolver().query(photoUri, filePathColumns, null, null, null);
                        if(c != null) {
                            boolean found = c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            // An empty result or one without a path picks nothing.
                            String photoPath = found && columnIndex >= 0 ? c.getString(columnIndex) : null;
                            // The cursor is closed before the check below, so it is released
                            // whether or not a path was found.
                            c.close();
                            if (photoPath == null) break;
                            photoFile = new File(photoPath);

                            cropPhoto(photoFile);
                            com.zchu.log.Logger.d("photoPath:" + photoPath);
                            // The path is needed only until the crop is launched, so the field is
                            // cleared right after.
                            photoFile = null;
                        }
                    }
                    break;
                case 2:
                    // cropFile was set when the crop started; its absolute path becomes the
                    // avatar, is saved, and the image replaces the select-upload prompt.
                    if (null != cropFile) {
                        applyData.avatarPath = cropFile.getAbsolutePath();
                        saveData();
                        ivUserSelectUpload.setVisibility(View.GONE);

                        Glide.with(this)
                                .load(cropFile)
                                .centerCrop()
                                .dontAnimate()
                                .into(ivUserUploadContent);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to ApplyFirstPermissionHelper, the same helper onClick calls to
        // ask for storage permission when an avatar image is tapped.
        ApplyFirstPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the arguments set by newInstance.
        activeId = getArguments().getLong("activeId");
        forbiddenUpdate = getArguments().getBoolean("forbiddenUpdate");
        // Binding must come before the codeInputs slots are filled, or they would hold null.
        ButterKnife.bind(this, view);

        codeInputs[0] = etCode0;
        codeInputs[1] = etCode1;
        codeInputs[2] = etCode2;
        codeInputs[3] = etCode3;
        codeInputs[4] = etCode4;

        // Loading comes before filling the views, and both come before any listener is attached,
        // so showing the stored values triggers no saves.
        loadOrCreateEntity();
        bindDataToViews();

        // The next button is wired in both modes; in read-only mode it is the only control that
        // responds.
        btApplyNext.setOnClickListener(this);

        if (forbiddenUpdate) {
            disableEditing();
        } else {
            initFocusListeners();
            initCodeListeners();
            initClickListeners();

            // Any checked id other than the boy button sets gender to 2; the choice is saved at
            // once.
            radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_select_boy) {
                        gender = 1;
                    } else {
                        gender = 2;
                    }

                    applyData.gender = gender;
                    saveData();
                }
            });
        }
    }

    public void setListener(StepListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_first_fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both fields are Files and so Serializable, which lets them go into the Bundle directly;
        // either may be null.
        outState.putSerializable("photoFile", photoFile);
        outState.putSerializable("cropFile", cropFile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_user_apply_birth_input:
                showBirthPicker();
                break;
            case R.id.et_user_census_register_input:
                showCensusPicker();
                break;
            case R.id.et_user_apply_nation_input:
                showNationPicker();
                break;
            case R.id.iv_user_upload_content:
            case R.id.iv_user_select_upload:
                ApplyFirstPermissionHelper.requestStoragePermission(this);
                break;
            case R.id.bt_apply_next:
                // A read-only form skips every check and advances at once when a listener is set.
                if (forbiddenUpdate) {
                    if (listener != null) {
                        listener.onStepChanged(1);
                    }
                } else {
                    // Gender must be chosen, every text field must be non-blank after trimming,
                    // and an avatar path must be stored. The three picker fields count as filled
                    // once their text differs from the fixed string compared here. Any gap gives
                    // one general toast.
                    if (0 != gender &&
                     !TextUtils.isEmpty(etUserApplyNameInput.getText().toString().trim()) &&
                     !TextUtils.isEmpty(etUserApplyHeightInput.getText().toString().trim()) &&
                     !"请选择".equals(etUserApplyBirthInput.getText().toString().trim()) &&
                     !"请选择".equals(etUserCensusRegisterInput.getText().toString().trim()) &&
                     !"请选择".equals(etUserApplyNationInput.getText().toString().trim()) &&
                     !TextUtils.isEmpty(etUserApplyWeightInput.getText().toString().trim()) &&
                     !TextUtils.isEmpty(etUserIdNumberInput.getText().toString().trim()) &&
                     !TextUtils.isEmpty(etUserApplySchoolInput.getText().toString().trim()) &&
                     !TextUtils.isEmpty(etUserContactAddressInput.getText().toString().trim()) &&
                     !TextUtils.isEmpty(etUserParentNameInput.getText().toString().trim()) &&
                     !TextUtils.isEmpty(etUserContactPhoneInput.getText().toString().trim()) &&
                     !TextUtils.isEmpty(etUserContactEmailInput.getText().toString().trim()) &&
                     !TextUtils.isEmpty(etUserActingUndergoInput.getText().toString().trim()) &&
                     !TextUtils.isEmpty(applyData.avatarPath)) {

                        // Phone, then email, then ID number are checked in turn, and only the
                        // first failure is shown.
                        if (!ValidatorUtils.isMobile(etUserContactPhoneInput.getText().toString())) {
                            ToastUtil.showShort("请确认联系电话");
                        } else if (!ValidatorUtils.isEmail(etUserContactEmailInput.getText().toString())) {
                            ToastUtil.showShort("请确认联系邮箱");
                        } else if (!ValidatorUtils.isIdCard(etUserIdNumberInput.getText().toString())) {
                            ToastUtil.showShort("请确认身份证号");
                        } else {
                            // A stored path alone is not enough: the file must still exist on
                            // disk. This also points cropFile at the current avatar.
                            cropFile = new File(applyData.avatarPath);
                            if (cropFile.exists()) {
                                if (listener != null) {
                                    listener.onStepChanged(1);
                                }
                            } else {
                                ToastUtil.showShort("请上传头像");
                            }
                        }
                    } else {
                        ToastUtil.showShort("请输入完整信息！");
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, applyData and activeDao are null, so no listener may save once the view is
        // gone.
        applyData = null;
        activeDao = null;
    }

    // Moves focus back to the previous code box when delete is pressed on an empty one.
    private class CodeKeyListener implements View.OnKeyListener {
        private int index;

        public CodeKeyListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            // Only a delete key-down in a box that is already empty moves focus back. The event is
            // then consumed. A delete in a box that still holds a character goes on to the
            // EditText, which erases it.
            if ((((EditText) v).getText().toString() == null || ((EditText) v).getText().toString().isEmpty())
                    && keyCode == KeyEvent.KEYCODE_DEL
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                v.clearFocus();
                if (index > 0) {
                    // Box 0 never gets this listener, so index is at least 1 here; the guard still
                    // keeps index - 1 in range.
                    codeInputs[index - 1].requestFocusFromTouch();
                }
                handled = true;
            }
            return handled;
        }
    }

    // Advances focus to the next code box; every change stores the whole code.
    class CodeTextWatcher implements TextWatcher {
        private int index;

        public CodeTextWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Focus moves on only when a box holds exactly one character. Clearing a box (length
            // 0) does not move focus. Every change stores what the five boxes hold.
            if (s != null && s.length() == 1) {
                // The last box, index 4, has no next box, so typing there keeps focus.
                if(index < codeInputs.length - 1) {
                    codeInputs[index].clearFocus();
                    codeInputs[index + 1].requestFocusFromTouch();
                }
            }
            // The code is rebuilt from all five boxes each time, so clearing box 2 when they hold
            // 1, 2, 3, 4 and 5 stores 1245.
            String code = etCode0.getText().toString()
                    + etCode1.getText().toString()
                    + etCode2.getText().toString()
                    + etCode3.getText().toString()
                    + etCode4.getText().toString();

            // Saves on every edit of any box.
            applyData.code = code;
            saveData();
        }
    }

    /**
     * One listener per text field; the id of the EditText it holds picks which field of applyData
     * is updated when that field loses focus.
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {
        private EditText editText;

        public FocusChangeListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                switch (editText.getId()) {
                    case R.id.et_user_apply_name_input:
                        // For most fields an empty box is not saved, so clearing the box keeps the
                        // old stored value; height and weight instead reset to 0 when emptied.
                        if (!TextUtils.isEmpty(etUserApplyNameInput.getText().toString().trim())) {
                            applyData.name = etUserApplyNameInput.getText().toString().trim();

                            saveData();
                        }
                        break;
                    case R.id.et_user_apply_height_input:
                        if (!TextUtils.isEmpty(etUserApplyHeightInput.getText().toString().trim())) {
                            // Height is parsed with Integer.parseInt, while weight below uses
                            // Float.parseFloat.
                            applyData.height = Integer.parseInt(etUserApplyHeightInput.getText().toString().trim());
                        }else{
                            applyData.height = 0;
                        }

                        saveData();
                        break;
                    case R.id.et_user_apply_weight_input:
                        if (!TextUtils.isEmpty(etUserApplyWeightInput.getText().toString().trim())) {
                            applyData.weight =  Float.parseFloat(etUserApplyWeightInput.getText().toString().trim());
                        }else{
                            applyData.weight = 0f;
                        }

                        saveData();
                        break;
                    case R.id.et_user_id_number_input:
                        if (!TextUtils.isEmpty(etUserIdNumberInput.getText().toString().trim())) {
                            // The ID number is stored trimmed; its format is checked only when the
                            // next button is pressed.
                            applyData.idNumber = etUserIdNumberInput.getText().toString().trim();
                            saveData();
                        }
                        break;
                    case R.id.et_user_apply_school_input:
                        if (!TextUtils.isEmpty(etUserApplySchoolInput.getText().toString().trim())) {
                            applyData.school = etUserApplySchoolInput.getText().toString().trim();

                            saveData();
                        }
                        break;
                    case R.id.et_user_contact_address_input:
                        if (!TextUtils.isEmpty(etUserContactAddressInput.getText().toString().trim())) {
                            applyData.contactAddress = etUserContactAddressInput.getText().toString().trim();

                            saveData();
                        }
                        break;
                    case R.id.et_user_parent_name_input:
                        if (!TextUtils.isEmpty(etUserParentNameInput.getText().toString().trim())) {
                            applyData.parentName = etUserParentNameInput.getText().toString().trim();

                            saveData();
                        }
                        break;
                    case R.id.et_user_contact_phone_input:
                        if (!TextUtils.isEmpty(etUserContactPhoneInput.getText().toString().trim())) {
                            applyData.contactPhone = etUserContactPhoneInput.getText().toString().trim();

                            saveData();
                        }
                        break;
                    case R.id.et_user_contact_email_input:
                        if (!TextUtils.isEmpty(etUserContactEmailInput.getText().toString().trim())) {
                            applyData.contactEmail = etUserContactEmailInput.getText().toString().trim();

                            saveData();
                        }
                        break;
                    case R.id.et_user_acting_undergo_input:
                        if (!TextUtils.isEmpty(etUserActingUndergoInput.getText().toString().trim())) {
                            applyData.actingExperience = etUserActingUndergoInput.getText().toString().trim();

                            saveData();
                        }
                        break;
                }
            }
        }
    }
}
