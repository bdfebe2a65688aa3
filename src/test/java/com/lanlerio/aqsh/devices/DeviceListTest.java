/*
 * Exercises the watch list screen, opened from the home "more" menu, against the server. The first
 * test adds one watch by a typed code and one by a scanned 15-digit code, each leaving a D33
 * command that carries the user's login name. It then renames both in one upDidStr save, deletes
 * one through a swipe and a confirm dialog, and chooses the other; home and a fresh login must
 * show that choice. The second test walks the add dialog's refusals in order, the rows that cannot
 * be swiped open, and a nickname too short to save.
 */
package com.lanlerio.aqsh.devices;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.devicelist.view.DeviceListActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch list from the home "more" menu: add (typed and scanned), rename, remove, choose. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceListTest {

    @Test
    public void addTwoRenameRemoveChooseShowsInListHomeAndNextLogin() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        AQSHApplication app = (AQSHApplication) home.getApplication();
        // Both watches exist on the server but are not yet on this user's list, which starts with
        // only the own watch.
        String didA = Watches.add(server, "g66");
        String didB = Watches.add(server, "g36");

        final DeviceListActivity list = (DeviceListActivity) Ui.moreMenu(home, R.string.device_list);
        RecyclerView rv = list.getRecyclerView();
        assertEquals(1, rv.getAdapter().getItemCount());

        // A typed code.
        list.findViewById(R.id.layout_add).performClick();
        AppRun.idle();
        // The add dialog is a DialogFragment found by its tag.
        View add = Ui.dialogFragment(list, "ADDDEVICE");
        ((EditText) add.findViewById(R.id.add_device_et_nickname)).setText("Tom");
        ((EditText) add.findViewById(R.id.add_device_et_did)).setText(didA);
        add.findViewById(R.id.submit).performClick();
        // Adding is asynchronous; the await polls until the new row arrives.
        AppRun.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Adding must leave the watch a D33 command whose param1 is the current user's login name.
        assertEquals(app.getCurrentUser().getLoginname(), Watches.command(server, didA, "D33").get("param1"));

        // A scanned 15-digit code through the capture screen.
        list.findViewById(R.id.layout_add).performClick();
        AppRun.idle();
        add = Ui.dialogFragment(list, "ADDDEVICE");
        ((EditText) add.findViewById(R.id.add_device_et_nickname)).setText("Ann");
        add.findViewById(R.id.scan).performClick();
        // Ui.scan answers the capture screen with code15(didB), and the dialog's code field must
        // then hold that value unchanged.
        Ui.scan(list, Watches.code15(didB));
        assertEquals(Watches.code15(didB), ((EditText) add.findViewById(R.id.add_device_et_did)).getText().toString());
        add.findViewById(R.id.submit).performClick();
        AppRun.await(() -> rv.getAdapter().getItemCount() == 3);
        // The own watch plus the two added ones.
        assertEquals(3, app.getDeviceList().size());
        assertEquals(app.getCurrentUser().getLoginname(), Watches.command(server, didB, "D33").get("param1"));
        AppRun.shot(list, "devices-list-added");

        // Rename Tom to Tommy in edit mode.
        list.findViewById(R.id.layout_modify).performClick();
        AppRun.idle();
        EditText nickname = (EditText) Ui.row(rv, didA).findViewById(R.id.device_list_item_nickname);
        nickname.requestFocus();
        nickname.setText("Tommy");
        // Ann takes the own watch's nickname; her rename is still sent.
        String own = app.getCurrentDevice().getNickname();
        EditText ann = (EditText) Ui.row(rv, didB).findViewById(R.id.device_list_item_nickname);
        ann.requestFocus();
        ann.setText(own);
        list.findViewById(R.id.device_list_btn_save).performClick();
        // The wait needs both the request and a deselected modify icon, which shows that edit mode
        // has closed.
        AppRun.await(() -> !server.requests("upDidStr").isEmpty() && !list.getModify_icon().isSelected());
        // didstr carries each renamed watch as did-nickname; a nickname equal to the own watch's
        // is still included.
        assertTrue(server.lastParams("upDidStr").get("didstr").contains(didA + "-Tommy"));
        assertTrue(server.lastParams("upDidStr").get("didstr").contains(didB + "-" + own));

        // Swipe Ann's row open and delete it.
        assertTrue(Ui.swipeLeft(rv, Ui.row(rv, didB)));
        Ui.click(Ui.row(rv, didB).findViewById(R.id.device_list_item_delete));
        // Deletion happens only after the confirm dialog's positive button, and delDidStr carries
        // the removed did.
        Ui.click(Ui.latestDialog().findViewById(R.id.dialog_alert_positive));
        AppRun.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(didB, server.lastParams("delDidStr").get("did"));

        // Choose Tommy's watch.
        Ui.click(Ui.row(rv, didA).findViewById(R.id.device_list_item_check));
        assertEquals("Tommy", list.getCurrentNicknameLabel().getText().toString());
        assertEquals(didA, app.getCurrentDevice().getDid());
        AppRun.shot(list, "devices-list-chosen");

        // Home shows the chosen watch: its nickname, and the side menu of its model (g66: friends).
        list.finish();
        Watches.back(home);
        assertEquals("Tommy", ((TextView) home.findViewById(R.id.home_menu_tv_nickname)).getText().toString());
        // The friends text in the side menu shows the menu was rebuilt for the chosen watch's
        // model.
        assertEquals(home.getString(R.string.touch_friends), ((TextView) home.findViewById(R.id.home_menu_item_friends_tv)).getText().toString());

        // So does the next login, with the list as the server keeps it.
        Activity again = Watches.relogin(home);
        assertEquals("Tommy", ((TextView) again.findViewById(R.id.home_menu_tv_nickname)).getText().toString());
        RecyclerView rows = ((DeviceListActivity) Ui.moreMenu(again, R.string.device_list)).getRecyclerView();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Tommy", ((EditText) Ui.row(rows, didA).findViewById(R.id.device_list_item_nickname)).getText().toString());
        // app is the same application object, so its current device is read again after relogin.
        assertEquals(didA, app.getCurrentDevice().getDid());
    }

    @Test
    public void badCodesUnknownWatchesShortNamesAreRefusedAndTheCurrentAndRegisteredWatchStay() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g58");
        AQSHApplication app = (AQSHApplication) home.getApplication();
        String own = app.getCurrentDevice().getDid();
        // The g58 side menu has the list in its mode slot.
        Ui.click(home.findViewById(R.id.home_menu_item_mode));
        // AppRun.next() returns the activity the mode-slot click started.
        final DeviceListActivity list = (DeviceListActivity) AppRun.next();
        RecyclerView rv = list.getRecyclerView();

        list.findViewById(R.id.layout_add).performClick();
        AppRun.idle();
        View add = Ui.dialogFragment(list, "ADDDEVICE");
        EditText nickname = (EditText) add.findViewById(R.id.add_device_et_nickname);
        EditText code = (EditText) add.findViewById(R.id.add_device_et_did);
        // The refusals come in this order: empty code, then empty nickname, then a code of the
        // wrong length. For example, 12345 has five digits, neither 10 nor 15.
        assertRefused(add, list, R.string.add_device_device_did_is_null);
        code.setText("12345");
        assertRefused(add, list, R.string.add_device_device_nickname_is_null);
        nickname.setText("Tom");
        assertRefused(add, list, R.string.add_device_please_input_10_or_15_digits);
        // Ten digits pass the length check, but the server does not know this code; its message is
        // toasted and the list keeps its one row.
        code.setText("3999999999");
        Ui.tap(add.findViewById(R.id.submit));
        AppRun.await(() -> "Unknown watch".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Unknown watch", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rv.getAdapter().getItemCount());

        // The same dialog is reused, so the nickname Tom is still set.
        String didA = Watches.add(server, "g36");
        code.setText(didA);
        Ui.tap(add.findViewById(R.id.submit));
        AppRun.await(() -> rv.getAdapter().getItemCount() == 2);

        // The current watch's row does not open; once another is current, neither does the registered one's.
        assertFalse(Ui.swipeLeft(rv, Ui.row(rv, own)));
        Ui.click(Ui.row(rv, didA).findViewById(R.id.device_list_item_check));
        assertEquals(didA, app.getCurrentDevice().getDid());
        assertFalse(Ui.swipeLeft(rv, Ui.row(rv, own)));
        assertFalse(Ui.swipeLeft(rv, Ui.row(rv, didA)));

        // A one-letter nickname is not sent.
        int renames = server.requests("upDidStr").size();
        list.findViewById(R.id.layout_modify).performClick();
        AppRun.idle();
        EditText name = (EditText) Ui.row(rv, didA).findViewById(R.id.device_list_item_nickname);
        name.requestFocus();
        // One letter, where Tommy in the first test was accepted.
        name.setText("T");
        list.findViewById(R.id.device_list_btn_save).performClick();
        AppRun.idle();
        assertEquals(renames, server.requests("upDidStr").size());
        // After the refused save the modify icon is still selected, so edit mode stays open.
        assertTrue(list.getModify_icon().isSelected());
    }

    /**
     * Taps submit and compares the latest toast with the given string resource.
     */
    private static void assertRefused(View add, Activity list, int message) throws Exception {
        Ui.tap(add.findViewById(R.id.submit));
        assertEquals(list.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
