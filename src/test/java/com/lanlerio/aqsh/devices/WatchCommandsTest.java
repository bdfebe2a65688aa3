package com.lanlerio.aqsh.devices;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.findwatch.view.LookForWatchActivity;
import com.lanlerio.aqsh.ui.fun.loveheart.view.LoveHeartActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Find the watch (D12), voice monitor (D18), love hearts (D23 then the account's count). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WatchCommandsTest {

    @Test
    public void findTheWatchRingsItAfterTheConfirmDialog() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        Activity find = AppRun.start(new Intent(home, LookForWatchActivity.class));
        AppRun.shot(find, "devices-find-watch");

        find.findViewById(R.id.btn_look_for_watch).performClick();
        // The negative button closes the dialog without sending, so no D12 may exist yet; the
        // later await therefore can only be met by the positive button.
        Ui.click(Ui.latestDialog().findViewById(R.id.dialog_alert_negative));
        assertNull(Watches.command(server, did, "D12"));

        find.findViewById(R.id.btn_look_for_watch).performClick();
        Ui.click(Ui.latestDialog().findViewById(R.id.dialog_alert_positive));
        AppRun.await(() -> Watches.command(server, did, "D12") != null);
        // The toast is awaited on its own because it follows the server's reply, which may come
        // after the command is recorded.
        AppRun.await(() -> find.getString(R.string.look_for_watch_send_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(find.getString(R.string.look_for_watch_send_success), ShadowToast.getTextOfLatestToast());

        // A watch that is off line: the app says so.
        server.setOnline(did, false);
        // The earlier D12 stays in the server's list, so this case is judged only by the newest
        // toast.
        find.findViewById(R.id.btn_look_for_watch).performClick();
        Ui.click(Ui.latestDialog().findViewById(R.id.dialog_alert_positive));
        AppRun.await(() -> find.getString(R.string.device_out_of_line).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(find.getString(R.string.device_out_of_line), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceMonitorSendsTheCheckedNumber() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g58");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        // The watch's centre number as the server keeps it, read when home comes to the front.
        server.record(did, "set").put("centernumber", "13700001111");
        // Watches.back runs pause, stop, restart and resume on home, so home rereads the value
        // just put without any other screen being opened.
        Watches.back(home);
        Ui.click(home.findViewById(R.id.home_menu_item_friends));
        View dialog = Ui.dialogFragment(home, "showVoiceListenerDialog");
        EditText number = (EditText) dialog.findViewById(R.id.setting_voice_listener_et);
        assertEquals("13700001111", number.getText().toString());

        // The letter makes the number invalid; the error is set on the field itself rather than
        // shown as a toast, and no D18 is relayed.
        number.setText("12a");
        Ui.click(dialog.findViewById(R.id.shell_dialog_btn_sure));
        assertEquals(home.getString(R.string.setting_error_listen), number.getError().toString());
        assertNull(Watches.command(server, did, "D18"));

        number.setText("13912345678");
        Ui.click(dialog.findViewById(R.id.shell_dialog_btn_sure));
        AppRun.await(() -> Watches.command(server, did, "D18") != null);
        assertEquals("13912345678", Watches.command(server, did, "D18").get("param1"));
        // The dialog fragment is removed only after sending, so its tag is awaited until it no
        // longer resolves.
        AppRun.await(() -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("showVoiceListenerDialog") == null);
        assertNull(((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("showVoiceListenerDialog"));
    }

    @Test
    public void loveHeartsGoToTheWatchThenTheAccount() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g66");
        AQSHApplication app = (AQSHApplication) home.getApplication();
        String did = app.getCurrentDevice().getDid();
        String account = app.getCurrentUser().getLoginname();
        LoveHeartActivity hearts = openHearts(home);
        EditText value = (EditText) hearts.findViewById(R.id.love_heart_btn_value);
        assertEquals("0", value.getText().toString());

        // Empty is refused.
        value.setText("");
        hearts.findViewById(R.id.submit).performClick();
        AppRun.idle();
        assertEquals(hearts.getString(R.string.no_empty), ShadowToast.getTextOfLatestToast());
        assertNull(Watches.command(server, did, "D23"));

        // Starting from 0, three adds and one minus leave 2.
        hearts.findViewById(R.id.btn_add).performClick();
        hearts.findViewById(R.id.btn_add).performClick();
        hearts.findViewById(R.id.btn_add).performClick();
        hearts.findViewById(R.id.btn_min).performClick();
        assertEquals("2", value.getText().toString());
        AppRun.shot(hearts, "devices-love-heart");
        // Ui.tap sleeps 600 ms before clicking because the submit button just took the refused
        // empty click and lets only one click through each half second.
        Ui.tap(hearts.findViewById(R.id.submit));
        // The account value is awaited because it is set after the watch command, and both must
        // hold 2.
        AppRun.await(() -> "2".equals(server.account(account).get("redheart")));
        assertEquals("2", Watches.command(server, did, "D23").get("param1"));
        assertEquals("2", server.account(account).get("redheart"));

        hearts.finish();
        assertEquals("2", ((EditText) openHearts(home).findViewById(R.id.love_heart_btn_value)).getText().toString());
        // relogin logs out, logs in again as the same account and returns the new home, so the 2
        // read here has survived a new login rather than coming from the old screens.
        Activity again = Watches.relogin(home);
        assertEquals("2", ((EditText) openHearts(again).findViewById(R.id.love_heart_btn_value)).getText().toString());
    }

    private static LoveHeartActivity openHearts(Activity home) throws Exception {
        Ui.click(home.findViewById(R.id.home_menu_item_heart));
        return (LoveHeartActivity) AppRun.next();
    }
}
