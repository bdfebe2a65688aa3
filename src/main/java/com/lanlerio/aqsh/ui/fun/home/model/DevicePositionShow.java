/*
 * Holds one device's reported position along with the map objects and address shown for it. The
 * static factory fills a given instance or creates one, choosing map coordinates by data type: GPS
 * fixes go through LBSMapUtils.transform, while other types use the lat_co/lng_co pair as they
 * are.
 */
package com.lanlerio.aqsh.ui.fun.home.model;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.lanlerio.aqsh.common.config.MapConfig;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.utils.map.LBSMapUtils;
import com.lanlerio.securitysdk.bean.DevicePosition;

public class DevicePositionShow {
    public DevicePosition position;

    public RegeocodeAddress address;
    public LatLng latLng;

    public Device device;
    public String did;
    public String phone;

    public Circle circle;
    public Marker marker;


    public static DevicePositionShow getDevicePositionShow(DevicePosition position, DevicePositionShow dps) {
        // A null position returns dps untouched, which may itself be null; a non-null position
        // always yields a non-null result.
        if (position == null)
            return dps;

        if (dps == null)
            dps = new DevicePositionShow();
        dps.position = position;

        if (position.datatype == MapConfig.DATA_TYPE_GPS) {
            dps.latLng = LBSMapUtils.transform(position.lat, position.lng);
        } else {
            dps.latLng = new LatLng(position.lat_co, position.lng_co);
        }

        return dps;
    }
}
