/*
 * Contract for each device's latest position: save or update one record, and look one up by did.
 */
package com.lanlerio.aqsh.data.module;

import com.lanlerio.aqsh.data.entity.DevicePosition;

/**
 * 设备最新位置
 */

public interface IDevicePositionModule {
   void insertOrUpdate(DevicePosition dp);

   DevicePosition queryDevicePositionByDid(String did);
}
