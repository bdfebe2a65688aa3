/*
 * Starts the child education screens by Intent from a logged-in home screen and checks their round
 * trip with the CloudServer and the watch. Items are seeded with addTeachItem, and the id it
 * returns is what the detail screen takes as its "id" extra. The first test turns the function on
 * (a D80 command, then upTeachOpen), sets the Wi-Fi flag and pushes an item with D77 and
 * upTeachDidInfo. It then reopens both screens to check the saved state. The second test starts
 * from an item recorded as installed, and checks that removal is refused while the watch is
 * offline and sent as D81 once it is online. open, tapItem and find locate headers and items by
 * their shown text.
 */
package com.lanlerio.aqsh.alerts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.childeducation.view.ChildTeachDetailActivity;
import com.lanlerio.aqsh.ui.fun.childeducation.view.impl.ChildTeachActivity;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Child education (a screen no code starts: opened by its Intent): the function switch, the
 * items by category, the Wi-Fi-only flag, and an item pushed to the watch from its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChildEducationTest {

    @Test
    public void anItemIsPushedToTheWatchOnceTheFunctionIsOnAndShowsAsSent() throws Exception {
        CloudServer server = AppRun.server();
        // The arguments are category, title, a path, description, version and size. D77 later
        // carries the path with a slash added, and the size: bears/ and 2500.
        long bears = server.addTeachItem("Stories", "Three bears", "bears", "A story of three bears", "1.2", 2500);
        server.addTeachItem("Songs", "Rain song", "rain", "A song about rain", "1.0", 1200);
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();

        Activity teach = AppRun.start(new Intent(home, ChildTeachActivity.class));
        ExpandableListView list = (ExpandableListView) teach.findViewById(R.id.children_education_recycler_view);
        // One group per seeded category, so at least two groups means both have loaded.
        assertTrue(AppRun.await(() -> list.getExpandableListAdapter().getGroupCount() >= 2));
        // Both categories are expanded because find only matches rows that are shown.
        open(list, "Stories");
        open(list, "Songs");
        AppRun.shot(teach, "alerts-child-education");

        // With the function off, an item does not open.
        tapItem(list, "Three bears");
        // While the function is off, tapping an item only shows this toast and opens no screen.
        assertEquals(teach.getString(R.string.plz_open_function_switch), ShadowToast.getTextOfLatestToast());

        // The switch asks the watch (D80), then the server.
        CheckBox function = (CheckBox) teach.findViewById(R.id.children_education_cb);
        PushSettingTest.tap(function);
        // The box counts as on only once the checked state has settled.
        assertTrue(AppRun.await(function::isChecked));
        // The switch sends D80 to this watch with param1 "1", and the server's upTeachOpen for
        // this did saves open "1".
        Map<String, String> d80 = server.lastCommand(did);
        assertEquals("D80", d80.get("com"));
        assertEquals("1", d80.get("param1"));
        assertEquals("1", Steps.last(server, "upTeachOpen", "did", did).get("open"));
        ((CheckBox) teach.findViewById(R.id.cb_wifi_switch)).performClick();
        // Lets the Wi-Fi switch's change finish before the item is opened.
        AppRun.idle();

        tapItem(list, "Three bears");
        Activity detail = AppRun.next();
        assertTrue(detail instanceof ChildTeachDetailActivity);
        TextView title = (TextView) detail.findViewById(R.id.label);
        assertTrue(AppRun.await(() -> "Three bears".equals(title.getText().toString())));
        Button state = (Button) detail.findViewById(R.id.state);
        // An item not yet sent shows state_4 on its button.
        assertEquals(detail.getString(R.string.state_4), state.getText().toString());
        state.performClick();
        // After a push the button is disabled, so the same item cannot be sent twice.
        assertTrue(AppRun.await(() -> !state.isEnabled()));
        AppRun.shot(detail, "alerts-child-education-detail");
        Map<String, String> d77 = server.lastCommand(did);
        assertEquals("D77", d77.get("com"));
        // The path gains a trailing slash, param3 is the seeded size, and param5 is "1" with the
        // Wi-Fi switch checked.
        assertEquals("bears/", d77.get("param2"));
        assertEquals("2500", d77.get("param3"));
        assertEquals("1", d77.get("param5"));
        // The server records this item for the watch under the id addTeachItem returned.
        assertEquals(String.valueOf(bears), Steps.last(server, "upTeachDidInfo", "did", did).get("teach_id"));

        // Opened again, both screens show what was saved.
        Activity again = AppRun.start(new Intent(home, ChildTeachDetailActivity.class).putExtra("id", bears));
        Button shown = (Button) again.findViewById(R.id.state);
        // Reopened by id alone, the item shows state_1 and its button stays disabled.
        assertTrue(AppRun.await(() -> again.getString(R.string.state_1).equals(shown.getText().toString())));
        assertFalse(shown.isEnabled());
        Activity teachAgain = AppRun.start(new Intent(home, ChildTeachActivity.class));
        // The function box and the Wi-Fi box both come back checked from what was saved.
        assertTrue(AppRun.await(((CheckBox) teachAgain.findViewById(R.id.children_education_cb))::isChecked));
        assertTrue(((CheckBox) teachAgain.findViewById(R.id.cb_wifi_switch)).isChecked());
        // The D77 command was addressed to the current watch.
        assertEquals(did, d77.get("dev_id"));
    }

    @Test
    public void anInstalledItemIsRemovedButNotWhileTheWatchIsOffLine() throws Exception {
        CloudServer server = AppRun.server();
        long game = server.addTeachItem("Games", "Counting game", "count", "Count to ten", "2.0", 4000);
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        // The watch has installed it.
        server.record(did, "teach").put(String.valueOf(game), "3");

        // The teach record marks the item "3", which the detail screen shows as state_3.
        Activity detail = AppRun.start(new Intent(home, ChildTeachDetailActivity.class).putExtra("id", game));
        Button state = (Button) detail.findViewById(R.id.state);
        assertTrue(AppRun.await(() -> detail.getString(R.string.state_3).equals(state.getText().toString())));
        // Offline, the removal must stop in the app without any request.
        server.setOnline(did, false);
        state.performClick();
        AppRun.idle();
        // The offline toast appears, the state is unchanged, and no upTeachDidInfo for this item
        // was sent.
        assertEquals(detail.getString(R.string.device_out_of_line), ShadowToast.getTextOfLatestToast());
        assertEquals(detail.getString(R.string.state_3), state.getText().toString());
        assertTrue(server.requests("upTeachDidInfo").stream().noneMatch(r -> String.valueOf(game).equals(r.get("teach_id"))));

        server.setOnline(did, true);
        state.performClick();
        // Online, removal returns the item to state_4.
        assertTrue(AppRun.await(() -> detail.getString(R.string.state_4).equals(state.getText().toString())));
        Map<String, String> d81 = server.lastCommand(did);
        assertEquals("D81", d81.get("com"));
        // D81 names the item by its path with the trailing slash.
        assertEquals("count/", d81.get("param1"));
        Activity again = AppRun.start(new Intent(home, ChildTeachDetailActivity.class).putExtra("id", game));
        Button shown = (Button) again.findViewById(R.id.state);
        assertTrue(AppRun.await(() -> "Counting game".equals(((TextView) again.findViewById(R.id.label)).getText().toString())));
        assertEquals(again.getString(R.string.state_4), shown.getText().toString());
        // After removal, the reopened screen lets the item be pushed again.
        assertTrue(shown.isEnabled());
    }

    /** Taps a category's header to open it. */
    static void open(ExpandableListView list, String category) throws Exception {
        // Builds each header from the adapter, with no recycled view, to read its label text.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            View header = list.getExpandableListAdapter().getGroupView(g, false, null, list);
            if (category.equals(((TextView) header.findViewById(R.id.label)).getText().toString())) {
                // Turns the group index into its flat list position, which performItemClick needs
                // to expand the right header.
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                list.performItemClick(header, flat, g);
                AppRun.idle();
                return;
            }
        }
        // Fails loudly rather than going on with a category that never loaded.
        throw new AssertionError("no category " + category);
    }

    /** Taps the item with this title in the open categories. */
    static void tapItem(ViewGroup list, String title) throws Exception {
        // The match must be on screen, so items in collapsed categories are not found.
        View label = find(list, title);
        assertNotNull("no item " + title, label);
        ((View) label.getParent()).performClick();
        AppRun.idle();
    }

    /**
     * A depth-first search in child order that returns the first shown TextView with exactly this
     * text.
     */
    private static View find(View view, String text) {
        // isShown also needs every ancestor to be visible, which leaves out hidden rows.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no shown view in this subtree has the text.
        return null;
    }
}
