package com.lanlerio.aqsh.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.data.module.impl.DeviceModule;
import com.lanlerio.aqsh.data.module.impl.UserModule;
import com.lanlerio.aqsh.ui.fun.home.activity.HomeActivity;
import com.lanlerio.aqsh.utils.Rc4Encrypt;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;
import com.lanlerio.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: logging in from the launcher, remembered for the next launch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {

    @After
    public void end() {
        AccountRun.end();
    }

    @Test
    public void wrongPasswordRefusedRightOneOpensHomeAndNextLaunchLogsInByItself() throws Exception {
        String account = AccountRun.account("g36");
        Activity login = AccountRun.launch();
        assertTrue(login instanceof LoginActivity);

        AccountRun.logIn(login, account, "wrong123");
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        AccountRun.logIn(login, account, AppRun.PASSWORD);
        Activity home = AppRun.awaitNext();
        assertTrue(home instanceof HomeActivity);
        assertNull("home opened twice", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(account, new UserModule().querySingle().getLoginname());
        assertEquals(1, new DeviceModule().queryListByUserId(new UserModule().querySingle().getUserId()).size());
        String saved = SharedPreferencedUtils.getInstance(login, "AQSH").getString("AUTO_LOGIN_PASSWORD");
        assertNotEquals(AppRun.PASSWORD, saved);
        assertEquals(AppRun.PASSWORD, Rc4Encrypt.decry_RC4(saved, login.getString(R.string.decode_key)));

        Activity again = AccountRun.launch();
        assertTrue(again instanceof LoginActivity);
        Activity home2 = AppRun.awaitNext();
        assertTrue(home2 instanceof HomeActivity);
        AppRun.shot(home2, "account-login-auto");
        assertEquals(2, AppRun.server().requests("userLogin").stream().filter(p -> account.equals(p.get("loginname"))
                && AppRun.PASSWORD.equals(p.get("password"))).count());
    }

    @Test
    public void newerAppOnServerOffersOrForcesTheUpgrade() throws Exception {
        String account = AccountRun.account("g36");
        CloudServer server = AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        try {
            server.setNewestApp("V2.0.0.1", "http://127.0.0.1/aqsh.apk", "Version 2 is out", false);
            Activity login = AccountRun.launch();
            AccountRun.logIn(login, account, AppRun.PASSWORD);
            View dialog = upgradeDialog(login);
            AccountRun.shot(((DialogFragment) ((FragmentActivity) login).getSupportFragmentManager()
                    .findFragmentByTag("LoginActivity")).getDialog(), "account-login-upgrade");
            assertEquals("Version 2 is out", ((TextView) dialog.findViewById(R.id.setting_tip_tv)).getText().toString());
            dialog.findViewById(R.id.shell_dialog_btn_cancer).performClick();
            assertTrue(AppRun.next() instanceof HomeActivity);

            server.setNewestApp("V2.0.0.1", "http://127.0.0.1/aqsh.apk", "Version 2 is needed", true);
            Activity again = AccountRun.loginScreen();
            shadowOf(app).clearNextStartedActivities();
            AccountRun.logIn(again, account, AppRun.PASSWORD);
            dialog = upgradeDialog(again);
            assertEquals("Version 2 is needed", ((TextView) dialog.findViewById(R.id.setting_tip_tv)).getText().toString());
            assertEquals(View.GONE, dialog.findViewById(R.id.shell_dialog_btn_cancer).getVisibility());
            dialog.findViewById(R.id.shell_dialog_btn_sure).performClick();
            Intent browser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://127.0.0.1/aqsh.apk", browser.getDataString());
            assertNull(shadowOf(app).peekNextStartedActivity());
        } finally {
            server.setNewestApp(null, null, null, false);
        }
    }

    @Test
    public void badFormatsRefusedAndUncheckedRememberKeepsOnlyTheAccount() throws Exception {
        String account = AccountRun.account("g36");
        Activity login = AccountRun.launch();
        int before = AppRun.server().requests("userLogin").size();
        AccountRun.logIn(login, "a b", AppRun.PASSWORD);
        assertEquals(login.getString(R.string.login_account_format_error),
                ((EditText) login.findViewById(R.id.login_et_account)).getError().toString());
        AccountRun.logIn(login, account, "short");
        assertEquals(login.getString(R.string.login_password_format_error),
                ((EditText) login.findViewById(R.id.login_et_password)).getError().toString());
        assertEquals(before, AppRun.server().requests("userLogin").size());

        ((CheckBox) login.findViewById(R.id.login_cb_autologin)).setChecked(false);
        AccountRun.logIn(login, account, AppRun.PASSWORD);
        assertTrue(AppRun.awaitNext() instanceof HomeActivity);

        Activity again = AccountRun.launch();
        assertTrue(again instanceof LoginActivity);
        AppRun.idle();
        assertEquals(account, ((EditText) again.findViewById(R.id.login_et_account)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.login_et_password)).getText().toString());
        assertEquals(before + 1, AppRun.server().requests("userLogin").size());
    }

    private static View upgradeDialog(Activity login) throws Exception {
        AppRun.await(() -> ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("LoginActivity") != null);
        AppRun.idle();
        return ((DialogFragment) ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("LoginActivity")).getView();
    }
}
