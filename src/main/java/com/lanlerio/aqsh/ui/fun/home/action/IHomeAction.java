/*
 * Contract for the home screen's action layer on top of IBaseAction. All methods return nothing
 * except getDevicePhone, and several operate on a given Device.
 */
package com.lanlerio.aqsh.ui.fun.home.action;

import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.IBaseAction;

public interface IHomeAction extends IBaseAction {
    void findSettingInfo();

    void checkUnReadVoiceCount();

    String getDevicePhone(Device d);

    void modifyDevicePhone(Device existDevice, String phone);

    void loginOut();

    void onFrequencyClicked();

    void onCallBackClicked();

    void locationDevice(Device device);

    void sendFollowAction();
}
