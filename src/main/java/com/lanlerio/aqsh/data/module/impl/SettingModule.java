/*
 * Saves a device's settings object and reads it back by did, without transactions.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.Setting;

/**
 * Setting Module
 */

public class SettingModule {

    /**
     * 更新或者插入
     */
    public void updateOrInsert(Setting setting) {
        setting.save();
    }

    /**
     * 通过设备Id获取设备设置选项
     *
     * @return Setting 设置选项
     */
    public Setting queryByDid(String did) {
        // The did is matched on setting_did, not on a did column as in the other modules; null
        // when nothing matches.
        return new Select().from(Setting.class).where("setting_did=?", did).executeSingle();
    }

}
