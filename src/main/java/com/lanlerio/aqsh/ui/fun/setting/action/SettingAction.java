/*
 * Drives the settings screen. onCreate reads the current device's center number from the app's
 * phone map, fills SETTING_ITEMS, hands it to a SettingAdapter on the view's RecyclerView, and
 * starts loading the device's Setting. Loading queries the local database on an IO thread, fetches
 * the server copy, stores that locally and keeps it in mSetting. Clicks arrive in onItemClicked as
 * list positions, which are mapped to item ids to open other screens, edit the center number or
 * log out. Network results come back on the Android main thread, and each subscription is
 * registered with BaseAction under a string key.
 */
package com.lanlerio.aqsh.ui.fun.setting.action;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.activity.MessageCenterActivity;
import com.lanlerio.aqsh.activity.SafeAreaActivity;
import com.lanlerio.aqsh.common.exception.LoginTimeOutThrowable;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.Setting;
import com.lanlerio.aqsh.data.module.impl.SettingModule;
import com.lanlerio.aqsh.ui.common.adapter.OnItemClickedListener;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.common.dialog.PromptDialog;
import com.lanlerio.aqsh.ui.fun.babycontact.view.BabyContactsActivity;
import com.lanlerio.aqsh.ui.fun.devicelist.view.DeviceListActivity;
import com.lanlerio.aqsh.ui.fun.messageremind.view.MessageRemindSettingActivity;
import com.lanlerio.aqsh.ui.fun.modifypwd.view.ModifyPasswordActivity;
import com.lanlerio.aqsh.ui.fun.setting.adapter.SettingAdapter;
import com.lanlerio.aqsh.ui.fun.setting.model.SettingItem;
import com.lanlerio.aqsh.ui.fun.setting.view.ISettingView;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.StringUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.SettingResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingAction extends BaseAction<ISettingView> implements OnItemClickedListener {

    /**
     * The adapter receives this same list object, and onItemClicked indexes it by adapter
     * position. init fills it with twelve entries, four of them with id -1, which the comments
     * mark as dividers.
     */
    private final List<SettingItem> SETTING_ITEMS = new ArrayList<>(10);


    /**
     * Set in init from the app cache or a default, then overwritten on the IO thread by the local
     * query and on the main thread by the server result.
     */
    private Setting mSetting;
    /** 中心号码 */
    private String mPhone;

    public SettingAction(ISettingView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The map is keyed by the current device's did; if it has no entry, mPhone stays null and
        // the center number dialog opens empty.
        mPhone = mView.getApp().getPhoneMap().get(mView.getApp().getCurrentDevice().did);
        // init runs first so that its cached or default Setting is later replaced by the values
        // findSettingInfo loads asynchronously.
        init();
        findSettingInfo();
    }

    private void init() {
        // Items are added to SETTING_ITEMS after the adapter is created; they show up through the
        // notifyDataSetChanged call at the end of init.
        RecyclerView.Adapter mAdapter = new SettingAdapter(mView.getContext(), SETTING_ITEMS, this);
        RecyclerView recyclerView = mView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);

        mSetting = mView.getApp().getSetting();

        // With no cached Setting in the app, a default is built for the current device's did.
        if (mSetting == null) {
            mSetting = Setting.initDefaultSetting(mView.getApp().getCurrentDevice().getDid());
        }

        // Clearing first keeps entries from being duplicated if init runs again.
        SETTING_ITEMS.clear();
        SETTING_ITEMS.add(SettingItem.getInstance(-1));

        // 1. 短信设置
        SETTING_ITEMS.add(SettingItem.getInstance(1));

        // 2. 信息中心
        SETTING_ITEMS.add(SettingItem.getInstance(2));

        // 分割线
        SETTING_ITEMS.add(SettingItem.getInstance(-1));

        // 3. 中心号码
        SETTING_ITEMS.add(SettingItem.getInstance(7));

        // 4. 安全区域设置
        SETTING_ITEMS.add(SettingItem.getInstance(3));

        // 5. 黑名单设置
        SETTING_ITEMS.add(SettingItem.getInstance(4));

        // 分割线
        SETTING_ITEMS.add(SettingItem.getInstance(-1));

        // 6. 设备列表
        SETTING_ITEMS.add(SettingItem.getInstance(5));

        // 7. 修改密码
        SETTING_ITEMS.add(SettingItem.getInstance(6));

        // 分割线
        SETTING_ITEMS.add(SettingItem.getInstance(-1)); // 分割项

        // 8. 退出登陆
        SETTING_ITEMS.add(SettingItem.getInstance(11));

        // 通知数据集刷新
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Three stages on an IO thread: read the local Setting for the device, request the server
     * copy, then parse it, tag it with the device's did and store it. The stored Setting reaches
     * onNext on the main thread.
     */
    private void findSettingInfo() {
        // 获取当前的设备包装类
        final Device d = mView.getApp().getCurrentDevice();
        registerSubscription("findSettingInfo",
                Observable.just(d).map(new Func1<Device, Device>() {
                    @Override
                    public Device call(Device device) {

                        // 查询本地的配置
                        mSetting = new SettingModule().queryByDid(device.getDid());
                        // The device is passed on unchanged; this stage exists only for its side
                        // effect on mSetting.
                        return device;
                    }
                }).flatMap(new Func1<Device, Observable<SettingResponse>>() { // 获取网络的数据
                    @Override
                    public Observable<SettingResponse> call(Device device) {
                        // Uses the captured d, which is the same object that Observable.just
                        // emitted.
                        return SecuritySDK.findSetInfo(d.getDidId(), d.getDid());
                    }
                }).map(new Func1<SettingResponse, Setting>() { // 将请求结果处理
                    @Override
                    public Setting call(SettingResponse settingResponse) {
                        // 登录超时
                        if (settingResponse.status == ResponseConfig.STATUS_LOGIN_TIMEOUT) {
                            // Throwing inside map ends the stream through onError, so nothing is
                            // parsed or stored and onNext is not called.
                            throw new LoginTimeOutThrowable();
                        }

                        // Only the first element of data is parsed; an empty list throws here and
                        // also ends in onError.
                        Setting setting = SettingResponse.parseSetting(settingResponse.data.get(0));

                        // 设置did
                        setting.did = d.getDid();

                        // 将数据插入数据库
                        new SettingModule().updateOrInsert(setting);

                        // The Setting is written to the database before it is emitted, so the
                        // local copy is updated even if the view has gone.
                        return setting;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<Setting>() {

                            @Override
                            public void onNext(Setting setting) {
                                super.onNext(setting);
                                // A null result leaves the previous mSetting in place.
                                if (setting != null) {
                                    mSetting = setting;
                                }
                            }
                        })
        );
    }


    /**
     * The switch goes by the item's id rather than its position, so reordering init does not
     * change what a row does. For example, position 4 holds id 7 and opens the center number
     * dialog. Divider rows (-1) and any other id fall through with no action.
     */
    @Override
    public void onItemClicked(int position) {
        SettingItem settingItem = SETTING_ITEMS.get(position);
        switch (settingItem.id) {
            case 1: // 1.短信设置
                LogUtils.log("----------短信设置--------");
                mView.toActivity(MessageRemindSettingActivity.class);
                break;
            case 2: // 2.信息中心
                LogUtils.log("----------信息中心--------");
                mView.toActivity(MessageCenterActivity.class);
                break;
            case 3: // 3.安全区域
                LogUtils.log("----------安全区域--------");
                mView.toActivity(SafeAreaActivity.class);
                break;
            case 4: // 4.黑名单设置
                LogUtils.log("----------黑名单--------");
                mView.toActivity(BabyContactsActivity.class);
                break;
            case 5: // 5.设备列表
                LogUtils.log("----------设备列表--------");
                mView.toActivity(DeviceListActivity.class);
                break;
            case 6: // 6.修改密码
                LogUtils.log("----------修改密码--------");
                mView.toActivity(ModifyPasswordActivity.class);
                break;
            case 7:
                LogUtils.log("------中心号码------");
                // The dialog is prefilled with mPhone, or "" when it is null or empty. It passes
                // "+0123456789" to setMsgDigitor and caps input at 19 characters, and the OK
                // button hands the entered text to modifyDevicePhone.
                new PromptDialog(mView.getContext()).builder().setTitle(R.string.center_number)
                        .setMsgHint(R.string.phone_phone_hint)
                        .setMsg(TextUtils.isEmpty(mPhone) ? "" : mPhone)
                        .setMsgDigitor("+0123456789")
                        .setMsgMaxLength(19)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new PromptDialog.PromptListener() {
                            @Override
                            public void prompt(String content) {
                                modifyDevicePhone(content);
                            }
                        }, true).show();
                break;
            case 11:
                LogUtils.log("----------退出登录--------");
                onLoginOutClicked();
                break;
        }
    }


    private void modifyDevicePhone(final String content) {

        mView.showLoadingDialog();

        // Text that fails StringUtils.verifyPhoneNumber gets an error toast and no request is
        // sent.
        if (!StringUtils.verifyPhoneNumber(content)) {
            mView.showShortToast(R.string.home_phone_format_error);
            return;
        }

        final Device device = mView.getApp().getCurrentDevice();
        // Wrapping the device in Observable.just lets the upDevicePhone call be created inside
        // flatMap, so it is subscribed on the IO thread.
        registerSubscription("modifyDevicePhone",
                Observable.just(device)
                        .flatMap(new Func1<Device, Observable<BaseResponse>>() {
                            @Override
                            public Observable<BaseResponse> call(Device device) {
                                return SecuritySDK.upDevicePhone(content, device.getDid());
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<BaseResponse>() {
                            @Override
                            public void onNext(BaseResponse response) {
                                super.onNext(response);
                                mView.showShortToast(response.message);
                                // Local state changes only on a success status. The phone map is
                                // updated as well as mPhone, so the next onCreate reads the new
                                // number; the server's message is toasted either way.
                                if (response.status == ResponseConfig.STATUS_SUCCESS) {
                                    mPhone = content;
                                    mView.getApp().getPhoneMap().put(device.did, content);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // After base error handling, a generic failure toast is shown.
                                super.onError(e);
                                mView.showShortToast(R.string.failed);
                            }
                        })
        );
    }

    /**
     * First broadcasts a request with KEY_DIS_SUBSCRIB set to true, then calls loginOut for the
     * current device's did. onNext is not overridden, and both onCompleted and onError lead to
     * onLoginOutSuccess, so the local logout runs even when the server call fails.
     */
    public void onLoginOutClicked() {
        Intent disSubscribeIntent = new Intent("com.lanlerio.bilingbell.ACTION_SUBSCRIB_TOPICS");
        disSubscribeIntent.putExtra("KEY_DIS_SUBSCRIB", true);
        mView.getContext().sendBroadcast(disSubscribeIntent);
        mView.showLoadingDialog(R.string.login_out);
        registerSubscription("loginOut",
                SecuritySDK.loginOut(mView.getApp().getCurrentDevice().getDid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<BaseResponse>() {
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                onLoginOutSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Same local logout as on completion.
                                onLoginOutSuccess();
                            }
                        })
        );
    }


    /**
     * Clears the app's current device, device list and user before anything else, then broadcasts
     * "ACTION_FINISH". After that it starts LoginActivity with KEY_AUTO_LOGIN_STOP set to true and
     * finishes this view's activity.
     */
    private void onLoginOutSuccess() {
        mView.showShortToast(R.string.login_out_success);
        mView.getApp().setCurrentDevice(null);
        mView.getApp().setDeviceList(null);
        mView.getApp().setUser(null);

        // 关闭所有的其他activity
        mView.getContext().sendBroadcast(new Intent("ACTION_FINISH"));

        Intent intent = new Intent(mView.getContext(), LoginActivity.class);
        intent.putExtra("KEY_AUTO_LOGIN_STOP", true);
        mView.getContext().startActivity(intent);
        // The current activity is finished explicitly after LoginActivity has been started.
        mView.getActivity().finish();
    }
}
