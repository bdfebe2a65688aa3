/*
 * Sets every step-counting value from its screen and checks where each one goes. Weight and step
 * length are entered through a prompt that refuses values outside 10-99 and are kept in the
 * server's health record. The first time slot is picked in the StepTime dialog and sent as a D16
 * command. Switching on sends D16 again and records stepopen. A second activity then shows all
 * four values, which proves they are read back from what was saved. pick is shared with
 * SleepCalculateTest and drives the time picker through HealthRun.finishPicker.
 */
package com.lanlerio.aqsh.health;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;
import com.lanlerio.aqsh.ui.fun.stepcal.view.StepCalculateActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.lanlerio.aqsh.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Step counting time slots, step length, weight and on/off, by the screen's Intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StepCalculateTest {

    @Test
    public void settingsAreSentAndComeBackOnReopening() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = HealthRun.did();
        final Activity step = AppRun.start(new Intent(home, StepCalculateActivity.class));
        assertEquals("00:00-00:00", text(step, R.id.step_cal_tv_time_slot));

        // Weight and step length through the prompt; values outside 10-99 are refused.
        step.findViewById(R.id.layout_step_weight).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        EditText field = (EditText) prompt.findViewById(R.id.dialog_prompt_msg);
        // 5 is below 10, so the field shows the weight error and the prompt stays open.
        field.setText("5");
        prompt.findViewById(R.id.dialog_prompt_positive).performClick();
        assertEquals(step.getString(R.string.step_cal_error_weight), String.valueOf(field.getError()));
        assertTrue(prompt.isShowing());
        field.setText("45");
        prompt.findViewById(R.id.dialog_prompt_positive).performClick();
        AppRun.await(() -> "45".equals(server.record(did, "health").get("weight")));
        // Waits for the weight prompt to close, so the prompt fetched after the next click is the
        // new step-length one.
        AppRun.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        step.findViewById(R.id.layout_step_length).performClick();
        prompt = ShadowDialog.getLatestDialog();
        field = (EditText) prompt.findViewById(R.id.dialog_prompt_msg);
        // 120 is above 99, so it is refused with the step-length error.
        field.setText("120");
        prompt.findViewById(R.id.dialog_prompt_positive).performClick();
        assertEquals(step.getString(R.string.step_cal_error_step_over), String.valueOf(field.getError()));
        field.setText("65");
        prompt.findViewById(R.id.dialog_prompt_positive).performClick();
        // Step length is kept on the server under the key stepover, just as weight is kept under
        // weight.
        AppRun.await(() -> "65".equals(server.record(did, "health").get("stepover")));

        // The first time slot, picked on the time picker, goes to the watch (D16) and the server.
        step.findViewById(R.id.layout_step_time).performClick();
        AppRun.idle();
        // The AppRun.idle above lets the fragment shown by the click be added before this lookup.
        DialogFragment slots = (DialogFragment) ((AppCompatActivity) step).getSupportFragmentManager().findFragmentByTag("StepTime");
        pick(step, slots.getView().findViewById(R.id.step_time_slot_begin_01), 8, 0);
        pick(step, slots.getView().findViewById(R.id.step_time_slot_end_01), 11, 30);
        // Once the picker's result is handed back, the end button shows the picked time as HH:mm.
        assertEquals("11:30", text(slots.getView(), R.id.step_time_slot_end_01));
        slots.getView().findViewById(R.id.shell_dialog_btn_sure).performClick();
        Map<String, String> d16 = HealthRun.commands(server, did, "D16", 1).get(0);
        // param1 holds the first slot as begin and end in HHmm, so 08:00 and 11:30 give 08001130.
        // param2, the second slot, is all zeros because none was picked.
        assertEquals("08001130", d16.get("param1"));
        assertEquals("00000000", d16.get("param2"));
        AppRun.await(() -> "08:00-11:30".equals(server.record(did, "health").get("steptime1")));
        AppRun.await(() -> "08:00-11:30".equals(text(step, R.id.step_cal_tv_time_slot)));

        // Switched on: the slots go again, and the switch follows the saved state.
        final CheckBox on = (CheckBox) step.findViewById(R.id.step_cal_cb_switch);
        assertFalse(on.isChecked());
        step.findViewById(R.id.layout_step_cb).performClick();
        // Turning the switch on sends a second D16, so index 1 is that command, and it repeats the
        // first slot.
        assertEquals("08001130", HealthRun.commands(server, did, "D16", 2).get(1).get("param1"));
        AppRun.await(on::isChecked);
        // The server keeps the on state as "2" under stepopen.
        assertEquals("2", server.record(did, "health").get("stepopen"));
        on.jumpDrawablesToCurrentState(); // the tick's animation does not run here
        AppRun.shot(step, "health-step");

        // A new activity must read back every value: the switch, the slot, step length 65 and
        // weight 45.
        Activity again = AppRun.start(new Intent(home, StepCalculateActivity.class));
        assertTrue(((CheckBox) again.findViewById(R.id.step_cal_cb_switch)).isChecked());
        assertEquals("08:00-11:30", text(again, R.id.step_cal_tv_time_slot));
        assertEquals("65", text(again, R.id.step_cal_tv_step_length));
        assertEquals("45", text(again, R.id.step_cal_tv_weight));
    }

    /** Taps a time button and picks the time on the picker it opens. */
    static void pick(Activity caller, View button, final int hour, final int minute) throws Exception {
        // The button starts the time picker for a result; finishPicker then runs it as the next
        // activity and passes its result back to the caller.
        button.performClick();
        // The wheel index is used as the hour or minute itself: indexes 11 and 30 give the 11:30
        // that the test checks.
        HealthRun.finishPicker(caller, picker -> {
            ((WheelView) picker.findViewById(R.id.pick_time_wv_hour)).setCurrentItem(hour);
            ((WheelView) picker.findViewById(R.id.pick_time_wv_min)).setCurrentItem(minute);
            // ok closes the picker with the result that finishPicker delivers to the caller.
            picker.findViewById(R.id.ok).performClick();
        });
    }
}
