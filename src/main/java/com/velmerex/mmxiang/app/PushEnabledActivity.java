/*
 * Activity base that reports each onCreate to the Umeng push agent and runs onFirstFocus just
 * once, the first time its window gains focus.
 */
package com.velmerex.mmxiang.app;

import android.os.Bundle;

import com.umeng.message.PushAgent;
import com.velmerex.mmxiang.base.BaseActivity;

public class PushEnabledActivity extends BaseActivity {
	private boolean needFocusInit=true; //需要初始化标志位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//友盟推送部分
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		//只执行一次
		if(hasFocus && needFocusInit){
			onFirstFocus();
			// Cleared after the first focused call, so later focus changes skip the hook.
			needFocusInit=false;
		}
	}

	/**
	 * Empty by default; subclasses override it for work that needs a focused window.
	 */
	protected void onFirstFocus(){

	}

}
