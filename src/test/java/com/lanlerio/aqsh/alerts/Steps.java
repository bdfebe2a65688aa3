package com.lanlerio.aqsh.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.standin.CloudServer;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What a user does on the way to the screens of these tests. */
final class Steps {

    /** Setting hub rows (SettingAction's list): SMS settings, message centre, centre number. */
    static final int SMS_SETTINGS = 1;
    static final int CENTRE_NUMBER = 4;

    private Steps() {
    }

    /** The requests to a path whose field key has this value (e.g. this test's watch), oldest first. */
    static List<Map<String, String>> requests(CloudServer server, String name, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : server.requests(name)) {
            if (value.equals(request.get(key))) {
                found.add(request);
            }
        }
        return found;
    }

    /** The last of those requests, or null. */
    static Map<String, String> last(CloudServer server, String name, String key, String value) {
        List<Map<String, String>> found = requests(server, name, key, value);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Opens the Setting hub from the home screen's tab. */
    static Activity settings(Activity home) throws Exception {
        home.findViewById(R.id.home_tab_setting).performClick();
        return AppRun.next();
    }

    /** Taps a row of the Setting hub. */
    static void tapRow(Activity settings, int position) throws Exception {
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.swipe_target);
        AppRun.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.idle();
    }

    /** Types the watch's own phone number into the hub's centre number dialog and saves it. */
    static void setWatchPhone(Activity settings, String phone) throws Exception {
        tapRow(settings, CENTRE_NUMBER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_prompt_msg)).setText(phone);
        dialog.findViewById(R.id.dialog_prompt_positive).performClick();
        AppRun.idle();
    }
}
