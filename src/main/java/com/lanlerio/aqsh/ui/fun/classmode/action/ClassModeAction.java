/*
 * Drives the class-mode screen, which edits three daily time slots. onCreate wires the submit
 * button and fills mClassModeList with three closed slots shown by the adapter. It then loads the
 * stored setting, first from the local database and then from the server, and copies its dnd1 to
 * dnd3 strings into the slots. Tapping a slot asks the view for a time picker, and the result
 * comes back through onClassModeItemUpdated. Saving checks each slot, sends a device command and,
 * only if the device reports success, uploads the same times to the server; it reuses the
 * settingId of the loaded mSetting.
 */
package com.lanlerio.aqsh.ui.fun.classmode.action;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.bean.ClassMode;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.Setting;
import com.lanlerio.aqsh.data.module.impl.SettingModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.classmode.adapter.ClassModeAdapter;
import com.lanlerio.aqsh.ui.fun.classmode.view.ClassModeActivity;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.StringUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.SettingResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClassModeAction extends BaseAction<ClassModeActivity> implements ClassModeAdapter.ClassModeListener {
    /**
     * Holds three entries once initRecyclerView has run; indexes 0 to 2 pair with dnd1 to dnd3 and
     * with time1 to time3, and the slot ids 1 to 3 are matched against the picker's requestCode.
     */
    private final List<ClassMode> mClassModeList = new ArrayList<>(3);
    /**
     * This is the last known setting, from the local database or the server; it stays null if
     * neither yields one, and saving then sends -1 as its id.
     */
    private Setting mSetting;

    public ClassModeAction(ClassModeActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerOnClickListener(mView.getBtnSubmit(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClassMode();
            }
        });

        initRecyclerView();

        findSetInfo();
    }

    private void initRecyclerView() {
        for (int i = 0; i < 3; i++) {
            ClassMode classMode = new ClassMode();
            classMode.id = i + 1;
            // A slot running from 00:00 to 00:00 with open set to false is switched off.
            classMode.begin = "00:00";
            classMode.end = "00:00";
            classMode.open = false;
            mClassModeList.add(classMode);
        }

        mView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mView.getContext(), LinearLayoutManager.VERTICAL, false));
        mView.getRecyclerView().setAdapter(new ClassModeAdapter(mClassModeList, mView.getContext(), this));
    }


    /**
     * 查询 设置信息
     */
    private void findSetInfo() {
        // The device is read at once on the calling thread; with subscribeOn, the database lookup
        // and the request start on the io scheduler, and the results are delivered on the main
        // thread.
        registerSubscription("findSetInfo", Observable.just(mView.getApp().getCurrentDevice())
                .map(new Func1<Device, Device>() {
                    @Override
                    public Device call(Device device) {
                        // A local record, when found, is kept so it can still be shown if the
                        // request fails.
                        Setting setting = new SettingModule().queryByDid(device.getDid());
                        if (setting != null) {
                            mSetting = setting;
                        }
                        return device;
                    }
                })
                .flatMap(new Func1<Device, Observable<SettingResponse>>() {
                    @Override
                    public Observable<SettingResponse> call(Device device) {
                        return SecuritySDK.findSetInfo(mView.getApp().getCurrentDevice().getDidId(), mView.getApp().getCurrentDevice().getDid());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SettingResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the slots show whatever local setting was found.
                        parseSettingInfo(mSetting);
                    }

                    // 数据加载完毕回调
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // onCompleted follows onNext, so mSetting already holds the server's
                        // setting here when it parsed, and the local one otherwise.
                        parseSettingInfo(mSetting);
                    }

                    @Override
                    public void onNext(SettingResponse response) {
                        super.onNext(response);
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            // Only the first element of data is read.
                            SettingResponse.Setting setting = response.data.get(0);
                            Setting settingInfo = SettingResponse.parseSetting(setting);
                            if (settingInfo != null) {
                                mSetting = settingInfo;
                            }
                        }
                    }
                })
        );
    }


    private void parseSettingInfo(Setting settingInfo) {
        // With no setting, the three default closed slots stay as they are.
        if (settingInfo != null) {
            parseDnd(settingInfo.dnd1, mClassModeList.get(0));
            parseDnd(settingInfo.dnd2, mClassModeList.get(1));
            parseDnd(settingInfo.dnd3, mClassModeList.get(2));

            mView.getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }


    private void parseDnd(String dnd, ClassMode classMode) {
        if (StringUtils.verifyTimeSlot(dnd)) {
            // For a slot such as "08:00-12:00", begin gets "08:00", the character at index 5 is
            // skipped, and end gets "12:00"; checkClassMode then marks the slot open.
            classMode.begin = dnd.substring(0, 5);
            classMode.end = dnd.substring(6);

            checkClassMode(classMode);
        }
    }

    @Override
    public void onClassModeItemClicked(ClassMode classMode) {
        mView.askForTimePicker(classMode);
    }

    public void onClassModeItemUpdated(int requestCode, String beginResult, String endResult) {
        // requestCode is compared with the slot ids, which run from 1 to 3; with no match nothing
        // changes, but the list is still refreshed.
        for (ClassMode classMode : mClassModeList) {
            if (classMode.id == requestCode) {
                classMode.begin = beginResult;
                classMode.end = endResult;
            }
        }
        mView.getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    /**
     * 保存模式值
     */
    private void saveClassMode() {

        /**
         * 时间判断: 开始时间须早于结束时间
         */
        for (int i = 0; i < mClassModeList.size(); i++) {
            // A slot is rejected when its begin is not earlier than its end, for example
            // 12:00-08:00 or 08:00-08:00, unless both ends are 00:00, which means the slot is off.
            // The first bad slot stops the save with a toast.
            if (DateUtils.compareDateTimeMillions("HH:mm", mClassModeList.get(i).begin, mClassModeList.get(i).end) >= 0
                    //00:00为特殊的,表示要关闭
                    && !("00:00".equals(mClassModeList.get(i).begin) && "00:00".equals(mClassModeList.get(i).end))) {
                mView.showShortToast(R.string.class_mode_begin_time_cannot_later_than_end_time);
                return;
            }
        }

        // Closed slots are sent as 00:00-00:00 whatever times they hold.
        final String time1 = getClassModeTime(mClassModeList.get(0));
        final String time2 = getClassModeTime(mClassModeList.get(1));
        final String time3 = getClassModeTime(mClassModeList.get(2));

        // The command form drops the separators, so "08:00-12:00" becomes "08001200"; the server
        // upload below keeps the punctuated times.
        String param1 = time1.replaceAll(":", "").replaceAll("-", "");
        String param2 = time2.replaceAll(":", "").replaceAll("-", "");
        String param3 = time3.replaceAll(":", "").replaceAll("-", "");

        String cmd = CMDUtils.getUpClassModeCmd(mView.getApp().getCurrentDevice().getDid(), param1, param2, param3);

        mView.showLoadingDialog();
        registerSubscription("saveClassMode", SecuritySDK.sendCommand(cmd)
                .map(new CommandNetWorkMap<BaseCmdResponse>())
                .flatMap(new Func1<BaseCmdResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> call(BaseCmdResponse baseResponse) {
                        // A failed device command throws, which ends the stream in the
                        // subscriber's onError and skips the server upload.
                        if (baseResponse.code == ResponseConfig.CODE_SUCCESS) {
                            return SecuritySDK.upClassModeInfo(mSetting != null ? mSetting.settingId : -1L,
                                    mView.getApp().getCurrentDevice().getDid(),
                                    mView.getApp().getCurrentDevice().getDidId(),
                                    time1,
                                    time2,
                                    time3
                            );
                        } else
                            throw new RuntimeException();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);

                        // Shows the server's message as a toast, whatever it says.
                        mView.showShortToast(response.message);
                    }
                }));
    }


    /**
     * 检测一下时间段
     */
    public void checkClassMode(ClassMode classMode) {
        if (classMode != null) {
            // open is false only when both ends are 00:00.
            classMode.open = !("00:00".equals(classMode.begin) && "00:00".equals(classMode.end));
        }
    }

    /**
     * 获取时间段属性
     */
    public String getClassModeTime(ClassMode classMode) {
        // A null or closed slot yields 00:00-00:00, and an open slot joins begin and end with a
        // dash.
        return classMode != null && classMode.open
                ? classMode.begin + "-" + classMode.end
                : "00:00-00:00";
    }

}
