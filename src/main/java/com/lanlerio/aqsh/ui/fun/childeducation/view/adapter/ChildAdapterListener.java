/*
 * The adapter uses these callbacks to report item clicks and to get the device whose id goes into
 * item image requests.
 */
package com.lanlerio.aqsh.ui.fun.childeducation.view.adapter;

import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.securitysdk.response.EducationInfoResponse;

public interface ChildAdapterListener {
    void onItemClicked(int categroyId);

    void onItemClicked(EducationInfoResponse.EducationInfo educationInfo);

    Device getDevice();
}
