/*
 * Finds the current device's last known position for the safe-area map fragment and hands it to
 * the fragment's loadLastPosition as map coordinates. The local database is queried first, and
 * only when it has no entry is a blocking server request made; both run on an IO thread and the
 * result is delivered on the main thread. A missing position, a failed request or any error leads
 * to loadLastPosition with null and the configured default center.
 */
package com.lanlerio.aqsh.action;

import com.amap.api.maps.model.LatLng;
import com.lanlerio.aqsh.common.config.MapConfig;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.DevicePosition;
import com.lanlerio.aqsh.data.module.impl.DevicePositionModule;
import com.lanlerio.aqsh.fragment.SafeAreaMapFragment;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.utils.map.LBSMapUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.FindLastPositionResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SafeAreaMapAction extends BaseAction<SafeAreaMapFragment> {

    public SafeAreaMapAction(SafeAreaMapFragment view) {
        super(view);
    }

    /**
     * 用于第一次设置轨道时作为默认地图位置
     */
    public void findDefaultSafeArea() {
        // Observable.just reads the current device on the calling thread; only the lookup in map
        // runs on the IO scheduler.
        registerSubscription("findDefaultSafeArea",
                Observable.just(mView.getApp().getCurrentDevice())
                        .map(new Func1<Device, DevicePosition>() {
                            @Override
                            public DevicePosition call(Device device) {
                                // 先从数据库查询，查不到再请求服务器
                                DevicePosition devicePosition = new DevicePositionModule().queryDevicePositionByDid(device.getDid());
                                try {
                                    if (devicePosition == null) {
                                        // execute() blocks, which is allowed here because this map
                                        // step runs on the IO thread.
                                        FindLastPositionResponse response = SecuritySDK.findLastPositionSync(device.getDidId(), device.getDid()).execute().body();
                                        if (response != null && response.status == ResponseConfig.STATUS_SUCCESS) {
                                            // A non-success status, a null body or a failed
                                            // IOException leaves devicePosition null; an empty
                                            // data list throws a non-IO exception that reaches
                                            // onError.
                                            devicePosition = parseDevicePositionData(response.getData().get(0));
                                        }
                                    }
                                } catch (IOException e) {
                                    // The IOException is not passed on, so a network failure shows
                                    // up as a null position and the default center.
                                    e.printStackTrace();
                                }
                                return devicePosition;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<DevicePosition>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                mView.loadLastPosition(null,
                                        MapConfig.DEFAULT_CENTER_POSITION.latitude, MapConfig.DEFAULT_CENTER_POSITION.longitude);
                            }

                            @Override
                            public void onNext(DevicePosition devicePosition) {
                                super.onNext(devicePosition);

                                if (devicePosition != null) {
                                    LatLng latLng;
                                    // GPS-type records are converted with LBSMapUtils.transform;
                                    // any other type uses the lat_co/lng_co fields directly as map
                                    // coordinates.
                                    if (devicePosition.getDatatype() == MapConfig.DATA_TYPE_GPS) {
                                        latLng = LBSMapUtils.transform(devicePosition.getLat(), devicePosition.getLng());
                                    } else {
                                        latLng = new LatLng(devicePosition.getLat_co(), devicePosition.getLng_co());
                                    }
                                    mView.loadLastPosition(devicePosition, latLng.latitude, latLng.longitude);
                                } else { // 也可能查询不到
                                    mView.loadLastPosition(null,
                                            MapConfig.DEFAULT_CENTER_POSITION.latitude, MapConfig.DEFAULT_CENTER_POSITION.longitude);
                                }
                            }
                        })
        );
    }

    /**
     * Copies the SDK record field by field into the app's DevicePosition; battery and datatype are
     * narrowed to byte, which keeps only their low 8 bits.
     */
    private DevicePosition parseDevicePositionData(com.lanlerio.securitysdk.bean.DevicePosition data) {
        DevicePosition position = new DevicePosition();

        position.setDid(data.did);
        position.setBattery((byte) data.battery);
        position.setDatatype((byte) data.datatype);
        position.setDirection(data.direction);
        position.setEastwest(data.eastwest);
        position.setLat(data.lat);
        position.setLng(data.lng);
        position.setLat_co(data.lat_co);
        position.setLng_co(data.lng_co);
        position.setNorthsouth(data.northsouth);
        position.setPositiondate(data.positiondate);
        position.setSpeed(data.speed);

        return position;
    }

}
