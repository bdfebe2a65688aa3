/*
 * Child profile reply in which each BabyInfo entry holds the profile as received and converts
 * itself into the app's BabyInfo entity with parseBabyInfo.
 */
package com.lanlerio.securitysdk.response;

import java.util.List;

/**
 * 获取宝贝信息接口
 *
 */

public class FindBabyInfoResponse extends BaseResponse {

    public List<BabyInfo> data;

    public class BabyInfo {

        public long id;
        public String address; //地址
        public String birthday; //生日
        public short height; //身高
        public String interests;  //兴趣爱好
        public String mark; //备注
        public String name; //宝贝名字
        public String school; //学校
        public byte sex; //性别: 0 女 1 男
        public byte xingzuo; //星座

        /**
         * Builds a new entity on each call and copies every field unchanged, storing id as
         * babyInfoId. Null strings stay null, and sex keeps its 0/1 byte.
         */
        public com.lanlerio.aqsh.data.entity.BabyInfo parseBabyInfo() {
            com.lanlerio.aqsh.data.entity.BabyInfo babyInfo = new com.lanlerio.aqsh.data.entity.BabyInfo();

            babyInfo.setBabyInfoId(id);
            babyInfo.setName(name);
            babyInfo.setAddress(address);
            babyInfo.setBirthday(birthday);
            babyInfo.setHeight(height);
            babyInfo.setInterests(interests);
            babyInfo.setMark(mark);
            babyInfo.setSchool(school);
            babyInfo.setSex(sex);

            babyInfo.setXingzuo(xingzuo);

            return babyInfo;
        }
    }
}
