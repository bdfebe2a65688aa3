/*
 * Account record as plain public fields. The byte fields appstatus, redheart and sex default to 0,
 * and validday is kept as a String.
 */
package com.lanlerio.securitysdk.bean;

public class User {

    public long id;
    public String loginname;
    public String password;
    public String nickname;
    public String guardianphone;
    public String guardian;
    public String did;
    public String didstr;
    public String appid;
    public String email;
    public String version;
    public String validday;
    public byte appstatus;
    public int flag;
    public byte redheart;
    public byte sex;
}
