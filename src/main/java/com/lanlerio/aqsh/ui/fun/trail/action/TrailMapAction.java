/*
 * Finds where a device was last seen and moves the map view's camera there, and adds street
 * addresses to marker data. loadLastPosition runs a chain on the io scheduler. It first asks the
 * local DevicePositionModule for the device's stored position and calls SecuritySDK only when that
 * returns null, converting the SDK bean into the local entity. The result arrives on the main
 * thread, and the camera goes either to that position or to MapConfig.DEFAULT_CENTER_POSITION.
 * searchAddress reverse-geocodes each marker's coordinates off the main thread and writes the
 * result into that marker's own data map.
 */
package com.lanlerio.aqsh.ui.fun.trail.action;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.lanlerio.aqsh.common.config.MapConfig;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.DevicePosition;
import com.lanlerio.aqsh.data.module.impl.DevicePositionModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.trail.fragment.TrailMapView;
import com.lanlerio.aqsh.utils.map.LBSMapUtils;
import com.lanlerio.securitysdk.response.FindLastPositionResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.io.IOException;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TrailMapAction extends BaseAction<TrailMapView> {

    public TrailMapAction(TrailMapView trailMapView) {
        super(trailMapView);
    }

    /**
     * 加载最后一次位置信息
     */
    public void loadLastPosition(final Device device){
        // Both map steps run on the io thread chosen by subscribeOn, so the database read and the
        // network call stay off the main thread. observeOn then delivers the result to the
        // subscriber on the main thread, where mView is used.
        Observable<DevicePosition> observable = Observable.just(device)
                .map(new Func1<Device, DevicePosition>() {
                    @Override
                    public DevicePosition call(Device device) {
                        return new DevicePositionModule().queryDevicePositionByDid(device.getDid());
                    }
                })
                .map(new Func1<DevicePosition, DevicePosition>() {
                    @Override
                    public DevicePosition call(DevicePosition devicePosition) {
                        // Only a missing local record triggers the network request; a record found
                        // locally passes through unchanged.
                        if (devicePosition == null){

                            try {
                                // execute() waits for the response on the current io thread, and
                                // only the first entry of the returned list is used.
                                FindLastPositionResponse response = SecuritySDK.findLastPositionSync(device.getDidId(), device.getDid()).execute().body();
                                com.lanlerio.securitysdk.bean.DevicePosition dp = response.getData().get(0);

                                devicePosition = parseDevicePositionData(dp);

                            } catch (IOException e) {
                                // An IOException is only printed, so devicePosition stays null and
                                // onNext falls back to the default center.
                                e.printStackTrace();
                            }

                        }
                        return devicePosition;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // The subscription is handed to the base action under the key "loadLastPosition".
        registerSubscription("loadLastPosition", observable.subscribe(new BaseSubscriber<DevicePosition>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An error anywhere in the chain still moves the camera, in this case to the
                // default center.
                mView.animateCameraToLastPosition(MapConfig.DEFAULT_CENTER_POSITION);
            }

            @Override
            public void onNext(DevicePosition devicePosition) {
                super.onNext(devicePosition);

                if (devicePosition != null){
                    mView.animateCameraToLastPosition(devicePosition);
                } else {
                    mView.animateCameraToLastPosition(MapConfig.DEFAULT_CENTER_POSITION);
                }

            }
        }));

    }

    /**
     * Copies each field of the SDK bean into a new local DevicePosition. Battery and datatype are
     * cast to byte, so values outside -128..127 wrap; for example, 200 becomes -56.
     */
    private DevicePosition parseDevicePositionData(com.lanlerio.securitysdk.bean.DevicePosition dp) {
        DevicePosition result = new DevicePosition();
        result.setDid(dp.did);
        result.setBattery((byte)dp.battery);
        result.setDatatype((byte)dp.datatype);
        result.setDirection(dp.direction);
        result.setEastwest(dp.eastwest);
        result.setLat(dp.lat);
        result.setLng(dp.lng);
        result.setLat_co(dp.lat_co);
        result.setLng_co(dp.lng_co);
        result.setNorthsouth(dp.northsouth);
        result.setPositiondate(dp.positiondate);
        result.setSpeed(dp.speed);
        result.gpsrang = dp.gpsrang;
        return result;
    }


    /**
     * 查询marker对应位置信息
     *
     * @param markerData
     */
    public void searchAddress(Map<Marker, Map<String, Object>> markerData) {
        // Entries are handled one by one. The address lookup runs inside flatMap's function, which
        // executes on the io thread because no observeOn follows.
        Observable<?> observable = Observable.from(markerData.entrySet())
                .flatMap(new Func1<Map.Entry<Marker, Map<String, Object>>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Map.Entry<Marker, Map<String, Object>> entry) {
                        final Marker marker = entry.getKey();
                        // Entries whose marker key is null are skipped.
                        if (marker != null) {
                            try {
                                RegeocodeAddress address = LBSMapUtils.searchByLatLonPointAsyn(mView.getContext(), new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude));
                                if (address != null) {
                                    // The formatted address is stored under "address" in the
                                    // entry's own value map, so the caller's map changes in place
                                    // and off the main thread. A null lookup result leaves the map
                                    // unchanged.
                                    entry.getValue().put("address", address.getFormatAddress());
                                }
                            } catch (AMapException e) {
                                // A failed lookup is printed, and that entry is left without an
                                // address.
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io());

        registerSubscription("searchAddress", observable.subscribe(new BaseSubscriber<Object>()));
    }

}
