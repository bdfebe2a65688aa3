/*
 * Contract the view bases implement so an action can reach its screen. It covers the layout id,
 * context and activity, the paired action and the application, plus navigation and handlers for
 * login timeout, lost network, an offline device and failed command sending. It also covers toast
 * and loading-dialog calls.
 */
package com.lanlerio.aqsh.ui.common.core;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.common.exception.DeviceOutLineThrowable;
import com.lanlerio.aqsh.common.exception.LoginTimeOutThrowable;
import com.lanlerio.aqsh.common.exception.SendCommandFailedException;

public interface IBaseView {

    int getLayoutId();

    Context getContext();

    /**
     * Satisfied by the Fragment's own getActivity in each base.
     */
    FragmentActivity getActivity();

    /**
     * 获取到Action
     * @return Action
     */
    IBaseAction getAction();

    /**
     * 获取Application 对象
     * @return Application
     */
    AQSHApplication getApp();

    void toActivity(Class cls);

    void onLoginTimeOutException(LoginTimeOutThrowable e);

    void onNoNetConnected();

    void onDeviceNotOnLineException(DeviceOutLineThrowable e);

    void onSendCmdException(SendCommandFailedException e);

    void showLoadingDialog(String tip);

    void showLoadingDialog(int tip);

    void showLoadingDialog();

    void showShortToast(String message);

    void showShortToast(int message);

    void closeDialog();
}
