/*
 * Drives the chat features end to end with two users. Every test calls start first, which brings
 * up a stub server, logs the app in as me and opens MainActivity. start then waits until the app's
 * MQTT subscription works and connects a peer MQTT client, whose received messages are queued in
 * toPeer. Tests act in the app's screens or publish as the peer. They check the rows shown, the
 * local database, notifications, the Messages tab badge and what the peer got. tearDown
 * disconnects both clients, stops the server and resets EventBus, so no test's state reaches the
 * next.
 */
package com.live.android.erliaorio.activity.message;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.db.MessageDao;
import com.live.android.erliaorio.db.RemoteMessageDao;
import com.live.android.erliaorio.mqtt.managers.MqttManager;
import com.live.android.erliaorio.mqtt.messages.Payload;
import com.live.android.erliaorio.mqtt.topics.app.AppServerExclusiveTopic;
import com.live.android.erliaorio.mqtt.topics.chat.ChatMsgClientExclusiveTopic;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.ChatCallState;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Two users against one server and broker: the app runs as "me" (logged in through the stored
 * session, connected by the Messages tab); the peer is a second MQTT client with the peer's own
 * broker login, sending and receiving through the server's relay.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Created per test by start; tearDown stops it only if start ran.
     */
    private StubServer server;
    private Store.User me;
    private Store.User peer;
    /**
     * The peer's own MQTT connection, subscribed to its exclusive app-server topic.
     */
    private MqttAsyncClient peerClient;
    /**
     * Filled from the MQTT callback thread and drained by peerReceives on the test thread, hence a
     * blocking queue.
     */
    private final BlockingQueue<JsonObject> toPeer = new LinkedBlockingQueue<>();
    /**
     * Kept so tests can reach the Messages tab, its badge and its ContactFragment.
     */
    private MainActivity main;

    @After
    public void tearDown() throws Exception {
        // The app's client is a process-wide singleton, so it has to be disconnected here or the
        // next test would inherit its connection.
        MqttManager.getInstance().disconnect();
        if (peerClient != null && peerClient.isConnected()) {
            // Waits up to 3 seconds for the peer's disconnect to complete.
            peerClient.disconnect().waitForCompletion(3000);
        }
        if (server != null) {
            server.stop();
        }
        resetBus();
    }

    /** Screens left open by a test stay registered on the process-wide bus; each test starts clean. */
    private static void resetBus() throws Exception {
        // Clearing the static defaultInstance field makes the next EventBus.getDefault() build a
        // new bus with no subscribers.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Server up, me logged in on this device, the app connected to the broker, the peer online. */
    private void start(int myGender) throws Exception {
        // Cleared before any screen is built, in case earlier tests left subscribers behind.
        resetBus();
        server = AppFlow.startServer();
        me = AppFlow.storedSession(server, "13900000001", myGender);
        me.jewel = 1000;
        // The peer always gets the other gender: 1 for me gives 2 for the peer, and the other way
        // round.
        peer = server.store.createUser("13900000002", "pwd", myGender == 1 ? 2 : 1, "小红");
        peer.jewel = 1000;
        // Logged in on the server so the peer has a loginKey for its own HTTP requests, such as
        // sending a gift or asking for an upload token.
        server.store.login(peer);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Must come before the peer connects and before anything is sent, so messages to me are
        // not published before the app listens.
        awaitAppSubscribed();
        // The callback parses each payload as a Payload and queues its data object for
        // peerReceives.
        peerClient = AppFlow.peerMqtt(server, peer, new AppServerExclusiveTopic(peer.uid, 2).getLiteral(),
                payload -> toPeer.add(new Gson().fromJson(payload, Payload.class).getData().getAsJsonObject()));
    }

    /** The app has subscribed once a server notice to it gets acknowledged. */
    private void awaitAppSubscribed() {
        // One-element arrays let the lambda keep the probe id and the last send time across calls.
        final String[] probe = new String[1];
        final long[] sent = new long[1];
        runUntil("app subscribed", () -> {
            // An acknowledged probe proves the app is subscribed.
            if (probe[0] != null && server.store.message(probe[0]).acked) {
                return true;
            }
            // While connected, a new 3013 probe goes out at most once per second, and each
            // replaces probe[0], so only the latest needs an ack. Example: a probe sent before the
            // subscription is in place is never acked, and another follows a second later.
            if (MqttManager.getInstance().isConnected() && System.currentTimeMillis() - sent[0] > 1000) {
                probe[0] = server.mqtt.sendSys(me.uid, 3013, "", null);
                sent[0] = System.currentTimeMillis();
            }
            return false;
        });
    }

    /** The peer writes to me through the broker (as its app would publish). */
    private void peerSends(String content, int subType) throws Exception {
        // A unique id from nanoTime; it serves as the message id and is also appended to the
        // content.
        String fid = "p" + System.nanoTime();
        JsonObject o = new JsonObject();
        // The content format is text<###>fid; tests split on <###> to compare the text and the id.
        o.addProperty("content", content + "<###>" + fid);
        o.addProperty("fromUid", peer.uid);
        o.addProperty("id", fid);
        o.addProperty("subType", subType);
        o.addProperty("toUid", me.uid);
        // Type 3001 with the caller's subType; the callers here pass 1.
        o.addProperty("type", 3001);
        ChatMsgClientExclusiveTopic topic = new ChatMsgClientExclusiveTopic(peer.uid);
        // Published on the peer's client-exclusive chat topic; the server relays it to me.
        peerClient.publish(topic.getLiteral(), topic.getChatMsgMqttMessage(o.toString()));
    }

    /** Next chat message relayed to the peer. */
    private JsonObject peerReceives() throws InterruptedException {
        // Gives up after 15 seconds with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The main looper is advanced between polls so the app's posted work keeps running
            // while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A short poll lets the loop go back to idling the looper.
            JsonObject got = toPeer.poll(50, TimeUnit.MILLISECONDS);
            if (got != null) {
                return got;
            }
        }
        throw new AssertionError("nothing reached the peer");
    }

    private ChatPersonalActivity openChat() {
        // The extras give the peer's uid, name, an empty head and the gender.
        Intent i = new Intent(app(), ChatPersonalActivity.class);
        i.putExtra("uid", peer.uid);
        i.putExtra("name", peer.name);
        i.putExtra("head", "");
        i.putExtra("gender", peer.gender);
        return Robolectric.buildActivity(ChatPersonalActivity.class, i).setup().get();
    }

    private static void send(ChatPersonalActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.message_et)).setText(text);
        // Goes through tapSend so the send button's debounce window has passed.
        tapSend(chat);
    }

    /** ButterKnife's clicks: one at a time, re-enabled by a post on the main looper. */
    private static void tap(View v) {
        // Idling before the click runs any pending re-enable post; idling after runs what the
        // click posted.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The send button drops a tap within a second of uptime (DebouncedClickListener). */
    private static void tapSend(ChatPersonalActivity chat) {
        // Advancing 1.1 s of uptime moves past the one-second window, so this tap is not dropped
        // even right after a previous send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        chat.findViewById(R.id.btn_send_msg).performClick();
    }

    /** The rows the chat shows. */
    private static List<MessageInfo> rows(ChatPersonalActivity chat) {
        // The list's adapter is a HeaderViewListAdapter; rows are read from the wrapped adapter so
        // headers and footers are not counted.
        HeaderViewListAdapter a = (HeaderViewListAdapter) ((ListView) chat.findViewById(R.id.chatting_lv)).getAdapter();
        List<MessageInfo> out = new ArrayList<>();
        for (int i = 0; i < a.getWrappedAdapter().getCount(); i++) {
            out.add((MessageInfo) a.getWrappedAdapter().getItem(i));
        }
        return out;
    }

    private static MessageInfo last(ChatPersonalActivity chat) {
        List<MessageInfo> r = rows(chat);
        // Null for an empty chat, so wait conditions check for null before calling getters.
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    private MessageDao messageDao() {
        // A new DAO over the app's database on each call.
        return new MessageDao(ErliaoApplication.getInstance().getDatabase());
    }

    private List<MessageInfo> conversations() {
        // The conversation list, one MessageInfo per conversation.
        return new RemoteMessageDao(ErliaoApplication.getInstance().getDatabase(), app()).getMessages().messages;
    }

    private MessageInfo conversationWithPeer() {
        for (MessageInfo m : conversations()) {
            // Direction 0 is a received row, whose other party is fromUid; otherwise the other
            // party is toUid. Example: a message from the peer has direction 0 and fromUid equal
            // to peer.uid.
            if ((m.getDirection() == 0 ? m.getFromUid() : m.getToUid()) == peer.uid) {
                return m;
            }
        }
        return null;
    }

    private String badge() {
        TextView b = main.findViewById(R.id.tab_message_badge);
        // An invisible badge counts as empty text, so tests can wait for "" once everything is
        // read.
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    private List<Notification> notifications() {
        // All notifications posted so far, as recorded by Robolectric's NotificationManager
        // shadow.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void textReachesThePeerAndTheReplyShowsInTheOpenChat() throws Exception {
        start(1);
        ChatPersonalActivity chat = openChat();
        send(chat, "你好");
        JsonObject got = peerReceives();
        assertEquals(3001, got.get("type").getAsInt());
        // content is text<###>fid; the second part must equal the f_id of the row that shows as
        // delivered.
        String[] content = got.get("content").getAsString().split("<###>");
        assertEquals("你好", content[0]);
        // Tests treat state 1 as delivered; later, state 3 is treated as failed.
        runUntil("delivered", () -> last(chat) != null && last(chat).getState() == 1);
        assertEquals(content[1], last(chat).getF_id());

        peerSends("在的", 1);
        runUntil("reply shown", () -> "在的".equals(last(chat).getBody()) && last(chat).getDirection() == 0);
        // The reply must also be stored, as the newest row of the peer's first page.
        List<MessageInfo> stored = messageDao().getMessagePageByUid(peer.uid, 0);
        assertEquals("在的", stored.get(stored.size() - 1).getBody());
        assertEquals("在的", conversationWithPeer().getBody());
        // No unread count and no notification while the chat with the peer is open.
        assertEquals(0, conversationWithPeer().getUnreadCount());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void messageWhileTheChatIsClosedNotifiesCountsAndOpensTheChat() throws Exception {
        start(1);
        peerSends("晚上好", 1);
        // With no chat open, the message must raise a notification titled with the peer's name.
        runUntil("notification", () -> !notifications().isEmpty());
        Notification n = notifications().get(0);
        assertEquals(peer.name, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("晚上好", n.extras.getString(Notification.EXTRA_TEXT));
        runUntil("badge", () -> "1".equals(badge()));
        peerSends("在吗", 1);
        // Each message adds one to the badge and to the conversation's unread count.
        runUntil("badge 2", () -> "2".equals(badge()));
        assertEquals(2, conversationWithPeer().getUnreadCount());

        // tapping the notification: JudgeNotificationMessageActivity -> MainActivity -> the chat
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildActivity(JudgeNotificationMessageActivity.class, tap).setup();
        MainActivity routed = AppFlow.next(MainActivity.class);
        assertNotNull(routed);
        ChatPersonalActivity chat = AppFlow.next(ChatPersonalActivity.class);
        runUntil("history", () -> rows(chat).stream().anyMatch(m -> "在吗".equals(m.getBody())));

        // reading the chat clears the unread count and the badge
        chat.finish();
        // onStop is invoked through Instrumentation after finish, and the test expects stopping
        // the chat to clear the unread state and the badge.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(chat);
        runUntil("read", () -> "".equals(badge()));
        assertEquals(0, conversationWithPeer().getUnreadCount());
    }

    @Test
    public void faceIsTypedFromThePanelAndSent() throws Exception {
        start(1);
        ChatPersonalActivity chat = openChat();
        // tap is used rather than a plain click so the ButterKnife-bound icon accepts the click.
        tap(chat.findViewById(R.id.img_chat_face));
        runUntil("face panel", () -> chat.findViewById(R.id.face_operation_rl).getVisibility() == View.VISIBLE);
        ViewPager pages = chat.findViewById(R.id.myImageScrollView);
        runUntil("face page", () -> pages.getChildCount() > 0);
        // The face grid lives in the first page of the ViewPager.
        GridView grid = ((View) pages.getChildAt(0)).findViewById(R.id.message_face_bar_gv_emotes);
        // Clicking the first emote types some text into the input; only its arrival at the peer,
        // unchanged, is checked.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        String typed = ((EditText) chat.findViewById(R.id.message_et)).getText().toString();
        assertFalse(typed.isEmpty());
        // Sends whatever the panel typed.
        tapSend(chat);
        assertEquals(typed, peerReceives().get("content").getAsString().split("<###>")[0]);
    }

    @Test
    public void voiceIsUploadedAndPushedToThePeer() throws Exception {
        start(1);
        ChatPersonalActivity chat = openChat();
        tap(chat.findViewById(R.id.img_chat_voice));
        View press = chat.findViewById(R.id.press_voice_tv);
        long t = SystemClock.uptimeMillis();
        // Press and release are dispatched as touch events on the hold-to-talk view.
        press.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the recorder stand-in records nothing: the "microphone" fills the file it started
        java.nio.file.Files.write(java.nio.file.Paths.get(
                com.live.android.erliaorio.utils.voice.VoiceFileUtils.getRecordTempFilePath()), new byte[]{1, 2, 3, 4});
        // Holding for 3.1 s of uptime is expected to give a voice length of 3 seconds in the
        // attachment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        t = SystemClock.uptimeMillis();
        // Releasing ends the recording; the voice must then be uploaded and sent.
        press.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        JsonObject got = peerReceives();
        // A voice message is subType 3 on the wire and msgType 8003 as a row.
        assertEquals(3, got.get("subType").getAsInt());
        JsonObject att = got.getAsJsonObject("attachment");
        assertEquals(3, att.get("voiceTime").getAsInt());
        // The upload went to the stub server, so the URL starts with its base URL.
        assertTrue(att.get("voiceUrl").getAsString().startsWith(server.baseUrl()));
        runUntil("sent", () -> last(chat) != null && last(chat).getMsgType() == 8003 && last(chat).getState() == 1);
    }

    @Test
    public void giftMovesBalancesAndReachesThePeer() throws Exception {
        start(1);
        ChatPersonalActivity chat = openChat();
        // Opens the gift dialog; its send button is waited on until it is enabled along with the
        // gift list.
        tap(chat.findViewById(R.id.send_gift_img));
        runUntil("gift dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View sendTv = ShadowDialog.getLatestDialog().findViewById(R.id.send_tv);
        ViewPager giftPages = ShadowDialog.getLatestDialog().findViewById(R.id.view_paper);
        runUntil("gift list", () -> giftPages.getAdapter() != null && sendTv.isEnabled());
        sendTv.performClick();
        runUntil("gift row", () -> last(chat) != null && last(chat).getMsgType() == 3005);
        // me.jewel is the server's balance. Example: a gift costing 10 takes it from 1000 to 990,
        // so spent is 10 and the row's gift charm must also be 10.
        int spent = 1000 - me.jewel;
        assertTrue(spent > 0);
        assertEquals(last(chat).getGiftCharm(), spent);
        JsonObject got = peerReceives();
        assertEquals(3005, got.get("type").getAsInt());
        assertEquals(last(chat).getBody(), got.get("content").getAsString().split("<###>")[0]);

        // the peer's app sends one back: it shows here as a received gift row
        JsonObject gift = stubserver.HomeState.of(server).giftCatalog.get(0);
        JsonObject req = new JsonObject();
        req.addProperty("fromUid", peer.uid);
        req.addProperty("uid", peer.uid);
        req.addProperty("loginKey", peer.loginKey);
        req.addProperty("giftCode", gift.get("giftCode").getAsInt());
        req.addProperty("giftNum", 1);
        req.addProperty("toUid", me.uid);
        // Opened against ApiUrls.sendGiftUrl, the same URL the app posts to, which the test
        // expects to reach the stub server.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
                com.live.android.erliaorio.api.ApiUrls.sendGiftUrl).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        http.getOutputStream().write(req.toString().getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and waits for the answer.
        assertEquals(200, http.getResponseCode());
        runUntil("gift received", () -> last(chat).getMsgType() == 3005 && last(chat).getDirection() == 0);
        // The peer is charged the catalog price once.
        assertEquals(1000 - gift.get("price").getAsInt(), peer.jewel);
    }

    @Test
    public void recallByThePeerRemovesTheMessageAndIsAnswered() throws Exception {
        start(1);
        ChatPersonalActivity chat = openChat();
        peerSends("发错了", 1);
        runUntil("shown", () -> last(chat) != null && "发错了".equals(last(chat).getBody()));
        String fid = last(chat).getF_id();
        JsonObject o = new JsonObject();
        // A content of 95270<> plus an f_id is expected to remove that message, as the checks
        // below show.
        o.addProperty("content", "95270<>" + fid);
        o.addProperty("fromUid", peer.uid);
        o.addProperty("id", "r1");
        o.addProperty("subType", 1);
        o.addProperty("toUid", me.uid);
        o.addProperty("type", 3001);
        ChatMsgClientExclusiveTopic topic = new ChatMsgClientExclusiveTopic(peer.uid);
        peerClient.publish(topic.getLiteral(), topic.getChatMsgMqttMessage(o.toString()));
        // The app must answer with 95271<> and the same f_id.
        assertEquals("95271<>" + fid, peerReceives().get("content").getAsString());
        assertTrue(rows(chat).stream().noneMatch(m -> fid.equals(m.getF_id())));
        // The message is gone from the screen and from the stored history.
        assertTrue(messageDao().getMessagePageByUid(peer.uid, 0).stream().noneMatch(m -> fid.equals(m.getF_id())));
    }

    @Test
    public void resendAfterTheBrokerWasDown() throws Exception {
        start(1);
        ChatPersonalActivity chat = openChat();
        // Only the app's client is dropped; the server and the peer stay up.
        MqttManager.getInstance().disconnect();
        send(chat, "断线了");
        // The row must reach state 3 while offline.
        runUntil("failed", () -> last(chat) != null && last(chat).getState() == 3);
        // back online (the Messages list reconnects on refresh), then 重发 from the row's menu
        main.findViewById(R.id.tab_message).performClick();
        awaitReconnect();
        // onResendClick is called directly with the row's position and item; it opens a menu
        // dialog whose item 0 is taken here.
        chat.onResendClick(rows(chat).size() - 1, last(chat));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        View item = menu.getAdapter().getView(0, null, menu);
        menu.performItemClick(item, 0, 0);
        assertEquals("断线了", peerReceives().get("content").getAsString().split("<###>")[0]);
        runUntil("resent", () -> last(chat).getState() == 1);
    }

    private void awaitReconnect() throws Exception {
        // The list view is a private field of ContactFragment, so it is read by reflection.
        Object list = field(fragmentContact(), "messageListView");
        // requestGetMqttConfig is invoked reflectively to make the list reconnect, and
        // awaitAppSubscribed then confirms the subscription.
        list.getClass().getMethod("requestGetMqttConfig").invoke(list);
        awaitAppSubscribed();
    }

    private Object fragmentContact() {
        // Searches the fragments attached to MainActivity, so the Messages tab must have been
        // opened first.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.live.android.erliaorio.fragment.ContactFragment) {
                return f;
            }
        }
        throw new AssertionError("no ContactFragment");
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's exact class, not inherited
        // ones.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The first row of the conversation list, laid out as the screen would (null while there is none). */
    private static View row0(RecyclerView rv) {
        // Robolectric does not lay views out by itself; measuring and laying out at 1080x1920
        // makes the RecyclerView bind holders for the visible rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
        // Null while there are no rows, so callers can use it inside a wait.
        return h == null ? null : h.itemView;
    }

    private static String row0Text(RecyclerView rv, int id) {
        View row = row0(rv);
        View v = row == null ? null : row.findViewById(id);
        // Empty text when the row or view is missing or is not a TextView, so comparisons just
        // fail until the row appears.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    @Test
    public void conversationListPinsAndDeletes() throws Exception {
        start(1);
        peerSends("第一条", 1);
        runUntil("row", () -> conversationWithPeer() != null);
        main.findViewById(R.id.tab_message).performClick();
        View listView = (View) field(fragmentContact(), "messageListView");
        RecyclerView rv = listView.findViewById(R.id.rv);
        runUntil("list adapter", () -> rv.getAdapter() != null);
        runUntil("row shown", () -> "第一条".equals(row0Text(rv, R.id.content_tv)));
        // Pinning must flip the button's text to 取消置顶 and store sort index 3 for the conversation.
        row0(rv).findViewById(R.id.top_tv).performClick();
        runUntil("pinned", () -> "取消置顶".equals(row0Text(rv, R.id.top_tv)));
        assertEquals(3, conversationWithPeer().getSortIndex());
        // A long click on the row is expected to delete the conversation and its messages.
        row0(rv).performLongClick();
        runUntil("deleted", () -> conversationWithPeer() == null);
        assertTrue(messageDao().getMessagePageByUid(peer.uid, 0).isEmpty());
    }

    @Test
    public void systemNoticeArrivesInTheSystemScreen() throws Exception {
        start(1);
        // Type 3002 notices are expected in the system conversation, not in a chat with a user.
        server.mqtt.sendSys(me.uid, 3002, "欢迎来到二聊", null);
        runUntil("system row", () -> conversations().stream().anyMatch(m -> m.getMsgType() == 3002));
        runUntil("badge", () -> !"".equals(badge()));
        Intent i = new Intent(app(), ChatSystemActivity.class).putExtra("type", 3002);
        ChatSystemActivity sys = Robolectric.buildActivity(ChatSystemActivity.class, i).setup().get();
        RecyclerView rv = sys.findViewById(R.id.message_rv);
        // Only the one notice sent so far is in the history.
        runUntil("history", () -> rv.getAdapter().getItemCount() == 1);
        // a notice while the screen is open is appended live and not counted as unread
        server.mqtt.sendSys(me.uid, 3002, "新的通知", null);
        // The second notice must be appended to the open screen, and the badge must clear.
        runUntil("live", () -> rv.getAdapter().getItemCount() == 2);
        runUntil("read", () -> "".equals(badge()));
    }

    @Test
    public void noReplyListShowsThePeersGreetingUntilAnswered() throws Exception {
        // Gender 2 for me here, so the peer is gender 1.
        start(2);
        peerSends("你好", 1);
        runUntil("greeting stored", () -> conversationWithPeer() != null);
        NoReplyActivity noReply = Robolectric.buildActivity(NoReplyActivity.class).setup().get();
        RecyclerView rv = noReply.findViewById(R.id.recycler);
        // The peer's unanswered greeting gives exactly one no-reply row.
        runUntil("no-reply row", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertEquals(peer.name, row0Text(rv, R.id.tv_user_name));
        // The greet icon opens the chat with the peer, checked through its uid extra.
        tap(row0(rv).findViewById(R.id.iv_greet));
        ChatPersonalActivity chat = AppFlow.next(ChatPersonalActivity.class);
        assertEquals(peer.uid, chat.getIntent().getLongExtra("uid", 0));
        send(chat, "你好呀");
        peerReceives();
        // A new NoReplyActivity after my answer must list nothing; a null adapter also counts as
        // empty.
        NoReplyActivity again = Robolectric.buildActivity(NoReplyActivity.class).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.recycler);
        // Gives the new screen a second to load before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runUntil("empty", () -> rv2.getAdapter() == null || rv2.getAdapter().getItemCount() == 0);
    }

    @Test
    public void onlineNoticeListsTheUserAndGreetingNeedsAGreetingSet() throws Exception {
        start(2);
        // The attachment describes the peer coming online; its type 1 matches the TYPE extra and
        // the list read below.
        JsonObject att = new JsonObject();
        att.addProperty("uid", peer.uid);
        att.addProperty("name", peer.name);
        att.addProperty("head", "");
        att.addProperty("gender", peer.gender);
        att.addProperty("age", 25);
        att.addProperty("type", 1);
        att.addProperty("loginType", 0);
        att.addProperty("loginTime", System.currentTimeMillis());
        // System notice 3018 carries that attachment.
        server.mqtt.sendSys(me.uid, 3018, "", att);
        com.live.android.erliaorio.db.OnlineUserDao users = new com.live.android.erliaorio.db.OnlineUserDao(ErliaoApplication.getInstance().getDatabase());
        // Online users are read by hour of the day, so the current hour is where the stored row is
        // expected.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        runUntil("online user stored", () -> !users.getOnlineUserListByHour(1, hour).isEmpty());

        com.live.android.erliaorio.activity.OnlineUserActivity list = Robolectric.buildActivity(
                com.live.android.erliaorio.activity.OnlineUserActivity.class,
                new Intent(app(), com.live.android.erliaorio.activity.OnlineUserActivity.class).putExtra("TYPE", 1)).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler);
        final View[] greet = new View[1];
        runUntil("online row", () -> {
            // Called for its layout side effect, so rv has children to search.
            row0(rv);
            for (int i = 0; i < rv.getChildCount(); i++) {
                // Keeps the sms view of the last child that has one.
                View g = rv.getChildAt(i).findViewById(R.id.sms);
                if (g != null) {
                    greet[0] = g;
                }
            }
            return greet[0] != null;
        });
        // no greeting of one's own yet: 620 and the dialog leading to the greeting editor
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        greet[0].performClick();
        runUntil("no-greeting dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Gives me a greeting on the server; the next tap must send it to the peer.
        stubserver.HomeState.of(server).greeting(me.uid).text = "你好，认识一下";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        greet[0].performClick();
        assertEquals("你好，认识一下", peerReceives().get("content").getAsString().split("<###>")[0]);
        // The stored online user must be marked greet 1 after greeting.
        runUntil("greeted", () -> users.getOnlineUserListByHour(1, hour).get(0).getGreet() == 1);
    }

    @Test
    public void senderRecallsWithinFiveMinutesOnly() throws Exception {
        start(2);
        ChatPersonalActivity chat = openChat();
        send(chat, "撤回我");
        JsonObject sent = peerReceives();
        runUntil("delivered", () -> last(chat) != null && last(chat).getState() == 1);
        MessageInfo mine = last(chat);
        View anchor = chat.findViewById(R.id.message_et);

        // older than five minutes: refused
        long sendTime = mine.getSendTime();
        // Six minutes back puts the row past the five-minute limit; the change is made on the row
        // object, so the menu sees it.
        mine.setSendTime(sendTime - 6 * 60 * 1000);
        chat.onMessageLongClick(anchor, rows(chat).size() - 1, mine);
        // Item 0 of the long-press popup is taken as recall.
        org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        assertEquals("不能撤回超过五分钟的消息", AppFlow.toast());

        // Restored to the real send time, within five minutes, so recall is allowed.
        mine.setSendTime(sendTime);
        chat.onMessageLongClick(anchor, rows(chat).size() - 1, mine);
        org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        // The f_id comes from what the peer received, after <###>.
        String fid = sent.get("content").getAsString().split("<###>")[1];
        // The recall reaches the peer as 95270<> plus that f_id, the same format the peer used in
        // the earlier test.
        assertEquals("95270<>" + fid, peerReceives().get("content").getAsString());
        runUntil("gone here", () -> rows(chat).stream().noneMatch(m -> fid.equals(m.getF_id())));
        assertTrue(messageDao().getMessagePageByUid(peer.uid, 0).stream().noneMatch(m -> fid.equals(m.getF_id())));
    }

    /** POSTs body to url as the app's requests and the Qiniu SDK do; answers the reply's text. */
    private static String post(String url, String contentType, byte[] body) throws Exception {
        // Sends the body and fails the test unless the answer is 200.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", contentType);
        http.getOutputStream().write(body);
        assertEquals(200, http.getResponseCode());
        // Reads the whole reply as UTF-8 text.
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The peer's app sends a voice message as UploadChatVoiceUtils does: an upload token
     * (qiniuTokenUrl), then Qiniu's form upload with the x: fields; the server pushes it to me.
     * Answers the file's URL.
     */
    private String peerSendsVoice(byte[] voice, int seconds) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("uid", peer.uid);
        req.addProperty("loginKey", peer.loginKey);
        // type takes the value of AppConstants.maxThreads.
        req.addProperty("type", com.live.android.erliaorio.app.AppConstants.maxThreads);
        JsonObject tok = JsonParser.parseString(post(com.live.android.erliaorio.api.ApiUrls.qiniuTokenUrl,
                "application/json; charset=utf-8", req.toString().getBytes(StandardCharsets.UTF_8))).getAsJsonObject();
        String boundary = "b" + System.nanoTime();
        java.util.Map<String, String> fields = new java.util.LinkedHashMap<>();
        fields.put("token", tok.get("uptoken").getAsString());
        // The object key is the token's key prefix followed by its fileName.
        fields.put("key", tok.get("key").getAsString() + tok.get("fileName").getAsString());
        // The x: fields give the sender, the receiver, a message id and the length in seconds.
        fields.put("x:uid", String.valueOf(peer.uid));
        fields.put("x:toUid", String.valueOf(me.uid));
        fields.put("x:mid", "v" + System.nanoTime());
        fields.put("x:second", String.valueOf(seconds));
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        for (java.util.Map.Entry<String, String> f : fields.entrySet()) {
            // Each field is one multipart part: the boundary line, a Content-Disposition header, a
            // blank line, the value and CRLF.
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"\r\n\r\n"
                    + f.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"voice.mp3\"\r\n"
                + "Content-Type: audio/mpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(voice);
        // The closing boundary ends with --, as multipart/form-data requires.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // Posted to the server's base URL; the reply's url is the address the voice is stored
        // under.
        JsonObject up = JsonParser.parseString(post(server.baseUrl(), "multipart/form-data; boundary=" + boundary,
                body.toByteArray())).getAsJsonObject();
        return up.get("url").getAsString();
    }

    /** The chat's newest row, laid out as the screen would. */
    private static View lastRow(ChatPersonalActivity chat) {
        ListView lv = chat.findViewById(R.id.chatting_lv);
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 1920);
        // Turns the last item's position, minus footers, into a child index by subtracting the
        // first visible position. Example: a count of 12 with one footer and first visible 3 gives
        // 12 - 1 - 1 - 3 = 7.
        return lv.getChildAt(lv.getCount() - 1 - lv.getFooterViewsCount() - lv.getFirstVisiblePosition());
    }

    private static int voiceIcon(View row) {
        // The resource id the voice icon's drawable was made from, so tests can tell the still
        // icon from the animation.
        return shadowOf(((ImageView) row.findViewById(R.id.voice_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void receivedVoicePlaysWhenItsRowIsTapped() throws Exception {
        start(1);
        ChatPersonalActivity chat = openChat();
        String url = peerSendsVoice(new byte[]{1, 2, 3, 4}, 3);
        // the player: three seconds of sound at that address
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        runUntil("voice row", () -> last(chat) != null && last(chat).getMsgType() == 8003 && last(chat).getDirection() == 0);
        assertEquals(url, last(chat).getVoiceUrl());
        View row = lastRow(chat);
        // The row shows the length 3 followed by ″.
        assertEquals("3″", ((TextView) row.findViewById(R.id.voice_time_tv)).getText().toString());
        // The red dot must show on the voice before it is played.
        assertEquals(View.VISIBLE, row.findViewById(R.id.voice_red_view).getVisibility());
        assertEquals(R.drawable.icon_left_voice_white_3, voiceIcon(row));

        tap(row.findViewById(R.id.voice_ll));
        // The row is looked up again after the tap, since the list may have rebound it.
        row = lastRow(chat);
        assertEquals(R.drawable.icon_left_voice_white_animation, voiceIcon(row));
        assertEquals(View.GONE, row.findViewById(R.id.voice_red_view).getVisibility());
        // played to the end: the row is still again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // After 3.5 s, past the 3 s length, the icon is back to the still one.
        assertEquals(R.drawable.icon_left_voice_white_3, voiceIcon(lastRow(chat)));
    }

    @Test
    public void missedCallCountdownShowsInTheTipsBarUntilItRunsOut() throws Exception {
        start(2);
        // the peer called me almost 24 hours ago and I didn't answer: five seconds are left to call back
        ChatCallState.CallRow missed = ChatCallState.of(server).newCall(peer.uid, me.uid, 0, ChatCallState.VIDEO_PRICE);
        missed.status = ChatCallState.CANCELLED;
        // askTime is set so that only 5 seconds of the call-back window remain.
        missed.askTime = System.currentTimeMillis() - ChatCallState.CALL_BACK_MILLIS + 5000;
        ChatPersonalActivity chat = openChat();
        TextView countDown = chat.findViewById(R.id.count_down_tv);
        TextView tip = chat.findViewById(R.id.tip_tv_2);
        runUntil("countdown", () -> countDown.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("你错过了TA的1个来电", tip.getText().toString());
        // Between 1 and 5 seconds are left by the time the bar is seen; the text is also the
        // failure message.
        assertTrue(countDown.getText().toString(), countDown.getText().toString().matches("倒计时  00:00:0[1-5]"));
        // Six seconds later the window has run out and both views must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, countDown.getVisibility());
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void systemNoticeLinkOpensItsScreenAndLongPressCopiesTheText() throws Exception {
        start(1);
        JsonObject att = new JsonObject();
        // target 4: the recharge screen
        att.addProperty("jumpUrl", com.live.android.erliaorio.utils.JumpActivityUtils.uri_title
                + java.util.Base64.getEncoder().encodeToString("{\"target\":4}".getBytes(StandardCharsets.UTF_8)));
        // jumpUrl is JumpActivityUtils.uri_title followed by Base64 JSON naming the target; the
        // button text must show in the row.
        att.addProperty("systemButton", "去充值");
        server.mqtt.sendSys(me.uid, 3002, "首充有礼", att);
        runUntil("system row", () -> conversations().stream().anyMatch(m -> m.getMsgType() == 3002));
        Intent i = new Intent(app(), ChatSystemActivity.class).putExtra("type", 3002);
        ChatSystemActivity sys = Robolectric.buildActivity(ChatSystemActivity.class, i).setup().get();
        RecyclerView rv = sys.findViewById(R.id.message_rv);
        runUntil("history", () -> "首充有礼".equals(row0Text(rv, R.id.msg_text_tv)));
        assertEquals("去充值", row0Text(rv, R.id.click_tv));
        // The click must start the recharge screen, which AppFlow.next is expected to find.
        row0(rv).findViewById(R.id.ll_comm_message).performClick();
        AppFlow.next(com.live.android.erliaorio.activity.me.RechargeMainActivity.class);

        // A long press offers a menu whose first item is 复制, which must copy the notice text.
        row0(rv).findViewById(R.id.ll_comm_message).performLongClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        assertEquals("复制", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("首充有礼", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void callRecordTabListsCallsAndOpensThePeersProfile() throws Exception {
        start(1);
        // a call of 1 min 5 s with the peer, ended
        ChatCallState.CallRow call = ChatCallState.of(server).newCall(me.uid, peer.uid, 0, ChatCallState.VIDEO_PRICE);
        call.status = ChatCallState.ENDED;
        // endTime is 65 000 ms after startTime, which must show as 01:05.
        call.startTime = call.askTime;
        call.endTime = call.startTime + 65_000;
        main.findViewById(R.id.tab_message).performClick();
        Object contact = fragmentContact();
        com.androidkun.xtablayout.XTabLayout tabs = ((android.support.v4.app.Fragment) contact).getView().findViewById(R.id.tablayout);
        // Reads the tab library's view fields directly to check and click the second tab.
        assertEquals("通话记录", tabs.getTabAt(1).mView.mTextView.getText().toString());
        tabs.getTabAt(1).mView.performClick();
        // callRecordListView is a private field, read by reflection.
        RecyclerView rv = ((View) field(contact, "callRecordListView")).findViewById(R.id.rv);
        runUntil("record row", () -> peer.name.equals(row0Text(rv, R.id.item_name_tv)));
        assertEquals("01:05", row0Text(rv, R.id.item_content_tv));
        row0(rv).findViewById(R.id.search_item_ll).performClick();
        // The started intent is read from the application's shadow.
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(com.live.android.erliaorio.activity.me.UserInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The intent must carry a UserBaseInfo for the peer.
        assertEquals(peer.uid, ((com.live.android.erliaorio.bean.UserBaseInfo) opened.getSerializableExtra("userBaseInfo")).getUid());
    }
}
