/*
 * Courseware command reply whose status field, defaulting to 1, hides the status inherited from
 * BaseCmdResponse.
 */
package com.lanlerio.securitysdk.response;

/**
 * 上传课件反馈命令
 */

public class TeachInfoCommandResponse extends BaseCmdResponse {

    public int status = 1; //收听课件 状态
}
