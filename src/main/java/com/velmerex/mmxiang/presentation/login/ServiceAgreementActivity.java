/*
 * Shows the service agreement as a full screen, using the same layout that the forgot-password
 * presenter shows in a popup.
 */
package com.velmerex.mmxiang.presentation.login;

import android.os.Bundle;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.PushEnabledActivity;

public class ServiceAgreementActivity extends PushEnabledActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_agreement);
	}
}
