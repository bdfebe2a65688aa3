/*
 * Presenter for the health screen that fills the activity's text views with one day's step,
 * distance, calorie, turnover and heart rate values, fetched through SecuritySDK. Each change to
 * the date button's text resets the figures to zero and starts new queries, so setting that text
 * is the only trigger for loading data. Both queries run on the io scheduler and deliver on the
 * main thread, where they write straight into the views. The heart rate query and its panel are
 * used only when the current device's model is "g66".
 */
package com.lanlerio.aqsh.ui.fun.health.action;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.bean.HealthData;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.health.view.HealthActivity;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.securitysdk.bean.Bpm;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.FindBmpInfoResponse;
import com.lanlerio.securitysdk.response.FindHealthBySevenDayResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.util.Date;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HealthPresenter extends BaseAction<HealthActivity> {

    /**
     * Holds the id of the last heart-rate record received; it stays -1 until a heart-rate query
     * succeeds.
     */
    private long mBmpId = -1;

    public HealthPresenter(HealthActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The heart rate panel is shown only for devices whose model equals "g66"; every other
        // model hides it, which matches the check that gates the heart rate query on a date
        // change.
        if ("g66".equals(mView.getApp().getCurrentDevice().getModel())) {
            mView.getHeartBeatView().setVisibility(View.VISIBLE);
        } else {
            mView.getHeartBeatView().setVisibility(View.GONE);
        }
        initView();
    }

    private void initView() {
        mView.getTvWalkData().setText(String.valueOf(0));
        mView.getTvCalorieData().setText(String.valueOf(0));
        mView.getTvMeterData().setText(String.valueOf(0));
        mView.getTvSleepData().setText(String.valueOf(0));
        mView.getTvBeatHeartData().setText(String.valueOf(0));

        // The watcher is attached before the initial setText below, so that first assignment
        // already fires afterTextChanged and loads today's data; if the two steps were reversed,
        // the screen would stay at zero until the date changed.
        mView.getBtnDate().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //重置界面
                mView.getTvWalkData().setText(String.valueOf(0));
                mView.getTvCalorieData().setText(String.valueOf(0));
                mView.getTvMeterData().setText(String.valueOf(0));
                mView.getTvSleepData().setText(String.valueOf(0));
                // Passing null puts the no-recent-data text in the heart rate view until a new
                // reading arrives.
                updateBmp(null);

                findHealthInfo();
                if ("g66".equals(mView.getApp().getCurrentDevice().getModel())) {
                    findBmpInfoByLastTime();
                }
            }
        });

        mView.getBtnDate().setText(DateUtils.getCurrentDate(mView.getString(R.string.date_format)));
    }

    private void findHealthInfo() {
        // The query date is read back from the button text and rewritten as yyyy-MM-dd; when the
        // text is empty, no request is made.
        String selTime = mView.getBtnDate().getText()
                .toString();
        if (!TextUtils.isEmpty(selTime)) {
            Date date = DateUtils.parseString2Date("yyyy-MM-dd", selTime);
            String selDate = DateUtils.getFormatDateTime("yyyy-MM-dd", date);
            registerSubscription("findHealthInfo", SecuritySDK.findHealthByOneDay(mView.getApp()
                    .getCurrentDevice().getDidId(), mView.getApp().getCurrentDevice().getDid(), selDate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<FindHealthBySevenDayResponse>() {
                        @Override
                        public void onNext(FindHealthBySevenDayResponse response) {
                            super.onNext(response);

                            if (response.status == ResponseConfig.STATUS_SUCCESS) {

                                // Only the first entry of data is used; oldturnover and oldstep
                                // come from the response itself and serve as baselines to
                                // subtract.
                                HealthData healthData = response.data.get(0);
                                int turnover = healthData.turnover;
                                int oldturnover = response.oldturnover;
                                int step = healthData.step;
                                int oldstep = response.oldstep;
                                float weight = healthData.weight;
                                int stepover = healthData.stepover;

                                int real_turnover = 0;
                                // When the day's value is below its baseline, the raw value is
                                // shown; otherwise the baseline is subtracted. For example,
                                // turnover 30 with oldturnover 10 shows 20, while turnover 5 with
                                // oldturnover 10 shows 5.
                                if (turnover < oldturnover) {
                                    real_turnover = turnover;
                                    mView.getTvSleepData().setText(String.valueOf(real_turnover));
                                } else {
                                    real_turnover = turnover - oldturnover;
                                    mView.getTvSleepData().setText(String.valueOf(real_turnover));
                                }

                                int real_step = 0;
                                if (step < oldstep) {
                                    real_step = step;
                                    mView.getTvWalkData().setText(String.valueOf(real_step));
                                } else {
                                    real_step = step - oldstep;
                                    mView.getTvWalkData().setText(String.valueOf(real_step));
                                }
                                // Distance is steps times stepover divided by 100, truncated to an
                                // int: 1000 steps with stepover 70 gives 700.
                                mView.getTvMeterData().setText(String.valueOf((int) (real_step * 0.01 * stepover)));
                                // Calorie is steps × weight × stepover × 0.00001 × 1.036,
                                // formatted with one decimal in the default locale: 1000 steps,
                                // weight 60 and stepover 70 give 43.512, shown as 43.5.
                                mView.getTvCalorieData().setText(String.format(Locale.getDefault(), "%1$.1f", real_step * weight * stepover * 0.00001 * 1.036));
                            }
                        }
                    }));
        }
    }

    private void findBmpInfoByLastTime() {
        String selTime = mView.getBtnDate().getText()
                .toString();
        Device device = mView.getApp().getCurrentDevice();
        if (!TextUtils.isEmpty(selTime)) {
            Date date = DateUtils.parseString2Date("yyyy-MM-dd", selTime);
            // The selected day is shifted to UTC and then formatted with a time part for this
            // query, unlike the plain date that findHealthInfo sends.
            date = DateUtils.trans2UTCTimeZoneDate(date);
            String selDate = DateUtils.getFormatDateTime("yyyy-MM-dd HH:mm:ss", date);
            registerSubscription("findBmpInfoByLastTime", SecuritySDK.findBmpInfoByLastTime(device
                            .getDidId(), device.getDid(),
                    selDate, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FindBmpInfoResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            //出现异常就是无最近一次记录
                            updateBmp(null);
                        }

                        @Override
                        public void onNext(FindBmpInfoResponse findBmpInfoResponse) {
                            // A non-success status leaves the heart rate view as the date watcher
                            // reset it.
                            if (findBmpInfoResponse.status == ResponseConfig.STATUS_SUCCESS) {
                                Bpm bpm = findBmpInfoResponse.data.get(0);
                                updateBmp(bpm);
                                mBmpId = bpm.id;
                            }
                        }
                    }));
        }
    }

    /**
     * Shows the beat count with its unit only when a record is present and its bpm is positive;
     * null, or a bpm of 0 or less, shows the no-recent-data string and hides the unit.
     */
    public void updateBmp(Bpm bpm) {
        if (bpm != null && bpm.bpm > 0) {
            mView.getTvBeatHeartData().setText(String.valueOf(bpm.bpm));
            mView.getHeartUnit().setVisibility(View.VISIBLE);
        } else {
            mView.getTvBeatHeartData().setText(R.string.no_recent_data);
            mView.getHeartUnit().setVisibility(View.GONE);
        }
    }
}
