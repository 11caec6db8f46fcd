/*
 * Robolectric tests of the personal chat screen against the stub server. setUp creates a fresh
 * sender session and a recipient in the server store. Each test sets the sender's jewel balance,
 * opens the chat and taps send through openAndSend, then polls with runUntil for the outcome. The
 * final checks read me.jewel directly from the store user.
 */
package com.live.android.erliaorio.activity.message;

import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.db.MessageDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stubserver.ChatCallState;
import stubserver.Store;

/** Personal chat against the replacement server: the send check, its refusals and its charge. */
@RunWith(RobolectricTestRunner.class)
public class ChatPersonalActivityTest extends AppServerTest {
    private Store.User me;
    private Store.User peer;

    @Before
    public void setUp() throws Exception {
        // me is the stored session the activity sends as, and peer is the recipient whose uid goes
        // into the intent.
        me = AppFlow.storedSession(server, "13900000001", 1);
        peer = server.store.createUser("13900000002", "pwd", 2, "小红");
    }

    private ChatPersonalActivity openAndSend(String text) {
        Intent i = new Intent(AppFlow.app(), ChatPersonalActivity.class);
        i.putExtra("uid", peer.uid);
        i.putExtra("name", peer.name);
        i.putExtra("head", "");
        i.putExtra("gender", 2);
        // setup() runs the activity through create, start and resume, so the views below exist.
        ChatPersonalActivity chat = Robolectric.buildActivity(ChatPersonalActivity.class, i).setup().get();
        ((EditText) chat.findViewById(R.id.message_et)).setText(text);
        // the button drops a tap within a second of uptime (DebouncedClickListener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The click comes only after the 1100 ms idle, so the one-second debounce lets it through.
        chat.findViewById(R.id.btn_send_msg).performClick();
        return chat;
    }

    @Test
    public void sentTextIsChargedAndStored() {
        me.jewel = 100;
        openAndSend("你好");
        MessageDao dao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
        // The send finishes asynchronously, so this polls until the last message on page 0 for
        // peer contains the text.
        runUntil("message stored", () -> {
            List<MessageInfo> page = dao.getMessagePageByUid(peer.uid, 0);
            return page != null && !page.isEmpty() && page.get(page.size() - 1).getBody().contains("你好");
        });
        // With 100 jewels, one accepted send leaves 100 - CHAT_PRICE.
        assertEquals(100 - ChatCallState.CHAT_PRICE, me.jewel);
    }

    @Test
    public void messageToAUserWhoBlockedTheSenderIsRefused() {
        me.jewel = 100;
        // Peer blocks me before the send.
        ChatCallState.of(server).block(peer.uid, me.uid, true);
        openAndSend("在吗");
        runUntil("refusal shown", () -> "对方已将你拉黑，消息发送失败".equals(AppFlow.toast()));
        // The balance stays at 100, so a refused send costs nothing.
        assertEquals(100, me.jewel);
    }

    @Test
    public void tooLowBalanceOffersRecharge() {
        me.jewel = 0;
        ChatPersonalActivity chat = openAndSend("在吗");
        runUntil("recharge dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // After the recharge dialog shows, the send button is still enabled.
        assertTrue(((Button) chat.findViewById(R.id.btn_send_msg)).isEnabled());
    }
}
