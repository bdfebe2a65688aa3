/*
 * Edits one watch alarm whose id and optional Clock arrive in the starting intent. The screen
 * shows the alarm type as three radio buttons that clear each other, the days as seven weekday
 * checkboxes in a footer shown only for custom alarms, and the time on hour and minute wheels. On
 * OK the selections are read into a new Clock and passed with the id to
 * ClockSettingAction.saveClock. onCreate must run initView before initClock, because initClock
 * ticks checkboxes and sets wheel positions that initView looks up and fills.
 */
package com.lanlerio.aqsh.ui.fun.clockset.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Clock;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.common.widget.wheelview.NumericWheelAdapter;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;
import com.lanlerio.aqsh.ui.fun.clockset.action.ClockSettingAction;
import com.lanlerio.aqsh.utils.LogUtils;

import java.util.regex.Pattern;

/**
 * 手表闹钟设置
 */
public class WatchClockSettingActivity extends BaseActivity<ClockSettingAction> {

	@Bind(R.id.watch_clock_setting_rb_once)
	RadioButton mRbOnce;
	@Bind(R.id.watch_clock_setting_rb_daily)
	RadioButton mRbDaily;
	@Bind(R.id.watch_clock_setting_rb_diy)
	RadioButton mRbDiy;
	@Bind(R.id.watch_clock_setting_wv_min)
	WheelView mWvMins;
	@Bind(R.id.watch_clock_setting_wv_hour)
	WheelView mWvHour;

	@Bind(R.id.watch_clock_setting_ll_footer)
	View mFooter;

	/**
	 * Indexed 0 for Sunday through 6 for Saturday, the same positions as the characters of a week
	 * string.
	 */
	private final CheckBox[] mCbWeeks = new CheckBox[7];


	private Clock mClock;
	/**
	 * Stays 0 when the intent has no KEY_ID extra.
	 */
	private long id;

	public final static String KEY_CLOCK = "key_clock";
	public final static String KEY_ID = "key_id";

	@Override
	public int getLayoutId() {
		return R.layout.act_watch_clock_setting;
	}

	@Override
	public ClockSettingAction getAction() {
		return new ClockSettingAction(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleBarTitle(R.string.watch_clock_setting);
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(KEY_ID)) {
			id = intent.getLongExtra(KEY_ID, -1);
		}
		initView();
		initClock();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSaveClicked(v);
			}
		});
		mCbWeeks[1] = (CheckBox) findViewById(R.id.watch_clock_setting_cb_monday);
		mCbWeeks[2] = (CheckBox) findViewById(R.id.watch_clock_setting_cb_tuesday);
		mCbWeeks[3] = (CheckBox) findViewById(R.id.watch_clock_setting_cb_wednesday);
		mCbWeeks[4] = (CheckBox) findViewById(R.id.watch_clock_setting_cb_thursday);
		mCbWeeks[5] = (CheckBox) findViewById(R.id.watch_clock_setting_cb_friday);
		mCbWeeks[6] = (CheckBox) findViewById(R.id.watch_clock_setting_cb_saturday);
		mCbWeeks[0] = (CheckBox) findViewById(R.id.watch_clock_setting_cb_sunday);

		// Tapping anywhere in a type row checks that row's radio button.
		findViewById(R.id.watch_clock_setting_rl_daily).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRbDaily.setChecked(true);
			}
		});
		findViewById(R.id.watch_clock_setting_rl_once).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRbOnce.setChecked(true);
			}
		});
		findViewById(R.id.watch_clock_setting_rl_diy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRbDiy.setChecked(true);
			}
		});


		// Hours 0 to 23 are formatted with "%02d", so 7 shows as "07"; the minute wheel below does
		// the same for 0 to 59.
		mWvHour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		mWvHour.setLabel(getString(R.string.pick_hour));

		mWvMins = (WheelView) findViewById(R.id.watch_clock_setting_wv_min);
		mWvMins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mWvMins.setLabel(getString(R.string.pick_minute));
	}

	private void initClock() {
		Intent intent = getIntent();

		//从Intent获取闹钟信息，没有则新建默认闹钟
		if (intent.hasExtra(KEY_CLOCK)) {
			mClock = (Clock) intent.getSerializableExtra(KEY_CLOCK);
		} else {
			// Without a Clock extra, a default is built for the current device: a single,
			// switched-off alarm at 00:00 with no days.
			mClock = new Clock();
			mClock.setDid(getApp().getCurrentDevice().getDid());
			mClock.setClock_type(1);
			mClock.setClock_week("0000000");
			mClock.setClock_open(false);
			mClock.setClock_time("00:00");
		}

		// Each radio listener unchecks the other two when its button becomes checked, so checking
		// one type clears the rest. The custom button's listener also shows the footer when
		// checked and hides it when unchecked.
		mRbOnce.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mRbDiy.setChecked(false);
					mRbDaily.setChecked(false);
				}
			}
		});
		mRbDaily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mRbOnce.setChecked(false);
					mRbDiy.setChecked(false);
				}
			}
		});
		mRbDiy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mRbOnce.setChecked(false);
					mRbDaily.setChecked(false);
					mFooter.setVisibility(View.VISIBLE);
				} else {
					mFooter.setVisibility(View.GONE);
				}
			}
		});
		// The footer starts hidden; checking the custom button in the switch below shows it again
		// through that button's listener.
		mFooter.setVisibility(View.GONE);

		switch (mClock.getClock_type()) {
			case 1:
				mRbOnce.setChecked(true);
				break;
			case 2:
				mRbDaily.setChecked(true);
				break;
			case 3:
				mRbDiy.setChecked(true);
				mFooter.setVisibility(View.VISIBLE);
				break;
			// An unknown type falls back to custom, whose listener then shows the footer.
			default:
				mRbDiy.setChecked(true);
				break;
		}

		//勾选已选择的星期
		if (!TextUtils.isEmpty(mClock.getClock_week()) &&
				mClock.getClock_type() == 3) {
			// Days are ticked only for non-empty week strings of custom alarms; for example
			// "0010100" ticks Tuesday and Thursday.
			for (int i = 0; i < mClock.getClock_week().length(); i++) {
				if (mClock.getClock_week().charAt(i) == '1') {
					mCbWeeks[i].setChecked(true);
				}
			}
		}

		//获取时间
		String clock_time = mClock.getClock_time();
		// Only the form "HH:MM" is accepted: "07:30" sets the hour wheel to item 7 and the minute
		// wheel to item 30. A parse failure is only logged and leaves the wheels as they were.
		if (!TextUtils.isEmpty(clock_time) && Pattern.matches("^[0-9]{2}:[0-9]{2}$", clock_time)) {
			try {
				mWvHour.setCurrentItem(Integer.valueOf(clock_time.substring(0, 2)));
				mWvMins.setCurrentItem(Integer.valueOf(clock_time.substring(3, 5)));
			} catch (Exception e) {
				LogUtils.log(e);
			}
		}
	}


	public void onSaveClicked(View view) {
		StringBuilder mSBWeeks = new StringBuilder();
		// Builds the week string in checkbox order, so ticking Sunday and Saturday gives
		// "1000001".
		for (int i = 0; i < 7; i++) {
			if (mCbWeeks[i].isChecked()) {
				mSBWeeks.append(1);
			} else {
				mSBWeeks.append(0);
			}
		}

		Clock clock = new Clock();
		// The saved alarm is always switched on and keeps the edited clock's name, which
		// ClockSettingAction uses to pick the slot.
		clock.setClock_open(true);
		clock.setClock_name(mClock.getClock_name());

		//判断闹钟类型
		if (mRbOnce.isChecked()) {
			// 单次闹钟
			clock.setClock_type(1);
			clock.setClock_week("0000000");
		} else if (mRbDaily.isChecked()) {
			// 每日闹钟
			clock.setClock_type(2);
			clock.setClock_week("0000000");
		} else {
			//自定义闹钟
			clock.setClock_type(3);

			clock.setClock_week(mSBWeeks.toString());
			// A custom alarm with no day ticked shows a toast and saves nothing.
			if (mSBWeeks.toString().equals("0000000")) {
				showShortToast(R.string.watch_clock_weeks_unselected);
				return;
			}
		}

		//闹钟时间
		clock.setClock_time(mWvHour.getAdapter().getItem(mWvHour.getCurrentItem())
				+ ":" + mWvMins.getAdapter().getItem(mWvMins.getCurrentItem()));

		// The time has been joined from the wheels' shown items, so hour "07" and minute "05" give
		// "07:05".
		saveClock(clock);
	}

	private void saveClock(Clock clock) {
		mAction.saveClock(id, clock);
	}
}
