package com.lanlerio.aqsh.ui.fun.home.action;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.service.MQTTService;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.Setting;
import com.lanlerio.aqsh.data.entity.User;
import com.lanlerio.aqsh.data.module.impl.ChatMessageModule;
import com.lanlerio.aqsh.data.module.impl.SettingModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.common.dialog.AlertDialog;
import com.lanlerio.aqsh.ui.common.dialog.PromptDialog;
import com.lanlerio.aqsh.ui.common.view.FooterView;
import com.lanlerio.aqsh.ui.fun.home.activity.IHomeView;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.FindDevicePhoneByMoreResponse;
import com.lanlerio.securitysdk.response.RecordCountResponse;
import com.lanlerio.securitysdk.response.SettingResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeActionImpl extends BaseAction<IHomeView> implements IHomeAction {
    private static final String ACTION_LOCATION = "com.lanlerio.aqsh.ui.fun.home.action.ACTION_LOCATION";
    private static final String ACTION_CALL_BACK = "com.lanlerio.aqsh.ui.fun.home.action.ACTION_CALLBACK";
    private boolean mFirstBind = true;

    public HomeActionImpl(IHomeView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findDevicePhone();
        mView.getContext().startService(new Intent(mView.getContext(), MQTTService.class));
        checkMqttService();
    }

    public void checkMqttService() {
        //生成softToken
        SharedPreferencedUtils mSpUtils = SharedPreferencedUtils.getInstance(mView.getContext(), "AQSH");
        boolean boundUserMatches = mSpUtils.getString("BindUser", "").equals(mView.getApp().getCurrentUser().getLoginname());
        boolean appIdMatches = mSpUtils.getString("appId", "").equals("YOUR_APP_ID");
        String currentSoftToken = AccessUtils.getSoftToken(mView.getContext(), "YOUR_APP_ID", mView.getApp().getCurrentUser().getLoginname());
        String storedSoftToken = mSpUtils.getString("softToken", "");
        boolean softTokenMatches = storedSoftToken.equals(currentSoftToken);
        // mFirstBind starts true, so the first call always takes the else branch, waits five
        // seconds and binds; only a later check, made after a bind attempt, can broadcast the
        // topic credentials.
        if (boundUserMatches && appIdMatches && softTokenMatches && !mFirstBind) {
            MQTTService.setLogin(true);
            Intent subScribeOnChange = new Intent("com.lanlerio.bilingbell.ACTION_CHANGE_SUBSCRIB_TOPICS");
            // Restricts the broadcast to receivers inside this app's package.
            subScribeOnChange.setPackage(mView.getContext().getPackageName());
            subScribeOnChange.putExtra("KEY_APPID", mSpUtils.getString("appId", ""));
            subScribeOnChange.putExtra("KEY_SOFTTOKEN", mSpUtils.getString("softToken", ""));
            mView.getContext().sendBroadcast(subScribeOnChange);
        } else {
            // Each bind attempt re-enters this method from onCompleted or onError, so while the
            // stored login name, app id or soft token does not match, a new bind is tried every
            // five seconds.
            Observable.timer(5, TimeUnit.SECONDS).subscribe(new BaseSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    super.onNext(aLong);
                    bindUser(mView.getApp().getCurrentUser());
                    // Cleared once bindUser has been started, so the recheck that follows the bind
                    // can take the broadcast branch when the stored values match.
                    mFirstBind = false;
                }
            });
        }
    }

    private void bindUser(final User user) {
        registerSubscription("bindUser", Observable.just(user)
                .flatMap(new Func1<User, Observable<String>>() {
                    @Override
                    public Observable<String> call(User user) {
                        return SecuritySDK.bindUser(user.getLoginname(), user.getLoginname(), "YOUR_APP_ID", "mqtt", (byte) 1, mView.getApp().getSoftToken(), mView.getApp().getSoftToken());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        checkMqttService();
                    }

                    @Override
                    public void onError(Throwable e) {
                        checkMqttService();
                    }

                    @Override
                    public void onNext(String result) {
                        //文件储存softToken
                        SharedPreferencedUtils mSpUtils = SharedPreferencedUtils.getInstance(mView.getContext(), "AQSH");
                        // Recomputed with the same arguments as the check in checkMqttService, so
                        // the next check finds equal tokens. These three values are written only
                        // when the bind emits a result.
                        mSpUtils.putString("softToken", AccessUtils.getSoftToken(mView.getContext(), "YOUR_APP_ID", user.getLoginname()));
                        mSpUtils.putString("appId", "YOUR_APP_ID");
                        mSpUtils.putString("BindUser", user.getLoginname());
                    }
                }));
    }

    @Override
    public void onStart() {
        super.onStart();
        //1000 有序广播 优先级
        IntentFilter filter = new IntentFilter("com.lanlerio.bilingbell.ChatService.intent_action_new_voice");
        // Priority 1000 puts this receiver ahead of lower-priority receivers of the ordered
        // new-voice broadcast, so it can stop that broadcast while the home screen is started.
        filter.setPriority(1000);
        mView.getContext().registerReceiver(mHomeBroadCastReceiver , filter);
        IntentFilter smsFilter = new IntentFilter(ACTION_LOCATION);
        smsFilter.addAction(ACTION_CALL_BACK);
        smsFilter.setPriority(1000);
        mView.getContext().registerReceiver(smsReceiver, smsFilter);
    }

    private BroadcastReceiver mHomeBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.lanlerio.bilingbell.ChatService.intent_action_new_voice".equals(intent.getAction())) {
                // abortBroadcast only has an effect on an ordered broadcast, and this check keeps
                // it from being called on a normal one.
                if(isOrderedBroadcast())
                    abortBroadcast();
            }
        }
    };

    // Reports whether the SMS command was sent
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_LOCATION.equals(intent.getAction())) {
                // The result code is set by whoever fires the PendingIntent built with this
                // action. RESULT_OK counts as sent.
                if (getResultCode() == Activity.RESULT_OK) {
                    mView.showShortToast(R.string.send_successfully);
                } else {
                    mView.showShortToast(R.string.send_failed);
                }
            } else if (ACTION_CALL_BACK.equals(intent.getAction())) {
                if (getResultCode() == Activity.RESULT_OK) {
                    mView.showShortToast(R.string.send_successfully);
                } else {
                    mView.showShortToast(R.string.send_failed);
                }
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Both receivers are registered in onStart. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so these calls must stay paired with that
        // registration.
        mView.getContext().unregisterReceiver(mHomeBroadCastReceiver);
        mView.getContext().unregisterReceiver(smsReceiver);
    }

    private void findDevicePhone() {
        registerSubscription("findDevicePhone", Observable.just(mView.getApp().getDeviceList())
                .flatMap(new Func1<List<Device>, Observable<FindDevicePhoneByMoreResponse>>() {
                    @Override
                    public Observable<FindDevicePhoneByMoreResponse> call(List<Device> devices) {
                        // An empty or missing device list fails the chain before any request is
                        // made.
                        if (devices == null || devices.isEmpty()) {
                            throw new RuntimeException();
                        }
                        StringBuilder sb = new StringBuilder();
                        for (Device d : devices) {
                            sb.append(d.getDid());
                            sb.append(",");
                        }
                        // Drops the trailing comma. The list is non-empty here, so there is always
                        // one to drop; devices "A1" and "B2" give "A1,B2".
                        sb.deleteCharAt(sb.length() - 1);
                        return SecuritySDK.findDevicePhoneByMore(
                                mView.getApp().getCurrentUser().getLoginname(),
                                sb.toString(),
                                mView.getApp().getCurrentDevice().getDid());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<FindDevicePhoneByMoreResponse>() {
                    @Override
                    public void onNext(FindDevicePhoneByMoreResponse response) {
                        super.onNext(response);
                        // The phone map is replaced only on status 1 with at least one entry;
                        // otherwise the previous map stays. A repeated did keeps the last phone.
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            if (response.data != null && !response.data.isEmpty()) {
                                Map<String, String> mDevicePhoneMap = new HashMap<String, String>(response.data.size());
                                for (FindDevicePhoneByMoreResponse.DevicePhoneInfo devicePhone : response.data) {
                                    mDevicePhoneMap.put(devicePhone.did, devicePhone.phone);
                                }
                                mView.getApp().setPhoneMap(mDevicePhoneMap);
                            }
                        }
                    }
                }));
    }

    /**
     * 销毁Glide缓存
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory image cache when the home screen is destroyed.
        Glide.get(mView.getContext()).clearMemory();
    }

    @Override
    public void locationDevice(Device device) {
        mView.showLoadingDialog();
        // Request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent per action.
        // sendFollowAction uses the same action, so both report through the ACTION_LOCATION branch
        // of smsReceiver.
        PendingIntent intent = PendingIntent.getBroadcast(mView.getContext(), 0,
                new Intent(ACTION_LOCATION),
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (sendSms(mView.getApp().getPhoneMap().get(mView.getApp().getCurrentDevice().did), "pw,123456,BLB01#", intent)) {
            LogUtils.log("-----------------验证短信成功-------------------");
        }
    }

    @Override
    public void modifyDevicePhone(final Device device, final String phone) {
        registerSubscription("modifyDevicePhone", Observable.just(device)
                .flatMap(new Func1<Device, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> call(Device device) {
                        return SecuritySDK.upDevicePhone(phone, device.getDid());
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // The cached phone changes only after the server accepts the new number.
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            mView.getApp().getPhoneMap().put(device.getDid(), phone);
                        }
                    }
                }));
    }

    @Override
    public void loginOut() {
        //登出之前 取消订阅
        Intent disSubscribeIntent = new Intent("com.lanlerio.bilingbell.ACTION_SUBSCRIB_TOPICS");
        disSubscribeIntent.putExtra("KEY_DIS_SUBSCRIB", true);
        mView.getContext().sendBroadcast(disSubscribeIntent);
        mView.showLoadingDialog(R.string.login_out);
        registerSubscription("loginOut", SecuritySDK.loginOut(mView.getApp().getCurrentDevice().getDid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>(){
                    // The view is told logout succeeded on completion and on error alike, so a
                    // failed server call never keeps the user logged in locally.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onLoginOutSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onLoginOutSuccess();
                    }
                }));
    }

    @Override
    public String getDevicePhone(Device device) {
        // Returns null when the device's did has no entry in the phone map.
        return mView.getApp().getPhoneMap().get(device.getDid());
    }

    @Override
    public void checkUnReadVoiceCount() {
        registerSubscription("checkUnReadVoiceCount", Observable.just(mView.getApp().getCurrentDevice()).map(new Func1<Device, Integer>() {
            @Override
            public Integer call(Device device) {
                try {
                    ChatMessageModule chatMessageModule = new ChatMessageModule();
                    // The highest locally stored message id and picture id are sent so that only
                    // records newer than these are counted.
                    long maxId = chatMessageModule.queryMaxIdByDid(device.getDid());
                    long photo_max_id = new ChatMessageModule().queryMaxPictureIdByDid(device.getDid());
                    Response<RecordCountResponse> response = SecuritySDK.getRecordCountSync(
                            maxId,
                            photo_max_id,
                            device.getDidId(),
                            device.getDid(),
                            mView.getApp().getCurrentUser().getUserId(),
                            AccessUtils.getImei(mView.getContext()),
                            device.getDid()).execute();
                    if (response != null && response.body().status == ResponseConfig.STATUS_SUCCESS) {
                        RecordCountResponse body = response.body();
                        // The badge number is the voice and picture counts added together, e.g. 3
                        // + 2 = 5.
                        return body.count + body.photocount;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An IOException or a status other than 1 yields 0, which hides the mark.
                return 0;
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<Integer>() {
            // Left empty without calling super, so BaseSubscriber's completion handling is
            // skipped.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                FooterView mWeChatTab = mView.getWeChatTab();
                if (mWeChatTab != null) {
                    mWeChatTab.setMarkVisible(View.GONE);
                }
            }

            @Override
            public void onNext(Integer integer) {
                FooterView mWeChatTab = mView.getWeChatTab();
                // Counts 1 to 99 show the number, counts above 99 show "99+" (150 becomes "99+"),
                // and 0 or less hides the mark.
                if(integer > 0 && integer <= 99) {
                    mWeChatTab.setMark(String.valueOf(integer));
                    mWeChatTab.setMarkVisible(View.VISIBLE);
                } else if (integer > 99) {
                    mWeChatTab.setMarkVisible(View.VISIBLE);
                    mWeChatTab.setMark("99+");
                }else {
                    mWeChatTab.setMarkVisible(View.GONE);
                }
            }
        }));

    }

    @Override
    public void onFrequencyClicked() {
        Setting setting = mView.getApp().getSetting();
        new PromptDialog(mView.getContext())
                .builder()
                .setTitle(mView.getContext().getString(R.string.frequency))
                .setMsg(setting == null ? String.valueOf(10) : String.valueOf(setting.upinterval))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new PromptDialog.PromptListener() {
                    @Override
                    public void prompt(String content) {
                        modifyFrequency(content);
                    }
                })
                .show();
    }

    private void modifyFrequency(final String frequency) {
        mView.showLoadingDialog();
        registerSubscription("modifyFrequency", Observable.just(frequency)
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        // Non-numeric input throws NumberFormatException here, which ends the
                        // chain in onError before any request is sent.
                        return Integer.valueOf(s);
                    }
                })
                .flatMap(new Func1<Integer, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> call(Integer integer) {
                        Setting setting = mView.getApp().getSetting();
                        return SecuritySDK.upWorkModeInfo(
                                setting == null ? null : String.valueOf(setting.settingId),
                                mView.getApp().getCurrentDevice().getDidId(),
                                mView.getApp().getCurrentDevice().getDid(),
                                Integer.valueOf(frequency));
                    }
                })
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse response) {
                        //Send SDK 模式设置
                        SecuritySDK.sendCommand(CMDUtils.getWorkModeCmd(mView.getApp().getCurrentDevice().getDid(),
                                Integer.valueOf(frequency))).map(new Func1<BaseCmdResponse, Void>() {
                            @Override
                            public Void call(BaseCmdResponse response) {
                                if (response.code != ResponseConfig.CODE_SUCCESS && response.code != ResponseConfig.CODE_LOGIN_TIMEOUT) {
                                    //写入订单 SETMODE
                                    addOrderInfo(mView.getApp().getCurrentDevice().getDid(),
                                            "D1",
                                            CMDUtils.getWorkModeParam(Integer.valueOf(frequency)));
                                }
                                return null;
                            }
                        }).subscribe(new BaseSubscriber<Void>());
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView){
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        mView.showShortToast(response.message);
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            Setting setting = mView.getApp().getSetting();
                            // With no loaded setting, a default one for the current device is
                            // created. The new interval is persisted in either case.
                            if (setting == null) {
                                setting = Setting.initDefaultSetting(mView.getApp().getCurrentDevice().getDid());
                            }
                            setting.upinterval = Integer.valueOf(frequency);
                            new SettingModule().updateOrInsert(setting);
                        }
                    }
                }));
    }

    private void addOrderInfo(String devid, String cmd, String param){
        // Registered without a name and with no result handling, so the response is ignored.
        registerSubscription(SecuritySDK.addOrderInfo(devid, cmd, param)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<BaseResponse>()));
    }

    @Override
    public void findSettingInfo() {
        final Device device = mView.getApp().getCurrentDevice();
        // Only "g58" devices fetch settings here; other models return without a request.
        if ("g58".equals(device.getModel())) {
            registerSubscription("findSettingInfo",
                    SecuritySDK
                            .findSetInfo(device.getDidId(), device.getDid())
                            .map(new Func1<SettingResponse, Setting>() {
                                @Override
                                public Setting call(SettingResponse settingResponse) {
                                    Setting setting = null;
                                    if (settingResponse.status == ResponseConfig.STATUS_SUCCESS) {
                                        // On status 1 the first data entry is used, so data must
                                        // then hold at least one entry.
                                        SettingResponse.Setting settingInfo = settingResponse.data.get(0);
                                        setting = SettingResponse.parseSetting(settingInfo);
                                        if (setting != null) {
                                            setting.did = mView.getApp().getCurrentDevice().getDid();
                                            new SettingModule().updateOrInsert(setting);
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
                                    // The fetch is tied to the device captured at call time. If
                                    // the current device changed meanwhile, the result is still
                                    // stored in the database but is not applied as the app's
                                    // current setting.
                                    if (device.getDid().equals(mView.getApp().getCurrentDevice().getDid())) {
                                        mView.getApp().setSetting(setting);
                                    }
                                }
                            }));
        }
    }

    @Override
    public void onCallBackClicked() {
        // Asks for confirmation before the callback SMS is sent.
        new AlertDialog(mView.getContext())
                .builder()
                .setMsg(R.string.sure_to_send_callback)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.showLoadingDialog();
                        PendingIntent intent = PendingIntent.getBroadcast(mView.getContext(), 0,
                                new Intent(ACTION_CALL_BACK),
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        if (sendSms(mView.getApp().getPhoneMap().get(mView.getApp().getCurrentDevice().did), "pw,123456,BLB03#", intent)) {
                            LogUtils.log("-----------------验证短信成功-------------------");
                        }
                    }
                })
                .show();
    }

    @Override
    public void sendFollowAction() {
        mView.showLoadingDialog();
        PendingIntent intent = PendingIntent.getBroadcast(mView.getContext(), 0,
                new Intent(ACTION_LOCATION),
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (sendSms(mView.getApp().getPhoneMap().get(mView.getApp().getCurrentDevice().did), "pw,123456,BLB02#", intent)) {
            LogUtils.log("-----------------验证短信成功-------------------");
        }
    }
}
