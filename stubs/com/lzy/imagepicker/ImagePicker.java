/*
 * Stand-in for lzy ImagePicker's ImagePicker (com.lzy.imagepicker), which is not served here:
 * setCrop(boolean) is the crop option (no cropping is done), setSelectLimit(int) the selection
 * limit, and the static openForResult(Activity, int, ArrayList) opens the picker
 * (ui.ImageGridActivity, on the system picker) for a result with the current selection. The picker
 * answers RESULT_CODE_ITEMS (1004) with EXTRA_RESULT_ITEMS.
 */
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

public class ImagePicker {
    public static final int REQUEST_CODE_PREVIEW = 1003;
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean crop = true;
    private int selectLimit = 9;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Crop option (kept; the stand-in never crops). */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /** Selection limit. */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    /** Opens the picker for a result; selected (may be null) is the current selection. */
    public static void openForResult(Activity activity, int requestCode, ArrayList<ImageItem> selected) {
        Intent intent = new Intent(activity, ImageGridActivity.class);
        if (selected != null) {
            intent.putParcelableArrayListExtra(EXTRA_IMAGE_ITEMS, selected);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
