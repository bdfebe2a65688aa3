/*
 * Seven-day health reply with a HealthData list and two integers, oldturnover and oldstep, kept
 * outside the list.
 */
package com.lanlerio.securitysdk.response;

import com.lanlerio.aqsh.data.bean.HealthData;

import java.util.List;

/**
 * 获取当前最新的7天健康信息
 */
public class FindHealthBySevenDayResponse extends BaseResponse {

    public int oldturnover;

    public int oldstep;

    public List<HealthData> data;

}
