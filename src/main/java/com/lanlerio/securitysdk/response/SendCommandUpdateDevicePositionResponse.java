package com.lanlerio.securitysdk.response;

/**
 * 命令反馈
 *
 * heartBeat: 68
 * the device is offline. : 97
 * Does not support this function! : 83
 * you are not the owner of the device. : 85
 * <p>
 * status: 1 Socket 连接失败 -1 返回的数据为空
 * <p>
 * code: 2
 * com: 上传位置信息应答
 * status: 0
 */
public class SendCommandUpdateDevicePositionResponse extends BaseCmdResponse {

}
