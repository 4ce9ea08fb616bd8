/*
 * Shows the user's profile (nickname, signature, phone, gender and round avatar) and opens a
 * separate screen for each edit. onCreate binds the views, asks the presenter built by
 * createPresenter to load the details, and wires the row clicks; the View2 methods are where
 * loading, profile, avatar and expired-login results arrive. Edits come back through
 * onActivityResult: request codes 201 to 204 with result code 408 update the matching text.
 * Picking an image (request 1) starts a crop into a cache file (request 2), which is then uploaded
 * through the presenter. Name and avatar changes are passed on with setResult(308, ...); a later
 * call replaces the earlier intent.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.util.SdkUtil;

import java.io.File;

public class PersonalDetailsActivity extends BaseActivity implements View.OnClickListener,PersonalDetailsContract.View2 {
    /**
     * Created on first use and reused for every later show.
     */
    private Dialog loadingDialog;
    private Dialog loginExpiredDialog;

    @BindView(R.id.ll_updata_head)
    LinearLayout llUpdataHead;
    @BindView(R.id.rl_updata_name)
    RelativeLayout rlUpdataName;
    @BindView(R.id.tv_personal_fix_gender)
    TextView tvPersonalFixGender;
    @BindView(R.id.tv_personal_phone)
    TextView tvPersonalPhone;
    @BindView(R.id.iv_bind_phone_icon)
    ImageView ivBindPhoneIcon;
    @BindView(R.id.rl_bind_phone)
    RelativeLayout rlBindPhone;
    @BindView(R.id.tv_personal_signature)
    TextView tvPersonalSignature;
    @BindView(R.id.tv_personal_signature_content)
    TextView tvPersonalSignatureContent;
    @BindView(R.id.rl_personal_signature)
    RelativeLayout rlPersonalSignature;
    @BindView(R.id.rl_select_gender)
    RelativeLayout rlSelectGender;
    @BindView(R.id.iv_personal_top_head)
    ImageView ivPersonalTopHead;
    @BindView(R.id.tv_personal_updata_name)
    TextView tvPersonalUpdataName;
    @BindView(R.id.tv_personal_updata_gender)
    TextView tvPersonalUpdataGender;
    @BindView(R.id.tv_personal_updata_phone)
    TextView tvPersonalUpdataPhone;
    private String nickName;
    /**
     * Holds the picked image only for the moment between reading its path and starting the crop.
     */
    private File pickedImageFile;
    private String avatarUrl;
    /**
     * Crop output file: cropImage sets it before the crop screen opens, and the request-2 result
     * uploads it and then clears it.
     */
    private File photoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        // Must follow setContentView, since the views are looked up in that layout, and come
        // before initClick, which uses the bound fields.
        ButterKnife.bind(this);
        //创建toolbar
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "个人信息");
        StatusBarHelper.setup(this);
        //加载用户信息
        requestUserInfo();
        initClick();
    }

    private void initClick() {
        llUpdataHead.setOnClickListener(this);
        rlUpdataName.setOnClickListener(this);
        rlBindPhone.setOnClickListener(this);
        rlPersonalSignature.setOnClickListener(this);
        rlSelectGender.setOnClickListener(this);
    }

    /**
     * The cast matches the type that createPresenter returns.
     */
    private void requestUserInfo() {
        ((PersonalDetailsContract.Presenter) getPresenter()).loadUserDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            // Not cancelable, so the back key can't dismiss it while a request runs; only
            // hideLoading closes it.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();

    }

    @Override
    public PersonalDetailsContract.Presenter createPresenter() {
        return new PersonalDetailsPresenter();
    }

    @Override
    public void showUserDetails(UserDetailsInfo userInfo) {
        tvPersonalUpdataName.setText(userInfo.getNick_name());
        nickName = userInfo.getNick_name();
        tvPersonalSignatureContent.setText(userInfo.getProfile().getSign());
        // 判断绑定手机号界面
        if (userInfo.getMobile() != null) {
            String phone = userInfo.getMobile();
            // An empty string maps to -1 without parsing, so it takes the prompt branch. For
            // example, "" shows the bind prompt, while "12345" parses to 12345, so the number is
            // shown and the bind row is locked.
            long number = phone.length() > 0 ? Long.parseLong(phone) : -1;
            if (phone.length() > 0 && number >= 0) {
                tvPersonalUpdataPhone.setText(userInfo.getMobile());
                // Hiding the icon and disabling the row means a bound phone can't be tapped into
                // the bind screen again, because a disabled view gets no clicks. A null mobile
                // skips this block and leaves the text as laid out.
                ivBindPhoneIcon.setVisibility(View.GONE);
                rlBindPhone.setEnabled(false);
            } else {
                tvPersonalUpdataPhone.setText("绑定手机号");
            }
        }
        // 0 clears the text, 1 shows 男 and 2 shows 女; any other value leaves the text as it was.
        switch (userInfo.getProfile().getGender()) {

            case 0:
                tvPersonalUpdataGender.setText("");
                break;
            case 1:
                tvPersonalUpdataGender.setText("男");
                break;
            case 2:
                tvPersonalUpdataGender.setText("女");
                break;
        }
        // The default head icon is used both as the placeholder while loading and as the image on
        // failure.
        Glide.with(this)
                .load(userInfo.getProfile().getAvatar())
                .transform(new CircleTransformation(this))
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .into(ivPersonalTopHead);
        // Kept so the current avatar URL is known after the profile is loaded.
        avatarUrl = userInfo.getProfile().getAvatar();
    }

    @Override
    public void showAvatar(String avatarUrl) {
        // dontAnimate swaps the new circle-cropped avatar in without a crossfade.
        Glide.with(this).load(avatarUrl)
                .centerCrop()
                .transform(new CircleTransformation(this))
                .dontAnimate()
                .into(ivPersonalTopHead);
        this.avatarUrl = avatarUrl;

        Intent avatarIntent = new Intent();
        avatarIntent.putExtra("url", avatarUrl);
        // Hands the new URL back to the caller. Any earlier setResult from a name change is
        // replaced, so only the latest extra reaches it.
        setResult(308, avatarIntent);

    }

    @Override
    public void showLoginExpired() {
        if (loginExpiredDialog == null) {
            // Built once and not cancelable, so the dialog can only be left through its own
            // actions.
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }

    /**
     * 打开相册，截图的代码要写在onActivityResult
     */
    void openImagePicker() {
        Intent intent;
        // When SdkUtil reports a version below 19, a GET_CONTENT chooser filtered to images is
        // used; otherwise MediaStore's external images are picked directly. Either way the result
        // returns as request code 1.
        if (SdkUtil.getSdkVersion() < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and crops fall through and change nothing.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 1: // 选择本地图片
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        String[] filePathColumns = new String[]{MediaStore.Images.Media.DATA};
                        // Asks the provider for the DATA column to turn the content Uri into a
                        // file path that the crop can read.
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                        if (cursor != null) {
                            // Only the first row is read; the query is for a single picked image.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                            String imagePath = cursor.getString(columnIndex);
                            cursor.close();

                            // A picture with no local file (null path) is not cropped.
                            pickedImageFile = imagePath != null ? new File(imagePath) : null;

                            cropImage(pickedImageFile);

                            // cropImage has already used the file, so the field is cleared at
                            // once.
                            pickedImageFile = null;
                        }
                    }
                    break;

                case 2:
                    // The null check and the reset afterwards make a repeated crop result upload
                    // nothing.
                    if (photoFile != null) {
                        ((PersonalDetailsContract.Presenter) getPresenter()).uploadAvatar(photoFile);
                        photoFile = null;
                    }
                    break;
            }
        }

        // 408 is the result code the edit screens set on success. Because RESULT_OK is -1, at most
        // one of the two blocks runs.
        if(resultCode == 408) {
            switch (requestCode) {
                case 201:
                    // Request 201 is the name screen. The new name also goes back to this screen's
                    // caller under result code 308.
                    String newName = data.getStringExtra("name");
                    tvPersonalUpdataName.setText(newName);
                    nickName = newName;

                    Intent nameIntent = new Intent();
                    nameIntent.putExtra("name", newName);
                    setResult(308, nameIntent);

                    break;
                case 202:
                    String gender = data.getStringExtra("gender");
                    // The gender screen sends its int as a string, so "2" parses back to 2 and
                    // shows 女.
                    switch (Integer.parseInt(gender)) {
                        case 0:
                            tvPersonalUpdataGender.setText("");
                            break;
                        case 1:
                            tvPersonalUpdataGender.setText("男");
                            break;
                        case 2:
                            tvPersonalUpdataGender.setText("女");
                            break;
                    }
                    break;
                case 203:
                    // Request 203 is the signature screen opened from onClick.
                    String sign = data.getStringExtra("sign");
                    tvPersonalSignatureContent.setText(sign);
                    break;
                case 204:
                    String phone = data.getStringExtra("phone");
                    tvPersonalUpdataPhone.setText(phone);
                    // Locks the phone row the same way showUserDetails does once a number is
                    // bound.
                    ivBindPhoneIcon.setVisibility(View.GONE);
                    rlBindPhone.setEnabled(false);
                    break;
            }
        }
    }


    /**
     * 剪裁头像
     */
    private void cropImage(File file) {
        // A null file, such as a picked image with no local path, starts no crop.
        if (file != null) {
            // The current milliseconds give each crop its own file name, for example 1234Photo.jpg
            // in the external cache directory.
            photoFile = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "Photo.jpg");
            // Request code 2 routes the crop result to the upload branch in onActivityResult.
            NavigationHelper.cropImage(this, file, photoFile, 2);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant result to StoragePermissionHelper, which goes on to the
        // picker once storage access is allowed.
        StoragePermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onClick(View v) {
        // The head row goes through the storage permission flow first. Each other row opens its
        // edit screen with the request code that onActivityResult matches: 201 for name, 202 for
        // gender, 203 for signature, 204 for phone.
        switch (v.getId()) {
            case R.id.ll_updata_head:
                StoragePermissionHelper.requestStoragePermission(this);
                break;
            case R.id.rl_updata_name:
                Intent name = new Intent(this, PersonalUpdateNameActivity.class);
                // Passes the shown name so the edit screen can prefill its field.
                name.putExtra("name", tvPersonalUpdataName.getText());
                startActivityForResult(name, 201);
                break;
            case R.id.rl_select_gender:
                Intent gender = new Intent(this, PersonalUpdateGenderActivity.class);
                startActivityForResult(gender, 202);
                break;
            case R.id.rl_bind_phone:
                Intent bindPhone = new Intent(this, PersonalBindPhoneActivity.class);
                // Only reachable while no phone is bound, because a bound phone disables this row.
                startActivityForResult(bindPhone, 204);
                break;
            case R.id.rl_personal_signature:
                Intent sign = new Intent(this, PersonalUpdateSignatureActivity.class);
                // Passes the shown signature so the edit screen can start from it.
                sign.putExtra("sign", tvPersonalSignatureContent.getText());
                startActivityForResult(sign, 203);
                break;
        }
    }
}
