/*
 * A Robolectric test of the timed heart-rate screen, opened each time as its own
 * ActivityController with the screen's Intent rather than through the menus. It switches measuring
 * on, checks a refused and an accepted interval, and reopens the screen to see the kept value. It
 * then asks for a reading now, switches measuring off and opens the history. close pauses, stops
 * and destroys a screen, so the second open starts only from what the server kept.
 */
package com.lanlerio.aqsh.health;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.fun.bpm.view.impl.BpmSettingActivity;
import com.lanlerio.aqsh.ui.fun.bpmhistory.view.impl.BpmHistoryActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Timed heart-rate measuring (interval, off) and measuring now, by the screen's Intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BpmSettingTest {

    @Test
    public void intervalIsSentKeptAndSwitchedOffAndMeasuringNowShowsTheReading() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g66");
        String did = HealthRun.did();
        ActivityController<BpmSettingActivity> first = open(home);
        final BpmSettingActivity bpm = first.get();
        CheckBox box = (CheckBox) bpm.findViewById(R.id.bpm_setting_checkbox);
        EditText interval = (EditText) bpm.findViewById(R.id.bpm_setting_et_value);
        assertFalse(box.isChecked());

        // Switched on, the interval row shows; an interval under 300 s is refused with the app's message.
        HealthRun.tap(box);
        assertEquals(View.VISIBLE, bpm.findViewById(R.id.bpm_setting_group_02_02).getVisibility());
        interval.setText("120");
        bpm.findViewById(R.id.bpm_setting_btn_send).performClick();
        AppRun.idle();
        // String.valueOf turns a missing error into the text null, so the comparison fails plainly
        // instead of throwing.
        assertEquals(bpm.getString(R.string.bpm_setting_value_must_large_than_30), String.valueOf(interval.getError()));
        Thread.sleep(600); // the button takes one click each half second
        interval.setText("600");
        bpm.findViewById(R.id.bpm_setting_btn_send).performClick();
        // HealthRun.commands is asked for one D73 and read at index 0; the later calls ask for two
        // and three and read the newest at index 1 and 2.
        assertEquals("600", HealthRun.commands(server, did, "D73", 1).get(0).get("param1"));
        AppRun.await(() -> bpm.getString(R.string.send_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("600", server.record(did, "health").get("bpmrate"));
        // Closing before reopening means the second screen cannot reuse the first one's fields, so
        // its checkbox and interval must come from what was kept.
        close(first);

        // Reopened, the interval comes back; measuring now shows the watch's new reading.
        ActivityController<BpmSettingActivity> second = open(home);
        BpmSettingActivity again = second.get();
        final CheckBox on = (CheckBox) again.findViewById(R.id.bpm_setting_checkbox);
        assertTrue(on.isChecked());
        assertEquals("600", ((EditText) again.findViewById(R.id.bpm_setting_et_value)).getText().toString());
        again.findViewById(R.id.bpm_setting_btn_real_time).performClick();
        List<Map<String, String>> sent = HealthRun.commands(server, did, "D73", 2);
        // Measuring now goes out as a second D73 with param1 1, after the interval command.
        assertEquals("1", sent.get(1).get("param1"));
        server.reportBpm(did, 88, HealthRun.utc(0));
        final TextView last = (TextView) again.findViewById(R.id.bpm_setting_tv_last_bpm);
        // The reading reported after the request reaches the label later, so it is awaited.
        AppRun.await(() -> last.getText().toString().equals(String.format(last.getContext().getString(R.string.bpm_setting_value_format), 88)));
        assertEquals(String.format(again.getString(R.string.bpm_setting_value_format), 88), last.getText().toString());
        AppRun.shot(again, "health-bpm-setting");

        // Switched off: 0 goes to the watch and is kept.
        HealthRun.tap(on);
        assertEquals("0", HealthRun.commands(server, did, "D73", 3).get(2).get("param1"));
        // The D73 with 0 is read before the box has settled, so the box is awaited.
        AppRun.await(() -> !on.isChecked());
        assertFalse(on.isChecked());
        assertEquals("0", server.record(did, "health").get("bpmrate"));

        again.findViewById(R.id.bpm_setting_btn_history).performClick();
        assertTrue(AppRun.next() instanceof BpmHistoryActivity);
        close(second);
    }

    /**
     * setup runs create, start and resume; the idle lets the screen's first loads finish before
     * the caller reads its views.
     */
    private static ActivityController<BpmSettingActivity> open(Activity home) throws Exception {
        ActivityController<BpmSettingActivity> controller = Robolectric.buildActivity(BpmSettingActivity.class,
                new Intent(home, BpmSettingActivity.class)).setup();
        AppRun.idle();
        return controller;
    }

    private static void close(ActivityController<BpmSettingActivity> controller) throws Exception {
        controller.pause().stop().destroy();
        AppRun.idle();
    }
}
