/*
 * Shows a device's trail on an AMap map, either drawn at once or replayed one point per second,
 * and handles marker, map and bubble clicks. drawTrail and replay both turn each Record into a map
 * coordinate, add a marker and a polyline point, and store the marker's display values in
 * mMarkerData. TrailInfoWindowAdapter reads those values back through getObject. Once all markers
 * are placed, the whole map goes to the action's searchAddress and the camera is fitted to the
 * trail. onViewCreated must run before any drawing, because it sets mMap and the listeners.
 */
package com.lanlerio.aqsh.ui.fun.trail.fragment;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.config.MapConfig;
import com.lanlerio.aqsh.data.bean.Record;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.DevicePosition;
import com.lanlerio.aqsh.ui.common.core.BaseMapFragment;
import com.lanlerio.aqsh.ui.fun.trail.action.TrailMapAction;
import com.lanlerio.aqsh.ui.fun.trail.adapter.TrailInfoWindowAdapter;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.ScreenUtils;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;
import com.lanlerio.aqsh.utils.map.LBSMapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class TrailMapView extends BaseMapFragment<TrailMapAction> implements
        ITrailMapFragment,
        AMap.OnMapLoadedListener,
        TrailInfoWindowAdapter.TrailInfoWindowAdapterListener,
        AMap.OnMarkerClickListener,
        AMap.OnMapClickListener,
        AMap.OnInfoWindowClickListener {

    private AMap mMap;
    /**
     * Per-marker values keyed by the Marker object. Only trail markers are added, and clearTrail
     * empties it together with the map.
     */
    private final Map<Marker, Map<String, Object>> mMarkerData = new HashMap<>();
    /**
     * Last marker clicked. Map clicks and bubble clicks hide its bubble.
     */
    private Marker mCurrentMarker;
    /**
     * Map style set by onMapTypeSelected: 0 normal, 1 satellite, 2 normal with traffic.
     */
    private int mapType;
    /**
     * Replay counter that gives each record its delay in seconds. It is reset at the start of
     * every replay.
     */
    private int mIndex = 0;


    @Override
    public TrailMapAction getAction() {
        return new TrailMapAction(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMap = getMap();
        mMap.setOnMapLoadedListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);
        mMap.setOnInfoWindowClickListener(this);
        // This fragment is the adapter's listener, so bubbles read their values from mMarkerData.
        mMap.setInfoWindowAdapter(new TrailInfoWindowAdapter(getContext(), this));
        mMap.getUiSettings().setZoomControlsEnabled(false);   // 关闭 缩放按钮
        mMap.getUiSettings().setScaleControlsEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    @Override
    public void onMapLoaded() {
        // The last position is requested only after the map has finished loading.
        mAction.loadLastPosition(getApp().getCurrentDevice());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Recenters only, keeping the current zoom.
     */
    public void animateCameraToLastPosition(LatLng position) {
        // 改变当前视野
        mMap.animateCamera(CameraUpdateFactory.newLatLng(position));
    }

    public void animateCameraToLastPosition(DevicePosition devicePosition) {
        if(devicePosition != null){
            LatLng latLng;
            // GPS records store raw lat/lng, which go through LBSMapUtils.transform. Other types
            // use the lat_co/lng_co fields as they are. Every record in this class goes through
            // the same choice.
            if(devicePosition.getDatatype() == MapConfig.DATA_TYPE_GPS)
                latLng = LBSMapUtils.transform(devicePosition.getLat(), devicePosition.getLng());
            else
                latLng = new LatLng(devicePosition.getLat_co(), devicePosition.getLng_co());

            // This marker is not put in mMarkerData, so getObject returns null for it and the
            // adapter shows no bubble.
            mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(LBSMapUtils.createDescriptor(getContext(), MapConfig.ICONS.get(devicePosition.getDatatype()))));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        }
    }

    public void clearTrail() {
        if(mMap != null)
            mMap.clear();
        mMarkerData.clear();
    }

    /**
     * Draws a whole trail at once. A null or empty list draws nothing and leaves the camera alone.
     */
    public void drawTrail(List<Record> recordList) {
        if(recordList != null && !recordList.isEmpty()){
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.GREEN);
            polylineOptions.width(ScreenUtils.getDimensionInt(getContext(), 2));
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for(int i = 0; i < recordList.size(); i ++){
                Record r = recordList.get(i);
                LatLng latLng;
                if(r.datatype != MapConfig.DATA_TYPE_GPS)
                    latLng = new LatLng(r.lat_co, r.lng_co);
                else{
                    latLng = LBSMapUtils.transform(r.lat, r.lng);
                }
                builder.include(latLng);
                polylineOptions.add(latLng);
                MarkerOptions markerOptions = getMarkerOptions(recordList, r, latLng, i);
                Marker marker = mMap.addMarker(markerOptions);
                // indexOf finds the first equal record, so index matches i unless an equal record
                // comes earlier in the list.
                int index = recordList.indexOf(r);
                // Only middle points are rotated to face the next point. The first and last points
                // use the labelled origin and destination icons.
                if(index > 0 && index < recordList.size() - 1){
                    Record recordNext = recordList.get(index + 1);
                    LatLng next;
                    if(recordNext.datatype == MapConfig.DATA_TYPE_GPS){
                        next = LBSMapUtils.transform(recordNext.lat, recordNext.lng);
                    }else{
                        next = new LatLng(recordNext.lat_co, recordNext.lng_co);
                    }
                    marker.setRotateAngle(getRotateAngle(latLng, next));
                }

                Map<String, Object> map = new HashMap<>();
                marker.setTitle(getApp().getCurrentDevice().getDid());
                marker.setSnippet(getApp().getCurrentDevice().getDid());
                map.put(TrailInfoWindowAdapter.NICKNAME, getApp().getCurrentDevice().getNickname());  // 昵称
                map.put(TrailInfoWindowAdapter.DATATYPE, r.datatype);  // 数据类型
                map.put(TrailInfoWindowAdapter.POSITIONDATE, r.positiondate);
                mMarkerData.put(marker, map);
            }
            // Called once, after every marker of the trail is in mMarkerData.
            mAction.searchAddress(mMarkerData);
            mMap.addPolyline(polylineOptions);
            // Fits the camera to all points with 100 pixels of padding.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
    }

    /**
     * Chooses a marker icon by position in the list. Index 0 gets the origin label and the last
     * index gets the destination label, both coloured by data type, and a one-element list gets
     * the origin. Middle points clamp the data type into the range DATA_TYPE_GPS to DATA_TYPE_WIFI
     * and pick from two icons per type that alternate with the index, e.g. dt 2 and i 5 give (2 -
     * 1) * 2 + 1 = 3.
     */
    @NonNull
    private MarkerOptions getMarkerOptions(List<Record> recordList, Record r, LatLng latLng, int i) {
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        BitmapDescriptor descriptor;
        if(i == 0){
            descriptor = LBSMapUtils.createDescriptor(getContext().getApplicationContext(), MapConfig.ICONS.get(r.datatype),
                    getString(R.string.trail_origin), getResources().getColor(MapConfig.COLORS.get(r.datatype)));
        }else if(i == recordList.size() - 1){
            descriptor = LBSMapUtils.createDescriptor(getContext().getApplicationContext(), MapConfig.ICONS.get(r.datatype),
                    getString(R.string.trail_destination), getResources().getColor(MapConfig.COLORS.get(r.datatype)));
        }else{
            int dt = Math.max(MapConfig.DATA_TYPE_GPS, r.datatype);
            dt = Math.min(MapConfig.DATA_TYPE_WIFI, dt);
            int res = MapConfig.TRAIL_ICONS.get((dt - 1) * 2 + i % 2);
            descriptor = LBSMapUtils.createDescriptor(getContext().getApplicationContext(), res);
            // Centers the middle icons on the point, so a rotated icon turns around the position
            // itself.
            options.anchor(0.5f, 0.5f);
        }
        options.icon(descriptor);
        options.title(getApp().getCurrentDevice().getDid());
        options.snippet(getApp().getCurrentDevice().getDid());
        return options;
    }

    public void stopReplay() {
        // Ends a running replay by dropping the subscription registered under "replay".
        mAction.unRegisterSubscription("replay");
    }

    /**
     * Replays a trail one point per second on the main thread, first jumping to zoom 15 on the
     * first point.
     */
    public void replay(final List<Record> recordList) {
        mIndex = 0;
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        final PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.GREEN);
        polylineOptions.width(ScreenUtils.getDimensionInt(getContext(), 2));
        if(recordList != null && !recordList.isEmpty()){
            Record r = recordList.get(0);
            LatLng latLng;
            if(r.datatype != MapConfig.DATA_TYPE_GPS)
                latLng = new LatLng(r.lat_co, r.lng_co);
            else{
                latLng = LBSMapUtils.transform(r.lat, r.lng);
            }
            LogUtils.log("-------移动地图-----------14f");
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
        // Each record is delayed by the current mIndex in seconds, and mIndex then grows, so
        // record k appears k seconds after the start. Because flatMap merges, the delays alone set
        // the order. Registering under "replay" lets stopReplay cancel it.
        mAction.registerSubscription("replay",
                Observable.from(recordList)
                .flatMap(new Func1<Record, Observable<Record>>() {
            @Override
            public Observable<Record> call(Record record) {
                return Observable.just(record).delay(mIndex ++ * 1000, TimeUnit.MILLISECONDS);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Record>(){
            @Override
            public void onNext(Record r) {
                super.onNext(r);
                LatLng latLng;
                if(r.datatype != MapConfig.DATA_TYPE_GPS)
                    latLng = new LatLng(r.lat_co, r.lng_co);
                else{
                    latLng = LBSMapUtils.transform(r.lat, r.lng);
                }
                builder.include(latLng);
                polylineOptions.add(latLng);
                // 没在当前地图窗口内，则移动位置
                if(!LBSMapUtils.containsInScreen(TrailMapView.this.getContext(), mMap, latLng)){
                    mMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
                MarkerOptions markerOptions = getMarkerOptions(recordList, r, latLng, recordList.indexOf(r));
                Marker marker = mMap.addMarker(markerOptions);
                int index = recordList.indexOf(r);
                if(index > 0 && index < recordList.size() - 1){
                    Record recordNext = recordList.get(index + 1);
                    LatLng next;
                    if(recordNext.datatype == MapConfig.DATA_TYPE_GPS){
                        next = LBSMapUtils.transform(recordNext.lat, recordNext.lng);
                    }else{
                        next = new LatLng(recordNext.lat_co, recordNext.lng_co);
                    }
                    marker.setRotateAngle(getRotateAngle(latLng, next));
                }
                Map<String, Object> map = new HashMap<>();
                marker.setTitle(getApp().getCurrentDevice().getDid());
                marker.setSnippet(getApp().getCurrentDevice().getDid());
                map.put(TrailInfoWindowAdapter.NICKNAME, getApp().getCurrentDevice().getNickname());  // 昵称
                map.put(TrailInfoWindowAdapter.DATATYPE, r.datatype);  // 数据类型
                map.put(TrailInfoWindowAdapter.POSITIONDATE, r.positiondate);
                mMarkerData.put(marker, map);
                // Each record adds a new polyline holding every point so far, so the line grows by
                // one segment per second, drawn over the earlier ones.
                mMap.addPolyline(polylineOptions);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Addresses are searched and the camera fitted only after the last record has been
                // shown.
                mAction.searchAddress(mMarkerData);
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
            }
        }));
    }

    /**
     * 根据两个坐标值 latLngFirst 和 latLngNext 计算旋转角度
     * @param latLngFirst 起始坐标
     * @param latLngNext 结束坐标
     */
    private float getRotateAngle(LatLng latLngFirst, LatLng latLngNext) {
        // Works in screen pixels of the current camera, where y grows downward. The angle is
        // atan(dx / dy) in degrees, plus 180 when the first point lies below the next. For first
        // (0, 10) and next (10, 0), dx = -10 and dy = 10, atan(-1) gives -45, and adding 180 makes
        // it 135. Equal x gives 180 when the first point is lower and 0 otherwise. Equal y with
        // different x divides by zero in double math, so atan gives plus or minus 90.
        Projection projection = mMap.getProjection();
        Point point = projection.toScreenLocation(latLngFirst);
        Point pointTmp = projection.toScreenLocation(latLngNext);
        double angle = 0;
        if (point.x != pointTmp.x) {
            double atan = (double) (point.x - pointTmp.x) / (point.y - pointTmp.y);
            angle = Math.atan(atan) / Math.PI * 180;
            if (point.y - pointTmp.y > 0 && point.x - pointTmp.x > 0) {
                angle += 180;
            } else if (point.y - pointTmp.y > 0 && point.x - pointTmp.x < 0) {
                angle += 180;
            } else if (point.y - pointTmp.y < 0 && point.x - pointTmp.x < 0) {
                angle += 0;
            } else {
                angle += 0;
            }
        } else {
            if (point.y > pointTmp.y) {
                angle = 180;
            }
        }
        return (float) angle;
    }

    @Override
    public Map<String, Object> getObject(Marker marker) {
        // Returns null for markers not drawn by drawTrail or replay, such as the last-position
        // marker.
        return mMarkerData.get(marker);
    }

    public int getMapType() {
        return mapType;
    }

    public void onMapTypeSelected(int type) {
        // 更改地图类型
        mapType = type;
        // The choice is saved even when the map is not ready. Values other than 0, 1 and 2 are
        // saved but change nothing on the map.
        SharedPreferencedUtils.getInstance(getContext(), "AQSH").putInt("MAP_KEY_TYPE", mapType);

        if(mMap != null)
            switch (mapType) {
                case 0:
                    mMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    mMap.setTrafficEnabled(false);
                    break;
                case 1:
                    mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    mMap.setTrafficEnabled(false);
                    break;
                case 2:
                    mMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    mMap.setTrafficEnabled(true);
                    break;
            }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        mCurrentMarker = marker;
        if(marker.isInfoWindowShown()){
            marker.hideInfoWindow();
        }else{
            marker.showInfoWindow();
        }
        // Returning true tells the map the click is handled, so only this toggle runs.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Only the last clicked marker's bubble is checked and hidden.
        if(mCurrentMarker != null && mCurrentMarker.isInfoWindowShown())
            mCurrentMarker.hideInfoWindow();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Clicking the bubble closes it the same way a map click does.
        if(mCurrentMarker != null && mCurrentMarker.isInfoWindowShown())
            mCurrentMarker.hideInfoWindow();
    }
}
