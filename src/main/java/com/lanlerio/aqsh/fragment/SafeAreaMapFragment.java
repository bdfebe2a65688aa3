/*
 * Map screen for setting a circular area: a tap places one marker and a filled circle whose radius
 * comes from the SafeAreaMapListener, and the camera is then fitted to that circle. mMap is taken
 * from the base map fragment in onViewCreated, and mCircle holds the current area or null when
 * none is drawn, both at first and after a delete. The action created by getAction drives the
 * screen through the ISafeAreaMapView methods: it sets the radius, loads a default position, reads
 * the center back, or clears the area. Every redraw clears the map first, so at most one marker
 * and circle from updateMarkerPosition are on screen.
 */
package com.lanlerio.aqsh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.action.SafeAreaMapAction;
import com.lanlerio.aqsh.common.config.MapConfig;
import com.lanlerio.aqsh.data.entity.DevicePosition;
import com.lanlerio.aqsh.listener.SafeAreaMapListener;
import com.lanlerio.aqsh.ui.common.core.BaseMapFragment;
import com.lanlerio.aqsh.utils.map.LBSMapUtils;
import com.lanlerio.aqsh.view.ISafeAreaMapView;

public class SafeAreaMapFragment extends BaseMapFragment<SafeAreaMapAction> implements ISafeAreaMapView, AMap.OnMapClickListener {

    /**
     * Set in onViewCreated, so the methods that use it without a null check need the view to exist
     * first.
     */
    private AMap mMap;
    /**
     * Current area, or null when none is drawn; loadDefaultRailInfo, updateCircle and
     * getCurrentLatLng branch on it.
     */
    private Circle mCircle;
    private SafeAreaMapListener mListener;

    @Override
    public SafeAreaMapAction getAction() {
        return new SafeAreaMapAction(this);
    }

    @Override
    public void setMapListener(SafeAreaMapListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMap = getMap();

        UiSettings uiSettings = mMap.getUiSettings();
        // Only the scale bar is turned off; other map controls keep their defaults.
        uiSettings.setScaleControlsEnabled(false);

        mMap.setOnMapClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mMap.clear();
    }

    @Override
    public void updateMarkerPosition(int radii, double lat, double lng, boolean needCircle) {
        // Clearing first removes the previous marker and circle, and also any marker added by
        // loadLastPosition.
        mMap.clear();

        LatLng latLng = new LatLng(lat, lng);

        MarkerOptions options = new MarkerOptions().position(latLng).icon(LBSMapUtils.createDescriptor(getContext(), R.drawable.location_icon_gps));
        mMap.addMarker(options);

        // The radius is in meters and strokeWidth 0 draws the fill without an outline.
        CircleOptions circleOptions = new CircleOptions().center(latLng).radius(radii).fillColor(getResources().getColor(R.color.map_circle_fill_color)).strokeWidth(0);
        mCircle = mMap.addCircle(circleOptions);

        // Fits the camera to the new circle so the whole area is visible.
        shrinkCircle(mCircle);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Taps are ignored until a listener is set, so no area can be drawn before setMapListener.
        if(mListener != null) {
            int radii = mListener.getRange();

            updateMarkerPosition(radii, latLng.latitude, latLng.longitude, false);
            // The listener is told only after the circle exists, so getCurrentLatLng already
            // returns the new center.
            mListener.setHasRange(true);
        }
    }

    @Override
    public void animateCamera(double latitude, double longitude) {
        // The null check covers calls that come before onViewCreated; the zoom level is fixed at
        // 14.
        if(mMap != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14f));
        }
    }

    @Override
    public void loadDefaultRailInfo(DevicePosition position) {
        // The first-time area is placed on the watch as a tap there would; a drawn rail is kept.
        if (position != null && mCircle == null) {
            // GPS fixes are passed through LBSMapUtils.transform, while every other data type uses
            // the separate lat_co and lng_co fields as they are.
            onMapClick(position.getDatatype() == MapConfig.DATA_TYPE_GPS ? LBSMapUtils.transform(position.getLat(), position.getLng())
                    : new LatLng(position.getLat_co(), position.getLng_co()));
        }
    }

    @Override
    public void onDeleteSuccess() {
        mMap.clear();
        // With mCircle null again, updateCircle does nothing, getCurrentLatLng returns the
        // placeholder, and loadDefaultRailInfo may place a new area.
        mCircle = null;
    }

    @Override
    public LatLng getCurrentLatLng() {
        // -2000 lies outside any valid latitude (±90) or longitude (±180), so it marks that no
        // area is set.
        return mCircle != null ? mCircle.getCenter() : new LatLng(-2000, -2000);
    }

    @Override
    public void updateCircle(int radii) {
        // Resizes the existing circle in place and refits the camera; without a circle the new
        // radius is dropped.
        if(mCircle != null) {
            mCircle.setRadius(radii);
            shrinkCircle(mCircle);
        }
    }

    /**
     * Adds a marker for the last known position without clearing the map, so it stays until the
     * next updateMarkerPosition or delete clears everything.
     */
    public void loadLastPosition(@Nullable DevicePosition position, double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);

        int iconRid;
        if(position != null) {
            // Unboxing into iconRid throws if datatype has no entry in MapConfig.ICONS. Without a
            // position, the icon for key 1 is used.
            iconRid = MapConfig.ICONS.get(position.datatype);
        } else {
            iconRid = MapConfig.ICONS.get(MapConfig.DATA_TYPE_GPS);
        }

        MarkerOptions options = new MarkerOptions().position(latLng).icon(LBSMapUtils.createDescriptor(getContext(), iconRid));
        mMap.addMarker(options);
    }

    /**
     * Fits the camera around the circle with 100 px padding. The bounds take the center plus four
     * points offset by the radius converted to degrees; for example, center (30, 120) with an
     * offset d gives (30±d, 120) and (30, 120±d).
     */
    public void shrinkCircle(Circle circle) {
        if(circle != null) {
            LatLngBounds.Builder builder = LatLngBounds.builder();

            LatLng latLng = mCircle.getCenter();

            // The cast truncates the radius before conversion, so 500.7 m is treated as 500 m.
            double meterToDegree = LBSMapUtils.meter2Degree((int) circle.getRadius());

            builder.include(latLng);
            builder.include(new LatLng(latLng.latitude - meterToDegree, latLng.longitude));
            builder.include(new LatLng(latLng.latitude + meterToDegree, latLng.longitude));
            builder.include(new LatLng(latLng.latitude, latLng.longitude - meterToDegree));
            builder.include(new LatLng(latLng.latitude, latLng.longitude + meterToDegree));

            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
    }
}
