/*
 * Makes leaving an activity take two back presses: the first call stores the time and shows a
 * toast, and a second call within the interval finishes the activity.
 */
package com.lanlerio.aqsh.utils;

import android.app.Activity;
import android.widget.Toast;

import com.lanlerio.aqsh.R;

/**
 * Press back twice within two seconds to leave.
 */
public class ExitUtils {

    private static final long EXIT_INTERVAL = 2000;
    private static long sLastBackTime;

    public static void Exit(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - sLastBackTime < EXIT_INTERVAL) {
            // The timestamp is static and shared by every activity, so it is cleared to make the
            // next caller need two presses again.
            sLastBackTime = 0;
            activity.finish();
        } else {
            sLastBackTime = now;
            Toast.makeText(activity, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }
}
