/*
 * Opens the per-user database for uid ME through DBOpenHandler and drives RemoteMessageDao, the
 * list of recent conversations, next to MessageDao, which stores each message. chat inserts one
 * message and returns it, so the test can pass it to the recent list next. Each row of the list
 * stands for one peer or for the system notices and carries the newest body and an unread count.
 * The tests cover ordering, unread counts, the replied and unreplied split, topping, reading and
 * blanking after a recall.
 */
package com.live.android.erliaorio.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.bean.Msg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteMessageDaoTest {
    private static final long ME = 7;
    private SQLiteDatabase db;
    private MessageDao messages;
    private RemoteMessageDao recent;

    @Before
    public void setUp() throws Exception {
        // The database is opened for ME's uid, given as a string.
        db = new DBOpenHandler(RuntimeEnvironment.getApplication(), String.valueOf(ME)).getWritableDatabase();
        messages = new MessageDao(db);
        recent = new RemoteMessageDao(db, RuntimeEnvironment.getApplication());
    }

    private MessageInfo chat(String id, long from, long to, String body, long time) {
        MessageInfo m = new MessageInfo();
        m.setId(id);
        m.setM_id(id);
        m.setF_id(id);
        m.setFromUid(from);
        m.setToUid(to);
        // Direction follows the same rule parseInfo uses: 1 when ME sent the message, 0 otherwise.
        m.setDirection(from == ME ? 1 : 0);
        m.setMsgType(8001);
        m.setBody(body);
        m.setSendTime(time);
        // The message is stored in MessageDao before the caller hands it to the recent list.
        messages.insertMessage(m);
        return m;
    }

    @Test
    public void oneRowPerPeerWithUnreadCountsAndReplySplit() {
        // two unread messages from 100, not yet answered
        recent.checkChattingMessage_byUid(chat("a", 100, ME, "你好", 1000), true);
        // A second message from 100 replaces the row's body and raises its unread count to 2
        // instead of adding a row.
        recent.checkChattingMessage_byUid(chat("b", 100, ME, "在吗", 2000), true);
        // my message to 200
        recent.checkChattingMessageByUid(chat("c", ME, 200, "嗨", 3000));
        MessageInfo notice = new MessageInfo();
        notice.setId("s1");
        notice.setMsgType(3002);
        notice.setBody("系统通知");
        notice.setSendTime(1500);
        // The notice at time 1500 falls between the chat messages and is counted unread
        // separately.
        recent.checkSystemMessage(notice, true);

        Msg all = recent.getMessages();
        assertEquals(3, all.messages.size());
        // Rows sort newest first, so c at 3000 leads and peer 100's row at 2000 follows it.
        assertEquals("c", all.messages.get(0).getId());
        MessageInfo from100 = all.messages.get(1);
        assertEquals("在吗", from100.getBody());
        assertEquals(2, from100.getUnreadCount());
        // A row whose last message ME sent carries no unread count.
        assertEquals(0, all.messages.get(0).getUnreadCount());
        assertEquals(1, all.systemUnreadCount);

        // Two of the three rows count as replied, the row to 200 first; only peer 100's row, whose
        // last message came from the peer, is unreplied.
        Msg replied = recent.getReplyMessages(ME);
        assertEquals(2, replied.messages.size());
        assertEquals(200, replied.messages.get(0).getToUid());
        Msg noReply = recent.getNoReplyMessages(ME);
        assertEquals(1, noReply.messages.size());
        assertEquals(100, noReply.messages.get(0).getFromUid());

        // top first, whatever its time
        recent.topMessage("b", true);
        MessageInfo first = recent.getMessages().messages.get(0);
        assertEquals("b", first.getM_id());
        // Topping b puts its row first even though c is newer, and its sortIndex becomes 3.
        assertEquals(3, first.getSortIndex());

        // leaving the chat reads it; the recalled last message blanks the row
        recent.UpdateMessageByUid(100);
        // Reading by type 3002 clears the system unread count.
        recent.UpdateMessageStateByType(3002);
        assertEquals(0, recent.getMessages().systemUnreadCount);
        assertEquals(1, recent.getMessageCount("b"));
        // Empty content on the f_id of the row's last message blanks the row's body.
        recent.updateContentByFid("", "b", "b");
        first = recent.getMessages().messages.get(0);
        assertEquals(0, first.getUnreadCount());
        assertEquals("", first.getBody());
    }

    @Test
    public void receivedMessagesWithoutAnIdAreAllKept() {
        chat("", 100, ME, "你好", 1000);
        chat("", 100, ME, "在吗", 2000);
        // Empty ids do not collide: both messages are stored and read back for peer 100 with a
        // limit of 10.
        assertEquals(2, messages.getMessagesByUid(100, 10).size());
    }
}
