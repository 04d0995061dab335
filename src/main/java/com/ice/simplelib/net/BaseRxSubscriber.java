package com.ice.simplelib.net;

import com.ice.simplelib.utils.L;

import rx.Subscriber;

/**
 * Subscriber whose callbacks the users override; an error is logged.
 */
public class BaseRxSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        L.e("request failed: " + e);
    }

    @Override
    public void onNext(T t) {
    }
}
