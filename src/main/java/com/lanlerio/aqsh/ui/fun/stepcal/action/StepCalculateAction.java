/*
 * Drives the step-counting settings screen: it fetches the current device's health settings
 * through SecuritySDK, caches the first entry in mSetting and mirrors it into the activity's
 * switch and labels. Weight and step-length edits go through a numeric prompt, are range-checked
 * and then uploaded. Time-slot and on/off changes first send a device command built by CMDUtils,
 * and only after the device accepts it do they update the server record. Each request runs on the
 * IO scheduler and delivers on the main thread, and a successful update calls
 * findHealthSettingInfo again so the cache and the screen are reloaded.
 */
package com.lanlerio.aqsh.ui.fun.stepcal.action;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.method.DialerKeyListener;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.core.Callback;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.common.dialog.PromptDialog;
import com.lanlerio.aqsh.ui.common.fragment.ShellDialogFragment;
import com.lanlerio.aqsh.ui.fun.datetimepicker.PickTimeActivity;
import com.lanlerio.aqsh.ui.fun.stepcal.view.StepCalculateActivity;
import com.lanlerio.aqsh.utils.LogUtils;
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

/**
 * Description: 计步Action
 */
public class StepCalculateAction extends BaseAction<StepCalculateActivity> {

    /**
     * Cached settings for the current device, null until a fetch succeeds; every upload reads its
     * id (0 or -1 when absent), and the update handlers patch it in place before the reload
     * arrives.
     */
    private HealthSet mSetting;

    /**
     * Buttons of the most recently opened time-slot dialog, reassigned each time
     * showStepCalTimeSlot runs and null before that.
     */
    private Button begin01;
    private Button end01;
    private Button begin02;
    private Button end02;
    private Button begin03;
    private Button end03;

    public StepCalculateAction(StepCalculateActivity view) {
        super(view);
    }

    /**
     * Loads settings and takes over the switch: the touch listener returns true for every event,
     * which consumes it so the check box never flips on its own; its state changes only through
     * the toggle callback in switchStepOpen, and reacting to ACTION_DOWN alone gives one request
     * per tap.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        findHealthSettingInfo();
        mView.getCbSwitch().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switchStepOpen();
                }
                return true;
            }
        });
    }

    /**
     * Starts from the app's current device, asks the SDK for its health settings and reduces the
     * response to a single HealthSet stored in mSetting.
     */
    private void findHealthSettingInfo() {
        registerSubscription("findHealthSettingInfo", Observable.just(mView.getApp().getCurrentDevice())
                .flatMap(new Func1<Device, Observable<FindHealthSetResponse>>() {
                    @Override
                    public Observable<FindHealthSetResponse> call(Device device) {
                        return SecuritySDK.findHealthSet(device.getDidId(), device.getDid());
                    }
                })
                .map(new Func1<FindHealthSetResponse, HealthSet>() {
                    @Override
                    public HealthSet call(FindHealthSetResponse response) {
                        // Only the first HealthSet of the list is used; on any other status the
                        // previous mSetting is returned unchanged, which may still be null.
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            mSetting = response.data.get(0);
                        }
                        return mSetting;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HealthSet>() {
                    // Both terminal paths refresh the screen, so a failed fetch still shows the
                    // cached values or the zero defaults.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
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

    /**
     * Null means nothing was fetched, so every field shows zero and the switch is off; otherwise
     * an invalid first slot is replaced by the default string in the cached object itself, not
     * just on screen.
     */
    private void updateSettingUI(HealthSet setting) {
        if (setting == null) {
            mView.getCbSwitch().setChecked(false);
            mView.getTvWeight().setText("0");
            mView.getTvTimeSlot().setText("00:00");
            mView.getTvStepLength().setText("0");
        } else {
            if (!StringUtils.verifyTimeSlot(setting.steptime1)) {
                setting.steptime1 = mView.getString(R.string.default_time_slot_value);
            }
            // The switch is on only when stepopen equals HealthSet.OPEN; any other value reads as
            // off.
            mView.getCbSwitch().setChecked(setting.stepopen == HealthSet.OPEN);
            mView.getTvStepLength().setText(String.valueOf(setting.stepover));
            mView.getTvWeight().setText(String.valueOf(setting.weight));
            mView.getTvTimeSlot().setText(setting.steptime1);
        }
    }

    /**
     * Prompts for body weight, prefilled with the cached weight or "0", and uploads only a whole
     * number from 10 to 99 inclusive.
     */
    public void showStepCalStepWeight() {
        final PromptDialog prompt = new PromptDialog(mView.getContext()).builder()
                .setTitle(R.string.step_cal_weight_title)
                .setNegativeButton(R.string.cancel, null)
                .setMsg(String.valueOf(mSetting != null ? mSetting.weight : "0"));
        final EditText editText = prompt.getEditText();

        // Input is capped at three characters and restricted to decimal digits.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(3),// 最大输入长度
                DigitsKeyListener.getInstance("0123456789")
        });
        editText.setKeyListener(DialerKeyListener.getInstance());

        prompt.setPositiveButton(R.string.ok, new PromptDialog.PromptListener() {
            @Override
            public void prompt(String content) {
                LogUtils.log("-------------计步体重更新： " + content);
                // Empty text makes Integer.valueOf throw, which lands in the catch and shows the
                // same error; for example "5" and "120" are rejected while "65" is sent.
                try {
                    int weight = Integer.valueOf(content);
                    if (weight >= 10 && weight <= 99) {
                        updateStepWeight(weight, prompt.getDialog());
                    } else {
                        editText.setError(mView.getContext().getString(R.string.step_cal_error_weight));
                    }
                } catch (Exception e) {
                    LogUtils.log("-------------更新体重");
                    editText.setError(mView.getContext().getString(R.string.step_cal_error_weight));
                }
            }
        });

        prompt.show();
    }

    /**
     * Uploads the weight under the cached setting id, or 0 when none is cached; the prompt dialog
     * is closed only when the server reports success, so a refusal leaves it open for another try.
     */
    private void updateStepWeight(final int weight, final Dialog dialog) {
        mView.showLoadingDialog();
        registerSubscription("updateStepWeight", SecuritySDK.upHealthStepWeight(
                mView.getApp().getCurrentDevice().getDidId(),
                mView.getApp().getCurrentDevice().getDid(),
                mSetting != null ? mSetting.id : 0l,
                weight)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // The server message is shown whatever the status.
                        mView.showShortToast(response.message);

                        // Besides starting a full reload, the cache and label are patched at once
                        // so the new weight shows before the fetch returns.
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            findHealthSettingInfo();
                            if (mSetting != null)
                                mSetting.weight = weight;
                            mView.getTvWeight().setText(String.valueOf(weight));
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                })
        );
    }

    /**
     * Builds a dialog with begin and end buttons for three time slots, filled from the cached
     * settings, and on confirm sends all six times through updateStepTime.
     */
    public void showStepCalTimeSlot() {
        View contentView = LayoutInflater.from(mView.getContext()).inflate(R.layout.view_step_time_slot, null, false);

        begin01 = (Button) contentView.findViewById(R.id.step_time_slot_begin_01);
        end01 = (Button) contentView.findViewById(R.id.step_time_slot_end_01);
        begin02 = (Button) contentView.findViewById(R.id.step_time_slot_begin_02);
        end02 = (Button) contentView.findViewById(R.id.step_time_slot_end_02);
        begin03 = (Button) contentView.findViewById(R.id.step_time_slot_begin_03);
        end03 = (Button) contentView.findViewById(R.id.step_time_slot_end_03);

        if (mSetting != null) {
            if (StringUtils.verifyTimeSlot(mSetting.steptime1)) {
                // A stored slot has the form begin-end, so for "08:00-12:00" substring(0, 5) gives
                // "08:00" and substring(6) gives "12:00"; slots that fail verifyTimeSlot show the
                // default time on both buttons.
                begin01.setText(mSetting.steptime1.substring(0, 5));
                end01.setText(mSetting.steptime1.substring(6));
            } else {
                begin01.setText(R.string.default_time_value);
                end01.setText(R.string.default_time_value);
            }
            if (StringUtils.verifyTimeSlot(mSetting.steptime2)) {
                begin02.setText(mSetting.steptime2.substring(0, 5));
                end02.setText(mSetting.steptime2.substring(6));
            } else {
                begin02.setText(R.string.default_time_value);
                end02.setText(R.string.default_time_value);
            }
            if (StringUtils.verifyTimeSlot(mSetting.steptime3)) {
                begin03.setText(mSetting.steptime3.substring(0, 5));
                end03.setText(mSetting.steptime3.substring(6));
            } else {
                begin03.setText(R.string.default_time_value);
                end03.setText(R.string.default_time_value);
            }
        } else {
            begin01.setText(R.string.default_time_value);
            end01.setText(R.string.default_time_value);
            begin02.setText(R.string.default_time_value);
            end02.setText(R.string.default_time_value);
            begin03.setText(R.string.default_time_value);
            end03.setText(R.string.default_time_value);
        }
        // Each request code encodes slot and end: the hundreds digit is the slot number (1 to 3)
        // and the last digit is 1 for begin and 2 for end.
        begin01.setOnClickListener(new ETOnClickListener(101));
        end01.setOnClickListener(new ETOnClickListener(102));
        begin02.setOnClickListener(new ETOnClickListener(201));
        end02.setOnClickListener(new ETOnClickListener(202));
        begin03.setOnClickListener(new ETOnClickListener(301));
        end03.setOnClickListener(new ETOnClickListener(302));

        final ShellDialogFragment mShellDialogFragment = new ShellDialogFragment();
        mShellDialogFragment.setContentView(mView.getContext().getString(R.string.step_cal_time_slot_title), contentView);
        mShellDialogFragment.show(mView.getSupportFragmentManager(), "StepTime");
        // The callback dismisses the dialog only after both the device command and the server
        // update succeed; the null listener makes updateStepTime upload the three slot strings
        // itself.
        mShellDialogFragment.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStepTime(begin01.getText().toString().trim(), end01.getText().toString().trim(),
                        begin02.getText().toString().trim(), end02.getText().toString().trim(),
                        begin03.getText().toString().trim(), end03.getText().toString().trim(), new Callback() {
                            @Override
                            public void call() {
                                mShellDialogFragment.dismiss();
                            }
                        }, null);
            }
        });
    }

    /**
     * Same flow as the weight prompt, for step length, with the same 10 to 99 range and digit-only
     * input.
     */
    public void showStepCalStepLength() {
        final PromptDialog prompt = new PromptDialog(mView.getContext()).builder()
                .setTitle(R.string.step_cal_step_length_title)
                .setNegativeButton(R.string.cancel, null)
                .setMsg(String.valueOf(mSetting != null ? mSetting.stepover : "0"));
        final EditText editText = prompt.getEditText();

        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(3),// 最大输入长度
                DigitsKeyListener.getInstance("0123456789")
        });
        editText.setKeyListener(DialerKeyListener.getInstance());

        prompt.setPositiveButton(R.string.ok, new PromptDialog.PromptListener() {
            @Override
            public void prompt(String content) {
                LogUtils.log("-------------计步步距更新： " + content);
                try {
                    int stepOver = Integer.valueOf(content);
                    if (stepOver >= 10 && stepOver <= 99) {
                        updateStepOver(stepOver, prompt.getDialog());
                    } else {
                        editText.setError(mView.getContext().getString(R.string.step_cal_error_step_over));
                    }
                } catch (Exception e) {
                    LogUtils.log("-------------更新步距");
                    editText.setError(mView.getString(R.string.step_cal_error_step_over));
                }
            }
        });

        prompt.show();
    }

    /**
     * Uploads the step length under the cached id or 0; the dialog parameter is the prompt to
     * close on success.
     */
    private void updateStepOver(final int stepOver, final Dialog fragment) {
        mView.showLoadingDialog();
        registerSubscription("updateStepOver", SecuritySDK.upHealthStepOver(
                mView.getApp().getCurrentDevice().getDidId(),
                mView.getApp().getCurrentDevice().getDid(),
                mSetting != null ? mSetting.id : 0l,
                stepOver)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        mView.showShortToast(response.message);
                        // Unlike the weight update, the cache and label take the new value
                        // whatever the status; only the reload and closing the prompt wait for
                        // success.
                        if (mSetting != null)
                            mSetting.stepover = stepOver;
                        mView.getTvStepLength().setText(String.valueOf(stepOver));
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            findHealthSettingInfo();
                            if (fragment != null) {
                                fragment.dismiss();
                            }
                        }
                    }
                })
        );
    }

    /**
     * Sends the six times to the device as one command, then, if the device accepts, updates the
     * server: by default with the three slot strings, or with whatever Observable the listener
     * returns. The callback runs only after the server also reports success.
     */
    private void updateStepTime(final String time1_begin, final String time1_end,
                                final String time2_begin, final String time2_end,
                                final String time3_begin, final String time3_end,
                                final Callback callback,
                                final OnSendSuccessListener listener) {
        // Any time that fails REG_TIME is replaced by the default time string, so the command and
        // slot strings never carry malformed values.
        final String verifiedTime1Begin = verify(time1_begin);
        final String verifiedTime1End = verify(time1_end);
        final String verifiedTime2Begin = verify(time2_begin);
        final String verifiedTime2End = verify(time2_end);
        final String verifiedTime3Begin = verify(time3_begin);
        final String verifiedTime3End = verify(time3_end);
        mView.showLoadingDialog();

        String cmd = CMDUtils.getStepTimeCmd(mView.getApp().getCurrentDevice().getDid(),
                verifiedTime1Begin, verifiedTime1End,
                verifiedTime2Begin, verifiedTime2End,
                verifiedTime3Begin, verifiedTime3End);

        // Slots are stored as begin and end joined by a hyphen, the same format the substring
        // calls elsewhere split apart again.
        final String timeSlot1 = verifiedTime1Begin + "-" + verifiedTime1End;
        final String timeSlot2 = verifiedTime2Begin + "-" + verifiedTime2End;
        final String timeSlot3 = verifiedTime3Begin + "-" + verifiedTime3End;

        registerSubscription("updateStepTime", SecuritySDK.sendCommand(cmd)
                .map(new CommandNetWorkMap<>())
                .flatMap(new Func1<BaseCmdResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> call(BaseCmdResponse response) {
                        // The server call happens only when the device command returns
                        // CODE_SUCCESS, which keeps the server record from changing when the
                        // device refused.
                        if (response.code == ResponseConfig.CODE_SUCCESS) {
                            return listener == null ? SecuritySDK.upHealthSetInfo(mView.getApp().getCurrentDevice().getDidId(), mView.getApp().getCurrentDevice().getDid(),
                                    mSetting != null ? mSetting.id : 0l,
                                    timeSlot1, timeSlot2, timeSlot3) : listener.updateStep();
                        }
                        // Any other code aborts the chain by throwing, which reaches the
                        // subscriber as an error, so onNext and the callback are skipped.
                        throw new RuntimeException();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // The cached slots and the first-slot label are updated whenever a
                        // response arrives; only the reload and the callback depend on success.
                        super.onNext(response);
                        mView.showShortToast(response.message);
                        if (mSetting != null) {
                            mSetting.steptime1 = timeSlot1;
                            mSetting.steptime2 = timeSlot2;
                            mSetting.steptime3 = timeSlot3;
                        }
                        mView.getTvTimeSlot().setText(timeSlot1);
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            findHealthSettingInfo();
                            if (callback != null) {
                                callback.call();
                            }
                        }
                    }
                })
        );
    }

    /**
     * Toggles step counting. The switch is flipped by the callback only after both the device
     * command and the server update succeed, so the check box shows the state the server accepted.
     */
    public void switchStepOpen() {
        Callback callback = new Callback() {
            @Override
            public void call() {
                mView.getCbSwitch().toggle();
            }
        };
        // Currently on: every slot is cleared to 00:00 on the device, then the server record is
        // set to CLOSE; on success the cache holds 00:00-00:00 for all three slots.
        if (mView.getCbSwitch().isChecked()) {
            updateStepTime("00:00", "00:00", "00:00", "00:00", "00:00", "00:00", callback, new OnSendSuccessListener() {
                @Override
                public Observable<BaseResponse> updateStep() {
                    return SecuritySDK.upHealthSetInfo(mView.getApp().getCurrentDevice().getDidId(),
                            mView.getApp().getCurrentDevice().getDid(),
                            mSetting != null ? mSetting.id : -1l,
                            HealthSet.CLOSE);
                }
            });
        } else {
            // Currently off with cached settings: the stored slots are resent, each invalid one as
            // 00:00 on both ends, then the server record is set to OPEN.
            if (mSetting != null) {
                updateStepTime(StringUtils.verifyTimeSlot(mSetting.steptime1) ? mSetting.steptime1.substring(0, 5) : "00:00", StringUtils.verifyTimeSlot(mSetting.steptime1) ? mSetting.steptime1.substring(6) : "00:00",
                        StringUtils.verifyTimeSlot(mSetting.steptime2) ? mSetting.steptime2.substring(0, 5) : "00:00", StringUtils.verifyTimeSlot(mSetting.steptime2) ? mSetting.steptime2.substring(6) : "00:00",
                        StringUtils.verifyTimeSlot(mSetting.steptime3) ? mSetting.steptime3.substring(0, 5) : "00:00", StringUtils.verifyTimeSlot(mSetting.steptime3) ? mSetting.steptime3.substring(6) : "00:00",
                        callback, new OnSendSuccessListener() {
                            @Override
                            public Observable<BaseResponse> updateStep() {
                                return SecuritySDK.upHealthSetInfo(mView.getApp().getCurrentDevice().getDidId(),
                                        mView.getApp().getCurrentDevice().getDid(),
                                        mSetting != null ? mSetting.id : -1l,
                                        HealthSet.OPEN);
                            }
                        });
            } else {
                // Nothing is cached, so the device gets empty slots and the server is asked to
                // open with id -1.
                updateStepTime("00:00", "00:00", "00:00", "00:00", "00:00", "00:00", callback, new OnSendSuccessListener() {
                    @Override
                    public Observable<BaseResponse> updateStep() {
                        return SecuritySDK.upHealthSetInfo(mView.getApp().getCurrentDevice().getDidId(),
                                mView.getApp().getCurrentDevice().getDid(),
                                mSetting != null ? mSetting.id : -1l,
                                HealthSet.OPEN);
                    }
                });
            }
        }
    }

    /**
     * Returns the time unchanged when it matches REG_TIME, otherwise the default time string.
     */
    private String verify(String time) {
        return !StringUtils.matches(StringUtils.REG_TIME, time) ?
                mView.getContext().getString(R.string.default_time_value)
                : time;
    }

    /**
     * Buttons from the latest time-slot dialog, null until showStepCalTimeSlot has run.
     */
    public Button getBegin01() {
        return begin01;
    }

    public Button getEnd01() {
        return end01;
    }

    public Button getBegin02() {
        return begin02;
    }

    public Button getEnd02() {
        return end02;
    }

    public Button getBegin03() {
        return begin03;
    }

    public Button getEnd03() {
        return end03;
    }

    /**
     * Opens the time picker for one slot button, passing the button's current time and the request
     * code fixed at creation so the result can be matched to that button.
     */
    private class ETOnClickListener implements View.OnClickListener {

        private int requestCode;

        public ETOnClickListener(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(View v) {
            Button et = (Button) v;
            String time = et.getText().toString().trim();
            // Text that fails the reg_time pattern is replaced by the default time before
            // splitting, so the substring calls below get a usable value.
            if (!StringUtils.matches(mView.getContext().getString(R.string.reg_time), time)) {
                time = mView.getContext().getString(R.string.default_time_value);
            }
            Intent intent = new Intent(mView.getContext(), PickTimeActivity.class);
            // For "07:30" the picker receives hour "07" from the first two characters and minute
            // "30" from everything after the colon.
            intent.putExtra("request_hour", time.substring(0, 2));
            intent.putExtra("request_min", time.substring(3));
            mView.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Supplies the server update that updateStepTime runs after the device accepts the command;
     * switchStepOpen uses it to set the open or close flag instead of uploading slot strings.
     */
    public interface OnSendSuccessListener {
        Observable<BaseResponse> updateStep();
    }
}
