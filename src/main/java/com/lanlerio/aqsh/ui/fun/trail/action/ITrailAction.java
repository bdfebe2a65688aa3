/*
 * Searches trail records for a device and user, returning them through a callback instead of a
 * return value.
 */
package com.lanlerio.aqsh.ui.fun.trail.action;

import com.lanlerio.aqsh.data.bean.Record;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.User;
import com.lanlerio.aqsh.ui.common.core.IBaseAction;

import java.util.List;

public interface ITrailAction extends IBaseAction {
    void searchTrail(Device device, User user, OnDataLoadedListener listener);


    /**
     * Receives the list of Record objects found by searchTrail.
     */
    interface OnDataLoadedListener {

        void onDataLoaded(List<Record> data);
    }
}
