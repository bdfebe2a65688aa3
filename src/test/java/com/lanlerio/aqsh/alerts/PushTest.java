package com.lanlerio.aqsh.alerts;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.home.activity.HomeActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: a voice message the watch sends reaches the phone over the broker; home keeps it quiet
 * while it is on screen, otherwise a notification that opens home is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aVoiceFromTheWatchRaisesANotificationOnceHomeIsLeft() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        AppRun.services();
        AQSHApplication app = (AQSHApplication) home.getApplication();
        String did = app.getCurrentDevice().getDid();
        String account = app.getCurrentUser().getLoginname();
        // Home binds the user to the push server, then tells the push service its topic.
        assertTrue(AppRun.await(() -> !Steps.requests(server, "bindUser", "userId", account).isEmpty()));
        AppRun.idleFor(2000);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE));

        // While home is on screen it stops the broadcast: no notification.
        server.reportVoice(did, new byte[]{1, 2, 3});
        AppRun.idleFor(2000);
        assertEquals(0, notifications.size());

        // The user leaves the app; the next voice message is announced.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(home);
        server.reportVoice(did, new byte[]{4, 5, 6});
        assertTrue(AppRun.await(() -> notifications.size() == 1));
        Notification notification = notifications.getAllNotifications().get(0);
        assertTrue(String.valueOf(notification.tickerText), notification.tickerText.toString().startsWith("New voice message from"));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());

        // After one notification is tapped, a later one still opens the app.
        server.reportVoice(did, new byte[]{7, 8, 9});
        assertTrue(AppRun.await(() -> notifications.size() == 2));
        notification.contentIntent.send();
        notifications.getAllNotifications().get(1).contentIntent.send();
    }
}
