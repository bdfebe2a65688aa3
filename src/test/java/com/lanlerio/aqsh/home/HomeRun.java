package com.lanlerio.aqsh.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.ui.fun.home.activity.HomeActivity;
import com.lanlerio.aqsh.ui.fun.home.fragment.MapFragment;
import com.lanlerio.securitysdk.response.UserLoginResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.standin.CloudServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * A parent with two watches of different models on one account, each with a reported position,
 * logged in through the login screen. Only the first watch's phone number is known.
 */
final class HomeRun {

    static final String PASSWORD = "secret12";
    private static long sSequence = System.nanoTime() % 100000000L;

    /** The home screen's lifecycle, to leave it for another screen and come back. */
    static ActivityController<HomeActivity> controller;

    /** The registered watch's did and the added watch's did, in that order, after login. */
    static String[] dids = new String[2];

    private HomeRun() {
    }

    /**
     * The timers the app runs (the 20 s refresh, the push binding's 5 s wait, click throttling)
     * run on this clock: the test moves it on.
     */
    static TestScheduler clock;

    static Activity home(String model, String secondModel) throws Exception {
        clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        CloudServer server = AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String did = String.valueOf(2000000000L + ++sSequence);
        String did2 = String.valueOf(2000000000L + ++sSequence);
        String account = "home" + sSequence;
        server.addWatch(did, "8" + did, model);
        server.addWatch(did2, "8" + did2, secondModel);
        server.reportPosition(did, 31.2304, 121.4737, 1, "2024-05-01 08:30:00", 80);
        server.reportPosition(did2, 31.2400, 121.4900, 1, "2024-05-01 08:31:00", 40);
        server.watch(did).put("phone", "1380000" + did.substring(6));
        SecuritySDK.signUp(did, account, "Ann", PASSWORD, "1", "Mum", "13800000000", "mum@example.com")
                .toBlocking().first();
        // the add-watch dialog's call: the watch code and its nickname, on a session of this account
        UserLoginResponse login = SecuritySDK.userLogin(account, PASSWORD, (byte) 1, (byte) 0, "1", (byte) 0)
                .toBlocking().first();
        SecuritySDK.setSid(login.sid);
        SecuritySDK.addDevice(login.data.get(0).id, did, did2 + "-Ben", did + "-8" + did, account)
                .toBlocking().first();
        dids = new String[]{did, did2};
        Activity screen = AppRun.start(new Intent(app, LoginActivity.class).putExtra(LoginActivity.KEY_AUTO_LOGIN_STOP, true));
        ((EditText) screen.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.login_et_password)).setText(PASSWORD);
        screen.findViewById(R.id.login_btn_login).performClick();
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            AppRun.idle();
        }
        controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AppRun.services();
        return controller.get();
    }

    /** Closes the home screen (its work stops) and gives the app its own clock back. */
    static void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
        RxJavaHooks.reset();
    }

    static AMap map(Activity home) {
        return ((MapFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.home_map)).getMap();
    }

    static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    static List<String> strings(Activity activity, int... ids) {
        List<String> list = new ArrayList<>();
        for (int id : ids) {
            list.add(activity.getString(id));
        }
        return list;
    }

    static Fragment fragment(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The marker of that title, on screen or not (looked for with the map zoomed out). */
    static Marker marker(AMap map, String title) {
        CameraPosition camera = map.getCameraPosition();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, 3));
        Marker found = null;
        for (Marker m : map.getMapScreenMarkers()) {
            found = title.equals(m.getTitle()) ? m : found;
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, camera.zoom));
        return found;
    }

    /** Clicks a view (after the click throttle's wait) and returns the class of the screen it asked for. */
    static String open(Activity activity, int id) throws Exception {
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
        AppRun.idle();
        return shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Picks a row of the home screen's watch picker. */
    static void pick(Activity home, int row) throws Exception {
        home.findViewById(R.id.location_rl_select_list).performClick();
        AppRun.idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.device_select_recycler_view)).getChildAt(row).performClick();
        AppRun.idle();
    }

    /** The last broadcast of that action the app sent. */
    static Intent broadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            found = action.equals(intent.getAction()) ? intent : found;
        }
        return found;
    }

    /** The phone's GPS knows where it is. */
    static void phoneAt(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setAccuracy(5);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The screen with a window over it (a dialog's decor view), dimmed behind it, as target/screens/NAME.png. */
    static void shot(Activity activity, View window, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        root.draw(canvas);
        canvas.drawColor(0x99000000);
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        canvas.translate((720 - window.getMeasuredWidth()) / 2f, (1280 - window.getMeasuredHeight()) / 2f);
        window.draw(canvas);
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target/screens", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
