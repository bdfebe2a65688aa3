/*
 * Checks that the first launch clears FIRST_START and that a second launch sends the welcome
 * straight to LoginActivity. The second launch repeats launch's steps by hand so the started
 * intent can be read before anything starts it.
 */
package com.lanlerio.aqsh.account;

import android.app.Application;
import android.content.Intent;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The first-run guide is shown once; later launches go from the welcome to login. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideShownOnlyOnTheFirstLaunch() throws Exception {
        AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        AccountRun.launch();
        // FIRST_START reads as true when unset, so false here means the first launch wrote it.
        assertFalse(SharedPreferencedUtils.getInstance(app, "AQSH").getBoolean("FIRST_START", true));

        AppRun.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppRun.services();
        // The same wait launch uses, giving the welcome time to ask for the next screen.
        AppRun.idleFor(10500);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
