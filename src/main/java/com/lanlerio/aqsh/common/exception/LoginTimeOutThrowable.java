package com.lanlerio.aqsh.common.exception;

/**
 * 用户登录信息过期异常.
 */
public class LoginTimeOutThrowable extends RuntimeException {
}
