/*
 * Drives text mode on the chat screen. Each test opens the home screen for a g36 watch, opens the
 * chat screen through ChatScreen, switches to the text box and sends through send. texts then
 * reads what reached the watch from the server's recorded commands, keeping only D22 commands for
 * the current watch and decoding their hex parameter as GBK. The @After hook closes any screen a
 * test opened.
 */
package com.lanlerio.aqsh.chat;

import android.view.View;
import android.widget.EditText;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Text messages (command D22, at most 30 bytes in GBK), typed and sent from the chat screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTextTest {

    /**
     * Stays null if a test fails before the screen opens, which close checks.
     */
    private ChatScreen chat;

    @After
    public void close() throws Exception {
        if (chat != null) {
            chat.close();
        }
    }

    @Test
    public void textSentFromChatReachesWatch() throws Exception {
        CloudServer server = AppRun.server();
        AppRun.home("g36");
        chat = ChatScreen.open();
        String did = ChatScreen.did();

        // Switches from voice input to the text box, and the visibility check proves the switch
        // happened before typing.
        chat.activity.findViewById(R.id.chat_cb_type).performClick();
        assertEquals(View.VISIBLE, chat.activity.findViewById(R.id.chat_type_text).getVisibility());
        send("Home at 5 你好");

        // Sending is asynchronous, so this waits for any D22 for this watch before comparing the
        // whole list, which also shows that only one was sent.
        assertTrue(AppRun.await(() -> !texts(server, did).isEmpty()));
        assertEquals("[Home at 5 你好]", texts(server, did).toString());
        View row = chat.rows().get(0);
        assertEquals("Home at 5 你好", ChatScreen.text(row, R.id.view_chat_content));
        assertEquals("", ((EditText) chat.activity.findViewById(R.id.chat_et_content)).getText().toString());
    }

    @Test
    public void textEmptyOrOver30GbkBytesIsRefused() throws Exception {
        CloudServer server = AppRun.server();
        AppRun.home("g36");
        chat = ChatScreen.open();
        String did = ChatScreen.did();
        chat.activity.findViewById(R.id.chat_cb_type).performClick();

        send("");
        assertEquals(chat.activity.getString(R.string.no_empty), ShadowToast.getTextOfLatestToast());
        // In GBK each of these characters takes 2 bytes, so 16 of them make 32 bytes and are
        // refused. The 31 ASCII letters and digits below make 31 bytes, and an empty list after
        // all three shows that none was accepted.
        send("一二三四五六七八九十一二三四五六");
        assertEquals(chat.activity.getString(R.string.chat_msg_too_long), ShadowToast.getTextOfLatestToast());
        send("abcdefghijklmnopqrstuvwxyz12345");
        assertEquals(0, chat.rows().size());

        // 15 characters make exactly 30 bytes, the limit that still goes through; the list holding
        // only this text shows that nothing refused was sent.
        send("一二三四五六七八九十一二三四五");
        assertTrue(AppRun.await(() -> !texts(server, did).isEmpty()));
        assertEquals("[一二三四五六七八九十一二三四五]", texts(server, did).toString());
    }

    private void send(String text) throws Exception {
        ((EditText) chat.activity.findViewById(R.id.chat_et_content)).setText(text);
        Thread.sleep(500); // the send button takes one tap per half second
        chat.activity.findViewById(R.id.chat_btn_send).performClick();
        AppRun.idle();
    }

    /** The D22 texts the watch was sent, decoded from their GBK hex. */
    private static List<String> texts(CloudServer server, String did) {
        List<String> texts = new ArrayList<>();
        for (Map<String, String> c : server.commands()) {
            if ("D22".equals(c.get("com")) && did.equals(c.get("dev_id"))) {
                String hex = c.get("param1");
                byte[] bytes = new byte[hex.length() / 2];
                // param1 holds two hex digits per byte, each pair parsed base 16 and narrowed,
                // e.g. the pair C4 becomes the byte 0xC4.
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                }
                texts.add(new String(bytes, Charset.forName("GBK")));
            }
        }
        return texts;
    }
}
