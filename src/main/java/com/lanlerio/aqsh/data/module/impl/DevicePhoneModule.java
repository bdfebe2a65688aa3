/*
 * Stores phones linked to devices. It offers a batch save in a transaction, a lookup on the user
 * column, and single saves that either return nothing or wrap the saved object in an Observable.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.DevicePhone;
import com.lanlerio.aqsh.data.module.IDevicePhoneModule;

import java.util.List;

import rx.Observable;

public class DevicePhoneModule extends BaseModule implements IDevicePhoneModule {

    /**
     * 保存设备关联手机
     */
    @Override
    public void saveList(List<DevicePhone> devicePhoneList) {
        ActiveAndroid.beginTransaction();
        try {
            // One failed save rolls back the whole batch.
            for (DevicePhone dp : devicePhoneList) {
                dp.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    public List<DevicePhone> queryDevicePhone(String user) {
        return new Select().from(DevicePhone.class).where("user=?", user).execute();
    }

    @Override
    public Observable<DevicePhone> queryDevicePhoneByUser(String user) {
        return null;
    }

    @Override
    public Observable<DevicePhone> saveOrUpdateDevicePhone(DevicePhone dp) {
        Observable<DevicePhone> result;
        try {
            // The save runs at once on the calling thread, not on subscription. On success the
            // Observable emits dp, and on any exception it emits null instead of an error.
            dp.save();
            result = Observable.just(dp);
        } catch (Exception e) {
            result = Observable.just(null);
        }

        return result;
    }

    /**
     * 保存或修改现有设备关联手机
     */
    public void saveOrUpdate(DevicePhone dp) {
        // There is no transaction or exception handling here, so failures reach the caller.
        dp.save();
    }
}
