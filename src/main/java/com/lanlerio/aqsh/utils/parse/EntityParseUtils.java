/*
 * Copies an SDK position bean into the app's DevicePosition entity field by field. dp must not be
 * null, because its fields are read directly.
 */
package com.lanlerio.aqsh.utils.parse;

import android.text.TextUtils;

import com.lanlerio.aqsh.data.entity.DevicePosition;

public class EntityParseUtils {

    public static DevicePosition parseDevicePositionData(com.lanlerio.securitysdk.bean.DevicePosition dp){

        DevicePosition result = new DevicePosition();

        if(!TextUtils.isEmpty(dp.did)){
            result.setDid(dp.did);
        }
        // A cast to byte keeps only the low eight bits, so a battery of 200 becomes -56.
        result.setBattery((byte)dp.battery);
        result.setDatatype((byte)dp.datatype);
        result.setDirection(dp.direction);
        result.setEastwest(dp.eastwest);
        result.setLat(dp.lat);
        result.setLng(dp.lng);
        result.setLat_co(dp.lat_co);
        result.setLng_co(dp.lng_co);
        result.setNorthsouth(dp.northsouth);
        result.setPositiondate(dp.positiondate);
        result.setSpeed(dp.speed);
        result.gpsrang = dp.gpsrang;
        return result;

    }

}
