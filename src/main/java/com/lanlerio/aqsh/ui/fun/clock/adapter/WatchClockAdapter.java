/*
 * Shows a list of watch alarms: each row shows the alarm time, an on/off checkbox styled by its
 * state, and a line saying when the alarm repeats. getView recycles rows through a HoldView kept
 * in the row's tag. It fills each row from the Clock at that position and wires touch and click
 * handlers that report back through WatchClockListener. The checkbox never toggles itself; its
 * checked state comes only from the Clock's open flag when the row is bound.
 */
package com.lanlerio.aqsh.ui.fun.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Clock;

import java.util.List;

public class WatchClockAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

	private List<Clock> mClockList; //闹钟列表

	/**
	 * Weekday names indexed 0 for Sunday through 6 for Saturday, matching the character positions
	 * of a clock's week string. The array is static, so all adapters share it, and each
	 * constructor rewrites it from its own context.
	 */
	private static String[] weeks = new String[7];

	private Context mContext;

	private WatchClockListener mListener;

	public WatchClockAdapter(Context context, List<Clock> clockList, WatchClockListener l) {
		super();
		this.mClockList = clockList;
		this.mContext = context;
		this.mListener = l;

		weeks[1] = this.mContext.getString(R.string.monday);
		weeks[2] = this.mContext.getString(R.string.tuesday);
		weeks[3] = this.mContext.getString(R.string.wednesday);
		weeks[4] = this.mContext.getString(R.string.thursday);
		weeks[5] = this.mContext.getString(R.string.friday);
		weeks[6] = this.mContext.getString(R.string.saturday);
		weeks[0] = this.mContext.getString(R.string.sunday);
	}

	@Override
	public int getCount() {
		return mClockList.size();
	}

	@Override
	public Object getItem(int position) {
		return mClockList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HoldView holdView;

		// Child views are looked up only for a newly inflated row; a recycled row reuses the
		// HoldView stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_watch_clock, parent, false);
			holdView = new HoldView();
			holdView.cbSwitch = (CheckBox) convertView.findViewById(R.id.view_item_watch_clock_cb);
			holdView.tvValue = (TextView) convertView.findViewById(R.id.view_item_watch_clock_tv_value);
			holdView.tvWeeks = (TextView) convertView.findViewById(R.id.view_item_watch_clock_tv_weeks);
			holdView.vIcon = convertView.findViewById(R.id.view_item_watch_clock_icon);
			holdView.vLinearLayout = convertView.findViewById(R.id.view_item_watch_clock_item);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		final Clock clock = mClockList.get(position);

		holdView.tvValue.setText(clock.getClock_time());

		// The listener is set before setChecked so that setting the state restyles this row.
		// Checked gives the white background, the checked icon and the default text colour;
		// unchecked gives the grey background and hint colours. CompoundButton calls it only when
		// the state changes, so a recycled row already in that state keeps the styling it was
		// given for that state.
		holdView.cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.getParent() != null) {
					if(isChecked){
						holdView.vLinearLayout.setBackgroundResource(R.drawable.shape_white_round_background);
						holdView.vIcon.setBackgroundResource(R.drawable.watch_clock_cheked);
						holdView.tvWeeks.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
						holdView.tvValue.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
					} else {
						holdView.vLinearLayout.setBackgroundResource(R.drawable.shape_grey_round_background);
						holdView.vIcon.setBackgroundResource(R.drawable.watch_clock_normal);
						holdView.tvWeeks.setTextColor(mContext.getResources().getColor(R.color.text_default_hint));
						holdView.tvValue.setTextColor(mContext.getResources().getColor(R.color.text_default_hint));
					}
				}
			}

		});
		holdView.cbSwitch.setChecked(clock.isClock_open());
		// Returning true consumes every touch, so the checkbox never flips by itself. Only on
		// ACTION_UP are the clock and its position passed to the listener, which decides what
		// happens.
		holdView.cbSwitch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
					mListener.onSwitchTouched(clock, position);
				}
				return true;
			}
		});

		StringBuilder sb_weeks = new StringBuilder();

		switch (clock.getClock_type()) {

			case 1: // 单次闹钟
				sb_weeks.append(mContext.getString(R.string.watch_clock_once));
				break;
			case 2: // 每日闹钟
				sb_weeks.append(mContext.getString(R.string.watch_clock_daily));
				break;
			// Custom alarms list each weekday whose week character is '1', each followed by a
			// space; for example "0100010" gives Monday and Friday. A type other than 1, 2 or 3
			// leaves the text empty.
			case 3:// 自定义
				char[] week2C = clock.getClock_week().toCharArray();
				for (int i = 0; i < week2C.length; i++) {
					if (week2C[i] == '1') {
						sb_weeks.append(weeks[i]);
						sb_weeks.append(" ");
					}
				}
				break;
		}

		holdView.tvWeeks.setText(sb_weeks.toString());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onItemClicked(clock);
				}
			}
		});

		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getParent() != null) {
			ViewGroup parent = (ViewGroup) buttonView.getParent();
			parent.setSelected(isChecked);

			if (parent.getChildCount() > 0) {
				for (int i = 0; i < parent.getChildCount(); i++) {
					parent.getChildAt(i).setSelected(isChecked);
				}
			}

			if (isChecked) {
				parent.setBackgroundResource(R.color.background_selected);
			} else {
				parent.setBackgroundResource(R.color.background_normal);
			}
		}
	}

	/**
	 * Callbacks for a click on a whole row and for a finished touch on a row's switch.
	 */
	public interface WatchClockListener {
		void onItemClicked(Clock clock);
		void onSwitchTouched(Clock clock, int position);
	}

	/**
	 * Child views of one row, cached in the row's tag so findViewById runs only when the row is
	 * inflated.
	 */
	private class HoldView {
		CheckBox cbSwitch;
		TextView tvValue;
		TextView tvWeeks;
		View vIcon;
		View vLinearLayout;
	}
}
