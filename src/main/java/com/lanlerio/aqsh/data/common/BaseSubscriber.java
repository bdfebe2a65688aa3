package com.lanlerio.aqsh.data.common;

import com.lanlerio.aqsh.utils.LogUtils;

import rx.Subscriber;

/**
 * Subscriber without a view: errors are only logged, results are dropped unless a subclass
 * overrides onNext.
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.log("BaseSubscriber", "onError", e);
    }

    @Override
    public void onNext(T t) {

    }
}
