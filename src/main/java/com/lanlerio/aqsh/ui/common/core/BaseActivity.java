/*
 * Base screen that connects a layout, an optional back button and an action object to the activity
 * lifecycle. Subclasses supply the layout through getLayoutId and the action through getAction.
 * onCreate binds views, hooks up the back button, creates the action and registers a receiver for
 * ACTION_FINISH, and each later lifecycle step is forwarded to that action. mIsVisible is true
 * between onStart and onStop and gates every toast and loading dialog, so none appear on a hidden
 * or finishing screen.
 */
package com.lanlerio.aqsh.ui.common.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.common.exception.DeviceOutLineThrowable;
import com.lanlerio.aqsh.common.exception.LoginTimeOutThrowable;
import com.lanlerio.aqsh.common.exception.SendCommandFailedException;
import com.lanlerio.aqsh.ui.common.util.StatusBarUtil;
import com.lanlerio.aqsh.utils.DialogUtils;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public abstract class BaseActivity<T extends IBaseAction> extends AppCompatActivity implements IBaseView {

    /**
     * Broadcasting this action finishes every BaseActivity whose receiver is currently registered.
     */
    public static final String ACTION_FINISH = "ACTION_FINISH";
    protected T mAction;
    protected DialogUtils mDialogUtils;
    /**
     * Set in onStart and cleared in onStop; the toast and dialog methods check it.
     */
    protected boolean mIsVisible;

    @Nullable
    @Bind(R.id.titleBarBtnBack)
    protected AppCompatImageButton mBtnBack;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is live for the whole life of
     * the instance.
     */
    public BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_FINISH.equals(action)) {
                BaseActivity.this.finish();
            }
        }
    };

    @Override
    public T getAction() {
        // Null means no action; every lifecycle forwarding call checks for null first.
        return null;
    }

    @Override
    public int getLayoutId() {
        // -1 means no layout: onCreate then skips setContentView and ButterKnife.bind, so mBtnBack
        // stays null and no back handler is set.
        return -1;
    }

    /**
     * The current layout must contain title_bar_title, or findViewById returns null and setText
     * throws.
     */
    public void setTitleBarTitle(String title) {
        ((TextView) this.findViewById(R.id.title_bar_title)).setText(title);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(layoutResId);
        // The status bar colour is reapplied after every setContentView, including calls made by
        // subclasses.
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_tab_bar_background), 0);
    }

    public void setTitleBarTitle(int id) {
        ((TextView) this.findViewById(R.id.title_bar_title)).setText(id);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
            // Binding must follow setContentView because the views have to exist before they can
            // be found.
            ButterKnife.bind(this);
        }

        mDialogUtils = DialogUtils.getInstance(this);

        if (mBtnBack != null) {
            // The back button uses a plain listener with no throttling.
            registerOnClickAction(mBtnBack, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        }

        // getAction is called once, after views are bound, and its result is kept for all later
        // lifecycle forwarding.
        mAction = getAction();

        if (mAction != null) {
            mAction.onCreate();
        }

        IntentFilter intentFilter = new IntentFilter(ACTION_FINISH);

        registerReceiver(mFinishReceiver, intentFilter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (mAction != null) {
            mAction.onRestart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        mIsVisible = true;

        if (mAction != null) {
            mAction.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The preference is read on every resume and pause, so analytics timing follows its
        // current value.
        if (SharedPreferencedUtils.getDefault(this).getBoolean("UMENG_REPORT")) {
            MobclickAgent.onResume(this);       //统计时长
        }

        if (mAction != null) {
            mAction.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (SharedPreferencedUtils.getDefault(this).getBoolean("UMENG_REPORT")) {
            MobclickAgent.onPause(this);
        }

        if (mAction != null) {
            mAction.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        mIsVisible = false;

        if (mAction != null) {
            mAction.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The action is destroyed first, then views are unbound, the dialog is closed and the
        // receiver is dropped, with super.onDestroy last.
        if (mAction != null) {
            mAction.onDestroy();
        }

        ButterKnife.unbind(this);

        DialogUtils.getInstance(this).closeDialog(this);

        // Matches the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mFinishReceiver);

        super.onDestroy();
    }

    public AQSHApplication getApp() {
        return (AQSHApplication) getApplication();
    }

    public void registerOnClickAction(View view, final Action1<Void> action, long millSeconds) {
        // After a click is delivered, further clicks within millSeconds are dropped.
        RxView.clicks(view).throttleFirst(millSeconds, TimeUnit.MILLISECONDS).subscribe(action);
    }

    public void registerOnClickAction(View view, View.OnClickListener l) {
        view.setOnClickListener(l);
    }

    @Override
    public void toActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onLoginTimeOutException(LoginTimeOutThrowable e) {
        showShortToast(R.string.out_of_line);

        // The toast is skipped when the screen is not visible; the login screen starts on top and
        // this activity is not finished.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onNoNetConnected() {
        showShortToast(R.string.no_net_connected);
    }

    @Override
    public void onDeviceNotOnLineException(DeviceOutLineThrowable e) {
        showShortToast(R.string.device_out_of_line);
    }

    @Override
    public void onSendCmdException(SendCommandFailedException e) {
        showShortToast(R.string.send_failed);
    }

    @Override
    public void showLoadingDialog(String text) {
        if (mIsVisible && !isFinishing()) {
            mDialogUtils.getLoadingDialog(text).show();
        }
    }

    @Override
    public void showLoadingDialog(int messageId) {
        if (mIsVisible && !isFinishing()) {
            mDialogUtils.getLoadingDialog(getString(messageId)).show();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (mIsVisible && !isFinishing()) {
            mDialogUtils.getLoadingDialog().show();
        }
    }

    public void showLoadingDialog(boolean setTouchOutside) {
        // The loading dialog is cancelable by default.
        showLoadingDialog(setTouchOutside, true);
    }

    public void showLoadingDialog(boolean setTouchOutside, boolean cancelable) {
        if (mIsVisible && !isFinishing()) {
            mDialogUtils.getLoadingDialog(setTouchOutside, cancelable).show();
        }
    }

    @Override
    public void showShortToast(String message) {
        if (mIsVisible && !isFinishing()) {
            mDialogUtils.showShortToast(message);
        }
    }

    @Override
    public void showShortToast(int messageId) {
        if (mIsVisible && !isFinishing()) {
            mDialogUtils.showShortToast(messageId);
        }
    }

    @Override
    public void closeDialog() {
        // Unlike the show methods, closing is not gated on visibility, so it also works while the
        // screen is hidden.
        mDialogUtils.closeDialog(this);
    }
}
