// Stand-in for the AMap SDK's reverse geocoder: with no address server here, the address text is made from the coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {

    /** Coordinate type of the map's own (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    public GeocodeSearch(Context context) {
    }

    /**
     * Answers at once, e.g. "Lat 31.23000, Lng 121.47000".
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint point = query.getPoint();
        if (point == null || Math.abs(point.getLatitude()) > 90 || Math.abs(point.getLongitude()) > 180) {
            throw new AMapException("invalid point: " + point);
        }
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress(String.format(Locale.US, "Lat %.5f, Lng %.5f", point.getLatitude(), point.getLongitude()));
        return address;
    }
}
