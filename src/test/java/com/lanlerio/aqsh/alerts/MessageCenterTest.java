/*
 * Opens the message centre from the home screen's message menu item and checks the alarm list
 * built from alarms reported to the CloudServer. Rows are read through rows, which binds every
 * adapter position, and assertDescending checks the order of the alarm rows only. The first test
 * covers the first page of ten, the day titles and older alarms loaded with Gestures.pullUp. The
 * second covers the empty view, a refresh with Gestures.pullDown, and an alarm kind that is left
 * out. findAlarmInfo's flag separates the paging requests: "2" after a pull up, "3" after a pull
 * down.
 */
package com.lanlerio.aqsh.alerts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.MessageCenterActivity;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The message centre: the watch's alarms by day, newest first, older ones on a pull up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageCenterTest {

    @Test
    public void alarmsShowNewestFirstAndOlderOnesLoadOnPullUp() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        // Five alarms on the first of May, seven on the second, as the watch reports them.
        for (int i = 0; i < 12; i++) {
            // i from 0 to 4 falls on the first day and 5 to 11 on the second, so i = 11 is the
            // newest.
            String day = i < 5 ? "2024-05-01" : "2024-05-02";
            // Odd and even i take turns between the two kinds, one minute apart: i = 7 is at
            // 12:07:00.
            server.reportAlarm(did, i % 2 == 1 ? "0001" : "0002", day + String.format(" 12:%02d:00", i));
        }

        home.findViewById(R.id.home_menu_item_message).performClick();
        Activity center = AppRun.next();
        assertTrue(center instanceof MessageCenterActivity);
        RecyclerView list = (RecyclerView) center.findViewById(R.id.message_center_rv);
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() > 0));
        AppRun.shot(center, "alerts-message-center");

        // The ten newest: a day title, seven alarms, the older day's title, three alarms.
        List<String> rows = rows(list);
        // Ten alarms under two titles: 2 + 10 = 12 rows.
        assertEquals(12, rows.size());
        // Row 0 is the newer day's title. Its seven alarms follow, so the older day's title sits
        // at index 1 + 7 = 8.
        assertEquals("2024-05-02", rows.get(0));
        assertEquals("2024-05-01", rows.get(8));
        // Rows 1 and 2 are i = 11 and i = 10, so they cover both kinds that take turns.
        assertTrue(rows.get(1), rows.get(1).endsWith(center.getString(R.string.message_center_sos_remind)));
        assertTrue(rows.get(2), rows.get(2).endsWith(center.getString(R.string.message_center_lower_battery_remind)));
        assertDescending(rows);
        // Once alarms exist, the empty-state view is hidden.
        assertEquals(View.GONE, center.findViewById(R.id.nodata).getVisibility());

        // Scrolled to the end, the user pulls up: the two oldest alarms come.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.idle();
        // The pull up goes to the refresh layout around the list, which is scrolled to its end.
        Gestures.pullUp(center.findViewById(R.id.message_center_srl));
        // The two oldest alarms are added to the twelve rows already there, making 14.
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 14));
        assertEquals("2", Steps.last(server, "findAlarmInfo", "did", did).get("flag"));
        rows = rows(list);
        // The older page joins the existing title, so the first day now lists 3 + 2 = 5 alarms
        // under one heading.
        assertEquals(5, rows.size() - rows.indexOf("2024-05-01") - 1);
        assertDescending(rows);
    }

    @Test
    public void emptyCentreSaysSoAndAPullDownBringsNewAlarmsOfKnownKinds() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        home.findViewById(R.id.home_menu_item_message).performClick();
        Activity center = AppRun.next();
        RecyclerView list = (RecyclerView) center.findViewById(R.id.message_center_rv);
        View srl = center.findViewById(R.id.message_center_srl);
        // Exactly one findAlarmInfo for this did means the first load has finished before
        // emptiness is checked.
        AppRun.await(() -> Steps.requests(server, "findAlarmInfo", "did", did).size() == 1);
        AppRun.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, center.findViewById(R.id.nodata).getVisibility());

        server.reportAlarm(did, "0004", "2024-06-01 08:00:00");
        Gestures.pullDown(srl);
        // One alarm brings one title and one alarm row, so 2 items.
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(View.GONE, center.findViewById(R.id.nodata).getVisibility());
        // Row 1 is the alarm reported just before the pull down.
        assertTrue(rows(list).get(1).endsWith(center.getString(R.string.message_center_out_of_range_remind)));

        // Newer alarms: one the watch took off, one of a kind the app does not know, which stays out.
        server.reportAlarm(did, "0010", "2024-06-01 09:00:00");
        // This kind is not expected to show, so after the next refresh the list holds only one
        // more row.
        server.reportAlarm(did, "0000", "2024-06-01 09:30:00");
        Gestures.pullDown(srl);
        // Three items: one title and two alarms on the same day, because the unknown kind is left
        // out.
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 3));
        AppRun.idle();
        List<String> rows = rows(list);
        assertEquals(3, rows.size());
        assertEquals("3", Steps.last(server, "findAlarmInfo", "did", did).get("flag"));
        // The newest known alarm sits first under the title.
        assertTrue(rows.get(1), rows.get(1).endsWith(center.getString(R.string.message_center_watch_remove_remind)));
    }

    /** Each row as the list shows it: a day title's date, or "date time|label" for an alarm. */
    private static List<String> rows(RecyclerView list) {
        // Creating and binding a holder for each position reads even rows that are off screen,
        // without needing a layout pass.
        List<String> rows = new ArrayList<>();
        // Holds the last title's date, which is put in front of the alarm rows that follow it.
        String day = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            View data = holder.itemView.findViewById(R.id.data);
            String label = ((TextView) holder.itemView.findViewById(R.id.label)).getText().toString();
            // Only alarm rows have a data view, so a row without one is a day title.
            if (data == null) {
                // The first ten characters of the title label are the date, in the same form as
                // the expected values.
                day = label.substring(0, 10);
                rows.add(day);
            } else {
                // For example, date D, data text T and label L give "D T|L".
                rows.add(day + " " + ((TextView) data).getText() + "|" + label);
            }
        }
        // Rows come back in adapter order, titles included.
        return rows;
    }

    private static void assertDescending(List<String> rows) {
        String previous = null;
        for (String row : rows) {
            // Takes the part before "|", which for an alarm row is date and time.
            String time = row.split("\\|")[0];
            // Titles are exactly ten characters long, so only alarm rows are compared.
            if (time.length() > 10) {
                // Each alarm row must sort strictly before the one above it by string order, so
                // two equal times would fail.
                assertTrue(previous + " before " + time, previous == null || previous.compareTo(time) > 0);
                previous = time;
            }
        }
    }
}
