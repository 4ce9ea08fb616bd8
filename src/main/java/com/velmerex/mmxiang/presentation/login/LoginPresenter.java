package com.velmerex.mmxiang.presentation.login;

import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.presentation.login.event.LoginFailedEvent;
import com.velmerex.mmxiang.presentation.login.event.LoginStateEvent;
import com.velmerex.mmxiang.presentation.login.event.LogoutEvent;
import com.velmerex.mmxiang.presentation.login.event.RegisterSuccessEvent;
import com.zchu.log.Logger;

import rx.Subscriber;

public class LoginPresenter extends RxPresenter<LoginContract.View2> implements LoginContract.Presenter
{

	@Override
	public void init()
	{
		subscribeLoginEvent();
		subscribeForgetPwdEvent();
		subscribeRegisterEvent();
		subscribeMainEvent();
	}

	/**
	 * Each subscription resubscribes itself on error, so a failing event stream does not stop
	 * navigation for the rest of the screen's life.
	 */
	private void subscribeMainEvent()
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
						subscribeMainEvent();
					}

					@Override
					public void onNext(RegisterSuccessEvent account)
					{
						// A RegisterSuccessEvent returns the user to the login fragment, using the
						// path without animation.
						getView().showMainFragment();
					}
				}));
	}

	private void subscribeRegisterEvent()
	{
		//订阅跳转到注册Fragment事件
		addSubscription(EventBus.getInstance()
				.toObservable(LogoutEvent.class)
				.subscribe(new Subscriber<LogoutEvent>()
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
					public void onNext(LogoutEvent account)
					{
						// LogoutEvent is the event this screen uses to open registration.
						getView().showRegisterFragment();
					}
				}));
	}

	private void subscribeForgetPwdEvent()
	{
		//订阅跳转到忘记密码Fragment事件
		addSubscription(EventBus.getInstance()
				.toObservable(LoginStateEvent.class)
				.subscribe(new Subscriber<LoginStateEvent>()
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
					public void onNext(LoginStateEvent account)
					{
						// LoginStateEvent is the event this screen uses to open the
						// forgot-password form.
						getView().showForgetPwdFragment();
					}
				}));
	}

	private void subscribeLoginEvent()
	{
		//订阅跳转到登录Fragment事件
		addSubscription(EventBus.getInstance()
				.toObservable(LoginFailedEvent.class)
				.subscribe(new Subscriber<LoginFailedEvent>()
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
					public void onNext(LoginFailedEvent account)
					{
						// LoginFailedEvent is the event this screen uses to return to login. The
						// forgot-password back button and a successful password reset both post
						// it.
						getView().showLoginFragment();
					}
				}));
	}

}
