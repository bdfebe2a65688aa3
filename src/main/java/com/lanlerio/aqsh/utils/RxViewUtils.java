/*
 * Routes click, touch and text-change events from views through RxBinding observables. Clicks are
 * throttled, and each event is delivered to an ordinary Android listener on the main thread. A
 * null listener still subscribes, but its events are ignored.
 */
package com.lanlerio.aqsh.utils;

import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RxViewUtils {

    /**
     * throttleFirst passes the first click in each window and drops the rest. With mill 500,
     * clicks at 0, 200 and 600 ms reach the listener at 0 and 600. No Subscription is returned.
     */
    public static void registerOnClickListener(final View view, final View.OnClickListener onClickListener, long mill) {
        RxView.clicks(view)
                .throttleFirst(mill, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(onClickListener != null) {
                            onClickListener.onClick(view);
                        }
                    }
                });
    }

    /**
     * Uses a 500 ms throttle window.
     */
    public static void registerOnClickListener(final View view, final View.OnClickListener onClickListener) {
        registerOnClickListener(view, onClickListener, 500);
    }


    /**
     * Every touch event is forwarded without throttling, and the boolean that onTouch returns is
     * ignored.
     */
    public static void registerOnTouchListener(final View view, final View.OnTouchListener onTouchListener) {
        RxView.touches(view)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MotionEvent>() {
                    @Override
                    public void call(MotionEvent o) {
                        if (onTouchListener != null) {
                            onTouchListener.onTouch(view, o);
                        }
                    }
                });


    }

    /**
     * throttleLast delivers only the latest event in each period. Edits at 100 and 300 ms within a
     * 500 ms period produce one call carrying the 300 ms editable. The returned Subscription lets
     * the caller stop delivery.
     */
    public static Subscription registerOnTextChangedListener(final TextView textView, final TextWatcher watcher, long mill) {
        return RxTextView.afterTextChangeEvents(textView)
                .throttleLast(mill, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        if (watcher != null) {
                            watcher.afterTextChanged(textViewAfterTextChangeEvent.editable());
                        }
                    }
                });
    }
}
