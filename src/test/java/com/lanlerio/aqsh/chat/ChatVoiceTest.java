/*
 * Tests voice and photo messages on the chat screen against the server's voice and photo lists and
 * Robolectric's media shadows. @Before makes every MediaPlayer report a 3 s clip, collects each
 * player's shadow into players so playing can look for a started one, and grants RECORD_AUDIO. The
 * Microphone shadow writes CLIP into the file a recording starts on, so an upload carries known
 * bytes. Tests either report watch messages to the server before the screen opens and wait for
 * downloads, or record through touch events on the record button and inspect what the server
 * stored.
 */
package com.lanlerio.aqsh.chat;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice messages: the watch's, polled every 5 s, downloaded and played; the user's, recorded
 * while the button is held; and deleting a message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ChatVoiceTest.Microphone.class)
public class ChatVoiceTest {

    /** What the phone's microphone records: an AMR header and silence. */
    static final byte[] CLIP = Arrays.copyOf("#!AMR\n".getBytes(), 400);
    /** A 1x1 JPEG the watch's camera took. */
    static final byte[] PHOTO = Base64.getDecoder().decode("/9j/4AAQSkZJRgABAQEASABIAAD/2wBDAP//////////////////////////////////"
            + "////////////////////////////////////////////////////wgALCAABAAEBAREA/8QAFBABAAAAAAAAAAAAAAAAAAAAAP/aAAgBAQABPxA=");

    /**
     * Filled by the create listener with the shadow of each MediaPlayer made during this test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ChatScreen chat;

    @Before
    public void host() {
        // The phone's media framework: every clip lasts 3 s and is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The screen's players are reachable only through the shadows captured here as each player
        // is created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Granted before any screen opens so that a recording can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void close() throws Exception {
        if (chat != null) {
            chat.close();
        }
    }

    @Test
    public void watchVoiceAndPhotoAppearInListAndVoicePlays() throws Exception {
        CloudServer server = AppRun.server();
        AppRun.home("g36");
        // Both messages are reported before the screen opens, so its first poll finds them;
        // reaching 2 downloads means both files were fetched.
        server.reportVoice(ChatScreen.did(), CLIP);
        server.reportPhoto(ChatScreen.did(), PHOTO);
        chat = ChatScreen.open();

        assertTrue(AppRun.await(() -> ChatScreen.downloads() == 2));
        // Runs what the download threads posted, so the list has settled before the screenshot and
        // layout.
        AppRun.idle();
        AppRun.shot(chat.activity, "chat-watch");
        List<View> rows = chat.rows();
        assertEquals(2, rows.size());
        // The photo row shows an image view as its content, and here it lays out after the voice
        // row.
        assertTrue(rows.get(1).findViewById(R.id.view_chat_content) instanceof AppCompatImageView);
        View row = rows.get(0);
        // 3'' is the 3000 ms duration from the media info provider, shown as whole seconds.
        assertEquals("3''", ChatScreen.text(row, R.id.view_chat_time_length));
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_chat_time_length).getVisibility());
        // Tapping the content must start a player and swap the play icon for an animation.
        row.findViewById(R.id.view_chat_content).performClick();
        AppRun.idle();
        assertTrue(playing());
        assertTrue(row.findViewById(R.id.view_chat_play).getBackground() instanceof AnimationDrawable);

        // Advancing the clock by the clip's 3000 ms lets the player complete, which must stop
        // playback and restore the still icon.
        AppRun.idleFor(3000);
        assertFalse(playing());
        assertFalse(row.findViewById(R.id.view_chat_play).getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void voiceThatFailsToDownloadCanBeFetchedAgain() throws Exception {
        CloudServer server = AppRun.server();
        AppRun.home("g36");
        server.reportVoice(ChatScreen.did(), CLIP);
        // The server has lost the clip's file, so its download fails.
        server.list(ChatScreen.did(), "voice").get(0).put("path", "/data/" + ChatScreen.did() + "/gone.amr");
        chat = ChatScreen.open();

        // Because the stored path points at a missing file, the download fails, and the row then
        // offers reload as a click listener on view_chat_reload.
        assertTrue(AppRun.await(() -> chat.count() == 1 && chat.rows().get(0).findViewById(R.id.view_chat_reload).hasOnClickListeners()));
        // Baseline count of get_file requests; the reload tap must add at least one more.
        int downloads = server.requests("get_file").size();
        chat.rows().get(0).findViewById(R.id.view_chat_reload).performClick();
        assertTrue(AppRun.await(() -> server.requests("get_file").size() > downloads));
    }

    @Test
    public void deletedMessageStaysGoneAfterReopening() throws Exception {
        CloudServer server = AppRun.server();
        AppRun.home("g36");
        server.reportVoice(ChatScreen.did(), CLIP);
        chat = ChatScreen.open();
        // The watch's voice and the text Bye give two rows. After the voice row is deleted and the
        // screen reopened, polling must not bring it back.
        chat.activity.findViewById(R.id.chat_cb_type).performClick();
        ((EditText) chat.activity.findViewById(R.id.chat_et_content)).setText("Bye");
        chat.activity.findViewById(R.id.chat_btn_send).performClick();
        // Waits for both conditions: the sent text and the polled voice are listed, and the voice
        // file is on disk.
        assertTrue(AppRun.await(() -> chat.count() == 2 && ChatScreen.downloads() == 1));
        AppRun.idle();
        View voice = chat.rows().get(0);
        assertEquals("3''", ChatScreen.text(voice, R.id.view_chat_time_length));

        // A long press opens the popup that holds the delete button.
        voice.findViewById(R.id.view_chat_content).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.delete_btn).performClick();
        AppRun.idle();
        assertEquals(1, chat.rows().size());
        chat.close();

        int polls = server.requests("get_audiorecord").size();
        chat = ChatScreen.open();
        // Requires at least two new polls, e.g. 3 before means 5 or more, so that polling has had
        // its chance to re-add the deleted voice.
        assertTrue(AppRun.await(() -> server.requests("get_audiorecord").size() > polls + 1));
        List<View> rows = chat.rows();
        assertEquals(1, rows.size());
        assertEquals("Bye", ChatScreen.text(rows.get(0), R.id.view_chat_content));
    }

    @Test
    public void holdToTalkSendsVoiceButNotAShortClip() throws Exception {
        CloudServer server = AppRun.server();
        AppRun.home("g36");
        chat = ChatScreen.open();
        String did = ChatScreen.did();
        // The screen opens in voice mode, so the record button shows without clicking
        // chat_cb_type.
        View record = chat.activity.findViewById(R.id.chat_btn_record);
        assertEquals(View.VISIBLE, record.getVisibility());

        // Releasing at once must be refused with the too-short toast, and nothing is uploaded.
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        assertEquals(chat.activity.getString(R.string.record_time_too_short), ShadowToast.getTextOfLatestToast());

        touch(record, MotionEvent.ACTION_DOWN);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Holds in real time long enough to pass the length check that the instant release failed.
        Thread.sleep(1500);
        touch(record, MotionEvent.ACTION_UP);

        assertTrue(AppRun.await(() -> server.list(did, "voice").size() == 1));
        Map<String, Object> voice = server.list(did, "voice").get(0);
        // The stored bytes must equal CLIP, which shows that the file Microphone wrote is the one
        // uploaded.
        assertEquals(1, voice.get("type"));
        assertArrayEquals(CLIP, server.file((String) voice.get("path")));
        AppRun.idle();
        // The row's length comes from the provider's 3000 ms, not from the clip's bytes.
        assertEquals("3''", ChatScreen.text(chat.rows().get(0), R.id.view_chat_time_length));
    }

    /**
     * True if any player made in this test is in the started state; a completed or stopped player
     * does not count.
     */
    private boolean playing() {
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    private static void touch(View view, int action) throws Exception {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at the view's centre, with down time and event time both now.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        // Dispatching, rather than calling a listener, runs the view's own touch handling. After
        // that the event is recycled, and idle runs whatever the touch posted.
        view.dispatchTouchEvent(event);
        event.recycle();
        AppRun.idle();
    }

    /** The phone's microphone: a started recording writes the clip to the recorder's output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // The normal shadow start runs first. The clip is then written to the output path
            // unless that path is a directory, and a write failure becomes an
            // IllegalStateException so the test fails at the recording.
            super.start();
            File file = new File(getOutputPath());
            if (!file.isDirectory()) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(CLIP);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
