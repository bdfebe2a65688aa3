/*
 * Loads and uploads the baby profile of the app's current device for BabyInfoActivity. When
 * created, it reads the locally stored BabyInfo for the device and then requests the remote copy.
 * A successful response replaces that copy in mBabyInfo and is saved locally. Whether the request
 * completes or fails, the view is refreshed with whatever mBabyInfo then holds. Uploads attach the
 * id of that profile, or null when none was loaded.
 */
package com.lanlerio.aqsh.ui.fun.babyinfo.action;

import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.BabyInfo;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.module.impl.BabyInfoModule;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.babyinfo.view.BabyInfoActivity;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.FindBabyInfoResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BabyInfoAction extends BaseAction<BabyInfoActivity> {

    /**
     * Last known profile: set first from the local store, then replaced by a successful fetch;
     * stays null if neither yields one.
     */
    private BabyInfo mBabyInfo;

    public BabyInfoAction(BabyInfoActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findBabyInfo();
    }

    private void findBabyInfo() {

        // subscribeOn applies to the whole chain, so both the database query and the network call
        // run on the IO scheduler, and the callbacks below run on the main thread.
        registerSubscription("findBabyInfo",
                Observable.just(mView.getApp().getCurrentDevice())
                        .map(new Func1<Device, Device>() {
                            @Override
                            public Device call(Device device) {
                                // The local copy is loaded before the request, so the view still
                                // gets local data if the network call fails.
                                mBabyInfo = new BabyInfoModule().queryByDid(device.getDid());
                                return device;
                            }
                        })
                        .flatMap(new Func1<Device, Observable<FindBabyInfoResponse>>() {
                            @Override
                            public Observable<FindBabyInfoResponse> call(Device device) {
                                return SecuritySDK.findBabyInfo(device.getDidId(), device.getDid());
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<FindBabyInfoResponse>() {
                            @Override
                            public void onNext(FindBabyInfoResponse response) {
                                super.onNext(response);
                                if (response.status == ResponseConfig.STATUS_SUCCESS) {
                                    // Only the first entry of the returned list is read.
                                    FindBabyInfoResponse.BabyInfo info = response.data.get(0);
                                    if(info!=null){
                                        mBabyInfo = info.parseBabyInfo();
                                        // The parsed profile is tagged with the current device's
                                        // did, so a later queryByDid for that device finds the
                                        // saved row.
                                        mBabyInfo.setDid(mView.getApp().getCurrentDevice().getDid());
                                        new BabyInfoModule().save(mBabyInfo);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On failure the view shows the locally loaded profile, or nothing
                                // when it is null.
                                mView.updateBabyInfoUI(mBabyInfo);
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // If the status was successful, onNext has already replaced
                                // mBabyInfo; otherwise the local copy is shown.
                                mView.updateBabyInfoUI(mBabyInfo);
                            }
                        }));
    }


    /**
     * Shows a loading dialog, then sends the edited fields for the current device. The babyInfoId
     * of the loaded profile is sent, or null if none was loaded. The server's message appears as a
     * toast. mBabyInfo itself is not updated with the new values.
     */
    public void updateBabyInfo(String name, byte sex, byte xingzuo, short height,
                               final String birthday, String school, String address, String interests, String mark){
        mView.showLoadingDialog();
        registerSubscription("upBabyInfo",
                SecuritySDK.upBabyInfo(mView.getApp().getCurrentDevice().getDidId(),mView.getApp().getCurrentDevice().getDid(),
                        name,sex,xingzuo,height,birthday,school,address,interests,mark,mBabyInfo == null ? null : String.valueOf(mBabyInfo.getBabyInfoId()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                super.onNext(baseResponse);
                                mView.showShortToast(baseResponse.message);
                            }
                        }));
    }
}
