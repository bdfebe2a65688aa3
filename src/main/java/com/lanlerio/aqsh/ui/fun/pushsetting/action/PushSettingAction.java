/*
 * Drives the push-setting screen so the checkbox shows the server's state for the current device.
 * On creation it loads the setting, and a touch on the checkbox asks the server for the opposite
 * state instead of flipping the box locally. Loading runs on an io thread: it reads a cached
 * Setting from SettingModule once, then fetches the setting through SecuritySDK.findSetInfo and
 * writes the parsed result back to the local store. On the main thread it then saves the result in
 * mSetting and updates the checkbox. After a successful update the box is toggled and the setting
 * is reloaded, so mSetting is the state both paths share.
 */
package com.lanlerio.aqsh.ui.fun.pushsetting.action;

import android.view.MotionEvent;
import android.view.View;

import com.lanlerio.aqsh.common.exception.LoginTimeOutThrowable;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.Setting;
import com.lanlerio.aqsh.data.module.impl.SettingModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.pushsetting.view.PushSettingActivity;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.SettingResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PushSettingAction extends BaseAction<PushSettingActivity> {

    /**
     * The last known setting for the current device. It is null until the local store or the
     * server supplies one, and its settingId is sent with each update.
     */
    private Setting mSetting;

    public PushSettingAction(PushSettingActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Called before the touch listener is set, so the fetch is already running when the user
        // can first press the box.
        findSettingInfo();


        mView.getCbPush().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts a request, so one press sends one update no matter how
                // many move or up events follow.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switchPushOpen();
                }
                // Returning true consumes every touch, so the CheckBox never toggles itself; its
                // state changes only in the success branch of switchPushOpen or through
                // updateSettingUI.
                return true;
            }
        });
    }

    /**
     * 图文推送开关
     */
    private void switchPushOpen() {

        // The dialog is shown before the request; closing it is left to BaseNetWorkSubscriber,
        // which receives mView.
        mView.showLoadingDialog();

        // The "switchPushOpen" key registers the subscription with BaseAction. The settingId falls
        // back to -1 when no setting has been loaded yet, and the requested value is the opposite
        // of what the box shows now.
        registerSubscription(
                "switchPushOpen",
                SecuritySDK.upPushSetting(
                        mSetting != null ? mSetting.settingId : -1L,
                        mView.getApp().getCurrentDevice().getDid(),
                        mView.getApp().getCurrentDevice().getDidId(),
                        !mView.getCbPush().isChecked()
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        mView.showShortToast(response.message);
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            // The box is flipped only after the server reports STATUS_SUCCESS,
                            // then reloaded so mSetting and the UI match what the server stored.
                            mView.getCbPush().toggle();
                            findSettingInfo();
                        }
                    }
                })
        );
    }

    /**
     * 查看设置信息
     */
    private void findSettingInfo() {
        // The device is read once on the calling thread, and the lambdas below use this same
        // reference rather than looking it up again off the main thread.
        final Device d = mView.getApp().getCurrentDevice();

        registerSubscription("findSettingInfo", Observable.just(d)
                        .map(new Func1<Device, Device>() {
                            @Override
                            public Device call(Device device) {
                                // The local store is consulted only while mSetting is null, so the
                                // second and later loads skip the database read and go straight to
                                // the server.
                                if (mSetting == null) {
                                    mSetting = new SettingModule().queryByDid(device.getDid());
                                }
                                return device;
                            }
                        })
                        .flatMap(new Func1<Device, Observable<SettingResponse>>() {
                            @Override
                            public Observable<SettingResponse> call(Device device) {
                                return SecuritySDK.findSetInfo(d.getDidId(), d.getDid());
                            }
                        })
                        .map(new Func1<SettingResponse, Setting>() {
                            @Override
                            public Setting call(SettingResponse settingResponse) {
                                // A timeout status becomes a LoginTimeOutThrowable, which ends the
                                // chain in onError before any parsing or storing takes place.
                                if (settingResponse.status == ResponseConfig.STATUS_LOGIN_TIMEOUT) {
                                    throw new LoginTimeOutThrowable();
                                }
                                // Only the first entry of the response data is parsed. It is
                                // tagged with the device id so updateOrInsert can file it under
                                // that device.
                                Setting setting = SettingResponse.parseSetting(settingResponse.data.get(0));
                                setting.did = d.getDid();

                                new SettingModule().updateOrInsert(setting);
                                return setting;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<Setting>() {
                            @Override
                            public void onNext(Setting setting) {
                                super.onNext(setting);
                                mSetting = setting;
                                updateSettingUI(mSetting);
                            }
                        }));

    }

    /**
     * 更新设置界面
     */
    private void updateSettingUI(Setting setting) {
        // A null setting shows the switch as off.
        if (setting != null) {
            mView.getCbPush().setChecked(setting.pushOpen);
        } else {
            mView.getCbPush().setChecked(false);
        }
    }
}
