/*
 * Health settings reply holding HealthSet beans with the inherited status and message.
 */
package com.lanlerio.securitysdk.response;

import com.lanlerio.securitysdk.bean.HealthSet;

import java.util.List;

/**
 * 获取健康信息设置
 */
public class FindHealthSetResponse extends BaseResponse {

    public List<HealthSet> data;
}
