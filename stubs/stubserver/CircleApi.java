/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): the circle
 * (posts, topics, likes; feeds of all, followed, one user's and one topic's posts, ten a page) and
 * the love wall (top couple and gift list, from the gifts recorded in HomeState).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

final class CircleApi {
    private static final int PAGE_SIZE = 10;

    private CircleApi() {
    }

    static void register(StubServer s) {
        // zoneTopicListUrl {} -> data [{id, name}] (2027)
        s.route("api/zone/getZoneTopicList", c -> {
            HomeState h = HomeState.of(c.server);
            synchronized (h) {
                return Reply.ok().put("data", HomeState.array(h.topics));
            }
        });
        // addZoneUrl {msg, type 1 text / 2 images, gender, topicId, uid, imgs "a,b"} (2028)
        s.userRoute("api/zone/addZone", (c, u) -> {
            String msg = c.str("msg", "").trim();
            List<String> imgs = new ArrayList<>();
            for (String img : c.str("imgs", "").split(",")) {
                if (!img.trim().isEmpty()) {
                    imgs.add(img.trim());
                }
            }
            if (msg.isEmpty() && imgs.isEmpty()) {
                return Reply.error(0, "请输入文字或选择照片");
            }
            if (imgs.size() > 9) {
                return Reply.error(0, "最多9张图片");
            }
            HomeState h = HomeState.of(c.server);
            int topicId = c.intv("topicId", 0);
            if (topicId != 0 && h.topic(topicId) == null) {
                return Reply.error(0, "话题不存在");
            }
            HomeState.Post p = h.addPost(u.uid, msg, topicId, imgs);
            return Reply.ok().data("id", p.id);
        });
        // zoneListUrl {uid, gender, page} -> data [Circle] (2030)
        s.route("api/zone/getZoneList", c -> feed(c, p -> true));
        // followZoneListUrl {uid, page} (2034): posts of the users followed
        s.route("api/zone/getFollowZoneList", c -> {
            HomeState h = HomeState.of(c.server);
            long uid = c.lng("uid", 0);
            return feed(c, p -> h.follows(uid, p.uid));
        });
        // userZoneListUrl {uid, tid, page} (2031)
        s.route("api/zone/getUserZoneList", c -> {
            long tid = c.lng("tid", c.lng("uid", 0));
            return feed(c, p -> p.uid == tid);
        });
        // topicZoneListUrl {uid, topicId, page} (2032)
        s.route("api/zone/getTopicZoneList", c -> {
            int topicId = c.intv("topicId", 0);
            return feed(c, p -> p.topicId == topicId);
        });
        // zoneUrl {zoneId, uid} -> data Circle (2038)
        s.route("api/zone/getZone", c -> {
            HomeState h = HomeState.of(c.server);
            HomeState.Post p = h.post(c.lng("zoneId", 0));
            if (p == null) {
                return Reply.error(0, "动态不存在或已删除");
            }
            return Reply.ok().put("data", circle(c, h, p, c.lng("uid", 0)));
        });
        // likeZoneUrl {zoneId, uid, tid, type = the current isLike}: 0 likes, 1 unlikes (2029)
        s.userRoute("api/zone/likeZone", (c, u) -> {
            HomeState h = HomeState.of(c.server);
            synchronized (h) {
                HomeState.Post p = h.post(c.lng("zoneId", 0));
                if (p == null) {
                    return Reply.error(0, "动态不存在或已删除");
                }
                if (c.intv("type", 0) == 0) {
                    p.likes.add(u.uid);
                } else {
                    p.likes.remove(u.uid);
                }
                return Reply.ok().data("likeNum", p.likes.size()).data("isLike", p.likes.contains(u.uid) ? 1 : 0);
            }
        });
        // delZoneUrl {zoneId, uid}: the poster deletes the post
        s.userRoute("api/zone/delZone", (c, u) -> {
            HomeState h = HomeState.of(c.server);
            synchronized (h) {
                HomeState.Post p = h.post(c.lng("zoneId", 0));
                if (p == null || p.uid != u.uid) {
                    return Reply.error(0, "动态不存在或已删除");
                }
                h.posts.remove(p);
            }
            return Reply.ok();
        });
        // loveTopUrl {} -> data {hint, sendGiftMsgInfo}: today's dearest gift (2019)
        s.route("api/gift/getLoveTop", c -> {
            HomeState h = HomeState.of(c.server);
            HomeState.Gift top = null;
            for (HomeState.Gift g : h.giftsSince(HomeState.periodStart(Calendar.DAY_OF_MONTH))) {
                if (top == null || g.price > top.price) {
                    top = g;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("hint", h.loveWallHint);
            data.add("sendGiftMsgInfo", top == null ? new JsonObject() : giftJson(c, top));
            return Reply.ok().put("data", data);
        });
        // giftLoveListUrl {} -> data [MoreLove], newest first (2020)
        s.route("api/gift/getLoveList", c -> {
            HomeState h = HomeState.of(c.server);
            List<HomeState.Gift> gifts = h.giftsSince(0);
            JsonArray list = new JsonArray();
            for (int i = gifts.size() - 1; i >= 0 && list.size() < 50; i--) {
                JsonObject row = giftJson(c, gifts.get(i));
                row.addProperty("time", HomeState.time(gifts.get(i).time));
                list.add(row);
            }
            return Reply.ok().put("data", list);
        });
    }

    private static Reply feed(Call c, Predicate<HomeState.Post> filter) {
        HomeState h = HomeState.of(c.server);
        List<HomeState.Post> posts = new ArrayList<>();
        for (HomeState.Post p : h.postsNewestFirst()) {
            if (filter.test(p)) {
                posts.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (HomeState.Post p : HomeState.page(posts, c.intv("page", 1), PAGE_SIZE)) {
            list.add(circle(c, h, p, c.lng("uid", 0)));
        }
        return Reply.ok().put("data", list);
    }

    /** The Circle object of a post as seen by viewer. */
    private static JsonObject circle(Call c, HomeState h, HomeState.Post p, long viewer) {
        Store.User poster = c.store.user(p.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("uid", p.uid);
        o.addProperty("name", poster == null ? "" : poster.name);
        o.addProperty("head", poster == null ? "" : poster.head);
        o.addProperty("gender", poster == null ? 0 : poster.gender);
        o.addProperty("msg", p.msg);
        o.addProperty("topicId", p.topicId);
        JsonObject topic = h.topic(p.topicId);
        if (topic != null) {
            o.add("zoneTopic", topic);
        }
        synchronized (h) {
            o.addProperty("likeNum", p.likes.size());
            o.addProperty("isLike", p.likes.contains(viewer) ? 1 : 0);
        }
        o.addProperty("imgNum", p.imgs.size());
        o.addProperty("createTime", HomeState.time(p.time));
        JsonArray imgs = new JsonArray();
        for (String url : p.imgs) {
            JsonObject img = new JsonObject();
            img.addProperty("url", url);
            imgs.add(img);
        }
        o.add("zoneImgList", imgs);
        return o;
    }

    /** GiftMessageInfo / MoreLove fields of a gift. */
    private static JsonObject giftJson(Call c, HomeState.Gift g) {
        Store.User from = c.store.user(g.fromUid);
        Store.User to = c.store.user(g.toUid);
        JsonObject o = new JsonObject();
        o.addProperty("fromUserName", from == null ? "" : from.name);
        o.addProperty("fromUserHead", from == null ? "" : from.head);
        o.addProperty("toUserName", to == null ? "" : to.name);
        o.addProperty("toUserHead", to == null ? "" : to.head);
        o.addProperty("giftName", g.giftName);
        o.addProperty("giftImage", g.giftImage);
        o.addProperty("createTime", g.time);
        return o;
    }
}
