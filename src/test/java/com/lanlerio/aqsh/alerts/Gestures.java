package com.lanlerio.aqsh.alerts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanlerio.aqsh.AppRun;

import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;

/** A finger on the screen: pulls on a list, with the frames that end the spinner's animation. */
final class Gestures {

    private Gestures() {
    }

    /** Pulls the list down from its top and lets go, as a user asks for a refresh. */
    static void pullDown(View view) throws Exception {
        ShadowView.setUseRealViewAnimations(true);
        try {
            drag(view, 100, 900);
            frames(view, 1000);
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** Pushes the list up at its end, as a user asks for more. */
    static void pullUp(View view) throws Exception {
        drag(view, 600, 200);
        AppRun.idle();
    }

    private static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int step = fromY < toY ? 60 : -60;
        for (int y = fromY + step; fromY < toY ? y <= toY : y >= toY; y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(y - fromY), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Draws the view frame by frame with the clock running, as the display would. */
    private static void frames(View view, long millis) throws Exception {
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(view);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 50) {
            AppRun.idleFor(50);
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            view.draw(new Canvas(bitmap));
        }
    }
}
