package com.lanlerio.aqsh.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;
import com.lanlerio.aqsh.ui.fun.guide.GuideActivity;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.mining.app.zxing.MipcaActivityCapture;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: accounts on the server stand-in, the launcher, menus and forms. */
final class AccountRun {

    private static final AtomicLong SEQUENCE = new AtomicLong(System.nanoTime() % 100000);

    private AccountRun() {
    }

    /** Registers a new account (password AppRun.PASSWORD, guardian "Mum") with a new watch; returns the account. */
    static String account(String model) throws Exception {
        String account = "acct" + SEQUENCE.get();
        SecuritySDK.signUp(newWatch(model), account, "Kid", AppRun.PASSWORD, "1", "Mum", "13800000000", "mum@example.com")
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
     * a first run); the activities asked for before it (permission requests) are dropped.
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
        type(login, R.id.login_et_account, account);
        type(login, R.id.login_et_password, password);
        login.findViewById(R.id.login_btn_login).performClick();
        AppRun.idle();
    }

    /** Opens home's "more" menu and taps the row labelled with the string. */
    static void more(Activity home, int label) throws Exception {
        home.findViewById(R.id.home_btn_more).performClick();
        AppRun.idle();
        DialogFragment menu = (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("HomeActivity");
        row((ViewGroup) menu.getDialog().findViewById(R.id.pop_menu_home_more_listview), home.getString(label)).performClick();
        AppRun.idle();
    }

    /** The row of a list that shows the text. */
    static View row(ViewGroup list, String text) {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        fail("no row " + text);
        return null;
    }

    /**
     * Types the code into the QR capture stand-in the screen opened, taps its OK and hands its
     * result back to the screen.
     */
    static void scan(Activity screen, int requestCode, String code) throws Exception {
        Activity capture = AppRun.next();
        assertTrue(capture instanceof MipcaActivityCapture);
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        returnResult(capture, screen, requestCode);
    }

    /** Hands the result of a finished screen back to the screen that started it, as Android would. */
    static void returnResult(Activity finished, Activity caller, int requestCode) throws Exception {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(new Intent(finished, finished.getClass()), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppRun.idle();
    }

    /** Turns a wheel by whole rows with a slow drag, as a finger would; positive rows bring later items. */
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

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The error a field shows, or null. */
    static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Stops the background work the screens left running (the home screen's bind timer), as the
     * end of the app's process would; a test that drops the user calls it at its end.
     */
    static void end() {
        Schedulers.reset();
    }
}
