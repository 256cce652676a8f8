/*
 * Supplies a reusable RxJava 1 transformer, so that any Observable does its subscription work on
 * the io scheduler and hands its results to subscribers on the Android main thread.
 */
package com.frank.wifi.jt.xor.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulerHelper {

    /**
     * 在io线程执行, 在主线程返回结果
     */
    public static <T> Observable.Transformer<T, T> io() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
