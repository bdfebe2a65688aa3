/*
 * Sends a password change for the current user and device through the SDK and, when the server
 * reports success, updates the locally held user and closes the screen. The request runs on the IO
 * scheduler and its result comes back on the main thread. It is registered with the base action
 * under the key "modifyPwdAction". The app must already hold a current user and device, because
 * both are read before the request is built.
 */
package com.lanlerio.aqsh.ui.fun.modifypwd.action;

import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.entity.User;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.modifypwd.view.ModifyPasswordActivity;
import com.lanlerio.aqsh.utils.StringUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPwdAction extends BaseAction<ModifyPasswordActivity> {

    public ModifyPwdAction(ModifyPasswordActivity view) {
        super(view);
    }

    public void modifyPwdAction(final String newPassword) {
        // The loading dialog is shown before the request starts; the base network subscriber is
        // given the view, so closing it is left to that subscriber.
        mView.showLoadingDialog();

        registerSubscription("modifyPwdAction",
                SecuritySDK
                .upUserPwd(mView.getApp().getCurrentUser().getUserId(), mView.getApp().getCurrentDevice().getDid(), newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // The base subscriber's handling runs before the toast and the status
                        // check.
                        super.onNext(response);

                        // The server message is shown whether the change succeeded or not.
                        mView.showShortToast(response.message);
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            User user = mView.getApp().getCurrentUser();
                            // The user keeps the MD5 of the new password, the same form
                            // ModifyPasswordActivity compares the typed original password against.
                            user.setPassword(StringUtils.MD5(newPassword));

                            mView.getApp().setUser(user);
                            // The screen closes only on success; on any other status the user
                            // stays on the form.
                            mView.finish();
                        }
                    }
                })
        );
    }
}
