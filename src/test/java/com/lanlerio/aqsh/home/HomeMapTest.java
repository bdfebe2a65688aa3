package com.lanlerio.aqsh.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home map (jobs 13, 14): the watches' markers with the current watch's info window, the
 * 20 s refresh, "zoom to all", the map type and the phone's own position.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeMapTest {

    @After
    public void tearDown() {
        HomeRun.close();
    }

    @Test
    public void loginWithTwoWatchesShowsBothMarkersAndRefreshesTheCurrentOneEvery20s() throws Exception {
        CloudServer server = AppRun.server();
        final Activity home = HomeRun.home("g36", "g58");
        final String[] dids = HomeRun.dids;
        final AMap map = HomeRun.map(home);
        assertTrue(AppRun.await(() -> titles(map).size() == 2 && text(home, R.id.info_window_address).startsWith("Lat ")));
        assertEquals(dids[0] + "," + dids[1] + ",", server.lastParams("findLastPositionByMore").get("dids"));
        assertTrue(titles(map).contains(dids[0]) && titles(map).contains(dids[1]));
        // the current watch's info window: name, battery, time and the address of its marker
        LatLng at = marker(map, dids[0]).getPosition();
        assertEquals(31.23, at.latitude, 0.01);
        assertEquals(String.format(Locale.US, "Lat %.5f, Lng %.5f", at.latitude, at.longitude), text(home, R.id.info_window_address));
        assertEquals("Ann", text(home, R.id.info_window_nickname));
        assertEquals("80%", text(home, R.id.info_window_tv_battery));
        assertEquals(DateUtils.trans2CurrentTimeZoneDateTime("2024-05-01 08:30:00"),
                text(home, R.id.info_window_date) + " " + text(home, R.id.info_window_time));
        AppRun.shot(home, "home-01-two-watches");

        // the watch moves; the first refresh comes after 3 s, then every 20 s, for the current watch only
        server.reportPosition(dids[0], 31.30, 121.60, 2, "2024-05-01 09:00:00", 0);
        HomeRun.clock.advanceTimeBy(3, TimeUnit.SECONDS);
        assertTrue(AppRun.await(() -> marker(map, dids[0]).getPosition().latitude == 31.30));
        assertEquals(dids[0], server.lastParams("findLastPosition").get("did"));
        // no battery in the report: the one kept from before is shown
        assertTrue(AppRun.await(() -> text(home, R.id.info_window_address).startsWith("Lat 31.30000")));
        assertEquals("80%", text(home, R.id.info_window_tv_battery));
        server.reportPosition(dids[0], 31.40, 121.70, 2, "2024-05-01 09:20:00", 60);
        HomeRun.clock.advanceTimeBy(19, TimeUnit.SECONDS);
        AppRun.idle();
        assertEquals(31.30, marker(map, dids[0]).getPosition().latitude, 1e-9);
        HomeRun.clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(AppRun.await(() -> marker(map, dids[0]).getPosition().latitude == 31.40));
        int polls = 0;
        for (java.util.Map<String, String> request : server.requests("findLastPosition")) {
            polls += dids[0].equals(request.get("did")) ? 1 : 0;
        }
        assertEquals(2, polls);
        assertEquals(31.24, marker(map, dids[1]).getPosition().latitude, 0.01);
    }

    @Test
    public void zoomToAllAndMapType() throws Exception {
        Activity home = HomeRun.home("g36", "g58");
        AMap map = HomeRun.map(home);
        assertTrue(AppRun.await(() -> map.getMapScreenMarkers().size() == 2));
        // 5 s after the first overview the map closes in on the current watch
        HomeRun.clock.advanceTimeBy(5, TimeUnit.SECONDS);
        AppRun.idle();
        assertEquals(1, map.getMapScreenMarkers().size());
        home.findViewById(R.id.location_rl_device).performClick();
        assertEquals(2, map.getMapScreenMarkers().size());

        home.findViewById(R.id.location_fab_type).performClick();
        AppRun.idle();
        DialogFragment types = (DialogFragment) fragment(home, "HomeActivity");
        HomeRun.shot(home, types.getDialog().getWindow().getDecorView(), "home-02-map-type");
        types.getDialog().findViewById(R.id.map_type_rl_real).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        types.getDialog().findViewById(R.id.map_type_rl_traffic).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());
        assertTrue(map.isTrafficEnabled());
        assertEquals(2, home.getSharedPreferences("AQSH", Context.MODE_PRIVATE).getInt("MAP_KEY_TYPE", -1));
    }

    @Test
    public void myPositionNeedsTheLocationPermission() throws Exception {
        Activity home = HomeRun.home("g36", "g601");
        AMap map = HomeRun.map(home);
        assertTrue(AppRun.await(() -> titles(map).size() == 2));
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.20);
        here.setLongitude(121.44);
        here.setAccuracy(5);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // refused: the app asks, the user says no
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.location_btn_self).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // the system's permission dialog pauses the screen; it resumes when the user has answered
        new Instrumentation().callActivityOnPause(home);
        new Instrumentation().callActivityOnResume(home);
        assertEquals(home.getString(R.string.location_permission_first), ShadowToast.getTextOfLatestToast());
        assertNull(marker(map, "SELF"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.location_btn_self).performClick();
        assertTrue(AppRun.await(() -> marker(map, "SELF") != null));
        assertEquals(31.20, marker(map, "SELF").getPosition().latitude, 1e-9);
        assertEquals(31.20, map.getCameraPosition().target.latitude, 1e-9);
        assertFalse(marker(map, "SELF").isInfoWindowShown());
        AppRun.shot(home, "home-03-my-position");
    }

    static List<String> titles(AMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : markers(map)) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    /** Every marker, whether on screen or not: zoomed out to the whole world. */
    static List<Marker> markers(AMap map) {
        com.amap.api.maps.model.CameraPosition camera = map.getCameraPosition();
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(camera.target, 3));
        List<Marker> all = map.getMapScreenMarkers();
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(camera.target, camera.zoom));
        return all;
    }

    static Marker marker(AMap map, String title) {
        for (Marker m : markers(map)) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    static Fragment fragment(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
