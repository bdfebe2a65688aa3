package com.lanlerio.aqsh.ui.model;

import com.lanlerio.aqsh.data.entity.AlarmInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One date group of the message center: the date as title and the alarms of that day.
 */
public class Info {

    /**
     * The group's date, "yyyy-MM-dd".
     */
    public String title;

    public List<AlarmInfo> infos = new ArrayList<>();

    public void addAlarmInfo(AlarmInfo alarmInfo) {
        infos.add(alarmInfo);
    }
}
