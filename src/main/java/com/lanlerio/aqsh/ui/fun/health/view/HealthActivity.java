/*
 * Health screen activity that owns the views and the navigation, while HealthPresenter loads and
 * displays the data. The date button's text is the shared state: the picker result rewrites it,
 * which makes the presenter reload, and the weekly history launch reads the displayed figures back
 * from the text views. The remaining buttons open the weekly history and heart rate history
 * screens.
 */
package com.lanlerio.aqsh.ui.fun.health.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.bpmhistory.view.impl.BpmHistoryActivity;
import com.lanlerio.aqsh.ui.fun.datetimepicker.PickDateActivity;
import com.lanlerio.aqsh.ui.fun.health.action.HealthPresenter;
import com.lanlerio.aqsh.ui.fun.healthweekly.view.WeeklyHistoryActivity;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.LogUtils;

import java.util.Date;
import java.util.Locale;

public class HealthActivity extends BaseActivity<HealthPresenter> {


    /**
     * Request code passed to startActivityForResult for the date picker and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_DATE = 0;
    /**
     * 时间
     */
    @Bind(R.id.health_date)
    Button mBtnDate;

    /**
     * 走路
     */
    @Bind(R.id.health_tv_walk_data)
    TextView mTvWalkData;
    /**
     * 卡路里
     */
    @Bind(R.id.health_tv_calorie_data)
    TextView mTvCalorieData;
    /**
     * 米
     */
    @Bind(R.id.health_tv_meter_data)
    TextView mTvMeterData;
    /**
     * 睡觉
     */
    @Bind(R.id.health_tv_sleep_data)
    TextView mTvSleepData;
    /**
     * 心跳
     */
    @Bind(R.id.health_tv_beat_heart_data)
    TextView mTvBeatHeartData;

    @Bind(R.id.health_group_05)
    View mHeartBeatView;

    @Bind(R.id.btn_date_pick)
    View mBtnDatePicker;

    @Bind(R.id.btn_weekly_data)
    View mBtnWeeklyData;

    @Bind(R.id.heart_unit)
    View heartUnit;

    @Override
    public int getLayoutId() {
        return R.layout.act_health;
    }

    @Override
    public HealthPresenter getAction() {
        return new HealthPresenter(this);
    }


    public Button getBtnDate() {
        return mBtnDate;
    }

    public TextView getTvWalkData() {
        return mTvWalkData;
    }

    public TextView getTvCalorieData() {
        return mTvCalorieData;
    }

    public TextView getTvMeterData() {
        return mTvMeterData;
    }

    public TextView getTvSleepData() {
        return mTvSleepData;
    }

    public TextView getTvBeatHeartData() {
        return mTvBeatHeartData;
    }

    public View getHeartUnit() {
        return heartUnit;
    }

    public View getHeartBeatView() {
        return mHeartBeatView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(R.string.health_title);

        //date picker
        mBtnDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectDateClicked(view);
            }
        });

        //btn weekly data
        mBtnWeeklyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWeeklyHistoryClicked(view);
            }
        });

        //heart beat setting
        mHeartBeatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoBpmSetting(view);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PICK_DATE: {
                // Only an OK result that carries a "result" extra is used; cancelling, or a
                // missing extra, keeps the current date.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("result")) {
                        String result = data.getStringExtra("result");
                        Date date = DateUtils.parseString2Date("yyyy-MM-dd", result);
                        // The picker returns yyyy-MM-dd, which is rewritten in the screen's
                        // display format; setting the button text triggers the presenter's watcher
                        // to reload that day.
                        result = DateUtils.getFormatDateTime(getString(R.string.date_format), date);
                        mBtnDate.setText(result);
                    }
                }
            }
        }
    }

    /**
     * Opens the weekly history without the current totals, so that screen receives none of the
     * KEY_CURRENT extras.
     */
    public void gotoStepSetting(View view) {
        Intent intent = new Intent(this, WeeklyHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Same target and behaviour as gotoStepSetting.
     */
    public void gotoSleepSetting(View view) {
        Intent intent = new Intent(this, WeeklyHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * 心跳及血压
     *
     * @param view
     */
    public void gotoBpmSetting(View view) {
        Intent intent = new Intent(this, BpmHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the figures currently on screen as int extras; any figure that fails to parse, such as
     * empty text, stays 0.
     */
    public void onWeeklyHistoryClicked(View view) {
        Intent intent = new Intent(this, WeeklyHistoryActivity.class);

        // The values are read back from the views, so they reflect whatever the presenter last
        // wrote, including the zeros it sets while a day loads.
        String walkData = mTvWalkData.getText().toString().trim();
        String calorieData = mTvCalorieData.getText().toString().trim();
        String meterData = mTvMeterData.getText().toString().trim();
        String sleepData = mTvSleepData.getText().toString().trim();


        int walk = 0;
        int calorie = 0;
        int meter = 0;
        int sleep = 0;

        try {
            walk = Integer.valueOf(walkData);
        } catch (Exception e) {
        }

        try {
            // calorie text is shown with one decimal place
            calorie = (int) Double.parseDouble(calorieData);
        } catch (Exception e) {
        }

        try {
            meter = Integer.valueOf(meterData);
        } catch (Exception e) {
        }

        try {
            sleep = Integer.valueOf(sleepData);
        } catch (Exception e) {
        }

        intent.putExtra("KEY_CURRENT_WALK", walk);
        intent.putExtra("KEY_CURRENT_CALORIE", calorie);
        intent.putExtra("KEY_CURRENT_METERS", meter);
        intent.putExtra("KEY_CURRENT_SLEEP", sleep);

        startActivity(intent);
    }

    public void onSelectDateClicked(View view) {
        Intent selectIntent = new Intent(this, PickDateActivity.class);

        // The current date is parsed from the button in display format; java.util.Date counts
        // years from 1900 and months from zero, hence the +1900 and the +1.
        Date date = null;
        int year = 0;
        int month = 0;
        int day = 0;
        try {
            String dateStr = mBtnDate.getText().toString();
            date = DateUtils.parseString2Date(getString(R.string.date_format), dateStr);
            year = date.getYear() + 1900;
            month = date.getMonth() + 1;
            day = date.getDate();
            LogUtils.log(String.format(Locale.getDefault(), "当前时间： %1$d  %2$d  %3$d", year, month, day));
        } catch (Exception e) {
            // On any exception, the three values stay 0 and are still sent to the picker.
            LogUtils.log(e);
        }

        selectIntent.putExtra("current_year", year);
        selectIntent.putExtra("current_month", month);
        selectIntent.putExtra("current_day", day);
        // The picked date comes back through onActivityResult under REQUEST_CODE_PICK_DATE.
        startActivityForResult(selectIntent, REQUEST_CODE_PICK_DATE);
    }
}
