/*
 * Robolectric tests that drive ChatActivity against the stub server. setUp stores a logged-in
 * session and creates a peer user, and open() launches the screen for that peer. Each test then
 * polls with runUntil, because sending, uploading and loading history all finish after the
 * triggering call returns. Outcomes are read back through MessageDao and the stub server's user
 * records, and for history through the activity's adapter.
 */
package com.live.android.erliaorio.activity.message;

import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.db.MessageDao;
import com.live.android.erliaorio.utils.voice.VoiceFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import stubserver.ChatCallState;
import stubserver.Store;

/** The older chat screen: a man's text and voice go out once the chat check answers; history loads on opening. */
public class ChatActivityTest extends AppServerTest {
    private Store.User me;
    private Store.User peer;
    private MessageDao dao;

    @Before
    public void setUp() throws Exception {
        me = AppFlow.storedSession(server, "13900000001", 1);
        // A fixed balance lets the text test assert exactly 100 minus CHAT_PRICE after one send.
        me.jewel = 100;
        peer = server.store.createUser("13900000002", "pwd", 2, "小红");
        // The DAO wraps the application's own database, so tests can read what the activity stored
        // and seed history the activity will later load.
        dao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist before a test touches them.
     */
    private ChatActivity open() {
        Intent i = new Intent(AppFlow.app(), ChatActivity.class);
        i.putExtra("uid", peer.uid);
        i.putExtra("name", peer.name);
        i.putExtra("head", "");
        i.putExtra("gender", 2);
        return Robolectric.buildActivity(ChatActivity.class, i).setup().get();
    }

    /**
     * Reads page 0 of the peer's messages and returns its last entry, or null when the page is
     * empty.
     */
    private MessageInfo lastStored() {
        List<MessageInfo> page = dao.getMessagePageByUid(peer.uid, 0);
        return page.isEmpty() ? null : page.get(page.size() - 1);
    }

    @Test
    public void textIsSentOnceTheChatCheckAnswers() {
        ChatActivity chat = open();
        ((EditText) chat.findViewById(R.id.message_et)).setText("你好");
        // the button drops a tap within a second of uptime (DebouncedClickListener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        chat.findViewById(R.id.btn_send_msg).performClick();
        // Storing waits on the chat check answer, so the test polls until the body shows up.
        runUntil("text stored", () -> lastStored() != null && "你好".equals(lastStored().getBody()));
        // The charge is applied to the stub server's record of this user, not to anything on the
        // device.
        assertEquals(100 - ChatCallState.CHAT_PRICE, me.jewel);
    }

    @Test
    public void recordedVoiceIsStoredAndUploadedOnceTheChatCheckAnswers() throws Exception {
        ChatActivity chat = open();
        AppFlow.click(chat, R.id.img_chat_voice);
        View press = chat.findViewById(R.id.press_voice_tv);
        long t = SystemClock.uptimeMillis();
        // Pressing the hold-to-talk view starts recording into the temp file path.
        press.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the recorder stand-in records nothing: the "microphone" fills the file it started
        Files.write(Paths.get(VoiceFileUtils.getRecordTempFilePath()), new byte[]{1, 2, 3, 4});
        // Advances the fake uptime by 3100 ms between press and release, which the test expects to
        // come out as a voice time of 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        t = SystemClock.uptimeMillis();
        press.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        // Waits for a message of type 8003 whose state has reached 1, which the test treats as
        // uploaded.
        runUntil("voice uploaded", () -> lastStored() != null && lastStored().getMsgType() == 8003
                && lastStored().getState() == 1);
        assertEquals(3, lastStored().getVoiceTime());
    }

    @Test
    public void storedHistoryIsLoadedOnOpening() throws Exception {
        MessageInfo old = new MessageInfo();
        old.setId("1");
        old.setM_id("m1");
        old.setMsgType(8001);
        old.setBody("早");
        old.setFromUid(peer.uid);
        old.setToUid(me.uid);
        old.setSendTime(System.currentTimeMillis());
        dao.insertMessage(old);
        ChatActivity chat = open();
        // chatAdapter is private, so it is read through reflection.
        java.lang.reflect.Field adapter = ChatActivity.class.getDeclaredField("chatAdapter");
        adapter.setAccessible(true);
        // History may load after setup() returns, so the item count is polled rather than checked
        // once.
        runUntil("history loaded", () -> {
            try {
                BaseAdapter a = (BaseAdapter) adapter.get(chat);
                return a != null && a.getCount() == 1 && "早".equals(((MessageInfo) a.getItem(0)).getBody());
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked exception, so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
    }
}
