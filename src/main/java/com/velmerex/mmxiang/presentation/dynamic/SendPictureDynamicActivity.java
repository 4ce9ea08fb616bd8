/*
 * Lets the user write a post with text and up to six images and submit it. Images chosen in the
 * ImagePicker library come back in onActivityResult and are kept in selectedImages.
 * refreshPictures rebuilds the grid list from them with an extra add tile, and tapping that tile
 * reopens the picker with the current selection. The publish menu item sends either a picture post
 * or a text-only post through the presenter, showing a blocking dialog that hideLoading dismisses.
 * onPublishSuccess closes the screen.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.util.GlideImageLoader;
import com.velmerex.mmxiang.util.ToastUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class SendPictureDynamicActivity extends BaseActivity implements SendPictureContract.SendPictureView {

    @BindView(R.id.et_input) EditText etInput;
    @BindView(R.id.tv_input_num) TextView tvInputNum;
    @BindView(R.id.recycler_picture) RecyclerView recyclerPicture;
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selectedImages;//已选择的图片数据
    private ArrayList<ImageItem> displayedItems = new ArrayList<>();//显示实体
    /**
     * Placeholder item marked by the path "add"; it becomes the grid tile that opens the picker.
     */
    private ImageItem addItem;
    private Dialog publishingDialog;
    private Dialog loginExpiredDialog;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public SendPictureContract.SendPicturePresenter newPresenter() {
        return new SendPicturePresenterImpl();
    }

    private void setupInputWatcher() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // The counter shows the current length over 200; for example, five typed
                // characters read "5/200".
                tvInputNum.setText(etInput.getText().length() + "/200");
            }
        });
    }

    private void refreshPictures() {
        // Empty only on the first call from onCreate, when nothing is selected, so this branch
        // adds the add tile alone and creates the adapter once.
        if (displayedItems.isEmpty()) {
            displayedItems.add(addItem);
            if (adapter == null) {
                adapter = new ImagePickerAdapter(displayedItems);
                adapter.setAddClickListener(new ImagePickerAdapter.OnAddImageClickListener() {
                    @Override public void onAddClick() {
                        // Uses request code 1 and passes the current selection, so the picker
                        // opens with those images already chosen.
                        ImagePicker.openForResult(
                                SendPictureDynamicActivity.this,
                                1,
                                selectedImages);
                    }
                });
                recyclerPicture.setAdapter(adapter);
            }
        } else {
            // Below the limit of 6 the add tile follows the images, so 4 selected images give 5
            // tiles; at 6 only the images show and no more can be added.
            if (selectedImages.size() < 6) {
                displayedItems.clear();
                displayedItems.addAll(selectedImages);
                displayedItems.add(addItem);
                adapter.notifyDataSetChanged();
            } else {
                displayedItems.clear();
                displayedItems.addAll(selectedImages);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showPublishingDialog() {
        if (publishingDialog == null) {
            publishingDialog = NavigationHelper.createLoadingDialog(this);
            publishingDialog.setCancelable(false);
        }
        publishingDialog.show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result codes and extras of the image picker
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                selectedImages = data.getParcelableArrayListExtra(ImagePicker.EXTRA_RESULT_ITEMS);//已选择的图片
                refreshPictures();
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == ImagePicker.REQUEST_CODE_PREVIEW) {
                selectedImages = data.getParcelableArrayListExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                refreshPictures();
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_picture_dynamic);
        ButterKnife.bind(this);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "发图文");
        StatusBarHelper.setup(this);
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setCrop(false);
        // The picker limit of 6 matches the count in refreshPictures at which the add tile is
        // dropped.
        imagePicker.setSelectLimit(6);
        recyclerPicture.setLayoutManager(new GridLayoutManager(this, 3));
        // addItem must exist before refreshPictures runs, since the first call adds it to the grid
        // list.
        addItem = new ImageItem();
        addItem.path = "add";
        setupInputWatcher();
        refreshPictures();
    }

    public List<String> getImagePaths() {
        // Returns null rather than an empty list when no images are selected; otherwise the paths
        // follow the selection order.
        List<String> paths = null;
        if (selectedImages != null && selectedImages.size() > 0) {
            paths = new ArrayList<>();
            for (ImageItem item : selectedImages) {
                paths.add(item.path);
            }
        }
        return paths;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.publish, menu);
        MenuItem item = menu.findItem(R.id.action_publish);
        item.setVisible(true);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                // With images selected, blank text is replaced by a fixed default caption and the
                // picture post is sent; without images, blank text only shows a toast and nothing
                // is sent.
                if (selectedImages != null && selectedImages.size() > 0) {
                    String content = etInput.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        // default text for a post with only images
                        content = "分享图片";
                    }
                    showPublishingDialog();
                    ((SendPictureContract.SendPicturePresenter) getPresenter()).sendPictureDynamic(content, getImagePaths());
                } else {
                    if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                        ToastUtil.showShort("请输入内容");
                    } else {
                        showPublishingDialog();
                        ((SendPictureContract.SendPicturePresenter) getPresenter()).sendTextDynamic(etInput.getText()
                                .toString()
                                .trim());
                    }
                }
                // Returning false leaves the click unconsumed, so the menu's normal item handling
                // still runs.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override protected void onDestroy() {
        // Only the reference is dropped; the dialog itself is not dismissed here.
        publishingDialog = null;
        super.onDestroy();
    }

    @Override public void onPublishSuccess() {
        finish();
    }

    @Override public void onPublishError() {
        // Only shows a toast; the screen stays open so the post can be sent again.
        ToastUtil.showShort("发布失败了");
    }

    @Override public void hideLoading() {
        if (publishingDialog != null) {
            publishingDialog.dismiss();
        }
    }

    @Override public void onTokenExpired() {
        // Created once and reused; it is not cancelable, so a back press or outside tap does not
        // dismiss it.
        if (loginExpiredDialog == null) {
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }
}
