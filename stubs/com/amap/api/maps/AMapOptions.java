// Stand-in for the AMap SDK's map view options: the map type a new view starts with.
package com.amap.api.maps;

public class AMapOptions {

    private int mMapType = AMap.MAP_TYPE_NORMAL;

    public AMapOptions mapType(int mapType) {
        mMapType = mapType;
        return this;
    }

    public int getMapType() {
        return mMapType;
    }
}
