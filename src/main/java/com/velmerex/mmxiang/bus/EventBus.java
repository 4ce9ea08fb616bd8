package com.velmerex.mmxiang.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's one event bus (RxJava): events posted here reach every subscriber of their class.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    /**
     * SerializedSubject lets post() be called from several threads. PublishSubject gives
     * subscribers only events posted after they subscribe, and an event posted with no subscriber
     * is dropped.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** 订阅某类事件 */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType matches with instanceof, so a subscriber to a superclass also receives its
        // subclasses' events.
        return bus.ofType(eventType);
    }

    /**
     * Subscriptions belong to whoever made them (RxPresenter releases its own on detach); the bus
     * keeps no per-subscriber state, so it stays usable for the screens that remain.
     */
    public void unregister() {
    }
}
