/*
 * Screen listing the watch's alarms: it inflates act_watch_clock, creates a WatchClockAction bound
 * to this activity, sets the title from watch_clock and exposes its bound list view through
 * getListView.
 */
package com.lanlerio.aqsh.ui.fun.clock.view;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.clock.action.WatchClockAction;

public class WatchClockActivity extends BaseActivity<WatchClockAction> {


	@Bind(R.id.watch_clock_lv)
	ListView mClockListView;



	@Override
	public int getLayoutId() {
		return R.layout.act_watch_clock;
	}

	@Override
	public WatchClockAction getAction() {
		return new WatchClockAction(this);
	}

	public ListView getListView() {
		return mClockListView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarTitle(R.string.watch_clock);
	}
}
