package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lanlerio.aqsh.common.config.DBConfig;

/**
 * A watch bound to the logged-in user. did is the device IMEI, didId the server's row id for it.
 */
@Table(name = DBConfig.TABLE_DEVICE.TABLE_NAME)
public class Device extends Model implements Cloneable {

    @Column(name = DBConfig.TABLE_DEVICE.COLUMN_DID, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String did;

    @Column(name = DBConfig.TABLE_DEVICE.COLUMN_DID_ID)
    private String didId;

    /**
     * Device model such as "g36" or "g75"; menus and chat features differ by model.
     */
    @Column(name = DBConfig.TABLE_DEVICE.COLUMN_MODEL)
    private String model;

    @Column(name = DBConfig.TABLE_DEVICE.COLUMN_NICKNAME)
    private String nickname;

    @Column(name = DBConfig.TABLE_DEVICE.COLUMN_USER_ID)
    private long userId;

    /**
     * Login config flags DD and VD of the device: 1 when the server sent "1", else 0.
     */
    @Column(name = DBConfig.TABLE_DEVICE.COLUMN_DD)
    public int DD;

    @Column(name = DBConfig.TABLE_DEVICE.COLUMN_VD)
    public int VD;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDidId() {
        return didId;
    }

    public void setDidId(String didId) {
        this.didId = didId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * A field-by-field copy; it keeps the row id, so saving the copy updates the same row.
     */
    @Override
    public Device clone() {
        try {
            return (Device) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
