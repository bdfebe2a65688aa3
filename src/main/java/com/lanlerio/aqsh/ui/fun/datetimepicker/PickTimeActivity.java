/*
 * A translucent activity picks an hour and a minute on two wheels. onCreate binds the wheels
 * through ButterKnife and positions them from string extras, falling back to the current time. OK
 * runs selTime, which writes the zero-padded parts and "HH:mm" onto the launching intent with
 * RESULT_OK. Cancel and unhandled touches finish without a result, and finish always adds the
 * slide animation.
 */
package com.lanlerio.aqsh.ui.fun.datetimepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.widget.wheelview.NumericWheelAdapter;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;

import java.util.Calendar;
import java.util.Locale;

public class PickTimeActivity extends Activity {

    /**
     * Request extras are read as strings and parsed as decimal integers, such as "7" or "07".
     */
    public static final String REQUEST_HOUR = "request_hour";
    public static final String REQUEST_MIN = "request_min";

    public static final String RESULT = "result";
    public static final String HOUR_RESULT = "hour_result";
    public static final String MIN_RESULT = "min_result";
    /**
     * These fields are null until ButterKnife.bind runs in onCreate, and onDestroy clears them
     * again through unbind.
     */
    @Bind(R.id.pick_time_wv_min)
    WheelView mins;
    @Bind(R.id.pick_time_wv_hour)
    WheelView hours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick_time);

        // Must follow setContentView, because the binder looks up the wheel views in the inflated
        // layout.
        ButterKnife.bind(this);

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selTime(v);
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancer(v);
            }
        });
        Intent intent = getIntent();

        int hour;
        int min;
        Calendar calendar = Calendar.getInstance();

        try {
            // A missing extra yields null, and Integer.valueOf then throws NumberFormatException,
            // as it does for non-numeric text; the catch uses the current hour instead.
            hour = Integer.valueOf(intent.getStringExtra(REQUEST_HOUR));
        } catch (Exception e) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }

        try {
            min = Integer.valueOf(intent.getStringExtra(REQUEST_MIN));
        } catch (Exception e) {
            min = calendar.get(Calendar.MINUTE);
        }

        hours.setCyclic(false);
        mins.setCyclic(false);

        // Both adapters start at 0, so a wheel index equals the hour or minute value itself.
        hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));

        hours.setCurrentItem(hour);
        mins.setCurrentItem(min);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    public void selTime(View btn) {
        Intent intent = getIntent();
        if (intent != null) {
            // Locale.US keeps ASCII digits; hour 9 and minute 5 give "09", "05" and the result
            // "09:05".
            String hour = String.format(Locale.US, "%02d", hours.getCurrentItem());
            String min = String.format(Locale.US, "%02d", mins.getCurrentItem());
            String result = hour + ":" + min;

            intent.putExtra(HOUR_RESULT, hour);
            intent.putExtra(MIN_RESULT, min);

            intent.putExtra(RESULT, result);

            setResult(RESULT_OK, intent);

            finish();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_top_down);
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED.
     */
    public void cancer(View btn) {
        finish();
    }
}
