/*
 * Runs the forgot-password flow behind the View2 screen. The send click validates the phone and
 * checks it with the server; only a successful check requests the SMS code, which then starts a
 * 60-second countdown pushed to the view once a second. The submit click validates all three
 * fields and sends phone, code and new password in one update call, returning to login on success.
 * Each request is registered through addSubscription, with network work on the io scheduler and
 * results observed on the main thread.
 */
package com.velmerex.mmxiang.presentation.login;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.body.UpdatePasswordBody;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.presentation.login.event.ShowLoginEvent;
import com.velmerex.mmxiang.util.ValidatorUtils;
import com.zchu.log.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPwdPresenter extends RxPresenter<ForgetPwdContract.View2> implements ForgetPwdContract.Presenter
{

	/**
	 * Holds the phone number captured when a code is requested; each send overwrites it.
	 */
	private String phone;
	private int smsCountdown = 0;

	/**
	 * Builds the agreement popup at 90% of screen width and height, anchored to the bottom over a
	 * dimmed background. On a 1080 by 1920 screen, 1080 * 9 / 10 gives 972 and 1920 * 9 / 10 gives
	 * 1728 pixels. It closes on an outside touch or on the title image, whose listener captures
	 * the popup.
	 */
	private void showServiceAgreement()
	{
		View serviceView = View.inflate(getView().getContext(), R.layout.activity_service_agreement, null);
		int width = getView().getContext().getResources().getDisplayMetrics().widthPixels * 9 / 10;
		int height = getView().getContext().getResources().getDisplayMetrics().heightPixels * 9 / 10;
		final com.example.zhouwei.library.CustomPopWindow popup = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(getView().getContext())
				.setView(serviceView)
				.enableBackgroundDark(true)
				.size(width, height)
				.setBgDarkAlpha(0.5f)
				.setFocusable(true)
				.setTouchable(true)
				.setOutsideTouchable(true)
				.enableOutsideTouchableDissmiss(true)
				.create()
				.showAtLocation(serviceView, Gravity.BOTTOM, 0, 0);
		ImageView im_service_back = (ImageView) serviceView.findViewById(R.id.im_service_title);
		im_service_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				popup.dissmiss();
			}
		});
	}

	/**
	 * 发送验证码
	 */
	private void sendSms()
	{
		// Reads the phone from the view again when the code is sent. On success it hides the
		// loading dialog that the send click opened, shows the sent message and starts the
		// countdown.
		this.phone = getView().getPhoneText().toString();
		addSubscription(DataApi.requestForgetPasswordCode(this.phone)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<HttpResult>()
				{
					@Override
					public void onCompleted()
					{

					}

					@Override
					public void onError(Throwable e)
					{
						if (isViewAttached())
						{
							getView().hideLoading();
							// APIException marks an error reported by the server, which is shown
							// as a snackbar; any other failure becomes a toast with its own
							// message.
							if (e instanceof APIException)
							{
								getView().showRequestError(true, e.getMessage());
							}
							else
							{
								getView().showRequestError(false, e.getMessage());
							}
						}
					}

					@Override
					public void onNext(HttpResult o)
					{
						getView().hideLoading();
						getView()
								.showMessage(AppContext.getInstance().getResources().getString(R.string.succeed_send_sms));
						startCountdown();
					}
				})
		, "doSendSMS");
	}

	/**
	 * 检测账号
	 */
	private boolean validateForm()
	{
		// Checks phone, then password, then code, and returns at the first failure, so only one
		// error shows at a time. For example, a valid phone with a 4-character password shows only
		// the password error. A detached view counts as invalid.
		boolean valid = true;

		if (isViewAttached())
		{
			if (getView().getPhoneText() == null || !ValidatorUtils.isMobile(getView().getPhoneText().toString()))
			{
				getView().showPhoneError();
				return valid = false;
			}
			if (getView().getPwdText() == null || getView().getPwdText().length() < 6)
			{
				getView().showPwdLengthError();
				return valid = false;
			}
			if (getView().getCodeText() == null || getView().getCodeText().length() < 6)
			{
				getView().showCodeError();
				return valid = false;
			}
		}
		else
		{
			return valid = false;
		}

		return valid;
	}

	/**
	 * Applies the same phone rule as validateForm, but on its own, before a code is requested.
	 */
	private boolean validatePhone()
	{
		boolean valid = true;
		if (isViewAttached())
		{
			if (getView().getPhoneText() == null || !ValidatorUtils.isMobile(getView().getPhoneText().toString()))
			{
				getView().showPhoneError();
				return valid = false;
			}
		}
		else
		{
			return valid = false;
		}
		return valid;
	}

	/**
	 * 开启验证码倒计时
	 */
	private void startCountdown()
	{
		// Emits 60 down to 1 on a computation thread with a one-second sleep after each value,
		// then completes. The main-thread observer shows each value and shows 0 on completion,
		// which re-enables the send control.
		addSubscription(Observable.create(new Observable.OnSubscribe<Integer>()
		{
			@Override
			public void call(Subscriber<? super Integer> subscriber)
			{
				for (int countdown = 60; countdown > 0; countdown--)
				{
					//下游观察者处理倒计时
					subscriber.onNext(countdown);
					try
					{
						//休眠一秒
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						subscriber.onError(e);
					}
				}
				//倒计时完成后，回调OnCompleted
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Integer>()
				{
					@Override
					public void onCompleted()
					{
						if (isViewAttached())
						{
							getView().showCountdown(0);
						}
					}

					@Override
					public void onError(Throwable e)
					{
						Logger.error(e);
						if (isViewAttached())
						{
							getView().showRequestError(false, AppContext.getInstance().getResources().getString(R.string.error_network_common));
						}
					}

					@Override
					public void onNext(Integer integer)
					{
						if (isViewAttached())
						{
							getView().showCountdown(integer);
						}
					}
				}), "countdown");
	}

	/**
	 * Dispatches on the clicked view's id, so these cases must match the views the fragment
	 * registers listeners on.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// A two-step request: the phone is first checked for password reset, and only a
			// successful result calls sendSms. The loading dialog stays up across both calls until
			// one of them finishes or fails.
			case R.id.tv_send_sms:  //获取验证码
				getView().hideKeyboard();
				if (validatePhone())
				{
					getView().showLoading();
					addSubscription(DataApi.checkMobileForPasswordReset("" + getView().getPhoneText()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HttpResult>()
					{
						@Override
						public void onCompleted()
						{
						}

						@Override
						public void onError(Throwable e)
						{
							// The API error code is logged only for an APIException; the message
							// is logged for every error.
							if (e instanceof APIException)
							{
								Logger.log(((APIException) e).getCode());

							}
							Logger.log((Object) e.getMessage());
							if (isViewAttached())
							{
								getView().hideLoading();
								if (e instanceof APIException)
								{
									getView().hideLoading();
									getView().showRequestError(true, e.getMessage());
								}
								else
								{
									getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
								}
							}
						}

						@Override
						public void onNext(HttpResult result)
						{
							sendSms();
						}
					}));
				}
				break;
			case R.id.fix_commit:  //修改密码
				getView().hideKeyboard();
				// Loading is shown only after validation passes. On success, navigateToLogin
				// returns to the login form through the event bus.
				if (validateForm())
				{
					if (isViewAttached())
					{
						getView().showLoading();
					}
					// The phone, code and new password are read from the view at submit time and
					// passed to UpdatePasswordBody in that order.
					addSubscription(DataApi.updatePassword(new UpdatePasswordBody(getView().getPhoneText().toString(), getView().getCodeText().toString(), getView().getPwdText().toString()))
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Subscriber<HttpResult>()
							{
								@Override
								public void onCompleted()
								{
								}

								@Override
								public void onError(Throwable e)
								{
									if (isViewAttached())
									{
										getView().hideLoading();
										if (e instanceof APIException)
										{
											getView().hideLoading();
											getView().showRequestError(true, e.getMessage());
										}
										else
										{
											getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
										}
									}
								}

								@Override
								public void onNext(HttpResult result)
								{
									if (isViewAttached())
									{
										getView().hideLoading();
										getView().showMessage(AppContext.getInstance().getResources().getString(R.string.fix_sms_succeed));
										getView().navigateToLogin();
									}
								}
							}));
				}
				break;
			// The icon's selected state tracks whether the password is visible. If it is selected,
			// the field goes back to masked text; otherwise it shows the password. In both cases
			// the cursor is put back at the end of the text.
			case R.id.iv_forget_show: //显示隐藏密码
				if (getView().getShowPwdIcon().isSelected())
				{
					getView().getPwdEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = getView().getPwdEdit().getText();
					Selection.setSelection(etable, etable.length());
				}
				else
				{
					getView().getPwdEdit().setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = getView().getPwdEdit().getText();
					Selection.setSelection(etable, etable.length());
				}
				// The toggle happens after the input type change, so the check above reads the
				// state from before this click.
				getView().getShowPwdIcon().setSelected(!getView().getShowPwdIcon().isSelected());
				break;
			// Returns to login without calling the view, by posting on the event bus that the
			// activity's presenter listens to.
			case R.id.iv_forget_pwd_backtrack: //返回
				EventBus.getInstance().post(new ShowLoginEvent());
				break;
			case R.id.ll_service_agreement:
				showServiceAgreement();
				break;
		}
	}
}
