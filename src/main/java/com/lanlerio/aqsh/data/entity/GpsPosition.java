/*
 * ActiveAndroid row holding a device's latitude, longitude and fix time in public fields that are
 * written directly; did is not declared unique.
 */
package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lanlerio.aqsh.common.config.DBConfig;

/**
 * The current position of a device.
 */
@Table(name = DBConfig.TABLE_GPS_POSITION.TABLE_NAME)
public class GpsPosition extends Model {

    @Column(name = DBConfig.TABLE_GPS_POSITION.COLUMN_DID)
    public String did;

    @Column(name = DBConfig.TABLE_GPS_POSITION.COLUMN_LAT)
    public double lat;

    @Column(name = DBConfig.TABLE_GPS_POSITION.COLUMN_LNG)
    public double lng;

    /**
     * Kept as text exactly as received; no time parsing happens here.
     */
    @Column(name = DBConfig.TABLE_GPS_POSITION.COLUMN_POSITION_TIME)
    public String positionTime;
}
