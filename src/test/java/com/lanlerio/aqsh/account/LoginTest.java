/*
 * Covers the login screen reached from the launcher: refused input, a login that stores the user,
 * the watch and the remembered password, the automatic login on the next launch, the upgrade
 * dialog in its optional and forced forms, and the remember box left unticked. Each test registers
 * its own account on CloudServer first, and the @After hook resets schedulers so the home screen's
 * background work does not leak into later tests. Request counts taken before a step show whether
 * refused input reached the server.
 */
package com.lanlerio.aqsh.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the launcher, remembered for the next launch; the upgrade dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void end() {
        AccountRun.end();
    }

    @Test
    public void wrongPasswordRefusedRightOneOpensHomeAndNextLaunchLogsInByItself() throws Exception {
        String account = AccountRun.account("g36");
        Application app = RuntimeEnvironment.getApplication();
        Activity login = AccountRun.launch();
        AccountRun.logIn(login, account, "wrong123");
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        // A refused login must not start any screen.
        assertNull(shadowOf(app).peekNextStartedActivity());

        AccountRun.logIn(login, account, AppRun.PASSWORD);
        assertTrue(AppRun.awaitNext() instanceof HomeActivity);
        // Peeking after awaitNext shows home was started only once; a second start would still be
        // queued.
        assertNull("home opened twice", shadowOf(app).peekNextStartedActivity());
        assertEquals(account, new UserModule().querySingle().getLoginname());
        // The login stores exactly one device for the user locally: the watch registered with the
        // account.
        assertEquals(1, new DeviceModule().queryListByUserId(new UserModule().querySingle().getUserId()).size());
        String saved = SharedPreferencedUtils.getInstance(app, "AQSH").getString("AUTO_LOGIN_PASSWORD");
        // The remembered password is kept encoded: it differs from the plain text yet decodes back
        // to it with the app's decode_key.
        assertNotEquals(AppRun.PASSWORD, saved);
        assertEquals(AppRun.PASSWORD, Rc4Encrypt.decry_RC4(saved, app.getString(R.string.decode_key)));

        // The second launch lands on the login screen, which logs in by itself with the remembered
        // account and password, as the server's last userLogin parameters show.
        assertTrue(AccountRun.launch() instanceof LoginActivity);
        assertTrue(AppRun.awaitNext() instanceof HomeActivity);
        assertEquals(account, AppRun.server().lastParams("userLogin").get("loginname"));
        assertEquals(AppRun.PASSWORD, AppRun.server().lastParams("userLogin").get("password"));
    }

    @Test
    public void newerAppOnServerOffersOrForcesTheUpgrade() throws Exception {
        String account = AccountRun.account("g36");
        CloudServer server = AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        // The finally block clears the newest-app setting so no later test sees an upgrade offer,
        // even when an assertion here fails.
        try {
            server.setNewestApp("V2.0.0.1", "http://127.0.0.1/aqsh.apk", "Version 2 is out", false);
            Activity login = AccountRun.launch();
            AccountRun.logIn(login, account, AppRun.PASSWORD);
            View dialog = upgradeDialog(login);
            assertTrue(AccountRun.row((ViewGroup) dialog, "Version 2 is out").isShown());
            // Cancelling the optional upgrade lets the login carry on to the home screen.
            dialog.findViewById(R.id.shell_dialog_btn_cancer).performClick();
            assertTrue(AppRun.next() instanceof HomeActivity);

            server.setNewestApp("V2.0.0.1", "http://127.0.0.1/aqsh.apk", "Version 2 is needed", true);
            // KEY_AUTO_LOGIN_STOP stops this login screen from logging in by itself, and clearing
            // the queue leaves only starts caused by the forced upgrade to be seen.
            Activity again = AppRun.start(new Intent(app, LoginActivity.class).putExtra(LoginActivity.KEY_AUTO_LOGIN_STOP, true));
            shadowOf(app).clearNextStartedActivities();
            AccountRun.logIn(again, account, AppRun.PASSWORD);
            dialog = upgradeDialog(again);
            assertTrue(AccountRun.row((ViewGroup) dialog, "Version 2 is needed").isShown());
            // A forced upgrade hides cancel, leaving only the button that opens the download link
            // in a browser.
            assertEquals(View.GONE, dialog.findViewById(R.id.shell_dialog_btn_cancer).getVisibility());
            dialog.findViewById(R.id.shell_dialog_btn_sure).performClick();
            Intent browser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://127.0.0.1/aqsh.apk", browser.getDataString());
            // Nothing else is started, so a forced upgrade does not go on to the home screen.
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
        // The space in "a b" breaks the account format and "short" breaks the password format;
        // both are refused on their field before any userLogin request.
        AccountRun.logIn(login, "a b", AppRun.PASSWORD);
        assertEquals(login.getString(R.string.login_account_format_error), AccountRun.error(login, R.id.login_et_account));
        AccountRun.logIn(login, account, "short");
        assertEquals(login.getString(R.string.login_password_format_error), AccountRun.error(login, R.id.login_et_password));
        assertEquals(before, AppRun.server().requests("userLogin").size());

        ((CheckBox) login.findViewById(R.id.login_cb_autologin)).setChecked(false);
        AccountRun.logIn(login, account, AppRun.PASSWORD);
        assertTrue(AppRun.awaitNext() instanceof HomeActivity);

        Activity again = AccountRun.launch();
        AppRun.idle();
        assertEquals(account, AppRun.text(again, R.id.login_et_account));
        assertEquals("", AppRun.text(again, R.id.login_et_password));
        // Exactly one more request than before: the unticked login itself, with no automatic login
        // on relaunch.
        assertEquals(before + 1, AppRun.server().requests("userLogin").size());
    }

    /** The view of the upgrade dialog the login screen shows. */
    private static View upgradeDialog(Activity login) throws Exception {
        // The dialog is a fragment tagged "LoginActivity"; waiting for it and idling once more
        // lets its view exist before it is returned.
        AppRun.await(() -> ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("LoginActivity") != null);
        AppRun.idle();
        return ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("LoginActivity").getView();
    }
}
