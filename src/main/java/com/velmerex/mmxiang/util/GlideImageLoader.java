package com.velmerex.mmxiang.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.velmerex.mmxiang.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.io.Serializable;

public class GlideImageLoader implements ImageLoader, Serializable {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		e_2.a(activity)                             //配置上下文
				.a(new File(path))      			//设置图片路径
				.a(R.drawable.ic_default_image)        //设置默认图片
				.a(width,height)
				.a(imageView);
	}

	@Override
	public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
		e_2.a(activity)                             //配置上下文
				.a(new File(path))      			//设置图片路径
				.a(width,height)
				.a(imageView);
	}

	@Override public void clearMemoryCache() {
	}
}
