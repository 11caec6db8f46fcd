/*
 * Drives the circle and love-wall screens end to end under Robolectric, with AppServerTest's
 * server holding users, posts, gifts and wallets. Each test stores a session with
 * AppFlow.storedSession, opens activities through the ScreenFlow helpers, and polls with runUntil
 * because requests answer asynchronously. feed switches MainActivity to the circle tab and reads a
 * page view out of CircleMainFragment by reflection, while rv and text read views from a list's
 * first row. Server state is checked through HomeState and WalletState after the screens act. Each
 * newly started activity is built from its captured intent so that the flow can carry on.
 */
package com.live.android.erliaorio.fragment;

import static com.live.android.erliaorio.AppFlow.runUntil;
import static com.live.android.erliaorio.fragment.ScreenFlow.all;
import static com.live.android.erliaorio.fragment.ScreenFlow.main;
import static com.live.android.erliaorio.fragment.ScreenFlow.row;
import static com.live.android.erliaorio.fragment.ScreenFlow.started;
import static com.live.android.erliaorio.fragment.ScreenFlow.tab;
import static com.live.android.erliaorio.fragment.ScreenFlow.tap;
import static com.live.android.erliaorio.fragment.ScreenFlow.tapLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.lib.widget.recyclerview.LoadMoreRecyclerView;
import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.activity.circle.CircleContentActivity;
import com.live.android.erliaorio.activity.circle.CircleTopicActivity;
import com.live.android.erliaorio.activity.circle.SendSNSActivity;
import com.live.android.erliaorio.activity.lovewall.FallInLoveWallActivity;
import com.live.android.erliaorio.activity.lovewall.MoreInLoveActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.GiftMessageInfo;
import com.live.android.erliaorio.db.GiftDao;
import com.live.android.erliaorio.widget.CircleListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.HomeState;
import stubserver.Store;
import stubserver.WalletState;

/** Through the screens: MainActivity's circle tab, posting, topic, detail and the love wall. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest extends AppServerTest {

    /** The circle tab's feed (0 all, 1 follow, 2 mine), its page selected as a swipe selects it. */
    @SuppressWarnings("unchecked")
    private static CircleListView feed(MainActivity main, int index) throws Exception {
        // The tab is tapped first so the fragment exists before tab() looks it up.
        tap(main.findViewById(R.id.tab_circle));
        CircleMainFragment circle = tab(main, CircleMainFragment.class);
        ((ViewPager) circle.getView().findViewById(R.id.pager)).setCurrentItem(index);
        // pageViews is private, so reflection reads the list of pages that the pager was given.
        java.lang.reflect.Field pages = CircleMainFragment.class.getDeclaredField("pageViews");
        pages.setAccessible(true);
        return (CircleListView) ((List<View>) pages.get(circle)).get(index);
    }

    private static LoadMoreRecyclerView rv(CircleListView feed) {
        return (LoadMoreRecyclerView) feed.findViewById(R.id.rv);
    }

    private static String text(RecyclerView rv, int id) {
        // Returns null while the list has no such row, which lets runUntil keep polling.
        View v = row(rv, id, 0);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Every view from v up to (not including) stop is visible. */
    private static boolean shownIn(View v, View stop) {
        // Walks up the parents until stop, because a hidden ancestor hides the view even when its
        // own visibility is VISIBLE; reaching null without meeting stop still counts as shown.
        for (View p = v; p != null && p != stop; p = (View) p.getParent()) {
            if (p.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aPostFromTheCircleTabIsSeenLikedUnlikedAndFollowed() throws Exception {
        // storedSession makes this user the app's logged-in user, and a later call switches to
        // another user.
        Store.User poster = AppFlow.storedSession(server, "13700000001", 2);
        MainActivity main = main();
        // The mine page is opened before posting, so it already exists when the post event
        // arrives.
        CircleListView mine = feed(main, 2);
        tap(tab(main, CircleMainFragment.class).getView().findViewById(R.id.iv_send_sns));
        // SendSNSActivity is built from the intent the tap started, so it gets whatever extras
        // MainActivity put there.
        SendSNSActivity send = Robolectric.buildActivity(SendSNSActivity.class, started(SendSNSActivity.class)).setup().get();

        // an empty post is refused and nothing is sent
        tap(send.findViewById(R.id.post_btn));
        assertEquals("请输入文字或选择照片", AppFlow.toast());
        assertTrue(HomeState.of(server).posts.isEmpty());

        ViewGroup topics = (ViewGroup) send.findViewById(R.id.flowlayout);
        // The topics come from the server, so the flow layout is polled until all four chips are
        // in.
        runUntil("topics", () -> topics.getChildCount() == 4);
        // Tapping the first topic writes its tag into the text box, and the post then carries it
        // as topicId 1.
        tap(topics.getChildAt(0));
        EditText content = (EditText) send.findViewById(R.id.content_edit);
        assertEquals("#日常#", content.getText().toString());
        content.getText().append("今天天气好");
        tap(send.findViewById(R.id.post_btn));
        // The activity finishes only after the post has been sent.
        runUntil("posted", send::isFinishing);
        // HomeState keeps this post object, so later likes show up on the same instance.
        HomeState.Post post = HomeState.of(server).posts.get(0);
        assertEquals(1, post.topicId);
        assertEquals(poster.uid, post.uid);
        // "mine" refreshes on SNS_POSTED
        runUntil("mine shows it", () -> rv(mine).getAdapter().getItemCount() == 1);

        // the reader sees it in "all", likes and unlikes it
        Store.User reader = AppFlow.storedSession(server, "13700000002", 1);
        MainActivity readerMain = main();
        LoadMoreRecyclerView all = rv(feed(readerMain, 0));
        runUntil("all shows it", () -> all.getAdapter().getItemCount() == 1);
        assertTrue(text(all, R.id.tv_content).contains("今天天气好"));
        assertEquals("#日常#", text(all, R.id.tv_tag));
        tapLater(row(all, R.id.ll_like, 0));
        // The like label reads 1 once the server has replied, and by then the post's likes set
        // holds the reader.
        runUntil("liked", () -> "1".equals(text(all, R.id.tv_like)));
        assertTrue(post.likes.contains(reader.uid));
        tapLater(row(all, R.id.ll_like, 0));
        // Unliking back to zero shows the word label instead of 0.
        runUntil("unliked", () -> "点赞".equals(text(all, R.id.tv_like)));
        assertTrue(post.likes.isEmpty());

        // the last page: nothing more, and the list says so
        all.triggerLoad();
        runUntil("no more", () -> {
            View end = row(all, R.id.not_more_tv, 0);
            return end != null && shownIn(end, all);
        });
        assertEquals(1, all.getAdapter().getItemCount());

        // greet opens the chat; the topic tag opens the topic feed
        tapLater(row(all, R.id.tv_greet, 0));
        // The greet tap starts the chat with the poster's uid as an extra.
        assertEquals(poster.uid, started(ChatPersonalActivity.class).getLongExtra("uid", 0));
        tap(row(all, R.id.tv_tag, 0));
        CircleTopicActivity topic = Robolectric.buildActivity(CircleTopicActivity.class, started(CircleTopicActivity.class)).setup().get();
        // The topic title drops the # marks that the tag on the row shows.
        assertEquals("日常", ((TextView) topic.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView topicList = (RecyclerView) topic.findViewById(R.id.recycler);
        runUntil("topic feed", () -> topicList.getAdapter().getItemCount() == 1);

        // "follow" is empty until the reader follows the poster
        assertEquals(0, rv(feed(readerMain, 1)).getAdapter().getItemCount());
        HomeState.of(server).follow(reader.uid, poster.uid, true);
        // A new MainActivity loads the follow page again after the follow has been recorded on the
        // server.
        LoadMoreRecyclerView follow = rv(feed(main(), 1));
        runUntil("follow shows it", () -> follow.getAdapter().getItemCount() == 1);
    }

    @Test
    public void textTypedAfterATopicAndInTheMiddleStaysWhereItIsTyped() {
        AppFlow.storedSession(server, "13700000041", 2);
        SendSNSActivity send = Robolectric.buildActivity(SendSNSActivity.class).setup().get();
        ViewGroup topics = (ViewGroup) send.findViewById(R.id.flowlayout);
        runUntil("topics", () -> topics.getChildCount() == 4);
        tap(topics.getChildAt(0));
        EditText content = (EditText) send.findViewById(R.id.content_edit);
        // An InputConnection commits text at the cursor as a keyboard does, so the box sees each
        // insertion as typing.
        android.view.inputmethod.InputConnection keys = content.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        keys.commitText("今天好", 1);
        // Moving the cursor before the last character makes the next two commits land between 天
        // and 好.
        content.setSelection(content.length() - 1);
        keys.commitText("气", 1);
        keys.commitText("很", 1);
        // Both commits stay at the cursor, and the topic tag stays at the front.
        assertEquals("#日常#今天气很好", content.getText().toString());
    }

    @Test
    public void postDetailShowsTextTagAndImages() {
        Store.User poster = AppFlow.storedSession(server, "13700000011", 2);
        // The post is created directly on the server with topic 3 and two image URLs, with no
        // screen involved.
        HomeState.Post post = HomeState.of(server).addPost(poster.uid, "#旅行#海边", 3,
                java.util.Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg"));
        // The detail screen is opened by zoneId, which is the post's id.
        CircleContentActivity detail = Robolectric.buildActivity(CircleContentActivity.class,
                new android.content.Intent(AppFlow.app(), CircleContentActivity.class).putExtra("zoneId", post.id)).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.tv_content);
        runUntil("detail", () -> content.getText().toString().contains("海边"));
        assertEquals("#旅行#", ((TextView) detail.findViewById(R.id.tv_tag)).getText().toString());
        // The grid holds one child for each image URL.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ngl_images)).getChildCount());
        // an image opens the preview at that image
        tap(all(detail.findViewById(R.id.ngl_images), android.widget.ImageView.class).get(1));
        android.content.Intent preview = started(com.previewlibrary.GPreviewActivity.class);
        // The preview opens at position 1 and carries both image paths.
        assertEquals(1, preview.getIntExtra(com.previewlibrary.GPreviewBuilder.KEY_POSITION, -1));
        assertEquals(2, preview.getParcelableArrayListExtra(com.previewlibrary.GPreviewBuilder.KEY_IMAGE_PATHS).size());
        tap(detail.findViewById(R.id.tv_tag));
        // The tag opens the topic feed for the post's topic 3.
        assertEquals(3, started(CircleTopicActivity.class).getIntExtra("TOPIC_ID", 0));
    }

    @Test
    public void loveWallShowsTheTopCoupleTodaysGiftsAndMore() {
        Store.User me = AppFlow.storedSession(server, "13700000021", 1);
        Store.User her = server.store.createUser("13700000022", "pwd", 2, "小红");
        // The gift is recorded on the server for the couple, and a matching row is put into the
        // local GiftDao table.
        HomeState.of(server).recordGift(me.uid, her.uid, "钻戒", "", 520);
        GiftMessageInfo gift = new GiftMessageInfo();
        gift.setFromUserName(me.name);
        gift.setToUserName("小红");
        gift.setGiftName("钻戒");
        new GiftDao(ErliaoApplication.getInstance().getDatabase()).insertGift(gift);

        FallInLoveWallActivity wall = Robolectric.buildActivity(FallInLoveWallActivity.class).setup().get();
        TextView getter = (TextView) wall.findViewById(R.id.tv_getter_name);
        // The wall's top couple comes from the server, so the getter's name is polled until it
        // arrives.
        runUntil("top couple", () -> "小红".equals(getter.getText().toString()));
        assertEquals(me.name, ((TextView) wall.findViewById(R.id.tv_sender_name)).getText().toString());
        RecyclerView today = (RecyclerView) wall.findViewById(R.id.recycler);
        runUntil("today's gifts", () -> today.getAdapter().getItemCount() == 1);
        tap(wall.findViewById(R.id.iv_up_wall_tip));

        tap(wall.findViewById(R.id.tv_more));
        // MoreInLoveActivity is built from the intent that the tap on more started.
        MoreInLoveActivity more = Robolectric.buildActivity(MoreInLoveActivity.class, started(MoreInLoveActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recyclerView);
        runUntil("more", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aGiftSentInChatRunsOnTheMessagesTabAndItsTapOpensTheWallWithTheCouple() throws Exception {
        Store.User me = AppFlow.storedSession(server, "13700000031", 1);
        Store.User her = server.store.createUser("13700000032", "pwd", 2, "小红");
        WalletState wallet = WalletState.of(server);
        // An order is created and paid through WalletState, so the sender's wallet is funded
        // before the gift dialog opens.
        wallet.pay(wallet.newOrder(me.uid, wallet.pack(102), 2).id);
        MainActivity main = main();
        tap(main.findViewById(R.id.tab_message));
        ContactFragment messages = tab(main, ContactFragment.class);
        // userDetail is private, so reflection reads it from the messages fragment.
        java.lang.reflect.Field detail = ContactFragment.class.getDeclaredField("userDetail");
        detail.setAccessible(true);
        // the app hears notices (one it acknowledges), and has its own detail with the love wall switch
        String[] probe = new String[1];
        long[] sent = new long[1];
        // Once MQTT is connected, sends a probe notice of type 3013 at most once a second, until
        // the server marks the latest probe as acknowledged, which shows the app is receiving
        // notices before the gift is sent.
        runUntil("notices heard", () -> {
            if (probe[0] != null && server.store.message(probe[0]).acked) {
                return true;
            }
            // Resending covers a probe that went out before the app could receive it.
            if (com.live.android.erliaorio.mqtt.managers.MqttManager.getInstance().isConnected() && System.currentTimeMillis() - sent[0] > 1000) {
                probe[0] = server.mqtt.sendSys(me.uid, 3013, "", null);
                sent[0] = System.currentTimeMillis();
            }
            return false;
        });
        // Polls the private field; an access failure is turned into a test failure instead of
        // being swallowed.
        runUntil("own detail", () -> {
            try {
                return detail.get(messages) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        Intent chatIntent = new Intent(AppFlow.app(), ChatPersonalActivity.class).putExtra("uid", her.uid)
                .putExtra("name", her.name).putExtra("head", "").putExtra("gender", 2);
        ChatPersonalActivity chat = Robolectric.buildActivity(ChatPersonalActivity.class, chatIntent).setup().get();
        tap(chat.findViewById(R.id.send_gift_img));
        // The send button is enabled only after the gift list has loaded, so both the dialog and
        // that state are polled.
        runUntil("gift list", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.send_tv).isEnabled());
        // The click is performed on the dialog's view directly, because the dialog is not part of
        // the chat activity's view tree.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.send_tv).performClick();

        ViewGroup danmu = (ViewGroup) messages.getView().findViewById(R.id.hdl);
        // The gift notice appears as a single danmu view on the messages tab.
        runUntil("danmu", () -> danmu.getChildCount() == 1);
        // The danmu text joins the sender's name and the receiver's name around 送给.
        assertEquals(me.name + " 送给 小红", ((TextView) danmu.findViewById(R.id.enter_tv)).getText().toString());
        // Tapping the danmu starts FallInLoveWallActivity, which is then built from that intent.
        tap(danmu.findViewById(R.id.emp_view));
        FallInLoveWallActivity wall = Robolectric.buildActivity(FallInLoveWallActivity.class,
                started(FallInLoveWallActivity.class)).setup().get();
        RecyclerView today = (RecyclerView) wall.findViewById(R.id.recycler);
        runUntil("today's gifts", () -> today.getAdapter().getItemCount() == 1);
        // Today's first row shows the couple from the gift that was just sent.
        assertEquals("小红", ((TextView) row(today, R.id.tv_getter_name, 0)).getText().toString());
        assertEquals(me.name, ((TextView) row(today, R.id.tv_sender_name, 0)).getText().toString());
    }
}
