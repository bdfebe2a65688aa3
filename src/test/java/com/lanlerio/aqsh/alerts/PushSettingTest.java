/*
 * Checks the push switch screen, started directly by its Intent. A tap on the checkbox sends
 * upSetInfo with pushopen, and the box shows the server's value both after the tap and after the
 * screen is reopened. Taps go through tap, which dispatches a touch down and a touch up and then
 * idles.
 */
package com.lanlerio.aqsh.alerts;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.pushsetting.view.PushSettingActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The picture and text push switch (a screen no code starts: opened by its Intent): a tap asks the
 * server, and the box follows what the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushSettingTest {

    @Test
    public void aTapSwitchesPushOnTheServerAndTheBoxFollows() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        // Counts reads made before the screen opens, so the await below waits for this screen's
        // own findSetInfo rather than earlier ones.
        int reads = Steps.requests(server, "findSetInfo", "did", did).size();
        Activity push = AppRun.start(new Intent(home, PushSettingActivity.class));
        CheckBox box = (CheckBox) push.findViewById(R.id.push_setting_cb);
        assertTrue(AppRun.await(() -> Steps.requests(server, "findSetInfo", "did", did).size() > reads));
        AppRun.idle();
        // A fresh server keeps push off, so the box starts unchecked.
        assertFalse(box.isChecked());

        tap(box);
        // The box turns on once the server has answered. "2" is saved for on here, and "1" is
        // saved for off below.
        assertTrue(AppRun.await(box::isChecked));
        assertEquals("2", Steps.last(server, "upSetInfo", "did", did).get("pushopen"));
        AppRun.shot(push, "alerts-push-setting");

        push.finish();
        // A new activity reads the server again, so a checked box proves the value was kept.
        Activity again = AppRun.start(new Intent(home, PushSettingActivity.class));
        CheckBox shown = (CheckBox) again.findViewById(R.id.push_setting_cb);
        assertTrue(AppRun.await(shown::isChecked));
        tap(shown);
        assertTrue(AppRun.await(() -> !shown.isChecked()));
        assertEquals("1", Steps.last(server, "upSetInfo", "did", did).get("pushopen"));
    }

    /** A finger down and up on the view. */
    static void tap(View view) throws Exception {
        // Both events share the down time t, and the up comes 80 ms later. Point (10, 10) lies
        // inside the view, so the pair is dispatched as a tap on it.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling lets the click and the request it starts run before the caller checks the box.
        AppRun.idle();
    }
}
