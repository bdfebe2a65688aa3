/*
 * Drives the trail screen in Robolectric. Each test logs in as a g36 watch and seeds position
 * fixes on the server with report. It then opens the trail screen with openAt and asserts on the
 * markers and polylines read back through Places.overlays. openAt must run before any trail button
 * is clicked, because it sets the date and time range the query uses. The server, the watch id and
 * the home screen come from logIn and are shared by every helper. Times are written as local times
 * on DAY and converted to UTC before the server stores them.
 */
package com.lanlerio.aqsh.places;

import android.app.Activity;
import android.graphics.Point;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;
import com.lanlerio.aqsh.ui.fun.trail.activity.TrailActivity;
import com.lanlerio.aqsh.ui.fun.trail.fragment.TrailMapView;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.lanlerio.aqsh.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The day's trail from the home footer, its date and time range, a marker's address, the
 * base-station switch and the map type.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrailTest {

    /**
     * Every fix that report writes falls on this day. openAt picks the day in the date picker, in
     * the same yyyy-MM-dd form that setDate splits.
     */
    private static final String DAY = "2024-05-01";

    private CloudServer server;
    private String did;
    private Activity home;

    /**
     * Runs before each test, so every test starts on a freshly opened home screen with the server
     * and the current watch's id ready for report and the assertions.
     */
    @Before
    public void logIn() throws Exception {
        home = AppRun.home("g36");
        server = AppRun.server();
        did = AQSHApplication.get().getCurrentDevice().getDid();
    }

    @Test
    public void dayWithSeveralPositionsShowsItsTrail() throws Exception {
        // Five GPS fixes at 08:10, 08:20, 08:30, 08:40 and 08:50. The minute string is (i + 1)
        // followed by a zero, so i = 2 gives 08:30 at step 2.
        for (int i = 0; i < 5; i++) {
            report("08:" + (i + 1) + "0", i, 1);
        }
        // A sixth fix at 08:58 with step 4, the same place as the 08:50 fix. The two count as one
        // stop, so the map still shows five markers and a five-point line.
        report("08:58", 4, 1);
        // The range 08:00 to 09:00 holds all six fixes.
        TrailActivity trail = openAt(DAY, 8, 0, 9, 0);
        assertEquals("2024-5-01", text(trail, R.id.trail_btn_date));
        assertEquals("08:00", text(trail, R.id.trail_btn_begin_time));
        Places.click(trail, R.id.trail_btn_trail);
        final TrailMapView mapView = map(trail);
        final AMap map = mapView.getMap();
        // The markers are drawn after the server answers, so the test polls until all five are
        // there before reading the lines.
        assertTrue(AppRun.await(() -> Places.overlays(map, "markers").size() == 5));
        List<?> lines = Places.overlays(map, "polylines");
        assertEquals(1, lines.size());
        assertEquals(5, ((Polyline) lines.get(0)).getPoints().size());
        assertEquals(5, map.getMapScreenMarkers().size());

        // The last two fixes, at one place, make one stop: the destination tells how long.
        Marker last = (Marker) Places.overlays(map, "markers").get(4);
        // The tap point is the last marker's screen position moved 10 px up. The window it opens
        // belongs to the 08:50 fix and counts the 8 minutes up to 08:58.
        Point end = map.getProjection().toScreenLocation(last.getPosition());
        Places.tap(mapView.getView(), end.x, end.y - 10);
        assertEquals("08:50:00", text(trail, R.id.info_window_time));
        assertEquals("Stayed 0 h 8 min", text(trail, R.id.info_window_stay_time));

        // The third point, tapped: its window shows when and where the watch was.
        final Marker marker = (Marker) Places.overlays(map, "markers").get(2);
        assertEquals(2.312, marker.getPosition().longitude, 1e-9);
        // The address arrives later for each marker. The test waits for it before tapping, so the
        // window is checked with its address filled in.
        assertTrue(AppRun.await(() -> mapView.getObject(marker).get("address") != null));
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        Places.tap(mapView.getView(), p.x, p.y);
        assertEquals(DAY, text(trail, R.id.info_window_date));
        assertEquals("08:30:00", text(trail, R.id.info_window_time));
        assertEquals("Lat 48.85000, Lng 2.31200", text(trail, R.id.info_window_address));
        AppRun.shot(trail, "trail");

        // The map type picker turns the map to satellite.
        Places.click(trail, R.id.trail_fab_type);
        // The map type picker is a dialog fragment added under the tag TrailActivity, and its
        // satellite row is found in the dialog's own view.
        DialogFragment types = (DialogFragment) trail.getSupportFragmentManager().findFragmentByTag("TrailActivity");
        types.getDialog().findViewById(R.id.map_type_rl_real).performClick();
        AppRun.idle();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
    }

    @Test
    public void narrowerTimeRangeShowsFewerPointsAndBadRangesAreRefused() throws Exception {
        for (int i = 0; i < 5; i++) {
            report("08:" + (i + 1) + "0", i, 1);
        }
        // Only the five fixes from 08:10 to 08:50 are reported here, without the 08:58 stop used
        // in the first test.
        TrailActivity trail = openAt(DAY, 8, 0, 9, 0);
        final AMap map = map(trail).getMap();
        Places.click(trail, R.id.trail_btn_trail);
        assertTrue(AppRun.await(() -> Places.overlays(map, "markers").size() == 5));

        // From 08:25 on, the replay draws only the last three points, one a second.
        pickTime(trail, R.id.trail_btn_begin_time, 8, 25);
        assertEquals("08:25", ((TextView) trail.findViewById(R.id.trail_btn_begin_time)).getText().toString());
        Places.click(trail, R.id.trail_btn_replay);
        // From 08:25 on, only the fixes at 08:30, 08:40 and 08:50 remain. The first of them is
        // step 2, at longitude 2.30 + 2 × 0.006 = 2.312.
        assertTrue(AppRun.await(() -> Places.overlays(map, "markers").size() == 3));
        // The test waits 1.5 s, long enough for the replay to step further, then checks that the
        // map still holds three markers and none of the earlier fixes.
        Thread.sleep(1500);
        AppRun.idle();
        List<?> markers = Places.overlays(map, "markers");
        assertEquals(3, markers.size());
        assertEquals(2.312, ((Marker) markers.get(0)).getPosition().longitude, 1e-9);

        // A begin after the end is refused without asking the server.
        int asked = server.requests("findPositionRecordByOneday").size();
        // A begin of 09:30 is after the 09:00 end, so the click must show the toast and leave the
        // request count unchanged.
        pickTime(trail, R.id.trail_btn_begin_time, 9, 30);
        Places.click(trail, R.id.trail_btn_trail);
        assertEquals(trail.getString(R.string.begin_time_cannot_lager_than_later), ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requests("findPositionRecordByOneday").size());

        // A day the watch reported nothing on says so.
        Places.pick(trail, R.id.trail_btn_date, picker -> setDate(picker, "2024-05-02"));
        // The begin goes back to 08:00, since 09:30 would still be refused for the new day.
        pickTime(trail, R.id.trail_btn_begin_time, 8, 0);
        Places.click(trail, R.id.trail_btn_trail);
        assertTrue(AppRun.await(() -> trail.getString(R.string.trail_no_data).equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one more query is sent, for 2024-05-02, a day the server holds no fixes for.
        assertEquals(asked + 1, server.requests("findPositionRecordByOneday").size());

        // Today's trail, a window holding now, still shows when the server has no last position to add.
        String today = DateUtils.getCurrentDate();
        // With no last position for the watch, today's trail must come from the one fix reported
        // at 00:10 local time, which lies inside the 00:00 to 23:59 window.
        server.watch(did).put("lastpos", "none");
        server.reportPosition(did, 48.85, 2.30, 1, Places.utc(today + " 00:10:00"), 80);
        Places.pick(trail, R.id.trail_btn_date, picker -> setDate(picker, today));
        pickTime(trail, R.id.trail_btn_begin_time, 0, 0);
        pickTime(trail, R.id.trail_btn_end_time, 23, 59);
        Places.click(trail, R.id.trail_btn_trail);
        assertTrue(AppRun.await(() -> Places.overlays(map, "markers").size() == 1));
    }

    @Test
    public void baseStationSwitchAddsTheBaseStationPoints() throws Exception {
        // Even steps (0, 2, 4) are GPS fixes with datatype 1, and odd steps are base-station fixes
        // with datatype 2. With the switch off, only the three GPS fixes show.
        for (int i = 0; i < 5; i++) {
            report("08:" + (i + 1) + "0", i, i % 2 == 0 ? 1 : 2);
        }
        TrailActivity trail = openAt(DAY, 8, 0, 9, 0);
        final AMap map = map(trail).getMap();
        Places.click(trail, R.id.trail_btn_trail);
        assertTrue(AppRun.await(() -> Places.overlays(map, "markers").size() == 3));

        final CheckBox box = (CheckBox) trail.findViewById(R.id.trail_cb_base_station);
        assertTrue(!box.isChecked());
        // The box is tapped rather than set directly, so the app's own click handling runs and
        // sends upSetInfo. The test then waits for the box to become checked.
        Places.tap(box, 10, 10);
        assertTrue(AppRun.await(box::isChecked));
        assertEquals(trail.getString(R.string.lbs_opened_success), ShadowToast.getTextOfLatestToast());
        // The switch's on state is saved as lbsopen 2, both in the request and in the watch's
        // settings record.
        assertEquals("2", server.lastParams("upSetInfo").get("lbsopen"));
        assertEquals("2", String.valueOf(server.record(did, "set").get("lbsopen")));

        // A new trail query after the switch draws all five fixes.
        Places.click(trail, R.id.trail_btn_trail);
        assertTrue(AppRun.await(() -> Places.overlays(map, "markers").size() == 5));
    }

    /** A GPS or base-station fix at a local time of DAY, 440 m further east each step, at 20 km/h. */
    private void report(String hhmm, int step, int datatype) {
        // Step s puts the fix at longitude 2.30 + s × 0.006, for example 2.324 at step 4. The
        // local time is converted to the UTC string the watch reports.
        server.reportPosition(did, 48.85, 2.30 + step * 0.006, datatype, Places.utc(DAY + " " + hhmm + ":00"), 80);
        // The newest row of the watch's pos list is the fix just reported, and its speed is set to
        // 20 there.
        List<Map<String, Object>> rows = server.list(did, "pos");
        rows.get(rows.size() - 1).put("speed", 20);
    }

    /** The trail screen from the home footer, with the date and time range chosen in the pickers. */
    private TrailActivity openAt(String day, int fromHour, int fromMin, int toHour, int toMin) throws Exception {
        // The screen opens from the home footer's trail tab. Date, begin and end are then chosen
        // in that order, each through its own picker round trip.
        home.findViewById(R.id.home_tab_trail).performClick();
        TrailActivity trail = (TrailActivity) AppRun.next();
        Places.pick(trail, R.id.trail_btn_date, picker -> setDate(picker, day));
        pickTime(trail, R.id.trail_btn_begin_time, fromHour, fromMin);
        pickTime(trail, R.id.trail_btn_end_time, toHour, toMin);
        return trail;
    }

    /**
     * The wheels are indexed from 1970, from January and from the first day, so 2024-05-01 selects
     * items 54, 4 and 0. The day must be in yyyy-MM-dd form.
     */
    private static void setDate(Activity picker, String day) {
        String[] ymd = day.split("-");
        ((WheelView) picker.findViewById(R.id.pick_date_wv_year)).setCurrentItem(Integer.parseInt(ymd[0]) - 1970);
        ((WheelView) picker.findViewById(R.id.pick_date_wv_month)).setCurrentItem(Integer.parseInt(ymd[1]) - 1);
        ((WheelView) picker.findViewById(R.id.pick_date_wv_day)).setCurrentItem(Integer.parseInt(ymd[2]) - 1);
    }

    /**
     * The hour and minute wheels are indexed from zero, so each item is the hour or minute itself,
     * for example 8 and 25 for 08:25.
     */
    private static void pickTime(Activity trail, int button, int hour, int min) throws Exception {
        Places.pick(trail, button, picker -> {
            ((WheelView) picker.findViewById(R.id.pick_time_wv_hour)).setCurrentItem(hour);
            ((WheelView) picker.findViewById(R.id.pick_time_wv_min)).setCurrentItem(min);
        });
    }

    /**
     * The trail map is the fragment in the trail screen's trail_map container.
     */
    private static TrailMapView map(TrailActivity trail) {
        return (TrailMapView) trail.getSupportFragmentManager().findFragmentById(R.id.trail_map);
    }

}
