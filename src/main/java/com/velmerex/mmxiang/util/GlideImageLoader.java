/*
 * Lets an image picker load local files through Glide. Both display methods decode the file at
 * path and size it to width×height, and only displayImage shows the default image while loading.
 * clearMemoryCache does nothing.
 */
package com.velmerex.mmxiang.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.io.Serializable;

public class GlideImageLoader implements ImageLoader, Serializable {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		// override decodes to width×height pixels instead of the view's own size.
		Glide.with(activity)                             //配置上下文
				.load(new File(path))      			//设置图片路径
				.placeholder(R.drawable.ic_default_image)        //设置默认图片
				.override(width,height)
				.into(imageView);
	}

	@Override
	public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
		Glide.with(activity)                             //配置上下文
				.load(new File(path))      			//设置图片路径
				.override(width,height)
				.into(imageView);
	}

	@Override public void clearMemoryCache() {
	}
}
