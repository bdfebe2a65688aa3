/*
 * Two Robolectric tests cover a g36f watch's alarm list, opened from the home screen's health menu
 * item, and its per-alarm setting screen. A time is chosen on the WheelViews, weekday checkboxes
 * are ticked after the chosen-days row, and OK saves. Each save or switch is checked as a D21
 * command in the CloudServer and as the device's "clock" record, and the list is reopened to read
 * the stored state back. row() reads list items by child index.
 */
package com.lanlerio.aqsh.school;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;
import com.lanlerio.aqsh.ui.fun.clock.view.WatchClockActivity;
import com.lanlerio.aqsh.ui.fun.clockset.view.WatchClockSettingActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.lanlerio.aqsh.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The watch's alarms, from the side menu's health slot of a g36f: edit one, switch it off, see both on reopening. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WatchClockTest {

    @Test
    public void alarmIsEditedSwitchedAndShownOnReopening() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36f");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        Activity clocks = open(home);
        // Row 1 is the second alarm; in the server record its fields carry the suffix 2 (clock2,
        // clock2week, clock2open).
        assertEquals("00:00", text(row(clocks, 1), R.id.view_item_watch_clock_tv_value));

        row(clocks, 1).performClick();
        Activity setting = AppRun.next();
        assertTrue(setting instanceof WatchClockSettingActivity);
        ((WheelView) setting.findViewById(R.id.watch_clock_setting_wv_hour)).setCurrentItem(7);
        ((WheelView) setting.findViewById(R.id.watch_clock_setting_wv_min)).setCurrentItem(30);
        // The chosen-days row has to be tapped first, which makes the weekday checkboxes the day
        // choice.
        setting.findViewById(R.id.watch_clock_setting_rl_diy).performClick();
        setting.findViewById(R.id.watch_clock_setting_cb_monday).performClick();
        setting.findViewById(R.id.watch_clock_setting_cb_friday).performClick();
        AppRun.idleFor(1000);
        AppRun.shot(setting, "school-clock-setting");
        setting.findViewById(R.id.ok).performClick();
        // Saving finishes the setting screen, so waiting for isFinishing means OK was accepted.
        AppRun.await(setting::isFinishing);

        assertEquals("D21", server.lastCommand(did).get("com"));
        // 0730230100010 begins with the time 0730 and ends with the same seven-character week
        // string, 0100010, that the record stores.
        assertEquals("0730230100010", server.lastCommand(did).get("param2"));
        Map<String, Object> record = server.record(did, "clock");
        assertEquals("07:30", record.get("clock2"));
        // Only Monday and Friday were ticked, giving 1s at positions two and six of seven.
        assertEquals("0100010", record.get("clock2week"));
        assertEquals("2", record.get("clock2open"));
        clocks.finish();

        clocks = open(home);
        assertEquals("07:30", text(row(clocks, 1), R.id.view_item_watch_clock_tv_value));
        // Each selected day's label is followed by a space, so the string ends in a space.
        assertEquals(clocks.getString(R.string.monday) + " " + clocks.getString(R.string.friday) + " ",
                text(row(clocks, 1), R.id.view_item_watch_clock_tv_weeks));
        CheckBox onOff = (CheckBox) row(clocks, 1).findViewById(R.id.view_item_watch_clock_cb);
        assertTrue(onOff.isChecked());
        assertEquals("00:00", text(row(clocks, 2), R.id.view_item_watch_clock_tv_value));
        // Row 2 was never edited and still shows the default 00:00 and "once".
        assertEquals(clocks.getString(R.string.watch_clock_once), text(row(clocks, 2), R.id.view_item_watch_clock_tv_weeks));
        AppRun.shot(clocks, "school-clock");

        // A single ACTION_UP, with no ACTION_DOWN before it, is what switches the alarm off in
        // this test.
        onOff.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // clock2open turns from "2" to "1" when the alarm is switched off; the wait ends once the
        // server has stored it.
        AppRun.await(() -> "1".equals(server.record(did, "clock").get("clock2open")));
        AppRun.idle();
        // The switch command sends only the time and the new open value, 0730 followed by 1.
        assertEquals("07301", server.lastCommand(did).get("param2"));
        assertFalse(((CheckBox) row(clocks, 1).findViewById(R.id.view_item_watch_clock_cb)).isChecked());
        clocks.finish();

        // Reopening shows the off state came back from storage and the time was kept.
        clocks = open(home);
        assertFalse(((CheckBox) row(clocks, 1).findViewById(R.id.view_item_watch_clock_cb)).isChecked());
        assertEquals("07:30", text(row(clocks, 1), R.id.view_item_watch_clock_tv_value));
    }

    @Test
    public void alarmOnChosenDaysNeedsADay() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36f");
        Activity clocks = open(home);
        row(clocks, 0).performClick();
        Activity setting = AppRun.next();
        // Counted only after the setting screen has opened, so any command sent while opening is
        // excluded.
        int commands = server.commands().size();

        setting.findViewById(R.id.watch_clock_setting_rl_diy).performClick();
        // OK is pressed with chosen days but none ticked.
        setting.findViewById(R.id.ok).performClick();
        AppRun.idle();

        assertEquals(setting.getString(R.string.watch_clock_weeks_unselected), ShadowToast.getTextOfLatestToast());
        assertEquals(commands, server.commands().size());
        // The screen stays open after the refusal so the user can tick a day.
        assertFalse(setting.isFinishing());
    }

    private static Activity open(Activity home) throws Exception {
        home.findViewById(R.id.home_menu_item_health).performClick();
        Activity clocks = AppRun.next();
        assertTrue(clocks instanceof WatchClockActivity);
        // Half a second of idle time passes before the rows are read.
        AppRun.idleFor(500);
        return clocks;
    }

    private static View row(Activity clocks, int position) {
        // getChildAt indexes the child views on screen, so it matches the adapter position only
        // while the list is scrolled to the top.
        return ((ListView) clocks.findViewById(R.id.watch_clock_lv)).getChildAt(position);
    }
}
