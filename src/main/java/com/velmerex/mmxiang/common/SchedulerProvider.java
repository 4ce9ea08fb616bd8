/*
 * Central access to the RxJava schedulers the app uses, plus one transformer that combines them
 * for the usual background-work, main-thread-result pattern.
 */
package com.velmerex.mmxiang.common;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Schedulers of the app: work on io, results on the main thread.
 */
public class SchedulerProvider {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /** subscribeOn(io) + observeOn(main) */
    public static <T> Observable.Transformer<T, T> ioToMain() {
        // Applied with compose(), as in someObservable.compose(SchedulerProvider.ioToMain()), the
        // upstream subscription runs on io and each emission is delivered on the main thread.
        return new Observable.Transformer<T, T>() {
            @Override public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(io()).observeOn(mainThread());
            }
        };
    }
}
