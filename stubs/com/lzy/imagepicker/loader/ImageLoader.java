/*
 * Stand-in for lzy ImagePicker's ImageLoader (com.lzy.imagepicker.loader), which is not served
 * here: how the picker would draw thumbnails and previews; the app implements it with Glide.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
