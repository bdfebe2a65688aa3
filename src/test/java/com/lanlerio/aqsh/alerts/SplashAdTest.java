/*
 * Walks three launches through the app's launch Intent. The first shows the guide, and the running
 * services store the ad's file and link in the "AQSH" preferences. The second shows the ad, opens
 * its link on a tap, reports the tap with addGuanggaoInfoByApp, and then skips on to login. The
 * third, on the same day, hides the ad and reaches login only after a delay. A final login checks
 * that addPhoneInfoByApp is reported with an imei.
 */
package com.lanlerio.aqsh.alerts;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash ad: fetched by the collection service on a launch, shown on the next launch after
 * the guide at most once a calendar day; skip ends it, a tap opens its link and is reported.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashAdTest {

    @Test
    public void theAdShowsOnceADaySkipEndsItAndATapOpensItsLink() throws Exception {
        CloudServer server = AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        // The launch Intent starts whichever activity the manifest marks as the entry, so each
        // launch takes the app's own route.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SharedPreferences prefs = app.getSharedPreferences("AQSH", Context.MODE_PRIVATE);

        // First launch: the guide, while the collection service fetches the ad.
        AppRun.start(launch);
        // Starts the services so the ad is fetched during the first launch.
        AppRun.services();
        AppRun.next().findViewById(R.id.guide_next).performClick();
        assertTrue(AppRun.next() instanceof LoginActivity);
        // START_ADV_LOCAL is set once the ad is stored on the phone, and START_ADV_TO_URL holds
        // the link a tap opens.
        assertTrue(AppRun.await(() -> prefs.getString("START_ADV_LOCAL", null) != null));
        assertEquals(server.url() + "/ad/0", prefs.getString("START_ADV_TO_URL", null));

        // Next launch: the ad, until the user skips it.
        Activity welcome = AppRun.start(launch);
        AppRun.services();
        // On the second launch the ad layout must be visible, and its image is awaited because it
        // is set after the view appears.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_adv_rl).getVisibility());
        ImageView ad = (ImageView) welcome.findViewById(R.id.welcome_adv);
        assertTrue(AppRun.await(() -> ad.getDrawable() != null));
        AppRun.shot(welcome, "alerts-splash-ad");
        ad.performClick();
        // Takes the next Intent started from the app, which must be ACTION_VIEW on the ad link.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/ad/0", browser.getDataString());
        assertTrue(AppRun.await(() -> !Steps.requests(server, "addGuanggaoInfoByApp", "adurl", server.url() + "/ad/0").isEmpty()));
        welcome.findViewById(R.id.skip).performClick();
        // Advances the looper 600 ms so the move to login after skip has run.
        AppRun.idleFor(600);
        assertTrue(AppRun.next() instanceof LoginActivity);

        // The same day again: no ad, login follows.
        welcome = AppRun.start(launch);
        AppRun.services();
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_adv_rl).getVisibility());
        // Drains every Intent started so far and fails if any targets LoginActivity, so login must
        // not start at once on this launch.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent() != null && LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        // Login appears only after 2000 ms of looper time has passed.
        AppRun.idleFor(2000);
        assertTrue(AppRun.next() instanceof LoginActivity);

        // A login is reported too.
        Activity home = AppRun.home("g36");
        long userId = ((AQSHApplication) home.getApplication()).getCurrentUser().getUserId();
        assertTrue(AppRun.await(() -> Steps.last(server, "addPhoneInfoByApp", "user_id", String.valueOf(userId)) != null));
        // The login report is looked up by user id and must carry an imei field.
        assertNotNull(Steps.last(server, "addPhoneInfoByApp", "user_id", String.valueOf(userId)).get("imei"));
    }
}
