/*
 * Three Robolectric tests drive ReminderActivity the way a user would: speak() presses the record
 * button, hands SpeechUnderstander the text to "hear" while the button is held, and releases it,
 * then returns the edit page if one opened. Saving or deleting sends a command to the CloudServer,
 * looked up afterwards by the device's did, and the list page is read through list(). Reopening
 * the activity shows what the app reads back on a fresh start rather than what one open screen
 * still holds. Waits go through AppRun.idle and AppRun.await, so fragment changes and server
 * replies have run before each assertion.
 */
package com.lanlerio.aqsh.school;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.cloud.SpeechUnderstander;
import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;
import com.lanlerio.aqsh.ui.fun.reminder.activity.ReminderActivity;
import com.lanlerio.aqsh.ui.fun.reminder.fragment.ReminderEditFragment;
import com.lanlerio.aqsh.ui.fun.reminder.fragment.ReminderListFragment;
import com.lanlerio.aqsh.utils.StringUtils;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.lanlerio.aqsh.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Voice reminders (ReminderActivity, by its Intent): spoken, checked, sent with D88, listed, deleted with D89. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReminderTest {

    @Test
    public void spokenReminderIsSentListedAndDeleted() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        // The did keys every server.lastCommand lookup, so commands sent for any other device do
        // not count here.
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        FragmentActivity reminders = open(home);
        AppRun.shot(reminders, "school-reminder-speech");

        // "8:30" is spoken with one hour digit; the edit page shows it zero-padded as 08:30.
        View edit = speak(reminders, "2030-05-01 8:30 take the swimming bag");
        assertEquals("2030-05-01 08:30", text(edit, R.id.date_time));
        assertEquals("take the swimming bag", text(edit, R.id.content));
        // An hour later, through the date and time picker.
        edit.findViewById(R.id.date_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(9);
        picker.findViewById(R.id.ok).performClick();
        assertEquals("2030-05-01 09:30", text(edit, R.id.date_time));
        AppRun.shot(reminders, "school-reminder-edit");
        edit.findViewById(R.id.ok).performClick();
        // list() gives null until the list fragment has a view, so the null check must come before
        // the count; one row means the saved reminder reached the list.
        AppRun.await(() -> list(reminders) != null && list(reminders).getAdapter().getItemCount() == 1);

        Map<String, String> cmd = server.lastCommand(did);
        assertEquals("D88", cmd.get("com"));
        // The date goes out with dots (2030.05.01), though the screen shows dashes.
        assertEquals("2030.05.01", cmd.get("param1"));
        // The time is followed by the fixed "-1-1" this reminder produces.
        assertEquals("09:30-1-1", cmd.get("param2"));
        // The text is sent hex-encoded, not as plain words.
        assertEquals(StringUtils.toHexString("take the swimming bag"), cmd.get("param3"));
        assertEquals(reminders.getString(R.string.add_sccuess), ShadowToast.getTextOfLatestToast());
        reminders.finish();

        // A new activity instance, so the row below has to come from stored or fetched data.
        FragmentActivity again = open(home);
        // The title bar's right icon switches from the speech page to the list page.
        again.findViewById(R.id.title_right_iv).performClick();
        AppRun.idle();
        View row = list(again).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2030-05-01 09:30", text(row, R.id.date_time));
        assertEquals("take the swimming bag", text(row, R.id.content));
        AppRun.shot(again, "school-reminder-list");

        row.findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation first; only the dialog's positive button sends D89.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_positive).performClick();
        AppRun.await(() -> list(again).getAdapter().getItemCount() == 0);
        assertEquals("D89", server.lastCommand(did).get("com"));
        // The delete names the reminder by the value the add command carried as param4.
        assertEquals(cmd.get("param4"), server.lastCommand(did).get("param1"));
        again.finish();

        // A third open shows that the deletion also holds after a restart, not just in the screen
        // that made it.
        FragmentActivity third = open(home);
        third.findViewById(R.id.title_right_iv).performClick();
        AppRun.idle();
        assertEquals(0, list(third).getAdapter().getItemCount());
    }

    @Test
    public void spokenReminderOpenWhileTheScreenTurnsIsStillSent() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        // Built through an ActivityController rather than open() so recreate() can be called on
        // it.
        ActivityController<ReminderActivity> reminders = Robolectric.buildActivity(ReminderActivity.class, new Intent(home, ReminderActivity.class)).setup();
        AppRun.idle();
        speak(reminders.get(), "2030-05-01 8:30 take the swimming bag");

        // recreate() destroys the activity and builds it again from its saved state, as a screen
        // rotation would.
        FragmentActivity turned = reminders.recreate().get();
        AppRun.idle();
        // The edit page must come back under its "add" tag with the spoken values still in it.
        View edit = turned.getSupportFragmentManager().findFragmentByTag("add").getView();
        assertEquals("2030-05-01 08:30", text(edit, R.id.date_time));
        assertEquals("take the swimming bag", text(edit, R.id.content));
        edit.findViewById(R.id.ok).performClick();
        // The check for null has to come first, because no command may have reached the server
        // yet.
        AppRun.await(() -> server.lastCommand(did) != null && "D88".equals(server.lastCommand(did).get("com")));
        assertEquals(StringUtils.toHexString("take the swimming bag"), server.lastCommand(did).get("param3"));
    }

    @Test
    public void speechWithoutAFutureReminderIsRefused() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        FragmentActivity reminders = open(home);
        // The command count taken here lets the last assertion show that none of the three
        // refusals sent anything.
        int commands = server.commands().size();

        // Nothing heard: the speech service's error is shown.
        speak(reminders, null);
        assertEquals("No speech was heard", ShadowToast.getTextOfLatestToast());
        // No time in it: understood neither as speech nor as text.
        assertNull(speak(reminders, "take the swimming bag"));
        assertEquals(reminders.getString(R.string.wrong_format), ShadowToast.getTextOfLatestToast());
        // A time already past is not sent.
        View edit = speak(reminders, "2010-05-01 8:30 take the swimming bag");
        edit.findViewById(R.id.ok).performClick();
        AppRun.idle();
        assertEquals(reminders.getString(R.string.cannot_before_current_time), ShadowToast.getTextOfLatestToast());
        assertEquals(commands, server.commands().size());
    }

    private static FragmentActivity open(Activity home) throws Exception {
        FragmentActivity reminders = (FragmentActivity) AppRun.start(new Intent(home, ReminderActivity.class));
        AppRun.idle();
        return reminders;
    }

    /** Holds the record button while the microphone hears the text; returns the edit page it opens, if any. */
    private static View speak(FragmentActivity reminders, String heard) throws Exception {
        // Counting fragments first is how speak() later tells whether the release opened a new
        // page.
        int before = reminders.getSupportFragmentManager().getFragments().size();
        View record = reminders.findViewById(R.id.record);
        // The press and release are 100 ms apart. The heard text is set between them, so it is in
        // place when recording ends on release.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppRun.idle();
        SpeechUnderstander.setHeardText(heard);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.idle();
        List<Fragment> fragments = reminders.getSupportFragmentManager().getFragments();
        if (fragments.size() == before) {
            return null;
        }
        // The newest fragment is last in the manager's list, and it must be the edit page.
        Fragment top = fragments.get(fragments.size() - 1);
        assertTrue(top instanceof ReminderEditFragment);
        return top.getView();
    }

    private static RecyclerView list(FragmentActivity reminders) {
        Fragment list = reminders.getSupportFragmentManager().findFragmentByTag("list");
        // Returns null, rather than throwing, while the list fragment is missing or has no view
        // yet, so await conditions can call it early.
        return list instanceof ReminderListFragment && list.getView() != null
                ? (RecyclerView) list.getView().findViewById(R.id.reminder_list_recycler_view) : null;
    }
}
