/*
 * Status code and server message shared by the response classes that extend it.
 */
package com.lanlerio.securitysdk.response;

public class BaseResponse {

    /**
     * status : 1
     * message : 会话已过期
     */

    public int status;
    public String message;
}
