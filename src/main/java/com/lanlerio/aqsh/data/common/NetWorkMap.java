/*
 * RxJava map step for general responses that fails the stream only on a null response or a
 * login-timeout status.
 */
package com.lanlerio.aqsh.data.common;

import com.lanlerio.aqsh.common.exception.LoginTimeOutThrowable;
import com.lanlerio.aqsh.common.exception.NoNetWorkThrowable;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;

import rx.functions.Func1;

/**
 * 网络数据通用处理
 */

public class NetWorkMap<T extends BaseResponse> implements Func1<T, T>{
    @Override
    public T call(T t) {
        // Only status is checked; any other status, success or not, passes through for the caller
        // to read.
        if(t==null){
            throw new NoNetWorkThrowable();
        }else if(t.status==ResponseConfig.STATUS_LOGIN_TIMEOUT){
            throw new LoginTimeOutThrowable();
        }
        return t;
    }
}
