/*
 * ActiveAndroid row for the signed-in account: login data, profile, guardian contact, linked
 * devices and account state. The setters fill it, Model.save() stores it, and other code reads it
 * back. CollectionService, for instance, takes userId from the current user to report a login.
 */
package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lanlerio.aqsh.common.config.DBConfig;

/**
 * The logged-in user, copied from the login response; the table holds one row.
 */
@Table(name = DBConfig.TABLE_USER.TABLE_NAME)
public class User extends Model {

    @Column(name = DBConfig.TABLE_USER.COLUMN_LOGIN_NAME)
    private String loginname;

    @Column(name = DBConfig.TABLE_USER.COLUMN_NICKNAME)
    private String nickname;

    @Column(name = DBConfig.TABLE_USER.COLUMN_PASSWORD)
    private String password;

    @Column(name = DBConfig.TABLE_USER.COLUMN_APP_ID)
    private String appid;

    /**
     * Server user id; CollectionService sends it with each login report and sends nothing when
     * there is no current user.
     */
    @Column(name = DBConfig.TABLE_USER.COLUMN_USER_ID)
    private long userId;

    /**
     * 1 male, 0 female.
     */
    @Column(name = DBConfig.TABLE_USER.COLUMN_SEX)
    private byte sex;

    @Column(name = DBConfig.TABLE_USER.COLUMN_RED_HEART)
    private byte redheart;

    @Column(name = DBConfig.TABLE_USER.COLUMN_GUARDIAN)
    private String guardian;

    /**
     * The guardian's phone is kept as text, so leading zeros and a plus sign survive.
     */
    @Column(name = DBConfig.TABLE_USER.COLUMN_GUARDIAN_PHONE)
    private String guardianphone;

    @Column(name = DBConfig.TABLE_USER.COLUMN_EMAIL)
    private String email;

    /**
     * did holds a single device id, whereas didstr lists every device together with its nickname.
     */
    @Column(name = DBConfig.TABLE_USER.COLUMN_DID)
    private String did;

    /**
     * The user's devices with their nicknames, "did-nickname,".
     */
    @Column(name = DBConfig.TABLE_USER.COLUMN_DID_STR)
    private String didstr;

    @Column(name = DBConfig.TABLE_USER.COLUMN_VERSION)
    private String version;

    /**
     * Stored as an int exactly as received; its values are not interpreted here.
     */
    @Column(name = DBConfig.TABLE_USER.COLUMN_FLAG)
    private int flag;

    /**
     * Stored as a byte exactly as received; its values are not interpreted here.
     */
    @Column(name = DBConfig.TABLE_USER.COLUMN_APP_STATUS)
    private byte appstatus;

    /**
     * The validity is kept as text, not as a date.
     */
    @Column(name = DBConfig.TABLE_USER.COLUMN_VALID_DAY)
    private String validday;

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns the raw byte; 1 and 0 follow the field's note, and other values pass through
     * unchanged.
     */
    public byte getSex() {
        return sex;
    }

    public void setSex(byte sex) {
        this.sex = sex;
    }

    public byte getRedheart() {
        return redheart;
    }

    public void setRedheart(byte redheart) {
        this.redheart = redheart;
    }

    public String getGuardian() {
        return guardian;
    }

    public void setGuardian(String guardian) {
        this.guardian = guardian;
    }

    public String getGuardianphone() {
        return guardianphone;
    }

    public void setGuardianphone(String guardianphone) {
        this.guardianphone = guardianphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDid() {
        return did;
    }

    /**
     * Changing did leaves didstr as it is; each field is set on its own.
     */
    public void setDid(String did) {
        this.did = did;
    }

    public String getDidstr() {
        return didstr;
    }

    /**
     * Takes the whole list as one string; entries are neither split nor checked here, so
     * d1-a,d2-b, is stored exactly as given.
     */
    public void setDidstr(String didstr) {
        this.didstr = didstr;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setAppstatus(byte appstatus) {
        this.appstatus = appstatus;
    }

    public void setValidday(String validday) {
        this.validday = validday;
    }
}
