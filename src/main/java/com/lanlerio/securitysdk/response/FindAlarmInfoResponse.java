/*
 * Alarm record reply in which each AlarmInfoGson has an id, an alarm type string and its creation
 * time as text.
 */
package com.lanlerio.securitysdk.response;

import java.util.List;

/**
 * 获取报警记录信息
 */
public class FindAlarmInfoResponse extends BaseResponse {

    public List<AlarmInfoGson> data;

    public class AlarmInfoGson {
        public long id;

        public String type;

        public String createtime;
    }
}
