/*
 * Saves a batch of devices in one transaction, and lists those stored for a user id.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.Device;

import java.util.List;

public class DeviceModule extends BaseModule {

    /**
     * 保存设备列表
     */
    public void saveList(List<Device> devices) {
        ActiveAndroid.beginTransaction();
        try {
            // Existing rows are not cleared first. Each save inserts or updates based on the
            // object's id, and any failure rolls back the whole batch.
            for (Device device : devices) {
                device.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 根据用户编号查询设备列表
     */
    public List<Device> queryListByUserId(long userId) {
        return new Select().from(Device.class).where("user_id=?", userId).execute();
    }

}
