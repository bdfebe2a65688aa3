/*
 * A translucent activity picks a begin time and an end time, each with an hour wheel and a minute
 * wheel. onCreate reads four string extras into wheel positions, falling back to index 0 when an
 * extra is missing or not numeric, and gives each wheel a zero-padded 0-23 or 0-59 adapter. OK
 * runs selTime, which writes the padded parts, "HH:mm" for each end and the combined "HH:mm-HH:mm"
 * onto the launching intent with RESULT_OK. The end time is never compared with the begin time, so
 * a span like 22:00-06:00 comes back just as picked. Cancel and unhandled touches finish without a
 * result.
 */
package com.lanlerio.aqsh.ui.fun.datetimepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.widget.wheelview.NumericWheelAdapter;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;

import java.util.Locale;

public class PickTimeSlotActivity extends Activity
{

	/**
	 * The prefixes give keys such as "BEGIN_request_hour"; each value is a decimal string.
	 */
	public static final String BEGIN_REQUEST_HOUR = "BEGIN_" + "request_hour";
	public static final String BEGIN_REQUEST_MIN = "BEGIN_" + "request_min";
	public static final String END_REQUEST_HOUR = "END_" + "request_hour";
	public static final String END_REQUEST_MIN = "END_" + "request_min";

	public static final String RESULT = "result";
	/**
	 * BEGIN_RESULT and END_RESULT hold "HH:mm" for one end, and RESULT holds both ends joined by a
	 * hyphen.
	 */
	public static final String BEGIN_RESULT = "BEGIN_" + "RESULT";
	public static final String BEGIN_HOUR_RESULT = "BEGIN_" + "HOUR_RESULT";
	public static final String BEGIN_MIN_RESULT = "BEGIN_" + "MIN_RESULT";
	public static final String END_RESULT = "END_" + "RESULT";
	public static final String END_HOUR_RESULT = "END_" + "HOUR_RESULT";
	public static final String END_MIN_RESULT = "END_" + "MIN_RESULT";


	private WheelView hoursBegin;
	private WheelView minsBegin;
	private WheelView hoursEnd;
	private WheelView minsEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onCreate(savedInstanceState);
		// Full alpha and zero dimAmount keep this window opaque and leave the screen behind it
		// undimmed.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 1.0f;
		params.dimAmount = 0.0f;
		getWindow().setAttributes(params);
		setContentView(R.layout.act_pick_time_slot);

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				selTime(v);
			}
		});

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				cancer(v);
			}
		});

		hoursBegin = (WheelView) findViewById(R.id.watch_clock_setting_wv_hour_begin);
		minsBegin = (WheelView) findViewById(R.id.watch_clock_setting_wv_min_begin);
		hoursEnd = (WheelView) findViewById(R.id.watch_clock_setting_wv_hour_end);
		minsEnd = (WheelView) findViewById(R.id.watch_clock_setting_wv_min_end);

		// All four wheels stay cyclic, unlike the date picker, which turns cycling off after
		// positioning.
		hoursBegin.setCyclic(true);
		minsBegin.setCyclic(true);
		hoursEnd.setCyclic(true);
		minsEnd.setCyclic(true);

		Intent intent = getIntent();

		try
		{
			// A null or non-numeric extra makes Integer.valueOf throw, and the catch then selects
			// index 0, that is 00.
			String hour = intent.getStringExtra(BEGIN_REQUEST_HOUR);
			hoursBegin.setCurrentItem(Integer.valueOf(hour));
		} catch (Exception e)
		{
			hoursBegin.setCurrentItem(0);
		}

		try
		{
			String min = intent.getStringExtra(BEGIN_REQUEST_MIN);
			minsBegin.setCurrentItem(Integer.valueOf(min));
		} catch (Exception e)
		{
			minsBegin.setCurrentItem(0);
		}

		// Wheel indexes map straight to values: hour wheel 0..23 and minute wheel 0..59.
		hoursBegin.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		minsBegin.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));

		try
		{
			String hour = intent.getStringExtra(END_REQUEST_HOUR);
			hoursEnd.setCurrentItem(Integer.valueOf(hour));
		} catch (Exception e)
		{
			hoursEnd.setCurrentItem(0);
		}

		hoursEnd.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));

		try
		{
			String min = intent.getStringExtra(END_REQUEST_MIN);
			minsEnd.setCurrentItem(Integer.valueOf(min));
		} catch (Exception e)
		{
			minsEnd.setCurrentItem(0);
		}

		minsEnd.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		finish();
		return super.onTouchEvent(event);
	}

	public void selTime(View btn)
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			// Locale.US keeps ASCII digits; begin 8:30 and end 17:05 give the result
			// "08:30-17:05".
			String begin_hour = String.format(Locale.US, "%02d", hoursBegin.getCurrentItem());
			String begin_min = String.format(Locale.US, "%02d", minsBegin.getCurrentItem());
			String end_hour = String.format(Locale.US, "%02d", hoursEnd.getCurrentItem());
			String end_min = String.format(Locale.US, "%02d", minsEnd.getCurrentItem());
			String result = begin_hour + ":" + begin_min + "-" + end_hour + ":" + end_min;
			String begin_result = begin_hour + ":" + begin_min;
			String end_result = end_hour + ":" + end_min;

			intent.putExtra(BEGIN_HOUR_RESULT, begin_hour);
			intent.putExtra(BEGIN_MIN_RESULT, begin_min);

			intent.putExtra(END_HOUR_RESULT, end_hour);
			intent.putExtra(END_MIN_RESULT, end_min);

			intent.putExtra(RESULT, result);
			intent.putExtra(BEGIN_RESULT, begin_result);
			intent.putExtra(END_RESULT, end_result);

			// The launching intent is reused as the result data, so the caller's own extras travel
			// back alongside these.
			setResult(RESULT_OK, intent);

			finish();
		}
		finish();
	}

	/**
	 * Finishes without setResult, so the caller receives RESULT_CANCELED.
	 */
	public void cancer(View btn)
	{
		finish();
	}

	@Override
	public void finish()
	{
		super.finish();
		// Called after super.finish so that every exit, whether OK, cancel or a stray touch, plays
		// the same transition.
		overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_top_down);
	}
}
