package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lanlerio.aqsh.common.config.DBConfig;

/**
 * A phone number linked to a device, with the name shown for it.
 */
@Table(name = DBConfig.TABLE_DEVICE_PHONE.TABLE_NAME)
public class DevicePhone extends Model {

    @Column(name = DBConfig.TABLE_DEVICE_PHONE.COLUMN_DID)
    public String did;

    /**
     * Display name of the number, not a user id.
     */
    @Column(name = DBConfig.TABLE_DEVICE_PHONE.COLUMN_USER)
    public String user;

    @Column(name = DBConfig.TABLE_DEVICE_PHONE.COLUMN_PHONE)
    public String phone;
}
