/*
 * Reads the GPS position stored for a did and saves one, without transactions.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.GpsPosition;
import com.lanlerio.aqsh.data.module.IGpsPositionModule;

public class GpsPositionModule extends BaseModule implements IGpsPositionModule {

    @Override
    public GpsPosition getGpsPositionByDid(String did) {
        // Returns the first row matching the did, or null.
        return new Select().from(GpsPosition.class).where("did=?", did).executeSingle();
    }

    @Override
    public void saveEntity(GpsPosition gpsPosition) {
        gpsPosition.save();
    }
}
