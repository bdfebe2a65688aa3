/*
 * RxJava map step for command responses that lets only successful replies through. Anything else
 * becomes a typed throwable that ends the stream and reaches an onError such as the one in
 * BaseNetWorkSubscriber.
 */
package com.lanlerio.aqsh.data.common;

import com.lanlerio.aqsh.common.exception.DeviceOutLineThrowable;
import com.lanlerio.aqsh.common.exception.LoginTimeOutThrowable;
import com.lanlerio.aqsh.common.exception.NoNetWorkThrowable;
import com.lanlerio.aqsh.common.exception.SendCommandFailedException;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;

import rx.functions.Func1;

public class CommandNetWorkMap<T extends BaseCmdResponse> implements Func1<T, T>{
    @Override
    public T call(T t) {
        // A null response is read as a network failure.
        if(t==null)
            throw new NoNetWorkThrowable();
        // Checks run in order: login timeout first, then either offline code, then any other
        // non-success code; for example a code equal to CODE_DEVICE_OFF_LINE_2 throws
        // DeviceOutLineThrowable rather than SendCommandFailedException.
        if(t.code==ResponseConfig.CODE_LOGIN_TIMEOUT)
            throw new LoginTimeOutThrowable();
        else if(t.code==ResponseConfig.CODE_DEVICE_OFF_LINE||t.code==ResponseConfig.CODE_DEVICE_OFF_LINE_2)
            throw new DeviceOutLineThrowable();
        else if (t.code!=ResponseConfig.CODE_SUCCESS)
            //其他非200错误即认为是发送指令失败
            throw new SendCommandFailedException();
        return t;
    }
}
