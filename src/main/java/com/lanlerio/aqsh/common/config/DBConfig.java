/*
 * Names the SQLite database and its version, and, for each table, the table name and column name
 * strings as interface constants, one nested interface per table. Interface fields are implicitly
 * public static final, and string and int constants are compile-time constants copied into the
 * classes that read them, so a changed value only takes effect once those classes are recompiled.
 * The same column string, such as did, appears in several tables, so each constant must come from
 * the interface of the table being queried.
 */
package com.lanlerio.aqsh.common.config;

/**
 * Describe: 数据库配置
 */

public interface DBConfig {

    /**
     * AQSHApplication also uses this name as its SharedPreferences file, both for the session id
     * and through SharedPreferencedUtils. A new name would point the app at a different
     * preferences file that lacks the saved session and device values.
     */
    String DB_NAME = "AQSH";
    int DB_VERSION = 2;

    /**
     * User 表
     */
    interface TABLE_USER{

        /**
         * Every table name in this interface is lowercase snake case with a t_ prefix.
         */
        String TABLE_NAME = "t_user";
        /** 用户登录名称  */
        String COLUMN_LOGIN_NAME = "loginname";
        /** 用户昵称  */
        String COLUMN_NICKNAME = "nickname";
        /** 用户密码  */
        String COLUMN_PASSWORD = "password";
        /** 用户对应APP  */
        String COLUMN_APP_ID = "app_id";
        /** 用户ID  */
        String COLUMN_USER_ID = "user_id";

        /**
         * sex, red_heart, guardian, guardian_phone and email have no doc comment. sex is also a
         * column in t_baby_info, which defines its own constant for it.
         */
        String COLUMN_SEX = "sex";
        String COLUMN_RED_HEART="red_heart";

        String COLUMN_GUARDIAN = "guardian";
        String COLUMN_GUARDIAN_PHONE = "guardian_phone";
        String COLUMN_EMAIL = "email";
        /** 用户拥有的设备ID  */
        String COLUMN_DID = "did";
        /** 用户拥有的设备——ID 与 ID  */
        String COLUMN_DID_STR = "didstr";
         /**
         * 软件版本标识：安卓办公版：223、
         * 安卓娱乐版：222，
         * 安卓英文版：32，
         * 安防系统：233
         */
        String COLUMN_VERSION = "version";
        /**
         * 参数flag（app登陆状态）1：登陆成功，0：未登录
         */
        String COLUMN_FLAG = "flag";
         /**
         * 参数appstatus（软件系统状态）0 未到过期时间，1 过了过期时间
         */
        String COLUMN_APP_STATUS = "appstatus";
        /**
         * 使用有效期
         */
        String COLUMN_VALID_DAY = "validday";
    }

    /**
     * Ad广告 表
     */
    interface TABLE_ADVERTISEMENT{
        /**
         * Twelve of the fifteen tables have a did column. This table has none, and neither does
         * t_chat_message; t_setting keeps its device in setting_did instead.
         */
        String TABLE_NAME = "t_advertisement";

        String COLUMN_LOCAL = "local";
        String COLUMN_URL = "url";
        String COLUMN_PIC = "pic";
        /**
         * The stored name is adv_id, not a bare id.
         */
        String COLUMN_ID = "adv_id";
    }

    /**
     * GPS定位信息 表
     */
    interface TABLE_DEVICE_POSITION{
        String TABLE_NAME = "t_device_position";
        /** 设备ID  */
        String COLUMN_DID = "did";
        /** gps数据，wifi数据，基站数据，唯一寻车数据过滤条件*/
        String COLUMN_DATA_TYPE = "data_type";
        /** 纬度  */
        String COLUMN_LAT = "lat";
        /** 纬度(纠偏后)  */
        String COLUMN_LAT_CO = "lat_co";
        /** 经度  */
        String COLUMN_LNG = "lng";
        /** 经度(纠偏后)  */
        String COLUMN_LNG_CO = "lng_co";
        /** 速度  */
        String COLUMN_SPEED = "speed";
        /** 方向  */
        String COLUMN_DIRECTION = "direction";
        /** 定位时间  */
        String COLUMN_POSITION_DATE = "position_date";
        /** 卫星信号范围  */
        String COLUMN_GPS_RANGE = "gpsrang";
        /** 电池电量  */
        String COLUMN_BATTERY = "battery";
        /** 南北纬  */
        String COLUMN_NORTH_SOUTH = "northsouth";
        /** 东西经  */
        String COLUMN_EAST_WEST = "eastwest";

    }

    /**
     * 设备电话 表
     */
    interface TABLE_DEVICE_PHONE{
        String TABLE_NAME = "t_device_phone";
        /** 设备ID  */
        String COLUMN_DID = "did";
        /** 显示名称  */
        String COLUMN_USER = "user";
        /** 电话号码  */
        String COLUMN_PHONE = "phone";

    }

    /**
     * GPS当前位置信息 表
     */
    interface TABLE_GPS_POSITION{
        /**
         * Holds only did, lat, lng and position_time, a smaller set than t_device_position, which
         * names its time column position_date.
         */
        String TABLE_NAME = "t_gps_position";
        /** 设备ID  */
        String COLUMN_DID = "did";
        /** 纬度  */
        String COLUMN_LAT = "lat";
        /** 经度  */
        String COLUMN_LNG = "lng";
        /** 定位时间  */
        String COLUMN_POSITION_TIME = "position_time";
    }

    /**
     * 设备 表
     */
    interface TABLE_DEVICE{
        /**
         * Carries both did and did_id; AQSHApplication.getTotalDidIdStr joins a device's did and
         * didId into "did-didId" pairs.
         */
        String TABLE_NAME = "t_device";
        /** 设备id */
        String COLUMN_DID = "did";
        /** 新版本产生设备ID  */
        String COLUMN_DID_ID = "did_id";
        /** 设备型号  */
        String COLUMN_MODEL = "model";
        /**  设备昵称 */
        String COLUMN_NICKNAME = "nickname";
        /** 用户ID  */
        String COLUMN_USER_ID = "user_id";
        /** gz 设置DD  */
        String COLUMN_DD = "DD";
        /** gz 设置VD  */
        String COLUMN_VD = "VD";
    }

    /**
     * 聊天信息表
     */
    interface TABLE_CHAT_MESSAGE {
        String TABLE_NAME = "t_chat_message";

        /**
         * Every column here except message_id and content_url has a chat_ prefix, so
         * COLUMN_CHAT_ID (chat_id) and COLUMN_MESSAGE_ID (message_id) are different columns.
         */
        String COLUMN_DATE = "chat_date";
        String COLUMN_FROM = "chat_from";
        String COLUMN_TO = "chat_to";
        String COLUMN_STATUS = "chat_status";
        String COLUMN_TYPE = "chat_type";
        String COLUMN_CONTENT = "chat_content";
        String COLUMN_CHAT_ID = "chat_id";
        String COLUMN_MESSAGE_ID = "message_id";
        String COLUMN_FLAG = "chat_flag";
        String COLUMN_CONTENT_URL = "content_url";
        String COLUMN_LENGTH = "chat_length";
    }

    /**
     * 系统设置 表
     */
    interface TABLE_SETTING{
        /**
         * Has no did column: the device is held in setting_did, while setting_id is documented as
         * the device ID.
         */
        String TABLE_NAME = "t_setting";
        /** 设备ID  */
        String COLUMN_SETTING_ID = "setting_id";
        /** 缓存的表——的设备ID  */
        String COLUMN_SETTING_DID = "setting_did";
        /** 定时上传位置信息（min）  */
        String COLUMN_SETTING_UPINTERVAL = "upinterval";
        /** LBS基站切换  */
        String COLUMN_SETTING_LBSOPEN = "lbs_open";
        /** 推送 开启情况  */
        String COLUMN_SETTING_PUSH_OPEN = "push_open";
        /** 手表一键求助1  */
        String COLUMN_SETTING_SOS_NUMBER1 = "sos_number1";
        /**
         * The SOS numbers, like the dnd columns, are three fixed numbered slots, so a fourth value
         * would need a new column.
         */
        String COLUMN_SETTING_SOS_NUMBER2 = "sos_number2";
        String COLUMN_SETTING_SOS_NUMBER3 = "sos_number3";
        /** 手表是否允许SOS  */
        String COLUMN_SETTING_SOS_OPEN = "sos_open";
        /** 手表可打入的电话  */
        String COLUMN_SETTING_CENTER_NUMBER = "center_number";
        /** 手表防拆报警是否开启  */
        String COLUMN_SETTING_REMOVE_OPEN = "remove_open";
        /** 手表禁止使用的时间  */
        String COLUMN_SETTING_DND1 = "dnd1";
        String COLUMN_SETTING_DND2 = "dnd2";
        String COLUMN_SETTING_DND3 = "dnd3";
        /**
         * battery_open has no doc comment and stands alongside the other *_open flags: lbs_open,
         * push_open, sos_open and remove_open.
         */
        String COLUMN_SETTING_BATTERY_OPEN = "battery_open";
    }

    /**
     * 报警信息 表
     */
    interface TABLE_ALARM_INFO{
        String TABLE_NAME = "t_alarm_info";
        /** 设备ID  */
        String COLUMN_DID = "did";

        /** 唯一id  */
        String COLUMN_ALARM_INFO_ID = "alarm_info_id";
        /** sos、防拆报警、主动防拆报警、电量过低报警  */
        String COLUMN_TYPE = "alarm_info_type";
        /** 创建时间  */
        String COLUMN_CREATE_TIME = "create_time";
    }

    /**
     * 联系人 电话  表
     */
    interface TABLE_CONTACT{
        String TABLE_NAME = "t_contact";
        /** 设备ID  */
        String COLUMN_DID = "did";
        /** 联系人 电话号码  */
        String COLUMN_CONTACT_PHONE = "contact_phone";
        /** 联系人 姓名  */
        String COLUMN_CONTACT_NAME = "contact_name";
        /** 联系人 类型 */
        String COLUMN_CONTACT_TYPE = "contact_type";

    }

    /**
     * 设置闹铃  表
     */
    interface TABLE_CLOCK{
        String TABLE_NAME = "t_clock";
        /** 设备ID  */
        String COLUMN_DID = "did";
        /** Clock 类型 1：服务器 2：spl */
        String COLUMN_CLOCK_TYPE = "clock_type";
        /** Clock 名称  */
        String COLUMN_CLOCK_NAME = "clock_name";
        /** Clock 时间  */
        String COLUMN_CLOCK_TIME = "clock_time";
        /** Clock 是否开启  */
        String COLUMN_CLOCK_OPEN = "clock_open";
        /** Clock 周期 */
        String COLUMN_CLOCK_WEEK = "clock_week";
    }

    /**
     * 手表的照片记录
     */
    interface TABLE_PHOTO{
        /**
         * Only photo_id and photo_status carry a photo_ prefix, and createtime has no underscore,
         * unlike create_time in t_alarm_info.
         */
        String TABLE_NAME = "t_photo";
        String COLUMN_DID = "did";
        String COLUMN_PHOTO_ID = "photo_id";
        String COLUMN_SNUMBER = "snumber";
        String COLUMN_PATH = "path";
        String COLUMN_LOCAL_PATH = "local_path";
        String COLUMN_TYPE = "type";
        String COLUMN_PHOTO_STATUS = "photo_status";
        String COLUMN_PHOTO_CREATETIME = "createtime";
    }

    /**
     * BabyInfo 宝贝信息  表
     */
    interface TABLE_BABY_INFO{
        String TABLE_NAME = "t_baby_info";
        /** 设备ID  */
        String COLUMN_DID = "did";

        String COLUMN_BABY_INFO_ID = "baby_info_id";
        /** 宝贝的昵称 */
        String COLUMN_NAME = "name";

        String COLUMN_SEX = "sex";
        String COLUMN_BIRTHDAY = "birthday";
        String COLUMN_HEIGHT = "height";
        String COLUMN_SCHOOL = "school";
        String COLUMN_INTERESTS = "interests";
        String COLUMN_XINGZUO = "xingzuo";
        String COLUMN_ADDRESS = "address";
        String COLUMN_MARK = "mark";
    }

    /**
     * sdk配置
     */
    interface TABLE_DEVICE_CONFIG{
        /**
         * Each row pairs a key with a value under a type and a did.
         */
        String TABLE_NAME = "t_device_config";
        /** 设备ID  */
        String COLUMN_DID = "did";
        String COLUMN_TYPE = "type";
        String COLUMN_KEY = "key";
        String COLUMN_VALUE = "value";
    }

    /**
     * 提醒
     */
    interface TABLE_REMINDER{
        /**
         * type, content, open, week and status have no prefix here, while t_clock stores the same
         * kind of flag and period as clock_open and clock_week.
         */
        String TABLE_NAME = "t_reminder";
        String COLUMN_DID = "did";
        String COLUMN_REMINDER_ID = "reminder_id";
        String COLUMN_TYPE = "type";
        String COLUMN_CONTENT = "content";
        String COLUMN_DATE = "date";
        String COLUMN_OPEN = "open";
        String COLUMN_WEEK = "week";
        String COLUMN_STATUS = "status";
    }
}
