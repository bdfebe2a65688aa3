/*
 * Checks the watch's Wi-Fi list, fed by scan results set on the shadow WifiManager. Rows are
 * sorted strongest first, a tap opens a password prompt titled with the SSID, and confirming sends
 * D82 to this watch with the SSID, password and BSSID. The second test covers the toast for an
 * offline watch and the list emptying when a Wi-Fi disabled broadcast arrives.
 */
package com.lanlerio.aqsh.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.childeducation.view.impl.ChildTeachActivity;
import com.lanlerio.aqsh.ui.fun.wifilist.view.WifiListActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch's Wi-Fi: from child education's link, the networks the phone sees, strongest first;
 * the chosen one with its password goes to the watch (D82).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WifiListTest {

    /**
     * The levels -80, -40 and -65 are given out of order, so sorting strongest first yields
     * HomeNet, Cafe, Garden.
     */
    private static final List<ScanResult> NETWORKS = Arrays.asList(
            ShadowScanResult.newInstance("Garden", "aa:bb:cc:00:00:01", "[WPA2-PSK]", -80, 2412),
            ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:00:00:02", "[WPA2-PSK]", -40, 2437),
            ShadowScanResult.newInstance("Cafe", "aa:bb:cc:00:00:03", "[ESS]", -65, 2462));

    @Test
    public void theChosenNetworkAndItsPasswordGoToTheWatch() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        // The scan results are set before the list screen starts, so its first load finds them.
        shadowOf((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setScanResults(NETWORKS);

        // The child education screen's link is the way a user reaches the list.
        Activity teach = AppRun.start(new Intent(home, ChildTeachActivity.class));
        teach.findViewById(R.id.view_to_wifi).performClick();
        Activity wifi = AppRun.next();
        assertTrue(wifi instanceof WifiListActivity);
        RecyclerView list = (RecyclerView) wifi.findViewById(R.id.wifi_list_recycler_view);
        // The count is awaited because the list fills after the screen opens.
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 3));
        AppRun.shot(wifi, "alerts-wifi-list");
        assertEquals("HomeNet", ssid(list, 0));
        assertEquals("Cafe", ssid(list, 1));
        assertEquals("Garden", ssid(list, 2));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt's title is the SSID of the tapped row.
        assertEquals("HomeNet", ((TextView) prompt.findViewById(R.id.dialog_prompt_title)).getText().toString());
        ((EditText) prompt.findViewById(R.id.dialog_prompt_msg)).setText("s3cret-pass");
        prompt.findViewById(R.id.dialog_prompt_positive).performClick();
        assertTrue(AppRun.await(() -> wifi.getString(R.string.send_successfully).equals(ShadowToast.getTextOfLatestToast())));
        // The last command the server holds is the one this prompt sent.
        List<Map<String, String>> commands = server.commands();
        Map<String, String> d82 = commands.get(commands.size() - 1);
        assertEquals("D82", d82.get("com"));
        assertEquals(did, d82.get("dev_id"));
        // param1 carries the SSID, param2 the password typed, and param3 the BSSID of the chosen
        // network.
        assertEquals("HomeNet", d82.get("param1"));
        assertEquals("s3cret-pass", d82.get("param2"));
        assertEquals("aa:bb:cc:00:00:02", d82.get("param3"));

        // A password with an ampersand and a space reaches the watch whole.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row again opens a new prompt, so the latest dialog is fetched once more.
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.dialog_prompt_msg)).setText("tea & cake");
        again.findViewById(R.id.dialog_prompt_positive).performClick();
        // The new command sits right after those counted before, at index commands.size(), and its
        // param2 must equal the typed text exactly.
        assertTrue(AppRun.await(() -> server.commands().size() > commands.size()));
        assertEquals("tea & cake", server.commands().get(commands.size()).get("param2"));
    }

    @Test
    public void anOffLineWatchIsReportedAndTurningWifiOffEmptiesTheList() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        shadowOf((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setScanResults(NETWORKS);
        Activity wifi = AppRun.start(new Intent(home, WifiListActivity.class));
        RecyclerView list = (RecyclerView) wifi.findViewById(R.id.wifi_list_recycler_view);
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 3));

        // Marks the watch offline before confirming, so the send ends in the device_out_of_line
        // toast.
        server.setOnline(did, false);
        // Position 2 is Garden, the weakest network. The prompt is confirmed without typing a
        // password.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_positive).performClick();
        assertTrue(AppRun.await(() -> wifi.getString(R.string.device_out_of_line).equals(ShadowToast.getTextOfLatestToast())));

        // The phone's Wi-Fi is turned off, as the system announces it.
        wifi.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        // Idling lets the broadcast reach the screen. WIFI_STATE_DISABLED must leave the list with
        // no rows.
        AppRun.idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Reads the SSID text of a bound row. The row must be laid out, or the holder is null.
     */
    private static String ssid(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_wifi_tv_ssid)).getText().toString();
    }
}
