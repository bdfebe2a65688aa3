/*
 * Checks ChatMessageModule's queries with messages built by store the way the chat flow builds
 * them. Rows for WATCH are mixed with rows for OTHER, so each query must filter by watch did as
 * well as by user, flag or status. The tests cover paging history back from the newest, the
 * per-kind high-water marks a poll starts from, rewriting send status, and the count and
 * oldest-first queries used to recycle old rows.
 */
package com.lanlerio.aqsh.data;

import com.lanlerio.aqsh.data.entity.ChatMessage;
import com.lanlerio.aqsh.data.module.impl.ChatMessageModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The chat store as ChatAction (history, polls) and ChatService (send, delete, recycle) use it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {

    private static final long USER = 501;
    private static final String WATCH = "860000000000001";
    private static final String OTHER = "860000000000002";

    private final ChatMessageModule mModule = new ChatMessageModule();

    /**
     * Stores a message built as ChatAction builds it: from the watch to the user, or back.
     */
    private ChatMessage store(long chatId, long messageId, ChatMessage.FLAG flag, boolean fromWatch, String did) {
        // chatId doubles as the date in milliseconds, so the two orders agree here. from and to
        // swap with direction: a watch message goes from the did to the user id as a string, and a
        // user message goes the other way.
        ChatMessage message = new ChatMessage();
        message.chatId = chatId;
        message.message_id = messageId;
        message.date = new Date(chatId);
        message.flag = flag;
        message.status = 1;
        message.from = fromWatch ? did : String.valueOf(USER);
        message.to = fromWatch ? String.valueOf(USER) : did;
        mModule.insert(message);
        return message;
    }

    @Test
    public void historyPagesBackFromNewestAndSkipsDeleted() {
        ChatMessage newest = null;
        for (int i = 1; i <= 25; i++) {
            // 25 messages for WATCH with chatId 1001 to 1025, alternating direction, plus one for
            // OTHER that no WATCH query may return.
            newest = store(1000 + i, i, ChatMessage.FLAG.VOICE, i % 2 == 0, WATCH);
        }
        store(2000, 99, ChatMessage.FLAG.VOICE, true, OTHER);
        // ChatService deletes a message by storing status 4 on the shown object.
        newest.status = 4;
        mModule.update(newest);

        // A null date starts from the newest. With 1025 deleted, the 20 newest left are 1024 down
        // to 1005.
        List<ChatMessage> page = mModule.queryOldChatMessageList(20, null, USER, WATCH);
        assertEquals(20, page.size());
        assertEquals(1024, page.get(0).chatId);
        assertEquals(1005, page.get(19).chatId);
        // ChatAction passes the date of the oldest message shown.
        List<ChatMessage> older = mModule.queryOldChatMessageList(20, new Date(1005), USER, WATCH);
        assertEquals(4, older.size());
        assertEquals(1004, older.get(0).chatId);
        assertEquals(1001, older.get(3).chatId);
        // The deleted row keeps the poll's high-water mark, so it is not fetched again.
        assertEquals(25, mModule.queryMaxIdByDid(WATCH));
    }

    @Test
    public void pollMarksPerWatchAndKind() {
        // With no rows, both marks start at 0.
        assertEquals(0, mModule.queryMaxIdByDid(WATCH));
        assertEquals(0, mModule.queryMaxPictureIdByDid(WATCH));
        store(1, 7, ChatMessage.FLAG.VOICE, true, WATCH);
        store(2, 3, ChatMessage.FLAG.PICTURE, true, WATCH);
        store(3, 0, ChatMessage.FLAG.TEXT, false, WATCH);
        store(4, 40, ChatMessage.FLAG.PICTURE, true, OTHER);
        // queryMaxIdByDid gives 7 and queryMaxPictureIdByDid gives 3, the picture id alone;
        // OTHER's picture 40 raises neither.
        assertEquals(7, mModule.queryMaxIdByDid(WATCH));
        assertEquals(3, mModule.queryMaxPictureIdByDid(WATCH));
    }

    @Test
    public void sendStatusIsUpdatedInPlace() {
        // ChatService stores an upload as 3, then writes the outcome on the same object.
        ChatMessage sent = new ChatMessage();
        sent.chatId = 10;
        sent.date = new Date(10);
        sent.flag = ChatMessage.FLAG.TEXT;
        sent.from = String.valueOf(USER);
        sent.to = WATCH;
        sent.status = 3;
        // sent was never inserted, yet the later query finds it, so update stores an unsaved
        // object.
        mModule.update(sent);
        sent.status = 1;
        mModule.update(sent);
        ChatMessage stuck = store(11, 0, ChatMessage.FLAG.VOICE, false, WATCH);
        stuck.status = 3;
        mModule.update(stuck);

        // Rewrites rows of status 3 to 2 in one call. stuck, the newest, reads back as 2, and
        // sent, already at 1, is untouched.
        mModule.updateStatus(3, 2);

        List<ChatMessage> page = mModule.queryOldChatMessageList(20, null, USER, WATCH);
        assertEquals(2, page.size());
        assertEquals(2, page.get(0).status);
        assertEquals(1, page.get(1).status);
    }

    @Test
    public void recycleDropsTheOldestHalfAboveSixHundred() {
        for (int i = 1; i <= 601; i++) {
            // 601 WATCH rows with ids 1 to 601, mixing text and picture and both directions, which
            // is one above the 600 threshold.
            store(i, i, i % 3 == 0 ? ChatMessage.FLAG.PICTURE : ChatMessage.FLAG.TEXT, i % 2 == 0, WATCH);
        }
        store(700, 700, ChatMessage.FLAG.TEXT, true, OTHER);
        assertEquals(601, mModule.queryMessageCount(WATCH));

        // ChatService.checkRecycle: above 600, the oldest 300 are deleted one by one.
        List<ChatMessage> oldest = mModule.queryOldestMessage(WATCH, 300);
        // The oldest 300 come back oldest first, ids 1 to 300, whatever their flag.
        assertEquals(300, oldest.size());
        assertEquals(1, oldest.get(0).message_id);
        assertEquals(300, oldest.get(299).message_id);
        for (ChatMessage message : oldest) {
            message.delete();
        }
        // 601 - 300 leaves 301 rows, the oldest now id 301, while OTHER's row is untouched.
        assertEquals(301, mModule.queryMessageCount(WATCH));
        assertEquals(1, mModule.queryMessageCount(OTHER));
        assertEquals(301, mModule.queryOldestMessage(WATCH, 1).get(0).message_id);
    }
}
