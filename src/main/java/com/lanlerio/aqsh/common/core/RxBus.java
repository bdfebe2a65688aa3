/*
 * One lazily built bus is shared by the whole app: post pushes an event into the subject, and
 * toObserverable hands out that same subject as a stream of plain Object.
 */
package com.lanlerio.aqsh.common.core;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: what is posted goes to everyone subscribed at that moment.
 */
public class RxBus {

    private static volatile RxBus sInstance;

    /**
     * Serialized so that post may be called from several threads; a PublishSubject gives late
     * subscribers none of the earlier events.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public Observable<Object> toObserverable() {
        return mBus;
    }

    public boolean hasObservers() {
        return mBus.hasObservers();
    }
}
