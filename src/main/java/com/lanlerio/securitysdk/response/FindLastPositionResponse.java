/*
 * Latest-position reply of DevicePosition beans, where getData and setData read and replace the
 * public data field itself, with no copying.
 */
package com.lanlerio.securitysdk.response;

import com.lanlerio.securitysdk.bean.DevicePosition;

import java.util.List;

/**
 * 获取最后更新位置
 */
public class FindLastPositionResponse extends BaseResponse {

    public List<DevicePosition> data;

    public List<DevicePosition> getData() {
        return data;
    }

    public void setData(List<DevicePosition> data) {
        this.data = data;
    }
}
