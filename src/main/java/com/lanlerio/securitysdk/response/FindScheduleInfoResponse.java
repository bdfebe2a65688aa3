/*
 * Class schedule reply in which each Schedule carries an id, the schedule text and a classtime
 * flag sent as a string.
 */
package com.lanlerio.securitysdk.response;

import java.util.List;

public class FindScheduleInfoResponse extends BaseResponse {
    public List<Schedule> data;

    public class Schedule {
        public long id;

        public String schedule;

        public String classtime; //0 未上课 1 上课
    }
}
