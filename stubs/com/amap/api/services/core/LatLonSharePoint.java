// Stand-in for the AMap SDK's named point to share.
package com.amap.api.services.core;

public class LatLonSharePoint extends LatLonPoint {

    private final String mName;

    public LatLonSharePoint(double latitude, double longitude, String name) {
        super(latitude, longitude);
        mName = name;
    }

    public String getSharePointName() {
        return mName;
    }
}
