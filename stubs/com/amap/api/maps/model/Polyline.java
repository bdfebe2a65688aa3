// Stand-in for the AMap SDK's line: the points given when it was added, kept by its map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private final AMap mMap;
    private final List<LatLng> mPoints;
    private final int mColor;
    private final float mWidth;

    public Polyline(AMap map, PolylineOptions options) {
        mMap = map;
        mPoints = new ArrayList<>(options.points);
        mColor = options.color;
        mWidth = options.width;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
    }

    public void remove() {
        mMap.removeOverlay(this);
    }
}
