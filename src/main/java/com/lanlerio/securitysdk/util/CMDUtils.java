/*
 * Builds device command strings in two forms. One is a query string such as
 * "test?dev_id=<id>&com=<code>&param1=...". The other is SMS text that starts with "pw,123456,"
 * and usually ends in "#". Every method is static and only concatenates or formats its arguments,
 * with no shared state and no required call order. Nicknames, Wi-Fi names and passwords go through
 * encodeParam. Text passes through StringUtils.toHexString. Times lose their colons, so "08:00"
 * becomes "0800".
 */
package com.lanlerio.securitysdk.util;

import android.text.TextUtils;

import com.lanlerio.aqsh.data.entity.Contact;
import com.lanlerio.aqsh.data.entity.Reminder;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * 设备指令与短信指令的拼装方法
 */
public class CMDUtils {

    /**
     * 工作模式
     */
    public static final String CMD_WORKMODE = "D1";
    /**
     * Complete SMS commands end in '#'. SMS_BLACK below ends in a comma instead, because
     * getBlackCmd appends numbers to it.
     */
    public static final String SMS_LOCATION = "pw,123456,BLB01#";
    public static final String SMS_FOLLOW = "pw,123456,BLB02#";
    /**
     * 设置黑名单
     */
    public static final String SMS_BLACK = "pw,123456,BLB04,";
    public static final String SMS_BLACK_CLEAR = "pw,123456,BLB04,0#";
    /**
     * 回拨
     */
    public static final String SMS_CALL_BACK = "pw,123456,BLB03#";
    /**
     * 低电量提醒开关
     */
    public static final String SMS_LOWBAT = "pw,123456,lowbat,%1$d#";

    /**
     * SOS短信开关
     */
    public static final String SMS_SOS = "pw,123456,sossms,%1$d#";

    /**
     * 获取黑名单指令
     */
    public static String getBlackCmd(List<Contact> contacts) {
        // contacts must not be null. Null entries and entries with empty phones are skipped.
        StringBuilder sb = new StringBuilder(SMS_BLACK);
        boolean clear = true;
        //把联系人号码加入黑名单
        for (Contact contact : contacts) {
            if(contact != null && !TextUtils.isEmpty(contact.phone)) {
                sb.append(contact.phone).append(",");
                clear = false;
            }
        }
        // Removes the last comma. Given phones "111" and "222", the text
        // "pw,123456,BLB04,111,222," becomes "...111,222" before '#'. With no numbers it trims the
        // prefix's own comma, but that text is then discarded.
        sb.deleteCharAt(sb.lastIndexOf(","));
        sb.append("#");
        // When no contact had a phone, the fixed SMS_BLACK_CLEAR text ("...BLB04,0#") is returned
        // instead of an empty list.
        if(clear) {
            //后台清空黑名单的方式
            return SMS_BLACK_CLEAR;
        }

        return sb.toString();
    }
    public static final String CMD_TEL1 = "D54";
    public static final String CMD_TEL2 = "D55";
    public static final String CMD_TEL3 = "D68";
    /**
     * 上传白名单
     */
    public static final String CMD_WHITE1 = "D24";
    public static final String CMD_WHITE2 = "D25";

    /**
     * Coordinates are appended via Double.toString, so 22.5 gives "22.5". Nothing here is
     * URL-encoded.
     */
    public static String getUpRailCmd(String deviceId, int radius, double latitude, double longitude) {
        return "test?dev_id=" + deviceId + "&com=D31&param1=" + radius + "&param2=" + latitude + "&param3=" + longitude;
    }
    public static String getUpNicknameCmd(String deviceId, String nickName) {
        return "test?dev_id=" + deviceId + "&com=D30&param1=" + encodeParam(nickName);
    }
    /**
     * Uses form encoding, so a space becomes '+' and non-ASCII text becomes %XX UTF-8 bytes. The
     * checked exception is rethrown unchecked rather than returning null as getCenterNumberCmd
     * does.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
    public static String getCenterNumberCmd(String deviceId, String centerNumber) {
        try {
            // The center number, nickname and Wi-Fi name and password are URL-encoded. UTF-8 is always
            // supported, so the null branch is not reached in practice.
            return "test?dev_id=" + deviceId + "&com=D5&param1=" + URLEncoder.encode(centerNumber,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * The switch value is appended as given. This method and the next two range-check nothing.
     */
    public static String getLowBatteryOpenCmd(String deviceId, int lowBatteryOpen) {
        return "test?dev_id="+deviceId+"&com=D10&param1="+lowBatteryOpen;
    }
    public static String getSosOpenCmd(String deviceId, int sosOpen) {
        return "test?dev_id="+deviceId+"&com=D19&param1="+sosOpen;
    }
    public static String getRemoveOpenCmd(String deviceId, int removeWatchOpen) {
        return "test?dev_id="+deviceId+"&com=D28&param1="+removeWatchOpen;
    }
    /**
     * Only the SSID and password are encoded. The MAC is appended raw.
     */
    public static String getSendWifiCmd(String deviceId, String router_ssid, String router_mac, String password) {
        return "test?dev_id="+deviceId+"&com=D82&param1="+encodeParam(router_ssid)+"&param2="+encodeParam(password)+"&param3="+router_mac;
    }
    public static String getWorkModeCmd(String deviceId, int mUpWorkInterval) {
        return "test?dev_id=" + deviceId + "&com=" + CMD_WORKMODE + "&param1=" + mUpWorkInterval;
    }
    /**
     * Returns just the parameter fragment without device id or command code. A null Integer yields
     * "param1=null".
     */
    public static String getWorkModeParam(Integer mUpWorkInterval) {
        return "param1=" + mUpWorkInterval;
    }
    public static String getRemoteCaptureCmd(String deviceId) {
        return "test?dev_id="+deviceId+"&com=D75";
    }
    /**
     * The login name is not encoded, and param2 is always the same fixed literal.
     */
    public static String getSignUpCmd(String deviceId, String loginname) {
        return "test?dev_id="+deviceId+"&com=D33&param1="+loginname+"&param2="+"aaagg11000";
    }
    /**
     * Each param joins a begin and end time with colons removed. "08:00" and "12:00" give
     * param1=08001200.
     */
    public static String getStepTimeCmd(String deviceId,String time1_begin,String time1_end,String time2_begin,String time2_end,String time3_begin,String time3_end) {
        return "test?dev_id="+deviceId+"&com=D16"+"&param1="+time1_begin.replaceAll(":","")+time1_end.replaceAll(":","")+"&param2="+time2_begin.replaceAll(":","")+time2_end.replaceAll(":","")+"&param3="+time3_begin.replaceAll(":","")+time3_end.replaceAll(":","");
    }
    /**
     * The outer replaceAll runs on the whole string, so hyphens and colons are also stripped from
     * deviceId. "22:00" and "07:00" give param1=22000700.
     */
    public static String getUpSleepTimeCmd(String deviceId,String time_begin,String time_end) {
        return ("test?dev_id="+deviceId+"&com=D15&param1="+time_begin.replaceAll(":","")+time_end.replaceAll(":","")).replaceAll(":","").replaceAll("-","");
    }
    public static String getLoveHeartCmd(String deviceId, int love_bonurs) {
        return "test?dev_id="+deviceId+"&com=D23&param1="+love_bonurs;
    }
    public static String getLookForWatchCmd(String deviceId) {
        return "test?dev_id="+deviceId+"&com=D12";
    }
    /**
     * Start, end and week are passed through verbatim, without encoding or colon stripping.
     */
    public static String getUpClassModeCmd(String deviceId, String startTime, String endTime, String week) {
        return "test?dev_id="+deviceId+"&com=D20"+"&param1="+startTime+"&param2="+endTime+"&param3="+week;
    }
    public static String getClockSettingCmd(String deviceId, String item, String clock_time, boolean clock_open) {
        // The parameter name comes from item. Item "2", "07:30" and open give "&param2=07302";
        // closed ends in 1.
        return "test?dev_id="+deviceId+"&com=D21"+"&param"+item+"="+clock_time.replace(":","")+(clock_open?2:1);
    }
    public static String getSendTextCmd(String deviceId, String content) {
        // The content is hex-converted by StringUtils.toHexString rather than URL-encoded.
        return "test?dev_id=" + deviceId + "&com=D22&param1=" + StringUtils.toHexString(content);
    }


    /**
     * 获取提醒命令
     * @param reminder 提醒实例
     */
    public static String getRemindCmd(Reminder reminder) {
        String date = DateUtils.getFormatDateTime("yyyy.MM.dd", reminder.date);
        // A week suffix is added only for type 3. Every other type gets an empty appendix.
        String appendix = reminder.type != 3 ? "" : "-" + reminder.week;
        // Example: at 08:30 with open 1 and type 3, this builds "08:30-1-3-" followed by the week
        // value. Locale.US keeps the %d digits ASCII.
        String time = String.format(Locale.US, "%1$s-%2$d-%3$d%4$s", DateUtils.getFormatDateTime("HH:mm", reminder.date), reminder.open, reminder.type, appendix);
        String content = StringUtils.toHexString(reminder.content);
        String id = String.valueOf(reminder.id);
        // Positional indexes put did (%5$s) first as dev_id. Date, time, hex content and id follow
        // as param1 to param4.
        return String.format(Locale.getDefault(), "test?dev_id=%5$s&com=D88&param1=%1$s&param2=%2$s&param3=%3$s&param4=%4$s", date, time, content, id, reminder.did);

    }

    /**
     * 获取删除提醒指令
     */
    public static String getDeleteReminderCmd(Reminder reminder) {
        // Uses the same D89 shape, with dev_id from did (%2$s) and the reminder id as param1.
        return String.format(Locale.getDefault(), "test?dev_id=%2$s&com=D89&param1=%1$s", String.valueOf(reminder.id), reminder.did);
    }

    /**
     * 低电量提醒开关短信
     */
    public static String getLOWBAT(boolean open) {
        // Substitutes 1 or 0 into SMS_LOWBAT, e.g. "pw,123456,lowbat,1#". Locale.US keeps the
        // digit ASCII.
        return String.format(Locale.US, SMS_LOWBAT, open ? 1 : 0);
    }

    /**
     * SOS短信开关短信
     */
    public static String getSOSSMS(boolean open) {
        // Same as getLOWBAT with the sossms template, e.g. "pw,123456,sossms,0#" when closed.
        return String.format(Locale.US, SMS_SOS, open ? 1 : 0);
    }
}
