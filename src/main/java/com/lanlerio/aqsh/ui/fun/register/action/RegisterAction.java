/*
 * Validates the registration form and submits it, then hands the new credentials back to the
 * screen that launched the form. The fields are checked in a fixed order, and the first one that
 * fails gets an error and stops the submit. Each field that passes has its error cleared. On
 * server success a sign-up command is sent to the device without waiting for it, and the activity
 * finishes with RESULT_OK.
 */
package com.lanlerio.aqsh.ui.fun.register.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.register.view.RegisterView;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterAction extends BaseAction<RegisterView> {

    public RegisterAction(RegisterView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mView.getSubmit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAction();
            }
        });
    }

    private void submitAction() {
        // Every field is trimmed before checking, so leading and trailing spaces never count
        // against a pattern or the password match.
        final String deviceId = mView.getEtDeviceId().getText().toString().trim();
        final String account = mView.getEtAccount().getText().toString().trim();
        final String nickname = mView.getEtNickname().getText().toString().trim();
        final String phone = mView.getEtPhone().getText().toString().trim();
        final String password = mView.getEtPassword().getText().toString().trim();
        final String passwordConfirm = mView.getEtPasswordConfirm().getText().toString().trim();

        //两次密码不相同
        if (!password.equals(passwordConfirm)) {
            mView.getEtPasswordConfirm().setError(mView.getContext().getString(R.string.register_error_pwd_confirm));
            return;
        }
        mView.getEtPasswordConfirm().setError(null);

        //注册码格式不合法
        if (!Pattern.matches(mView.getContext().getString(R.string.reg_register_code), deviceId)) {
            mView.getEtDeviceId().setError(mView.getContext().getString(R.string.register_error_register_code));
            return;
        }
        mView.getEtDeviceId().setError(null);

        if (account.matches("^([a-zA-Z0-9]){4,16}$") ||
                account.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")) {
            mView.getEtAccount().setError(null);
        } else {
            // An empty account gets the empty-field message, and any other failure gets the format
            // message.
            if (TextUtils.isEmpty(account)) {
                mView.getEtAccount().setError(mView.getContext().getString(R.string.no_empty));
            } else {
                mView.getEtAccount().setError(mView.getContext().getString(R.string.register_error_account_normal));
            }
            return;
        }
        //昵称不合法
        if (!Pattern.matches(mView.getContext().getString(R.string.reg_nickname), nickname)) {
            mView.getEtNickname().setError(mView.getContext().getString(R.string.register_error_nickname));
            return;
        }
        mView.getEtNickname().setError(null);
        //手机号码不合法
        if (!Pattern.matches(mView.getContext().getString(R.string.reg_phone), phone)) {
            mView.getEtPhone().setError(mView.getContext().getString(R.string.register_error_guardian));
            return;
        }
        mView.getEtPhone().setError(null);

        //密码不合法
        if (!Pattern.matches(mView.getContext().getString(R.string.reg_password), password)) {
            mView.getEtPassword().setError(mView.getContext().getString(R.string.register_error_pwd));
            return;
        }
        mView.getEtPassword().setError(null);

        //注册
        mView.showLoadingDialog(false);
        registerSubscription(
                "signup",
                SecuritySDK.signUp(deviceId, account, nickname, password, "1", "", phone, "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                            @Override
                            public void onNext(BaseResponse response) {
                                super.onNext(response);
                                mView.showShortToast(response.message);
                                if (response.status == ResponseConfig.STATUS_SUCCESS) {
                                    String did = deviceId;
                                    // A 15-character code keeps positions 1-2, 4-5, 7-9 and 11-13,
                                    // dropping the characters at 0, 3, 6, 10 and 14. For example
                                    // "x12y34z567w890v" becomes "1234567890", while any other
                                    // length is used as typed.
                                    if (deviceId.length() == 15) {
                                        did = deviceId.substring(1, 3) + deviceId.substring(4, 6) + deviceId.substring(7, 10) + deviceId.substring(11, 14);
                                    }

                                    //注册成功，发送指令到设备端
                                    String cmd = CMDUtils.getSignUpCmd(did, account);
                                    // The command result is not awaited; the BaseSubscriber only
                                    // consumes it, so the activity finishes whether or not the
                                    // device receives it.
                                    SecuritySDK.sendCommand(cmd)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber());
                                    // The activity's own launch intent is reused as the result,
                                    // carrying account, password and a data flag set to true back
                                    // to the caller.
                                    Intent intent = mView.getIntent();
                                    intent.putExtra("account", account);
                                    intent.putExtra("password", password);
                                    intent.putExtra("data", true);
                                    mView.setResult(Activity.RESULT_OK, intent);
                                    mView.finish();
                                }
                            }
                        })
        );
    }
}
