/*
 * Tests the timetable screen, started straight from its Intent, and the lesson times screen
 * reached from a lesson label's popup. A lesson is edited in the UpdateCourseFragment dialog,
 * opened by tapping a timetable cell. It is saved both as a D79 command to the watch and in the
 * schedule record, whose entries read day_lesson_name, such as 3_2_Maths. Lesson times are sent as
 * eight HHmmHHmm groups. The tests reopen screens or recreate activities to check that saved or
 * typed values come back, and the last test checks that reversed or overlapping times send no
 * command.
 */
package com.lanlerio.aqsh.school;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.course.activity.CourseActivity;
import com.lanlerio.aqsh.ui.fun.coursetime.CourseTimeActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.lanlerio.aqsh.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The timetable (CourseActivity, by its Intent) and the lesson times behind its lesson labels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseTest {

    private static final String NO_TIMES = "00000000-00000000-00000000-00000000-00000000-00000000-00000000-00000000";

    @Test
    public void lessonIsSavedAndShownOnReopening() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        FragmentActivity course = open(home);
        // Dismisses the first-run guide. Reopening later checks that the cling stays gone.
        course.findViewById(R.id.first_btn_next).performClick();

        // Wednesday's second lesson.
        View dialog = edit(course, 7);
        // The time field opens the slot picker, which School.pickSlot answers on the course screen
        // with 08:55 to 09:40.
        dialog.findViewById(R.id.course_update_timepicker).performClick();
        School.pickSlot(course, 8, 55, 9, 40);
        ((EditText) dialog.findViewById(R.id.course_update_course)).setText("Maths");
        assertEquals("08:55-09:40", text(dialog, R.id.course_update_timepicker));
        dialog.findViewById(R.id.btn_sure).performClick();
        // Saving runs asynchronously. The wait ends once the schedule record is written, and idle
        // then lets the grid refresh.
        AppRun.await(() -> server.record(did, "schedule").get("schedule") != null);
        AppRun.idle();

        // The lesson time lands in the second of eight HHmmHHmm groups as 08550940, matching the
        // second lesson. The name reaches the record as 3_2_Maths.
        Map<String, String> cmd = server.lastCommand(did);
        assertEquals("D79", cmd.get("com"));
        assertEquals("00000000-08550940-00000000-00000000-00000000-00000000-00000000-00000000", cmd.get("param1"));
        assertEquals("3_2_Maths", server.record(did, "schedule").get("schedule"));
        assertEquals("Maths", text(cell(course, 7), R.id.tv_course));
        AppRun.shot(course, "school-course");
        course.finish();

        FragmentActivity again = open(home);
        assertEquals(View.GONE, again.findViewById(R.id.cling).getVisibility());
        assertEquals("Maths", text(cell(again, 7), R.id.tv_course));
        // Position 2 has no lesson yet, so its cell shows the add button.
        assertEquals(View.VISIBLE, cell(again, 2).findViewById(R.id.btn_add).getVisibility());
        View maths = edit(again, 7);
        assertEquals("08:55-09:40", text(maths, R.id.course_update_timepicker));
        // Text inserted mid-name past the length cap is refused whole.
        EditText name = maths.findViewById(R.id.course_update_course);
        // The name is already 16 characters long. Inserting two more at index 2 is rejected as a
        // whole rather than cut, so the text stays as it was.
        name.setText("abcdefghijklmnop");
        name.getText().insert(2, "中文");
        assertEquals("abcdefghijklmnop", name.getText().toString());
        maths.findViewById(R.id.btn_cancel).performClick();
        AppRun.idle();

        // Wednesday's first lesson is added, then the second is cleared: only its cell empties.
        View art = edit(again, 2);
        ((EditText) art.findViewById(R.id.course_update_course)).setText("Art");
        art.findViewById(R.id.btn_sure).performClick();
        // Adding Art as the first lesson puts it ahead of Maths, giving 3_1_Art-3_2_Maths.
        AppRun.await(() -> "3_1_Art-3_2_Maths".equals(server.record(did, "schedule").get("schedule")));
        AppRun.idle();
        // Saving an empty name removes the entry, leaving 3_1_Art. On the third opening, cell 7
        // shows its add button again.
        View cleared = edit(again, 7);
        ((EditText) cleared.findViewById(R.id.course_update_course)).setText("");
        cleared.findViewById(R.id.btn_sure).performClick();
        AppRun.await(() -> "3_1_Art".equals(server.record(did, "schedule").get("schedule")));
        AppRun.idle();
        again.finish();

        FragmentActivity third = open(home);
        assertEquals("Art", text(cell(third, 2), R.id.tv_course));
        assertEquals(View.VISIBLE, cell(third, 7).findViewById(R.id.btn_add).getVisibility());
    }

    @Test
    public void lessonDialogOpenWhileTheScreenTurnsStillSaves() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        // Built with an ActivityController instead of open, so the same activity can be recreated
        // as on a screen turn.
        ActivityController<CourseActivity> course = Robolectric.buildActivity(CourseActivity.class, new Intent(home, CourseActivity.class)).setup();
        AppRun.idleFor(500);
        ((EditText) edit(course.get(), 2).findViewById(R.id.course_update_course)).setText("Music");

        // recreate rebuilds the activity while the dialog is open. The restored dialog is found
        // again by its tag and must still hold the typed Music.
        FragmentActivity turned = course.recreate().get();
        AppRun.idle();
        DialogFragment dialog = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("UpdateCourseFragment");
        assertEquals("Music", text(dialog.getView(), R.id.course_update_course));
        dialog.getView().findViewById(R.id.btn_sure).performClick();
        AppRun.await(() -> "3_1_Music".equals(server.record(did, "schedule").get("schedule")));
        AppRun.idle();
        assertEquals("Music", text(cell(turned, 2), R.id.tv_course));
        // The save closes the restored dialog just as it would close the original one.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void lessonTimesAreSavedAndShownOnReopening() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        // The popup of lesson 0's label leads to the lesson times screen.
        Activity times = openTimes(open(home), 0);

        // Rows 1 and 2 fill the first and second of the eight groups, as 08000845 and 08550940,
        // and the other six stay zero.
        row(times, 1).performClick();
        School.pickSlot(times, 8, 0, 8, 45);
        row(times, 2).performClick();
        School.pickSlot(times, 8, 55, 9, 40);
        assertEquals("08:55-09:40", text(row(times, 2), R.id.item_data));
        AppRun.shot(times, "school-course-time");
        times.findViewById(R.id.btn_save).performClick();
        // Waits until the save has written the classtime field on the server.
        AppRun.await(() -> server.record(did, "schedule").get("classtime") != null);

        String classtime = "08000845-08550940-00000000-00000000-00000000-00000000-00000000-00000000";
        assertEquals("D79", server.lastCommand(did).get("com"));
        assertEquals(classtime, server.lastCommand(did).get("param1"));
        assertEquals(classtime, server.record(did, "schedule").get("classtime"));
        times.finish();

        FragmentActivity again = open(home);
        // Label 1, the second lesson, shows its saved time 08:55-09:40 in its popup.
        label(again, 1).performClick();
        assertEquals("08:55-09:40", ((TextView) popup().getContentView().findViewById(R.id.tv_time)).getText().toString());

        // The screen is rotated while the picker is open: the picked time still fills the tapped slot.
        popup().getContentView().performClick();
        // The started Intent is built under a controller so the times screen can be recreated. Row
        // 2 is tapped before recreate and the slot is picked after it, and the picked time must
        // still fill row 2.
        ActivityController<CourseTimeActivity> turned = Robolectric.buildActivity(CourseTimeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        row(turned.get(), 2).performClick();
        School.pickSlot(turned.recreate().get(), 9, 50, 10, 35);
        assertEquals("09:50-10:35", text(row(turned.get(), 2), R.id.item_data));
    }

    @Test
    public void badTimeSlotsAreRefused() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        FragmentActivity course = open(home);
        int commands = server.commands().size();

        // A lesson that ends before it begins is not taken into the lesson's dialog.
        View dialog = edit(course, 0);
        // 10:00 to 09:00 ends before it begins, so a toast appears and the field keeps
        // 00:00-00:00.
        dialog.findViewById(R.id.course_update_timepicker).performClick();
        School.pickSlot(course, 10, 0, 9, 0);
        assertEquals(course.getString(R.string.begin_time_cannot_large_than_end_time), ShadowToast.getTextOfLatestToast());
        assertEquals("00:00-00:00", text(dialog, R.id.course_update_timepicker));
        dialog.findViewById(R.id.btn_cancel).performClick();
        AppRun.idle();

        // Lesson times that overlap are not saved.
        Activity times = openTimes(course, 0);
        row(times, 1).performClick();
        // 08:00 to 09:00 and 08:30 to 09:30 overlap by half an hour, so save shows time_slot_error
        // and the command count stays as before.
        School.pickSlot(times, 8, 0, 9, 0);
        row(times, 2).performClick();
        School.pickSlot(times, 8, 30, 9, 30);
        times.findViewById(R.id.btn_save).performClick();
        AppRun.idle();
        assertEquals(times.getString(R.string.time_slot_error), ShadowToast.getTextOfLatestToast());
        assertEquals(commands, server.commands().size());
    }

    /**
     * Starts the timetable directly by its Intent rather than through the home screen, then waits
     * 500 ms so the grid is laid out.
     */
    private static FragmentActivity open(Activity home) throws Exception {
        FragmentActivity course = (FragmentActivity) AppRun.start(new Intent(home, CourseActivity.class));
        AppRun.idleFor(500);
        return course;
    }

    /** Taps a lesson label, then its time in the popup: the lesson times screen. */
    private static Activity openTimes(Activity course, int lesson) throws Exception {
        // The popup is the latest one the application shadow recorded, and clicking its content
        // view opens the times screen.
        label(course, lesson).performClick();
        popup().getContentView().performClick();
        Activity times = AppRun.next();
        assertTrue(times instanceof CourseTimeActivity);
        return times;
    }

    /** Taps a timetable cell and returns the lesson dialog it opens. */
    private static View edit(FragmentActivity course, int position) throws Exception {
        // idle lets the dialog fragment be added before it is looked up by its tag.
        cell(course, position).performClick();
        AppRun.idle();
        DialogFragment dialog = (DialogFragment) course.getSupportFragmentManager().findFragmentByTag("UpdateCourseFragment");
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }

    private static PopupWindow popup() {
        // Only the most recent popup is returned, so it must be read right after the label tap
        // that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View cell(Activity course, int position) {
        // cell and row both read R.id.recycler_view, which is the timetable grid or the times list
        // depending on the activity passed.
        return holder(course, R.id.recycler_view, position);
    }

    private static View label(Activity course, int lesson) {
        return holder(course, R.id.recycler_view_left, lesson).findViewById(R.id.item_course_left_label);
    }

    private static View row(Activity times, int position) {
        return holder(times, R.id.recycler_view, position);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
     * position must be on screen.
     */
    private static View holder(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }
}
