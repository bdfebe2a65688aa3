/*
 * Logs out of a g36 home screen in two ways, from the "more" menu and from the Setting hub behind
 * home's setting tab, and checks that a login screen comes up with auto-login turned off.
 * loginAfterLogout checks the started intent, starts it, then idles three seconds so any login
 * that should not happen would show in the userLogin count the tests compare. The menu route also
 * sends one userLoginOut request and leaves the account in the login form; the hub route finishes
 * both the Setting and home screens.
 */
package com.lanlerio.aqsh.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.ui.fun.setting.view.SettingActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from the "more" menu and from the Setting hub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LogoutTest {

    @After
    public void end() {
        AccountRun.end();
    }

    @Test
    public void moreMenuLogsOutToLoginWithoutAutoLogin() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String account = server.lastParams("userLogin").get("loginname");
        // Taken after AppRun.home so only requests caused by the logout are compared.
        int logins = server.requests("userLogin").size();
        int logouts = server.requests("userLoginOut").size();

        AccountRun.more(home, R.string.login_out);
        Activity login = loginAfterLogout();
        assertTrue(home.isFinishing());
        assertEquals(logouts + 1, server.requests("userLoginOut").size());
        assertEquals(account, ((EditText) login.findViewById(R.id.login_et_account)).getText().toString());
        assertEquals(logins, server.requests("userLogin").size());
    }

    @Test
    public void settingHubLogOutClosesEveryScreen() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        int logins = server.requests("userLogin").size();
        home.findViewById(R.id.home_tab_setting).performClick();
        Activity setting = AppRun.next();
        assertTrue(setting instanceof SettingActivity);
        AppRun.shot(setting, "account-setting-hub");

        // The Setting list is a RecyclerView, so row scans only its attached children and the
        // logout row has to be laid out on screen.
        AccountRun.row((RecyclerView) setting.findViewById(R.id.swipe_target), setting.getString(R.string.login_out)).performClick();
        Activity login = loginAfterLogout();
        assertTrue(setting.isFinishing());
        assertTrue(home.isFinishing());
        assertFalse(login.isFinishing());
        assertEquals(logins, server.requests("userLogin").size());
    }

    /** The login screen logout opened, asked not to log in by itself, given time to do so anyway. */
    private static Activity loginAfterLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The login screen may start later, so the test polls the queue; peeking leaves the intent
        // in place for AppRun.next to start.
        AppRun.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(LoginActivity.KEY_AUTO_LOGIN_STOP, false));
        Activity login = AppRun.next();
        // Three seconds give the new login screen time to log in by itself, which the unchanged
        // userLogin count then rules out.
        AppRun.idleFor(3000);
        return login;
    }
}
