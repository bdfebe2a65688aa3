/*
 * A translucent activity lets the user pick a year, a month and a day on three wheels and hands
 * the choice back to its caller. onCreate builds the wheels and positions them from the CURRENT_*
 * int extras, or from today's date when those are absent. It also attaches one listener to the
 * year and month wheels that rebuilds the day wheel's range. The OK button runs selDate, which
 * writes the RESULT_* extras onto the launching intent and sets RESULT_OK. Cancel, and any touch
 * the views leave unhandled, only finish; every exit goes through the overridden finish and its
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

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.widget.wheelview.NumericWheelAdapter;
import com.lanlerio.aqsh.ui.common.widget.wheelview.OnItemSelectedListener;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelAdapter;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;
import com.lanlerio.aqsh.utils.DateUtils;

import java.util.Calendar;
import java.util.Locale;

public class PickDateActivity extends Activity
{

	/**
	 * Optional int extras for the preselected date: a full year, a 1-based month and a day of the
	 * month.
	 */
	public static final String CURRENT_YEAR = "current_year";
	public static final String CURRENT_MONTH = "current_month";
	public static final String CURRENT_DAY = "current_day";

	/**
	 * RESULT_MONTH is zero-padded from the wheel index, while RESULT joins year-month-day with the
	 * month unpadded. For example, month index 2 gives "03" in RESULT_MONTH but "3" in RESULT.
	 */
	public static final String RESULT = "result";
	public static final String RESULT_YEAR = "result_year";
	public static final String RESULT_MONTH = "result_month";
	public static final String RESULT_DATE = "result_date";

	/**
	 * Maps month wheel index 0..11 to month-name string resources, so this order must stay January
	 * to December for the index arithmetic elsewhere to hold.
	 */
	private final int[] MONTH_RES = new int[]{R.string.January, R.string.February, R.string.March, R.string.April, R.string.May, R.string.June, R.string.July,
			R.string.August, R.string.September, R.string.October, R.string.November, R.string.December};

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	/**
	 * Year at wheel index 0, so index = year - MIN_YEAR; for example, 2024 sits at index 54.
	 */
	private static final int MIN_YEAR = 1970;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The translucent status flag exists only from KitKat, so older devices skip it.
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
		setContentView(R.layout.act_pick_date);

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				selDate(v);
			}
		});

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				cancer(v);
			}
		});

		yearWheel = (WheelView) findViewById(R.id.pick_date_wv_year);
		// Covers 1970 through 2100 inclusive, 131 items.
		yearWheel.setAdapter(new NumericWheelAdapter(MIN_YEAR, 2100));
		yearWheel.setCyclic(true);

		monthWheel = (WheelView) findViewById(R.id.pick_date_wv_month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		// Shows localized month names; indexOf compares against the localized strings and returns
		// -1 when none matches.
		monthWheel.setAdapter(new WheelAdapter()
		{
			@Override public int getItemsCount()
			{
				return 12;
			}

			@Override public Object getItem(int index)
			{
				return getString(MONTH_RES[index]);
			}

			@Override public int indexOf(Object object)
			{
				for (int i = 0; i < MONTH_RES.length; i++)
				{
					if (getItem(i).equals(object))
					{
						return i;
					}
				}

				return -1;
			}
		});
		monthWheel.setCyclic(true);

		dayWheel = (WheelView) findViewById(R.id.pick_date_wv_day);
		dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		dayWheel.setCyclic(true);

		// Keep the day wheel limited to the number of days in the selected month
		OnItemSelectedListener listener = new OnItemSelectedListener()
		{
			// The index argument is ignored; both wheels' current items are read instead, with the
			// year parsed from its item text. If DateUtils.getDaysOfMonth gives 28 for a February,
			// the day wheel becomes 1..28 and a selected 31st (index 30) is pulled back to index
			// 27.
			@Override
			public void onItemSelected(int index)
			{
				dayWheel.setAdapter(new NumericWheelAdapter(1, DateUtils.getDaysOfMonth(Integer.parseInt(yearWheel.getAdapter().getItem(yearWheel.getCurrentItem()).toString()),
						monthWheel.getCurrentItem() + 1), "%02d"));
				// Keeps the day index inside the new, possibly shorter range.
				if (dayWheel.getCurrentItem() > dayWheel.getAdapter().getItemsCount() - 1)
				{
					dayWheel.setCurrentItem(dayWheel.getAdapter().getItemsCount() - 1);
				}
			}
		};

		yearWheel.setOnItemSelectedListener(listener);
		monthWheel.setOnItemSelectedListener(listener);

		Intent intent = getIntent();

		int index;
		try
		{
			// getIntExtra already defaults to the current year when the extra is missing; the
			// catch covers any failure while reading the extras.
			index = intent.getIntExtra(CURRENT_YEAR, Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR));
		} catch (Exception e)
		{
			index = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
		}
		// Turns the year value into a wheel index by subtracting MIN_YEAR.
		yearWheel.setCurrentItem(index - MIN_YEAR);
		yearWheel.setCyclic(false);

		// The extra is a 1-based month; the wheel index is 0-based
		try
		{
			index = intent.getIntExtra(CURRENT_MONTH, Calendar.getInstance(Locale.getDefault()).get(Calendar.MONTH) + 1) - 1;
		} catch (Exception e)
		{
			index = Calendar.getInstance(Locale.getDefault()).get(Calendar.MONTH);
		}
		monthWheel.setCurrentItem(index);
		monthWheel.setCyclic(false);

		// Preset so that if reading the extra throws, the day wheel lands on index 0, the 1st.
		index = 1;
		try
		{
			index = intent.getIntExtra(CURRENT_DAY, Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_MONTH));
		} catch (Exception e)
		{
		}
		// Day values are 1-based and wheel indexes are 0-based.
		dayWheel.setCurrentItem(index - 1);
		dayWheel.setCyclic(false);
	}

	/**
	 * Runs only for touches no child view consumed, so tapping outside the wheels closes the
	 * picker without a result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		finish();
		return super.onTouchEvent(event);
	}

	/**
	 * Reuses the launching intent as the result data; a result is set only when that intent is
	 * non-null, but the activity finishes either way.
	 */
	public void selDate(View btn)
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			intent.putExtra(RESULT_YEAR, yearWheel.getAdapter().getItem(yearWheel.getCurrentItem()).toString());
			intent.putExtra(RESULT_MONTH, String.format(Locale.getDefault(), "%1$02d", monthWheel.getCurrentItem() + 1));
			intent.putExtra(RESULT_DATE, dayWheel.getAdapter().getItem(dayWheel.getCurrentItem()).toString());
			intent.putExtra(RESULT,
					yearWheel.getAdapter().getItem(yearWheel.getCurrentItem()) + "-" + (monthWheel.getCurrentItem() + 1) + "-" + dayWheel.getAdapter().getItem(dayWheel.getCurrentItem()));
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void finish()
	{
		super.finish();
		// Called after super.finish so that every exit path, including OK, cancel and stray
		// touches, plays the same transition.
		overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_top_down);
	}

	/**
	 * Finishes without setResult, so the caller receives RESULT_CANCELED.
	 */
	public void cancer(View btn)
	{
		finish();
	}
}
