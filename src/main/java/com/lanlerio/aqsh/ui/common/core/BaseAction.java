/*
 * Base class for actions tied to a view of type T: it keeps the view, logs each lifecycle
 * callback, and owns the Rx subscriptions that subclasses start. Every subscription goes into one
 * CompositeSubscription, and keyed ones are also tracked in a map so that a new subscription under
 * an existing key replaces the old one. onDestroy and onDestroyView both empty the map and
 * unsubscribe everything. Click handlers are wired through RxView with throttling, and sendSms
 * checks the number before sending and otherwise shows a toast through the view.
 */
package com.lanlerio.aqsh.ui.common.core;

import android.app.PendingIntent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BaseAction<T extends IBaseView> implements IBaseAction {

    private static String TAG = "BaseAction";

    /**
     * In RxJava 1, once this composite is unsubscribed, any subscription added to it later is
     * unsubscribed at once.
     */
    protected final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private final Map<String, Subscription> mSubscriptionMap = new HashMap<>();

    protected T mView;

    public BaseAction(T view) {
        // The log tag comes from the runtime class name, so logs show the concrete subclass.
        TAG = this.getClass().getSimpleName();
        mView = view;
    }

    @Override
    public void unSubscribe(Subscription subscription) {
        // Null and already-ended subscriptions are skipped, so calling this twice is harmless.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.log(TAG, "onDestroy");

        mSubscriptionMap.clear();
        if (!mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onCreate() {
        LogUtils.log(TAG, "onCreate");
    }

    @Override
    public void onStart() {
        LogUtils.log(TAG, "onStart");
    }

    @Override
    public void onResume() {
        LogUtils.log(TAG, "onResume");
    }

    @Override
    public void onPause() {
        LogUtils.log(TAG, "onPause");
    }

    @Override
    public void onRestart() {
        LogUtils.log(TAG, "onRestart");
    }

    @Override
    public void onStop() {
        LogUtils.log(TAG, "onStop");
    }

    @Override
    public void onCreateView() {
        LogUtils.log(TAG, "onCreateView");
    }

    @Override
    public void onDestroyView() {
        LogUtils.log(TAG, "onDestroyView");

        mSubscriptionMap.clear();
        if (!mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public Subscription getSubscription(String key) {
        return mSubscriptionMap.get(key);
    }

    @Override
    public void registerSubscription(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void registerSubscription(String key, Subscription subscription) {
        // CompositeSubscription.remove also unsubscribes what it removes, so registering under a
        // used key cancels the earlier subscription and only the latest one per key runs.
        unRegisterSubscription(key);
        mSubscriptionMap.put(key, subscription);
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void unRegisterSubscription(String key) {
        mCompositeSubscription.remove(mSubscriptionMap.get(key));
        mSubscriptionMap.remove(key);
    }

    @Override
    public void registerOnClickListener(final View view, final View.OnClickListener l, long millSeconds) {
        // throttleFirst passes the first click and then drops clicks for millSeconds. With 500 ms,
        // clicks at 0, 200 and 600 ms reach the listener at 0 and 600 only.
        registerSubscription(RxView.clicks(view).throttleFirst(millSeconds, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (l != null) {
                    l.onClick(view);
                }
            }
        }));
    }

    @Override
    public void registerOnClickListener(View view, View.OnClickListener l) {
        // Uses a 500 ms throttle window by default.
        registerOnClickListener(view, l, 500);
    }

    @Override
    public void registerOnTextChangedListener(TextView view, long millSeconds, TextWatcher watcher) {
        view.addTextChangedListener(watcher);
    }

    /**
     * 检查手机号码是否填写，是否合法
     */
    public boolean sendSms(String phone, String content, PendingIntent intent) {
        // A true result means the number passed both checks and was handed to AccessUtils.sendSms,
        // not that the message was delivered.
        if (!TextUtils.isEmpty(phone) && StringUtils.verifyPhoneNumber(phone)) {
            AccessUtils.sendSms(phone, content, intent);
            return true;
        } else {
            mView.showShortToast(R.string.set_number_first);
            return false;
        }
    }
}
