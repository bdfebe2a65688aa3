/*
 * Backs the add-device form. The submit button checks the entered device code and nickname, then
 * calls SecuritySDK.addDevice on the io scheduler and handles the reply on the main thread. The
 * scan button starts a QR scan through QrScanUtils. On a successful reply it builds a Device,
 * stores the returned session id on the app object and passes the Device to the fragment's
 * listener.
 */
package com.lanlerio.aqsh.ui.fun.devicelist.action;

import android.text.TextUtils;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.devicelist.fragment.AddDeviceFragment;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.AddDeviceResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.util.QrScanUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddDeviceAction extends BaseAction<AddDeviceFragment> {

    public AddDeviceAction(AddDeviceFragment view) {
        super(view);
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        registerOnClickListener(mView.getBtnSubmit(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAction();
            }
        });
        registerOnClickListener(mView.getScan(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                QrScanUtils.requestQrScan(mView.getActivity(), 1);
			}
		});
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty code, then empty
     * nickname, then a length other than 10 or 15. Both values are trimmed first, so input made
     * only of spaces counts as empty.
     */
    private void submitAction() {
        final String device_id = mView.getEtRegCode().getText().toString().trim();
        final String nick_name = mView.getEtNickname().getText().toString().trim();
        if (TextUtils.isEmpty(device_id)) {
            mView.showShortToast(R.string.add_device_device_did_is_null);
            return;
        }

        if (TextUtils.isEmpty(nick_name)) {
            mView.showShortToast(R.string.add_device_device_nickname_is_null);
            return;
        }

        if (device_id.length() != 10 && device_id.length() != 15) {
            mView.showShortToast(R.string.add_device_please_input_10_or_15_digits);
            return;
        }

        mView.showLoadingDialog();
        // The code and nickname go to the server as one hyphen-joined string: code 1234567890 with
        // nickname Home gives "1234567890-Home". The request is registered with the base action
        // under the key "AddDevice".
        registerSubscription("AddDevice", SecuritySDK.addDevice(mView.getApp().getCurrentUser().getUserId(),
                mView.getApp().getCurrentDevice().getDid(), device_id + "-" + nick_name, mView.getApp().getTotalDidIdStr(),
                mView.getApp().getCurrentUser().getLoginname())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<AddDeviceResponse>(mView) {
                    @Override
                    public void onNext(AddDeviceResponse response) {
                        super.onNext(response);
                        mView.showShortToast(response.message);
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            Device device = new Device();
                            if (device_id.length() == 15) {//15位号码从中取出12位作为设备号
                                // Keeps characters 1-2, 4-5, 7-9 and 11-13, ten in all, so
                                // "012345678901234" becomes "1245789123".
                                String did = device_id.substring(1, 3) + device_id.substring(4, 6) + device_id.substring(7, 10) + device_id.substring(11, 14);
                                device.setDid(did);
                            } else {
                                device.setDid(device_id);
                            }
                            device.setDidId(response.this_did_id);
                            device.setNickname(nick_name);
                            device.setModel(response.this_did_model);
                            String sid = response.sid;
                            mView.getApp().setSessionId(sid);
                            // The toast shows on every reply, but the form is dismissed only after
                            // success and only when a listener is set.
                            if (mView.getListener() != null) {
                                mView.getListener().onAdded(device);
                                mView.dismiss();
                            }
                        }
                    }
                }));

    }


}
