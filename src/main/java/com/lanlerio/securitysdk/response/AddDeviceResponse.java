/*
 * Reply to adding a watch, carrying a session id and the added device's id and model.
 */
package com.lanlerio.securitysdk.response;

/**
 * 添加手表
 */
public class AddDeviceResponse extends BaseResponse {

    public String sid;
    public String this_did_id;
    public String this_did_model;    
}
