/*
 * Lets the user add text to a shared item and post it as a moment. createIntent packs the item's
 * details as extras. onCreate sets up the views, the input counter and the subscription set, then
 * reads the extras and shows a preview. The publish menu item calls submitShare, which sends the
 * request on the IO scheduler and handles the result on the main thread. Success posts a
 * DynamicRefreshEvent, shows a toast and closes the screen; failure shows a dialog or a toast. The
 * request's Subscription is kept in subscriptions, which onDestroy uses.
 */
package com.velmerex.mmxiang.presentation.home.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.PushEnabledActivity;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.presentation.dynamic.DynamicRefreshEvent;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.util.ToastUtil;

import rx.Subscriber;
import rx.Subscription;

public class ShareToDynamicActivity extends PushEnabledActivity {

	@BindView(R.id.et_input)
	EditText etInput;
	@BindView(R.id.tv_input_num)
	TextView tvInputNum;
	@BindView(R.id.iv_share_picture)
	ImageView ivSharePicture;
	@BindView(R.id.tv_share_text)
	TextView tvShareText;

	private int shareType;
	private long shareId;
	private String shareTitle;
	private long shareUserId;
	private String imageUrl;

	/**
	 * Created in onCreate; submitShare adds to it, so publishing needs onCreate to have run first.
	 */
	private rx.subscriptions.CompositeSubscription subscriptions;
	private Dialog otherDeviceDialog;

	/**
	 * The extra keys must match those read in readIntentExtras, including the capitalised
	 * "ImageUrl".
	 */
	public static Intent createIntent(Context context, int shareType, long shareId, long shareUserId, String imgUrl, String title) {
		Intent intent = new Intent(context, ShareToDynamicActivity.class);
		intent.putExtra("shareType", shareType);
		intent.putExtra("shareId", shareId);
		intent.putExtra("shareUserId", shareUserId);
		intent.putExtra("ImageUrl", imgUrl);
		intent.putExtra("title", title);
		return intent;
	}

	private boolean handleMenuAction(int itemId) {
		switch (itemId) {
			case R.id.action_publish:
				submitShare();
				return true;
		}
		return false;
	}

	/**
	 * Reads the shared item from the intent and shows its preview.
	 */
	private void readIntentExtras() {
		final Intent intent = getIntent();
		// Missing extras fall back to 0 for the numbers and null for the strings.
		shareType = intent.getIntExtra("shareType", 0);
		shareId = intent.getLongExtra("shareId", 0L);
		imageUrl = intent.getStringExtra("ImageUrl");
		shareTitle = intent.getStringExtra("title");
		shareUserId = intent.getLongExtra("shareUserId", 0L);
		tvShareText.setText(shareTitle);
		// Share type 3 shows a bundled drawable instead of loading imageUrl.
		if (shareType == 3) {
			Glide.with(this).load(R.drawable.moment_bg_moment_pass).into(ivSharePicture);
		} else {
			Glide.with(this).load(imageUrl).into(ivSharePicture);
		}
	}

	private void setupInputWatcher() {
		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts the untrimmed text: "hi " shows 3/200, while submitShare sends the
				// trimmed "hi".
				tvInputNum.setText(etInput.getText().toString().length() + "/200");
			}
		});
	}

	private void submitShare() {
		// Sends the current user's id, the constant 4, the share fields from the intent and the
		// trimmed input.
		Subscription subs = DataApi
				.createShareMoment(UserManager.getInstance().getUserId(), 4, shareType, shareId, shareUserId, etInput.getText().toString().trim())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						com.zchu.log.Logger.d(e);
						if (e instanceof APIException) {
							// API code -100 opens the blocking dialog; any other API error shows
							// its own message, and non-API errors show the general network text.
							if (((APIException) e).getCode() == -100) {
								showOtherDeviceLoginDialog();
							} else {
								ToastUtil.showShort(e.getMessage());
							}
						} else {
							ToastUtil.showShort(AppContext.getInstance().getResources().getString(R.string.error_network_common));
						}
					}

					@Override
					public void onNext(Object o) {
						onSuccess((HttpResult) o);
					}

					private void onSuccess(HttpResult result) {
						EventBus.getInstance().post(new DynamicRefreshEvent());
						ToastUtil.showShort("分享成功");
						// Only a successful response closes the screen; after an error the user
						// stays and can publish again.
						ShareToDynamicActivity.this.finish();
					}
				});
		subscriptions.add(subs);
	}

	public void showOtherDeviceLoginDialog() {
		// The dialog is built once, made non-cancelable and shown again on later calls.
		if (otherDeviceDialog == null) {
			otherDeviceDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
			otherDeviceDialog.setCancelable(false);

		}

		otherDeviceDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_dynamic);
		ButterKnife.bind(this);
		BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "分享到动态圈");
		StatusBarHelper.setup(this);
		setupInputWatcher();
		// Created after the watcher and before readIntentExtras, and in any case before any menu
		// click can call submitShare.
		subscriptions = new rx.subscriptions.CompositeSubscription();
		readIntentExtras();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.publish, menu);
		MenuItem item = menu.findItem(R.id.action_publish);
		item.setVisible(true);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Unsubscribes only when hasSubscriptions() is true; otherwise the set is left as it is.
		if (subscriptions.hasSubscriptions()) {
			subscriptions.unsubscribe();
			subscriptions = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return handleMenuAction(item.getItemId()) || super.onOptionsItemSelected(item);
	}
}
