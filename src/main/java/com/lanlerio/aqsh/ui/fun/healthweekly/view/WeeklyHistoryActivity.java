/*
 * Shows the weekly history screen, with charts for walking, calories, meters and sleep. The caller
 * passes today's figures in four int extras, and each chart takes its figure as current data. Each
 * chart also starts with an empty series. getAction builds the HealthWeeklyAction that fetches the
 * seven-day history. That action later replaces each chart's series through the public getters,
 * which is why those getters exist.
 */
package com.lanlerio.aqsh.ui.fun.healthweekly.view;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.common.view.ChartView;
import com.lanlerio.aqsh.ui.fun.healthweekly.action.HealthWeeklyAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeeklyHistoryActivity extends BaseActivity<HealthWeeklyAction> {

    /**
     * Intent extra keys for the current values; any missing extra is read as 0.
     */
    public final static String KEY_CURRENT_WALK = "KEY_CURRENT_WALK";
    public final static String KEY_CURRENT_CALORIE = "KEY_CURRENT_CALORIE";
    public final static String KEY_CURRENT_METERS = "KEY_CURRENT_METERS";
    public final static String KEY_CURRENT_SLEEP = "KEY_CURRENT_SLEEP";

    @Bind(R.id.weekly_cv_walk)
    ChartView mCVWalk;
    @Bind(R.id.weekly_cv_calorie)
    ChartView mCVCalorie;
    @Bind(R.id.weekly_cv_meters)
    ChartView mCvMeters;
    @Bind(R.id.weekly_cv_sleep)
    ChartView mCVSleep;

    /**
     * Nothing in this class adds to these lists, so each chart starts with an empty series until
     * the action supplies its own lists.
     */
    private final List<Map<String, Object>> mWalkDataList = new ArrayList<>(7);
    private final List<Map<String, Object>> mCalorieDataList = new ArrayList<>(7);
    private final List<Map<String, Object>> mMetersList = new ArrayList<>(7);
    private final List<Map<String, Object>> mSleepDataList = new ArrayList<>(7);

    public ChartView getCVWalk() {
        return mCVWalk;
    }

    public ChartView getCVCalorie() {
        return mCVCalorie;
    }

    public ChartView getCvMeters() {
        return mCvMeters;
    }

    public ChartView getCVSleep() {
        return mCVSleep;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_weekly_history;
    }

    @Override
    public HealthWeeklyAction getAction() {
        // Each call creates a new action bound to this activity.
        return new HealthWeeklyAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.weekly_history);
        Intent intent = getIntent();
        int mCurrentWalk = intent.getIntExtra(KEY_CURRENT_WALK, 0);
        int mCurrentCalorie = intent.getIntExtra(KEY_CURRENT_CALORIE, 0);
        int mCurrentMeters = intent.getIntExtra(KEY_CURRENT_METERS, 0);
        int mCurrentSleep = intent.getIntExtra(KEY_CURRENT_SLEEP, 0);

        // The chart fields are read here, so they must already be bound when super.onCreate
        // returns.
        mCVWalk.setCurrentData(mCurrentWalk);
        mCVCalorie.setCurrentData(mCurrentCalorie);
        mCvMeters.setCurrentData(mCurrentMeters);
        mCVSleep.setCurrentData(mCurrentSleep);

        mCVWalk.setData(mWalkDataList);
        mCVCalorie.setData(mCalorieDataList);
        mCvMeters.setData(mMetersList);
        mCVSleep.setData(mSleepDataList);

    }
}
