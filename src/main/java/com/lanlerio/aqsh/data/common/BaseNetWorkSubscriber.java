/*
 * RxJava subscriber that turns stream errors into callbacks on a view. The map functions in this
 * package throw typed throwables from inside the stream, and onError routes each type to its own
 * view method, with anything else treated as a lost connection. onNext and onCompleted do nothing,
 * so callers subclass it to use results.
 */
package com.lanlerio.aqsh.data.common;

import com.lanlerio.aqsh.common.exception.DeviceOutLineThrowable;
import com.lanlerio.aqsh.common.exception.LoginTimeOutThrowable;
import com.lanlerio.aqsh.common.exception.SendCommandFailedException;
import com.lanlerio.aqsh.ui.common.core.IBaseView;
import com.lanlerio.aqsh.utils.LogUtils;

import rx.Subscriber;

public class BaseNetWorkSubscriber<T> extends Subscriber<T> {

    /**
     * View that receives every error callback; it must not be null when an error arrives.
     */
    private IBaseView mView;

    public BaseNetWorkSubscriber(IBaseView view){
        this.mView=view;
    }



    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Logs each error before dispatch, so even errors that end up as the generic connection
        // case leave a trace.
        LogUtils.log("BaseNetWorkSubscriber","onError",e);
        if(e instanceof LoginTimeOutThrowable){
            mView.onLoginTimeOutException((LoginTimeOutThrowable)e);
        }else if(e instanceof DeviceOutLineThrowable){
            mView.onDeviceNotOnLineException((DeviceOutLineThrowable)e);
        }else if(e instanceof SendCommandFailedException){
            mView.onSendCmdException((SendCommandFailedException)e);
        }else{
            // Any other Throwable, including a null response mapped to NoNetWorkThrowable or a
            // plain IOException, is reported as no connection.
            mView.onNoNetConnected();
        }
    }

    /**
     * Empty here, so emitted values are dropped unless a subclass overrides it.
     */
    @Override
    public void onNext(T t) {

    }
}
