package com.lanlerio.securitysdk.response;

/**
 * SOCKET 命令反馈基础类
 * <p>
 * status: 1 Socket 连接失败，-1 返回的数据为空
 */

public class BaseCmdResponse {
    public String com;
    public String dev_id;
    public int code;
    /**
     * TeachInfoCommandResponse declares its own status, which hides this field.
     */
    public int status;
}
