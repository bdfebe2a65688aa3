/*
 * Changes the account password from the home screen's "more" menu and checks both the server and
 * the user the app holds. A wrong original password is refused on its field and leaves the
 * server's password as it was; the right one saves the new password, finishes the screen and puts
 * its MD5 on the app's current user. Logging out and in again shows the old password refused and
 * the new one accepted. The second test covers the checks made before any upUserPassword request:
 * a new password in a bad format, a confirmation that differs, and a new password equal to the old
 * one.
 */
package com.lanlerio.aqsh.account;

import android.app.Activity;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.ui.fun.home.activity.HomeActivity;
import com.lanlerio.aqsh.ui.fun.modifypwd.view.ModifyPasswordActivity;
import com.lanlerio.aqsh.utils.StringUtils;
import com.lanlerio.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing the password from the home screen's "more" menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ModifyPasswordTest {

    @After
    public void end() {
        AccountRun.end();
    }

    @Test
    public void wrongOldPasswordRefusedNewOneSavedAndLogsIn() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String account = server.lastParams("userLogin").get("loginname");
        AccountRun.more(home, R.string.modify_password);
        Activity modify = AppRun.next();
        assertTrue(modify instanceof ModifyPasswordActivity);

        fill(modify, "secret99", "newpass77", "newpass77");
        modify.findViewById(R.id.ok).performClick();
        assertEquals(modify.getString(R.string.modify_password_error_original_password), AccountRun.error(modify, R.id.modify_password_original_password));
        // The refused attempt must leave the server holding the original password.
        assertEquals(AppRun.PASSWORD, server.account(account).get("password"));

        fill(modify, AppRun.PASSWORD, "newpass77", "newpass77");
        AppRun.shot(modify, "account-modify-password");
        modify.findViewById(R.id.ok).performClick();
        // The change completes after the server replies; the screen finishing marks success, after
        // which the toast and both copies of the password are checked.
        AppRun.await(modify::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass77", server.account(account).get("password"));
        // The app keeps the current user's password as its StringUtils.MD5 hash, so the expected
        // value hashes the new password.
        assertEquals(StringUtils.MD5("newpass77"), ((HomeActivity) home).getApp().getCurrentUser().getPassword());

        AccountRun.more(home, R.string.login_out);
        // Logging out starts a login screen, where the old password must now be refused and the
        // new one must reach home.
        Activity login = AppRun.awaitNext();
        assertTrue(login instanceof LoginActivity);
        AccountRun.logIn(login, account, AppRun.PASSWORD);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        AccountRun.logIn(login, account, "newpass77");
        assertTrue(AppRun.awaitNext() instanceof HomeActivity);
    }

    @Test
    public void badNewPasswordsRefusedBeforeAnyCheck() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        AccountRun.more(home, R.string.modify_password);
        Activity modify = AppRun.next();
        // Taken before the first tap so the final equality shows none of the three refusals
        // reached the server.
        int before = server.requests("upUserPassword").size();

        // Each case breaks one rule only: "new" fails the format, "newpass77" and "newpass78" do
        // not match, and reusing the old password is refused last.
        fill(modify, AppRun.PASSWORD, "new", "new");
        modify.findViewById(R.id.ok).performClick();
        assertEquals(modify.getString(R.string.modify_password_error_format), AccountRun.error(modify, R.id.modify_password_new_password));
        fill(modify, AppRun.PASSWORD, "newpass77", "newpass78");
        modify.findViewById(R.id.ok).performClick();
        assertEquals(modify.getString(R.string.modify_password_not_matched_at_twice_input), AccountRun.error(modify, R.id.modify_password_confirm_password));
        fill(modify, AppRun.PASSWORD, AppRun.PASSWORD, AppRun.PASSWORD);
        modify.findViewById(R.id.ok).performClick();
        assertEquals(modify.getString(R.string.modify_password_error_same_as_original_password), AccountRun.error(modify, R.id.modify_password_new_password));
        // The idle gives any request a chance to go out before the unchanged count is checked.
        AppRun.idle();
        assertEquals(before, server.requests("upUserPassword").size());
        assertFalse(modify.isFinishing());
    }

    /**
     * Sets all three fields on every call, so each attempt starts from exactly the values given
     * and none is left from the previous one.
     */
    private static void fill(Activity modify, String original, String password, String confirm) {
        AccountRun.type(modify, R.id.modify_password_original_password, original);
        AccountRun.type(modify, R.id.modify_password_new_password, password);
        AccountRun.type(modify, R.id.modify_password_confirm_password, confirm);
    }
}
