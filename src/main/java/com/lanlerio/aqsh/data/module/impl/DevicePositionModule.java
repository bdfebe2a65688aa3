/*
 * Saves a device's latest position and reads it back by did.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.DevicePosition;
import com.lanlerio.aqsh.data.module.IDevicePositionModule;

/**
 * 设备最新位置
 */

public class DevicePositionModule extends BaseModule implements IDevicePositionModule {

    @Override
    public void insertOrUpdate(DevicePosition dp) {
        dp.save();
    }

    @Override
    public DevicePosition queryDevicePositionByDid(String did) {
        // If several rows share the did, only the first match is returned; null when there is
        // none.
        return new Select().from(DevicePosition.class).where("did=?", did).executeSingle();
    }
}
