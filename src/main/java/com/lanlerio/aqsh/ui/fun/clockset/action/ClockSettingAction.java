/*
 * Saves one alarm to the watch in two steps. It sends a clock-setting command to the current
 * device through SecuritySDK, then, once the command response arrives, uploads the same alarm with
 * the matching upOneClockInfo call. The work runs on the IO scheduler and its result is delivered
 * on the main thread. There the response message is shown as a toast, and the settings screen
 * closes on success.
 */
package com.lanlerio.aqsh.ui.fun.clockset.action;

import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.entity.Clock;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.clockset.view.WatchClockSettingActivity;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClockSettingAction extends BaseAction<WatchClockSettingActivity> {

	public ClockSettingAction(WatchClockSettingActivity view) {
		super(view);
	}

	public void saveClock(final long id, final Clock clock) {
		// The slot is the last character of the clock name, so the name must be non-null and
		// non-empty; a name ending in "2" selects slot 2.
		final String index = clock.getClock_name().substring(clock.getClock_name().length() - 1);
		final int openCode = clock.isClock_open() ? 2 : 1;

		String cmd = CMDUtils.getClockSettingCmd(mView.getApp().getCurrentDevice().getDid(), index, clock.getClock_time(), clock.isClock_open());
		// Type and week are appended only for an open alarm. For example, an open custom alarm
		// with week "0100010" has "3" and then "0100010" added to the command.
		if (openCode == 2) {
			cmd += clock.getClock_type();

			if (clock.getClock_type() == 3) {
				cmd += clock.getClock_week();
			}
		}

		mView.showLoadingDialog();

		registerSubscription("saveClock", SecuritySDK.sendCommand(cmd)
				.map(new CommandNetWorkMap<BaseCmdResponse>())
				.flatMap(new Func1<BaseCmdResponse, Observable<BaseResponse>>() {
					@Override
					public Observable<BaseResponse> call(BaseCmdResponse baseCmdResponse) {
						Observable<BaseResponse> observable = null;
						switch (index) {
							case "2":
								observable = SecuritySDK.upOneClockInfo2(id,
										mView.getApp().getCurrentDevice().getDidId(),
										mView.getApp().getCurrentDevice().getDid(),
										clock.getClock_time(), clock.getClock_type(), clock.isClock_open(), clock.getClock_week());
								break;
							case "3":
								observable = SecuritySDK.upOneClockInfo3(id,
										mView.getApp().getCurrentDevice().getDidId(),
										mView.getApp().getCurrentDevice().getDid(),
										clock.getClock_time(), clock.getClock_type(), clock.isClock_open(), clock.getClock_week());
								break;
							// Any slot other than "2" or "3" uploads through upOneClockInfo1.
							default:
								observable = SecuritySDK.upOneClockInfo1(id,
										mView.getApp().getCurrentDevice().getDidId(),
										mView.getApp().getCurrentDevice().getDid(),
										clock.getClock_time(), clock.getClock_type(), clock.isClock_open(), clock.getClock_week());
								break;
						}

						return observable;
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
					@Override
					public void onNext(BaseResponse response) {
						super.onNext(response);
						mView.showShortToast(response.message);
						// The message is toasted whatever the status; only a success status closes
						// the screen, so after a failure the user's edits stay on screen.
						if(response.status == ResponseConfig.STATUS_SUCCESS) {
							mView.finish();
						}
					}
				}));
	}
}
