/*
 * Drives a send-code button. While the countdown runs, the TextView cannot be clicked and shows
 * the seconds left. When the countdown ends, the label and clickability come back.
 */
package com.velmerex.mmxiang.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CodeCountDownTimer extends CountDownTimer {
	// 控制对象
	private TextView codeView;

	/**
	 * @param countDownInterval
	 *            时间间隔
	 * @param millisInFuture
	 *            总的时间
	 */
	public CodeCountDownTimer(TextView codeView, long millisInFuture,
							  long countDownInterval) {

		super(millisInFuture, countDownInterval);
		this.codeView = codeView;
	}

	// 原样返回剩余时间
	public static long getRemainingTime(long millisUntilFinished) {
		return millisUntilFinished;
	}

	@Override
	public void onFinish() {
		// 当计时结束时
		// 恢复UI状态
		codeView.setText("发送验证码");
		codeView.setClickable(true);
	}
	@Override
	public void onTick(long millisUntilFinished) {
		// Each tick disables the view again and shows the time left in whole seconds, truncated:
		// 59,400 ms left shows as 59.
		codeView.setClickable(false);
		// 根据时间变化显示UI
		codeView.setText("(" + millisUntilFinished / 1000 + "s)重新" + "发送");
		getRemainingTime(millisUntilFinished);
	}

}
