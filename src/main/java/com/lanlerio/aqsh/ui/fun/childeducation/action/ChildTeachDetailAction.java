/*
 * Loads one piece of teaching content for the app's current device when the screen is created,
 * keeps it in mDetail and hands it to the view. sendToDevice uses that detail to build a command
 * string and sends it through SecuritySDK. The device's reply code and status then either trigger
 * a synchronous server update or become a SendErrorException carrying a localized message. Results
 * come back on the main thread, where mDetail.status is updated and the view reloaded, so
 * sendToDevice has an effect only after the load in onCreate has succeeded.
 */
package com.lanlerio.aqsh.ui.fun.childeducation.action;

import android.text.TextUtils;

import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.DeviceConfig;
import com.lanlerio.aqsh.data.module.impl.DeviceConfigModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.childeducation.view.ChildTeachDetailActivity;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.TeachInfoDetailResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChildTeachDetailAction extends BaseAction<ChildTeachDetailActivity>{

    /**
     * 当前详情信息
     */
    private TeachInfoDetailResponse.TeachInfoDetail mDetail;

    public ChildTeachDetailAction(ChildTeachDetailActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The request uses the current device's didId and did plus the view's teach id. It runs on
        // the io scheduler and delivers results on the main thread.
        registerSubscription("findTeachInfoById", SecuritySDK.findTeachInfoById(mView.getApp().getCurrentDevice().getDidId(), mView.getApp().getCurrentDevice().getDid(), mView.getTeachId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TeachInfoDetailResponse>() {
                    @Override
                    public void onNext(TeachInfoDetailResponse teachInfoDetailResponse) {
                        super.onNext(teachInfoDetailResponse);
                        // Only the first entry of data is used. Any non-success status leaves
                        // mDetail null, so sendToDevice stays a no-op.
                        if(teachInfoDetailResponse.status == ResponseConfig.STATUS_SUCCESS) {
                            mDetail = teachInfoDetailResponse.data.get(0);

                            mView.loadData(mDetail);
                        }
                    }
                }));
    }

    /**
     * The command and the server update target the device argument, but the only-Wi-Fi flag is
     * read for the app's current device. Command building and sending run on the io scheduler
     * because of the subscribeOn below.
     */
    public void sendToDevice(final Device device){
        if(mDetail != null) {
            registerSubscription("updateChildTeach", Observable.just(mDetail).map(new Func1<TeachInfoDetailResponse.TeachInfoDetail, String>() {
                @Override
                public String call(TeachInfoDetailResponse.TeachInfoDetail teachInfoDetail) {
                    StringBuilder commandBuilder = new StringBuilder();
                    String command;

                    // Status "3" selects command D81 with only the URL. For did "7" and url "u"
                    // this gives "test?dev_id=7&com=D81&param1=u/". Every other status, including
                    // null, selects D77.
                    if("3".equals(mDetail.status)) {
                        commandBuilder.append("test?dev_id=");
                        commandBuilder.append(device.getDid());
                        commandBuilder.append("&com=D81&param1=");
                        commandBuilder.append(mDetail.url);
                        commandBuilder.append("/");

                    } else {
                        // This reads the same local key that ChildTeachAction writes when its
                        // Wi-Fi checkbox changes.
                        DeviceConfig config = new DeviceConfigModule().queryConfigByDidAndKey(mView.getApp().getCurrentDevice().getDid(), "KEY_DOWNLOAD_ONLY_WIFI_MODE");

                        commandBuilder.append("test?dev_id=");
                        commandBuilder.append(device.getDid());
                        commandBuilder.append("&com=D77&param1=");
                        commandBuilder.append(SecuritySDK.getTeachInstallUrl());
                        commandBuilder.append("&param2=");
                        commandBuilder.append(mDetail.url);
                        commandBuilder.append("/&param3=");
                        commandBuilder.append(mDetail.size);
                        commandBuilder.append("&param4=");
                        commandBuilder.append(mDetail.num);
                        commandBuilder.append("&param5=");
                        // The value is 1 only when a stored config exists and its value parses as
                        // true; a missing config or any other text gives 0.
                        commandBuilder.append(config != null && Boolean.parseBoolean(config.getValue()) ? 1 : 0);
                    }

                    command = commandBuilder.toString();

                    return command;
                }
            }).flatMap(new Func1<String, Observable<BaseCmdResponse>>() {
                @Override
                public Observable<BaseCmdResponse> call(String command) {
                    // 发送一个指令给设备
                    return SecuritySDK.sendTeachInfoCommand(command);
                }
            }).map(new CommandNetWorkMap<BaseCmdResponse>()
            ).map(new Func1<BaseCmdResponse, BaseResponse>() {
                @Override
                public BaseResponse call(BaseCmdResponse cmdResponse) {
                    // A failing reply code becomes a generic retry error. The device status is
                    // kept in the exception.
                    if (cmdResponse.code != ResponseConfig.CODE_SUCCESS) {
                        throw new SendErrorException(cmdResponse.status, mView.getContext().getString(com.lanlerio.aqsh.R.string.failed_plz_retry));
                    }

                    // Only status 1 goes on to the server. Statuses 2, 3 and 4 map to
                    // storage-full, other-app-installed and no-Wi-Fi messages, and any other
                    // status maps to the retry message.
                    switch (cmdResponse.status) {
                        case 1:

                            // The synchronous execute() is acceptable here because this map runs
                            // on the io thread. A null or empty mDetail.status is reported to the
                            // server as "0".
                            try {
                                // 请求Server更改手表显示的数据
                                return SecuritySDK.upTeachDidInfoSync(device.getDidId(), device.getDid(), mDetail.id, TextUtils.isEmpty(mDetail.status) ? "0" : mDetail.status).execute().body();
                            } catch(Exception e) {
                                // Any failure of the server call becomes a SendErrorException, so
                                // onError shows the retry text instead of leaving it to the base
                                // handler alone.
                                throw new SendErrorException(cmdResponse.status, mView.getContext().getString(com.lanlerio.aqsh.R.string.failed_plz_retry));
                            }
                        case 2:
                            throw new SendErrorException(cmdResponse.status, mView.getContext().getString(com.lanlerio.aqsh.R.string.storage_filled));
                        case 3:
                            throw new SendErrorException(cmdResponse.status, mView.getContext().getString(com.lanlerio.aqsh.R.string.other_app_installed));
                        case 4:
                            throw new SendErrorException(cmdResponse.status, mView.getContext().getString(com.lanlerio.aqsh.R.string.no_wifi_setted));
                        default:
                            throw new SendErrorException(cmdResponse.status, mView.getContext().getString(com.lanlerio.aqsh.R.string.failed_plz_retry));
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Errors of other types get only the base handling. This branch
                            // reloads the unchanged detail and shows the mapped message.
                            if(e instanceof SendErrorException) {
                                mView.loadData(mDetail);
                                mView.showShortToast(((SendErrorException) e).message);
                            }
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            super.onNext(baseResponse);
                            if(baseResponse != null) {
                                // On success, status "3" becomes null and any other status becomes
                                // "1". This state change is what the next call to sendToDevice
                                // uses to choose between D81 and D77. A null body is ignored.
                                if(baseResponse.status == ResponseConfig.STATUS_SUCCESS) {
                                    if("3".equals(mDetail.status)) {
                                        mDetail.status = null;
                                    } else {
                                        mDetail.status = "1";
                                    }

                                    mView.loadData(mDetail);
                                    mView.closeDialog();
                                } else {
                                    // A non-success server reply leaves mDetail untouched and only
                                    // shows the server's message.
                                    mView.showShortToast(baseResponse.message);
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * The text travels in the public message field. The constructor passes nothing to
     * RuntimeException, so getMessage() does not carry it, and onError reads the field directly.
     */
    public class SendErrorException extends RuntimeException {
        public int status;
        public String message;

        public SendErrorException(int status, String message) {
            this.status = status;
            this.message = message;
        }
    }

}
