/*
 * View contract for the Bpm settings screen: exposes the switch checkbox and accepts the latest
 * Bpm reading and the HealthSet to display.
 */
package com.lanlerio.aqsh.ui.fun.bpm.view;

import android.widget.CheckBox;

import com.lanlerio.aqsh.ui.common.core.IBaseView;
import com.lanlerio.securitysdk.bean.Bpm;
import com.lanlerio.securitysdk.bean.HealthSet;

public interface IBpmView extends IBaseView {
    CheckBox getSwitchCb();

    void updateBpm(Bpm bpm);

    void updateHealthSet(HealthSet healthSet);
}
