/*
 * Sends the chosen love-heart value to the current device as a command, then, if the device
 * accepted it, records the value for the user on the server and in the cached user. The chain runs
 * on an io thread and delivers to the main thread, where a toast shows the server message. It is
 * registered under the key "modifyLoveHeart".
 */
package com.lanlerio.aqsh.ui.fun.loveheart.action;

import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.entity.User;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.loveheart.view.LoveHeartActivity;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoveHeartAction extends BaseAction<LoveHeartActivity> {
    public LoveHeartAction(LoveHeartActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * loveBonurs arrives already clamped to 0..99 by the activity, so the later byte cast keeps it
     * unchanged.
     */
    public void modifyLoveHeart(final int loveBonurs) {
        mView.showLoadingDialog();
        registerSubscription("modifyLoveHeart", SecuritySDK.sendCommand(CMDUtils.getLoveHeartCmd(mView.getApp().getCurrentDevice().getDid(), loveBonurs))
                .map(new CommandNetWorkMap<>())
                .flatMap(new Func1<BaseCmdResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> call(BaseCmdResponse response) {
                        // A failed device command throws here, so the chain goes to the error path
                        // and the server update never runs.
                        if (response.code != ResponseConfig.CODE_SUCCESS) {
                            throw new RuntimeException();
                        }

                        // The server update uses the same value and the ids of the current user
                        // and device.
                        return SecuritySDK.upUserInfo(mView.getApp().getCurrentUser().getUserId(), mView.getApp().getCurrentDevice().getDid(), loveBonurs);
                    }
                })
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        // Only a successful server status changes the cached user; the response is
                        // passed on either way so its message is still shown.
                        if (baseResponse.status == ResponseConfig.STATUS_SUCCESS) {
                            mView.getApp().getCurrentUser().setRedheart((byte) loveBonurs);
                            // The updated user is stored back through setUser so the app-level
                            // user carries the new value.
                            User user = mView.getApp().getCurrentUser();
                            user.setRedheart((byte) loveBonurs);
                            mView.getApp().setUser(user);
                        }
                        return baseResponse;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse baseCmdResponse) {
                        super.onNext(baseCmdResponse);
                        mView.showShortToast(baseCmdResponse.message);
                    }
                })
        );
    }

}
