/*
 * Drives the forgotten-password screen opened from the login screen's link. The first test fills
 * the watch id by scan, then the account and phone. It expects a toast naming the phone, reads the
 * new password from the CloudServer account record and logs in with it through AccountRun.logIn.
 * The second test shows a two-digit phone stopped by the form with no resetUserPassword request
 * for the account. It then shows a valid-looking phone answered by the server with a toast, while
 * the password stays AppRun.PASSWORD.
 */
package com.lanlerio.aqsh.account;

import android.app.Activity;
import android.widget.EditText;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.fun.home.activity.HomeActivity;
import com.lanlerio.aqsh.ui.fun.resetpwd.view.ResetPasswordActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Resetting a forgotten password from the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResetPasswordTest {

    @Test
    public void resetSendsANewPasswordThatLogsIn() throws Exception {
        CloudServer server = AppRun.server();
        String account = AccountRun.account("g36");
        String did = server.account(account).get("did");
        Activity login = AccountRun.launch();
        login.findViewById(R.id.login_tv_forget_password).performClick();
        Activity reset = AppRun.next();
        assertTrue(reset instanceof ResetPasswordActivity);

        reset.findViewById(R.id.scan).performClick();
        // Uses the same request code as RegisterView, but scans the plain did, which lands in the
        // field unchanged.
        AccountRun.scan(reset, RegisterTest.SCAN, did);
        assertEquals(did, ((EditText) reset.findViewById(R.id.reset_pwd_et_device_id)).getText().toString());
        AccountRun.type(reset, R.id.reset_pwd_et_account, account);
        AccountRun.type(reset, R.id.reset_pwd_et_phone, "13800000000");
        AppRun.shot(reset, "account-reset-password");
        reset.findViewById(R.id.ok).performClick();
        AppRun.await(() -> "A new password was sent to 13800000000".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("A new password was sent to 13800000000", ShadowToast.getTextOfLatestToast());
        // The new password is read from the server record, the only place the test can see it.
        String sent = server.account(account).get("password");
        // The reset must have replaced the password the account started with.
        assertNotEquals(AppRun.PASSWORD, sent);

        // The reset screen is closed first, and logIn then works on the login activity kept from
        // launch.
        reset.finish();
        AccountRun.logIn(login, account, sent);
        assertTrue(AppRun.awaitNext() instanceof HomeActivity);
    }

    @Test
    public void badPhoneRefusedAndUnknownAccountToldByServer() throws Exception {
        CloudServer server = AppRun.server();
        String account = AccountRun.account("g36");
        Activity login = AccountRun.launch();
        login.findViewById(R.id.login_tv_forget_password).performClick();
        Activity reset = AppRun.next();
        AccountRun.type(reset, R.id.reset_pwd_et_device_id, server.account(account).get("did"));
        AccountRun.type(reset, R.id.reset_pwd_et_account, account);
        AccountRun.type(reset, R.id.reset_pwd_et_phone, "12");
        reset.findViewById(R.id.ok).performClick();
        assertEquals(reset.getString(R.string.reset_error_phone),
                ((EditText) reset.findViewById(R.id.reset_pwd_et_phone)).getError().toString());
        // Counts only this account's requests, so other resetUserPassword traffic cannot change
        // the result.
        assertEquals(0, server.requests("resetUserPassword").stream().filter(p -> account.equals(p.get("loginname"))).count());

        AccountRun.type(reset, R.id.reset_pwd_et_phone, "13911112222");
        // This phone passes the form's check, so the answer now comes from the server.
        reset.findViewById(R.id.ok).performClick();
        AppRun.await(() -> "No such account".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No such account", ShadowToast.getTextOfLatestToast());
        // A refused reset leaves the stored password as it was.
        assertEquals(AppRun.PASSWORD, server.account(account).get("password"));
    }
}
