package com.lanlerio.aqsh.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.common.view.ChartView;
import com.lanlerio.standin.CloudServer;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers shared by the health tests. */
final class HealthRun {

    private HealthRun() {
    }

    /** The current watch's did. */
    static String did() {
        return ((AQSHApplication) RuntimeEnvironment.getApplication()).getCurrentDevice().getDid();
    }

    /** The local day n days from today, yyyy-MM-dd. */
    static String day(int n) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + n * 86400000L));
    }

    /** Now as the watch reports it: UTC yyyy-MM-dd HH:mm:ss, shifted by seconds. */
    static String utc(int seconds) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fmt.format(new Date(System.currentTimeMillis() + seconds * 1000L));
    }

    /** Runs a picker the caller started for a result and hands its result back to the caller. */
    static Activity finishPicker(Activity caller, PickerUser user) throws Exception {
        Intent asked = shadowOf(caller).peekNextStartedActivityForResult().intent;
        Activity picker = AppRun.next();
        user.use(picker);
        shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.idle();
        return picker;
    }

    interface PickerUser {
        void use(Activity picker) throws Exception;
    }

    /** A finger tap on a view. */
    static void tap(View view) throws Exception {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppRun.idle();
    }

    /** The commands of a code (e.g. "D73") sent to a watch so far, waiting up to 10 s for at least n. */
    static List<Map<String, String>> commands(CloudServer server, String did, String com, int n) throws Exception {
        List<Map<String, String>> found = new ArrayList<>();
        for (int i = 0; i < 200 && found.size() < n; i++) {
            Thread.sleep(50);
            found.clear();
            for (Map<String, String> c : server.commands()) {
                if (did.equals(c.get("dev_id")) && com.equals(c.get("com"))) {
                    found.add(c);
                }
            }
        }
        return found;
    }

    /** The texts a chart draws, in order. */
    static List<String> chartTexts(ChartView chart) {
        final List<String> texts = new ArrayList<>();
        if (chart.getWidth() == 0) {
            chart.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            chart.layout(0, 0, 640, 400);
        }
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }
}
