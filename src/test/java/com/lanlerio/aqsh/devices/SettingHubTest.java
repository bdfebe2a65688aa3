package com.lanlerio.aqsh.devices;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.activity.MessageCenterActivity;
import com.lanlerio.aqsh.activity.SafeAreaActivity;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.babycontact.view.BabyContactsActivity;
import com.lanlerio.aqsh.ui.fun.devicelist.view.DeviceListActivity;
import com.lanlerio.aqsh.ui.fun.messageremind.view.MessageRemindSettingActivity;
import com.lanlerio.aqsh.ui.fun.modifypwd.view.ModifyPasswordActivity;
import com.lanlerio.aqsh.ui.fun.setting.view.SettingActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Setting hub from the home tab: each item opens its screen; the centre number is saved and shown again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingHubTest {

    @Test
    public void everyItemOpensItsScreen() throws Exception {
        Activity home = AppRun.home("g36");
        home.findViewById(R.id.home_tab_setting).performClick();
        Activity setting = AppRun.next();
        assertTrue(setting instanceof SettingActivity);
        AppRun.shot(setting, "devices-setting");

        assertOpens(setting, R.string.message_remind, MessageRemindSettingActivity.class);
        assertOpens(setting, R.string.message_center, MessageCenterActivity.class);
        assertOpens(setting, R.string.safe_area, SafeAreaActivity.class);
        assertOpens(setting, R.string.banned_tel_settings, BabyContactsActivity.class);
        assertOpens(setting, R.string.device_list, DeviceListActivity.class);
        assertOpens(setting, R.string.modify_password, ModifyPasswordActivity.class);
        // Logout is checked last because it finishes the hub, as the final assertion shows, so
        // rows tapped after it would act on a finishing screen.
        Intent login = assertOpens(setting, R.string.login_out, LoginActivity.class);
        // getBooleanExtra defaults to false, so an Intent lacking the extra fails here just as one
        // carrying false would.
        assertTrue(login.getBooleanExtra(LoginActivity.KEY_AUTO_LOGIN_STOP, false));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void centreNumberIsCheckedSavedAndShownAgain() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        // The did of the current device filters the server requests below, so requests made for
        // other watches do not count.
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        home.findViewById(R.id.home_tab_setting).performClick();
        Activity setting = AppRun.next();

        // Refused with the app's message, nothing sent.
        EditText number = openCentreNumber(setting);
        // A two-digit number is refused with a toast; because requests are filtered by this did,
        // the check also passes when nothing at all was sent.
        number.setText("12");
        Ui.click(Ui.latestDialog().findViewById(R.id.dialog_prompt_positive));
        assertEquals(setting.getString(R.string.home_phone_format_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("upDevicePhone").stream().noneMatch(r -> did.equals(r.get("did"))));

        number = openCentreNumber(setting);
        number.setText("13912345678");
        Ui.click(Ui.latestDialog().findViewById(R.id.dialog_prompt_positive));
        // The watch record is awaited first because the save completes asynchronously; only then
        // is the request's own phone parameter read.
        AppRun.await(() -> "13912345678".equals(server.watch(did).get("phone")));
        assertEquals("13912345678", server.lastParams("upDevicePhone").get("phone"));
        assertEquals("13912345678", openCentreNumber(setting).getText().toString());

        // A new visit to the hub shows it too.
        setting.finish();
        home.findViewById(R.id.home_tab_setting).performClick();
        assertEquals("13912345678", openCentreNumber(AppRun.next()).getText().toString());
    }

    /**
     * Clicks the centre-number row, checks that the newest dialog carries that title and returns
     * its text field; callers set the text, then fetch the same dialog again to press its positive
     * button.
     */
    private static EditText openCentreNumber(Activity setting) throws Exception {
        Ui.click(Ui.withText(setting.findViewById(R.id.swipe_target), setting.getString(R.string.center_number)));
        View dialog = Ui.latestDialog();
        assertEquals(setting.getString(R.string.center_number), ((TextView) dialog.findViewById(R.id.dialog_prompt_title)).getText().toString());
        return (EditText) dialog.findViewById(R.id.dialog_prompt_msg);
    }

    /**
     * The started-activity queue is emptied first so the Intent read after the click can only come
     * from this row; peeking waits without consuming it, then getNextStartedActivity takes it and
     * hands it back for extra checks.
     */
    private static Intent assertOpens(Activity setting, int label, Class<? extends Activity> screen) throws Exception {
        Application app = setting.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier screens
        }
        Ui.click(Ui.withText(setting.findViewById(R.id.swipe_target), setting.getString(label)));
        AppRun.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
