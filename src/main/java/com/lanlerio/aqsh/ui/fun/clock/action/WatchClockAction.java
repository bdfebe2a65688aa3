/*
 * Drives the watch alarm screen. It keeps three Clock slots behind a list adapter and fills them
 * first with defaults, then with locally cached clocks, and then with clocks fetched from the
 * server. findWatchClock works on an I/O thread: it reads the clock record id from the device
 * config under KEY_CLOCK_ID while the id is unknown, queries the server, saves the returned id,
 * and swaps in the parsed clocks on the main thread. Toggling a slot's switch sends a device
 * command and then uploads the new state to the server record, flipping the local flag only after
 * a success response. Item taps open the setting screen with the clock and the record id.
 */
package com.lanlerio.aqsh.ui.fun.clock.action;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.entity.Clock;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.DeviceConfig;
import com.lanlerio.aqsh.data.module.impl.ClockModule;
import com.lanlerio.aqsh.data.module.impl.DeviceConfigModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.clock.adapter.WatchClockAdapter;
import com.lanlerio.aqsh.ui.fun.clock.view.WatchClockActivity;
import com.lanlerio.aqsh.ui.fun.clockset.view.WatchClockSettingActivity;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.FindClockResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WatchClockAction extends BaseAction<WatchClockActivity> implements WatchClockAdapter.WatchClockListener {

    private WatchClockAdapter mWatchClockAdapter;

    /**
     * The three slots shared with the adapter; only their contents are replaced, never the list
     * object, so the adapter keeps seeing the current clocks.
     */
    private final List<Clock> mClockList = new ArrayList<>(3);

    /**
     * Server id of this device's clock record, -1 until it is read from the config cache or a
     * server response; it goes with every upload and to the setting screen.
     */
    private long id = -1;

    public WatchClockAction(WatchClockActivity view) {
        super(view);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads each time the screen returns to the foreground.
        findWatchClock();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run first, because the fetch callbacks call notifyDataSetChanged on the adapter
        // created here.
        initClockView();

        findWatchClock();
    }

    private void initClockView() {
        for (int i = 0; i < 3; i++) {
            // Default slots are named clock1 to clock3 and tied to the current device's did.
            Clock clock = Clock.getDefaultClock("clock" + (i + 1), mView.getApp().getCurrentDevice().getDid());
            mClockList.add(clock);
        }
        ListView listView = mView.getListView();
        mWatchClockAdapter = new WatchClockAdapter(mView.getContext(), mClockList, this);
        listView.setAdapter(mWatchClockAdapter);
    }

    @Override
    public void onSwitchTouched(final Clock clock, final int position) {
        // A missing clock or a slot without a name is ignored.
        if (null == clock || TextUtils.isEmpty(clock.getClock_name())) return;
        // Commands number slots from 1, so position 0 sends item 1.
        final String item = String.valueOf(position + 1);

        // The command asks for the opposite of the current state, because the local flag is
        // flipped only once the server confirms.
        String cmd = CMDUtils.getClockSettingCmd(mView.getApp().getCurrentDevice().getDid(), item, clock.getClock_time(), !clock.isClock_open());
        // Turning a clock on also appends its type, plus its week value when the type is 3;
        // turning it off sends only the base command.
        if (!clock.isClock_open()) {
            cmd += clock.getClock_type();
            if (clock.getClock_type() == 3) {
                cmd += clock.getClock_week();
            }
        }
        mView.showLoadingDialog();

        // Registered under a name per slot, for example switchOpen2 for position 1.
        registerSubscription("switchOpen" + item, SecuritySDK.sendCommand(cmd)
                .map(new CommandNetWorkMap<BaseCmdResponse>())
                .flatMap(new Func1<BaseCmdResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> call(BaseCmdResponse response) {

                        Observable<BaseResponse> observable = null;

                        // Each slot has its own upload call: position 1 uses upOneClockInfo2,
                        // position 2 uses upOneClockInfo3, and position 0 falls to
                        // upOneClockInfo1.
                        switch (position) {
                            case 1:
                                observable = SecuritySDK.upOneClockInfo2(id, mView.getApp().getCurrentDevice().getDidId(),
                                        mView.getApp().getCurrentDevice().getDid(), clock.getClock_time(), clock.getClock_type(),
                                        !clock.isClock_open(), clock.getClock_week());
                                break;
                            case 2:
                                observable = SecuritySDK.upOneClockInfo3(id, mView.getApp().getCurrentDevice().getDidId(),
                                        mView.getApp().getCurrentDevice().getDid(), clock.getClock_time(), clock.getClock_type(),
                                        !clock.isClock_open(), clock.getClock_week());
                                break;
                            default:
                                observable = SecuritySDK.upOneClockInfo1(id, mView.getApp().getCurrentDevice().getDidId(),
                                        mView.getApp().getCurrentDevice().getDid(), clock.getClock_time(), clock.getClock_type(),
                                        !clock.isClock_open(), clock.getClock_week());
                                break;
                        }

                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        mView.showShortToast(baseResponse.message);
                        // The server message is shown either way, but the switch flips only on
                        // success.
                        if (baseResponse.status == ResponseConfig.STATUS_SUCCESS) {
                            clock.setClock_open(!clock.isClock_open());
                            mWatchClockAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    @Override
    public void onItemClicked(Clock clock) {
        Intent intent = new Intent(mView.getContext(), WatchClockSettingActivity.class);
        intent.putExtra("key_clock", clock);
        // Still -1 if the record id is not yet known.
        intent.putExtra("key_id", id);
        mView.getContext().startActivity(intent);
    }

    private void findWatchClock() {

        final Device device = mView.getApp().getCurrentDevice();

        // Starting from the current device puts the local database reads in the first map on the
        // I/O thread chosen below as well.
        registerSubscription("findWatchClock", Observable.just(device).map(new Func1<Device, Device>() {
            @Override
            public Device call(Device device) {
                // Only reads the cached id while id is unknown; a value that fails to parse is
                // logged and id stays -1.
                if (id == -1) {
                    DeviceConfig deviceConfig = new DeviceConfigModule().queryConfigByDidAndKey(mView.getApp().getCurrentDevice().getDid(), "KEY_CLOCK_ID");
                    if (null != deviceConfig && !TextUtils.isEmpty(deviceConfig.getValue())) {
                        try {
                            id = Long.parseLong(deviceConfig.getValue());
                        } catch (Exception e) {
                            LogUtils.log("---解析错误----" + e);
                        }
                    }
                }
                final List<Clock> clocks = new ClockModule().getClockListByDid(device.getDid());
                // Cached clocks replace the defaults only as a full set of three, on the main
                // thread, where the list view reads them.
                if (null != clocks && clocks.size() == 3) {
                    mView.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mClockList.clear();
                            mClockList.addAll(clocks);
                            mWatchClockAdapter.notifyDataSetChanged();
                        }
                    });
                }
                // Passes the device on unchanged so that the server query follows the local load.
                return device;
            }
        }).flatMap(new Func1<Device, Observable<FindClockResponse>>() {
            @Override
            public Observable<FindClockResponse> call(Device device) {
                return SecuritySDK.findClockInfo(mView.getApp().getCurrentDevice().getDidId(), mView.getApp().getCurrentDevice().getDid());
            }
        }).map(new Func1<FindClockResponse, FindClockResponse>() {
            @Override
            public FindClockResponse call(FindClockResponse findClockResponse) {
                // Runs on the I/O thread, so the id is saved to the device config before the
                // main-thread handler runs, and a later start finds it under KEY_CLOCK_ID. Only
                // the first entry of data is used.
                if (findClockResponse.status == ResponseConfig.STATUS_SUCCESS) {
                    FindClockResponse.ClockInfo clockInfo = findClockResponse.data.get(0);
                    if (clockInfo != null) {
                        //记录id
                        id = clockInfo.id;

                        DeviceConfig deviceConfig = new DeviceConfig();
                        deviceConfig.setKey("KEY_CLOCK_ID");
                        deviceConfig.setDid(device.getDid());
                        deviceConfig.setValue(String.valueOf(id));
                        new DeviceConfigModule().save(deviceConfig);
                    }

                }
                return findClockResponse;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<FindClockResponse>(mView) {
                    @Override
                    public void onNext(FindClockResponse clockResponse) {
                        super.onNext(clockResponse);

                        // The list changes here without a notify; the redraw happens in
                        // onCompleted.
                        if (clockResponse.status == ResponseConfig.STATUS_SUCCESS) {
                            FindClockResponse.ClockInfo clockInfo = clockResponse.data.get(0);
                            if (clockInfo != null) {
                                //记录id
                                id = clockInfo.id;

                                List<Clock> clocks = FindClockResponse.parseClockList(clockInfo, device.getDid());
                                // Server clocks replace the slots only as a full set of three;
                                // otherwise the cached or default clocks stay.
                                if (clocks != null && clocks.size() == 3) {
                                    mClockList.clear();
                                    mClockList.addAll(clocks);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Redraws anyway, so that the cached clocks swapped in earlier, or the
                        // defaults, are shown.
                        mWatchClockAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mWatchClockAdapter.notifyDataSetChanged();
                    }
                }));
    }
}
