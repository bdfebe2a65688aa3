package com.lanlerio.aqsh.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;
import com.lanlerio.aqsh.ui.fun.guide.GuideActivity;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.mining.app.zxing.MipcaActivityCapture;

import org.robolectric.RuntimeEnvironment;

import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: accounts on the server stand-in, the launcher, the "more" menu. */
final class AccountRun {

    private static final AtomicLong SEQUENCE = new AtomicLong(System.nanoTime() % 100000);

    private AccountRun() {
    }

    /** Registers a new account (password AppRun.PASSWORD) with a new watch of the model; returns the account. */
    static String account(String model) throws Exception {
        String did = newWatch(model);
        String account = "acct" + SEQUENCE.get();
        SecuritySDK.signUp(did, account, "Kid", AppRun.PASSWORD, "1", "Mum", "13800000000", "mum@example.com")
                .toBlocking().first();
        return account;
    }

    /** A watch the server knows but no account has; returns its did. */
    static String newWatch(String model) throws Exception {
        String did = String.valueOf(2000000000L + SEQUENCE.incrementAndGet());
        AppRun.server().addWatch(did, "9" + did, model);
        return did;
    }

    /**
     * Starts the app from the launcher and returns the screen after the welcome (and the guide on
     * a first run), with the activities asked for so far (permission requests) cleared.
     */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRun.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppRun.services();
        AppRun.idleFor(10500);
        Intent intent = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        Activity next = AppRun.start(intent);
        if (next instanceof GuideActivity) {
            next.findViewById(R.id.guide_next).performClick();
            next = AppRun.next();
        }
        return next;
    }

    /** Types the account and password on the login screen and taps login. */
    static void logIn(Activity login, String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        AppRun.idle();
    }

    /** The login screen as logout or the app opens it, without auto-login. */
    static Activity loginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return AppRun.start(new Intent(app, LoginActivity.class).putExtra(LoginActivity.KEY_AUTO_LOGIN_STOP, true));
    }

    /** Opens home's "more" menu and taps the row labelled with the string. */
    static void more(Activity home, int label) throws Exception {
        home.findViewById(R.id.home_btn_more).performClick();
        AppRun.idle();
        DialogFragment menu = (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("HomeActivity");
        assertNotNull("no more menu", menu);
        ListView list = (ListView) menu.getDialog().findViewById(R.id.pop_menu_home_more_listview);
        String text = home.getString(label);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.view_menu_label)).getText().toString())) {
                row.performClick();
                AppRun.idle();
                return;
            }
        }
        fail("no menu row " + text);
    }

    /**
     * Stops the background work the screens left running (the home screen's bind timer), as the
     * end of the app's process would; a test that drops the user calls it at its end.
     */
    static void end() {
        Schedulers.reset();
    }

    /**
     * Types the code into the QR capture stand-in the screen opened, taps its OK and hands its
     * result back to the screen, as Android would.
     */
    static void scan(Activity screen, int requestCode, String code) throws Exception {
        Activity capture = AppRun.next();
        assertTrue(capture instanceof MipcaActivityCapture);
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        returnResult(capture, screen, requestCode);
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void returnResult(Activity finished, Activity caller, int requestCode) throws Exception {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(new Intent(finished, finished.getClass()), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppRun.idle();
    }

    /** Writes what a dialog shows to target/screens/NAME.png. */
    static void shot(Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(720, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Turns a wheel by whole rows with a slow drag, row by row, as a finger would; positive rows
     * bring later items to the centre.
     */
    static void turn(WheelView wheel, int rows) {
        int row = wheel.getHeight() / 5;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= Math.abs(rows); i++) {
            y -= Integer.signum(rows) * row;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        t += 50 * Math.abs(rows) + 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The row of a list that shows the text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        fail("no row " + text);
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sets the text of an edit box on the screen. */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
