/*
 * Submits the current user's edited personal details through the SDK. On success it copies them
 * onto the cached user, sends a follow-up command built from the device id and the login name, and
 * stores the login name as the auto-login account in the "AQSH" preferences. Both requests run on
 * the IO scheduler with results on the main thread, each registered under its own key. The
 * follow-up command is only sent after the first call reports success.
 */
package com.lanlerio.aqsh.ui.fun.personinfo.action;

import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.User;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.personinfo.view.PersonalInfoActivity;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalInfoAction extends BaseAction<PersonalInfoActivity> {

    public PersonalInfoAction(PersonalInfoActivity view) {
        super(view);
    }

    /**
     * The parameters are final so the subscriber can reuse them after the response arrives to
     * update the cached user.
     */
    public void modifyPersonalInfo(final String loginname,
                                   final String guardian, final byte gender, final String guardianphone, final String email) {
        mView.showLoadingDialog(false);

        registerSubscription("modifyPersonalInfo",
                SecuritySDK
                .upUserInfo(mView.getApp().getCurrentUser().getUserId(),
                        mView.getApp().getCurrentDevice().getDid(), loginname,
                        guardian, gender, guardianphone, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);

                        // The server message is toasted for both success and failure.
                        mView.showShortToast(response.message);

                        // On any other status nothing local changes, and neither the follow-up
                        // command nor the preference write happens.
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            // 更新本地存储用户信息
                            User u = mView.getApp().getCurrentUser();
                            // A null cached user only skips the field updates. The command and the
                            // preference write below still run, and the command reads the current
                            // device again at this point.
                            if (u != null) {
                                // The gender byte is saved through setSex.
                                u.setLoginname(loginname);
                                u.setGuardian(guardian);
                                u.setSex(gender);
                                u.setGuardianphone(guardianphone);
                                u.setEmail(email);
                            }

                            // 同步到服务器
                            sendCommand(loginname, mView.getApp().getCurrentDevice().getDid());

                            // 更新缓存的自动登录账号
                            SharedPreferencedUtils.getInstance(mView.getContext(), "AQSH").putString("AUTO_LOGIN_ACCOUNT", loginname);
                        }
                    }
                })
        );
    }

    /**
     * Sends the command built by CMDUtils from the device id and the login name. Its result is
     * passed to a plain BaseSubscriber, so unlike the first request there is no toast and no
     * status check here.
     */
    private void sendCommand(String loginname, String did) {
        registerSubscription("sendCommand",
                SecuritySDK
                .sendCommand(
                        CMDUtils.getSignUpCmd(did, loginname))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber()));
    }
}
