/*
 * Shows a tip and error details passed in through the intent extras that createIntent writes, and
 * offers one button that restarts the app from the launch screen.
 */
package com.velmerex.mmxiang.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.PushEnabledActivity;

/**
 * 错误报告页面：显示出错提示和错误详情，可重新启动应用
 */
public class ErrorActivity extends PushEnabledActivity implements View.OnClickListener {

    private static final String EXTRA_TIP = "tip";
    private static final String EXTRA_DETAIL = "detail";

    /**
     * A context that is not an Activity (for example the application in a crash handler) gets a
     * new task, as startActivity requires.
     */
    public static Intent createIntent(Context context, String tip, String detail) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra(EXTRA_TIP, tip);
        intent.putExtra(EXTRA_DETAIL, detail);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        TextView tipView = (TextView) findViewById(R.id.tv_error_tip);
        TextView detailView = (TextView) findViewById(R.id.tv_error_detail);
        Button restartButton = (Button) findViewById(R.id.btn_error_restart);

        String tip = getIntent().getStringExtra(EXTRA_TIP);
        // Without a tip the text from the layout stays; the detail is set even when missing, which
        // leaves that view empty.
        if (tip != null) {
            tipView.setText(tip);
        }
        detailView.setText(getIntent().getStringExtra(EXTRA_DETAIL));
        restartButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_error_restart:
                //重新启动
                NavigationHelper.startGuide(this);
                // The error page finishes after starting the next screen so Back does not return
                // to it.
                finish();
                break;
        }
    }
}
