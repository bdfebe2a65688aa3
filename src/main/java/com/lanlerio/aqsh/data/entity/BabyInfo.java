/*
 * ActiveAndroid row holding one child profile per device. Values are copied in with the setters
 * and written by Model.save(); the column names come from DBConfig.TABLE_BABY_INFO.
 */
package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lanlerio.aqsh.common.config.DBConfig;

/**
 * The child's profile for a device, as the server keeps it.
 */
@Table(name = DBConfig.TABLE_BABY_INFO.TABLE_NAME)
public class BabyInfo extends Model {

    /**
     * Unique with REPLACE: saving a profile for a did that is already stored replaces that row, so
     * each device keeps one row.
     */
    @Column(name = DBConfig.TABLE_BABY_INFO.COLUMN_DID, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String did;

    /**
     * The server-side id of the profile, separate from the row Id that Model assigns.
     */
    @Column(name = DBConfig.TABLE_BABY_INFO.COLUMN_BABY_INFO_ID)
    private long babyInfoId;

    @Column(name = DBConfig.TABLE_BABY_INFO.COLUMN_NAME)
    private String name;

    /**
     * 0 girl, 1 boy.
     */
    @Column(name = DBConfig.TABLE_BABY_INFO.COLUMN_SEX)
    private byte sex;

    /**
     * "yyyy-MM-dd".
     */
    @Column(name = DBConfig.TABLE_BABY_INFO.COLUMN_BIRTHDAY)
    private String birthday;

    /**
     * Stored as a short exactly as given; no unit conversion happens here.
     */
    @Column(name = DBConfig.TABLE_BABY_INFO.COLUMN_HEIGHT)
    private short height;

    @Column(name = DBConfig.TABLE_BABY_INFO.COLUMN_SCHOOL)
    private String school;

    @Column(name = DBConfig.TABLE_BABY_INFO.COLUMN_INTERESTS)
    private String interests;

    /**
     * Star sign, numbered from 1.
     */
    @Column(name = DBConfig.TABLE_BABY_INFO.COLUMN_XINGZUO)
    private byte xingzuo;

    @Column(name = DBConfig.TABLE_BABY_INFO.COLUMN_ADDRESS)
    private String address;

    @Column(name = DBConfig.TABLE_BABY_INFO.COLUMN_MARK)
    private String mark;

    /**
     * This is the only way to set did. Because did is the unique key, the value set here before
     * save() decides which device's row this profile replaces.
     */
    public void setDid(String did) {
        this.did = did;
    }

    public long getBabyInfoId() {
        return babyInfoId;
    }

    public void setBabyInfoId(long babyInfoId) {
        this.babyInfoId = babyInfoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getSex() {
        return sex;
    }

    public void setSex(byte sex) {
        // The byte is stored unchecked, so a value other than 0 or 1 is kept as it is.
        this.sex = sex;
    }

    /**
     * The birthday text is returned as stored; no date parsing happens here.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public byte getXingzuo() {
        return xingzuo;
    }

    public void setXingzuo(byte xingzuo) {
        // Stored unchecked, so 0 would fall below the numbering noted on the field.
        this.xingzuo = xingzuo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
