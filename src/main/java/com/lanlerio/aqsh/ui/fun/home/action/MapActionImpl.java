/*
 * Loads, refreshes and caches the last known positions of the user's devices for the map view.
 * onCreateView requests the positions of every device in the app's list. Between onStart and
 * onStop an interval refreshes only the current device. Each response is converted record by
 * record, written to the database, stored in the shared mPositionMap keyed by did and given a
 * reverse-geocoding request. A copy of the map then has missing battery levels filled from the
 * cached config, and the view is called on the main thread. onStop saves the current device's
 * coordinates to preferences, and onDestroyView releases the location client that location
 * created.
 */
package com.lanlerio.aqsh.ui.fun.home.action;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.lanlerio.aqsh.common.config.MapConfig;
import com.lanlerio.aqsh.common.exception.EmptyDataException;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.common.NetWorkMap;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.DeviceConfig;
import com.lanlerio.aqsh.data.entity.DevicePosition;
import com.lanlerio.aqsh.data.module.impl.DeviceConfigModule;
import com.lanlerio.aqsh.data.module.impl.DevicePositionModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.home.fragment.IMapView;
import com.lanlerio.aqsh.ui.fun.home.fragment.Position;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;
import com.lanlerio.aqsh.utils.map.LBSMapUtils;
import com.lanlerio.securitysdk.response.FindLastPositionResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MapActionImpl extends BaseAction<IMapView> implements IMapAction {

    /**
     * Subscription key of the refresh interval, so onStop can cancel it.
     */
    private final String KEY_AUTO_UPDATE_LAST_POSITION = "KEY_AUTO_UPDATE_LAST_POSITION";
    private AMapLocationClient client;
    private AMapLocationListener mListener;
    /**
     * Id of the first record in the last multi-device response, sent back with the next
     * multi-device request; starts null.
     */
    private String mFindLastPositionByMoreId = null;
    /**
     * The single-device counterpart of mFindLastPositionByMoreId; the two ids are tracked
     * separately.
     */
    private String mFindLastPositionId = null;
    /**
     * Positions keyed by device did. The map is filled on the io thread and read in main-thread
     * callbacks. getPositionData returns a copy.
     */
    private final Map<String, Position> mPositionMap = Collections.synchronizedMap(new HashMap<String, Position>());

    public MapActionImpl(IMapView view) {
        super(view);
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // The first load covers all devices and ends in onPositionDataLoaded rather than a
        // single-device update.
        this.findLastPositionForMore(mView.getApp().getDeviceList(), false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is unregistered before the client is stopped and destroyed. Clearing the
        // field lets a later location call build a new client.
        if (client != null) {
            if (mListener != null) {
                client.unRegisterLocationListener(mListener);
            }

            if (client.isStarted()) {
                client.stopAssistantLocation();
                client.stopLocation();
            }
            client.onDestroy();
            client = null;
        }
    }

    @Override
    public void location(Context context, AMapLocationListener listener) {
        // Creation is checked again inside a lock on LBSMapUtils.class, so concurrent callers
        // create a single client. The application context is used so the client does not hold the
        // caller's activity.
        if (client == null) {
            synchronized (LBSMapUtils.class) {
                if (client == null) {
                    client = new AMapLocationClient(context.getApplicationContext());
                }
            }
        }
        // A call made while the client is already started is ignored, including its listener.
        // Otherwise the client is set up for one high-accuracy, GPS-first fix with a 6000 ms
        // network timeout.
        if (client != null && !client.isStarted()) {
            // 初始化定位参数
            AMapLocationClientOption option = new AMapLocationClientOption()
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                    .setGpsFirst(true).setOnceLocation(true).setKillProcess(true);
            // 设置请求超时时间
            option.setHttpTimeOut(6000);
            option.setMockEnable(true);
            // 设置定位参数
            client.setLocationOption(option);

            // Only the newest listener stays registered: the previous one is removed before the
            // new one is set and remembered for onDestroyView.
            if (mListener != null) {
                client.unRegisterLocationListener(mListener);
            }
            client.setLocationListener(listener);
            mListener = listener;
            // 启动定位
            client.startLocation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first tick comes after 3000 ms and later ticks every 20000 ms; each tick refreshes
        // only the current device.
        this.registerSubscription(KEY_AUTO_UPDATE_LAST_POSITION,
                Observable.interval(3000, 20000, TimeUnit.MILLISECONDS)
                        .subscribe(new BaseSubscriber<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                super.onNext(aLong);
                                LogUtils.log("-----更新位置数据------");
                                findLastPositionForMore(mView.getApp().getDeviceList(), true);
                            }
                        })
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        this.unRegisterSubscription(KEY_AUTO_UPDATE_LAST_POSITION);
        Position position = mPositionMap.get(mView.getApp().getCurrentDevice().did);
        // Coordinates are saved only when the current device has a position with coordinates;
        // otherwise the previously stored values remain.
        if (position != null && position.position != null) {
            SharedPreferencedUtils spu = SharedPreferencedUtils.getDefault(mView.getContext());
            spu.putDouble("LAST_LATITUDE", position.position.latitude);
            spu.putDouble("LAST_LONGITUDE", position.position.longitude);
        }
    }

    private void findLastPositionForMore(List<Device> devices, boolean singleUpdate) {
        if (singleUpdate) {
            LogUtils.log("-----更新单条位置数据------");
        } else {
            LogUtils.log("-----更新多条位置数据------");
        }
        // Device ids are joined with a trailing comma, for example dids "A" and "B" give "A,B,".
        // The string is sent only in the multi-device request.
        StringBuilder sb = new StringBuilder();
        for (Device d : devices) {
            sb.append(d.getDid());
            sb.append(",");
        }
        String key;
        if (singleUpdate) {
            key = "KEY_FIND_SINGLE";
        } else {
            key = "KEY_FIND_MORE";
        }
        // Each mode has its own key, and any earlier subscription under that key is unregistered
        // first. A single refresh therefore does not replace an unfinished full load, and the
        // reverse also holds.
        this.unRegisterSubscription(key);
        // The current did is captured once, so the result is matched to the device that was
        // current when the request was made even if the selection changes before the response
        // arrives.
        final String finalDid = mView.getApp().getCurrentDevice().getDid();
        this.registerSubscription(key,
                (singleUpdate ? SecuritySDK.findLastPosition(mView.getApp().getCurrentDevice().getDidId(), mView.getApp().getCurrentDevice().getDid(), mFindLastPositionId) :
                        SecuritySDK.findLastPositionByMore(
                                mView.getApp().getCurrentUser().getLoginname(),
                                sb.toString(),
                                mView.getApp().getCurrentDevice().getDid(),
                                mFindLastPositionByMoreId)
                )
                        .map(new NetWorkMap<FindLastPositionResponse>())
                        .map(new Func1<FindLastPositionResponse, Map<String, Position>>() {
                            @Override
                            public Map<String, Position> call(FindLastPositionResponse response) {
                                List<com.lanlerio.securitysdk.bean.DevicePosition> datas = response.getData();
                                // An empty or missing list throws. Nothing is stored, the request
                                // ids are not advanced, and the subscriber's error path runs
                                // instead of onNext.
                                if (datas == null || datas.isEmpty()) {
                                    throw new EmptyDataException();
                                }
                                // The id of the first record becomes the id sent with the next
                                // request of the same mode.
                                if (singleUpdate)
                                    mFindLastPositionId = String.valueOf(datas.get(0).id);
                                else
                                    mFindLastPositionByMoreId = String.valueOf(datas.get(0).id);
                                DevicePositionModule module = new DevicePositionModule();
                                for (com.lanlerio.securitysdk.bean.DevicePosition dp : datas) {
                                    // 单条更新时使用当前设备的did
                                    if (singleUpdate && datas.size() == 1) {
                                        dp.did = finalDid;
                                    }
                                    DevicePosition devicePosition = parseDevicePositionData(dp);
                                    module.insertOrUpdate(devicePosition);
                                    Position position = parsePosition(devicePosition);
                                    // Entries are replaced per did, so devices absent from this
                                    // response keep their earlier position in the map.
                                    mPositionMap.put(dp.did, position);
                                    // 地址
                                    addGeoSearch(dp.did, position.position.latitude, position.position.longitude);
                                }
                                // Returns a copy of the whole shared map, including devices from
                                // earlier responses.
                                synchronized (mPositionMap) {
                                    return new HashMap<>(mPositionMap);
                                }
                            }
                        })
                        .map(new Func1<Map<String, Position>, Map<String, Position>>() {
                            @Override
                            public Map<String, Position> call(Map<String, Position> map) {
                                // 查找电量
                                DeviceConfigModule module = new DeviceConfigModule();
                                if (map != null) {
                                    for (Map.Entry<String, Position> entry : map.entrySet()) {
                                        Position position = entry.getValue();
                                        DevicePosition dp = (DevicePosition) position.obj.get("KEY_DEVICE_POSITION");
                                        // A positive battery from the server is saved under
                                        // KEY_BATTERY for this did; zero or less falls back to the
                                        // saved value. For example, a response battery of 0 with a
                                        // saved "85" sets the battery to 85. A saved value outside
                                        // the byte range, such as "200", throws and is only
                                        // logged. Because the copy is shallow, the change is also
                                        // seen through mPositionMap.
                                        if (dp.getBattery() > 0) {
                                            // 存储电量
                                            DeviceConfig config = new DeviceConfig();
                                            config.setDid(entry.getKey());
                                            config.setKey("KEY_BATTERY");
                                            config.setValue(String.valueOf(dp.getBattery()));
                                            LogUtils.log("--------更新电量缓存数据------" + entry.getKey() + config.getValue());
                                            module.save(config);
                                        } else {
                                            // 数据为空,使用缓存数据
                                            DeviceConfig config = module.queryConfigByDidAndKey(entry.getKey(), "KEY_BATTERY");
                                            if (config != null) {
                                                String s = config.getValue();
                                                try {
                                                    dp.setBattery(Byte.valueOf(s));
                                                    LogUtils.log("--------使用电量缓存数据------" + config.getDid() + config.getValue());
                                                } catch (Exception e) {
                                                    LogUtils.log("------解析电量数据失败------");
                                                }
                                            }
                                        }
                                    }
                                }
                                return map;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseNetWorkSubscriber<Map<String, Position>>(this.mView) {
                            @Override
                            public void onNext(Map<String, com.lanlerio.aqsh.ui.fun.home.fragment.Position> positionMap) {
                                super.onNext(positionMap);
                                // A single refresh passes the view only the entry for the captured
                                // did. A full load passes the whole copy, including devices from
                                // earlier responses.
                                if (singleUpdate) {
                                    mView.onSinglePositionUpdate(positionMap.get(finalDid));
                                } else {
                                    mView.onPositionDataLoaded(positionMap);
                                }
                            }

                        })
        );
    }

    @Override
    public Map<String, Position> getPositionData() {
        // Returned as a copy made under the map's lock, so callers can iterate it freely.
        // Replacing entries in the copy leaves the shared map unchanged, but the Position objects
        // are shared.
        synchronized (mPositionMap) {
            return new HashMap<>(mPositionMap);
        }
    }

    /**
     * Called from the io thread once per record. The subscription key includes the did, so each
     * device has its own pending lookup.
     */
    private void addGeoSearch(final String key, final double lat, final double lng) {
        LogUtils.log("addGeoSearch------");
        this.registerSubscription("geosearch" + key, Observable.just(key)
                .map(new Func1<String, RegeocodeAddress>() {
                    @Override
                    public RegeocodeAddress call(String s) {
                        RegeocodeAddress ra = null;
                        try {
                            GeocodeSearch search = new GeocodeSearch(mView.getContext());
                            // Synchronous reverse geocoding on the io thread, with a 200 m search
                            // radius around a point given in AMap coordinates ("autonavi"). Any
                            // exception is printed and null is returned, which onNext ignores.
                            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat, lng), 200,
                                    "autonavi");// 设置同步逆地理编码请求
                            ra = search.getFromLocation(query);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return ra;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<RegeocodeAddress>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.log(e);
                    }

                    @Override
                    public void onNext(RegeocodeAddress address) {
                        super.onNext(address);
                        if (address != null) {
                            // The address is written into the Position currently stored for this
                            // did, so it also appears in copies handed out earlier that share that
                            // object. The view is told only when the did is the current device.
                            Position position = mPositionMap.get(key);
                            position.obj.put("KEY_ADDRESS", address.getFormatAddress());
                            if (mView.getApp().getCurrentDevice().did.equals(key)) {
                                mView.onSinglePositionUpdate(mPositionMap.get(key));
                            }
                        }
                    }
                }));
    }

    /**
     * 将设备返回来的数据进行转换
     *
     * @param dp 原先的数据
     * @return 转换后的数据
     */
    private DevicePosition parseDevicePositionData(final com.lanlerio.securitysdk.bean.DevicePosition dp) {
        // The did is copied only when non-empty; battery and data type are narrowed to byte by a
        // cast.
        DevicePosition result = new DevicePosition();
        if (!TextUtils.isEmpty(dp.did))
            result.setDid(dp.did);
        result.setBattery((byte) dp.battery);
        result.setDatatype((byte) dp.datatype);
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
     * 封装点的数据
     *
     * @param dp 需要封装的位置数据
     * @return 封装完成的信息
     */
    private Position parsePosition(final DevicePosition dp) {
        Position position = new Position();
        position.dataType = dp.getDatatype();
        List<Device> deviceList = mView.getApp().getDeviceList();
        // The first device in the app list with the same did is attached under KEY_DEVICE; if none
        // matches, that key is left out.
        for (Device d : deviceList) {
            if (d.getDid().equals(dp.getDid())) {
                position.obj.put("KEY_DEVICE", d);
                break;
            }
        }
        position.obj.put("KEY_DEVICE_POSITION", dp);
        // GPS records convert their raw lat/lng through LBSMapUtils.transform; every other data
        // type uses the lat_co/lng_co pair as is.
        if (position.dataType == MapConfig.DATA_TYPE_GPS) {
            position.position = LBSMapUtils.transform(dp.getLat(), dp.getLng());
        } else {
            position.position = new LatLng(dp.getLat_co(), dp.getLng_co());
        }
        return position;
    }
}
