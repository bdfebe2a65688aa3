/*
 * Contract for phones linked to devices: a synchronous batch save and lookup by user, plus lookup
 * and save-or-update variants that return an Observable.
 */
package com.lanlerio.aqsh.data.module;

import com.lanlerio.aqsh.data.entity.DevicePhone;

import java.util.List;

import rx.Observable;

public interface IDevicePhoneModule {

    void saveList(List<DevicePhone> devicePhoneList);

    List<DevicePhone> queryDevicePhone(String user);

    Observable<DevicePhone> queryDevicePhoneByUser(String user);

    Observable<DevicePhone> saveOrUpdateDevicePhone(DevicePhone dp);
}
