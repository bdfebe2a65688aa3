/*
 * Replaces and reads the list of clocks stored for each device did.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.Clock;

import java.util.List;

public class ClockModule extends BaseModule {

    /**
     * 更新设备闹钟列表
     *
     * @param did       区分不同的设备
     * @param clockList 闹钟集合
     */
    public void updateList(String did, List<Clock> clockList) {
        ActiveAndroid.beginTransaction();
        try {
            // The delete and the saves share one transaction, so a failing save rolls back the
            // delete and the old clocks remain. An empty list clears the device's clocks. The
            // saved clocks are not checked to carry the same did.
            new Delete().from(Clock.class).where("did=?", did).execute();

            for (Clock clock : clockList) {
                clock.save();
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 通过did查询闹钟列表
     *
     * @param did 区分不同设备
     * @return 闹钟集合
     */
    public List<Clock> getClockListByDid(String did){
        return new Select().from(Clock.class).where("did=?",did).execute();
    }
}
