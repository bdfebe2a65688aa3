/*
 * Reply pairing device ids with phone numbers.
 */
package com.lanlerio.securitysdk.response;

import java.util.List;

public class FindDevicePhoneByMoreResponse extends BaseResponse{

    public List<DevicePhoneInfo> data;

    /**
     * Returns the same list the public field holds, not a copy.
     */
    public List<DevicePhoneInfo> getData() {
        return data;
    }

    public void setData(List<DevicePhoneInfo> data) {
        this.data = data;
    }

    public class DevicePhoneInfo {

        public String did;

        public String phone;
    }
}
