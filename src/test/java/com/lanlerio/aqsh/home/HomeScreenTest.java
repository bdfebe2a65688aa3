/*
 * Covers the rest of the home screen after HomeRun.home logs in with two watches. HomeRun.open
 * advances the clock 1 s past the click throttle, clicks, and returns the class name of the
 * activity asked for. HomeRun.pick changes the current watch through the picker dialog. Dialogs
 * are reached through ShadowDialog.getLatestDialog or the shared "HomeActivity" fragment tag.
 * Private helpers read the more menu's labels, find the ad page scrolled into view and find the
 * last D1 command sent to a watch.
 */
package com.lanlerio.aqsh.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Advertisement;
import com.lanlerio.aqsh.data.module.impl.AdvertisementModule;
import com.lanlerio.aqsh.ui.fun.about.impl.AboutActivity;
import com.lanlerio.aqsh.ui.fun.health.view.HealthActivity;
import com.lanlerio.aqsh.ui.fun.setting.view.SettingActivity;
import com.lanlerio.aqsh.ui.fun.trail.activity.TrailActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.lanlerio.aqsh.home.HomeRun.open;
import static com.lanlerio.aqsh.home.HomeRun.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rest of the home screen: the "more" menu, the ad carousel, the footer tabs with the unread
 * badge, the position-upload frequency prompt and leaving by pressing back twice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenTest {

    @After
    public void tearDown() {
        // Destroys the home screen and resets the RxJava hooks so that each test starts with its
        // own activity and clock.
        HomeRun.close();
    }

    @Test
    public void moreMenuOpensWithTheCurrentWatchsItems() throws Exception {
        Activity home = HomeRun.home("g36", "g58");
        // For a g36 the menu lists these eight items in this order; moreMenu opens the menu and
        // reads each row's label.
        assertEquals(strings(home, R.string.personal_info, R.string.device_list, R.string.modify_password, R.string.question,
                R.string.advice, R.string.about, R.string.help, R.string.login_out), moreMenu(home));
        HomeRun.shot(home, ((DialogFragment) HomeRun.fragment(home, "HomeActivity")).getDialog().getWindow().getDecorView(), "home-08-more");
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_menu_home_more_listview);
        // Index 5 is About in the list above, counting from zero.
        list.getChildAt(5).performClick();
        // The About screen is asked for at once on the click, and the menu is closed once the
        // looper idles.
        assertEquals(AboutActivity.class.getName(), shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
        AppRun.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a g58 has neither the account items nor advice and questions
        HomeRun.pick(home, 1);
        // moreMenu opens the menu again, and getLatestDialog then returns the new dialog with only
        // three rows.
        assertEquals(strings(home, R.string.about, R.string.help, R.string.login_out), moreMenu(home));
    }

    @Test
    public void adCarouselShowsTheAdsLoginSaved() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = HomeRun.home("g36", "g601");
        // login saved five ads; the carousel fetched their pictures and keeps them on the phone
        assertTrue(AppRun.await(() -> {
            // Each saved ad needs a local path whose file exists; any ad without one keeps the
            // await polling.
            for (Advertisement adv : new AdvertisementModule().queryAll()) {
                if (adv.getLocal() == null || !new File(adv.getLocal()).exists()) {
                    return false;
                }
            }
            return true;
        }));
        List<Advertisement> ads = new AdvertisementModule().queryAll();
        assertEquals(5, ads.size());
        // At least one get_ad request per saved ad; the >= allows repeated fetches.
        assertTrue(server.requests("get_ad").size() >= 5);
        // The ads keep the server's order, so the first one points to /ad/1 on the server's URL.
        assertEquals(server.url() + "/ad/1", ads.get(0).getUrl());
        // the page shown holds the downloaded picture (the server's are twice as wide as high) in place of the built-in one
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        // The pager's item number is reduced modulo 5 to an index into the five saved ads.
        int shown = pager.getCurrentItem() % 5;
        assertTrue(AppRun.await(() -> {
            // shownAd picks the page whose left edge equals the pager's scroll offset.
            Drawable picture = shownAd(pager).getDrawable();
            // A 2:1 picture, for example 200×100, means the downloaded picture has replaced the
            // built-in one.
            return picture.getIntrinsicWidth() == 2 * picture.getIntrinsicHeight();
        }));
        AppRun.shot(home, "home-09-ads");

        // Clicking the page both opens the ad's URL with ACTION_VIEW and broadcasts the click.
        shownAd(pager).performClick();
        Intent browser = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ads.get(shown).getUrl(), browser.getDataString());
        Intent clicked = HomeRun.broadcast("ACTION_START_ADVER_CLICKED");
        assertEquals(ads.get(shown).getUrl(), clicked.getStringExtra("KEY_ADV_TO_URL"));
        // KEY_ADV_NUMBER counts from one: the ad at index 0 is sent as 1.
        assertEquals(shown + 1, clicked.getIntExtra("KEY_ADV_NUMBER", 0));
    }

    @Test
    public void footerTabsUnreadBadgeAndBackTwiceLeaves() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = HomeRun.home("g36", "g58");
        String did = HomeRun.dids[0];
        // two voices and a picture from the watch since the app last looked, seen when home shows again
        server.reportVoice(did, new byte[]{1});
        server.reportVoice(did, new byte[]{2});
        server.reportPhoto(did, new byte[]{3});
        // Stopping and restarting home runs its start and resume steps again, which is where the
        // unread count is fetched.
        HomeRun.controller.pause().stop().restart().resume();
        TextView badge = (TextView) home.findViewById(R.id.home_tab_wechat).findViewById(R.id.view_footer_mark);
        assertTrue(AppRun.await(() -> badge.getVisibility() == View.VISIBLE));
        // Three is the two voices plus the one photo, counted for the current watch.
        assertEquals("3", badge.getText().toString());
        assertEquals(did, server.lastParams("get_audiorecord_count").get("did"));
        AppRun.shot(home, "home-10-badge");

        // The login and home starts are still queued; clearing them makes each open return the
        // activity its own tab asked for.
        shadowOf(home.getApplication()).clearNextStartedActivities();
        // The home_tab_wechat tab, the one carrying the badge, opens HealthActivity.
        assertEquals(HealthActivity.class.getName(), open(home, R.id.home_tab_wechat));
        assertEquals(SettingActivity.class.getName(), open(home, R.id.home_tab_setting));
        assertEquals(TrailActivity.class.getName(), open(home, R.id.home_tab_trail));

        // The first back press only shows the toast and leaves the screen running.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press with no time passed finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void frequencyPromptSetsTheUploadIntervalAndTellsTheWatch() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = HomeRun.home("g36", "g58");
        String did = HomeRun.dids[0];
        home.findViewById(R.id.home_btn_frequency).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        EditText field = (EditText) prompt.findViewById(R.id.dialog_prompt_msg);
        // The prompt opens with 10 as the current upload interval.
        assertEquals("10", field.getText().toString());
        field.setText("30");
        HomeRun.shot(home, prompt.getWindow().getDecorView(), "home-11-frequency");
        // Saving stores upinterval in the watch's set record and sends a D1 command whose param1
        // is the interval.
        prompt.findViewById(R.id.dialog_prompt_positive).performClick();
        assertTrue(AppRun.await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("30", server.record(did, "set").get("upinterval"));
        // command waits for the D1 to show up, since it is sent after the setting is saved.
        assertTrue(AppRun.await(() -> command(server, did) != null));
        assertEquals("30", command(server, did).get("param1"));

        // a watch off line gets the command later: it is put in as an order (the prompt is still open)
        server.setOnline(did, false);
        field.setText("60");
        prompt.findViewById(R.id.dialog_prompt_positive).performClick();
        // The offline path sends an addOrderInfo request instead of a direct command.
        assertTrue(AppRun.await(() -> !server.requests("addOrderInfo").isEmpty()));
        Map<String, String> order = server.lastParams("addOrderInfo");
        assertEquals(did, order.get("devid"));
        assertEquals("D1", order.get("com"));
        // The order names the watch as devid and carries its parameters as one string, here
        // param1=60.
        assertEquals("param1=60", order.get("paramstr"));
        // The stored setting is updated whether the watch is online or not.
        assertEquals("60", server.record(did, "set").get("upinterval"));
    }

    /** The last work mode command (D1) sent to the watch. */
    private static Map<String, String> command(CloudServer server, String did) {
        // Scans every command and keeps the last match, so after several saves it returns the
        // newest D1 for that watch, or null if there is none.
        Map<String, String> found = null;
        for (Map<String, String> c : server.commands()) {
            found = did.equals(c.get("dev_id")) && "D1".equals(c.get("com")) ? c : found;
        }
        return found;
    }

    private static ImageView shownAd(ViewPager pager) {
        // Returns the view of the child whose left edge lines up with the scroll offset, or null
        // if none does, such as during a scroll.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ImageView) pager.getChildAt(i).findViewById(R.id.view_adv_iv);
            }
        }
        return null;
    }

    private static List<String> moreMenu(Activity home) throws Exception {
        // Idling lets the menu dialog show before its rows are read.
        home.findViewById(R.id.home_btn_more).performClick();
        AppRun.idle();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_menu_home_more_listview);
        List<String> labels = new ArrayList<>();
        // Reads the ListView's child views, that is, the rows laid out at the moment.
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.view_menu_label)).getText().toString());
        }
        return labels;
    }
}
