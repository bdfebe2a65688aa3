/*
 * Opens the sleep-monitoring screen three times for the same watch to check that its state comes
 * back from what was saved. A slot of 21:30 to 07:00 is chosen in the SLEEPTIME dialog; it is sent
 * as a D15 command and turns monitoring on. A tap on the box then switches monitoring off, which
 * sends a further D15 of all zeros, while the slot text stays on screen. Times are picked through
 * StepCalculateTest.pick, and the D15 commands are read back from the CloudServer.
 */
package com.lanlerio.aqsh.health;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.fun.sleepcal.view.SleepCalculateActivity;
import com.lanlerio.standin.CloudServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sleep monitoring time slot and on/off, by the screen's Intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SleepCalculateTest {

    @Test
    public void slotAndSwitchAreSentAndComeBackOnReopening() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = HealthRun.did();
        final Activity sleep = AppRun.start(new Intent(home, SleepCalculateActivity.class));
        assertEquals("00:00-00:00", AppRun.text(sleep, R.id.sleep_cal_tv_time_slot));
        assertFalse(((CheckBox) sleep.findViewById(R.id.sleep_cal_cb_switch)).isChecked());

        // A slot saved from the dialog goes to the watch (D15) and turns monitoring on.
        sleep.findViewById(R.id.layout_sleep_cal_time_slot).performClick();
        // Runs the main looper's pending work, so the dialog fragment shown by the click is added
        // before findFragmentByTag looks for it.
        AppRun.idle();
        DialogFragment slot = (DialogFragment) ((AppCompatActivity) sleep).getSupportFragmentManager().findFragmentByTag("SLEEPTIME");
        // pick opens the time picker from this button and returns its hour and minute to the sleep
        // screen.
        StepCalculateTest.pick(sleep, slot.getView().findViewById(R.id.sleep_time_slot_begin_01), 21, 30);
        StepCalculateTest.pick(sleep, slot.getView().findViewById(R.id.sleep_time_slot_end_01), 7, 0);
        slot.getView().findViewById(R.id.shell_dialog_btn_sure).performClick();
        // The slot is sent as begin then end, each as HHmm: 21:30 and 07:00 give 21300700.
        assertEquals("21300700", HealthRun.commands(server, did, "D15", 1).get(0).get("param1"));
        AppRun.await(() -> "21:30-07:00".equals(AppRun.text(sleep, R.id.sleep_cal_tv_time_slot)));
        CheckBox box = (CheckBox) sleep.findViewById(R.id.sleep_cal_cb_switch);
        assertTrue(box.isChecked());
        box.jumpDrawablesToCurrentState(); // the tick's animation does not run here
        AppRun.shot(sleep, "health-sleep");

        // A fresh activity has no view state from the first one, so what it shows here can only
        // come from the saved settings.
        Activity again = AppRun.start(new Intent(home, SleepCalculateActivity.class));
        assertEquals("21:30-07:00", AppRun.text(again, R.id.sleep_cal_tv_time_slot));
        final CheckBox on = (CheckBox) again.findViewById(R.id.sleep_cal_cb_switch);
        assertTrue(on.isChecked());

        // Switched off by a tap on the box; off comes back on reopening too.
        HealthRun.tap(on);
        AppRun.await(() -> !on.isChecked());
        assertFalse(on.isChecked());
        Activity third = AppRun.start(new Intent(home, SleepCalculateActivity.class));
        assertFalse(((CheckBox) third.findViewById(R.id.sleep_cal_cb_switch)).isChecked());
        // Off clears the watch's slot; the saved slot stays on the server and the screen.
        List<Map<String, String>> d15 = HealthRun.commands(server, did, "D15", 2);
        assertEquals("00000000", d15.get(d15.size() - 1).get("param1"));
        assertEquals("21:30-07:00", AppRun.text(third, R.id.sleep_cal_tv_time_slot));
    }
}
