/*
 * Alarm clock reply whose ClockInfo holds three clock slots as flat numbered fields.
 * parseClockList turns one ClockInfo into three Clock entities for a given device and uses default
 * clocks when there is no ClockInfo.
 */
package com.lanlerio.securitysdk.response;

import com.lanlerio.aqsh.data.entity.Clock;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取闹钟信息
 */
public class FindClockResponse extends BaseResponse {

    public List<ClockInfo> data;

    /**
     * Always returns exactly three clocks in slot order clock1, clock2, clock3. Each starts from
     * Clock.getDefaultClock with the slot name and whichDevice, so callers can index the list
     * without checking its size.
     */
    public static List<Clock> parseClockList(ClockInfo body, String whichDevice) {
        List<Clock> list = new ArrayList<>(3);

        if(body != null) {
            Clock clock = Clock.getDefaultClock("clock1", whichDevice);
            // Open is true only for the value 2, so clock1open = 1 yields a closed clock. Any
            // other value, including an unset 0, also gives false.
            clock.setClock_open(body.clock1open == 2);
            clock.setClock_type(body.clock1type);
            clock.setClock_time(body.clock1);
            clock.setClock_week(body.clock1week);
            list.add(clock);

            clock = Clock.getDefaultClock("clock2", whichDevice);
            clock.setClock_open(body.clock2open == 2);
            clock.setClock_type(body.clock2type);
            clock.setClock_time(body.clock2);
            clock.setClock_week(body.clock2week);
            list.add(clock);

            clock = Clock.getDefaultClock("clock3", whichDevice);
            clock.setClock_open(body.clock3open == 2);
            clock.setClock_type(body.clock3type);
            clock.setClock_time(body.clock3);
            clock.setClock_week(body.clock3week);
            list.add(clock);
        } else {
            // 没有闹钟信息，使用默认闹钟
            list.add(Clock.getDefaultClock("clock1", whichDevice));
            list.add(Clock.getDefaultClock("clock2", whichDevice));
            list.add(Clock.getDefaultClock("clock3", whichDevice));
        }
        return list;
    }

    public class ClockInfo{

        public long id;

        public String clock1;

        public String clock1week;

        public int clock1open; //1 关闭 2 开启

        public int clock1type; //1 响闹铃 2 屏幕点亮 3 震动 5 小时挂钟

        public String clock2;

        public String clock2week;

        public int clock2open; //1 关闭 2 开启

        public int clock2type; //1 响闹铃 2 屏幕点亮 3 震动 5 小时挂钟

        public String clock3;

        public String clock3week;

        public int clock3open; //1 关闭 2 开启

        public int clock3type; //1 响闹铃 2 屏幕点亮 3 震动 5 小时挂钟
    }
}
