/*
 * Keeps per-device settings as key-value rows. save looks up the row for the same did and key and
 * updates its value if one is found, else it inserts the given object; queryConfigByDidAndKey
 * reads one row back.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.DeviceConfig;

public class DeviceConfigModule {

    /**
     * 更新设置信息
     */
    public void save(DeviceConfig deviceConfig) {
        ActiveAndroid.beginTransaction();
        try {
            // Only the value is copied onto an existing row; other fields of the passed object are
            // not written in that case.
            String value = deviceConfig.getValue();
            // Query
            DeviceConfig existing = new Select().from(DeviceConfig.class)
                    .where("did=?", deviceConfig.getDid())
                    .and("key=?", deviceConfig.getKey())
                    .executeSingle();
            if (existing != null) {
                // 若存在，更新配置
                existing.setValue(value);
                existing.save();
            } else {
                // 否则，添加配置
                deviceConfig.save();
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public DeviceConfig queryConfigByDidAndKey(String did, String key) {
        // Returns null when no row matches.
        return new Select().from(DeviceConfig.class)
                .where("did=?", did)
                .and("key=?", key)
                .executeSingle();
    }
}
