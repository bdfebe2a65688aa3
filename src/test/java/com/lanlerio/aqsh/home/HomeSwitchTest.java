/*
 * Switches the current watch through the home picker and through the device list, and checks the
 * side menu's four slots. The slots keep their view ids while their labels and targets follow the
 * current watch's model: for a g36 they are class mode, message remind, health and love heart, and
 * for a g58 they are device list, voice listener, advice and question. labels() reads the four
 * slot texts in that order. In the second test the device list is started on its own while home is
 * stopped, and home is then restarted so that it shows the new current watch.
 */
package com.lanlerio.aqsh.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.MessageCenterActivity;
import com.lanlerio.aqsh.activity.SafeAreaActivity;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.advice.view.AdviceActivity;
import com.lanlerio.aqsh.ui.fun.classmode.view.ClassModeActivity;
import com.lanlerio.aqsh.ui.fun.devicelist.view.DeviceListActivity;
import com.lanlerio.aqsh.ui.fun.health.view.HealthActivity;
import com.lanlerio.aqsh.ui.fun.loveheart.view.LoveHeartActivity;
import com.lanlerio.aqsh.ui.fun.messageremind.view.MessageRemindSettingActivity;
import com.lanlerio.aqsh.ui.fun.question.view.QuestionActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static com.lanlerio.aqsh.home.HomeRun.open;
import static com.lanlerio.aqsh.home.HomeRun.strings;
import static com.lanlerio.aqsh.home.HomeRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Choosing the current watch from the home picker and through the side menu, and the side
 * menu's slots, labelled and opening by the current watch's model.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSwitchTest {

    @After
    public void tearDown() {
        // Destroys the home screen and resets the RxJava hooks between tests.
        HomeRun.close();
    }

    @Test
    public void pickerSwitchesTheWatchAndItsLabels() throws Exception {
        CloudServer server = AppRun.server();
        // The g36 is registered first, so it is the current watch and the g36 slot labels are
        // expected.
        Activity home = HomeRun.home("g36", "g58");
        String[] dids = HomeRun.dids;
        // The "Lat 31.2" prefix matches either seeded position; it only waits for the first
        // address to be drawn.
        assertTrue(AppRun.await(() -> text(home, R.id.info_window_address).startsWith("Lat 31.2")));
        assertEquals(strings(home, R.string.class_mode_title, R.string.message_remind, R.string.health_title, R.string.love_heart), labels(home));

        home.findViewById(R.id.location_rl_select_list).performClick();
        AppRun.idle();
        // The picker is the dialog shown last under the shared "HomeActivity" tag.
        DialogFragment picker = (DialogFragment) HomeRun.fragment(home, "HomeActivity");
        RecyclerView rows = (RecyclerView) picker.getDialog().findViewById(R.id.device_select_recycler_view);
        // One row per watch on the account, with the current watch's row first and checked.
        assertEquals(2, rows.getChildCount());
        assertEquals("Ann", ((TextView) rows.getChildAt(0).findViewById(R.id.device_tv_nickname)).getText().toString());
        assertTrue(((CompoundButton) rows.getChildAt(0).findViewById(R.id.device_rb)).isChecked());
        HomeRun.shot(home, picker.getDialog().getWindow().getDecorView(), "home-04-picker");

        // Picking a row makes that watch current and dismisses the picker, which isAdded confirms
        // after idling.
        rows.getChildAt(1).performClick();
        AppRun.idle();
        assertFalse(picker.isAdded());
        assertEquals(dids[1], AQSHApplication.get().getCurrentDevice().getDid());
        // the info window moves to the new watch, with its own address, and the side menu shows a g58's slots
        assertEquals("Ben", text(home, R.id.info_window_nickname));
        assertTrue(HomeRun.marker(HomeRun.map(home), dids[1]).isInfoWindowShown());
        assertTrue(text(home, R.id.info_window_address).startsWith("Lat 31.238"));
        // 40 is the battery from the second watch's seeded report.
        assertEquals("40%", text(home, R.id.info_window_tv_battery));
        assertEquals(strings(home, R.string.device_list, R.string.setting_voice_listener, R.string.advice, R.string.question), labels(home));
        // The side menu's header shows the new watch's nickname as well.
        assertEquals("Ben", text(home, R.id.home_menu_tv_nickname));
        // a g58's settings are loaded for it
        assertTrue(AppRun.await(() -> !server.requests("findSetInfo").isEmpty()));
        // The settings request names the newly picked watch.
        assertEquals(dids[1], server.lastParams("findSetInfo").get("did"));
        AppRun.shot(home, "home-05-picked");
    }

    @Test
    public void menuSlotsOpenByModelAndTheDeviceListSwitchesTheWatch() throws Exception {
        CloudServer server = AppRun.server();
        // Here the g58 is registered first, so it is current when home starts.
        Activity home = HomeRun.home("g58", "g36");
        String[] dids = HomeRun.dids;
        // a g58's settings are loaded when home starts: the voice monitoring number comes from them
        server.record(dids[0], "set").put("centernumber", "13912345678");
        HomeRun.controller.pause().stop().restart().resume();
        assertTrue(AppRun.await(() -> AQSHApplication.get().getSetting() != null
                && "13912345678".equals(AQSHApplication.get().getSetting().centerNumber)));
        ((DrawerLayout) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).openDrawer(GravityCompat.START, false);
        AppRun.idle();
        AppRun.shot(home, "home-06-menu-g58");
        assertEquals(strings(home, R.string.device_list, R.string.setting_voice_listener, R.string.advice, R.string.question), labels(home));
        // For a g58 the heart slot opens questions and the health slot opens advice, matching the
        // labels above.
        assertEquals(QuestionActivity.class.getName(), open(home, R.id.home_menu_item_heart));
        assertEquals(AdviceActivity.class.getName(), open(home, R.id.home_menu_item_health));
        // The friends slot shows the voice listener dialog and starts no activity, so it is
        // clicked directly instead of through open.
        home.findViewById(R.id.home_menu_item_friends).performClick();
        AppRun.idle();
        DialogFragment listen = (DialogFragment) HomeRun.fragment(home, "showVoiceListenerDialog");
        // The field is filled from the loaded setting's centre number.
        assertEquals("13912345678", ((EditText) listen.getDialog().findViewById(R.id.setting_voice_listener_et)).getText().toString());
        listen.dismiss();

        // a g58's mode slot is the device list: choosing the g36 there makes it current
        assertEquals(DeviceListActivity.class.getName(), open(home, R.id.home_menu_item_mode));
        // Robolectric only records the started intent, so home is stopped as if covered and the
        // device list is started by the test.
        HomeRun.controller.pause().stop();
        Activity list = AppRun.start(new Intent(home, DeviceListActivity.class));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.device_list_rv);
        // Finds the row showing the g36's id and clicks its check control.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (dids[1].equals(((TextView) rows.getChildAt(i).findViewById(R.id.device_list_item_deviceid)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.device_list_item_check).performClick();
            }
        }
        assertEquals(dids[1], AQSHApplication.get().getCurrentDevice().getDid());
        list.finish();
        // Returning to home shows the g36 as current, with its info window and slot labels.
        HomeRun.controller.restart().resume();
        AppRun.idle();
        assertEquals(strings(home, R.string.class_mode_title, R.string.message_remind, R.string.health_title, R.string.love_heart), labels(home));
        assertEquals("Ben", text(home, R.id.info_window_nickname));
        AppRun.shot(home, "home-07-menu-g36");
        // For a g36 each of the six slots opens its own screen.
        assertEquals(ClassModeActivity.class.getName(), open(home, R.id.home_menu_item_mode));
        assertEquals(MessageRemindSettingActivity.class.getName(), open(home, R.id.home_menu_item_friends));
        assertEquals(HealthActivity.class.getName(), open(home, R.id.home_menu_item_health));
        assertEquals(LoveHeartActivity.class.getName(), open(home, R.id.home_menu_item_heart));
        assertEquals(SafeAreaActivity.class.getName(), open(home, R.id.home_menu_item_safe));
        assertEquals(MessageCenterActivity.class.getName(), open(home, R.id.home_menu_item_message));
    }

    /** The labels of the mode, friends, health and heart slots. */
    private static List<String> labels(Activity home) {
        // text returns an empty string for a missing view, so an absent slot shows up as "" in the
        // list.
        return Arrays.asList(text(home, R.id.home_menu_item_mode_tv), text(home, R.id.home_menu_item_friends_tv),
                text(home, R.id.home_menu_item_health_tv), text(home, R.id.home_menu_item_heart_tv));
    }
}
