/*
 * Marks the current watch off line on the CloudServer, then tries two settings: it turns step
 * counting on from its screen and sends a heart-rate value from the heart-rate screen. In both
 * cases the command still reaches the server, but the screen shows the off-line toast and the
 * server's health record gains no stepopen or bpmrate entry. The step switch also stays off.
 */
package com.lanlerio.aqsh.health;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.fun.bpm.view.impl.BpmSettingActivity;
import com.lanlerio.aqsh.ui.fun.stepcal.view.StepCalculateActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** A watch that is off line takes no setting: the app says so and nothing is kept. */
@RunWith(RobolectricTestRunner.class)
public class HealthOfflineTest {

    @Test
    public void settingsForAnOffLineWatchAreNotKept() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g66");
        final String did = HealthRun.did();
        // Done before either screen opens, so every command in this test goes to a watch already
        // marked off line.
        server.setOnline(did, false);
        final String offLine = home.getString(R.string.device_out_of_line);

        Activity step = AppRun.start(new Intent(home, StepCalculateActivity.class));
        step.findViewById(R.id.layout_step_cb).performClick();
        // commands polls for up to 10 s, and get(0) throws if no D16 arrived, so this line also
        // proves the command was sent despite the watch being off line.
        assertEquals("600", HealthRun.commands(server, did, "D16", 1).get(0).get("code"));
        // The result of await is not checked here; the assertEquals after it is what fails the
        // test if the toast never shows.
        AppRun.await(() -> offLine.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(offLine, ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) step.findViewById(R.id.step_cal_cb_switch)).isChecked());
        assertNull(server.record(did, "health").get("stepopen"));

        // Clears the step screen's toast, so only a new toast from the heart-rate screen can
        // satisfy the await below.
        ShadowToast.reset();
        Activity bpm = AppRun.start(new Intent(home, BpmSettingActivity.class));
        // tap dispatches real down and up touch events at (5, 5) on the checkbox and then idles,
        // rather than calling performClick.
        HealthRun.tap(bpm.findViewById(R.id.bpm_setting_checkbox));
        ((EditText) bpm.findViewById(R.id.bpm_setting_et_value)).setText("900");
        bpm.findViewById(R.id.bpm_setting_btn_send).performClick();
        assertEquals("900", HealthRun.commands(server, did, "D73", 1).get(0).get("param1"));
        AppRun.await(() -> offLine.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(offLine, ShadowToast.getTextOfLatestToast());
        assertNull(server.record(did, "health").get("bpmrate"));
    }
}
