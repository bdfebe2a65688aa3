/*
 * Loads the current device's last seven days of health records and draws them on the four charts
 * of the weekly history screen. onCreate starts one SecuritySDK request on an IO thread, and the
 * result comes back on the main thread. parseData first turns running totals into per-day amounts,
 * in place. The subscriber then builds one list per chart, where each entry is a map of KEY_DATA
 * and KEY_DATE. The four lists are fields reused across responses: they are cleared, refilled and
 * handed to the view's ChartView getters.
 */
package com.lanlerio.aqsh.ui.fun.healthweekly.action;

import com.lanlerio.aqsh.data.bean.HealthData;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.healthweekly.view.WeeklyHistoryActivity;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.FindHealthBySevenDayResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HealthWeeklyAction extends BaseAction<WeeklyHistoryActivity> {

    /**
     * One map per returned day, kept in the server's order; the capacity of 7 matches the
     * seven-day request, but the list still grows if more days come back.
     */
    private final List<Map<String, Object>> mWalkDataList = new ArrayList<>(7);
    private final List<Map<String, Object>> mCalorieDataList = new ArrayList<>(7);
    private final List<Map<String, Object>> mMetersList = new ArrayList<>(7);
    private final List<Map<String, Object>> mSleepDataList = new ArrayList<>(7);

    public HealthWeeklyAction(WeeklyHistoryActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findWeeklyHealthInfo();
    }

    /**
     * 获取一周的运动过程
     */
    private void findWeeklyHealthInfo() {
        // The request runs on Schedulers.io and results are observed on the main thread, so the
        // chart updates below happen on the UI thread; the subscription is registered with the
        // base action under this name.
        registerSubscription("findWeeklyHealthInfo", SecuritySDK.findHealthBySevenDay(mView.getApp().getCurrentDevice().getDidId(), mView.getApp().getCurrentDevice().getDid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<FindHealthBySevenDayResponse>() {

                    @Override
                    public void onNext(FindHealthBySevenDayResponse findHealthBySevenDayResponse) {
                        super.onNext(findHealthBySevenDayResponse);
                        // Any other status leaves the charts holding whatever data they already
                        // had.
                        if (findHealthBySevenDayResponse.status == ResponseConfig.STATUS_SUCCESS) {
                            int oldstep = findHealthBySevenDayResponse.oldstep;
                            int oldturnover = findHealthBySevenDayResponse.oldturnover;
                            List<HealthData> dataList = findHealthBySevenDayResponse.data;
                            // This must run before the loop, because it rewrites step and turnover
                            // inside each HealthData so that the loop reads per-day values.
                            parseData(dataList, oldstep, oldturnover);
                            // Clearing first stops a second response from appending to the first
                            // week's entries.
                            mWalkDataList.clear();
                            mCalorieDataList.clear();
                            mMetersList.clear();
                            mSleepDataList.clear();
                            for (HealthData healthData : dataList) {
                                Map<String, Object> mapWalk = new HashMap<>(2);
                                Map<String, Object> mapCalorie = new HashMap<>(2);
                                Map<String, Object> mapMeters = new HashMap<>(2);
                                Map<String, Object> mapSleep = new HashMap<>(2);

                                // A negative step value is clamped to 0, and the calorie and meter
                                // figures below use this clamped value.
                                healthData.step = Math.max(healthData.step, 0);
                                mapWalk.put("KEY_DATA", healthData.step);
                                mapWalk.put("KEY_DATE", healthData.currentday);
                                mWalkDataList.add(mapWalk);

                                // For example, weight 60, step 10000 and stepover 70 give
                                // 60*10000*70*0.00001 = 420, times 1.036 = 435.12, truncated to
                                // 435; a negative product becomes 0.
                                mapCalorie.put("KEY_DATA", Math.max(((int) (healthData.weight * healthData.step * healthData.stepover * 0.00001 * 1.036)), 0));
                                mapCalorie.put("KEY_DATE", healthData.currentday);
                                mCalorieDataList.add(mapCalorie);

                                healthData.step = Math.max(healthData.step, 0);
                                // With step 10000 and stepover 70 this gives 10000*0.01*70 = 7000,
                                // truncated to an int.
                                mapMeters.put("KEY_DATA", (int) (healthData.step * 0.01 * healthData.stepover));
                                mapMeters.put("KEY_DATE", healthData.currentday);
                                mMetersList.add(mapMeters);

                                // turnover is clamped the same way and plotted on the sleep chart.
                                healthData.turnover = Math.max(healthData.turnover, 0);
                                mapSleep.put("KEY_DATA", healthData.turnover);
                                mapSleep.put("KEY_DATE", healthData.currentday);
                                mSleepDataList.add(mapSleep);
                            }
                            mView.getCVWalk().setData(mWalkDataList);
                            mView.getCVCalorie().setData(mCalorieDataList);
                            mView.getCvMeters().setData(mMetersList);
                            mView.getCVSleep().setData(mSleepDataList);
                        }

                    }
                })
        );
    }

    /**
     * 解析数据
     */
    private void parseData(List<HealthData> dataList, int oldstep, int oldturnover) {
        // A null or empty list is returned unchanged.
        if (dataList != null && dataList.size() > 0) {
            int oldStepTmp;
            int oldTurnoverTmp;
            for (int i = 0; i < dataList.size(); i++) {
                HealthData healthData = dataList.get(i);
                // The raw total is saved before subtracting, so the next day subtracts this day's
                // total and not its delta: with oldstep 1000 and raw steps 1500 and 2300, the
                // results are 500 and then 2300-1500 = 800.
                oldStepTmp = healthData.step;
                // When a total is below the previous one, it is kept as it is rather than going
                // negative.
                if (healthData.step >= oldstep) {
                    healthData.step = healthData.step - oldstep;
                }
                oldstep = oldStepTmp;

                // turnover follows the same rule, starting from the response's oldturnover.
                oldTurnoverTmp = healthData.turnover;
                if (healthData.turnover >= oldturnover) {
                    healthData.turnover = healthData.turnover - oldturnover;
                }
                oldturnover = oldTurnoverTmp;
            }
        }
    }
}
