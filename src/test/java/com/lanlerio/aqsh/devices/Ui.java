package com.lanlerio.aqsh.devices;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the screens of this area: open menus, find a view by its text, tap. */
final class Ui {

    private Ui() {
    }

    /** Opens the home "more" menu and taps the row with the given label; returns the screen it opens. */
    static Activity moreMenu(Activity home, int label) throws Exception {
        home.findViewById(R.id.home_btn_more).performClick();
        AppRun.idle();
        DialogFragment menu = (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("HomeActivity");
        layout(menu.getDialog());
        click(withText(menu.getView(), home.getString(label)));
        return AppRun.next();
    }

    /** Lays out a dialog's window so its rows exist, as showing it on a screen would. */
    static View layout(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    /** The latest plain dialog (AlertDialog, PromptDialog), laid out. */
    static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return layout(dialog);
    }

    /** The view of the dialog fragment shown under a tag. */
    static View dialogFragment(Activity activity, String tag) {
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, fragment);
        layout(((DialogFragment) fragment).getDialog());
        return fragment.getView();
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        View found = find(root, text);
        assertNotNull("nothing shows " + text, found);
        return found;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view, or the nearest clickable parent of it (a list row around its label). */
    static void click(View view) throws Exception {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.idle();
    }

    /** Taps a button again, a moment after the last tap: the app's buttons let one tap through each half second. */
    static void tap(View button) throws Exception {
        Thread.sleep(600);
        button.performClick();
        AppRun.idle();
    }

    /** The list row that shows this text somewhere in it. */
    static View row(RecyclerView list, String text) throws Exception {
        AppRun.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Drags a row two thirds of the list's width to the left and lets go, drawing each frame as the
     * screen would; returns whether the row stays open.
     */
    static boolean swipeLeft(RecyclerView list, View row) throws Exception {
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        touch(list, t, 0, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 12; i++) {
            touch(list, t, 30 * i, MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 18f, y);
        }
        touch(list, t, 400, MotionEvent.ACTION_UP, x - list.getWidth() * 2 / 3f, y);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            draw(list);
        }
        AppRun.idle();
        return row.getScrollX() > 0;
    }

    /** Shows a code to the capture screen the host opened for a result, and hands its answer back to the host. */
    static void scan(Activity host, String code) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host.getApplication()).getNextStartedActivity();
        Activity capture = AppRun.start(request.intent);
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        click(withText(form, "OK"));
        shadowOf(host).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        AppRun.idle();
    }

    private static void touch(RecyclerView list, long down, long after, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, down + after, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        draw(list);
    }

    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
