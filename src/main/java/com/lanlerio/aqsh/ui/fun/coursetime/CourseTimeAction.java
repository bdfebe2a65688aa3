/*
 * Checks the slots edited in CourseTimeActivity when save is pressed and, if they are consistent,
 * sends them as a D79 command for the current device, then stores them with upScheduleInfo. A slot
 * needs its begin before its end, and its end no later than the begin of the next non-empty slot,
 * where "00:00-00:00" marks an empty slot. Slots are packed into dash-joined "HHmmHHmm" form and
 * sent with the schedule converted by StringUtils.toHexString. The outcome is shown through the
 * activity.
 */
package com.lanlerio.aqsh.ui.fun.coursetime;

import android.view.View;

import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.common.NetWorkMap;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.StringUtils;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CourseTimeAction extends BaseAction<CourseTimeActivity> {

    /**
     * 构造方法.
     *
     * @param view
     */
    public CourseTimeAction(CourseTimeActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Save reads the activity's current slot array, so the times picked since the screen
        // opened are the ones validated and sent.
        registerOnClickListener(mView.getBtnSave(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                modifyClassTime(mView.getClassTime(), mView.getSchedule(), mView.getId());
            }
        });
    }

    /**
     * A slot passes when it is "00:00-00:00" or when comparing its first five characters with
     * characters 6 to 10 gives a negative result. So "08:00-08:45" passes and "09:00-08:00" does
     * not. Any exception, such as a string shorter than 11 characters, also lets the slot pass.
     */
    private boolean checkSingleTime(String timeSlot) {
        try {
            String begin = timeSlot.substring(0, 5);
            String end = timeSlot.substring(6, 11);
            return "00:00".equals(begin) && "00:00".equals(end) || DateUtils.compareDateTimeMillions("HH:mm", begin, end) < 0;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * An end equal to the next begin is allowed, so "08:00-08:45" followed by "08:45-09:30"
     * passes. An empty slot on either side passes, and an exception fails.
     */
    private boolean checkTimeSlot(String timeSlot, String nextTimeSlot) {
        try {
            if ("00:00-00:00".equals(timeSlot) || "00:00-00:00".equals(nextTimeSlot)) {
                return true;
            }
            String end = timeSlot.substring(6, 11);
            String next = nextTimeSlot.substring(0, 5);
            return DateUtils.compareDateTimeMillions("HH:mm", end, next) <= 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Stops at the first invalid slot and reports its index to the activity. A null array sends
     * nothing.
     */
    public void modifyClassTime(String[] times, String schedule, final long id) {
        if (times != null) {

            for (int i = 0; i < times.length; i++) {
                String time = times[i];
                if (!checkSingleTime(time)) {
                    mView.showSingleTimeError(i);
                    return;
                } else {
                    if (i < times.length - 1) {
                        // The next slot skips empty entries, so a run of "00:00-00:00" rows still
                        // compares with the following set slot. Null means no set slot follows.
                        String nextTime = getNextTime(times, i);

                        if (nextTime != null && !"00:00-00:00".equals(nextTime) && !checkTimeSlot(time, nextTime)) {
                            mView.showTimeSlotCompareError(i);
                            return;
                        }
                    }
                }
            }

            final String timeParam = getTime(times, -1, null);
            final String did = mView.getApp().getCurrentDevice().getDid();
            String scheduleParam = StringUtils.toHexString(schedule);

            final Device device = mView.getApp().getCurrentDevice();

            mView.showLoadingDialog();
            // param1 carries the packed times and param2 the converted schedule. The command
            // response is mapped before the server update is chained to it.
            registerSubscription("modifyClassTime", SecuritySDK.sendCommand("test?dev_id=" + did + "&com=D79&param1=" + timeParam + "&param2=" + scheduleParam)
                    .map(new CommandNetWorkMap<BaseCmdResponse>())
                    .flatMap(new Func1<BaseCmdResponse, Observable<BaseResponse>>() {
                        @Override
                        public Observable<BaseResponse> call(BaseCmdResponse baseCmdResponse) {
                            try {
                                // An id of -1, which the activity uses when its intent had no id,
                                // selects the overload without an id.
                                return id != -1 ? SecuritySDK.upScheduleInfo(device.getDidId(), device.getDid(), timeParam, schedule, String.valueOf(id)) : SecuritySDK.upScheduleInfo(device.getDidId(), device.getDid(), timeParam, schedule);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Rethrowing unchecked sends the failure to the subscriber's error
                                // path rather than continuing the chain.
                                throw new RuntimeException();
                            }
                        }
                    })
                    .map(new NetWorkMap<BaseResponse>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            super.onNext(baseResponse);
                            // A non-success status still arrives as onNext, so its server message
                            // is shown through onUpdateFailed.
                            if (baseResponse.status == ResponseConfig.STATUS_SUCCESS) {
                                mView.showShortToast(baseResponse.message);
                            } else {
                                mView.onUpdateFailed(baseResponse.message);
                            }
                        }
                    }));
        }
    }

    /**
     * Recurses past "00:00-00:00" entries and returns the first set slot after index i, or null
     * when none remains.
     */
    private String getNextTime(String[] times, int i) {
        if (times != null && times.length > i + 1) {
            return "00:00-00:00".equals(times[i + 1]) ? getNextTime(times, i + 1) : times[i + 1];
        }
        return null;
    }

    /**
     * Drops the colons and the inner dash of each slot and joins the slots with dashes, using
     * currentTime at index currentItem. With -1, as modifyClassTime passes, every slot is used as
     * given. For example, ["08:00-08:45", "09:00-09:45"] gives "08000845-09000945", the form
     * parseClassTime reads back.
     */
    private String getTime(String[] times, int currentItem, String currentTime) {
        StringBuilder timeBuilder = new StringBuilder();
        for (int i = 0; i < times.length; i++) {
            String timeStr;
            if (i != currentItem) {
                timeStr = times[i];
            } else {
                timeStr = currentTime;
            }

            timeBuilder.append(timeStr.substring(0, 2));
            timeBuilder.append(timeStr.substring(3, 5));
            timeBuilder.append(timeStr.substring(6, 8));
            timeBuilder.append(timeStr.substring(9, 11));

            timeBuilder.append("-");
        }
        // Removes the trailing dash. An empty array leaves nothing to remove, and this call
        // throws.
        timeBuilder.deleteCharAt(timeBuilder.length() - 1);

        return timeBuilder.toString();
    }
}
