// Stand-in for the AMap SDK's projection: a linear mapping between coordinates and view pixels around the camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * At zoom z one degree is 256 * 2^z / 360 dp, on both axes; the camera target sits in the middle of the view.
 */
public class Projection {

    /** Metres in one degree of latitude. */
    private static final double METERS_PER_DEGREE = 111319.5;

    private final LatLng mTarget;
    private final int mWidth;
    private final int mHeight;
    private final float mDensity;
    private final double mScale;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        mTarget = target;
        mWidth = width;
        mHeight = height;
        mDensity = density;
        mScale = pixelsPerDegree(zoom, density);
    }

    static double pixelsPerDegree(float zoom, float density) {
        return 256 * Math.pow(2, zoom) / 360 * density;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(mWidth / 2.0 + (latLng.longitude - mTarget.longitude) * mScale),
                (int) Math.round(mHeight / 2.0 - (latLng.latitude - mTarget.latitude) * mScale));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    boolean isOnScreen(LatLng latLng) {
        Point p = toScreenLocation(latLng);
        return p.x >= 0 && p.x <= mWidth && p.y >= 0 && p.y <= mHeight;
    }

    LatLng fromScreen(double x, double y) {
        return new LatLng(mTarget.latitude - (y - mHeight / 2.0) / mScale, mTarget.longitude + (x - mWidth / 2.0) / mScale);
    }

    float metersToPixels(double meters) {
        return (float) (meters / METERS_PER_DEGREE * mScale);
    }

    /**
     * The largest zoom at which the box fits the view less the padding on each side.
     */
    float zoomToFit(LatLngBounds bounds, int padding) {
        double width = Math.max(1, mWidth - 2 * padding);
        double height = Math.max(1, mHeight - 2 * padding);
        double scale = Math.min(width / (bounds.northeast.longitude - bounds.southwest.longitude),
                height / (bounds.northeast.latitude - bounds.southwest.latitude));
        return (float) (Math.log(scale * 360 / (256 * mDensity)) / Math.log(2));
    }
}
