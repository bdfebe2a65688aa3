/*
 * Checks the home map after HomeRun.home has put two watches with reported positions on the server
 * and logged in through the login screen. Markers are read through HomeRun.marker, which zooms the
 * camera out to level 3 to list every marker by title and then restores the camera. The info
 * window's views are read through HomeRun.text. Timed behaviour is stepped with HomeRun.clock, the
 * TestScheduler installed as RxJava's computation scheduler, so a refresh fires only when a test
 * advances it.
 */
package com.lanlerio.aqsh.home;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.lanlerio.aqsh.home.HomeRun.marker;
import static com.lanlerio.aqsh.home.HomeRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home map: the watches' markers with the current watch's info window, the
 * 20 s refresh, "zoom to all", the map type and the phone's own position.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeMapTest {

    @After
    public void tearDown() {
        // Runs after every test, even a failed one: it destroys the activity so its timers stop
        // and resets the RxJava hooks before the next test installs a fresh clock.
        HomeRun.close();
    }

    @Test
    public void loginWithTwoWatchesShowsBothMarkersAndRefreshesTheCurrentOneEvery20s() throws Exception {
        CloudServer server = AppRun.server();
        // dids holds the registered watch (the g36) first and the added one second, so dids[0] is
        // the current watch after login.
        Activity home = HomeRun.home("g36", "g58");
        String[] dids = HomeRun.dids;
        AMap map = HomeRun.map(home);
        // The address line is built from the marker's coordinates (checked below), so its "Lat "
        // prefix shows that the first positions have arrived and been drawn.
        assertTrue(AppRun.await(() -> text(home, R.id.info_window_address).startsWith("Lat ")));
        // Both watches' positions come from one batch request whose dids parameter lists each id
        // followed by a comma, the last one included.
        assertEquals(dids[0] + "," + dids[1] + ",", server.lastParams("findLastPositionByMore").get("dids"));
        // A tolerance of 0.01 lets the seeded 31.2400 and 31.2304 match 31.24 and 31.23.
        assertEquals(31.24, marker(map, dids[1]).getPosition().latitude, 0.01);
        // the current watch's info window: name, battery, time and the address of its marker
        LatLng at = marker(map, dids[0]).getPosition();
        assertEquals(31.23, at.latitude, 0.01);
        // For a marker at 31.2304, 121.4737 this reads "Lat 31.23040, Lng 121.47370"; Locale.US
        // keeps the decimal separator a dot.
        assertEquals(String.format(Locale.US, "Lat %.5f, Lng %.5f", at.latitude, at.longitude), text(home, R.id.info_window_address));
        assertEquals("Ann", text(home, R.id.info_window_nickname));
        // 80 is the battery passed with the first watch's seeded report.
        assertEquals("80%", text(home, R.id.info_window_tv_battery));
        // The seeded report time is converted to the phone's time zone and split across the date
        // and time views, so joined with a space they equal the converted string.
        assertEquals(DateUtils.trans2CurrentTimeZoneDateTime("2024-05-01 08:30:00"),
                text(home, R.id.info_window_date) + " " + text(home, R.id.info_window_time));
        AppRun.shot(home, "home-01-two-watches");

        // the watch moves; the first refresh comes after 3 s, then every 20 s, for the current watch only
        server.reportPosition(dids[0], 31.30, 121.60, 2, "2024-05-01 09:00:00", 0);
        // Nothing runs on the TestScheduler until it is advanced, so the new report stays unseen
        // until this move to 3 s.
        HomeRun.clock.advanceTimeBy(3, TimeUnit.SECONDS);
        assertTrue(AppRun.await(() -> text(home, R.id.info_window_address).startsWith("Lat 31.30000")));
        // A tolerance of 1e-9 means the marker sits exactly at the reported point and no longer
        // near the seeded one.
        assertEquals(31.30, marker(map, dids[0]).getPosition().latitude, 1e-9);
        // no battery in the report: the one kept from before is shown
        assertEquals("80%", text(home, R.id.info_window_tv_battery));
        // The last argument is the battery (80 showed as "80%" above), and this second report only
        // reaches the app at the next poll.
        server.reportPosition(dids[0], 31.40, 121.70, 2, "2024-05-01 09:20:00", 60);
        // At 3 + 19 = 22 s the next poll, due at 3 + 20 = 23 s, has not fired, so the marker must
        // still be at 31.30.
        HomeRun.clock.advanceTimeBy(19, TimeUnit.SECONDS);
        AppRun.idle();
        assertEquals(31.30, marker(map, dids[0]).getPosition().latitude, 1e-9);
        // This reaches the 23 s mark, where the second poll picks up the 31.40 report.
        HomeRun.clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(AppRun.await(() -> marker(map, dids[0]).getPosition().latitude == 31.40));
        // Counts the single-watch position requests for the current watch: the polls at 3 s and 23
        // s give exactly two, and a third would mean the timer fired early or twice.
        int polls = 0;
        for (Map<String, String> request : server.requests("findLastPosition")) {
            polls += dids[0].equals(request.get("did")) ? 1 : 0;
        }
        assertEquals(2, polls);
    }

    @Test
    public void zoomToAllAndMapType() throws Exception {
        Activity home = HomeRun.home("g36", "g58");
        AMap map = HomeRun.map(home);
        // Two markers on screen means the first overview fits both watches into view.
        assertTrue(AppRun.await(() -> map.getMapScreenMarkers().size() == 2));
        // 5 s after the first overview the map closes in on the current watch
        HomeRun.clock.advanceTimeBy(5, TimeUnit.SECONDS);
        AppRun.idle();
        // After the close-in only the current watch's marker lies within the screen bounds.
        assertEquals(1, map.getMapScreenMarkers().size());
        // The device button returns to the view of all watches at once, as the assertion follows
        // with no idle.
        home.findViewById(R.id.location_rl_device).performClick();
        assertEquals(2, map.getMapScreenMarkers().size());

        home.findViewById(R.id.location_fab_type).performClick();
        AppRun.idle();
        // Home's dialogs share the tag "HomeActivity" (the more menu and the watch picker use it
        // too), so this lookup returns whichever was shown last.
        DialogFragment types = (DialogFragment) HomeRun.fragment(home, "HomeActivity");
        // HomeRun.shot draws the activity, dims it and centres the dialog's decor view in a
        // 720×1280 PNG under target/screens.
        HomeRun.shot(home, types.getDialog().getWindow().getDecorView(), "home-02-map-type");
        types.getDialog().findViewById(R.id.map_type_rl_real).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        // The traffic row switches back to the normal map and turns the traffic layer on.
        types.getDialog().findViewById(R.id.map_type_rl_traffic).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());
        assertTrue(map.isTrafficEnabled());
        // The choice is kept in the AQSH preferences; a default of -1 makes a missing key fail the
        // check instead of reading as 0.
        assertEquals(2, home.getSharedPreferences("AQSH", Context.MODE_PRIVATE).getInt("MAP_KEY_TYPE", -1));
    }

    @Test
    public void myPositionNeedsTheLocationPermission() throws Exception {
        // The second watch only needs a marker before the phone's own position is asked for.
        Activity home = HomeRun.home("g36", "g601");
        AMap map = HomeRun.map(home);
        assertTrue(AppRun.await(() -> marker(map, HomeRun.dids[1]) != null));
        // Enables the GPS provider and gives it a last known location with 5 m accuracy; the SELF
        // marker should land there.
        HomeRun.phoneAt(31.20, 121.44);
        // refused: the app asks, the user says no (the system's question pauses the screen)
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.location_btn_self).performClick();
        // Login granted the permission, and it was revoked just above, so the button asks for it
        // instead of locating.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        new Instrumentation().callActivityOnPause(home);
        new Instrumentation().callActivityOnResume(home);
        assertEquals(home.getString(R.string.location_permission_first), ShadowToast.getTextOfLatestToast());
        // No SELF marker is placed while the permission is refused.
        assertNull(marker(map, "SELF"));

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission granted the same button places the SELF marker, though not at once,
        // hence the await.
        home.findViewById(R.id.location_btn_self).performClick();
        assertTrue(AppRun.await(() -> marker(map, "SELF") != null));
        assertEquals(31.20, marker(map, "SELF").getPosition().latitude, 1e-9);
        // The camera is centred on the phone's position.
        assertEquals(31.20, map.getCameraPosition().target.latitude, 1e-9);
        // Unlike the current watch's marker, the phone's marker opens no info window.
        assertFalse(marker(map, "SELF").isInfoWindowShown());
        AppRun.shot(home, "home-03-my-position");
    }
}
