/*
 * Opens the home screen with two watches and checks what its buttons hand to Android and to the
 * CloudServer. Navigation goes through an action sheet to GPSNaviActivity and the AMap navigation
 * engine. Sharing wraps an ACTION_SEND in a chooser. The location, follow and call-back tabs send
 * SMS commands to the watch's number and toast the radio's result. The phone dialog checks its
 * input, dials, and saves the number. Push binding is timed by HomeRun's clock. Most tests start
 * from loaded, which waits until the info window shows an address.
 */
package com.lanlerio.aqsh.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.common.core.amap.GPSNaviActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static com.lanlerio.aqsh.home.HomeRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the home screen does for the current watch: navigate to it, share
 * its place, the SMS commands, its phone number and the dialer, and the push binding.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeActionsTest {

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        HomeRun.close();
    }

    @Test
    public void navigateFromMyPositionToTheWatch() throws Exception {
        Activity home = loaded();
        // My position is set before the sheet opens; it becomes the first point of the walking
        // route.
        HomeRun.phoneAt(31.20, 121.44);
        LatLng watch = HomeRun.marker(HomeRun.map(home), HomeRun.dids[0]).getPosition();
        home.findViewById(R.id.info_window_navi).performClick();
        AppRun.idle();
        HomeRun.shot(home, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "home-12-navi-sheet");
        // The route is calculated first, and navigation is then started from the same sheet.
        tap(home.getString(R.string.location_navigation_menu_walk_calculate));
        AppRun.idle();
        tap(home.getString(R.string.location_navigation_menu_navigation));
        Activity navi = AppRun.next();
        assertTrue(navi instanceof GPSNaviActivity);
        AMapNavi engine = AMapNavi.getInstance(navi);
        // await returns whether its condition came true, so its result is asserted here.
        assertTrue(AppRun.await(engine::isNaviStarted));
        assertFalse(engine.isDriveRoute());
        // The walking route has two points: my position first, then the watch's marker.
        assertEquals(2, engine.getRoute().size());
        assertEquals(31.20, engine.getRoute().get(0).getLatitude(), 1e-9);
        assertEquals(watch.latitude, engine.getRoute().get(1).getLatitude(), 1e-9);
        assertEquals(watch.longitude, engine.getRoute().get(1).getLongitude(), 1e-9);
        AppRun.shot(navi, "home-13-navigation");

        // my position is on the map now: driving starts from it at once
        home.findViewById(R.id.info_window_navi).performClick();
        tap(home.getString(R.string.location_navigation_menu_drive_calculate));
        tap(home.getString(R.string.location_navigation_menu_navigation));
        // Drive mode is checked only on the started Intent; it is not run as an activity.
        Intent drive = shadowOf(home.getApplication()).getNextStartedActivity();
        assertTrue(drive.getBooleanExtra("drivenMode", false));
        assertEquals(31.20, ((NaviLatLng) drive.getParcelableExtra("src")).getLatitude(), 1e-9);
    }

    @Test
    public void shareHandsTheAddressAndLinkToTheShareChooser() throws Exception {
        Activity home = loaded();
        String address = text(home, R.id.info_window_address);
        double lat = HomeRun.marker(HomeRun.map(home), HomeRun.dids[0]).getPosition().latitude;
        home.findViewById(R.id.info_window_share).performClick();
        AppRun.idle();
        Intent chooser = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with the address shown in the info window. It also holds a geo: point
        // whose latitude is the marker's, written the way Java prints a double.
        assertTrue(text, text.startsWith(address));
        assertTrue(text, text.contains("geo:" + lat + ","));
    }

    @Test
    public void locateFollowAndCallBackTextTheWatch() throws Exception {
        Activity home = loaded();
        // The number expected for the first watch: 1380000 followed by its did from index 6 on.
        String phone = "1380000" + HomeRun.dids[0].substring(6);
        home.findViewById(R.id.home_tab_location).performClick();
        ShadowSmsManager.TextSmsParams sms = lastSms();
        assertEquals(phone, sms.getDestinationAddress());
        assertEquals("pw,123456,BLB01#", sms.getText());
        // sent fires the SMS's sent PendingIntent with the given result code; RESULT_OK must give
        // the success toast.
        sent(home, sms, Activity.RESULT_OK, R.string.send_successfully);

        home.findViewById(R.id.follow).performClick();
        sms = lastSms();
        assertEquals("pw,123456,BLB02#", sms.getText());
        // A radio error, here no service, must give the failure toast.
        sent(home, sms, SmsManager.RESULT_ERROR_NO_SERVICE, R.string.send_failed);

        // call back asks first
        home.findViewById(R.id.home_tab_baby).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.sure_to_send_callback), ((TextView) confirm.findViewById(R.id.dialog_alert_msg)).getText().toString());
        HomeRun.shot(home, confirm.getWindow().getDecorView(), "home-14-callback");
        confirm.findViewById(R.id.dialog_alert_positive).performClick();
        sms = lastSms();
        assertEquals(phone, sms.getDestinationAddress());
        assertEquals("pw,123456,BLB03#", sms.getText());
        sent(home, sms, Activity.RESULT_OK, R.string.send_successfully);

        // the second watch's number is not known: nothing is sent
        HomeRun.pick(home, 1);
        // Clears the last SMS, so the null below proves the location tab sent nothing for this
        // watch.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        home.findViewById(R.id.home_tab_location).performClick();
        assertNull(lastSms());
        assertEquals(home.getString(R.string.set_number_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchPhoneIsSavedAndDialled() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = loaded();
        String did = HomeRun.dids[0];
        home.findViewById(R.id.info_window_phone).performClick();
        AppRun.idle();
        DialogFragment dialog = (DialogFragment) HomeRun.fragment(home, "PhoneFragment");
        EditText field = (EditText) dialog.getDialog().findViewById(R.id.phone_et_phone);
        View sure = dialog.getDialog().findViewById(R.id.phone_btn_sure);
        // The dialog opens filled with the same number the SMS test expects for this watch.
        assertEquals("1380000" + did.substring(6), field.getText().toString());
        HomeRun.shot(home, dialog.getDialog().getWindow().getDecorView(), "home-15-phone");

        field.setText("");
        sure.performClick();
        assertEquals(home.getString(R.string.no_empty), ShadowToast.getTextOfLatestToast());
        field.setText("12ab");
        AppRun.idleFor(1000);
        sure.performClick();
        assertEquals(home.getString(R.string.home_phone_format_error), ShadowToast.getTextOfLatestToast());
        // Both kinds of invalid input leave the dialog open.
        assertTrue(dialog.isAdded());

        field.setText("13700001111");
        AppRun.idleFor(1000);
        sure.performClick();
        AppRun.idle();
        // A valid number closes the dialog and opens the dialer. The number is also saved on the
        // server and in the app's phone map.
        Intent dial = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700001111", dial.getDataString());
        assertFalse(dialog.isAdded());
        assertTrue(AppRun.await(() -> "13700001111".equals(server.watch(did).get("phone"))));
        // the SMS commands now go to the new number
        assertTrue(AppRun.await(() -> "13700001111".equals(AQSHApplication.get().getPhoneMap().get(did))));
        home.findViewById(R.id.home_tab_location).performClick();
        // The location SMS now goes to the number just saved.
        assertEquals("13700001111", lastSms().getDestinationAddress());
    }

    @Test
    public void pushBindingAtHomeStart() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = HomeRun.home("g36", "g58");
        String topics = "com.lanlerio.bilingbell.ACTION_CHANGE_SUBSCRIB_TOPICS";
        String user = AQSHApplication.get().getCurrentUser().getLoginname();
        // the first binding waits 5 s; once bound, the push service is told the topic
        HomeRun.clock.advanceTimeBy(5, TimeUnit.SECONDS);
        // Exactly one bindUser request for this user must arrive once the first 5 s have passed.
        assertTrue(AppRun.await(() -> binds(server, user).size() == 1));
        Map<String, String> bind = binds(server, user).get(0);
        assertEquals("YOUR_APP_ID", bind.get("appId"));
        // the topic broadcast carries the token this user was bound with (other screens may bind too)
        assertTrue(AppRun.await(() -> topic(topics, bind.get("softToken")) != null));
        assertEquals("YOUR_APP_ID", topic(topics, bind.get("softToken")).getStringExtra("KEY_APPID"));
        assertEquals(home.getPackageName(), topic(topics, bind.get("softToken")).getPackage());
        // bound: no further binding
        HomeRun.clock.advanceTimeBy(10, TimeUnit.SECONDS);
        AppRun.idle();
        assertEquals(1, binds(server, user).size());
    }

    /**
     * Keeps only the bindUser requests whose userId matches this user.
     */
    private static List<Map<String, String>> binds(CloudServer server, String user) {
        return server.requests("bindUser").stream().filter(r -> user.equals(r.get("userId"))).collect(Collectors.toList());
    }

    /**
     * Returns the first broadcast with this action whose KEY_SOFTTOKEN equals the token, or null
     * if there is none yet; the awaits above keep polling while it is null.
     */
    private static Intent topic(String action, String token) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction()) && token.equals(intent.getStringExtra("KEY_SOFTTOKEN"))) {
                return intent;
            }
        }
        return null;
    }

    /** The home screen once the current watch's info window shows its address. */
    private static Activity loaded() throws Exception {
        Activity home = HomeRun.home("g36", "g58");
        // Once the current watch's place is shown, the address text starts with "Lat ".
        assertTrue(AppRun.await(() -> text(home, R.id.info_window_address).startsWith("Lat ")));
        return home;
    }

    private static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** The radio reports the SMS sent (or not), and the screen tells it. */
    private static void sent(Activity home, ShadowSmsManager.TextSmsParams sms, int result, int toast) throws Exception {
        // Fires the SMS's sent PendingIntent with the result code, as the radio would, then idles
        // so the screen can show its toast.
        sms.getSentIntent().send(home, result, null);
        AppRun.idle();
        assertEquals(home.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the item of the action sheet shown that has the text. */
    private static void tap(String text) {
        // Looks only at direct children of the latest dialog's item list and matches their text
        // exactly.
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_sheet_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && text.equals(((TextView) item).getText().toString())) {
                item.performClick();
                return;
            }
        }
        // If no child matches, the test fails with the text of the missing item.
        throw new AssertionError("no item " + text);
    }
}
