/*
 * Drives the personal info screen opened from the home screen's more menu, and checks both what a
 * save sends and what the form refuses. AppRun supplies the CloudServer, a logged-in home activity
 * and each newly started activity. AccountRun opens the menu entry, types into fields and reads
 * field errors. The first test checks one save in three places: the server's account record and
 * last watch command, the stored auto-login account, and the form as it reloads on a second visit.
 * The second test checks that bad fields get the app's error text and that no upUserInfo request
 * goes out.
 */
package com.lanlerio.aqsh.account;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.fun.personinfo.view.PersonalInfoActivity;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;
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

/** Editing the guardian's own details from the home screen's "more" menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalInfoTest {

    @Test
    public void editedInfoReachesServerWatchAndNextVisit() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        // The account name comes from the login request that home made, so the test works with
        // whatever account AppRun set up.
        String account = server.lastParams("userLogin").get("loginname");
        String did = server.account(account).get("did");
        AccountRun.more(home, R.string.personal_info);
        Activity info = AppRun.next();
        assertTrue(info instanceof PersonalInfoActivity);
        assertEquals(account, AppRun.text(info, R.id.personal_info_edit_account));
        assertEquals("Mum", AppRun.text(info, R.id.personal_info_edit_name));
        // Before any edit, the form shows the stored guardian "Mum" with the male button checked.
        assertTrue(((RadioButton) info.findViewById(R.id.personal_info_gender_radio_male)).isChecked());

        // Builds a new name from the watch id: a did such as ABCDEFGH gives dadFGH, so did needs
        // at least five characters.
        String renamed = "dad" + did.substring(5);
        AccountRun.type(info, R.id.personal_info_edit_account, renamed);
        AccountRun.type(info, R.id.personal_info_edit_name, "Dad");
        info.findViewById(R.id.personal_info_gender_radio_female).performClick();
        AccountRun.type(info, R.id.personal_info_edit_telephone, "13700000007");
        AccountRun.type(info, R.id.personal_info_edit_email, "dad@example.com");
        info.findViewById(R.id.personal_info_btn_submit).performClick();
        // Waits on two things: the account must exist under the new name, and the newest command
        // must carry that name in param1. The record and the watch command are both checked below.
        AppRun.await(() -> server.account(renamed) != null && !server.commands().isEmpty()
                && renamed.equals(server.commands().get(server.commands().size() - 1).get("param1")));

        Map<String, String> saved = server.account(renamed);
        assertEquals("Dad", saved.get("guardian"));
        // Picking the female button is expected to be stored as sex "2".
        assertEquals("2", saved.get("sex"));
        assertEquals("13700000007", saved.get("guardianphone"));
        assertEquals("dad@example.com", saved.get("email"));
        Map<String, String> command = server.commands().get(server.commands().size() - 1);
        // The latest command is D33, addressed to the account's own watch, and it carries the new
        // account name.
        assertEquals("D33", command.get("com"));
        assertEquals(did, command.get("dev_id"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The stored auto-login account follows the rename, so the next automatic login uses the
        // new name.
        assertEquals(renamed, SharedPreferencedUtils.getInstance(info, "AQSH").getString("AUTO_LOGIN_ACCOUNT", ""));

        // Closing the screen and opening it again from the menu checks that a new instance loads
        // the saved values into every field.
        info.finish();
        AccountRun.more(home, R.string.personal_info);
        Activity again = AppRun.next();
        AppRun.shot(again, "account-personal-info");
        assertEquals(renamed, AppRun.text(again, R.id.personal_info_edit_account));
        assertEquals("Dad", AppRun.text(again, R.id.personal_info_edit_name));
        assertEquals("13700000007", AppRun.text(again, R.id.personal_info_edit_telephone));
        assertEquals("dad@example.com", AppRun.text(again, R.id.personal_info_edit_email));
        assertTrue(((RadioButton) again.findViewById(R.id.personal_info_gender_radio_female)).isChecked());
    }

    @Test
    public void badFieldsRefusedWithTheAppsMessages() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        AccountRun.more(home, R.string.personal_info);
        Activity info = AppRun.next();
        // Counted first, so the last check proves that neither bad submit sent upUserInfo.
        int before = server.requests("upUserInfo").size();

        // A three-character account is refused with the register screen's account message.
        AccountRun.type(info, R.id.personal_info_edit_account, "abc");
        info.findViewById(R.id.personal_info_btn_submit).performClick();
        assertEquals(info.getString(R.string.register_error_account_normal), AccountRun.error(info, R.id.personal_info_edit_account));
        // Four characters clear the account error, which leaves the email "dad@" as the field the
        // form reports.
        AccountRun.type(info, R.id.personal_info_edit_account, "abcd");
        AccountRun.type(info, R.id.personal_info_edit_email, "dad@");
        info.findViewById(R.id.personal_info_btn_submit).performClick();
        assertNull(AccountRun.error(info, R.id.personal_info_edit_account));
        assertEquals(info.getString(R.string.personal_info_error_email), AccountRun.error(info, R.id.personal_info_edit_email));
        // Lets queued work run, so a request sent late would still show up in the count.
        AppRun.idle();
        assertEquals(before, server.requests("upUserInfo").size());
        // A refused save leaves the screen open.
        assertFalse(info.isFinishing());
    }
}
