// Stand-in for the AMap SDK's circle: an area around a point kept by its map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Circle {

    private final AMap mMap;
    /**
     * The centre, fill colour, stroke colour and stroke width stay fixed once the circle is built
     * in this stub, unlike AMap's Circle, which has a setter for each.
     */
    private final LatLng mCenter;
    private double mRadius;
    private final int mFillColor;
    private final int mStrokeColor;
    private final float mStrokeWidth;
    private boolean mVisible = true;

    public Circle(AMap map, CircleOptions options) {
        mMap = map;
        mCenter = options.center;
        mRadius = options.radius;
        mFillColor = options.fillColor;
        mStrokeColor = options.strokeColor;
        mStrokeWidth = options.strokeWidth;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    /**
     * Metres.
     */
    public double getRadius() {
        return mRadius;
    }

    public void setRadius(double radius) {
        mRadius = radius;
        mMap.refresh();
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        mMap.refresh();
    }

    public void remove() {
        mMap.removeOverlay(this);
    }
}
