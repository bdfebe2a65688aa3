/*
 * Tests class mode on the screen opened from the home side menu's mode item. Slots are picked with
 * School.pickSlot, switched on with their row's check box, and submitted. A saved slot is checked
 * in the D20 command sent to the watch and in the dnd fields of the settings record, then read
 * back by reopening the screen. A slot that ends before it begins must be refused without sending
 * any command.
 */
package com.lanlerio.aqsh.school;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.classmode.view.ClassModeActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Class mode, from the side menu's mode slot: three quiet slots picked, saved with D20 and upSetInfo, shown again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClassModeTest {

    @Test
    public void slotsAreSavedAndShownOnReopening() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();

        // Row 0 is the first slot. It is clicked before pickSlot sets 08:00 to 11:30.
        final Activity mode = open(home);
        row(mode, 0).performClick();
        School.pickSlot(mode, 8, 0, 11, 30);
        ((CheckBox) row(mode, 0).findViewById(R.id.view_class_mode_cb)).setChecked(true);
        assertEquals("08:00--->11:30", time(mode, 0));
        mode.findViewById(R.id.submit).performClick();
        // Saving runs asynchronously, so the test waits until the settings record holds dnd1.
        AppRun.await(() -> server.record(did, "set").get("dnd1") != null);

        // D20 carries each slot as HHmmHHmm, so 08:00 to 11:30 becomes 08001130, and the untouched
        // second slot is all zeros. The record keeps the same slot as 08:00-11:30.
        Map<String, String> cmd = server.lastCommand(did);
        assertEquals("D20", cmd.get("com"));
        assertEquals("08001130", cmd.get("param1"));
        assertEquals("00000000", cmd.get("param2"));
        assertEquals("08:00-11:30", server.record(did, "set").get("dnd1"));
        assertEquals("00:00-00:00", server.record(did, "set").get("dnd2"));
        AppRun.shot(mode, "school-class-mode");
        mode.finish();

        // Reopening shows what was saved: the first row's time and check box, and the second row
        // still at 00:00.
        Activity again = open(home);
        assertEquals("08:00--->11:30", time(again, 0));
        assertTrue(((CheckBox) row(again, 0).findViewById(R.id.view_class_mode_cb)).isChecked());
        assertEquals("00:00--->00:00", time(again, 1));
    }

    @Test
    public void slotEndingBeforeItBeginsIsRefused() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36c");
        Activity mode = open(home);
        // The number of commands sent so far; the refused submit must not add one.
        int commands = server.commands().size();

        row(mode, 1).performClick();
        // Row 1, the second slot, gets 12:00 to 08:00, which ends before it begins.
        School.pickSlot(mode, 12, 0, 8, 0);
        ((CheckBox) row(mode, 1).findViewById(R.id.view_class_mode_cb)).setChecked(true);
        mode.findViewById(R.id.submit).performClick();
        AppRun.idle();

        assertEquals(mode.getString(R.string.class_mode_begin_time_cannot_later_than_end_time), ShadowToast.getTextOfLatestToast());
        assertEquals(commands, server.commands().size());
    }

    /**
     * Each open waits 500 ms so the list rows exist before row reads them.
     */
    private static Activity open(Activity home) throws Exception {
        home.findViewById(R.id.home_menu_item_mode).performClick();
        Activity mode = AppRun.next();
        assertTrue(mode instanceof ClassModeActivity);
        AppRun.idleFor(500);
        return mode;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so i must be a
     * row on screen.
     */
    private static android.view.View row(Activity mode, int i) {
        RecyclerView list = (RecyclerView) mode.findViewById(R.id.class_mode_recycler_view);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String time(Activity mode, int i) {
        return ((TextView) row(mode, i).findViewById(R.id.view_class_mode_time)).getText().toString();
    }

}
