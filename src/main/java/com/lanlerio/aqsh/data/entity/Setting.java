/*
 * ActiveAndroid table row for one device's settings: report interval, alarm and push switches, SOS
 * and center numbers, and three do-not-disturb time slots. Gson fills settingId from the JSON key
 * id, and initDefaultSetting builds an unsaved starting row for a given did.
 */
package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

/**
 * setting_did is unique with REPLACE, so saving keeps one settings row per device and overwrites
 * the previous one.
 */
@Table(name = "t_setting")
public class Setting extends Model {

    /**
     * These defaults are non-final statics; changing one at runtime changes what
     * initDefaultSetting produces afterwards.
     */
    public static String DEFAULT_STRING = "";
    /**
     * Start and end are the same time, so a default slot covers no span.
     */
    public static String DEFAULT_TIME_SLOT = "00:00-00:00";
    public static int DEFAULT_UPINTERVAL = 600;

    /**
     * 打开
     */
    public static final byte OPEN = 2;
    /**
     * 关闭
     */
    public static final byte CLOSE = 1;

    /**
     * 上报间隔
     */
    @Column(name = "upinterval")
    public int upinterval;

    /**
     * 开启SOS一键报警电话
     */
    @Column(name = "sos_open")

    public boolean sosOpen;

    /**
     * 开启拆除报警
     */
    @Column(name = "remove_open")
    public boolean removeOpen;

    /**
     * 开启推送
     */
    @Column(name = "push_open")
    public boolean pushOpen;

    /**
     * 开启电池电量不足
     */
    @Column(name = "battery_open")
    public boolean batteryOpen;

    /**
     * 开启主动定位
     */
    @Column(name = "lbs_open")
    public boolean lbsOpen;

    /**SOS号码1*/
    @Column(name = "sos_number1")
    public String sosNumber1;

    /**SOS号码2*/
    @Column(name = "sos_number2")
    public String sosNumber2;

    /**SOS号码3*/
    @Column(name = "sos_number3")
    public String sosNumber3;

    /**中心号码*/
    @Column(name = "center_number")
    public String centerNumber;

    /**did*/
    @Column( name = "setting_did" ,unique = true , onUniqueConflict = Column.ConflictAction.REPLACE)
    public String did;

    /**id*/
    @Column(name = "setting_id")
    @SerializedName("id")
    public long settingId;

    /**设置启用免打扰1*/
    @Column(name = "dnd1")
    public String dnd1;

    /**设置启用免打扰2*/
    @Column(name = "dnd2")
    public String dnd2;

    /**设置启用免打扰3*/
    @Column(name = "dnd3")
    public String dnd3;

    /**
     * Builds the default settings in memory without saving them; all switches start off.
     */
    public static Setting initDefaultSetting(String did) {
        Setting mSetting = new Setting();
        mSetting.upinterval = Setting.DEFAULT_UPINTERVAL;
        mSetting.sosOpen = false;
        mSetting.removeOpen = false;
        mSetting.pushOpen = false;
        mSetting.batteryOpen = false;
        mSetting.lbsOpen = false;
        // The number fields get DEFAULT_STRING, so none of them is left null.
        mSetting.sosNumber1 = Setting.DEFAULT_STRING;
        mSetting.sosNumber2 = Setting.DEFAULT_STRING;
        mSetting.sosNumber3 = Setting.DEFAULT_STRING;
        mSetting.centerNumber = Setting.DEFAULT_STRING;
        // did is the unique key, so saving this default replaces any settings row already stored
        // for that device.
        mSetting.did = did;
        // settingId starts at -1 instead of Java's default 0.
        mSetting.settingId = -1;
        mSetting.dnd1 = Setting.DEFAULT_TIME_SLOT;
        mSetting.dnd2 = Setting.DEFAULT_TIME_SLOT;
        mSetting.dnd3 = Setting.DEFAULT_TIME_SLOT;
        return mSetting;
    }
}
