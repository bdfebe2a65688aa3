package com.lanlerio.aqsh.places;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.SafeAreaActivity;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.fragment.SafeAreaMapFragment;
import com.lanlerio.aqsh.utils.map.LBSMapUtils;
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
 * The watch's safe area from the side menu and the Setting hub: a first area on the watch,
 * a point and radius chosen, set (D31, then saved), shown again on reopening, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SafeAreaTest {

    private CloudServer server;
    private String did;
    private Activity home;

    @Before
    public void logIn() throws Exception {
        home = AppRun.home("g36");
        server = AppRun.server();
        did = AQSHApplication.get().getCurrentDevice().getDid();
    }

    @Test
    public void safeAreaSetAtARadiusComesBackAndIsGoneAfterDelete() throws Exception {
        server.reportPosition(did, 48.85, 2.35, 1, "2024-05-01 08:00:00", 80);

        // First time: the area stands on the watch.
        home.findViewById(R.id.home_menu_item_safe).performClick();
        SafeAreaActivity safe = open();
        AMap map = map(safe).getMap();
        assertTrue(AppRun.await(() -> !Places.overlays(map(safe).getMap(), "circles").isEmpty()));
        Circle first = (Circle) Places.overlays(map, "circles").get(0);
        assertEquals(48.85, first.getCenter().latitude, 1e-9);
        assertEquals(2.35, first.getCenter().longitude, 1e-9);

        // A tap elsewhere moves it; the bar at its middle makes it 1100 m; OK sets it.
        View mapView = map(safe).getView();
        LatLng point = map.getProjection().fromScreenLocation(new Point(150, 150));
        Places.tap(mapView, 150, 150);
        SeekBar bar = (SeekBar) safe.findViewById(R.id.seekbar);
        Places.tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals(50, bar.getProgress());
        assertEquals("Current range: 1100 m", text(safe, R.id.safe_area_tv_current_progress));
        Circle circle = (Circle) Places.overlays(map, "circles").get(0);
        assertEquals(1100, circle.getRadius(), 0);
        assertEquals(point.latitude, circle.getCenter().latitude, 1e-9);
        Places.click(safe, R.id.btnSure);
        assertTrue(AppRun.await(() -> asked("upRailInfo") == 1));
        List<Map<String, String>> commands = server.commands();
        Map<String, String> d31 = commands.get(commands.size() - 1);
        assertEquals("D31", d31.get("com"));
        assertEquals("1100", d31.get("param1"));
        assertEquals("1100", String.valueOf(server.record(did, "rail").get("radii")));
        // The server keeps the watch's (WGS-84) coordinates of the map point.
        assertEquals(LBSMapUtils.deTransform(point.latitude, point.longitude).latitude,
                Double.parseDouble(String.valueOf(server.record(did, "rail").get("lat"))), 1e-9);
        String railId = String.valueOf(server.record(did, "rail").get("id"));
        safe.finish();

        // Reopened from the Setting hub, it comes back.
        home.findViewById(R.id.home_tab_setting).performClick();
        Activity setting = AppRun.next();
        RecyclerView list = (RecyclerView) setting.findViewById(R.id.swipe_target);
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        final SafeAreaActivity again = open();
        map = map(again).getMap();
        assertTrue(AppRun.await(() -> "Current range: 1100 m".equals(text(again, R.id.safe_area_tv_current_progress))));
        circle = (Circle) Places.overlays(map, "circles").get(0);
        assertEquals(1100, circle.getRadius(), 0);
        assertEquals(point.latitude, circle.getCenter().latitude, 1e-4);
        assertEquals(point.longitude, circle.getCenter().longitude, 1e-4);
        assertEquals(50, ((SeekBar) again.findViewById(R.id.seekbar)).getProgress());
        AppRun.shot(again, "safe-area");

        // Deleted, it is gone; reopened, only the first-time area on the watch is there.
        Places.click(again, R.id.btnDelete);
        final AMap shown = map;
        assertTrue(AppRun.await(() -> Places.overlays(shown, "circles").isEmpty()));
        assertEquals("Safe area removed", ShadowToast.getTextOfLatestToast());
        assertEquals(railId, server.lastParams("delRailInfo").get("id"));
        // OK right after the delete does not put the deleted area back.
        Places.click(again, R.id.btnSure);
        AppRun.idleFor(1000);
        assertEquals(1, asked("upRailInfo"));
        again.finish();
        home.findViewById(R.id.home_menu_item_safe).performClick();
        final SafeAreaActivity last = open();
        assertTrue(AppRun.await(() -> !Places.overlays(map(last).getMap(), "circles").isEmpty()));
        circle = (Circle) Places.overlays(map(last).getMap(), "circles").get(0);
        assertEquals(48.85, circle.getCenter().latitude, 1e-9);
        assertEquals(488, circle.getRadius(), 0);
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
        // The visit ends with the area in view, not at the map's default centre.
        assertEquals(48.85, map(last).getMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals(2.35, map(last).getMap().getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void nothingIsSetWithoutAPointOrWithTheWatchOffLine() throws Exception {
        home.findViewById(R.id.home_menu_item_safe).performClick();
        SafeAreaActivity safe = open();
        AMap map = map(safe).getMap();
        assertTrue(Places.overlays(map, "circles").isEmpty());
        String first = safe.getString(R.string.safe_area_set_point_first);

        // No watch position and no area yet: the bar, OK, delete and the radius buttons ask for a point.
        SeekBar bar = (SeekBar) safe.findViewById(R.id.seekbar);
        Places.tap(bar, bar.getWidth() * 0.9f, bar.getHeight() / 2f);
        assertEquals(16, bar.getProgress());
        assertEquals(first, ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.btnSure, R.id.btnDelete, R.id.btnScaleUp}) {
            ShadowToast.reset();
            Places.click(safe, id);
            assertEquals(first, ShadowToast.getTextOfLatestToast());
        }

        // A point tapped: the radius steps by 100 m; delete still needs a saved area.
        Places.tap(map(safe).getView(), 200, 200);
        Places.click(safe, R.id.btnScaleUp);
        assertEquals("Current range: 600 m", text(safe, R.id.safe_area_tv_current_progress));
        assertEquals(600, ((Circle) Places.overlays(map, "circles").get(0)).getRadius(), 0);
        ShadowToast.reset();
        Places.click(safe, R.id.btnDelete);
        assertEquals(first, ShadowToast.getTextOfLatestToast());

        // The watch off line: D31 fails and nothing is saved.
        server.setOnline(did, false);
        Places.click(safe, R.id.btnSure);
        assertTrue(AppRun.await(() -> safe.getString(R.string.device_out_of_line).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("D31", server.commands().get(server.commands().size() - 1).get("com"));
        assertEquals(0, asked("upRailInfo"));
        assertEquals(0, asked("delRailInfo"));
    }

    /** The safe area screen the app started, once it has asked for the watch's position and area. */
    private SafeAreaActivity open() throws Exception {
        final int asked = asked("findRailInfo");
        SafeAreaActivity safe = (SafeAreaActivity) AppRun.next();
        assertTrue(AppRun.await(() -> asked("findRailInfo") > asked));
        AppRun.idle();
        return safe;
    }

    /** How many requests of this name the server had for this test's watch. */
    private int asked(String name) {
        int n = 0;
        for (Map<String, String> p : server.requests(name)) {
            n += did.equals(p.get("did")) ? 1 : 0;
        }
        return n;
    }

    private static SafeAreaMapFragment map(SafeAreaActivity safe) {
        return (SafeAreaMapFragment) safe.getSupportFragmentManager().findFragmentById(R.id.map_view);
    }

}
