/*
 * Presenter for BpmSettingActivity that loads the device's HealthSet, fetches or polls the latest
 * Bpm reading and sends device commands. onCreate starts the HealthSet fetch and wires the switch,
 * real-time, history and send controls. onResume fetches the latest reading once, and onPause
 * cancels that fetch or any polling. sendSwitchCmd first sends a command to the device and, on
 * success, saves the value under the HealthSet id; the value 1 is instead passed to
 * onReactiveResult, which starts polling every 20 seconds. Each network chain runs on the io
 * scheduler and reports to the view on the main thread, registered under a subscription name.
 */
package com.lanlerio.aqsh.ui.fun.bpm.action.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.exception.DeviceOutLineThrowable;
import com.lanlerio.aqsh.common.exception.LoginTimeOutThrowable;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.bpm.view.impl.BpmSettingActivity;
import com.lanlerio.aqsh.ui.fun.bpmhistory.view.impl.BpmHistoryActivity;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.securitysdk.bean.Bpm;
import com.lanlerio.securitysdk.bean.HealthSet;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.FindBmpInfoResponse;
import com.lanlerio.securitysdk.response.FindHealthSetResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BpmAction extends BaseAction<BpmSettingActivity> {
    private static final String TAG = "BpmAction";
    /**
     * Set only by findHealthSetInfo. sendSwitchCmd sends nothing and reports no network while this
     * is null, because its id is needed to save the interval.
     */
    private HealthSet mHealthSet;

    public BpmAction(BpmSettingActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Loads mHealthSet first; until that response arrives, every send from the controls below
        // only reports no network.
        findHealthSetInfo(mView.getApp().getCurrentDevice());

        // Returning true consumes every touch, so the checkbox never toggles itself. On release, a
        // checked box sends an interval of 0 and is cleared only if the save succeeds; an
        // unchecked box is toggled locally, which shows the interval row without sending anything.
        mView.getSwitchCb().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mView.getSwitchCb().isChecked()) {
                        sendSwitchCmd(mView.getApp().getCurrentDevice(), 0);
                    } else {
                        mView.getSwitchCb().toggle();
                    }
                }
                return true;
            }
        });

        registerOnClickListener(mView.getRealBtn(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showLoadingDialog();
                // An interval of 1 is the real-time request; sendSwitchCmd diverts it to
                // onReactiveResult instead of saving it.
                sendSwitchCmd(mView.getApp().getCurrentDevice(), 1);
            }
        });

        registerOnClickListener(mView.getHistory(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.getContext().startActivity(new Intent(mView.getContext(), BpmHistoryActivity.class));
            }
        });

        registerOnClickListener(mView.getSendBtn(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkTimeSlot()) {
                    mView.showLoadingDialog();
                    // checkTimeSlot has already parsed this same text, so Integer.valueOf cannot
                    // fail here and the value is at least 300.
                    sendSwitchCmd(mView.getApp().getCurrentDevice(), Integer.valueOf(mView.getEtTimeGap().getText().toString().trim()));
                }
            }
        });
    }

    /**
     * Validates the interval field and sets an error on it when invalid. Empty text fails, as does
     * text that is not an int (e.g. "abc" or a number beyond int range) and any value below 300;
     * "299" is rejected and "300" accepted.
     */
    private boolean checkTimeSlot() {
        String timeSlotStr = mView.getEtTimeGap().getText().toString().trim();
        if (TextUtils.isEmpty(timeSlotStr)) {
            mView.getEtTimeGap().setError(mView.getContext().getString(R.string.bpm_setting_value_cannot_be_empty));
            return false;
        } else {
            try {
                Integer value = Integer.valueOf(timeSlotStr);
                if (value < 300) {
                    mView.getEtTimeGap().setError(mView.getContext().getString(R.string.bpm_setting_value_must_large_than_30));
                    return false;
                } else {
                    return true;
                }
            } catch (Exception ex) {
                mView.getEtTimeGap().setError(mView.getContext().getString(R.string.bpm_setting_value_format_error));
                return false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A single fetch (interval false) refreshes the last reading each time the screen is
        // shown.
        findLastBpm(mView.getApp().getCurrentDevice(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both the single fetch and any real-time polling, since both use the same
        // subscription key.
        removeFindLastBpm();
    }

    /**
     * Id of the newest reading shown, -1 until one arrives; once set, each poll passes it along
     * with the query.
     */
    private long mBpmId = -1;

    public void findLastBpm(final Device device, final boolean interval) {
        // Emits at once and then every 20 seconds. Each tick builds a query call, runs it
        // synchronously on the io thread and keeps the first entry; any failure, such as a missing
        // body or an empty list, yields null so the stream keeps running. With interval false the
        // first emission ends the stream; with true it polls until removeFindLastBpm or an error.
        registerSubscription("mIntervalSubscription", Observable.interval(0, 20, TimeUnit.SECONDS)
                .map(new Func1<Long, Call<FindBmpInfoResponse>>() {
                    @Override
                    public Call<FindBmpInfoResponse> call(Long aLong) {
                        return (mBpmId == -1) ? SecuritySDK.findBmpInfoByLastTimeSync(device.getDidId(), device.getDid()) :
                                SecuritySDK.findBmpInfoByLastTimeSync(device.getDidId(), device.getDid(), String.valueOf(mBpmId));
                    }
                })
                .map(new Func1<Call<FindBmpInfoResponse>, Bpm>() {
                    @Override
                    public Bpm call(Call<FindBmpInfoResponse> call) {
                        Bpm bpm = null;
                        try {
                            Response<FindBmpInfoResponse> response = call.execute();
                            FindBmpInfoResponse body = response.body();
                            bpm = body.data.get(0);
                        } catch (Exception e) {
                        }
                        return bpm;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Bpm>() {
                    @Override
                    public void onNext(Bpm bpm) {
                        if (bpm != null) {
                            // Remembered so later polls send the id of the reading already shown.
                            mBpmId = bpm.id;
                            mView.updateBpm(bpm);
                        }
                        // A single fetch ends the polling through onError
                        if (!interval) {
                            throw new RuntimeException();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Also reached through the throw above, so the subscription is released in
                        // both cases.
                        removeFindLastBpm();
                    }
                }));
    }

    public void removeFindLastBpm() {
        unRegisterSubscription("mIntervalSubscription");
    }

    /**
     * Fetches the device's health settings once. Only a success status stores the first entry in
     * mHealthSet and pushes it to the view; an error is only logged, leaving mHealthSet as it was.
     */
    public void findHealthSetInfo(final Device device) {
        registerSubscription("mFindHealthSetInfoSubscription", SecuritySDK
                .findHealthSet(device.getDidId(), device.getDid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FindHealthSetResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(TAG, "findHealthSetInfo -- onError : ", e);
                    }

                    @Override
                    public void onNext(FindHealthSetResponse findHealthSetResponse) {
                        LogUtils.log(TAG, "onNext ");
                        if (findHealthSetResponse != null && findHealthSetResponse.status == ResponseConfig.STATUS_SUCCESS) {
                            final HealthSet healthSet = findHealthSetResponse.data.get(0);
                            mHealthSet = healthSet;
                            mView.updateHealthSet(healthSet);
                        }
                    }
                }));
    }

    /**
     * Sends the device command with timeSlot as param1, then, for any value other than 1, saves
     * timeSlot under mHealthSet.id. Callers pass 0 from the switch, 1 from the real-time button
     * and a checked value of 300 or more from the send button.
     */
    public void sendSwitchCmd(Device device, final int timeSlot) {
        if (mHealthSet != null) {
            registerSubscription(" mSwitchBpmSubscription", SecuritySDK.sendCommand("test?dev_id=" + device.getDid() + "&com=D73&param1=" + timeSlot)
                    .map(new Func1<BaseCmdResponse, Call<BaseResponse>>() {
                        @Override
                        public Call<BaseResponse> call(BaseCmdResponse response) {
                            // Maps command response codes to throwables so onError can tell
                            // offline and login timeout apart; a null response or unknown code
                            // becomes a plain RuntimeException and shows no network.
                            if (response != null) {
                                switch (response.code) {
                                    case ResponseConfig.CODE_SUCCESS:
                                        // A value of 1 requests a real-time measurement instead of a new interval
                                        if (timeSlot == 1) {
                                            // Throwing skips the save step and carries the command
                                            // response to onError, which hands it to
                                            // onReactiveResult.
                                            throw new ReactiveMeasureException(response);
                                        }
                                        return SecuritySDK.upHealthSetInfoSync(device.getDidId(), device.getDid(), mHealthSet.id, timeSlot);
                                    case ResponseConfig.CODE_DEVICE_OFF_LINE:
                                    case ResponseConfig.CODE_DEVICE_OFF_LINE_2:
                                        throw new DeviceOutLineThrowable();
                                    case ResponseConfig.CODE_LOGIN_TIMEOUT:
                                        throw new LoginTimeOutThrowable();
                                    default:
                                        throw new RuntimeException();
                                }
                            }
                            throw new RuntimeException();
                        }
                    })
                    .map(new Func1<Call<BaseResponse>, BaseResponse>() {
                        @Override
                        public BaseResponse call(Call<BaseResponse> baseResponseCall) {
                            try {
                                // Runs the save call synchronously on the io thread; an
                                // IOException becomes a RuntimeException, so onError reports no
                                // network.
                                return baseResponseCall.execute().body();
                            } catch (IOException e) {
                                e.printStackTrace();
                                throw new RuntimeException();
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the three known throwables get specific handling; anything
                            // else, such as a null command response or a failed save, shows no
                            // network.
                            if (e instanceof LoginTimeOutThrowable) {
                                mView.onLoginTimeOutException((LoginTimeOutThrowable) e);
                            } else if (e instanceof DeviceOutLineThrowable) {
                                mView.onDeviceNotOnLineException((DeviceOutLineThrowable) e);
                            } else if (e instanceof ReactiveMeasureException) {
                                onReactiveResult(((ReactiveMeasureException) e).response);
                            } else {
                                mView.onNoNetConnected();
                            }
                        }

                        @Override
                        public void onNext(BaseResponse response) {
                            if (response != null && response.status == ResponseConfig.STATUS_SUCCESS) {
                                // The checkbox follows the saved value: 0 from the switch unchecks
                                // it, and 600 from the send button checks it.
                                if (timeSlot >= 300) {
                                    mView.getSwitchCb().setChecked(true);
                                } else {
                                    mView.getSwitchCb().setChecked(false);
                                }
                                mView.showShortToast(R.string.send_successfully);
                            } else if (response != null) {
                                // The save was answered but not accepted, so the server's message
                                // is shown.
                                mView.showShortToast(response.message);
                            } else {
                                mView.onNoNetConnected();
                            }
                        }
                    }));
        } else {
            mView.onNoNetConnected();
        }
    }

    /**
     * Handles the command response of a real-time request. Reached from sendSwitchCmd, the
     * response is non-null with a success code, so it shows a toast and starts findLastBpm polling
     * every 20 seconds; the other branches map codes as sendSwitchCmd's onError does.
     */
    public void onReactiveResult(BaseCmdResponse response) {
        if (response != null) {
            switch (response.code) {
                case ResponseConfig.CODE_SUCCESS:
                    mView.showShortToast(R.string.send_successfully);
                    findLastBpm(mView.getApp().getCurrentDevice(), true);
                    break;
                case ResponseConfig.CODE_DEVICE_OFF_LINE:
                case ResponseConfig.CODE_DEVICE_OFF_LINE_2:
                    mView.onDeviceNotOnLineException(new DeviceOutLineThrowable());
                    break;
                case ResponseConfig.CODE_LOGIN_TIMEOUT:
                    mView.onLoginTimeOutException(new LoginTimeOutThrowable());
                    break;
                default:
                    mView.showShortToast(R.string.send_failed);
                    break;
            }
        } else {
            mView.onNoNetConnected();
        }
    }

    /**
     * Carries the command response through the error channel so a real-time request bypasses the
     * HealthSet save.
     */
    private class ReactiveMeasureException extends RuntimeException {
        private BaseCmdResponse response;

        public ReactiveMeasureException(BaseCmdResponse response) {
            this.response = response;
        }
    }
}
