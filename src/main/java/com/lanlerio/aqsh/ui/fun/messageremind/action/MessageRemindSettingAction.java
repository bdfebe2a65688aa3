/*
 * Drives the message-reminder settings screen: loads the device's settings from the server, caches
 * them locally and shows the SOS and low-battery switches. A switch change is sent as an SMS
 * command to the device's phone number, and the send result returns as a broadcast to smsReceiver,
 * which is registered only between onStart and onStop. On success the new pair of switch states is
 * posted to the server, and the settings are then fetched again. Action strings carry a random
 * UUID suffix so this receiver matches only this instance's PendingIntents.
 */
package com.lanlerio.aqsh.ui.fun.messageremind.action;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.exception.LoginTimeOutThrowable;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.common.NetWorkMap;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.Setting;
import com.lanlerio.aqsh.data.module.impl.SettingModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.messageremind.view.MessageRemindSettingActivity;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.SettingResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.UUID;

public class MessageRemindSettingAction extends BaseAction<MessageRemindSettingActivity> {

    /**
     * Current settings, taken from the app cache or defaults and replaced after each fetch; the
     * switch not being changed is resent from here.
     */
    private Setting mSetting;
    /**
     * Server codes for a switch: 2 is on, 1 is off.
     */
    private final byte OPEN = 2;
    private final byte CLOSE = 1;

    private static final String ACTION_SOS = "ACTION_SOS";
    private static final String ACTION_BATTERY = "ACTION_BATTERY";

    private static final String SWITCH_OPEN = "SWITCH_OPEN";

    /**
     * The UUID suffix makes each action unique per instance, so broadcasts from other instances
     * don't match.
     */
    private final String mActionSos = ACTION_SOS + "." + UUID.randomUUID().toString();
    private final String mActionBattery = ACTION_BATTERY + "." + UUID.randomUUID().toString();

    public MessageRemindSettingAction(MessageRemindSettingActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSetting = mView.getApp().getSetting();
        // With no cached settings, defaults are used: settingId 0 and the remove, battery and lbs
        // flags off.
        if (mSetting == null) {
            mSetting = new Setting();
            mSetting.settingId = 0;
            mSetting.removeOpen = false;
            mSetting.batteryOpen = false;
            mSetting.lbsOpen = false;
            mSetting.centerNumber = "";
        }

        registerOnClickListener(mView.getSubmitBattery(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBatteryAction();
            }
        });

        registerOnClickListener(mView.getSubmitSos(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSosAction();
            }
        });

        // Fetches the server state so the switches show it instead of the defaults.
        findSettingInfo();
    }

    /**
     * Reads the requested SOS state, puts it in a broadcast intent limited to this app's package,
     * and sends the SOS command by SMS with that intent as the send result.
     */
    private void submitSosAction() {
        mView.showLoadingDialog();
        final boolean open = mView.getSwitchSos().isChecked();

        Intent intent = new Intent(mActionSos);
        intent.setPackage(mView.getContext().getPackageName());
        intent.putExtra(SWITCH_OPEN, open);

        // Request code 0 with FLAG_UPDATE_CURRENT; the SOS and battery actions differ, so their
        // PendingIntents stay separate, while a repeat of the same kind updates the extra of the
        // existing one.
        PendingIntent INTENT_SOS = PendingIntent.getBroadcast(mView.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The destination number is looked up in the app's phone map by the current device's did.
        sendSms(mView.getApp().getPhoneMap().get(mView.getApp().getCurrentDevice().did), CMDUtils.getSOSSMS(open), INTENT_SOS);
    }

    /**
     * Same flow as the SOS path, but with the low-battery command and action.
     */
    private void submitBatteryAction() {
        mView.showLoadingDialog();
        final boolean open = mView.getSwitchBatter().isChecked();

        Intent intent = new Intent(mActionBattery);
        intent.setPackage(mView.getContext().getPackageName());
        intent.putExtra(SWITCH_OPEN, open);

        PendingIntent INTENT_SOS = PendingIntent.getBroadcast(mView.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        sendSms(mView.getApp().getPhoneMap().get(mView.getApp().getCurrentDevice().did), CMDUtils.getLOWBAT(open), INTENT_SOS);
    }


    @Override
    public void onStart() {
        super.onStart();
        // One receiver listens to both this instance's actions.
        IntentFilter smsFilter = new IntentFilter(mActionSos);
        smsFilter.addAction(mActionBattery);
        smsFilter.setPriority(1000);

        mView.getContext().registerReceiver(smsReceiver, smsFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered in onStop, so a send result that arrives while the screen is stopped is not
        // handled.
        mView.getContext().unregisterReceiver(smsReceiver);
    }

    // Receives the SMS send result and reports the new switch states to the server
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mActionSos.equals(intent.getAction())) {
                // RESULT_OK here means the SMS was sent; any other result only shows a failure
                // toast and nothing reaches the server.
                if (getResultCode() == Activity.RESULT_OK) {

                    boolean open = intent.getBooleanExtra(SWITCH_OPEN, false);
                    // Sends the new SOS state with the stored battery state; turning SOS on while
                    // battery is off posts lowerBattery 1 and sos 2, with remove fixed at 1.
                    updateActionToServer("", (mSetting.batteryOpen ? OPEN : CLOSE), (open ? OPEN : CLOSE), (byte) 1);
                } else {
                    mView.showShortToast(R.string.send_failed);
                }
            } else if (mActionBattery.equals(intent.getAction())) {
                if (getResultCode() == Activity.RESULT_OK) {
                    boolean open = intent.getBooleanExtra(SWITCH_OPEN, false);
                    // Mirror of the SOS case: the new battery state with the stored SOS state.
                    updateActionToServer("", (open ? OPEN : CLOSE), (mSetting.sosOpen ? OPEN : CLOSE), (byte) 1);
                } else {
                    mView.showShortToast(R.string.send_failed);
                }
            }
        }
    };

    /**
     * On the io thread, a login-timeout status throws LoginTimeOutThrowable; otherwise only the
     * first data entry is parsed, tagged with the device did and upserted through SettingModule.
     * On the main thread it then replaces mSetting and sets the switches.
     */
    private void findSettingInfo() {
        final Device d = mView.getApp().getCurrentDevice();
        registerSubscription("findSettingInfo", SecuritySDK.findSetInfo(d.getDidId(), d.getDid())
                .map(new Func1<SettingResponse, Setting>() {
                    @Override
                    public Setting call(SettingResponse settingResponse) {
                        if (settingResponse.status == ResponseConfig.STATUS_LOGIN_TIMEOUT) {
                            throw new LoginTimeOutThrowable();
                        }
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
     * Pushes the SOS and battery flags to the two switches; a null setting leaves them as they
     * are.
     */
    private void updateSettingUI(Setting settingData) {
        if (settingData != null) {
            mView.getSwitchSos().setChecked(settingData.sosOpen);
            mView.getSwitchBatter().setChecked(settingData.batteryOpen);
        }
    }

    private void submitAction() {
    }

    /**
     * Posts both switch codes with the current settingId, or null when mSetting is null. On
     * success it shows the server message, copies the sent codes back into mSetting (2 becomes
     * true) and fetches again, so the switches follow the server.
     */
    private void updateActionToServer(String centerNumber, byte lowerBattery, byte sos, byte remove) {
        registerSubscription("updateActionToServer", SecuritySDK.upMessageMind(mSetting == null ? null : String.valueOf(mSetting.settingId),
                mView.getApp().getCurrentDevice().getDidId(), mView.getApp().getCurrentDevice().getDid(), centerNumber,
                lowerBattery, sos, remove)
                        .map(new NetWorkMap<BaseResponse>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                            @Override
                            public void onNext(BaseResponse response) {
                                super.onNext(response);
                                mView.showShortToast(response.message);
                                if (mSetting != null) {
                                    mSetting.batteryOpen = lowerBattery == 2;
                                    mSetting.sosOpen = sos == 2;
                                }
                                findSettingInfo();
                            }
                        }));
    }
}
