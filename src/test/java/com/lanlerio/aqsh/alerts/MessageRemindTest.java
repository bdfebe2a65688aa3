/*
 * Checks the SMS alert settings screen reached from the Setting hub. Toggling a switch and
 * submitting texts a command to the watch number, and the setting is saved with upSetInfo only
 * after that SMS's sent intent reports success. The first test saves SOS as on and reads it back
 * when the screen is reopened. The second shows that without a watch number no SMS goes out, and
 * that a failed send saves nothing. Steps drives the hub, and AppRun runs the looper and polls the
 * conditions.
 */
package com.lanlerio.aqsh.alerts;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.telephony.SmsManager;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.messageremind.view.MessageRemindSettingActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SOS and low-battery alerts: the switch is texted to the watch, and once the SMS has gone the
 * setting is saved on the server and read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageRemindTest {

    @Test
    public void sosAlertIsTextedToTheWatchThenSavedAndShownAgain() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        // did is the current device's id. Every server lookup below filters requests by it, so
        // requests made for other watches are not counted.
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        Activity settings = Steps.settings(home);
        // The watch number has to be saved before the SMS screen opens, because submitting texts
        // it. The server's watch record confirms that the number was saved.
        Steps.setWatchPhone(settings, "13912345678");
        assertEquals("13912345678", server.watch(did).get("phone"));

        Steps.tapRow(settings, Steps.SMS_SETTINGS);
        Activity remind = AppRun.next();
        assertTrue(remind instanceof MessageRemindSettingActivity);
        // Waits until this watch's settings have been read with findSetInfo at least twice, so the
        // switches are checked after those reads. With a fresh server, SOS starts off.
        AppRun.await(() -> Steps.requests(server, "findSetInfo", "did", did).size() >= 2);
        SwitchCompat sos = (SwitchCompat) remind.findViewById(R.id.switch_sos);
        assertFalse(sos.isChecked());

        // The shadow SmsManager records each message sent, so the last sent message is the one
        // this submit produced.
        sos.performClick();
        remind.findViewById(R.id.submit_sos).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13912345678", sms.getDestinationAddress());
        assertEquals("pw,123456,sossms,1#", sms.getText());
        // The radio reports the SMS as sent.
        sms.getSentIntent().send(remind, Activity.RESULT_OK, null);
        // The save follows only the RESULT_OK reported on the sent intent, so the upSetInfo
        // request is awaited rather than read straight away.
        assertTrue(AppRun.await(() -> Steps.last(server, "upSetInfo", "did", did) != null));
        Map<String, String> saved = Steps.last(server, "upSetInfo", "did", did);
        // The saved values use "2" for an alert switched on and "1" for one left off. SOS was
        // toggled on and battery was left untouched.
        assertEquals("2", saved.get("sosopen"));
        assertEquals("1", saved.get("batteryopen"));
        // Runs pending work so the screenshot shows the settled screen.
        AppRun.idle();
        AppRun.shot(remind, "alerts-message-remind");

        // Opened again, the screen shows what the server keeps.
        remind.finish();
        // A new activity opens from the hub. Its SOS switch turns on only after the server has
        // been read, so the check proves the saved value came back.
        Steps.tapRow(settings, Steps.SMS_SETTINGS);
        Activity again = AppRun.next();
        assertTrue(AppRun.await(() -> ((SwitchCompat) again.findViewById(R.id.switch_sos)).isChecked()));
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_battery)).isChecked());
    }

    @Test
    public void withoutTheWatchNumberOrWhenTheSmsFailsNothingIsSaved() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        Activity settings = Steps.settings(home);
        // No watch number is set in this test, so the first submit has no number to text.
        Steps.tapRow(settings, Steps.SMS_SETTINGS);
        Activity remind = AppRun.next();
        AppRun.idle();
        remind.findViewById(R.id.switch_battery).performClick();
        // Keeps the last SMS sent so far, which may be null. assertSame then proves that submit
        // sent nothing new, and the identity check still works when the value is null.
        ShadowSmsManager.TextSmsParams before = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        remind.findViewById(R.id.submit_battery).performClick();
        assertEquals(remind.getString(R.string.set_number_first), ShadowToast.getTextOfLatestToast());
        assertSame(before, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        remind.finish();

        // Once the number is saved, the same screen texts the low-battery command.
        Steps.setWatchPhone(settings, "13912345678");
        Steps.tapRow(settings, Steps.SMS_SETTINGS);
        remind = AppRun.next();
        AppRun.idle();
        remind.findViewById(R.id.switch_battery).performClick();
        remind.findViewById(R.id.submit_battery).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("pw,123456,lowbat,1#", sms.getText());
        // Counts this watch's saves before the failure, so any later upSetInfo would change the
        // number.
        int saves = Steps.requests(server, "upSetInfo", "did", did).size();
        // RESULT_ERROR_NO_SERVICE on the sent intent is the radio's failure result. The screen
        // must show send_failed and add no save.
        sms.getSentIntent().send(remind, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        AppRun.idle();
        assertEquals(remind.getString(R.string.send_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(saves, Steps.requests(server, "upSetInfo", "did", did).size());
    }
}
