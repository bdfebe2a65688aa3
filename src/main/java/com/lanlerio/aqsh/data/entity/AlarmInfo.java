/*
 * ActiveAndroid table row for one alarm raised by a device, loaded from JSON by Gson and checked
 * against a fixed set of alarm type codes.
 */
package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Table(name = "t_alarm_info")
public class AlarmInfo extends Model implements Serializable {

    /**
     * 1 SOS警报、2 电池电量不足提示、3 电子围栏外 出 4 电子围栏进入 5手表被拔掉自动关机
     */
    public final static byte TYPE_SOS = 1;
    /**
     * The type codes are bytes, but they are compared with the int type field and widen without
     * loss.
     */
    public final static byte TYPE_LOWER_BATTERY = 2;
    public final static byte TYPE_OUT_OF_RANGE = 3;
    public final static byte TYPE_INTO_RANGE = 4;
    public final static byte TYPE_WATCH_REMOVE = 5;

    /**
     * The unique column with REPLACE means saving an alarm whose server id is already stored
     * overwrites that row instead of adding a duplicate; Gson fills it from the JSON key id.
     */
    @Column(name = "alarm_info_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @SerializedName("id")
    private long alarmInfoId;

    @Column(name = "alarm_info_type")
    private int type;

    @Column(name = "create_time")
    private String createtime;

    @Column(name = "did")
    private String did;

    public long getAlarmInfoId() {
        return alarmInfoId;
    }

    public void setAlarmInfoId(long alarmInfoId) {
        this.alarmInfoId = alarmInfoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * True only for codes 1 through 5; for example 6 or 0 returns false.
     */
    public static boolean checkType(int type){
        return type==TYPE_SOS||type==TYPE_LOWER_BATTERY||type==TYPE_OUT_OF_RANGE||type==TYPE_INTO_RANGE
        ||type==TYPE_WATCH_REMOVE;
    }
}
