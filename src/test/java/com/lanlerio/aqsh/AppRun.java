package com.lanlerio.aqsh;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import com.lanlerio.standin.CloudServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host side of a run: the server stand-in and the push broker on loopback, activities and
 * services started the way Android starts them, and a PNG of each screen under target/screens.
 */
public final class AppRun {

    private static CloudServer sServer;
    private static Application sApp;

    private AppRun() {
    }

    /**
     * The server stand-in of this test run. The JVM keeps one HTTP port for all runs, since
     * SecuritySDK keeps its base URL once it is made; each Robolectric sandbox has its own stand-in,
     * and the one of the running test answers on that port.
     */
    public static synchronized CloudServer server() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app != sApp) {
            // A new test: the timers and requests earlier tests left running end, as their process
            // would, and the host forgets their text messages (its SMS manager outlives a test).
            sApp = app;
            Schedulers.reset();
            shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
            if (sServer != null) {
                sServer.serve();
            }
        }
        if (sServer == null) {
            startBroker();
            HttpServer http = (HttpServer) System.getProperties().get("aqsh.http");
            if (http == null) {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                http.start();
                System.getProperties().put("aqsh.http", http);
            }
            sServer = CloudServer.on(http);
        }
        return sServer;
    }

    private static void startBroker() throws Exception {
        if (System.getProperty("aqsh.mqtt") != null) {
            return;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String exe = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        final Process broker = new ProcessBuilder(exe, "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(new File("target/mosquitto.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        for (int i = 0; i < 50; i++) {
            try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        System.setProperty("aqsh.mqtt", "tcp://127.0.0.1:" + port);
    }

    /** Starts the activity an intent names, as the launcher or another screen would. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** Starts the next activity the app asked for, after creating the services it asked for. */
    public static Activity next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return start(intent);
    }

    /** Creates and starts every service the app asked for since the last call. */
    public static void services() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
        idle();
    }

    /** Runs the main looper until the app has started another activity (background work included). */
    public static Activity awaitNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            idle();
        }
        return next();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return true;
            }
            idle();
        }
        return condition.call();
    }

    /**
     * A new account registered on the server stand-in with a new watch of the given model, logged
     * in through the login screen; returns the home screen it opens.
     */
    public static Activity home(String model) throws Exception {
        CloudServer server = server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String did = String.valueOf(1000000000L + SEQUENCE.incrementAndGet());
        String account = "parent" + SEQUENCE.get();
        server.addWatch(did, "9" + did, model);
        SecuritySDK.signUp(did, account, "Kid" + SEQUENCE.get(), PASSWORD, "1", "Mum", "13800000000", "mum@example.com")
                .toBlocking().first();
        Activity login = start(new Intent(app, LoginActivity.class).putExtra(LoginActivity.KEY_AUTO_LOGIN_STOP, true));
        ((EditText) login.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(PASSWORD);
        login.findViewById(R.id.login_btn_login).performClick();
        return awaitNext();
    }

    public static final String PASSWORD = "secret12";
    private static final java.util.concurrent.atomic.AtomicLong SEQUENCE = new java.util.concurrent.atomic.AtomicLong();

    /** Runs the main looper for what is due, giving background work a moment to post back. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper. */
    public static void idleFor(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    /** Writes what the screen shows to target/screens/NAME.png. */
    public static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of the TextView with this id under parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
