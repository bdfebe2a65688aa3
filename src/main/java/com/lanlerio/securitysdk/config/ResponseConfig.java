/*
 * Response codes as implicit public static final ints. 605 is both CODE_LOGIN_TIMEOUT and
 * STATUS_LOGIN_TIMEOUT, so either constant matches that value.
 */
package com.lanlerio.securitysdk.config;

public interface ResponseConfig {
    int CODE_SUCCESS = 200;
    int CODE_DEVICE_OFF_LINE = 600;
    int CODE_DEVICE_OFF_LINE_2 = 601;
    int CODE_LOGIN_TIMEOUT = 605;

    int ERROR_CODE_NO_NET_CONNECTED = -10;

    int STATUS_SUCCESS = 1;
    int STATUS_PASSWORD_ERROR = 2;
    int STATUS_LOGIN_BANED = 3;
    int STATUS_LOGIN_TIMEOUT = 605;
}
