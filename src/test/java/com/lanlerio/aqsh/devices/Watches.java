package com.lanlerio.aqsh.devices;

import android.app.Activity;
import android.widget.EditText;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.standin.CloudServer;

import org.robolectric.shadows.ActivityReflector;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static org.robolectric.util.reflector.Reflector.reflector;

/** Watches and accounts of this area's runs on the server stand-in. */
final class Watches {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private Watches() {
    }

    /** A new watch of the model that the server knows; returns its 10-digit did. */
    static String add(CloudServer server, String model) {
        String did = String.valueOf(2000000000L + SEQUENCE.incrementAndGet());
        server.addWatch(did, "8" + did, model);
        return did;
    }

    /** The 15-digit registration code printed on a watch, holding the did at 1-2, 4-5, 7-9 and 11-13. */
    static String code15(String did) {
        return "1" + did.substring(0, 2) + "2" + did.substring(2, 4) + "3" + did.substring(4, 7) + "4" + did.substring(7) + "5";
    }

    /** The last command with this code the server relayed to a watch, or null. */
    static Map<String, String> command(CloudServer server, String did, String com) {
        List<Map<String, String>> commands = server.commands();
        for (int i = commands.size() - 1; i >= 0; i--) {
            if (did.equals(commands.get(i).get("dev_id")) && com.equals(commands.get(i).get("com"))) {
                return commands.get(i);
            }
        }
        return null;
    }

    /** Opens the Setting hub from the home tab. */
    static Activity setting(Activity home) throws Exception {
        home.findViewById(R.id.home_tab_setting).performClick();
        return AppRun.next();
    }

    /** Taps a Setting hub item; returns the screen it opens. */
    static Activity open(Activity setting, int label) throws Exception {
        Ui.click(Ui.withText(setting.findViewById(R.id.swipe_target), setting.getString(label)));
        return AppRun.next();
    }

    /** Sets the watch's number through the Setting hub's centre number, as the SMS jobs need. */
    static void centreNumber(Activity setting, String number) throws Exception {
        Ui.click(Ui.withText(setting.findViewById(R.id.swipe_target), setting.getString(R.string.center_number)));
        ((EditText) Ui.latestDialog().findViewById(R.id.dialog_prompt_msg)).setText(number);
        Ui.click(Ui.latestDialog().findViewById(R.id.dialog_prompt_positive));
        final AQSHApplication app = (AQSHApplication) setting.getApplication();
        AppRun.await(() -> number.equals(app.getPhoneMap().get(app.getCurrentDevice().getDid())));
    }

    /** Brings a screen back to the front, as pressing back on the screen above it does. */
    static void back(Activity below) throws Exception {
        ActivityReflector lifecycle = reflector(ActivityReflector.class, below);
        lifecycle.performPause();
        lifecycle.performStop(true, "back");
        lifecycle.performRestart(true);
        lifecycle.performResume(false, "back");
        AppRun.idle();
    }

    /** Logs out through the home "more" menu and logs in again as the same account; returns the new home. */
    static Activity relogin(Activity home) throws Exception {
        String account = ((AQSHApplication) home.getApplication()).getCurrentUser().getLoginname();
        Activity login = Ui.moreMenu(home, R.string.login_out);
        ((EditText) login.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(AppRun.PASSWORD);
        login.findViewById(R.id.login_btn_login).performClick();
        return AppRun.awaitNext();
    }
}
