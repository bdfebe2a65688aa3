/*
 * Contract for GPS positions: fetch the record for a did, and save one.
 */
package com.lanlerio.aqsh.data.module;

import com.lanlerio.aqsh.data.entity.GpsPosition;

public interface IGpsPositionModule {

    GpsPosition getGpsPositionByDid(String did);
    void saveEntity(GpsPosition gpsPosition);
}
