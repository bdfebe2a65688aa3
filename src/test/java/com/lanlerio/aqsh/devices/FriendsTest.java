/*
 * Covers the friends screen reached through the side menu's friends slot. With two friends on the
 * server, the list shows instead of the web view. Deleting one row drops it from the list and from
 * the server's friend list, and leaves a D67 command for both the watch and the removed friend; on
 * reopening only the other friend is listed. With no friends, the list hides and a page from the
 * app's assets loads, and on a g72 watch a friend's row shows no delete button.
 */
package com.lanlerio.aqsh.devices;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.friends.view.FriendsActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch's friends from the side menu: listed, one deleted (both watches told by D67), gone on reopening. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsTest {

    @Test
    public void friendsAreListedAndOneIsDeleted() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g66");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        String friendA = Watches.add(server, "g66");
        String friendB = Watches.add(server, "g69");
        server.addFriend(did, friendA);
        server.addFriend(did, friendB);
        server.watch(did).put("newpp", "");

        FriendsActivity friends = openFriends(home);
        ListView list = friends.getLvFriends();
        // With friends present, the list shows and the web view is hidden.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, friends.getWebView().getVisibility());
        AppRun.shot(friends, "devices-friends");

        Ui.click(row(list, friendA).findViewById(R.id.view_friend_btn_delete));
        // Deleting is asynchronous; the await waits for the adapter to fall from two rows to one.
        AppRun.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, server.list(did, "friend").size());
        assertNotNull(Watches.command(server, did, "D67"));
        // The friend's D67 gets its own wait, separate from the watch's own D67.
        AppRun.await(() -> Watches.command(server, friendA, "D67") != null);
        assertNotNull(Watches.command(server, friendA, "D67"));

        friends.finish();
        friends = openFriends(home);
        assertEquals(1, friends.getLvFriends().getAdapter().getCount());
        assertNotNull(row(friends.getLvFriends(), friendB));
    }

    @Test
    public void noFriendsShowsThePageAndNewServersAllowNoDelete() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g72");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();

        FriendsActivity friends = openFriends(home);
        assertEquals(View.GONE, friends.getLvFriends().getVisibility());
        assertEquals(View.VISIBLE, friends.getWebView().getVisibility());
        // The last loaded URL must point into the app's assets. The part after the prefix is
        // opened as an asset, which proves the file exists and that its first byte is neither end
        // of stream nor zero.
        String page = shadowOf(friends.getWebView()).getLastLoadedUrl();
        assertTrue(page.startsWith("file:///android_asset/"));
        try (InputStream asset = friends.getAssets().open(page.substring("file:///android_asset/".length()))) {
            assertTrue(asset.read() > 0);
        }

        String friend = Watches.add(server, "g66");
        server.addFriend(did, friend);
        friends.finish();
        friends = openFriends(home);
        // On a g72 watch the same kind of friend row keeps its delete button gone.
        assertEquals(View.GONE, row(friends.getLvFriends(), friend).findViewById(R.id.view_friend_btn_delete).getVisibility());
    }

    /** Taps the side menu's friends slot. */
    private static FriendsActivity openFriends(Activity home) throws Exception {
        Ui.click(home.findViewById(R.id.home_menu_item_friends));
        FriendsActivity friends = (FriendsActivity) AppRun.next();
        // Idles so the list has loaded before the test reads it.
        AppRun.idle();
        return friends;
    }

    /**
     * Scans only laid-out children and matches the label text to the did; if none matches it
     * throws AssertionError, so a missing row fails the test.
     */
    private static View row(ListView list, String did) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.view_friend_tv_label);
            if (did.equals(label.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + did);
    }
}
