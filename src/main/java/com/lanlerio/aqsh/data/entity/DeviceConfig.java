/*
 * ActiveAndroid row for one device setting, found by did and key. Nothing here makes the did and
 * key pair unique, so the table can hold more than one row for the same setting.
 */
package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lanlerio.aqsh.common.config.DBConfig;

/**
 * One setting of a device kept on the phone, as a key/value pair (e.g. "KEY_BATTERY").
 */
@Table(name = DBConfig.TABLE_DEVICE_CONFIG.TABLE_NAME)
public class DeviceConfig extends Model {

    @Column(name = DBConfig.TABLE_DEVICE_CONFIG.COLUMN_DID)
    private String did;

    @Column(name = DBConfig.TABLE_DEVICE_CONFIG.COLUMN_KEY)
    private String key;

    /**
     * Whatever the setting's type, the value is kept as text.
     */
    @Column(name = DBConfig.TABLE_DEVICE_CONFIG.COLUMN_VALUE)
    private String value;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
