/*
 * Defines the relative endpoint paths of a server API as string constants, plus two nested
 * constant sets: SIGN values and QUERY parameter names. Almost every path is "/app/{" + PATH_SID +
 * "}/S10APP/" followed by a private operation name, so findRailInfoUrl resolves to
 * "/app/{sid}/S10APP/findRailInfo". registerUserInfoUrl alone omits the sid segment. Every part is
 * a constant expression, so each public path is a compile-time constant: it can be used in
 * annotations and is inlined into reading classes, which must be recompiled after a change. Paths
 * carry no scheme or host, and the class holds no state and no methods.
 */
package com.lanlerio.securitysdk.config;

public final class UrlFactory {

    /**
     * Name of the brace placeholder in nearly every path. Any code that fills the placeholder by
     * name must use this same string, and renaming it changes every template that embeds it.
     */
    public static final String PATH_SID = "sid";

    // =============================================================================================
    //                                  * 文件下载Url
    //  ============================================================================================*/

    private static final String getFile = "get_file";
    /**
     * File download path. Its segment get_file uses underscores, unlike most segments here, and
     * the path holds it exactly as written, so case and underscores must stay as they are.
     */
    public static final String getFileUrl = "/app/{" + PATH_SID + "}/S10APP/" + getFile;

    // =============================================================================================
    //                                  * 安全守护模块
    //  ============================================================================================*/

    private static final String findLastPosition = "findLastPosition";
    /** findLastPositionUrl 安全定位模块，查询设备当前位置列表 */
    public static final String findLastPositionUrl = "/app/{" + PATH_SID + "}/S10APP/" + findLastPosition;

    /**
     * Fixed strings keyed by operation; interface fields are implicitly public static final. Many
     * entries hold identical values (UPPHONEBOOK, DID_ID and FINDLASTPOSITION, for example), so
     * comparing these constants cannot tell operations apart, and editing one value leaves its
     * twins unchanged.
     */
    public interface SIGN{
        String ID = "3gtc3gtc3gtcid";
        String DID = "3gtc3gtc3gtcdid";
        String UPPHONEBOOK = "3gtc3gtc3gtcdid_id";
        String DID_ID = "3gtc3gtc3gtcdid_id";
        String FINDLASTPOSITION = "3gtc3gtc3gtcdid_id";
        String FINDLASTPOSITIONBYMORE = "3gtc3gtc3gtcdid";
        String FINDPOSITIONRECORDBYONEDAY = "3gtc3gtc3gtcdid_id";
        String DOWNLOADPICTRUEDOOR = "3gtc3gtc3gtcdid";
        String POSTAUDIORECORD = "3gtc3gtc3gtcdid_id";
        String GETRECORDCOUNT = "3gtc3gtc3gtcdid_id";
        String UPHEALTHINFO = "3gtc3gtc3gtcid";
        String FINDHEALTHINFO = "3gtc3gtc3gtcdid_id";
        String FINDBMPINFO = "3gtc3gtc3gtcdid_id";
        String FINDBMPINFOBYLASTTIME = "3gtc3gtc3gtcdid_id";
        String FINDTEACHINFO = "3gtc3gtc3gtcdid_id";
        String UPSETINFO = "3gtc3gtc3gtcdid_id";
        String UPEACHINFO = "3gtc3gtc3gtcdid_id";
        /**
         * USERLOGIN, RESETUSERPWD, SENDORDER, SIGNUP and USERID each hold a value that no other
         * entry here shares. ID shares its value with UPHEALTHINFO.
         */
        String USERLOGIN = "3gtc3gtc3gtcloginnamepassword";
        String RESETUSERPWD = "3gtc3gtc3gtcdidloginnamephone";
        String SENDORDER = "3gtc3gtc3gtcsendurl";
        String SIGNUP = "3gtc3gtc3gtcdidloginnamepassword";
        String UPTEACHOPEM = "3gtc3gtc3gtcdid_id";
        String FINDTEACHOPEM = "3gtc3gtc3gtcdid_id";
        String FINDPICTUREDOOR = "3gtc3gtc3gtcdid";
        String FINDDEVICEPHONE = "3gtc3gtc3gtcdid";
        String FINDRAILINFO = "3gtc3gtc3gtcdid_id";
        String UPSCHEDULEINFO = "3gtc3gtc3gtcdid_id";
        String FINDSCHEDULEINFO = "3gtc3gtc3gtcdid_id";
        String FINDSETINFO = "3gtc3gtc3gtcdid_id";
        String USERID = "3gtc3gtc3gtcuserid";
    }

    /**
     * Query parameter names. The value, not the constant's name, is the key string, and several
     * differ from their names: GENDER is "sex", USERID is "userid" while USER_ID is "user_id", ID
     * is plain "id", and TEACHID is "teach_id".
     */
    public interface QUERY{
        /** 起始ID */
        String MAXID = "max_id";
        /** 手机IMEI */
        String IMEI = "imei";

        /** 总的设备ID */
        String TOTALDIDID = "total_did_id";
        /** 总的did串 */
        String DIDS = "dids";
        /** 一般是个数组串 */
        String STATUS = "status";
        /** 文件路径 */
        String PARAMSTR = "paramstr";
        /**
         * Inside QUERY the simple name SIGN means this String field, not the outer SIGN interface.
         * Java prefers the variable when a name is ambiguous, so the interface must be written
         * UrlFactory.SIGN here.
         */
        String SIGN = "sign";
        /** 设备ID */
        String DID = "did";
        /**
         * devid is a separate key from did and did_id, and the three constants are not
         * interchangeable.
         */
        String DEVID = "devid";
        /** 设备的did_id(仅仅是设备唯一标识) */
        String DIDID = "did_id";
        /** 定位类型 */
        String TYPE = "type";
        /** 用户ID */
        String USERID = "userid";
        /** APP ID 标识 */
        String APPID = "appid";

        /**
         * didstr is its own key, distinct from DIDS ("dids") and from DID.
         */
        String DIDSTR = "didstr";
        /** 是否兼容,flag0:传统手机,flag1;传统手表, flag2:智能手机 */
        String FLAG = "flag";
        /** 兼容标志位,flag0不兼容WiFi,flag1兼容WiFi */
        String COMPATIBLEFLAG = "compatibleFlag";
        /** 用户ID */
        String USER_ID = "user_id";
        /** 用户ID */
        String ID = "id";
        /** 返回的信息条数/数量count */
        String COUNT = "count";
        /** 起始日期 */
        String KSDATE = "ksdate";
        /** 结束日期 */
        String JSDATE = "jsdate";
        /**
         * seldate and timestamppp are keys of their own, not aliases of the ksdate/jsdate pair;
         * the value is spelled exactly timestamppp.
         */
        String SELDATE = "seldate";
        String TIMESTAMPPP = "timestamppp";
        /** 数据来源 */
        String COM = "com";

        String FILENAME = "filename";

        /**
         * The key keeps its mixed case exactly, so changing the case changes the key string.
         */
        String ISIPHONE = "isIPHONE";

        /** 通讯录1 */
        String PHONE8 = "tel8";
        /**
         * The PHONE constants are declared out of numeric order, but each PHONEn holds "tel" plus
         * the same n, so their order here has no effect.
         */
        String PHONE7= "tel7";
        String PHONE6 = "tel6";
        String PHONE5= "tel5";
        String PHONE4 = "tel4";
        String PHONE3= "tel3";
        String PHONE2 = "tel2";
        /** 通讯录2 */
        String PHONE10 = "tel10";
        /**
         * PHONE1 sits in the second commented group, yet its key is still "tel1"; the groups do
         * not change any value.
         */
        String PHONE9 = "tel9";
        String PHONE1 = "tel1";
        String PHONE12= "tel12";
        String PHONE11 = "tel11";
        String PHONE15 = "tel15";
        String PHONE14= "tel14";
        String PHONE13 = "tel13";

        /** 通讯录名称 */
        String NAME15 = "name15";
        /**
         * NAME1 to NAME15 cover the same numbers 1 to 15 as the PHONE keys, again in scattered
         * order, each holding "name" plus its own number.
         */
        String NAME14 = "name14";
        String NAME13= "name13";
        String NAME12 = "name12";
        String NAME11= "name11";
        String NAME10= "name10";
        String NAME9 = "name9";
        String NAME8 = "name8";
        String NAME7 = "name7";
        String NAME6 = "name6";
        String NAME5 = "name5";
        String NAME1= "name1";
        String NAME4 = "name4";
        String NAME3= "name3";
        String NAME2 = "name2";
        /** 通讯录 */
        String NAME = "name";

        /** 学校名称 */
        String SCHOOL = "school";
        String ADDRESS = "address";
        /**
         * TEL is the plain "tel" key, distinct from the numbered tel1 to tel15 keys above.
         */
        String TEL = "tel";
        String TEACHID = "teach_id";

        String VALIDDAY = "validday";
        String LOGINNAME = "loginname";
        String PASSWORD = "password";
        String NICKNAME = "nickname";
        String GUARDIANPHONE = "guardianphone";
        /**
         * GENDER's key string is "sex", which matches the User.sex field rather than the
         * constant's name.
         */
        String GENDER = "sex";
        String BIRTHDAY = "birthday";
        String XINGZUO = "xingzuo";
        String HEIGHT = "height";
        String SCHEDULE = "schedule";
        String LANGUAGE = "language";
        String GUARDIAN = "guardian";
        String SENDURL = "sendurl";

        /** 心率 */
        String BPMRATE = "bpmrate";
        String RELATIONID = "relationid";
        /** Email */
        String EMAIL = "email";
        /** 建议 */
        String OPINION = "opinion";
        /**
         * The "version" key has the same spelling as the User.version field.
         */
        String VERSION = "version";
        /** 口头禅名称 */
        String MARK = "mark";
        /** 一周课表 */
        String CLASSTIME = "classtime";
        /** 开关 */
        String OPEN = "open";
        /** 兴趣爱好 */
        String INTERESTS = "interests";

        /**
         * There are three SOS keys, sosnumber1 to sosnumber3; a fourth number would need a new
         * constant.
         */
        String SOSNUMBER1 = "sosnumber1";
        String SOSNUMBER2 = "sosnumber2";
        String SOSNUMBER3 = "sosnumber3";
    }

    // =============================================================================================
    //                                  * 电子围栏模块
    //  ============================================================================================*/

    private static final String findRailInfo = "findRailInfo";
    /** findRailInfoUrl 电子围栏模块，根据用户ID查询电子围栏信息 */
    public static final String findRailInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + findRailInfo;
    /**
     * Update path for the rail data that findRailInfoUrl reads. The three rail paths differ only
     * in their last segment.
     */
    private static final String upRailInfo = "upRailInfo";
    /** upRailInfoUrl 电子围栏模块，修改电子围栏信息 */
    public static final String upRailInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + upRailInfo;
    /**
     * Delete path; like its rail siblings it resolves to "/app/{sid}/S10APP/" plus its own
     * segment.
     */
    private static final String delRailInfo = "delRailInfo";
    /** delRailInfoUrl 电子围栏模块，删除电子围栏信息 */
    public static final String delRailInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + delRailInfo;

    // =============================================================================================
    //                                  * 报警记录模块
    //  ============================================================================================*/

    private static final String findAlarmInfo = "findAlarmInfo";
    /** findAlarmInfoUrl 安全告警模块，查询报警信息 */
    public static final String findAlarmInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + findAlarmInfo;

    // =============================================================================================
    //                                  * 设备上的上传模块
    //  ============================================================================================*/

    private static final String upBadyInfo = "upBadyInfo";
    /**
     * The segment is spelled upBadyInfo, and findBadyInfo further down uses the same spelling. The
     * path holds it exactly as written.
     */
    public static final String upBadyInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + upBadyInfo;

    // =============================================================================================
    //                                  * 朋友圈
    //  ============================================================================================*/

    private static final String upTelbookInfo = "upTelbookInfo";
    // 通讯录上传
    public static final String upTelbookInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + upTelbookInfo;

    /**
     * Download counterpart of upTelbookInfo; both keep the Telbook spelling in their segments.
     */
    private static final String findTelbookInfo = "findTelbookInfo";
    // 通讯录下载
    public static final String findTelbookInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + findTelbookInfo;

    private static final String findWhiteInfo = "findWhiteInfo";
    /**
     * Built like the other find paths: the private name is appended after the sid and S10APP
     * segments.
     */
    public static final String findWhiteInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + findWhiteInfo;

    // =============================================================================================
    //                                  * 点名
    //  ============================================================================================*/

    private static final String upTeachDidInfo = "upTeachDidInfo";
    // 点名上传
    public static final String upTeachDidInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + upTeachDidInfo;

    /**
     * findTeachInfo is a different segment from findTeachInfoById further down, so the two paths
     * are not aliases.
     */
    private static final String findTeachInfo = "findTeachInfo";
    // 点名下载
    public static final String findTeachInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + findTeachInfo;

    private static final String findScheduleInfo = "findScheduleInfo";
    /** findScheduleInfoUrl 上课时间设置 只需查询 */
    public static final String findScheduleInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + findScheduleInfo;
    /**
     * The read and update schedule paths differ only in the find/up prefix of their segment.
     */
    private static final String upScheduleInfo = "upScheduleInfo";
    /** upScheduleInfoUrl 上课时间设置 修改 */
    public static final String upScheduleInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + upScheduleInfo;

    // =============================================================================================
    //                                  * 电子书包
    //  ============================================================================================*/

    private static final String postAudioRecord = "post_audiorecord";
    /**
     * Audio upload path. Its segment post_audiorecord is lower case with an underscore, unlike the
     * camel-case segments around it.
     */
    public static final String postAudioRecordUrl = "/app/{" + PATH_SID + "}/S10APP/" + postAudioRecord;

    private static final String getAudiorecord = "get_audiorecord";
    public static final String getAudiorecordUrl = "/app/{" + PATH_SID + "}/S10APP/" + getAudiorecord;

    /**
     * The count path is the get path with _count appended:
     * "/app/{sid}/S10APP/get_audiorecord_count".
     */
    private static final String getAudioRecordCount = "get_audiorecord_count";
    public static final String getAudioRecordCountUrl = "/app/{" + PATH_SID + "}/S10APP/" + getAudioRecordCount;

    // =============================================================================================
    //                                  * 健康模块
    //  ============================================================================================*/

    private static final String findHealthInfoByOneday = "findHealthInfoByOneday";
    /** findHealthInfoByOnedayUrl 健康计步模块，查询每天的计步信息 */
    public static final String findHealthInfoByOnedayUrl = "/app/{" + PATH_SID + "}/S10APP/"
            + findHealthInfoByOneday;
    /**
     * Seven-day version of the one-day path above; the two segments differ only in Oneday versus
     * Sevenday.
     */
    private static final String findHealthInfoBySevenday = "findHealthInfoBySevenday";
    /** findHealthInfoBySevendayUrl 健康计步模块，查询一周的计步信息 */
    public static final String findHealthInfoBySevendayUrl = "/app/{" + PATH_SID + "}/S10APP/"
            + findHealthInfoBySevenday;
    private static final String findHealthSet = "findHealthSet";
    /** findHealthSetUrl 健康计步模块，查询计步设置信息 */
    public static final String findHealthSetUrl = "/app/{" + PATH_SID + "}/S10APP/" + findHealthSet;
    /**
     * findHealthSet and upHealthSet differ only in their find/up prefix, so they are easy to swap
     * by mistake.
     */
    private static final String upHealthSet = "upHealthSet";
    /** upHealthSetUrl 健康计步模块，修改计步设置信息 */
    public static final String upHealthSetUrl = "/app/{" + PATH_SID + "}/S10APP/" + upHealthSet;
    private static final String findBpmInfo = "findBpmInfo";
    /** findBpmInfoUrl智能穿戴模块，查询智能穿戴心跳信息 */
    public static final String findBpmInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + findBpmInfo;
    private static final String findBadyInfo = "findBadyInfo";
    /** findBadyInfoUrl智能穿戴模块，查询智能穿戴信息 */
    public static final String findBadyInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + findBadyInfo;
    /**
     * Its segment is findBpmInfo followed by ByLastTime, so it is a separate path from
     * findBpmInfoUrl, not a variant of it.
     */
    private static final String findBpmInfoByLastTime = "findBpmInfoByLastTime";
    /** findBpmInfoByLastTimeUrl智能穿戴模块，根据时间查询智能穿戴心跳信息 */
    public static final String findBpmInfoByLastTimeUrl = "/app/{" + PATH_SID + "}/S10APP/"
            + findBpmInfoByLastTime;

    /**
     * A separate endpoint from findTeachInfoUrl above; pick it by its full segment, not by the
     * shared findTeachInfo prefix.
     */
    private static final String findTeachInfoById = "findTeachInfoById";
    // 校本课表查询
    public static final String findTeachInfoByIdUrl = "/app/{" + PATH_SID + "}/S10APP/" + findTeachInfoById;
    private static final String findTeachOpen = "findTeachOpen";
    // 课表点名开启与否查询
    public static final String findTeachOpenUrl = "/app/{" + PATH_SID + "}/S10APP/" + findTeachOpen;
    private static final String upTeachOpen = "upTeachOpen";
    // 课表点名开启与否修改
    public static final String upTeachOpenUrl = "/app/{" + PATH_SID + "}/S10APP/" + upTeachOpen;

    // =============================================================================================
    //                                  * 经典相框
    //  ============================================================================================*/

    private static final String findPictrueDoorInfo = "findPictrueDoorInfo";
    /**
     * The segment keeps the spelling findPictrueDoorInfo, and downloadPictrueDoor at the end of
     * the file shares it; the path must match that spelling exactly.
     */
    public static final String findPictrueDoorInfoUrl = "/app/{" + PATH_SID + "}/S10APP/"
            + findPictrueDoorInfo;

    // =============================================================================================
    //                                  * 监听模块
    //  ============================================================================================*/

    private static final String findSetInfo = "findSetInfo";
    /** findSetInfoUrl 安全告警模块，根据用户ID查询工作模式设置 */
    public static final String findSetInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + findSetInfo;

    // =============================================================================================
    //                                  * 其他
    //  ============================================================================================*/

    private static final String addOrderInfo = "addOrderInfo";
    /** addOrderInfoUrl 跨api接口，发送命令 */
    public static final String addOrderInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + addOrderInfo;

    private static final String findClockInfo = "findClockInfo";
    /** findClockInfoUrl 开机启动模块，根据用户ID查询智能闹钟 */
    public static final String findClockInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + findClockInfo;

    /**
     * The logout segment is written inline instead of through a private name constant, yet it has
     * the same form: "/app/{sid}/S10APP/userLoginOut".
     */
    public static final String loginOutUrl = "/app/{" + PATH_SID + "}/S10APP/userLoginOut";

    /**
     * The registration path is the only template without the sid segment. It resolves to
     * "/app/S10APP/registerUserInfo", so there is no placeholder to fill.
     */
    private static final String registerUserInfo = "registerUserInfo";
    /** registerUserInfoUrl 用户管理模块，注册新用户 */
    public static final String registerUserInfoUrl = "/app/S10APP/" + registerUserInfo;

    // =============================================================================================
    //                                  * 删除模块
    //  ============================================================================================*/

    private static final String delFriendInfo = "delFriendInfo";
    /**
     * Friend deletion path. delDidStrUrl shares this section, while delRailInfoUrl sits with the
     * rail paths above.
     */
    public static final String delFriendInfoUrl = "/app/{" + PATH_SID + "}/S10APP/" + delFriendInfo;

    private static final String delDidStr = "delDidStr";
    /**
     * Resolves to "/app/{sid}/S10APP/delDidStr"; the capitals in the segment stay as written.
     */
    public static final String delDidStrUrl = "/app/{" + PATH_SID + "}/S10APP/" + delDidStr;

    private static final String postPicture = "post_photoInfo";
    /**
     * The Java name postPicture differs from its segment post_photoInfo, so searching by constant
     * name and by path segment gives different results.
     */
    public static final String postPictureUrl = "/app/{" + PATH_SID + "}/S10APP/" + postPicture;

    private static final String downloadPictrueDoor = "downloadPictrueDoor";
    /**
     * Resolves to "/app/{sid}/S10APP/downloadPictrueDoor". It is a download path placed after the
     * delete-section entries.
     */
    public static final String downloadPictrueDoorUrl = "/app/{" + PATH_SID + "}/S10APP/" + downloadPictrueDoor;

}
