/*
 * Shows each device's latest position as a marker on an AMap map, and lets the user locate
 * themselves, navigate to a device and share a location. Position data is held by the action
 * object (getPositionData). It reaches the map through drawMap and drawSingleMarker, which keep
 * one marker per device id in mMarkerMap and an accuracy circle in mCircleMap. Nothing is drawn
 * until onMapLoaded sets mIsMapLoaded; that callback then redraws from the stored data. Marker
 * titles hold the device id or "SELF", and getPosition and onMarkerClick depend on that.
 * Navigation and sharing start from info-window callbacks and run through action sheets and the
 * share search.
 */
package com.lanlerio.aqsh.ui.fun.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonSharePoint;
import com.amap.api.services.share.ShareSearch;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.config.MapConfig;
import com.lanlerio.aqsh.common.core.amap.GPSNaviActivity;
import com.lanlerio.aqsh.common.listener.ShareSearchListener;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.DevicePosition;
import com.lanlerio.aqsh.data.share.onekeyshare.OnekeyShare;
import com.lanlerio.aqsh.ui.common.core.BaseMapFragment;
import com.lanlerio.aqsh.ui.common.dialog.ActionSheetDialog;
import com.lanlerio.aqsh.ui.fun.home.action.IMapAction;
import com.lanlerio.aqsh.ui.fun.home.action.MapActionImpl;
import com.lanlerio.aqsh.ui.fun.home.adapter.HomeInfoWindowAdapter;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;
import com.lanlerio.aqsh.utils.map.LBSMapUtils;
import com.lanlerio.aqsh.utils.permission.PermissionsManager;
import com.lanlerio.aqsh.utils.permission.PermissionsResultAction;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as its own map-loaded, marker-click, map-click and info-window listener, and onViewCreated
 * registers each of them.
 */
public class MapFragment extends BaseMapFragment<IMapAction> implements IMapView, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, HomeInfoWindowAdapter.HomeInfoWindowListener {

    private static final String TAG = "MapFragment";

    /**
     * Read from the base map fragment when this object is built; methods test it for null before
     * use.
     */
    private AMap mMap = getMap();
    /**
     * True while a self-location request started by location() is pending, so repeated taps do not
     * start another.
     */
    private boolean mLocationIng = false;
    /**
     * Set only in onMapLoaded; checkMapLoaded requires it, so every draw before then is skipped.
     */
    private boolean mIsMapLoaded = false;
    /**
     * Current style code, restored from preferences in onViewCreated and returned by getMapType.
     */
    private int mapType;
    /**
     * Stays true until the delayed camera move scheduled by onFirstShrink has run.
     */
    private boolean mIsFirstShrink = true;
    private Marker mSelfMarker;
    private MapListener mListener;
    /**
     * drawSingleMarker replaces an entry on each redraw after removing the old marker from the
     * map.
     */
    private final Map<String, Marker> mMarkerMap = new HashMap<>();//设备id和marker的map
    /**
     * Only the current device gets a fresh circle; an existing circle of any other device is
     * hidden and kept here.
     */
    private final Map<String, Circle> mCircleMap = new HashMap<>();//设备id和圆形半径的map

    /**
     * Marker whose info window was last opened by a click; it becomes null when a click closes it.
     */
    private Marker mCurrentMarker;
    private View mInfoWindow;
    @Override
    public IMapAction getAction() {
        // Each call builds a new action bound to this fragment.
        return new MapActionImpl(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the style saved under MAP_KEY_TYPE in the "AQSH" preferences, defaulting to 0;
        // setMapType writes the same value back.
        mapType = SharedPreferencedUtils.getInstance(getContext(), "AQSH").getInt("MAP_KEY_TYPE", 0);
        setMapType(mapType);

        // All drawing waits for this callback, which sets mIsMapLoaded and then draws the stored
        // positions.
        mMap.setOnMapLoadedListener(this);

        HomeInfoWindowAdapter adapter = new HomeInfoWindowAdapter(getContext(), this);
        mMap.setInfoWindowAdapter(adapter);

        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);

        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setScaleControlsEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 设备列表数据更新回调
     *
     * @param positionMap
     */
    @Override
    public void onPositionDataLoaded(Map<String, Position> positionMap) {
        // Only a null map is tested here; drawMap skips drawing until the map has loaded, and
        // onMapLoaded redraws from the action's stored data.
        if (mMap != null) {
            drawMap(positionMap);
        }
    }

    /**
     * 单个position消息更新回调
     *
     * @param position
     */
    @Override
    public void onSinglePositionUpdate(Position position) {
        // Redraws only this device's marker, read from position.obj under KEY_DEVICE, and centres
        // on it at zoom 17.
        if (checkMapLoaded()) {
            Device device = (Device) position.obj.get("KEY_DEVICE");
            drawSingleMarker(device.getDid(), position);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position.position, 17f));
        }
    }

    public void setMapListener(MapListener listener) {
        mListener = listener;
    }

    /**
     * Redraws every device's marker and moves the camera. Two or more positions are fitted into
     * view with 50 px padding, a single one gets a zoom-17 close-up, and an empty map centres on
     * the default position. For example, three devices give a bounds animation and one device
     * gives a zoom onto that device.
     */
    private void drawMap(Map<String, Position> positionMap) {
        LogUtils.log("drawMap---------" + positionMap);
        if (!checkMapLoaded()) {
            LogUtils.log("---------map unloaded yet--------");
            return;
        }

        if (!positionMap.isEmpty()) {
            LatLng lastPosition = null;

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Map.Entry<String, Position> entry : positionMap.entrySet()) {//循环画标注
                Position position = entry.getValue();

                drawSingleMarker(entry.getKey(), position);

                builder.include(position.position);

                // With one entry this holds the only position, which the zoom below uses.
                lastPosition = position.position;
            }

            if (positionMap.size() > 1) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
            } else {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastPosition, 17f));
            }

            if (mIsFirstShrink) {
                onFirstShrink();
            }
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MapConfig.DEFAULT_CENTER_POSITION, 17f));
        }
    }

    /**
     * After a 5 s delay, zooms to the current device, opens its info window and notifies the
     * listener, so the overview from drawMap stays visible first. Does nothing if the store has no
     * position for the current device or its LatLng is null.
     */
    private void onFirstShrink() {
        final Position position = mAction.getPositionData().get(getApp().getCurrentDevice().getDid());
        if (position == null) {
            return;
        }
        if (position.position != null) {
            // Registered under the key "onFirstShrink"; since mIsFirstShrink stays true until the
            // timer fires, drawMap calls made in the meantime reach here again.
            mAction.registerSubscription(
                    "onFirstShrink",
                    Observable.timer(5, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    mIsFirstShrink = false;

                                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position.position, 17f));

                                    // Looked up at fire time because redraws during the delay
                                    // replace the marker objects.
                                    Marker marker = mMarkerMap.get(getApp().getCurrentDevice().getDid());
                                    if (marker != null) {
                                        marker.showInfoWindow();
                                    }

                                    // mListener must have been set through setMapListener before
                                    // this fires.
                                    mListener.onFirstShrink();
                                }
                            })
            );
        }
    }

    private boolean checkMapLoaded() {
        return mMap != null && mIsMapLoaded;
    }

    /**
     * Replaces one device's marker. It removes the old marker, builds an icon from the data type
     * and speed with the title drawn in, titles the marker with the device id, and opens its info
     * window if it is the current device.
     */
    private void drawSingleMarker(String did, Position position) {
        if (!checkMapLoaded()) {
            return;
        }
        Marker marker = mMarkerMap.get(did);
        if (marker != null) {
            marker.remove();
        }

        DevicePosition devicePosition = (DevicePosition) position.obj.get("KEY_DEVICE_POSITION");
        int drawableId = MapConfig.getIcon(position.dataType, devicePosition.getSpeed());

        int textColor;
        // Both branches read the same colour for the data type; the theme-aware overload exists
        // only from API 23.
        if (Build.VERSION.SDK_INT < 23) {
            textColor = getResources().getColor(MapConfig.COLORS.get(position.dataType));
        } else {
            textColor = getResources().getColor(MapConfig.COLORS.get(position.dataType), getContext().getTheme());
        }

        Device device = (Device) position.obj.get("KEY_DEVICE");
        String title;
        // The current device is labelled with a fixed string and gets the accuracy circle; other
        // devices show their nickname.
        if (device.getDid().equals(getApp().getCurrentDevice().getDid())) {
            title = getString(R.string.home_current_device);

            // Removed before re-adding so this device keeps at most one circle on the map.
            Circle circle = mCircleMap.get(device.getDid());
            if (circle != null) {
                circle.remove();
            }

            int fillColor;
            if (Build.VERSION.SDK_INT < 23) {
                fillColor = getResources().getColor(R.color.map_circle_fill_color);
            } else {
                fillColor = getResources().getColor(R.color.map_circle_fill_color, getContext().getTheme());
            }
            // Radius comes from MapConfig.getRadius for the data type and gpsrang; strokeWidth 0
            // draws only the fill.
            mCircleMap.put(device.getDid(),
                    mMap.addCircle(new CircleOptions().center(position.position)
                            .fillColor(fillColor).strokeWidth(0).radius(MapConfig.getRadius(position.dataType, devicePosition.gpsrang))));
        } else {
            title = device.getNickname();

            // Hidden, not removed: a device that stops being current loses its visible circle, and
            // the entry is replaced if it becomes current again.
            Circle circle = mCircleMap.get(device.getDid());
            if (circle != null) {
                circle.setVisible(false);
            }
        }

        marker = mMap.addMarker(new MarkerOptions().position(position.position)
                .icon(LBSMapUtils.createDescriptor(getActivity(), drawableId, title, textColor)));
        // getPosition and onMarkerClick use this device-id title to map a marker back to its
        // device.
        marker.setTitle(did);

        if (getApp().getCurrentDevice().getDid().equals(did)) {
            marker.showInfoWindow();
        }

        mMarkerMap.put(did, marker);
    }

    /**
     * Only moves the camera, without redrawing. Unlike drawMap, an empty map leaves the camera
     * where it is, and a single entry with a null LatLng is skipped.
     */
    private void shrinkMarkers(Map<String, Position> positionMap) {
        if (!checkMapLoaded()) {
            return;
        }
        if (positionMap.size() > 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (Map.Entry<String, Position> entry : positionMap.entrySet()) {
                Position position = entry.getValue();
                builder.include(position.position);
            }

            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
        } else if (!positionMap.isEmpty()) {
            Position position = positionMap.values().iterator().next();
            LatLng latLng = position.position;
            if (latLng != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
            }
        }
    }

    public void shrinkMarkers() {
        shrinkMarkers(mAction.getPositionData());
    }

    /**
     * Creates the self marker once and afterwards only moves it, then zooms to 17 on it; while the
     * map is unloaded mSelfMarker stays unchanged.
     */
    private void drawSelfLocation(Location location) {
        if (!checkMapLoaded()) {
            return;
        }
        if (mSelfMarker == null) {
            mSelfMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .icon(LBSMapUtils.createDescriptor(getActivity(), R.drawable.location_icon_self, null, Color.WHITE)));
        } else {
            mSelfMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        // The "SELF" title makes this marker clickable in onMarkerClick and keeps it apart from
        // device ids.
        mSelfMarker.setTitle("SELF");

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mSelfMarker.getPosition(), 17f));
    }

    @Override
    public Position getPosition(Marker marker) {
        // Looks the data up by the device id that drawSingleMarker stored as the marker title.
        return mAction.getPositionData().get(marker.getTitle());
    }

    @Override
    public void onPhoneClicked(Device device) {
        mListener.onPhoneClicked(device);
    }

    /**
     * Routes from the user to the device's marker. It uses the existing self marker if there is
     * one, otherwise it requests a location first. Nothing happens without a loaded map or a
     * marker for the device.
     */
    @Override
    public void onNaviClicked(Device device) {
        if (!checkMapLoaded()) {
            return;
        }
        final Marker marker = mMarkerMap.get(device.getDid());
        if (marker == null) {
            return;
        }

        if (mSelfMarker != null) {//已有自己位置标注
            calculateRoute(mSelfMarker.getPosition(), marker.getPosition());
        } else {//定位自己
            showLoadingDialog(false);
            mAction.location(getContext(), new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // A null result, or a latitude or longitude of exactly 0, counts as a failed
                    // fix.
                    if (aMapLocation == null || aMapLocation.getLatitude() == 0 || aMapLocation.getLongitude() == 0) {
                        closeDialog();
                        showShortToast(R.string.location_failed);
                        return;
                    }
                    closeDialog();

                    // Must run first, because the route start is read from mSelfMarker.
                    drawSelfLocation(aMapLocation);
                    calculateRoute(mSelfMarker.getPosition(), marker.getPosition());
                }
            });
        }
    }

    /**
     * First sheet chooses walking or driving; either one opens showNaviMenu with driven false or
     * true.
     */
    private void calculateRoute(final LatLng src, final LatLng des) {
        new ActionSheetDialog(getContext())
                .builder()
                .addSheetItem(R.string.location_navigation_menu_walk_calculate, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        showNaviMenu(src, des, false);
                    }
                })
                .addSheetItem(R.string.location_navigation_menu_drive_calculate, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        showNaviMenu(src, des, true);
                    }
                })
                .show();
    }

    private void calculateWalkRoute(final LatLng src, final LatLng des) {
        showNaviMenu(src, des, false);
    }

    /**
     * Second sheet starts GPSNaviActivity with NaviLatLng extras "src" and "des" and the boolean
     * "drivenMode"; cancel only closes the sheet.
     */
    private void showNaviMenu(final LatLng src, final LatLng des, final boolean driven) {
        new ActionSheetDialog(getContext())
                .builder()
                .addSheetItem(R.string.location_navigation_menu_navigation, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(getContext(), GPSNaviActivity.class);
                        NaviLatLng endPts = new NaviLatLng(des.latitude, des.longitude);
                        intent.putExtra("des", endPts);
                        NaviLatLng startPts = new NaviLatLng(src.latitude, src.longitude);
                        intent.putExtra("src", startPts);
                        intent.putExtra("drivenMode", driven);
                        startActivity(intent);
                    }
                }).setCancel(R.string.cancel, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                    }
                }).show();
    }

    /**
     * Fills a one-key share with the coordinates, address and app name, then requests a location
     * share URL asynchronously; ShareSearchListener holds the share object and receives that
     * result.
     */
    @Override
    public void onShareClicked(Device device, LatLng latlng, String address) {
        OnekeyShare os = new OnekeyShare();
        os.disableSSOWhenAuthorize();
        // Narrowed to float for the share object, while the share-URL request below keeps the
        // double values.
        os.setLatitude((float) latlng.latitude);
        os.setLongitude((float) latlng.longitude);
        // A null address becomes an empty string in the share fields, but the raw value still goes
        // into LatLonSharePoint.
        os.setAddress(address == null ? "" : address);
        os.setTitle(getString(R.string.app_name));
        os.setText(address == null ? "" : address);

        ShareSearch mSs = new ShareSearch(getContext().getApplicationContext());
        mSs.setOnShareSearchListener(new ShareSearchListener(getContext().getApplicationContext(), os));

        os.setImageUrl("http://203.0.113.10:8888/ad/blb.jpg");

        mSs.searchLocationShareUrlAsyn(new LatLonSharePoint(latlng.latitude, latlng.longitude, address));
    }

    @Override
    public void onInfoWindowCreated(View view) {//do not keep created info window
        // Detaches the previous view from its parent before keeping the new one.
        if (mInfoWindow != null && mInfoWindow.getParent() != null) {
            ((ViewGroup) mInfoWindow.getParent()).removeView(mInfoWindow);
        }
        mInfoWindow = view;
    }

    /**
     * The type is stored and persisted even when the map is null; codes other than 0, 1 and 2
     * leave the map unchanged.
     */
    public void setMapType(int type) {
        mapType = type;
        SharedPreferencedUtils.getInstance(getContext(), "AQSH").putInt("MAP_KEY_TYPE", type);
        if (mMap != null) {
            switch (type) {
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
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Locates only once fine-location permission is held or granted; a denial shows a toast.
     */
    public void locationSelf() {
        //需要请求位置权限
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                    new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            location();
                        }

                        @Override
                        public void onDenied(String permission) {
                            showShortToast(R.string.location_permission_first);
                        }
                    });
        } else {
            location();
        }
    }

    /**
     * Allows one request at a time: the flag is set before the request and cleared in the
     * callback. A result without accuracy is ignored, and any previous self marker stays in place.
     */
    private void location() {
        if (mLocationIng) {
            return;
        }
        showLoadingDialog(false);
        mLocationIng = true;
        mAction.location(getContext(), new LBSMapUtils.LocationCallback() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                mLocationIng = false;
                closeDialog();
                if (aMapLocation != null && aMapLocation.hasAccuracy()) {
                    drawSelfLocation(aMapLocation);
                }
            }
        });
    }

    @Override
    public void onMapLoaded() {
        LogUtils.log("onMapLoaded: " + mAction.getPositionData());
        // Must be set before drawMap, which otherwise returns early; positions delivered before
        // loading get drawn here.
        mIsMapLoaded = true;
        drawMap(mAction.getPositionData());
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only the current device's marker and the self marker toggle an info window, but
        // returning true marks every marker click as handled.
        if (getApp().getCurrentDevice().getDid().equals(marker.getTitle()) || "SELF".equals(marker.getTitle())) {
            //必须是当前设备或自己的maker才可点击
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                mCurrentMarker = null;
            } else {
                marker.showInfoWindow();
                mCurrentMarker = marker;
            }
        }
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Closes the clicked info window and redraws all markers so titles and circles match the
     * current device. It then opens the given device's info window if that device has a marker.
     */
    public void onDeviceUpdated(Device device) {
        if(mCurrentMarker != null){
            mCurrentMarker.hideInfoWindow();
        }

        drawMap(mAction.getPositionData());

        if(mMarkerMap.containsKey(device.getDid())){
            mMarkerMap.get(device.getDid()).showInfoWindow();
        }
    }

    /**
     * Host callbacks: the end of the delayed first zoom, and phone clicks forwarded from the info
     * window.
     */
    public interface MapListener {
        void onFirstShrink();

        void onPhoneClicked(Device device);
    }

}
