package com.lanlerio.aqsh.common.listener;

import com.lanlerio.aqsh.data.entity.Device;

/**
 * 设备切换回调, 界面联动
 */
public interface OnDeviceChangedListener {
    /**
     * 设备切换, 相关Activivty进行更新
     */
    void onDeviceChangedListener(Device deviceBody);
}
