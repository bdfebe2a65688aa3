/*
 * Sends chat pictures through the image picker and checks what the server receives. The gallery
 * path uses Gallery, a media store provider registered under MediaStore.AUTHORITY that returns one
 * row for a generated photo. The camera path writes the photo to the capture Intent's output Uri
 * and recreates the picker from saved state before the result arrives. Both tests require an
 * upload of at most 50 KB from a source larger than that, and the gallery test also opens the
 * picture's detail dialog.
 */
package com.lanlerio.aqsh.chat;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.fun.chat.view.ImagePickerActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures sent from the chat screen (g75 offers them): picked in the gallery grid or taken with
 * the camera, scaled under 50 KB, uploaded, shown and opened full screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatPictureTest {

    /**
     * Set by each test and closed after it by close, even when the test fails.
     */
    private ChatScreen chat;


    @After
    public void close() throws Exception {
        // chat is null when a test stopped before the chat screen opened.
        if (chat != null) {
            chat.close();
        }
    }

    @Test
    public void pictureFromGallerySentFromChatReachesServerAndOpens() throws Exception {
        CloudServer server = AppRun.server();
        // The photo sits in DCIM/Camera on external storage.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File photo = jpeg(new File(folder, "kid.jpg"));
        // path is static and read by query, so it must be set before the picker queries the media
        // store.
        Gallery.path = photo.getAbsolutePath();
        // Registers Gallery for MediaStore.AUTHORITY, so the picker's media queries receive its
        // one row.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        AppRun.home("g75");
        chat = ChatScreen.open();
        String did = ChatScreen.did();

        Activity picker = openPicker();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.image_picker_gridview);
        // Two cells: the camera cell at position 0, as the camera test uses it, and the single
        // gallery photo at position 1.
        assertTrue(AppRun.await(() -> grid.getAdapter().getItemCount() == 2));
        // layout forces a measure and layout pass so that getChildAt finds the cells.
        View cell = layout(grid).getChildAt(1);
        cell.findViewById(R.id.image_picker_imageview).performClick();
        picker.findViewById(R.id.title_right_btn).performClick();
        returnTo(picker);

        assertTrue(AppRun.await(() -> server.list(did, "photo").size() == 1));
        Map<String, Object> row = server.list(did, "photo").get(0);
        // The row's path names the uploaded file stored on the server.
        byte[] sent = server.file((String) row.get("path"));
        // The source must be over 50 KB for the size limit to prove the picture was scaled down.
        assertTrue(photo.length() > 50 * 1024 && sent.length <= 50 * 1024);
        assertNotNull(BitmapFactory.decodeByteArray(sent, 0, sent.length));
        assertEquals(1, row.get("type"));

        assertTrue(AppRun.await(() -> chat.count() == 1));
        AppRun.idle();
        AppRun.shot(chat.activity, "chat-picture");
        chat.rows().get(0).findViewById(R.id.view_chat_content).performClick();
        AppRun.idle();
        // "DETAIL" is the tag under which the chat screen adds the picture dialog.
        DialogFragment detail = (DialogFragment) chat.activity.getSupportFragmentManager().findFragmentByTag("DETAIL");
        assertTrue(detail.getDialog().isShowing());
        assertNotNull(detail.getDialog().findViewById(R.id.picture_detail_image));
    }

    @Test
    public void pictureTakenWithCameraIsSent() throws Exception {
        CloudServer server = AppRun.server();
        AppRun.home("g75");
        chat = ChatScreen.open();
        String did = ChatScreen.did();

        Activity picker = openPicker();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.image_picker_gridview);
        layout(grid).getChildAt(0).findViewById(R.id.image_picker_imageview).performClick();
        // The camera cell starts ACTION_IMAGE_CAPTURE for a result. The shadow records the Intent
        // instead of launching anything.
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo where a camera app would, at the path of the EXTRA_OUTPUT Uri.
        jpeg(new File(output.getPath()));
        // Android recreates the picker while the camera app is open; the photo still comes back.
        Bundle saved = new Bundle();
        // Saves the picker's state, then builds a new ImagePickerActivity from it with the same
        // Intent. The result can then only be handled through what the saved state restored.
        new Instrumentation().callActivityOnSaveInstanceState(picker, saved);
        picker = Robolectric.buildActivity(ImagePickerActivity.class, picker.getIntent()).setup(saved).get();
        // Delivers RESULT_OK with no data, because the photo is already at the output path.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        returnTo(picker);

        assertTrue(AppRun.await(() -> server.list(did, "photo").size() == 1));
        assertTrue(server.file((String) server.list(did, "photo").get(0).get("path")).length <= 50 * 1024);
    }

    /** Taps the picture button of the text input, as a g75 user does, and returns the picker. */
    private Activity openPicker() throws Exception {
        // chat_cb_type switches the input mode, after which the picture button must be visible.
        chat.activity.findViewById(R.id.chat_cb_type).performClick();
        assertEquals(View.VISIBLE, chat.activity.findViewById(R.id.chat_btn_pick_picture).getVisibility());
        chat.activity.findViewById(R.id.chat_btn_pick_picture).performClick();
        AppRun.idle();
        Activity picker = AppRun.next();
        assertTrue(picker instanceof ImagePickerActivity);
        return picker;
    }

    /** Hands what the picker finished with back to the chat screen, as Android does. */
    private void returnTo(Activity picker) throws Exception {
        // The picker must have finished before its result code and data are passed to the chat
        // activity, with the picker's Intent as the request.
        assertTrue(picker.isFinishing());
        shadowOf(chat.activity).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.idle();
    }

    private static RecyclerView layout(RecyclerView grid) {
        // An exact 720 by 1200 pixel size gives the grid room to lay out its cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1200);
        return grid;
    }

    /** A noisy 800x600 photo, well over 50 KB. */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Seed 1 makes the noise the same on every run, so the file sizes repeat. Random pixels
        // compress poorly, which keeps the JPEG well over 50 KB.
        Random random = new Random(1);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 800; x++) {
                // 0xFF000000 sets full alpha, and nextInt(0xFFFFFF) supplies the red, green and
                // blue bits.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The phone's media store, holding one photo. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // DATA holds the file path and BUCKET_ID the folder id. Every query returns the same
            // single row, whatever uri, projection or selection it is given.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID});
            cursor.addRow(new Object[]{path, "1"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
