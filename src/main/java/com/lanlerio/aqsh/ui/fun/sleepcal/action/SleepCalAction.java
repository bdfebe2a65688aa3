/*
 * Drives the sleep-time screen for the current device. It loads the device's health setting when
 * created, shows its on/off state and time slot, and saves changes by first sending a command to
 * the device and then updating the server. mSetting holds the last loaded setting and is shared by
 * the load, the update and the slot dialog; after a successful update it is changed in place, so
 * later switch toggles and dialogs reuse the new slot. The switch never toggles itself; it is set
 * only when a save succeeds. The slot dialog's buttons open a time picker with request codes 101
 * (begin) and 102 (end) and are exposed through getBegin and getEnd.
 */
package com.lanlerio.aqsh.ui.fun.sleepcal.action;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.common.fragment.ShellDialogFragment;
import com.lanlerio.aqsh.ui.fun.datetimepicker.PickTimeActivity;
import com.lanlerio.aqsh.ui.fun.sleepcal.view.SleepCalculateActivity;
import com.lanlerio.aqsh.utils.StringUtils;
import com.lanlerio.securitysdk.bean.HealthSet;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.FindHealthSetResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SleepCalAction extends BaseAction<SleepCalculateActivity> {

    /**
     * These belong to the most recent slot dialog and are null until showSleepCalTimeSlot has run.
     */
    private Button mBtnBeginTime;
    private Button mBtnEndTime;

    /**
     * Null until a load succeeds. A failed or unsuccessful load keeps the previous value.
     */
    private HealthSet mSetting;

    public SleepCalAction(SleepCalculateActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mView.getCbSwitch().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks for the opposite of the current checked state and keeps the slot already
                // saved. Returning true consumes the touch, so the checkbox changes only through
                // setChecked after a successful update.
                updateSettingInfo(null, null, mView.getCbSwitch().isChecked() ? false : true, null);
                return true;
            }
        });

        findHealthSetInfo();
    }

    private void findHealthSetInfo() {
        registerSubscription("findHealthSettingInfo",
                // 从网络获取健康设置
                Observable.just(mView.getApp().getCurrentDevice())
                        .flatMap(new Func1<Device, Observable<FindHealthSetResponse>>() {
                            @Override
                            public Observable<FindHealthSetResponse> call(Device device) {
                                return SecuritySDK.findHealthSet(device.getDidId(), device.getDid());
                            }
                        }).map(new Func1<FindHealthSetResponse, HealthSet>() {
                    @Override
                    public HealthSet call(FindHealthSetResponse response) {
                        // On success the first entry of data is taken. An empty list throws here
                        // and ends in onError.
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            mSetting = response.data.get(0);
                        }
                        // May return null when nothing has loaded. The UI reads the field rather
                        // than this value.
                        return mSetting;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<HealthSet>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // The UI is refreshed on failure as well, from whatever mSetting
                                // holds, so it falls back to defaults when nothing was ever
                                // loaded.
                                updateSettingUI(mSetting);
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                updateSettingUI(mSetting);
                            }
                        })
        );
    }

    // 更新设置 网络操作
    private void updateSettingInfo(String timeBegin, String timeEnd, final boolean open, final ShellDialogFragment fragment) {

        mView.showLoadingDialog();

        // With no times given, the saved slot is kept when there is one.
        if (timeBegin == null && timeEnd == null && mSetting != null && StringUtils.verifyTimeSlot(mSetting.sleeptime)) {
            // The slot is split at fixed offsets, so "22:30-06:45" gives "22:30" and "06:45".
            timeBegin = mSetting.sleeptime.substring(0, 5);
            timeEnd = mSetting.sleeptime.substring(6);
        }

        // Any time that does not match REG_TIME, including null, becomes the default time string
        // from resources.
        final String beginTime = verify(timeBegin);
        final String endTime = verify(timeEnd);

        // The command has no on/off flag, so switching off clears the watch's slot; the server and
        // the screen keep the saved one.
        final String cmd = CMDUtils.getUpSleepTimeCmd(mView.getApp().getCurrentDevice().getDid(),
                open ? beginTime : verify(null), open ? endTime : verify(null));

        String tmpTime = null;

        if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
            // Both halves are joined with "-", so "22:30" and "06:45" become "22:30-06:45". This
            // value goes to the server and to the screen even when switching off.
            tmpTime = beginTime + "-" + endTime;
        }
        mView.showLoadingDialog();

        // A final copy is needed for use in the anonymous classes below.
        final String finalTmpTime = tmpTime;
        registerSubscription("updateSettingInfo",
                SecuritySDK.sendCommand(cmd).map(new CommandNetWorkMap<BaseCmdResponse>())
                        .flatMap(new Func1<BaseCmdResponse, Observable<BaseResponse>>() {
                            @Override
                            public Observable<BaseResponse> call(BaseCmdResponse response) {
                                // A device command that fails skips the server update and goes
                                // down the subscriber's error path.
                                if (response.code != ResponseConfig.CODE_SUCCESS) {
                                    throw new RuntimeException();
                                }
                                return SecuritySDK.upHealthSleepInfo(mView.getApp().getCurrentDevice().getDidId(),
                                        mView.getApp().getCurrentDevice().getDid(),
                                        mSetting != null ? mSetting.id : 0L,
                                        finalTmpTime,
                                        open ? HealthSet.OPEN : HealthSet.CLOSE
                                );
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                            @Override
                            public void onNext(BaseResponse response) {
                                super.onNext(response);
                                // The server's message is shown whether or not the status is a
                                // success.
                                mView.showShortToast(response.message);
                                if (response.status == ResponseConfig.STATUS_SUCCESS) {
                                    if (mSetting != null) {
                                        // Updated in place so the next toggle or dialog starts
                                        // from the slot just saved.
                                        mSetting.sleepopen = open ? HealthSet.OPEN : HealthSet.CLOSE;
                                        mSetting.sleeptime = finalTmpTime;
                                    }
                                    // The slot text is left unchanged when no slot was built.
                                    if (!TextUtils.isEmpty(finalTmpTime)) {
                                        mView.getTvTimeSlot().setText(finalTmpTime);
                                    }
                                    mView.getCbSwitch().setChecked(open);
                                    // The dialog closes only on success, so after a failure it
                                    // stays open with the chosen times.
                                    if (fragment != null) fragment.dismiss();
                                }
                            }
                        })
        );

    }

    private String verify(String time) {
        return StringUtils.matches(StringUtils.REG_TIME, time) ? time : mView.getContext().getString(R.string.default_time_value);
    }


    /**
     * With no setting, the switch is off and the default slot text is shown. Otherwise the switch
     * follows sleepopen, and the slot text shows only when it passes verifyTimeSlot.
     */
    private void updateSettingUI(HealthSet tmp) {
        if (tmp == null) {
            mView.getCbSwitch().setChecked(false);
            mView.getTvTimeSlot().setText(R.string.default_time_slot_value);
        } else {
            mView.getCbSwitch().setChecked(tmp.sleepopen == HealthSet.OPEN);
            if (StringUtils.verifyTimeSlot(tmp.sleeptime)) {
                mView.getTvTimeSlot().setText(tmp.sleeptime);
            } else {
                mView.getTvTimeSlot().setText(R.string.default_time_slot_value);
            }
        }

    }

    // 显示时间段弹窗
    public void showSleepCalTimeSlot() {
        // Each call builds a new dialog and replaces the button fields, so getBegin and getEnd
        // refer to the latest one.
        final ShellDialogFragment mShellDialogFragment = new ShellDialogFragment();

        View mContentView = LayoutInflater.from(mView.getContext())
                .inflate(R.layout.view_sleep_time_slot, null, false);
        mBtnBeginTime = (Button) mContentView.findViewById(R.id.sleep_time_slot_begin_01);
        mBtnEndTime = (Button) mContentView.findViewById(R.id.sleep_time_slot_end_01);

        mShellDialogFragment.setContentView(mView.getContext().getString(R.string.sleep_cal_time_slot_title), mContentView);

        mBtnBeginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringTime = mBtnBeginTime.getText().toString().trim();
                // Text that is not a time opens the picker at "00:00". The hour and minute are cut
                // at fixed offsets, so "07:15" sends "07" and "15".
                if (!StringUtils.matches(mView.getContext().getString(R.string.reg_time), stringTime)) {
                    stringTime = "00:00";
                }
                Intent intent = new Intent(mView.getContext(), PickTimeActivity.class);
                intent.putExtra("request_hour", stringTime.substring(0, 2));
                intent.putExtra("request_min", stringTime.substring(3));
                // 101 marks a result for the begin time.
                mView.startActivityForResult(intent, 101);
            }
        });

        mBtnEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringTime = mBtnEndTime.getText().toString().trim();
                if (!StringUtils.matches(mView.getContext().getString(R.string.reg_time), stringTime)) {
                    stringTime = "00:00";
                }
                Intent intent = new Intent(mView.getContext(), PickTimeActivity.class);
                intent.putExtra("request_hour", stringTime.substring(0, 2));
                intent.putExtra("request_min", stringTime.substring(3));
                // 102 marks a result for the end time.
                mView.startActivityForResult(intent, 102);
            }
        });

        // Pre-fills the buttons from the saved slot. Without one they keep the layout's text.
        if (mSetting != null && StringUtils.verifyTimeSlot(mSetting.sleeptime)) {
            mBtnBeginTime.setText(mSetting.sleeptime.substring(0, 5));
            mBtnEndTime.setText(mSetting.sleeptime.substring(6));
        }

        mShellDialogFragment.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming always saves with the switch on and passes the dialog so it can be
                // dismissed once the save succeeds.
                updateSettingInfo(mBtnBeginTime.getText().toString().trim(), mBtnEndTime.getText().toString().trim(), true, mShellDialogFragment);
            }
        });
        mShellDialogFragment.show(mView.getSupportFragmentManager(), "SLEEPTIME");
    }

    /**
     * Null until the slot dialog has been shown.
     */
    public TextView getEnd() {
        return mBtnEndTime;
    }

    public TextView getBegin() {
        return mBtnBeginTime;
    }

}
