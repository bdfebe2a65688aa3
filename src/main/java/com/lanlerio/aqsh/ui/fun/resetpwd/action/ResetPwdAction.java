/*
 * Sends a password reset request for a device ID, account and phone through SecuritySDK, showing a
 * loading dialog first and then toasting the server's message. The request runs on Schedulers.io
 * with results delivered on the Android main thread, and is registered with BaseAction under the
 * key "resetPasswordAction".
 */
package com.lanlerio.aqsh.ui.fun.resetpwd.action;

import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.resetpwd.view.ResetPasswordActivity;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPwdAction extends BaseAction<ResetPasswordActivity> {

    public ResetPwdAction(ResetPasswordActivity view) {
        super(view);
    }

    /**
     * The uid parameter receives the trimmed device ID that ResetPasswordActivity has already
     * checked.
     */
    public void resetPasswordAction(String uid, String account, String phone) {
        mView.showLoadingDialog(false);
        registerSubscription("resetPasswordAction",
                SecuritySDK.resetPwd(uid, account, phone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseNetWorkSubscriber<BaseResponse>(this.mView) {
                            @Override
                            public void onNext(BaseResponse resetResponse) {
                                // The base subscriber's handling runs before the toast shows the
                                // response message.
                                super.onNext(resetResponse);
                                mView.showShortToast(resetResponse.message);
                            }
                        })
        );
    }
}
