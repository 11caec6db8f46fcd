/*
 * Runs the app's own request classes against a StubServer that is started fresh for each test,
 * with two logged-in users: one who posts and one who reads. The send helper always adds uid and
 * loginKey, adds the caller's key/value pairs, builds either a RankHttpMsg or a
 * ResponseDispatchCallback, and blocks on an Answer until the reply for that url comes back. feed
 * wraps send for the list endpoints and parses the string result into Circle objects. Each test
 * depends on its order of calls, because later requests check server state that earlier requests,
 * or direct HomeState edits, have changed.
 */
package com.live.android.erliaorio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.RankHttpMsg;
import com.live.android.erliaorio.api.request.ResponseDispatchCallback;
import com.live.android.erliaorio.bean.Circle;
import com.live.android.erliaorio.bean.LoveTop;
import com.live.android.erliaorio.bean.MoreLove;
import com.live.android.erliaorio.bean.Tag;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.GsonTools;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.HomeState;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Circle feeds, posting, likes, topic and detail, and the love wall: the app's request handlers
 * (as CircleListView, SendSNSActivity, CircleTopicActivity, CircleContentActivity and the love-wall
 * screens build them) against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleLoveWallRequestTest {
    /**
     * A new server for every test, stopped in tearDown, so no posts, likes or follows carry over
     * between tests.
     */
    private StubServer server;
    private Store.User poster;
    private Store.User reader;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Called before any handler is built, so every request made below is resolved against the
        // stub server's own base URL.
        CommTool.parseServerUrl(ApiUrls.baseUrl, server.baseUrl());
        poster = server.store.createUser("13600000001", "pw", 2, "小红");
        reader = server.store.createUser("13600000002", "pw", 1, "阿明");
        // Both users are logged in before any test runs, so each has a session; send copies
        // u.loginKey into every request.
        server.store.login(poster);
        server.store.login(reader);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * kv is read in pairs, a String key at an even index followed by its value, so an odd-length
     * kv throws on kv[i + 1]. The pairs are put after uid and loginKey, so a key with either name
     * replaces them. rank picks RankHttpMsg, which the love-wall tests use and whose result is
     * already a typed object. Otherwise ResponseDispatchCallback is used. The method returns
     * whatever the Answer holds once await(url) ends, so callers read either result or error.
     */
    private Answer send(boolean rank, String url, int code, Store.User u, Object... kv) {
        Answer a = new Answer();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", u.uid);
        params.put("loginKey", u.loginKey);
        for (int i = 0; i < kv.length; i += 2) {
            params.put((String) kv[i], kv[i + 1]);
        }
        if (rank) {
            new RankHttpMsg(a, url, code).sendWithExtra(params, 0, null);
        } else {
            new ResponseDispatchCallback(a, url, code).sendWithExtra(params, 0, null);
        }
        return a.await(url);
    }

    private List<Circle> feed(String url, int code, Store.User u, int page) {
        // The user's own uid goes in as tid along with the page and gender, for example three
        // pairs and six params in total. The result is cast to String before parsing, so an
        // endpoint that answers with anything else fails here.
        Answer a = send(false, url, code, u, "tid", u.uid, "page", page, "gender", u.gender);
        return GsonTools.toList((String) a.result, Circle.class);
    }

    @Test
    public void postIsSeenLikedFollowedAndDeleted() throws Exception {
        // Takes the first topic, so the stub must offer at least one.
        List<Tag> tags = GsonTools.toList((String) send(false, ApiUrls.zoneTopicListUrl, 2027, poster).result, Tag.class);
        Tag topic = tags.get(0);
        // The message starts with the topic name wrapped in '#'. imgs holds two comma-separated
        // URLs, which come back as the two-element image list checked below.
        send(false, ApiUrls.addZoneUrl, 2028, poster, "msg", "#" + topic.name + "#今天天气好", "type", 2,
                "gender", 2, "topicId", topic.id, "imgs", "http://127.0.0.1/a.jpg,http://127.0.0.1/b.jpg");

        Circle seen = feed(ApiUrls.zoneListUrl, 2030, reader, 1).get(0);
        assertEquals(poster.uid, seen.uid);
        assertEquals(2, seen.getImgUrlList().size());
        assertEquals(topic.id, seen.zoneTopic.id);
        // Only one post exists, so page 2 is empty.
        assertTrue(feed(ApiUrls.zoneListUrl, 2030, reader, 2).isEmpty());

        // type 0 likes the post and type 1 undoes the like, so likeNum goes 1 and then 0 in the
        // reader's feed.
        send(false, ApiUrls.likeZoneUrl, 2029, reader, "zoneId", seen.id, "tid", poster.uid, "type", 0);
        Circle liked = feed(ApiUrls.zoneListUrl, 2030, reader, 1).get(0);
        assertEquals(1, liked.likeNum);
        assertEquals(1, liked.isLike);
        send(false, ApiUrls.likeZoneUrl, 2029, reader, "zoneId", seen.id, "tid", poster.uid, "type", 1);
        assertEquals(0, feed(ApiUrls.zoneListUrl, 2030, reader, 1).get(0).likeNum);

        // The follow feed stays empty until the follow is set straight in HomeState, not through a
        // request.
        assertTrue(feed(ApiUrls.followZoneListUrl, 2034, reader, 1).isEmpty());
        HomeState.of(server).follow(reader.uid, poster.uid, true);
        assertEquals(seen.id, feed(ApiUrls.followZoneListUrl, 2034, reader, 1).get(0).id);
        assertEquals(seen.id, feed(ApiUrls.userZoneListUrl, 2031, poster, 1).get(0).id);

        // The detail endpoint's result is a JSONObject, not the string the list endpoints return.
        JSONObject detail = (JSONObject) send(false, ApiUrls.zoneUrl, 2038, reader, "zoneId", seen.id).result;
        assertEquals("#" + topic.name + "#今天天气好", detail.getString("msg"));
        List<Circle> byTopic = GsonTools.toList((String) send(false, ApiUrls.topicZoneListUrl, 2032, reader,
                "topicId", topic.id, "page", 1).result, Circle.class);
        assertEquals(seen.id, byTopic.get(0).id);

        // The reader is not the author, so the delete comes back with an error. The post still
        // exists for the author's delete that follows.
        assertNotNull(send(false, ApiUrls.delZoneUrl, 0, reader, "zoneId", seen.id).error);
        send(false, ApiUrls.delZoneUrl, 2033, poster, "zoneId", seen.id);
        assertTrue(feed(ApiUrls.zoneListUrl, 2030, reader, 1).isEmpty());
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        // No text and no images: the request is refused with this message, and the poster's own
        // list stays empty.
        Answer a = send(false, ApiUrls.addZoneUrl, 2028, poster, "msg", "", "type", 1, "gender", 2, "topicId", 0);
        assertEquals("请输入文字或选择照片", a.error);
        assertTrue(feed(ApiUrls.userZoneListUrl, 2031, poster, 1).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loveWallShowsTheGiftOneSentTheOther() throws Exception {
        // The gift is seeded straight into HomeState from reader to poster, so the love wall names
        // them as sender and receiver.
        HomeState.of(server).recordGift(reader.uid, poster.uid, "钻戒", "http://127.0.0.1/ring.png", 520);
        LoveTop top = (LoveTop) send(true, ApiUrls.loveTopUrl, 2019, reader).result;
        assertEquals("阿明", top.getSendGiftMsgInfo().getFromUserName());
        assertEquals("小红", top.getSendGiftMsgInfo().getToUserName());
        assertEquals("钻戒", top.getSendGiftMsgInfo().getGiftName());

        // An unchecked cast, because RankHttpMsg hands back an untyped list.
        List<MoreLove> more = (List<MoreLove>) send(true, ApiUrls.giftLoveListUrl, 2020, reader).result;
        assertEquals(1, more.size());
        assertEquals("小红", more.get(0).getToUserName());
    }
}
