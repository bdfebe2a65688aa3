/*
 * Drives the feedback screen for AdviceActivity. It attaches a click handler to the submit button
 * that reads the content, phone and email fields. It checks them in a fixed order and marks the
 * first field that fails with an error. When all checks pass, it sends the feedback through
 * SecuritySDK.addOpinionInfo together with the current user and device ids, and shows the server
 * message as a toast.
 */
package com.lanlerio.aqsh.ui.fun.advice.action;

import android.text.TextUtils;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.advice.view.AdviceActivity;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdviceAction extends BaseAction<AdviceActivity> {

    public AdviceAction(AdviceActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The activity's fields are read through its getters, so this has to run after the view
        // bindings are set up.
        registerOnClickListener(mView.getSubmitBtn(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAction();
            }
        });

    }

    private void submitAction() {
        String content = mView.getEtContent().getText().toString();
        String phone = mView.getEtPhone().getText().toString();
        String email = mView.getEtEmail().getText().toString();

        // Only the first failed check shows an error, and nothing is sent until every check
        // passes.
        if (TextUtils.isEmpty(content)) { //判空
            mView.getEtContent().setError(mView.getContext().getString(R.string.advice_content_cannot_be_empty));
        } else if (content.length() > 200) { //判断长度
            mView.getEtContent().setError(mView.getContext().getString(R.string.advice_content_out_of_range));
        } else if (!TextUtils.isEmpty(phone) && !phone.matches(mView.getContext().getString(R.string.reg_phone))) { //电话验证
            mView.getEtPhone().setError(mView.getContext().getString(R.string.advice_phone_format_error));
        } else if (!TextUtils.isEmpty(email) && !email.matches(mView.getContext().getString(R.string.reg_email))) {
            mView.getEtEmail().setError(mView.getContext().getString(R.string.advice_email_format_error));
        } else { //提交
            mView.showLoadingDialog();
            // The request runs on the io scheduler, the callbacks run on the main thread, and the
            // subscription is kept under the key "submitAction".
            registerSubscription("submitAction", SecuritySDK.addOpinionInfo(mView.getApp().getCurrentUser().getUserId(), mView.getApp().getCurrentDevice().getDid(), mView.getApp().getCurrentUser().getLoginname(), content, email, phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                        @Override
                        public void onNext(BaseResponse response) {
                            super.onNext(response);

                            // The toast is shown whatever the status is; only a success clears the
                            // content, and phone and email are left as they are.
                            mView.showShortToast(response.message);
                            if (response.status == ResponseConfig.STATUS_SUCCESS) {
                                mView.getEtContent().setText("");
                            }
                        }
                    }));
        }
    }
}
