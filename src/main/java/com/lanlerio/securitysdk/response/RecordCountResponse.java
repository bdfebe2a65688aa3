/*
 * Counts of watch messages and photos; it does not extend BaseResponse and has its own status.
 */
package com.lanlerio.securitysdk.response;

/**
 * 获取手表短信和拍照的条数
 */

public class RecordCountResponse {
    public int status; //1 为成功

    public int count;

    public int photocount;
}
