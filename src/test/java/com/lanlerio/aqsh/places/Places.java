package com.lanlerio.aqsh.places;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.utils.DateUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the trail and safe area tests do alike: a finger tap, a picker answered, the map's overlays,
 * and watch times given in local time.
 */
final class Places {

    private Places() {
    }

    /** A finger put down and lifted at x, y of the view. */
    static void tap(View view, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        AppRun.idle();
    }

    /** Clicks a view as a user would, after the app's 500 ms guard against double clicks has passed. */
    static void click(Activity activity, int id) throws Exception {
        Thread.sleep(600);
        activity.findViewById(id).performClick();
        AppRun.idle();
    }

    /** Clicks the button that opens a picker, lets the user choose in it, presses OK and hands the answer back. */
    static void pick(Activity from, int button, Choice choice) throws Exception {
        from.findViewById(button).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity picker = AppRun.next();
        choice.choose(picker);
        picker.findViewById(R.id.ok).performClick();
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.idle();
    }

    interface Choice {
        void choose(Activity picker) throws Exception;
    }

    /** The circles, lines or markers on the map (the stand-in keeps them for its view only). */
    static List<?> overlays(AMap map, String kind) throws Exception {
        Method method = AMap.class.getDeclaredMethod(kind);
        method.setAccessible(true);
        return (List<?>) method.invoke(map);
    }

    /** A local "yyyy-MM-dd HH:mm:ss" as the UTC time the watch reports. */
    static String utc(String local) {
        return DateUtils.trans2UTCTimeZoneDateTime(local, "yyyy-MM-dd HH:mm:ss");
    }
}
