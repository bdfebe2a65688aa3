/*
 * Contract for the action object a view base delegates to: lifecycle callbacks, listener
 * registration with a time interval, and rx Subscription tracking, optionally by a string tag. The
 * fragment bases here call only onCreateView, onStart, onResume, onPause, onStop and
 * onDestroyView.
 */
package com.lanlerio.aqsh.ui.common.core;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import rx.Subscription;

public interface IBaseAction {

    void onCreate();

    void onCreateView();

    void onStart();

    void onResume();

    void onPause();

    void onRestart();

    void onStop();

    void onDestroy();

    void onDestroyView();

    void registerOnClickListener(View view, View.OnClickListener listener);

    void registerOnClickListener(View view, View.OnClickListener listener, long timeInterval);

    void registerSubscription(Subscription subscription);

    void registerSubscription(String tag, Subscription subscription);

    void unRegisterSubscription(String tag);

    void registerOnTextChangedListener(TextView textView, long timeInterval, TextWatcher watcher);

    void unSubscribe(Subscription subscription);

    Subscription getSubscription(String tag);
}
