/*
 * Builds the loading dialog's content in onCreate from R.layout.dialog_loading, without a title,
 * and stops touches outside it from dismissing it.
 */
package com.velmerex.mmxiang.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.velmerex.mmxiang.R;

/**
 * 加载中对话框：一个转圈进度和“加载中...”文字，点击外部不消失。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
