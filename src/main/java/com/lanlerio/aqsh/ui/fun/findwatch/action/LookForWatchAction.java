/*
 * Asks the user to confirm, then sends a "look for watch" command to the currently selected
 * device. showDialog shows a two-button alert, and only the positive button goes on to
 * sendLookForWatchCmdAction. That method shows a loading dialog and sends the command on an IO
 * thread. The response is mapped through CommandNetWorkMap and handled on the main thread, where a
 * success code shows a toast and any other code is reported through onNoNetConnected.
 */
package com.lanlerio.aqsh.ui.fun.findwatch.action;

import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.common.dialog.AlertDialog;
import com.lanlerio.aqsh.ui.fun.findwatch.view.LookForWatchActivity;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LookForWatchAction extends BaseAction<LookForWatchActivity> {

    public LookForWatchAction(LookForWatchActivity view) {
        super(view);
    }

    public void showDialog() {
        // The negative button gets a null listener, so cancelling only closes the dialog and sends
        // nothing.
        new AlertDialog(mView.getContext())
                .builder()
                .setTitle(R.string.setting_look_for_watch)
                .setMsg(R.string.look_for_watch_tip)
                .setSingleLine(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendLookForWatchCmdAction();
                    }
                }).show();
    }

    private void sendLookForWatchCmdAction() {
        mView.showLoadingDialog();
        // The device id is read when the command is built, so the command targets whichever device
        // is current at confirmation time.
        registerSubscription("lookfor", SecuritySDK.sendCommand(CMDUtils.getLookForWatchCmd(mView.getApp().getCurrentDevice().getDid())).
                map(new CommandNetWorkMap<>()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseNetWorkSubscriber<BaseCmdResponse>(mView){
                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        super.onNext(baseCmdResponse);
                        if (baseCmdResponse.code == ResponseConfig.CODE_SUCCESS) {
                            mView.showShortToast(R.string.look_for_watch_send_success);
                        } else {
                            // Any non-success response code is reported the same way as a lost
                            // connection.
                            mView.onNoNetConnected();
                        }
                    }
                }));
    }

}
