package com.lanlerio.aqsh.school;

import android.app.Activity;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;

import static org.robolectric.Shadows.shadowOf;

/** Steps the school screens share: the time slot picker a screen opens for a result. */
final class School {

    private School() {
    }

    /** Opens the picker the host asked for, turns its wheels to begin-end, taps OK and hands the result back. */
    static void pickSlot(Activity host, int beginHour, int beginMin, int endHour, int endMin) throws Exception {
        Activity picker = AppRun.next();
        ((WheelView) picker.findViewById(R.id.watch_clock_setting_wv_hour_begin)).setCurrentItem(beginHour);
        ((WheelView) picker.findViewById(R.id.watch_clock_setting_wv_min_begin)).setCurrentItem(beginMin);
        ((WheelView) picker.findViewById(R.id.watch_clock_setting_wv_hour_end)).setCurrentItem(endHour);
        ((WheelView) picker.findViewById(R.id.watch_clock_setting_wv_min_end)).setCurrentItem(endMin);
        picker.findViewById(R.id.ok).performClick();
        shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.idle();
    }
}
