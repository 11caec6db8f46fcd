/*
 * Drives the real screens under Robolectric against the stub server provided by AppServerTest.
 * Each test stores a session for the app's own user, starts MainActivity through ScreenFlow.main,
 * finds the tab's views, and waits with runUntil for the asynchronous loads. It then taps rows and
 * checks the intents started, the toasts shown and the server's HomeState. Server data is seeded
 * directly through server.store and HomeState, and calling main() again simulates the next app
 * start so that newly seeded data is fetched. Activities the app starts are only recorded, so a
 * test that needs to enter one builds it itself from the captured intent.
 */
package com.live.android.erliaorio.fragment;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.runUntil;
import static com.live.android.erliaorio.fragment.ScreenFlow.all;
import static com.live.android.erliaorio.fragment.ScreenFlow.dialogWith;
import static com.live.android.erliaorio.fragment.ScreenFlow.first;
import static com.live.android.erliaorio.fragment.ScreenFlow.main;
import static com.live.android.erliaorio.fragment.ScreenFlow.row;
import static com.live.android.erliaorio.fragment.ScreenFlow.started;
import static com.live.android.erliaorio.fragment.ScreenFlow.tab;
import static com.live.android.erliaorio.fragment.ScreenFlow.tap;
import static com.live.android.erliaorio.fragment.ScreenFlow.tapLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.activity.SplashActivity;
import com.live.android.erliaorio.activity.voice.VoiceMainActivity;
import com.live.android.erliaorio.activity.discover.EditTextMsgActivity;
import com.live.android.erliaorio.activity.discover.FemaleMatcherActivity;
import com.live.android.erliaorio.activity.discover.SayHiEditMainActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.adapter.NearByAdapter;
import com.live.android.erliaorio.bean.HomeHotInfo;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.utils.JumpActivityUtils;
import com.live.android.erliaorio.utils.SharedPreferencesUtil;
import com.live.android.erliaorio.widget.ScrollImage;
import com.live.android.erliaorio.widget.HomeFollowListView;
import com.live.android.erliaorio.widget.HomeHotListView;
import com.live.android.erliaorio.widget.NearByListView;
import com.live.android.erliaorio.widget.dialog.MatchingDialog;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import stubserver.HomeState;
import stubserver.Store;

/** Through the screens: MainActivity's home and discover tabs and what they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeDiscoverJobsTest extends AppServerTest {

    /**
     * Creates a user and logs them in. The matching and list endpoints only see logged-in users,
     * as the test that logs a woman out and is then refused shows.
     */
    private Store.User online(String number, int gender, String name) {
        Store.User u = server.store.createUser(number, "pwd", gender, name);
        server.store.login(u);
        return u;
    }

    @Test
    public void maleHotListPagesToTheLastPageAndACardOpensTheProfile() throws Exception {
        AppFlow.storedSession(server, "13500000001", 1);
        Store.User woman = online("13500000002", 2, "小红");
        MainActivity main = main();
        HomeHotListView hot = first(tab(main, MainFragment.class).getView(), HomeHotListView.class);
        RecyclerView rv = (RecyclerView) hot.findViewById(R.id.rv);
        // An empty page holds two items (the separator and the footer), so at least three means a
        // user row has arrived.
        runUntil("hot list", () -> rv.getAdapter().getItemCount() >= 3);
        TextView name = (TextView) row(rv, R.id.name_tv, 0);
        assertEquals("小红", name.getText().toString());

        // Scrolls until no further page can load; the toast below is what the app shows once the
        // server has no more.
        ScreenFlow.scrollStops(rv);
        runUntil("last page", () -> "没有更多内容了".equals(AppFlow.toast()));

        // Tapping the card starts UserInfoActivity, and the UserBaseInfo extra carries the uid
        // checked next.
        tap(row(rv, R.id.content_fl, 0));
        Intent profile = started(UserInfoActivity.class);
        assertEquals(woman.uid, ((UserBaseInfo) profile.getSerializableExtra("userBaseInfo")).getUid());

        // on the next start a banner heads the list; its tap follows its hualove:// link
        JsonObject banner = new JsonObject();
        banner.addProperty("url", "");
        // The JSON payload is Base64 with NO_WRAP, so no line break enters the link. Its target
        // value 2 leads, as the assertion shows, to the profile of the given uid.
        banner.addProperty("jumpUrl", JumpActivityUtils.uri_title + Base64.encodeToString(
                ("{\"target\":2,\"uid\":" + woman.uid + "}").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        server.store.banners.add(banner);
        // A second main() makes a fresh start that fetches the banner just added. That gives four
        // items: the banner, the woman's row and the two fixed rows.
        RecyclerView rv2 = (RecyclerView) first(tab(main(), MainFragment.class).getView(), HomeHotListView.class).findViewById(R.id.rv);
        runUntil("banner row", () -> rv2.getAdapter().getItemCount() == 4);
        ScrollImage banners = (ScrollImage) row(rv2, R.id.scroll_image, 0);
        tap(first(banners, android.widget.ImageView.class));
        assertEquals(woman.uid, ((UserBaseInfo) started(UserInfoActivity.class).getSerializableExtra("userBaseInfo")).getUid());
    }

    @Test
    public void anEmptyHotListKeepsOnlyItsRowsAndAFailedLoadShowsTheEmptyState() {
        AppFlow.storedSession(server, "13500000001", 1);
        HomeHotListView hot = first(tab(main(), MainFragment.class).getView(), HomeHotListView.class);
        RecyclerView rv = (RecyclerView) hot.findViewById(R.id.rv);
        // page 1 with no one: the recommend separator (hidden, nothing to recommend) and the footer
        runUntil("empty page", () -> rv.getAdapter().getItemCount() == 2);
        // The separator exists but is hidden, and with no user row no name view is found.
        assertEquals(View.GONE, row(rv, R.id.rec_content_ll, 0).getVisibility());
        assertEquals(null, row(rv, R.id.name_tv, 0));

        // With the server gone, the next start's load fails and the list switches to its empty
        // state with the reconnect text shown.
        server.stop();
        HomeHotListView failed = first(tab(main(), MainFragment.class).getView(), HomeHotListView.class);
        runUntil("empty state", () -> failed.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.re_connect_tv).getVisibility());
    }

    @Test
    public void followPageChangeFillsTheGridAndFollowingMovesTheUserToTheList() {
        Store.User me = AppFlow.storedSession(server, "13500000001", 1);
        Store.User woman = online("13500000002", 2, "小红");
        MainActivity main = main();
        HomeFollowListView follow = first(tab(main, MainFragment.class).getView(), HomeFollowListView.class);
        RecyclerView list = (RecyclerView) follow.findViewById(R.id.rv);
        // The follow list's header with the change button appears only once the (empty) follow
        // answer has come back.
        runUntil("follow list answered (empty)", () -> row(list, R.id.change_img, 0) != null);
        RecyclerView grid = (RecyclerView) row(list, R.id.rec_rv, 0);

        // The change tap asks for recommendations. With one online woman the grid gets exactly one
        // card.
        tap(row(list, R.id.change_img, 0));
        runUntil("recommend grid", () -> grid.getAdapter().getItemCount() == 1);
        Button followBtn = (Button) row(grid, R.id.follow_btn, 0);
        tap(followBtn);
        // The follow is checked on the server before the button text, which the app changes after
        // the request answers.
        runUntil("followed on the server", () -> HomeState.of(server).follows(me.uid, woman.uid));
        assertEquals("已关注", ((Button) row(grid, R.id.follow_btn, 0)).getText().toString());

        // the next start lists her among the followed
        HomeFollowListView again = first(tab(main(), MainFragment.class).getView(), HomeFollowListView.class);
        RecyclerView list2 = (RecyclerView) again.findViewById(R.id.rv);
        // Polls until the row exists and shows her name, since the first polls may find no row
        // yet.
        runUntil("followed row", () -> {
            View n = row(list2, R.id.name_tv, 0);
            return n != null && "小红".equals(((TextView) n).getText().toString());
        });
        tap(row(list2, R.id.content_ll, 0));
        assertEquals(woman.uid, ((UserBaseInfo) started(UserInfoActivity.class).getSerializableExtra("userBaseInfo")).getUid());
    }

    @Test
    public void followTabFillsTheRecommendGridWithoutAChangeTap() {
        AppFlow.storedSession(server, "13500000001", 1);
        online("13500000002", 2, "小红");
        HomeFollowListView follow = first(tab(main(), MainFragment.class).getView(), HomeFollowListView.class);
        RecyclerView list = (RecyclerView) follow.findViewById(R.id.rv);
        // The recommend block is only polled for, never tapped, to show that the grid is filled
        // when the tab loads.
        runUntil("recommend block", () -> row(list, R.id.rec_rv, 0) != null);
        RecyclerView grid = (RecyclerView) row(list, R.id.rec_rv, 0);
        runUntil("recommend grid", () -> grid.getAdapter().getItemCount() == 1);
    }

    @Test
    public void femaleNearbyGreetNeedsAGreetingThenOpensTheChatAndEvent37Refreshes() {
        // Gender 2, so the home tab shows the nearby list of online men.
        Store.User me = AppFlow.storedSession(server, "13500000011", 2);
        Store.User man = online("13500000012", 1, "阿明");
        MainActivity main = main();
        NearByListView nearby = first(tab(main, MainFragment.class).getView(), NearByListView.class);
        RecyclerView rv = (RecyclerView) nearby.findViewById(R.id.recycler);
        runUntil("nearby list", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("阿明", ((TextView) row(rv, R.id.tv_username, 0)).getText().toString());

        // no greeting set: 620, and the dialog leads to the say-hi settings
        tapLater(row(rv, R.id.iv_greet, 0));
        // dialogWith finds the showing dialog that has an ok button; confirming it opens the
        // say-hi settings.
        tap(dialogWith(R.id.ok_btn).findViewById(R.id.ok_btn));
        started(SayHiEditMainActivity.class);

        HomeState.of(server).greeting(me.uid).text = "你好";
        // defaultWay 0 is the value the say-hi screen stores when the text greeting is chosen, as
        // the discover test shows. With text and choice set, the next greet goes through.
        HomeState.of(server).greeting(me.uid).defaultWay = 0;
        tapLater(row(rv, R.id.iv_greet, 0));
        runUntil("greeted", () -> HomeState.of(server).greeted(me.uid, man.uid));
        // After the greet the row is marked with greet 1, so the third tap opens the chat instead
        // of greeting again.
        runUntil("row marked", () -> ((HomeHotInfo) ((NearByAdapter) rv.getAdapter()).getItem(0)).getGreet() == 1);
        tapLater(row(rv, R.id.iv_greet, 0));
        assertEquals(man.uid, started(ChatPersonalActivity.class).getLongExtra("uid", 0));

        online("13500000013", 1, "阿强");
        // Event 37 makes the list reload, which picks up the second online man, giving two rows.
        EventBus.getDefault().post(new MessageEvent(37));
        runUntil("refreshed on 37", () -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void discoverGreetWithoutGreetingLeadsToSayHiSettingsThenGreetsAndChats() {
        Store.User me = AppFlow.storedSession(server, "13500000021", 1);
        Store.User woman = online("13500000022", 2, "小红");
        MainActivity main = main();
        tap(main.findViewById(R.id.tab_discover));
        View discover = tab(main, MaleDiscoverFragment.class).getView();
        RecyclerView rv = (RecyclerView) discover.findViewById(R.id.recycler);
        runUntil("women to greet", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("小红", ((TextView) row(rv, R.id.name_tv, 0)).getText().toString());

        tap(row(rv, R.id.card_say_hi, 0));
        tap(dialogWith(R.id.ok_btn).findViewById(R.id.ok_btn));
        Intent settingsIntent = started(SayHiEditMainActivity.class);

        // say-hi settings: write the text greeting, choose it, read the rules
        SayHiEditMainActivity settings = Robolectric.buildActivity(SayHiEditMainActivity.class, settingsIntent).setup().get();
        // The empty-state image is visible once the stored greeting has loaded and no text is set.
        runUntil("greeting loaded", () -> settings.findViewById(R.id.edit_text_msg_empty_img).getVisibility() == View.VISIBLE);
        tap(settings.findViewById(R.id.edit_text_msg_empty_img));
        Intent editIntent = started(EditTextMsgActivity.class);
        EditTextMsgActivity edit = Robolectric.buildActivity(EditTextMsgActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.content_edit)).setText("你好呀");
        tap(edit.findViewById(R.id.save_btn));
        runUntil("saved", edit::isFinishing);
        assertEquals("你好呀", HomeState.of(server).greeting(me.uid).text);
        // The settings and edit screens are built separately, so the edit screen's result is
        // handed to settings by hand. This is what fills the text view.
        shadowOf(settings).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("你好呀", ((TextView) settings.findViewById(R.id.text_msg_tv)).getText().toString());
        // Resetting to -1 means the wait below passes only once the tap has stored 0 on the
        // server.
        HomeState.of(server).greeting(me.uid).defaultWay = -1;
        tap(settings.findViewById(R.id.left_select_img));
        runUntil("text chosen", () -> HomeState.of(server).greeting(me.uid).defaultWay == 0);
        tap(settings.findViewById(R.id.right_img));
        assertTrue(dialogWith(R.id.ok_btn).isShowing());

        // the greeting set there is what a greet sends
        tap(row(rv, R.id.card_say_hi, 0));
        runUntil("greeted", () -> "打招呼成功".equals(AppFlow.toast()));
        assertTrue(HomeState.of(server).greeted(me.uid, woman.uid));
        runUntil("row shows chat", () -> "私聊".equals(((TextView) row(rv, R.id.tv_say_hi_text, 0)).getText().toString()));
        tap(row(rv, R.id.card_say_hi, 0));
        assertEquals(woman.uid, started(ChatPersonalActivity.class).getLongExtra("uid", 0));
    }

    @Test
    public void comeBackAwardFromTheStartIsShownOnDiscoverAndClaimedOnce() {
        Store.User me = AppFlow.storedSession(server, "13500000061", 1);
        // A pending award of 30 for this user. The splash start asks for it, and MainActivity
        // follows.
        HomeState.of(server).comeBackAwards.put(me.uid, 30);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppFlow.next(MainActivity.class);
        tap(main.findViewById(R.id.tab_discover));
        MaleDiscoverFragment discover = tab(main, MaleDiscoverFragment.class);
        // The award dialog is the discover fragment's first child fragment; the wait ends once its
        // Dialog has been created.
        runUntil("award dialog", () -> !discover.getChildFragmentManager().getFragments().isEmpty()
                && ((DialogFragment) discover.getChildFragmentManager().getFragments().get(0)).getDialog() != null);
        View claim = ((DialogFragment) discover.getChildFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.siv_get_reward);
        tapLater(claim);
        // me is the store's own user object, so the server's credit shows up in jewel directly.
        runUntil("award claimed", () -> me.jewel == 30);

        // claimed once: the next start's check carries none
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppFlow.next(MainActivity.class);
        // After the second start the stored award reads 0, while the -1 default would show it was
        // never written. jewel stays at 30, so nothing was paid twice.
        assertEquals(0, (int) SharedPreferencesUtil.getData(app(), "comeBackAward", -1));
        assertEquals(30, me.jewel);
    }

    @Test
    public void randomMatchPairsWithAnOnlineWomanAndStopCancelsIt() {
        AppFlow.storedSession(server, "13500000031", 1);
        Store.User woman = online("13500000032", 2, "小红");
        MainActivity main = main();
        tap(main.findViewById(R.id.tab_discover));
        MaleDiscoverFragment discover = tab(main, MaleDiscoverFragment.class);

        // With one online woman, the voice match starts the call screen at once, marked fromAsk
        // and carrying her info.
        tap(discover.getView().findViewById(R.id.voice_match));
        Intent call = started(VoiceMainActivity.class);
        assertTrue(call.getBooleanExtra("fromAsk", false));
        assertEquals(woman.uid, ((UserBaseInfo) call.getSerializableExtra("userBaseInfo")).getUid());

        // stop before the pairing lands: no call screen
        tap(discover.getView().findViewById(R.id.video_match));
        View stop = null;
        // Looks for the showing MatchingDialog among the child fragments. If none is showing, stop
        // stays null and tapping it fails.
        for (android.support.v4.app.Fragment f : discover.getChildFragmentManager().getFragments()) {
            if (f instanceof MatchingDialog && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                stop = ((DialogFragment) f).getDialog().findViewById(R.id.tv_stop_match);
            }
        }
        tap(stop);
        // Waits three seconds of real time so a pairing would have had time to land. Then it
        // drains every recorded start to check that no call screen was among them.
        long end = System.currentTimeMillis() + 3000;
        runUntil("time for the pairing", () -> System.currentTimeMillis() > end);
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
            assertFalse(i.getComponent().getClassName().contains("CallMainActivity"));
        }

        // no one online: refused
        server.store.logout(woman);
        tap(discover.getView().findViewById(R.id.video_match));
        runUntil("no match", () -> "暂时没有匹配到在线用户，请稍后再试".equals(AppFlow.toast()));

        // refused while in a call
        com.live.android.erliaorio.app.ErliaoApplication.getInstance().setInRoom(true, 1);
        tap(discover.getView().findViewById(R.id.voice_match));
        assertEquals("正在通话中,请结束其他通话再进行尝试", AppFlow.toast());
        com.live.android.erliaorio.app.ErliaoApplication.getInstance().setInRoom(false, 0);
    }

    @Test
    public void femaleMatcherCardsRejectRollBackAndLikeOpensTheChat() {
        Store.User me = AppFlow.storedSession(server, "13500000041", 1);
        Store.User a = online("13500000042", 2, "小红");
        online("13500000043", 2, "小美");
        MainActivity main = main();
        tap(main.findViewById(R.id.tab_discover));
        tap(tab(main, MaleDiscoverFragment.class).getView().findViewById(R.id.fl_match));
        FemaleMatcherActivity matcher = Robolectric.buildActivity(FemaleMatcherActivity.class,
                started(FemaleMatcherActivity.class)).setup().get();
        RecyclerView cards = (RecyclerView) matcher.findViewById(R.id.recycler);
        // A mask covers the matcher on entry; the dismiss tap hides it before the cards are used.
        assertEquals(View.VISIBLE, matcher.findViewById(R.id.fl_mask).getVisibility());
        tap(matcher.findViewById(R.id.tv_dismiss));
        assertEquals(View.GONE, matcher.findViewById(R.id.fl_mask).getVisibility());
        runUntil("cards", () -> cards.getAdapter().getItemCount() == 2);
        row(cards, R.id.tv_user_name, 0);

        // Rejecting removes the top card locally at once, while the server records it later in
        // loves under my uid. Rollback brings it back, restoring two cards.
        tap(matcher.findViewById(R.id.iv_not_like));
        assertEquals(1, cards.getAdapter().getItemCount());
        runUntil("rejected on the server", () -> HomeState.of(server).loves.containsKey(me.uid));
        tap(matcher.findViewById(R.id.iv_rollback));
        assertEquals(2, cards.getAdapter().getItemCount());

        row(cards, R.id.tv_user_name, 0);
        tap(matcher.findViewById(R.id.iv_like));
        // The like opens the chat with whichever woman was on top, and loves then holds 1 for her
        // uid.
        long liked = started(ChatPersonalActivity.class).getLongExtra("uid", 0);
        runUntil("liked on the server", () -> Integer.valueOf(1).equals(HomeState.of(server).loves.get(me.uid).get(liked)));
        assertEquals(1, cards.getAdapter().getItemCount());
        // Either woman is accepted, with the second's uid taken to be a.uid + 1.
        assertTrue(liked == a.uid || liked == a.uid + 1);
    }

    @Test
    public void incomeRankTabShowsTheTopEarnersFromGifts() {
        Store.User me = AppFlow.storedSession(server, "13500000051", 2);
        Store.User man = online("13500000052", 1, "阿明");
        Store.User rich = online("13500000053", 2, "小美");
        // Gift totals are 520, 10, 5 and 1. The one with 520 comes first, the app's own user with
        // 10 comes second, and the remaining two leave rows for the list under the top three.
        HomeState.of(server).recordGift(man.uid, rich.uid, "钻戒", "", 520);
        HomeState.of(server).recordGift(man.uid, me.uid, "玫瑰", "", 10);
        HomeState.of(server).recordGift(man.uid, online("13500000054", 2, "小兰").uid, "玫瑰", "", 5);
        HomeState.of(server).recordGift(man.uid, online("13500000055", 2, "小雪").uid, "玫瑰", "", 1);
        MainActivity main = main();
        tap(main.findViewById(R.id.tab_discover));
        View rank = tab(main, RankMainFragment.class).getView();
        // Scans every TextView because the rank page builds its views asynchronously. It returns
        // true only once the first-place name is filled.
        runUntil("top one", () -> {
            for (TextView t : all(rank, TextView.class)) {
                if (t.getId() == R.id.tv_name_top_1 && "小美".equals(t.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
        boolean second = false;
        for (TextView t : all(rank, TextView.class)) {
            // The app's own user is second and is shown under this generated name.
            second |= t.getId() == R.id.tv_name_top_2 && t.getText().toString().equals("用户0051");
        }
        assertTrue(second);
        // with a fourth earner the list under the top three has rows
        runUntil("list rows", () -> all(rank, TextView.class).stream().anyMatch(t -> t.getId() == R.id.tv_name && t.length() > 0));
    }
}
