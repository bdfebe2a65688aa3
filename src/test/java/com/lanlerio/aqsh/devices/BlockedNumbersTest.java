/*
 * Drives the blocked-numbers screen, opened from the watch's setting screen, under Robolectric.
 * Numbers typed in a row or picked from the phone's contacts go out as one SMS to the watch's
 * centre number. An upWhiteInfo request saves them on the server only once the SMS's sent intent
 * reports success, and the reopened screen refills from that record. The second test checks three
 * cases that save nothing: no centre number, a number the field marks as bad, and a text the radio
 * reports as failed.
 */
package com.lanlerio.aqsh.devices;

import android.app.Activity;
import android.telephony.SmsManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.babycontact.view.BabyContactsActivity;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The blocked numbers from the Setting hub: an SMS to the watch, saved on the server once it is sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlockedNumbersTest {

    @Test
    public void numbersGoByTextToTheWatchThenToTheServerAndShowAgain() throws Exception {
        CloudServer server = AppRun.server();
        // Needed for the pick on row 1: the screen resolves the picked contact Uri through this
        // provider.
        PhoneContacts.install();
        Activity home = AppRun.home("g36");
        // The device id keys the server record that is read after the send.
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        Activity setting = Watches.setting(home);
        // Set before the screen opens; without it the submit only toasts, as the second test
        // shows.
        Watches.centreNumber(setting, "13912345678");
        BabyContactsActivity blocked = (BabyContactsActivity) Watches.open(setting, R.string.banned_tel_settings);
        RecyclerView rows = blocked.getContactsListView();
        // A g36 watch gets ten editable rows before anything is typed.
        assertEquals(10, rows.getAdapter().getItemCount());

        field(rows, 0).setText("13511112222");
        // The select button on row 1 opens the contact picker, which pick answers below; the
        // number "136 3333-4444" comes back as 13633334444, with the space and dash dropped.
        Ui.click(rows.getChildAt(1).findViewById(R.id.baby_contacts_item_btn_select));
        PhoneContacts.pick(blocked, PhoneContacts.add("Stranger", "136 3333-4444"));
        assertEquals("13633334444", field(rows, 1).getText().toString());
        AppRun.shot(blocked, "devices-blocked-numbers");

        blocked.getBtnSubmit().performClick();
        AppRun.idle();
        // The SMS must go to the centre number set above and list both rows in row order between
        // the fixed prefix and the trailing #. The server has nothing yet because saving waits for
        // the sent report.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13912345678", sms.getDestinationAddress());
        assertEquals("pw,123456,BLB04,13511112222,13633334444#", sms.getText());
        assertTrue(server.requests("upWhiteInfo").isEmpty());

        // The radio reports the text as sent.
        sms.getSentIntent().send(blocked, Activity.RESULT_OK, null);
        // Firing the sent PendingIntent with RESULT_OK is what leads to upWhiteInfo; the await
        // polls until that request arrives.
        AppRun.await(() -> !server.requests("upWhiteInfo").isEmpty());
        // Rows are stored as white1, white2 and so on, in row order.
        Map<String, Object> white = server.record(did, "white");
        assertEquals("13511112222", white.get("white1"));
        assertEquals("13633334444", white.get("white2"));

        blocked.finish();
        // The reopened screen must get row 1 back from the server record.
        blocked = (BabyContactsActivity) Watches.open(setting, R.string.banned_tel_settings);
        AppRun.idle();
        assertEquals("13633334444", field(blocked.getContactsListView(), 1).getText().toString());
    }

    @Test
    public void noWatchNumberBadNumberAndFailedTextSaveNothing() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        Activity setting = Watches.setting(home);
        // No centreNumber call here, so the watch has no number for the SMS.
        BabyContactsActivity blocked = (BabyContactsActivity) Watches.open(setting, R.string.banned_tel_settings);
        field(blocked.getContactsListView(), 0).setText("13511112222");
        blocked.getBtnSubmit().performClick();
        AppRun.idle();
        assertEquals(blocked.getString(R.string.set_number_first), ShadowToast.getTextOfLatestToast());
        // The submit stops at the set_number_first toast, so no text is sent.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        blocked.finish();
        Watches.centreNumber(setting, "13912345678");
        blocked = (BabyContactsActivity) Watches.open(setting, R.string.banned_tel_settings);
        EditText first = field(blocked.getContactsListView(), 0);
        // Two digits fail the number check as soon as they are typed, shown as the field error,
        // and the next submit sends nothing.
        first.setText("12");
        assertEquals(blocked.getString(R.string.phone_book_error_phone), first.getError().toString());
        blocked.getBtnSubmit().performClick();
        AppRun.idle();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        first.setText("13511112222");
        Ui.tap(blocked.getBtnSubmit());
        AppRun.idle();
        // Reporting RESULT_ERROR_GENERIC_FAILURE on the sent intent must show send_failed and
        // leave white1 absent from the server record.
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
                .send(blocked, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        AppRun.idle();
        assertEquals(blocked.getString(R.string.send_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(server.record(did, "white").containsKey("white1"));
    }

    /**
     * Uses getChildAt, so the index counts laid-out children; it matches the adapter position only
     * while the list is scrolled to the top.
     */
    private static EditText field(RecyclerView rows, int row) {
        return (EditText) rows.getChildAt(row).findViewById(R.id.baby_contacts_item_et);
    }
}
