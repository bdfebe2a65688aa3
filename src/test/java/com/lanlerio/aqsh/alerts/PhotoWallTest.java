/*
 * Checks the photo wall, opened directly by its Intent. Captures the server reports for the watch
 * are listed newest first. The capture button sends command D75. A pull down asks for photos newer
 * than the highest id held, and tapping a cell opens a detail dialog with next and rotate. Each
 * photo is a one-colour JPEG built by jpeg and recognised by pixel from its centre. Reopening the
 * wall proves the photos are kept on the phone, because the list comes back with no new
 * downloadPictrueDoor request.
 */
package com.lanlerio.aqsh.alerts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.photowall.view.impl.PhotoWallActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The photo wall (a screen no code starts: opened by its Intent): the photos the watch took, newest
 * first, kept on the phone; a remote capture (D75); a new photo on a pull down; one photo in the
 * detail dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoWallTest {

    @Test
    public void photosTheWatchTookShowNewestFirstAndStayOnThePhone() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        server.reportCapture(did, jpeg(Color.RED));
        // reportCapture returns the photo's id. Blue is reported after red, so it leads the list,
        // and its id is the max_id the first pull down sends.
        long blue = server.reportCapture(did, jpeg(Color.BLUE));

        FragmentActivity wall = (FragmentActivity) AppRun.start(new Intent(home, PhotoWallActivity.class));
        RecyclerView grid = (RecyclerView) wall.findViewById(R.id.photo_wall_recycler_view);
        // Both the item count and the drawable are awaited, because the images are set after the
        // list fills.
        assertTrue(AppRun.await(() -> grid.getAdapter().getItemCount() == 2));
        assertTrue(AppRun.await(() -> image(grid, 0).getDrawable() != null));
        assertEquals(Color.BLUE, pixel(image(grid, 0)));
        assertEquals(Color.RED, pixel(image(grid, 1)));
        AppRun.shot(wall, "alerts-photo-wall");

        // The user asks the watch for a photo; the watch takes it and a pull down brings it.
        wall.findViewById(R.id.photo_wall_btn_capture).performClick();
        // The capture request is confirmed by the send_successfully toast, and the last command
        // the server holds must be D75.
        assertTrue(AppRun.await(() -> wall.getString(R.string.send_successfully).equals(ShadowToast.getTextOfLatestToast())));
        List<Map<String, String>> commands = server.commands();
        assertEquals("D75", commands.get(commands.size() - 1).get("com"));
        long green = server.reportCapture(did, jpeg(Color.GREEN));
        // The pull down asks findPictrueDoorInfo with max_id set to blue's id, the newest held, so
        // only green is new.
        Gestures.pullDown(wall.findViewById(R.id.photo_wall_refresh_layout));
        assertTrue(AppRun.await(() -> grid.getAdapter().getItemCount() == 3));
        assertEquals(String.valueOf(blue), Steps.last(server, "findPictrueDoorInfo", "did", did).get("max_id"));

        // The newest photo opens in the detail dialog; next goes on to the older one, which turns.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling lets the dialog's fragment transaction commit before findFragmentByTag looks for
        // it under the "PhotoWallActivity" tag.
        AppRun.idle();
        DialogFragment detail = (DialogFragment) wall.getSupportFragmentManager().findFragmentByTag("PhotoWallActivity");
        assertNotNull(detail);
        ImageView photo = (ImageView) detail.getView().findViewById(R.id.photo_detail_image);
        // Position 0 now holds green, the newest photo.
        assertTrue(AppRun.await(() -> photo.getDrawable() != null && pixel(photo) == Color.GREEN));
        String time = ((TextView) detail.getView().findViewById(R.id.photo_detail_tv_time)).getText().toString();
        // The time label must start with the photo_wall_time text followed by "20". If the check
        // fails, the whole label is the failure message.
        assertTrue(time, time.startsWith(wall.getString(R.string.photo_wall_time) + "20"));
        detail.getView().findViewById(R.id.photo_detail_btn_next).performClick();
        assertTrue(AppRun.await(() -> pixel(photo) == Color.BLUE));
        // The capture is 64 wide and 48 high, so a quarter turn right yields a bitmap 64 high.
        detail.getView().findViewById(R.id.photo_detail_btn_rotate_right).performClick();
        assertTrue(AppRun.await(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight() == 64));
        detail.dismiss();

        // Opened again, the photos come from the phone and only newer ones are asked for.
        wall.finish();
        // Downloads counted before reopening. The count must stay the same, which shows the three
        // photos come from the phone.
        int downloads = Steps.requests(server, "downloadPictrueDoor", "did", did).size();
        Activity again = AppRun.start(new Intent(home, PhotoWallActivity.class));
        RecyclerView shown = (RecyclerView) again.findViewById(R.id.photo_wall_recycler_view);
        assertTrue(AppRun.await(() -> shown.getAdapter().getItemCount() == 3));
        // Waits for the third findPictrueDoorInfo request, the one this reopen makes. Its max_id
        // is green's id, the newest now held.
        AppRun.await(() -> Steps.requests(server, "findPictrueDoorInfo", "did", did).size() == 3);
        assertEquals(String.valueOf(green), Steps.last(server, "findPictrueDoorInfo", "did", did).get("max_id"));
        assertEquals(downloads, Steps.requests(server, "downloadPictrueDoor", "did", did).size());
    }

    /**
     * The holder must be bound at that position, because findViewHolderForAdapterPosition returns
     * null for a position that is not laid out.
     */
    private static ImageView image(RecyclerView grid, int position) {
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_photo_wall_image);
    }

    /**
     * Returns 0 when there is no bitmap drawable. That never equals the opaque test colours, so
     * the awaits keep polling.
     */
    private static int pixel(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the centre pixel and snaps each channel at 127. For example, a compressed blue
        // of (3, 2, 250) becomes Color.rgb(0, 0, 255), which equals Color.BLUE.
        int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // JPEG is lossy: round each channel to full or none.
        return Color.rgb(Color.red(c) > 127 ? 255 : 0, Color.green(c) > 127 ? 255 : 0, Color.blue(c) > 127 ? 255 : 0);
    }

    /** A small one-colour JPEG, as the watch's camera sends. */
    private static byte[] jpeg(int color) {
        // The image is 64 by 48, wider than it is high, so a rotation shows in the height alone.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
