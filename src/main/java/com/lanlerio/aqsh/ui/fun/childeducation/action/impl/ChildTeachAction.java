/*
 * Drives the child-education list for the app's current device. On creation it wires the feature
 * on/off checkbox, asks the server whether the feature is open and for the content list, and reads
 * and writes a per-device "download only over Wi-Fi" flag kept locally through DeviceConfigModule.
 * The content list is grouped by type into Category objects whose children are rows of up to four
 * items. Turning the feature on or off first sends a D80 command to the device, then updates the
 * server. The checkbox flips only after the server reports success.
 */
package com.lanlerio.aqsh.ui.fun.childeducation.action.impl;

import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.module.impl.DeviceConfigModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.childeducation.view.impl.ChildTeachActivity;
import com.lanlerio.aqsh.ui.fun.childeducation.view.model.Category;
import com.lanlerio.aqsh.ui.fun.wifilist.view.WifiListActivity;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.EducationInfoResponse;
import com.lanlerio.securitysdk.response.EducationOpenResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChildTeachAction extends BaseAction<ChildTeachActivity>{

    /**
     * 功能是否开启
     */
    private boolean mOpen = false;

    public ChildTeachAction(ChildTeachActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Returning true consumes every touch event, so the checkbox never flips itself on tap.
        // ACTION_UP starts toggle, and the box changes only once the server confirms.
        mView.getCheckBox().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    toggle(mView.getCheckBox());
                }
                return true;
            }
        });

        // The two requests run independently, so their results may arrive in either order.
        findTeachOpen(mView.getApp().getCurrentDevice());
        findTeachInfo(mView.getApp().getCurrentDevice());

        mView.getViewSetting().setText(Html.fromHtml(mView.getContext().getString(com.lanlerio.aqsh.R.string.download_only_wifi_mode)));
        mView.getToWifi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.toActivity(WifiListActivity.class);
            }
        });

        // The stored flag is read on the io thread. A missing config reads as false, and any
        // stored text other than a case-insensitive "true" also reads as false.
        registerSubscription("readDownloadOnlyWifiMode", Observable.just(mView.getApp().getCurrentDevice()).map(new Func1<Device, Boolean>() {
            @Override
            public Boolean call(Device device) {
                com.lanlerio.aqsh.data.entity.DeviceConfig deviceConfig = new DeviceConfigModule().queryConfigByDidAndKey(device.getDid(), "KEY_DOWNLOAD_ONLY_WIFI_MODE");
                if(deviceConfig == null) {
                    return false;
                } else {
                    return Boolean.parseBoolean(deviceConfig.getValue());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>(){
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        mView.getCBWifi().setChecked(aBoolean);
                    }
                }));
        // Each check change saves a fresh DeviceConfig for the current device with the value
        // "true" or "false". ChildTeachDetailAction reads this value back as param5 of its D77
        // command.
        mView.getCBWifi().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                registerSubscription("writeDownloadOnlyWifiMode", Observable.just(mView.getApp().getCurrentDevice()).map(new Func1<Device, Void>() {
                    @Override
                    public Void call(Device device) {
                        com.lanlerio.aqsh.data.entity.DeviceConfig deviceConfig = new com.lanlerio.aqsh.data.entity.DeviceConfig();
                        deviceConfig.setDid(device.getDid());
                        deviceConfig.setKey("KEY_DOWNLOAD_ONLY_WIFI_MODE");
                        deviceConfig.setValue(String.valueOf(isChecked));

                        new DeviceConfigModule().save(deviceConfig);
                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<Void>(){

                        }));
            }
        });

    }

    /**
    * <p>方法描述：查找教育内容列表 fun：findTeachInfo</p>
    *
    */
    private void findTeachInfo(Device device) {
        // Server results are regrouped before reaching the view. Each distinct type becomes one
        // Category, and that category's items are packed into fixed four-slot rows.
        registerSubscription("findTeachInfo", SecuritySDK.findTeachInfo(device.getDidId(), device.getDid())
                .map(new Func1<EducationInfoResponse, List<Category>>() {
                    @Override
                    public List<Category> call(EducationInfoResponse teachInfoResponse) {
                        List<Category> categories = new ArrayList<Category>();

                        // A non-success status yields an empty list, which is still passed to
                        // loadEducationCategories.
                        if(teachInfoResponse.status == ResponseConfig.STATUS_SUCCESS) {
                            List<EducationInfoResponse.EducationInfo> educationInfos = teachInfoResponse.data;

                            // Categories are collected in a HashMap, so their final order follows
                            // hash iteration, not the server's order.
                            Map<String, Category> catMap = new HashMap<String, Category>();

                            for(EducationInfoResponse.EducationInfo educationInfo : educationInfos) {
                                if(!catMap.containsKey(educationInfo.type)) {
                                    Category category = new Category(educationInfo.type);
                                    category.setChildObjectList(new ArrayList<EducationInfoResponse.EducationInfo[]>());
                                    catMap.put(educationInfo.type, category);
                                }
                                List<EducationInfoResponse.EducationInfo[]> childList = catMap.get(educationInfo.type).getChildItemList();

                                // 每行最多四项，最后一行已满时新开一行
                                if(childList.isEmpty() || childList.get(childList.size() - 1)[3] != null) {
                                    childList.add(new EducationInfoResponse.EducationInfo[4]);
                                }

                                EducationInfoResponse.EducationInfo[] child = childList.get(childList.size() - 1);

                                // The item goes into the first empty slot of the last row.
                                // Trailing slots stay null when a category's count is not a
                                // multiple of four.
                                for(int i = 0; i < child.length; i++) {
                                    if(child[i] == null) {
                                        child[i] = educationInfo;
                                        break;
                                    }
                                }
                            }

                            for(Map.Entry<String, Category> entry : catMap.entrySet()) {
                                categories.add(entry.getValue());
                            }
                        }
                        return categories;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Category>>(){
                    @Override
                    public void onNext(List<Category> categories) {
                        super.onNext(categories);

                        mView.loadEducationCategories(categories);
                    }
                }));
    }

    /**
    * <p>方法描述：查询教育功能是否开启 fun：findTeachOpen</p>
    *
    */
    private void findTeachOpen(Device device) {
        // The feature counts as open only when the first data entry has open == 1. Any other value
        // shows it as closed.
        registerSubscription("findTeachOpen", SecuritySDK.findEducationOpen(device.getDidId(), device.getDid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EducationOpenResponse>(){
                    @Override
                    public void onNext(EducationOpenResponse educationOpenResponse) {
                        super.onNext(educationOpenResponse);

                        if(educationOpenResponse.status == ResponseConfig.STATUS_SUCCESS) {
                            EducationOpenResponse.EducationOpen educationOpen = educationOpenResponse.data.get(0);

                            mOpen = educationOpen.open == 1;

                            // This is a programmatic change, so it does not pass through the touch
                            // listener and sends no command.
                            mView.getCheckBox().setChecked(mOpen);
                        }
                    }
                }));
    }

    /**
     * param1 is the requested new state, the opposite of what the box shows now. A checked box
     * sends 0 and an unchecked box sends 1. The same value is later sent to upEducationOpen, and
     * the box has not flipped yet at either point.
     */
    private void toggle(final CheckBox cb){
        StringBuilder commandBuilder = new StringBuilder();
        final Device device = mView.getApp().getCurrentDevice();
        commandBuilder.append("test?dev_id=");
        commandBuilder.append(device.getDid());
        commandBuilder.append("&com=D80&param1=");
        commandBuilder.append(cb.isChecked() ? 0 : 1);

        mView.showLoadingDialog();

        registerSubscription("toggle", SecuritySDK.sendCommand(commandBuilder.toString())
                .map(new CommandNetWorkMap<BaseCmdResponse>())
                .flatMap(new Func1<BaseCmdResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> call(BaseCmdResponse cmdResponse) {
                        // A device reply with the success code leads on to the server update for
                        // the same did.
                        return cmdResponse.code == ResponseConfig.CODE_SUCCESS ? SecuritySDK.upEducationOpen(device.getDidId(), device.getDid(), cb.isChecked() ? 0 : 1) : null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView){
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The server message is shown whatever the status. Only a success status
                        // flips the checkbox, so the screen follows the server's state.
                        mView.showShortToast(baseResponse.message);

                        if(baseResponse.status == ResponseConfig.STATUS_SUCCESS) {
                            cb.toggle();
                        }
                    }
                }));
    }

}
