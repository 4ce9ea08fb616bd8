/*
 * Turns event-bus events into fragment changes on the login activity. init subscribes to four
 * event types, and each handler calls one show method on the view. If a stream errors, its handler
 * logs the error and subscribes again, because an RxJava subscriber receives nothing after
 * onError.
 */
package com.velmerex.mmxiang.presentation.login;

import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.presentation.login.event.ShowLoginEvent;
import com.velmerex.mmxiang.presentation.login.event.ShowForgetPwdEvent;
import com.velmerex.mmxiang.presentation.login.event.ShowRegisterEvent;
import com.velmerex.mmxiang.presentation.login.event.RegisterSuccessEvent;
import com.zchu.log.Logger;

import rx.Subscriber;

public class LoginPresenter extends RxPresenter<LoginContract.View2> implements LoginContract.Presenter
{

	/**
	 * LoginActivity calls this at the end of onCreate. A second call would add another set of
	 * subscriptions, so each event would then be handled twice.
	 */
	@Override
	public void init()
	{
		subscribeLoginEvent();
		subscribeForgetPwdEvent();
		subscribeRegisterEvent();
		subscribeRegisterSuccessEvent();
	}

	/**
	 * A successful registration returns to login through showLoginFragmentFromRegister, the
	 * variant without slide animations.
	 */
	private void subscribeRegisterSuccessEvent()
	{
		addSubscription(EventBus.getInstance()
				.toObservable(RegisterSuccessEvent.class)
				.subscribe(new Subscriber<RegisterSuccessEvent>()
				{
					@Override
					public void onCompleted()
					{

					}

					@Override
					public void onError(Throwable e)
					{
						Logger.error(e);
						// Resubscribing registers a fresh subscriber in place of the one that
						// ended with the error, so the screen keeps reacting to this event.
						subscribeRegisterSuccessEvent();
					}

					@Override
					public void onNext(RegisterSuccessEvent event)
					{
						getView().showLoginFragmentFromRegister();
					}
				}));
	}

	private void subscribeRegisterEvent()
	{
		//订阅跳转到注册Fragment事件
		addSubscription(EventBus.getInstance()
				.toObservable(ShowRegisterEvent.class)
				.subscribe(new Subscriber<ShowRegisterEvent>()
				{
					@Override
					public void onCompleted()
					{

					}

					@Override
					public void onError(Throwable e)
					{
						Logger.error(e);
						subscribeRegisterEvent();
					}

					@Override
					public void onNext(ShowRegisterEvent event)
					{
						// ShowRegisterEvent is the event this screen uses to open registration.
						getView().showRegisterFragment();
					}
				}));
	}

	private void subscribeForgetPwdEvent()
	{
		//订阅跳转到忘记密码Fragment事件
		addSubscription(EventBus.getInstance()
				.toObservable(ShowForgetPwdEvent.class)
				.subscribe(new Subscriber<ShowForgetPwdEvent>()
				{
					@Override
					public void onCompleted()
					{

					}

					@Override
					public void onError(Throwable e)
					{
						Logger.error(e);
						subscribeForgetPwdEvent();
					}

					@Override
					public void onNext(ShowForgetPwdEvent event)
					{
						// ShowForgetPwdEvent is the event this screen uses to open the
						// forgot-password form.
						getView().showForgetPwdFragment();
					}
				}));
	}

	private void subscribeLoginEvent()
	{
		//订阅跳转到登录Fragment事件
		addSubscription(EventBus.getInstance()
				.toObservable(ShowLoginEvent.class)
				.subscribe(new Subscriber<ShowLoginEvent>()
				{
					@Override
					public void onCompleted()
					{

					}

					@Override
					public void onError(Throwable e)
					{
						Logger.error(e);
						subscribeLoginEvent();
					}

					@Override
					public void onNext(ShowLoginEvent event)
					{
						// ShowLoginEvent is the event this screen uses to return to login. The
						// forgot-password back button and a successful password reset both post
						// it.
						getView().showLoginFragment();
					}
				}));
	}

}
