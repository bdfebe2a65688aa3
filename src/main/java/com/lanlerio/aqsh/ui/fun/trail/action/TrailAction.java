/*
 * Drives the trail screen in two ways. It keeps the base-station (LBS) filter checkbox in step
 * with a locally stored setting and a server setting. It also loads a device's position records
 * for a chosen time range, thins them, and passes the survivors to a listener. onCreate routes
 * checkbox releases to updateFilterSwitch and then runs findFilterSwitch, whose result fills the
 * id field that every later switch request sends. searchTrail runs an RxJava chain on the IO
 * scheduler: parseRecordList converts the records, a live fix is appended when the range spans
 * now, and filterData sorts, clusters (recomeArray, two_point_distance) and speed-checks (getRate,
 * compareDateTimeMillions) the points. Toasts and results are delivered on the Android main
 * thread.
 */
package com.lanlerio.aqsh.ui.fun.trail.action;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.amap.api.maps.model.LatLng;
import com.jakewharton.rxbinding.view.RxView;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.config.MapConfig;
import com.lanlerio.aqsh.data.bean.Record;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.common.NetWorkMap;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.Setting;
import com.lanlerio.aqsh.data.entity.User;
import com.lanlerio.aqsh.data.module.impl.SettingModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.trail.ITrailView;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.map.LBSMapUtils;
import com.lanlerio.securitysdk.bean.DevicePosition;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.FindLastPositionResponse;
import com.lanlerio.securitysdk.response.PositionRecordResponse;
import com.lanlerio.securitysdk.response.SettingResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/***
 * 轨迹Action
 */
public class TrailAction extends BaseAction<ITrailView> implements ITrailAction {
    private static final String TAG = "TrailAction";
    /**
     * Setting id filled in by findFilterSwitch and sent by updateFilterSwitch with each switch
     * change; it stays 0 until the lookup delivers a setting.
     */
    private long id;

    public TrailAction(ITrailView mView) {
        super(mView);
    }

    /**
     * Subscribes to touches on the filter checkbox before loading its stored state; only ACTION_UP
     * triggers an update, so one press-and-release gives one request rather than one per move
     * event.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 移动基站搜索开关事件订阅
        RxView.touches(mView.getFilterCheckBox())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MotionEvent>() {
                    @Override
                    public void onNext(MotionEvent motionEvent) {
                        super.onNext(motionEvent);

                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            updateFilterSwitch(mView.getFilterCheckBox());
                        }
                    }
                });
        // Runs after the touch subscription is in place; until its result arrives the checkbox
        // keeps whatever state it had and id is still 0.
        findFilterSwitch(mView.getFilterCheckBox());
    }

    /***
     * 查找过滤开关状态
     */
    private void findFilterSwitch(final CheckBox fliterSwitch) {
        // Loads the setting on the IO scheduler. The local SettingModule row for the current
        // device's did wins; only when there is none is a default built and its settingId and
        // lbsOpen overwritten from a blocking SDK call. The synced setting is not written back
        // locally here, and an IOException leaves the default in place.
        registerSubscription("findFilterSwitch",
                Observable.just(mView.getApp().getCurrentDevice())
                        .map(new Func1<Device, Setting>() {
                            @Override
                            public Setting call(Device device) {
                                SettingModule settingModule = new SettingModule();
                                Setting setting = settingModule.queryByDid(device.getDid());
                                if (setting == null) {
                                    try {
                                        setting = Setting.initDefaultSetting(device.getDid());
                                        Response<SettingResponse> response = SecuritySDK.findSetInfoSync(device.getDidId(), device.getDid()).execute();
                                        // Only a successful HTTP response whose body status is
                                        // STATUS_SUCCESS is used, and only the first entry of its
                                        // data list is read.
                                        if (response.isSuccessful() && response.body().status == ResponseConfig.STATUS_SUCCESS) {
                                            SettingResponse.Setting settingSourceData = response.body().getData().get(0);
                                            Setting settingSync = SettingResponse.parseSetting(settingSourceData);
                                            if (settingSync != null) {
                                                setting.settingId = settingSync.settingId;
                                                setting.lbsOpen = settingSync.lbsOpen;
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                return setting;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<Setting>() {
                            @Override
                            public void onNext(Setting setting) {
                                super.onNext(setting);

                                // Runs on the main thread; storing settingId here is what lets
                                // later switch changes reference the server setting.
                                if (setting != null) {
                                    id = setting.settingId;
                                    fliterSwitch.setChecked(setting.lbsOpen);
                                }
                            }
                        })
        );
    }

    /***
     * 操作过滤开关
     */
    private void updateFilterSwitch(final CheckBox fliterSwitch) {
        // Sends the change before the checkbox itself changes: the box is toggled only in onNext
        // after the server reports success, so a failed request leaves it as it was.
        final Device device = mView.getApp().getCurrentDevice();
        // The byte comes from the box's state before toggle(): 1 when checked, 2 when unchecked.
        // Local storage maps it with lbsOpen = (open == 2), so a checked box stores false and
        // toggles to unchecked, and an unchecked box stores true and toggles to checked.
        final byte open = (byte) (fliterSwitch.isChecked() ? 1 : 2);
        mView.showLoadingDialog();
        registerSubscription("updateFilterSwitch",
                SecuritySDK.upBaseStation(device.getDidId(), device.getDid(), id, open)
                        .map(new Func1<BaseResponse, BaseResponse>() {
                            @Override
                            public BaseResponse call(BaseResponse baseResponse) {
                                // The local row is updated on the IO thread only when the server
                                // reports success and only if a row for this did already exists;
                                // no row is inserted here.
                                if (baseResponse.status == ResponseConfig.STATUS_SUCCESS) {
                                    // 保存数据到本地
                                    SettingModule settingModule = new SettingModule();
                                    Setting setting = settingModule.queryByDid(device.getDid());
                                    if (setting != null) {
                                        setting.lbsOpen = open == 2;
                                        settingModule.updateOrInsert(setting);
                                    }
                                }
                                return baseResponse;
                            }
                        })
                        .map(new NetWorkMap<BaseResponse>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {

                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                super.onNext(baseResponse);

                                // A non-success status becomes an exception carrying the server
                                // message, so the toggle and success toast below are skipped.
                                if (baseResponse.status != ResponseConfig.STATUS_SUCCESS) {
                                    throw new RuntimeException(baseResponse.message);
                                }

                                // The toast is chosen from the state after toggle(), so it reports
                                // the new switch position.
                                fliterSwitch.toggle();
                                if (fliterSwitch.isChecked()) {
                                    mView.showShortToast(R.string.lbs_opened_success);
                                } else {
                                    mView.showShortToast(R.string.lbs_closed_success);
                                }
                            }
                        })
        );
    }

    /**
     * 查找轨迹
     */
    @Override
    public void searchTrail(final Device device, final User user, final OnDataLoadedListener listener) {

        final String ksTime = mView.getKSTime();
        final String jsTime = mView.getJSTime();
        // Both times come from the view as "yyyy-MM-dd HH:mm" strings; a positive comparison (the
        // case the toast names, start after end) stops here with no request, while equal times
        // pass.
        if (DateUtils.compareDateTimeMillions("yyyy-MM-dd HH:mm", ksTime, jsTime) > 0) {
            mView.showShortToast(R.string.begin_time_cannot_lager_than_later); // 开始时间不能大于结束时间
            return;
        }

        // Steps run in order on the IO scheduler (convert, maybe append the live fix, then
        // filter), and the subscriber runs on the main thread.
        registerSubscription("searchTrail",
                SecuritySDK.findPositionRecordByOneday(device.getDidId(), device.getDid(), ksTime, jsTime)
                        .map(new Func1<PositionRecordResponse, List<Record>>() {
                            @Override
                            public List<Record> call(PositionRecordResponse positionRecordResponse) {
                                // The view's LBS flag is read when the response arrives, not when
                                // the search starts.
                                return parseRecordList(positionRecordResponse, mView.getFilterLBS());
                            }
                        })
                        // 查询时间段包含当前时间时，补上实时定位坐标
                        .map(new Func1<List<Record>, List<Record>>() {
                            @Override
                            public List<Record> call(List<Record> records) {
                                // The current time is formatted as a full date-time and compared
                                // with the range ends padded to seconds with ":00"; only a range
                                // that strictly contains now fetches the last known position.
                                String time = DateUtils.trans2UTCTimeZoneDateTime(new Date());

                                if ((DateUtils.compareDateTimeMillions(ksTime + ":00", time) < 0) &&
                                        (DateUtils.compareDateTimeMillions(jsTime + ":00", time) > 0)) {
                                    try {
                                        // A blocking call fits here because this map already runs
                                        // on the IO scheduler; an IOException is printed and the
                                        // records pass through unchanged.
                                        Response<FindLastPositionResponse> response = SecuritySDK.findLastPositionSync(device.getDidId(), device.getDid()).execute();
                                        if (response.isSuccessful() && !response.body().getData().isEmpty()) {
                                            FindLastPositionResponse findLastPositionResponse = response.body();
                                            Record record = new com.lanlerio.aqsh.data.bean.Record();
                                            // An empty data list adds no live point; the loaded
                                            // records are kept.
                                            DevicePosition devicePosition = findLastPositionResponse.getData().get(0);
                                            record.id = devicePosition.id;
                                            record.lng = devicePosition.lng;
                                            record.lat = devicePosition.lat;
                                            record.lat_co = devicePosition.lat_co;
                                            record.lng_co = devicePosition.lng_co;
                                            // The live point has no cell data, so lac1 and cid1
                                            // are 0; filterData's slow-GPS branch compares these
                                            // with earlier kept points.
                                            record.lac1 = 0;
                                            record.cid1 = 0;
                                            record.datatype = devicePosition.datatype;
                                            // Converted the same way as parseRecordList's dates,
                                            // so filterData's sort and time gaps treat it like the
                                            // other records.
                                            record.positiondate = DateUtils.trans2CurrentTimeZoneDateTime(devicePosition.positiondate);
                                            record.speed = devicePosition.speed;
                                            // 如果是GPS数据，则进行脱糙偏移。
                                            if (record.datatype == MapConfig.DATA_TYPE_GPS) {
                                                LatLng latLngTmp = LBSMapUtils.transform(record.lat, record.lng);
                                                record.lat_co = latLngTmp.latitude;
                                                record.lng_co = latLngTmp.longitude;
                                            }
                                            // Appended at the end; filterData re-sorts by date, so
                                            // its position here does not matter.
                                            records.add(record);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                return records;
                            }
                        })
                        // 轨迹过滤
                        .map(new Func1<List<Record>, List<Record>>() {
                            @Override
                            public List<Record> call(List<Record> records) {
                                // A null list passes through as null, which onNext reports as no
                                // data.
                                return records == null ? null : filterData(records);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<List<Record>>() {
                            // Any failure in the chain, including the exception thrown by onNext
                            // below (RxJava routes it here), shows the no-data toast.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                mView.showShortToast(R.string.trail_no_data);
                            }

                            @Override
                            public void onNext(List<Record> recordList) {
                                super.onNext(recordList);

                                // An empty or null result is thrown so the onError toast handles
                                // it; the listener is never called with an empty list.
                                if (recordList == null || recordList.isEmpty()) {
                                    throw new RuntimeException();
                                }
                                if (listener != null) {
                                    listener.onDataLoaded(recordList);
                                }
                            }
                        })
        );
    }

    @NonNull
    private List<Record> parseRecordList(PositionRecordResponse positionRecordResponse, boolean isFilterLBS) {
        final List<Record> records = new ArrayList<>(positionRecordResponse.getData().size());
        for (PositionRecordResponse.PositionRecord positionRecord : positionRecordResponse.getData()) {
            if (positionRecord.datatype == MapConfig.DATA_TYPE_LBS.intValue() && !isFilterLBS) {
                continue;
            }
            final Record record = new com.lanlerio.aqsh.data.bean.Record();
            record.id = positionRecord.id;
            record.speed = positionRecord.speed;
            record.positiondate = DateUtils.trans2CurrentTimeZoneDateTime(positionRecord.positiondate);
            record.datatype = positionRecord.datatype;
            record.cid1 = positionRecord.cid1;
            record.lac1 = positionRecord.lac1;
            record.lat_co = positionRecord.lat_co;
            record.lng = positionRecord.lng;
            record.lat = positionRecord.lat;
            record.lng_co = positionRecord.lng_co;
            // 如果是GPS数据，则进行脱糙偏移。
            if (record.datatype == MapConfig.DATA_TYPE_GPS) {
                LatLng latLngTmp = LBSMapUtils.transform(record.lat, record.lng);
                record.lat_co = latLngTmp.latitude;
                record.lng_co = latLngTmp.longitude;
            }
            records.add(record);
        }
        return records;
    }

    /**************** 轨迹过滤 ****************/
    private List<Record> filterData(List<Record> recordList) {
        // Sorts the input by date in place, merges nearby consecutive points with recomeArray,
        // then keeps each merged point by a rule for its datatype; datatypes other than GPS, 2 and
        // 3 are dropped. A single merged point skips the per-type checks and reaches the fallback
        // at the end.
        List<Record> recordListTmp = new ArrayList<>(recordList.size());
        // Threshold for the scaled GPS speed; slower GPS points are kept only after a cell change.
        double RateFlow = 0.4;
        Comparator<Record> comparator = new Comparator<Record>() {
            @Override
            public int compare(Record lhs, Record rhs) {
                return DateUtils.compareDateTime("yyyy-MM-dd HH:mm:ss", lhs.positiondate, rhs.positiondate);
            }
        };
        // Sorting must come first because clustering only merges neighbours in list order; dates
        // are still plain "yyyy-MM-dd HH:mm:ss" here, before recomeArray appends "&&".
        Collections.sort(recordList, comparator);
        LogUtils.log(TAG, "3.  recordList----" + recordList.size());

        // From here positiondate holds "first&&last" for each cluster, which is why the time
        // helpers read only the first 19 characters.
        List<Record> list = recomeArray(recordList);
        LogUtils.log(TAG, "4.  recordList----" + list.size());

        if (list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                Record recordTmp;
                double speed = 0.0;
                double disange;
                double rete;
                final Record record = list.get(i);

                switch (record.datatype) {
                    case MapConfig.DATA_TYPE_GPS: //gps
                        // Speed is scaled by 1000/3600: speed 2 gives about 0.56, above 0.4, and
                        // is kept directly; speed 1 gives about 0.28 and goes to the cell check.
                        if ((record.speed * 1000.0 / 3600.0) > RateFlow) {
                            recordListTmp.add(record);
                        } else {
                            // A slow GPS point is kept only if the latest GPS point already kept
                            // differs in both lac1 and cid1; the backward search stops at that
                            // first GPS point, and with none the point is dropped.
                            if (recordListTmp.size() > 0) {
                                for (int j = recordListTmp.size() - 1; j >= 0; j--) {
                                    recordTmp = recordListTmp.get(j);
                                    if (MapConfig.DATA_TYPE_GPS == recordTmp.datatype) {
                                        if (recordTmp.lac1 != record.lac1 && record.cid1 != recordTmp.cid1) {
                                            recordListTmp.add(record);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case 2:
                        // speed becomes the highest speed*1000/3600 among GPS points within 600
                        // seconds of this one, a candidate counting only while the running maximum
                        // is below its raw speed.
                        for (int w = 0; w < list.size(); w++) {
                            recordTmp = list.get(w);
                            if (MapConfig.DATA_TYPE_GPS == recordTmp.datatype) {
                                int timeGap = (int) (Math.abs(compareDateTimeMillions(record.positiondate, recordTmp.positiondate)) / 1000);
                                if (timeGap <= 600 && timeGap >= 0 && speed < recordTmp.speed) {
                                    double recordSpeed = recordTmp.speed * 1000.0 / 3600.0;
                                    speed = Math.max(recordSpeed, speed);
                                }
                            }
                        }

                        // With no nearby GPS speed the allowance is 8, otherwise the maximum plus
                        // 0.5; a nearby GPS speed of 36 scales to 10, giving 10.5.
                        if (speed == 0) {
                            speed = 8;
                        } else {
                            speed += 0.5;
                        }
                        // A point is kept when its allowance exceeds getRate, the distance per
                        // second to a neighbour. At the start a GPS successor alone decides;
                        // otherwise control falls through to the later checks.
                        if (i == 0) {
                            recordTmp = list.get(i + 1);
                            if (recordTmp.datatype == MapConfig.DATA_TYPE_GPS) {
                                if (speed > getRate(record, recordTmp)) {
                                    recordListTmp.add(record);
                                }
                                break;
                            }
                        }
                        // In the middle with a GPS predecessor, the inner type test cannot be true
                        // after the outer one, so the point is kept only when it beats the rate to
                        // both neighbours. With a non-GPS predecessor, a GPS successor decides,
                        // else the predecessor does.
                        if (i > 0 && i < list.size() - 1) {
                            recordTmp = list.get(i - 1);
                            if (MapConfig.DATA_TYPE_GPS == recordTmp.datatype) {
                                if (speed > getRate(record, recordTmp)) {
                                    if (MapConfig.DATA_TYPE_GPS != list.get(i - 1).datatype) {
                                        recordListTmp.add(record);
                                    } else if (speed > getRate(record, list.get(i + 1))) {
                                        recordListTmp.add(record);
                                    }
                                }
                                break;
                            } else {
                                recordTmp = list.get(i + 1);
                                if (MapConfig.DATA_TYPE_GPS == recordTmp.datatype) {
                                    if (speed > getRate(record, recordTmp)) {
                                        recordListTmp.add(record);
                                    }
                                    break;
                                } else if (speed > getRate(record, list.get(i - 1))) {
                                    recordListTmp.add(record);
                                }
                                break;
                            }
                        }
                        // At the end a GPS predecessor decides; past this, a first point (reached
                        // only when its successor is not GPS) is kept outright and any other is
                        // compared with its predecessor.
                        if (i == list.size() - 1) {
                            recordTmp = list.get(i - 1);
                            if (MapConfig.DATA_TYPE_GPS == recordTmp.datatype) {
                                if (speed > getRate(record, recordTmp)) {
                                    recordListTmp.add(record);
                                }
                                break;
                            }
                        }
                        if (i == 0) {
                            recordListTmp.add(record);
                            break;
                        }
                        if (speed > getRate(record, list.get(i - 1))) {
                            recordListTmp.add(record);
                        }
                        break;
                    case 3:
                        // Same allowance as above without the raw-speed condition: the highest
                        // scaled speed of GPS points within 600 seconds, then 8 or the maximum
                        // plus 0.5.
                        for (int w = 0; w < list.size(); w++) {
                            recordTmp = list.get(w);
                            if (MapConfig.DATA_TYPE_GPS == recordTmp.datatype) {
                                int timeGap = (int) (Math.abs(compareDateTimeMillions(record.positiondate, recordTmp.positiondate)) / 1000);
                                if (timeGap <= 600 && timeGap >= 0) {
                                    speed = Math.max((recordTmp.speed * 1000.0 / 3600.0), speed);
                                }
                            }
                        }

                        if (speed == 0) {
                            speed = 8;
                        } else {
                            speed = speed + 0.5;
                        }

                        if (i == 0) {
                            recordTmp = list.get(i + 1);
                            if (recordTmp.datatype == MapConfig.DATA_TYPE_GPS) {
                                if (speed > getRate(record, recordTmp)) {
                                    recordListTmp.add(record);
                                }
                                break;
                            }
                        }
                        // In the middle with a GPS predecessor the point must first beat the rate
                        // to it. A GPS successor must then also be beaten, while a non-GPS
                        // successor must lie within 300 seconds and at most 200 by
                        // calculateDistance.
                        if (i > 0 && i < list.size() - 1) {
                            recordTmp = list.get(i - 1);
                            if (MapConfig.DATA_TYPE_GPS == recordTmp.datatype) {
                                if (speed > getRate(record, recordTmp)) {
                                    recordTmp = list.get(i + 1);
                                    if (MapConfig.DATA_TYPE_GPS == recordTmp.datatype) {
                                        if (speed > getRate(record, recordTmp)) {
                                            recordListTmp.add(record);
                                        }
                                    } else {
                                        int timeGap = (int) (Math.abs(compareDateTimeMillions(record.positiondate, recordTmp.positiondate)) / 1000);
                                        disange = LBSMapUtils.calculateDistance(record.lat_co, record.lng_co, recordTmp.lat_co, recordTmp.lng_co);
                                        if (300 >= timeGap && timeGap >= 0 && (20 * 10.0) >= disange && disange >= 0) {
                                            recordListTmp.add(record);
                                        }
                                    }
                                }
                                break;
                            } else {
                                // With a non-GPS predecessor only a GPS successor decides here;
                                // otherwise control falls to the predecessor comparison below.
                                recordTmp = list.get(i + 1);
                                if (MapConfig.DATA_TYPE_GPS == recordTmp.datatype) {
                                    rete = getRate(record, recordTmp);
                                    if (speed > rete) {
                                        recordListTmp.add(record);
                                    }
                                    break;
                                }
                            }
                        }
                        if (i == list.size() - 1) {
                            recordTmp = list.get(i - 1);
                            if (MapConfig.DATA_TYPE_GPS == recordTmp.datatype) {
                                if (speed > getRate(record, recordTmp)) {
                                    recordListTmp.add(record);
                                }
                                break;
                            }
                        }
                        // Remaining points with i > 0 are compared with their predecessor whatever
                        // its type; a first point whose successor is not GPS is kept outright.
                        if (i > 0) {
                            recordTmp = list.get(i - 1);
                            if (speed > getRate(record, recordTmp)) {
                                recordListTmp.add(record);
                            }
                            break;
                        }
                        recordListTmp.add(record);
                        break;
                }
            }
        }

        LogUtils.log(TAG, "5.  recordListTmp----" + recordListTmp.size());

        // If nothing survived, the first merged point is returned alone. Its date gets "&&" plus
        // whatever follows the first 19 characters of the last point's date; for one unmerged
        // record with a 19-character date T that suffix is empty, giving "T&&".
        if (recordListTmp.size() == 0 && list.size() > 0) {
            Record recordTmp = list.get(list.size() - 1);
            final Record recordT = list.get(0);
            recordT.positiondate = recordT.positiondate + "&&" + recordTmp.positiondate.substring(19);
            recordListTmp.add(recordT);
        }

        return recordListTmp;
    }

    /**
     * Divides the distance between the corrected coordinates by the whole seconds between the two
     * dates. A zero gap, including dates compareDateTimeMillions cannot read, counts as 1 second.
     * Example: 150 apart in 30 seconds gives 5; 12 apart in the same second gives 12.
     */
    private double getRate(Record record, Record recordTmp) {
        // Milliseconds are truncated to whole seconds, so a 1.9-second gap counts as 1.
        long timeGap = (Math.abs(compareDateTimeMillions(record.positiondate, recordTmp.positiondate)) / 1000);
        double disGap = LBSMapUtils.calculateDistance(record.lat_co, record.lng_co, recordTmp.lat_co, recordTmp.lng_co);
        if (timeGap == 0) {
            timeGap = 1;
        }
        return disGap / timeGap;
    }

    /**
     * Strips any "&&..." suffix by comparing only the leading 19 characters. The 0 returned for
     * short strings makes callers see no gap: getRate then divides by 1 second and the 600-second
     * windows accept the pair.
     */
    private long compareDateTimeMillions(String timeFrom, String timeTo) {
        long millions = 0;
        // 仅当两个时间都至少包含 "yyyy-MM-dd HH:mm:ss" 时才比较
        if (timeFrom.length() >= 19 && timeTo.length() >= 19) {
            millions = DateUtils.compareDateTimeMillions(timeFrom.substring(0, 19), timeTo.substring(0, 19));
        }
        return millions;
    }

    /**
     * Merges runs of consecutive points that stay within a radius of the run's first point; the
     * radius depends on the tested point's datatype: 300 for 2, 100 for 3, 20 otherwise. A point
     * outside closes the run: its first record is kept with the run's mean lat_co/lng_co and date
     * "first&&last", the rest are dropped. Lists under two entries return unchanged.
     */
    private List<Record> recomeArray(List<Record> oldPoints) {
        List<Record> newPoints = new ArrayList<>();
        List<Record> linshiPoints;
        double latsum, lngsum, latsumlast, lngsumlast;

        Record lishiPoi, lishiRecord;
        Record recordLinshi;
        int type;
        if (2 <= oldPoints.size()) {
            linshiPoints = new ArrayList<Record>();
            recordLinshi = oldPoints.get(0);
            linshiPoints.add(recordLinshi);
            int reference = 0;
            // Distance is measured from the run's first point (reference), not the previous one,
            // so a slow drift stays in one run until it leaves the radius.
            for (int i = 1; i < oldPoints.size(); i++) {
                type = 1;
                if (2 == oldPoints.get(i).datatype) {
                    type = 2;
                } else if (3 == oldPoints.get(i).datatype) {
                    type = 3;
                }
                // Example with type 1: a point 15 from the reference joins the run; one 25 away
                // closes it and starts a new run.
                if (two_point_distance(oldPoints.get(reference).lat_co, oldPoints.get(reference).lng_co, oldPoints.get(i).lat_co, oldPoints.get(i).lng_co, type)) {// 不是添加到一次
                    lishiPoi = linshiPoints.get(0);
                    latsum = lishiPoi.lat_co;
                    lngsum = lishiPoi.lng_co;
                    for (int k = 1; k < linshiPoints.size(); k++) {
                        latsum += linshiPoints.get(k).lat_co;
                        lngsum += linshiPoints.get(k).lng_co;
                    }
                    // The first record is changed in place, so the caller's Record objects are
                    // modified too.
                    lishiPoi.lat_co = latsum / linshiPoints.size();
                    lishiPoi.lng_co = lngsum / linshiPoints.size();
                    lishiPoi.positiondate = lishiPoi.positiondate + "&&" + linshiPoints.get(linshiPoints.size() - 1).positiondate;
                    newPoints.add(lishiPoi);
                    linshiPoints.clear();
                    linshiPoints.add(oldPoints.get(i));
                    reference = i;
                } else {// 添加到一次
                    linshiPoints.add(oldPoints.get(i));
                }
            }

            // The last run is never closed inside the loop, so it is averaged here; with no split
            // at all the whole list becomes one record.
            recordLinshi = linshiPoints.get(0);
            lishiRecord = recordLinshi;
            latsumlast = lishiRecord.lat_co;
            lngsumlast = lishiRecord.lng_co;
            for (int j = 1; j < linshiPoints.size(); j++) {
                latsumlast += linshiPoints.get(j).lat_co;
                lngsumlast += linshiPoints.get(j).lng_co;
            }
            lishiRecord.lat_co = latsumlast / linshiPoints.size();
            lishiRecord.lng_co = lngsumlast / linshiPoints.size();
            lishiRecord.positiondate = lishiRecord.positiondate + "&&" + linshiPoints.get(linshiPoints.size() - 1).positiondate;
            linshiPoints.clear();
            newPoints.add(lishiRecord);
            oldPoints = newPoints;
        }
        return oldPoints;
    }

    /**
     * Flat-earth estimate using 111319.5 metres per degree, with longitude scaled by the cosine of
     * the mean latitude; dividing the latitude sum by 114.6 halves it and converts degrees to
     * radians (about 57.3 per radian). Returns true only when the distance strictly exceeds the
     * radius. A latitude step of 0.0002 gives about 22.3 m: outside 20, inside 100 and 300.
     */
    private boolean two_point_distance(double lat1, double lng1, double lat2, double lng2, int type) {
        // 近似计算两点间距离（米）
        double x = (lng2 - lng1) * 111319.5 * Math.cos((lat2 + lat1) / 114.6);
        double y = (lat2 - lat1) * 111319.5;
        double dis = Math.sqrt(x * x + y * y);
        double par = 20.0;
        if (2 == type) {
            par = 300.0;
        } else if (3 == type) {
            par = 100.0;
        }
        return par < dis;
    }
}
