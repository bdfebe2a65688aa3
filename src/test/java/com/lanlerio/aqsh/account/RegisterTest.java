/*
 * Drives registration from the login screen's register link through RegisterView up to the first
 * login. The main path scans a watch code through the scan button and AccountRun.scan, fills the
 * form with fill and submits. It then checks the CloudServer's account record and D33 command, and
 * hands result code 1 back to login, which logs in with the new credentials. The second test walks
 * the form's checks in order: password confirm, then watch code, then the server's refusal of a
 * name already taken. No registerUserInfo request goes out until the form passes.
 */
package com.lanlerio.aqsh.account;

import android.app.Activity;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.fun.home.activity.HomeActivity;
import com.lanlerio.aqsh.ui.fun.register.view.RegisterView;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Registering an account from the login screen, the watch code read by the QR screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterTest {

    /** Request code RegisterView and ResetPasswordActivity scan with. */
    static final int SCAN = 0;

    @Test
    public void registerWithScannedCodeThenLoggedInByLogin() throws Exception {
        CloudServer server = AppRun.server();
        // newWatch gives a watch that no account owns yet. The account name reuses its tail: did
        // ABCDEFGH gives newEFGH.
        String did = AccountRun.newWatch("g36");
        String account = "new" + did.substring(4);
        Activity login = AccountRun.launch();
        login.findViewById(R.id.login_tv_register).performClick();
        Activity register = AppRun.next();
        assertTrue(register instanceof RegisterView);

        register.findViewById(R.id.scan).performClick();
        // Puts the digits 1 to 5 between slices of did. For example, did ABCDEFGHI becomes
        // 1AB2CD3EFG4HI5, so did needs at least seven characters.
        String code = "1" + did.substring(0, 2) + "2" + did.substring(2, 4) + "3" + did.substring(4, 7) + "4" + did.substring(7) + "5";
        AccountRun.scan(register, SCAN, code);
        // The field shows the scanned text unchanged, yet the saved record below is expected to
        // hold the plain did.
        assertEquals(code, AppRun.text(register, R.id.register_et_device_id));
        fill(register, account, "13900000001", "abc12345");
        AppRun.shot(register, "account-register");
        register.findViewById(R.id.submit).performClick();
        // Waits until the new account's name reaches the watch as param1 of its latest command.
        AppRun.await(() -> server.lastCommand(did) != null && account.equals(server.lastCommand(did).get("param1")));

        Map<String, String> saved = server.account(account);
        assertEquals(did, saved.get("did"));
        assertEquals("Lily", saved.get("nickname"));
        assertEquals("13900000001", saved.get("guardianphone"));
        assertEquals("D33", server.lastCommand(did).get("com"));

        // Result code 1 goes back to login, which then logs in by itself. The next lines check the
        // password and name it sent.
        AccountRun.returnResult(register, login, 1);
        assertTrue(AppRun.awaitNext() instanceof HomeActivity);
        assertEquals("abc12345", server.lastParams("userLogin").get("password"));
        assertEquals(account, server.lastParams("userLogin").get("loginname"));
    }

    @Test
    public void formErrorsAndTakenAccountRefused() throws Exception {
        CloudServer server = AppRun.server();
        // An existing account name, used at the end to reach the server's duplicate check.
        String taken = AccountRun.account("g36");
        String did = AccountRun.newWatch("g36");
        Activity login = AccountRun.launch();
        login.findViewById(R.id.login_tv_register).performClick();
        Activity register = AppRun.next();
        int before = server.requests("registerUserInfo").size();

        // Two faults at once: a five-digit watch code, and below it a confirm that differs in its
        // last character. The confirm error is the one reported first.
        AccountRun.type(register, R.id.register_et_device_id, "12345");
        fill(register, "kid" + did.substring(4), "13900000001", "abc12345");
        AccountRun.type(register, R.id.register_et_password_confirm, "abc12346");
        register.findViewById(R.id.submit).performClick();
        assertEquals(register.getString(R.string.register_error_pwd_confirm), AccountRun.error(register, R.id.register_et_password_confirm));
        AccountRun.type(register, R.id.register_et_password_confirm, "abc12345");
        // With the passwords matching, the same submit now reports the watch code instead.
        register.findViewById(R.id.submit).performClick();
        assertEquals(register.getString(R.string.register_error_register_code), AccountRun.error(register, R.id.register_et_device_id));
        // Neither submit reached the server.
        assertEquals(before, server.requests("registerUserInfo").size());

        // A valid code and the taken name pass the form, so only the server can refuse them.
        AccountRun.type(register, R.id.register_et_device_id, did);
        AccountRun.type(register, R.id.register_et_account, taken);
        register.findViewById(R.id.submit).performClick();
        AppRun.await(() -> "The account already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The account already exists", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open and nothing is stored under the new name.
        assertFalse(register.isFinishing());
        assertNull(server.account("kid" + did.substring(4)));
    }

    /**
     * Nickname is always "Lily", and the confirm field gets the same password, so a test must
     * retype confirm to make the two differ.
     */
    private static void fill(Activity register, String account, String phone, String password) {
        AccountRun.type(register, R.id.register_et_account, account);
        AccountRun.type(register, R.id.register_et_nickname, "Lily");
        AccountRun.type(register, R.id.register_et_phone, phone);
        AccountRun.type(register, R.id.register_et_password, password);
        AccountRun.type(register, R.id.register_et_password_confirm, password);
    }
}
