/*
 * Drives the app's own request handler classes against a StubServer started for each test, and
 * checks the parsed results they hand back rather than any screen. setUp points ApiUrls.baseUrl at
 * the stub, then creates one male and one female user and logs both in. send wraps every call with
 * a user's uid and loginKey and waits for the reply in an Answer. fire covers calls whose reply is
 * not read by polling the server's HomeState instead. Tests that change state (greet, follow,
 * like, delete) re-query afterwards, so each assertion sees what the server now holds.
 */
package com.live.android.erliaorio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.request.BaseResponseHandler;
import com.live.android.erliaorio.api.request.FindHttpMsg;
import com.live.android.erliaorio.api.request.HomeResponseHandler;
import com.live.android.erliaorio.api.request.ListResponseHandler;
import com.live.android.erliaorio.api.request.RankHttpMsg;
import com.live.android.erliaorio.api.request.TextConfigCallback;
import com.live.android.erliaorio.bean.FemaleMatcher;
import com.live.android.erliaorio.bean.FemaleUser;
import com.live.android.erliaorio.bean.FindGreetInfo;
import com.live.android.erliaorio.bean.FindInfo;
import com.live.android.erliaorio.bean.GiftInfo;
import com.live.android.erliaorio.bean.HomeHotInfo;
import com.live.android.erliaorio.bean.Rank;
import com.live.android.erliaorio.utils.CommTool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.HomeState;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Home, discover, greetings, matcher, random match, rank and gift list: the app's own request
 * handlers (as the home widgets and discover screens build them) against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDiscoverRequestTest {
    /**
     * Set in setUp before every test and stopped in tearDown.
     */
    private StubServer server;
    private Store.User man;
    private Store.User woman;

    /**
     * Matches the (Answer, url, code) constructors of HomeResponseHandler, FindHttpMsg,
     * RankHttpMsg, ListResponseHandler and ApiResponseHandler, so send can take any of them as a
     * constructor reference.
     */
    interface Maker {
        BaseResponseHandler make(Answer a, String url, int code);
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Every later request depends on this swap, so it comes before any user is created or
        // used.
        CommTool.parseServerUrl(ApiUrls.baseUrl, server.baseUrl());
        man = server.store.createUser("13900000001", "pw", 1, "阿明");
        woman = server.store.createUser("13900000002", "pw", 2, "小红");
        // Both users log in so each has a loginKey for send and fire, and so each shows up in the
        // other's lists and in random match.
        server.store.login(man);
        server.store.login(woman);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends one request as user u and blocks until it is answered. uid and loginKey go in first,
     * so an extra entry with the same key replaces them; extra may be null. resultCode and obj
     * pass to sendWithExtra unchanged, and in the hot list test the page number passed as
     * resultCode comes back as arg2.
     */
    private Answer send(Maker maker, String url, int code, Store.User u, Map<String, Object> extra, int resultCode, Object obj) {
        Answer a = new Answer();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", u.uid);
        params.put("loginKey", u.loginKey);
        if (extra != null) {
            params.putAll(extra);
        }
        maker.make(a, url, code).sendWithExtra(params, resultCode, obj);
        // await returns the filled Answer, whose result, error, errorResult, code and arg2 the
        // tests read.
        return a.await(url);
    }

    /** A request whose reply the app does not read (TextConfigCallback, 2022): waits for the server's state. */
    private void fire(BaseResponseHandler handler, Store.User u, Map<String, Object> extra, BooleanSupplier stored) {
        // Unlike send, extra must not be null here, because HashMap.putAll throws on null. The
        // stored predicate, not any reply, decides when the call has landed, so it must test a
        // state this request itself produces.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", u.uid);
        params.put("loginKey", u.loginKey);
        params.putAll(extra);
        handler.sendWithExtra(params, 0, null);
        AppFlow.runUntil("stored", stored);
    }

    /**
     * Builds a map from alternating keys and values, e.g. map("page", 1, "pageSize", 10) gives
     * page=1 and pageSize=10. Keys must be Strings and the argument count even, or the cast or
     * kv[i + 1] throws; a repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void maleHotListShowsTheWomanAndTheLastPageIsEmpty() throws Exception {
        // The woman is the only other user, so she heads page 1 with status 0, and resultCode 1
        // comes back as arg2.
        Answer page1 = send(HomeResponseHandler::new, ApiUrls.hotListUrl, 1301, man, map("page", 1, "pageSize", 10), 1, null);
        List<HomeHotInfo> list = (List<HomeHotInfo>) page1.result;
        // base rows, then the recommend separator row
        assertEquals(woman.uid, list.get(0).getUid());
        assertEquals(0, list.get(0).getStatus());
        assertEquals(2, list.get(1).getViewType());
        assertEquals(1, page1.arg2);

        // With every user already on page 1, page 2 comes back as an empty list rather than an
        // error.
        Answer page2 = send(HomeResponseHandler::new, ApiUrls.hotListUrl, 1301, man, map("page", 2, "pageSize", 10), 2, null);
        assertTrue(((List<HomeHotInfo>) page2.result).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void greetingNeedsAGreetingSetThenMarksTheRowGreeted() throws Exception {
        Map<String, Object> tid = map("tid", man.uid);
        // Before any greeting text is saved, the server refuses the greet with errorResult 620.
        Answer refused = send(FindHttpMsg::new, ApiUrls.findGreetUrl, 2001, woman, tid, 0, null);
        assertEquals(620, refused.errorResult);

        // Saving a greeting text is the precondition; after it, the same greet succeeds with no
        // error.
        send(FindHttpMsg::new, ApiUrls.saveGreetingsUrl, 2000, woman, map("content", "你好呀"), 0, null);
        Answer greeted = send(FindHttpMsg::new, ApiUrls.findGreetUrl, 2001, woman, tid, 0, null);
        assertNull(greeted.error);

        // Code 2041 on discoverUrl gives the nearby rows, where the greeted man now carries greet
        // 1.
        Answer nearby = send(HomeResponseHandler::new, ApiUrls.discoverUrl, 2041, woman, map("page", 1, "pageSize", 10), 1, null);
        HomeHotInfo row = ((List<HomeHotInfo>) nearby.result).get(0);
        assertEquals(man.uid, row.getUid());
        assertEquals(1, row.getGreet());

        FindInfo info = (FindInfo) send(FindHttpMsg::new, ApiUrls.findInfoUrl, 2003, woman, null, 0, null).result;
        // One greet is spent, so the count drops from HomeState.DAILY_GREETS by exactly one.
        assertEquals(HomeState.DAILY_GREETS - 1, info.getNums());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void followMovesTheUserFromTheRecommendGridToTheFollowList() throws Exception {
        // Before any follow, the woman appears in the recommend grid (1303) and the follow list
        // (1302) is empty.
        Answer rec = send(HomeResponseHandler::new, ApiUrls.homeRecFollowListUrl, 1303, man, null, 0, null);
        assertEquals(woman.uid, ((List<HomeHotInfo>) rec.result).get(0).getUid());
        Answer empty = send(HomeResponseHandler::new, ApiUrls.homeFollowListUrl, 1302, man, null, 0, null);
        assertTrue(((List<HomeHotInfo>) empty.result).isEmpty());

        // The follow reply is not read, so the test waits until HomeState records the man
        // following the woman. The list queries after it then see her moved from the recommend
        // grid to the follow list.
        fire(new TextConfigCallback(ApiUrls.followUrl, 0), man, map("flag", 1, "tid", woman.uid),
                () -> HomeState.of(server).follows(man.uid, woman.uid));
        Answer follows = send(HomeResponseHandler::new, ApiUrls.homeFollowListUrl, 1302, man, null, 0, null);
        assertEquals(woman.uid, ((List<HomeHotInfo>) follows.result).get(0).getUid());
        rec = send(HomeResponseHandler::new, ApiUrls.homeRecFollowListUrl, 1303, man, null, 0, null);
        assertTrue(((List<HomeHotInfo>) rec.result).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void maleDiscoverListsWomenAndRandomMatchPairsWithAnOnlineOne() throws Exception {
        // Here the code and the resultCode are both 2023; the first row's nested user is the
        // woman, not yet greeted (isGreet 0).
        Answer list = send(FindHttpMsg::new, ApiUrls.greetListUrl, 2023, man, map("page", 1), 2023, null);
        FemaleUser f = ((List<FemaleUser>) list.result).get(0);
        assertEquals(woman.uid, f.getUserSimple().getUid());
        assertEquals(0, f.getIsGreet());

        // callType 1 with the woman online pairs the man with her, and the reply is a JSONObject
        // carrying her under "user".
        Answer match = send(ListResponseHandler::new, ApiUrls.matchesCallUrl, 2036, man, map("callType", 1), 0, null);
        assertEquals(woman.uid, ((JSONObject) match.result).getJSONObject("user").getLong("uid"));

        // With her logged out there is no one to pair, so the match comes back with an error.
        server.store.logout(woman);
        Answer none = send(ListResponseHandler::new, ApiUrls.matchesCallUrl, 2036, man, map("callType", 0), 0, null);
        assertNotNull(none.error);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anEmptyListWhenNoOneOfTheOtherGenderIsThere() throws Exception {
        // A second man logged in means the woman's list holds both men: two rows on page 1 and
        // none on page 2.
        Store.User other = server.store.createUser("13900000003", "pw", 1, "阿强");
        server.store.login(other);
        Answer list = send(FindHttpMsg::new, ApiUrls.greetListUrl, 2023, woman, map("page", 1), 2023, null);
        assertEquals(2, ((List<FemaleUser>) list.result).size());
        Answer page2 = send(FindHttpMsg::new, ApiUrls.greetListUrl, 2023, woman, map("page", 2), 2023, null);
        assertTrue(((List<FemaleUser>) page2.result).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void femaleMatcherLikedCardLeavesTheStack() throws Exception {
        // The card stack (code 2021) starts with the woman.
        Answer cards = send(RankHttpMsg::new, ApiUrls.loveListUrl, 2021, man, map("page", 1), 0, null);
        FemaleMatcher card = ((List<FemaleMatcher>) cards.result).get(0);
        assertEquals(woman.uid, card.getUid());

        // The like (2022, type 1) goes through a RankHttpMsg whose Answer is never read. The wait
        // is on loves gaining an entry for the man, after which the liked card is gone from the
        // list.
        fire(new RankHttpMsg(new Answer(), ApiUrls.loveAddUrl, 2022), man, map("tid", woman.uid, "type", 1),
                () -> HomeState.of(server).loves.containsKey(man.uid));
        cards = send(RankHttpMsg::new, ApiUrls.loveListUrl, 2021, man, map("page", 1), 0, null);
        assertTrue(((List<FemaleMatcher>) cards.result).isEmpty());
    }

    @Test
    public void sayHiSettingsSaveChooseAndDelete() throws Exception {
        send(FindHttpMsg::new, ApiUrls.saveGreetingsUrl, 2000, woman, map("content", "嗨"), 0, null);
        // The voice part goes straight into HomeState with a 5 second length; only the text is
        // saved through a request here.
        HomeState.of(server).setGreetingVoice(woman.uid, "http://127.0.0.1/v.mp3", 5);
        // settingGreetings with type 1 sets the choice that greetingsUrl then reads back as
        // defaultWay 1.
        send(FindHttpMsg::new, ApiUrls.settingGreetingsUrl, 2006, woman, map("type", 1), 1, null);
        FindGreetInfo g = (FindGreetInfo) send(FindHttpMsg::new, ApiUrls.greetingsUrl, 2004, woman, null, 0, null).result;
        assertEquals("嗨", g.getMsgContent());
        assertEquals(5, g.getSecond());
        assertEquals(1, g.getDefaultWay());

        // Deleting type 1 clears the voice URL; the wait checks that voiceUrl is empty, and
        // afterwards defaultWay reads -1.
        fire(new TextConfigCallback(ApiUrls.deleteGreetingsUrl, 2005), woman, map("type", 1),
                () -> HomeState.of(server).greeting(woman.uid).voiceUrl.isEmpty());
        g = (FindGreetInfo) send(FindHttpMsg::new, ApiUrls.greetingsUrl, 2004, woman, null, 0, null).result;
        assertEquals("", g.getVoiceUrl());
        assertEquals(-1, g.getDefaultWay());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void incomeRankFollowsTheGiftsReceived() throws Exception {
        Store.User rich = server.store.createUser("13900000004", "pw", 2, "小美");
        // Gifts are recorded straight into HomeState, both from the man: 10 to the woman and 520
        // to the third user.
        HomeState.of(server).recordGift(man.uid, woman.uid, "玫瑰", "", 10);
        HomeState.of(server).recordGift(man.uid, rich.uid, "钻戒", "", 520);
        // The topType 1 rank orders by income received, highest first, so the 520 receiver comes
        // ahead of the 10 receiver.
        Answer day = send(RankHttpMsg::new, ApiUrls.incomeTopUrl, 2026, man, map("topType", 1), 0, null);
        List<Rank> ranks = (List<Rank>) day.result;
        assertEquals("小美", ranks.get(0).name);
        assertEquals(520, ranks.get(0).income);
        assertEquals("小红", ranks.get(1).name);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void giftPickerGetsTheCatalogueAndTheBalance() throws Exception {
        // The balance is set on the store's user object before the request, and the gift list
        // reply returns it as code: 88 in, 88 out.
        man.jewel = 88;
        Answer gifts = send(ApiResponseHandler::new, ApiUrls.giftListUrl, 1700, man, map("tid", woman.uid), 0, null);
        assertEquals(HomeState.of(server).giftCatalog.size(), ((List<GiftInfo>) gifts.result).size());
        assertEquals(88, gifts.code);
    }
}
