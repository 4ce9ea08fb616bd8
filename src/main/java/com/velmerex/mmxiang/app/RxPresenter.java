/*
 * Presenter base that collects Rx subscriptions between attachView and detachView so they can be
 * unsubscribed together, and it lets a tagged subscription replace any earlier one under the same
 * tag.
 */
package com.velmerex.mmxiang.app;

import java.util.HashMap;

import com.velmerex.mmxiang.base.BasePresenter;
import com.velmerex.mmxiang.base.BaseView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RxPresenter<V extends BaseView> extends BasePresenter<V> {

	private CompositeSubscription subscriptions;

	/**
	 * Maps each tag to its latest subscription, which is also held in subscriptions.
	 */
	private HashMap<String, Subscription> tagSubscriptions;

	@Override public void detachView() {
		super.detachView();

		if (subscriptions.hasSubscriptions()) {
			subscriptions.unsubscribe();
			subscriptions = null;
		}

		if (!tagSubscriptions.isEmpty()) {
			tagSubscriptions.clear();
			tagSubscriptions = null;
		}
	}

	@Override public void attachView(V mvpView) {
		super.attachView(mvpView);

		// Fresh containers are made on every attach, because detachView may have nulled the old
		// ones.
		subscriptions = new CompositeSubscription();
		tagSubscriptions = new HashMap<>();
	}

	protected void addSubscription(Subscription subscription) {
		// When the composite is null, the subscription is not tracked, so detachView will not
		// unsubscribe it.
		if (subscriptions != null) {
			subscriptions.add(subscription);
		}
	}

	protected void addSubscription(Subscription subscription, String tag) {
		if (tagSubscriptions != null && subscriptions != null) {
			Subscription tagOld = tagSubscriptions.get(tag);
			if (tagOld != null) {
				// CompositeSubscription.remove also unsubscribes the old subscription, so reusing
				// a tag cancels the earlier work before the new one is stored.
				subscriptions.remove(tagOld);
			}
			tagSubscriptions.put(tag, subscription);
			subscriptions.add(subscription);
		}
	}
}
