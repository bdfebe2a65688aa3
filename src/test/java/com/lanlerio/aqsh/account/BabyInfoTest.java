/*
 * Fills the child profile of a g601 watch, including a birthday set by turning the date picker's
 * wheels, and checks what the server stores and what the screen shows when opened again. The first
 * test saves, reopens while the server answers, then logs the watch's did out through SecuritySDK
 * and reopens to see the copy kept on the phone. The second test checks that a height of 251 and a
 * birthday a year ahead are refused without any upBadyInfo request. pickBirthday turns each wheel
 * by the difference from the date the birthday button shows, so it needs that text in
 * year-month-day form.
 */
package com.lanlerio.aqsh.account;

import android.app.Activity;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.CheckBox;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;
import com.lanlerio.aqsh.ui.fun.babyinfo.view.BabyInfoActivity;
import com.lanlerio.aqsh.ui.fun.datetimepicker.PickDateActivity;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The child's profile of a g601 watch, the birthday picked on the date wheels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BabyInfoTest {

    /** Request code BabyInfoActivity opens the date picker with. */
    private static final int PICK_DATE = 0;

    /**
     * Resets the schedulers after each test so background work the home screen started does not
     * carry into the next test.
     */
    @After
    public void end() {
        AccountRun.end();
    }

    @Test
    public void profileSavedWithPickedBirthdayAndShownAgain() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g601");
        // The account named in the last userLogin request leads to its server record, whose did
        // keys the saved profile.
        String did = server.account(server.lastParams("userLogin").get("loginname")).get("did");
        AccountRun.more(home, R.string.baby_info);
        Activity baby = AppRun.next();
        assertTrue(baby instanceof BabyInfoActivity);

        AccountRun.type(baby, R.id.baby_info_et_name, "Tom");
        ((AppCompatSpinner) baby.findViewById(R.id.baby_info_sp_gender)).setSelection(1);
        ((AppCompatSpinner) baby.findViewById(R.id.baby_info_sp_constellationSpinner)).setSelection(4);
        AccountRun.type(baby, R.id.baby_info_et_height, "120");
        AccountRun.type(baby, R.id.baby_info_et_school, "Hill School");
        // Ticking tabs 01 and 03 is what the saved mark "1-3-" and the checkboxes in assertShows
        // are checked against.
        baby.findViewById(R.id.baby_info_tab_01).performClick();
        baby.findViewById(R.id.baby_info_tab_03).performClick();
        pickBirthday(baby, 2015, 3, 5);
        assertEquals("2015-03-05", AppRun.text(baby, R.id.baby_info_btn_birthday));
        AppRun.shot(baby, "account-baby-info");

        baby.findViewById(R.id.baby_info_btn_submit).performClick();
        AppRun.await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> saved = server.record(did, "baby");
        assertEquals("Tom", saved.get("name"));
        assertEquals("2", saved.get("sex"));
        assertEquals("2015-03-05", saved.get("birthday"));
        assertEquals("1-3-", saved.get("mark"));

        baby.finish();
        AccountRun.more(home, R.string.baby_info);
        Activity again = AppRun.next();
        // The reopened screen fills its fields after loading, so the test waits for the name
        // before checking the rest.
        AppRun.await(() -> "Tom".equals(AppRun.text(again, R.id.baby_info_et_name)));
        assertShows(again);

        // The server's copy is kept on the phone, and shown when the server cannot answer.
        again.finish();
        SecuritySDK.loginOut(did).toBlocking().first();
        AccountRun.more(home, R.string.baby_info);
        Activity offline = AppRun.next();
        AppRun.await(() -> "Tom".equals(AppRun.text(offline, R.id.baby_info_et_name)));
        assertShows(offline);
    }

    @Test
    public void heightOutOfRangeAndFutureBirthdayRefused() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g601");
        AccountRun.more(home, R.string.baby_info);
        Activity baby = AppRun.next();
        // Taken before any tap so the final equality shows that neither refusal reached the
        // server.
        int before = server.requests("upBadyInfo").size();

        AccountRun.type(baby, R.id.baby_info_et_name, "Tom");
        AccountRun.type(baby, R.id.baby_info_et_height, "251");
        baby.findViewById(R.id.baby_info_btn_submit).performClick();
        // The height is refused on its field before anything is sent; 120 is then typed so only
        // the birthday can fail next.
        assertEquals(baby.getString(R.string.baby_info_height_format_error), AccountRun.error(baby, R.id.baby_info_et_height));

        AccountRun.type(baby, R.id.baby_info_et_height, "120");
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        // Calendar months count from zero, so one is added to match the month the button shows;
        // for a date a year ahead in June, MONTH gives 5 and the target is 6.
        pickBirthday(baby, next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, next.get(Calendar.DAY_OF_MONTH));
        baby.findViewById(R.id.baby_info_btn_submit).performClick();
        // A future birthday is reported with a toast, not a field error; the idle after it lets
        // any request that might go out be counted.
        assertEquals(baby.getString(R.string.baby_info_birth_cannot_later), ShadowToast.getTextOfLatestToast());
        AppRun.idle();
        assertEquals(before, server.requests("upBadyInfo").size());
        assertFalse(baby.isFinishing());
    }

    /** Opens the date picker from the birthday button, turns its wheels to the date and taps OK. */
    private static void pickBirthday(Activity baby, int year, int month, int day) throws Exception {
        // The button's current date is the starting point: from 2018-06-10 to 2015-03-05 the year
        // wheel turns by -3 rows, the month by -3 and the day by -5.
        String[] shown = AppRun.text(baby, R.id.baby_info_btn_birthday).split("-");
        baby.findViewById(R.id.baby_info_btn_birthday).performClick();
        Activity picker = AppRun.next();
        assertTrue(picker instanceof PickDateActivity);
        AccountRun.turn((WheelView) picker.findViewById(R.id.pick_date_wv_year), year - Integer.parseInt(shown[0]));
        AccountRun.turn((WheelView) picker.findViewById(R.id.pick_date_wv_month), month - Integer.parseInt(shown[1]));
        // Lets the picker settle after the month has changed before the day wheel is turned.
        AppRun.idle();
        AccountRun.turn((WheelView) picker.findViewById(R.id.pick_date_wv_day), day - Integer.parseInt(shown[2]));
        AppRun.shot(picker, "account-pick-date");
        picker.findViewById(R.id.ok).performClick();
        // OK finishes the picker; returnResult hands its result to the profile screen under
        // PICK_DATE, which sets the birthday button's text.
        AccountRun.returnResult(picker, baby, PICK_DATE);
    }

    /**
     * Used for both reopenings, so the server's copy and the phone's copy must show the same
     * fields and the same ticked tabs.
     */
    private static void assertShows(Activity baby) {
        assertEquals("Tom", AppRun.text(baby, R.id.baby_info_et_name));
        assertEquals(1, ((AppCompatSpinner) baby.findViewById(R.id.baby_info_sp_gender)).getSelectedItemPosition());
        assertEquals(4, ((AppCompatSpinner) baby.findViewById(R.id.baby_info_sp_constellationSpinner)).getSelectedItemPosition());
        assertEquals("120", AppRun.text(baby, R.id.baby_info_et_height));
        assertEquals("Hill School", AppRun.text(baby, R.id.baby_info_et_school));
        assertEquals("2015-03-05", AppRun.text(baby, R.id.baby_info_btn_birthday));
        assertTrue(((CheckBox) baby.findViewById(R.id.baby_info_tab_01)).isChecked());
        assertTrue(((CheckBox) baby.findViewById(R.id.baby_info_tab_03)).isChecked());
    }
}
