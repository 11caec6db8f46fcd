/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): home, discover,
 * greetings (and the sign-up greeting), the female matcher, random match, come-back reward, income
 * rank and the gift list.
 * Lists come from the stored users (the other gender, online first), follows, greetings and gifts
 * (HomeState).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {
    private HomeApi() {
    }

    static void register(StubServer s) {
        // hotListUrl {page, pageSize, uid, loginKey}: page 1 baseHotList + recommendList, later
        // pages otherHotList (1301); the nearby grid's hot form reads otherHotList (2040)
        s.userRoute("api/appHomePage/getHotList", (c, u) -> {
            HomeState h = HomeState.of(c.server);
            int page = c.intv("page", 1);
            List<Store.User> others = HomeState.others(c.store, u);
            JsonArray list = hotList(h, u, HomeState.page(others, page, c.intv("pageSize", 10)));
            if (page == 1) {
                return Reply.ok().put("baseHotList", list).put("otherHotList", new JsonArray())
                        .put("recommendList", hotList(h, u, topByIncome(h, others, 6)));
            }
            return Reply.ok().put("otherHotList", list);
        });
        // discoverUrl {page, pageSize, uid, loginKey} -> list (2011 / 2041)
        s.userRoute("api/index-discover/all", (c, u) -> {
            HomeState h = HomeState.of(c.server);
            List<Store.User> page = HomeState.page(HomeState.others(c.store, u), c.intv("page", 1), c.intv("pageSize", 10));
            return Reply.ok().put("list", hotList(h, u, page));
        });
        // homeFollowListUrl {uid, loginKey} -> followList (1302)
        s.userRoute("api/appHomePage/getFollowList", (c, u) -> {
            HomeState h = HomeState.of(c.server);
            List<Store.User> followed = new ArrayList<>();
            synchronized (h) {
                for (long tid : h.follows.getOrDefault(u.uid, Collections.emptySet())) {
                    Store.User t = c.store.user(tid);
                    if (t != null) {
                        followed.add(t);
                    }
                }
            }
            return Reply.ok().put("followList", hotList(h, u, followed));
        });
        // homeRecFollowListUrl {uid, loginKey} -> recFollowList (1303): up to 6 not followed, a new
        // draw each time
        s.userRoute("api/appHomePage/getRecFollowList", (c, u) -> {
            HomeState h = HomeState.of(c.server);
            List<Store.User> candidates = new ArrayList<>();
            for (Store.User o : HomeState.others(c.store, u)) {
                if (!h.follows(u.uid, o.uid)) {
                    candidates.add(o);
                }
            }
            Collections.shuffle(candidates);
            return Reply.ok().put("recFollowList", hotList(h, u, HomeState.page(candidates, 1, 6)));
        });
        // followUrl {flag 1 follow / 0 unfollow, tid, uid, loginKey}
        s.userRoute("api/relation/follow", (c, u) -> {
            Store.User t = c.store.user(c.lng("tid", 0));
            if (t == null || t == u) {
                return Reply.error(0, "用户不存在");
            }
            HomeState.of(c.server).follow(u.uid, t.uid, c.intv("flag", 1) == 1);
            return Reply.ok();
        });
        // recommendListUrl {uid, loginKey} -> list of users (1602)
        s.userRoute("api/relation/recommendList", (c, u) -> {
            JsonArray list = new JsonArray();
            for (Store.User o : HomeState.page(HomeState.others(c.store, u), 1, 9)) {
                list.add(o.baseJson());
            }
            return Reply.ok().put("list", list);
        });
        // greetListUrl {page} -> greetUserInfos [{userSimple, isGreet}] (2023)
        s.userRoute("api/appHomePage/getGreetList", (c, u) -> {
            HomeState h = HomeState.of(c.server);
            JsonArray list = new JsonArray();
            for (Store.User o : HomeState.page(HomeState.others(c.store, u), c.intv("page", 1), 10)) {
                JsonObject row = new JsonObject();
                row.add("userSimple", o.baseJson());
                row.addProperty("isGreet", h.greeted(u.uid, o.uid) ? 1 : 0);
                list.add(row);
            }
            return Reply.ok().put("greetUserInfos", list);
        });
        // userListUrl {uid, loginKey} -> userList [{uid, name, head, hasGreet, isNew, callNum}] (2002)
        s.userRoute("api/find/getUserList", (c, u) -> {
            HomeState h = HomeState.of(c.server);
            JsonArray list = new JsonArray();
            for (Store.User o : HomeState.page(HomeState.others(c.store, u), 1, 20)) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", o.uid);
                row.addProperty("name", o.name);
                row.addProperty("head", o.head);
                row.addProperty("hasGreet", h.greeted(u.uid, o.uid));
                row.addProperty("isNew", 0);
                row.addProperty("callNum", 0);
                list.add(row);
            }
            return Reply.ok().put("userList", list);
        });
        // findInfoUrl {uid, loginKey} -> {greetDesc, nums, countDownTime (s), addNums, limitDesc} (2003)
        s.userRoute("api/find/getInfo", (c, u) -> {
            int left = Math.max(0, HomeState.DAILY_GREETS - HomeState.of(c.server).greetsToday(u.uid));
            long toMidnight = (HomeState.periodStart(Calendar.DAY_OF_MONTH) + 24L * 3600 * 1000 - System.currentTimeMillis()) / 1000;
            return Reply.ok().put("greetDesc", "每天可打招呼" + HomeState.DAILY_GREETS + "次")
                    .put("nums", left)
                    .put("countDownTime", left < HomeState.DAILY_GREETS ? toMidnight : 0)
                    .put("addNums", left < HomeState.DAILY_GREETS ? HomeState.DAILY_GREETS - left : 0)
                    .put("limitDesc", left == 0 ? "今日次数已用完" : "");
        });
        // findGreetUrl {uid, tid, loginKey} (2001): sends the sender's default greeting as a chat
        // message; 620 when none is set
        s.userRoute("api/find/greet", (c, u) -> {
            Store.User t = c.store.user(c.lng("tid", 0));
            if (t == null || t == u) {
                return Reply.error(0, "用户不存在");
            }
            HomeState h = HomeState.of(c.server);
            HomeState.Greeting g;
            synchronized (h) {
                g = h.greeting(u.uid);
                if (g.text.isEmpty() && !g.sendsVoice()) {
                    return Reply.error(Reply.NO_GREETING, "你还没有设置打招呼内容，设置后即可打招呼");
                }
                if (h.greetsToday(u.uid) >= HomeState.DAILY_GREETS) {
                    return Reply.error(0, "今日打招呼次数已用完");
                }
                greet(c, h, u, t, g.text);
            }
            return Reply.ok().put("msg", "打招呼成功");
        });
        // greetUrl {uid, loginKey, uids [uid…], remind 1/0} (1603): the users ticked after sign-up
        // are greeted as findGreetUrl greets, with the user's greeting or, where none is set, the
        // server's first greeting text; remind is kept
        s.userRoute("api/user/greet", (c, u) -> {
            HomeState h = HomeState.of(c.server);
            JsonArray uids = c.body.has("uids") && c.body.get("uids").isJsonArray()
                    ? c.body.getAsJsonArray("uids") : new JsonArray();
            synchronized (h) {
                h.greetReminds.put(u.uid, c.intv("remind", 1));
                HomeState.Greeting g = h.greeting(u.uid);
                String text = g.text.isEmpty() ? h.greetingTexts.get(0) : g.text;
                for (JsonElement e : uids) {
                    Store.User t = c.store.user(e.getAsLong());
                    if (t != null && t != u && h.greetsToday(u.uid) < HomeState.DAILY_GREETS) {
                        greet(c, h, u, t, text);
                    }
                }
            }
            return Reply.ok().put("msg", "打招呼成功");
        });
        // greetingsUrl {uid, loginKey} -> {msgContent, voiceUrl, second, defaultWay} (2004)
        s.userRoute("api/find/getGreetings", (c, u) -> {
            HomeState.Greeting g = HomeState.of(c.server).greeting(u.uid);
            return Reply.ok().put("msgContent", g.text).put("voiceUrl", g.voiceUrl).put("second", g.second)
                    .put("defaultWay", g.defaultWay);
        });
        // saveGreetingsUrl {uid, loginKey, content} (2000)
        s.userRoute("api/find/saveGreetings", (c, u) -> {
            String content = c.str("content", "").trim();
            if (content.isEmpty()) {
                return Reply.error(0, "请输入打招呼内容");
            }
            HomeState h = HomeState.of(c.server);
            synchronized (h) {
                HomeState.Greeting g = h.greeting(u.uid);
                g.text = content;
                if (g.defaultWay == -1) {
                    g.defaultWay = 0;
                }
            }
            return Reply.ok().put("msg", "保存成功");
        });
        // settingGreetingsUrl {uid, loginKey, type 0 text / 1 voice} (2006)
        s.userRoute("api/find/settingGreetings", (c, u) -> {
            int type = c.intv("type", 0);
            HomeState h = HomeState.of(c.server);
            synchronized (h) {
                HomeState.Greeting g = h.greeting(u.uid);
                if ((type == 0 && g.text.isEmpty()) || (type == 1 && g.voiceUrl.isEmpty())) {
                    return Reply.error(0, type == 0 ? "请先设置文字招呼" : "请先录制语音招呼");
                }
                g.defaultWay = type;
            }
            return Reply.ok().put("msg", "设置成功");
        });
        // deleteGreetingsUrl {uid, loginKey, type 1 voice / 0 text} (2005)
        s.userRoute("api/find/deleteGreetings", (c, u) -> {
            int type = c.intv("type", 1);
            HomeState h = HomeState.of(c.server);
            synchronized (h) {
                HomeState.Greeting g = h.greeting(u.uid);
                if (type == 1) {
                    g.voiceUrl = "";
                    g.second = 0;
                } else {
                    g.text = "";
                }
                if (g.defaultWay == type) {
                    g.defaultWay = -1;
                }
            }
            return Reply.ok().put("msg", "删除成功");
        });
        // loveListUrl {page} -> userSimpleList (2021): users of the other gender not yet chosen
        s.userRoute("api/userLove/getLoveList", (c, u) -> {
            HomeState h = HomeState.of(c.server);
            List<Store.User> open = new ArrayList<>();
            synchronized (h) {
                Map<Long, Integer> chosen = h.loves.getOrDefault(u.uid, Collections.emptyMap());
                for (Store.User o : HomeState.others(c.store, u)) {
                    if (!chosen.containsKey(o.uid)) {
                        open.add(o);
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (Store.User o : HomeState.page(open, 1, 20)) {
                JsonObject row = o.baseJson();
                row.addProperty("status", HomeState.online(o) ? 0 : 2);
                list.add(row);
            }
            return Reply.ok().put("userSimpleList", list);
        });
        // loveAddUrl {tid, type 0 reject / 1 like} (2022)
        s.userRoute("api/userLove/add", (c, u) -> {
            Store.User t = c.store.user(c.lng("tid", 0));
            if (t == null) {
                return Reply.error(0, "用户不存在");
            }
            HomeState h = HomeState.of(c.server);
            synchronized (h) {
                h.loves.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).put(t.uid, c.intv("type", 0));
            }
            return Reply.ok();
        });
        // matchesCallUrl {callTimeId, callType} -> user (2036): an online user of the other gender
        s.userRoute("api/call/matchesCall", (c, u) -> {
            List<Store.User> online = new ArrayList<>();
            for (Store.User o : HomeState.others(c.store, u)) {
                if (HomeState.online(o)) {
                    online.add(o);
                }
            }
            if (online.isEmpty()) {
                return Reply.error(0, "暂时没有匹配到在线用户，请稍后再试");
            }
            Collections.shuffle(online);
            return Reply.ok().put("user", online.get(0).baseJson());
        });
        // comeBackAwardUrl {comeBackAward} (2035): claims the reward issued to the user, once
        s.userRoute("api/user/comeBackAward", (c, u) -> {
            HomeState h = HomeState.of(c.server);
            Integer award;
            synchronized (h) {
                award = h.comeBackAwards.remove(u.uid);
            }
            if (award == null || award <= 0) {
                return Reply.error(0, "没有可领取的奖励");
            }
            synchronized (c.store) {
                u.jewel += award;
            }
            return Reply.ok().put("jewel", u.jewel).put("comeBackAward", award);
        });
        // incomeTopUrl {topType 1 day / 0 week / 2 month} -> data [{head, name, income, age}] (2026)
        s.userRoute("api/gift/getIncomeTop", (c, u) -> {
            int type = c.intv("topType", 2);
            int field = type == 1 ? Calendar.DAY_OF_MONTH : type == 0 ? Calendar.WEEK_OF_YEAR : Calendar.MONTH;
            HomeState h = HomeState.of(c.server);
            Map<Long, Integer> income = new LinkedHashMap<>();
            for (HomeState.Gift g : h.giftsSince(HomeState.periodStart(field))) {
                income.merge(g.toUid, g.price, Integer::sum);
            }
            List<Map.Entry<Long, Integer>> rows = new ArrayList<>(income.entrySet());
            rows.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray list = new JsonArray();
            for (Map.Entry<Long, Integer> e : HomeState.page(rows, 1, 50)) {
                Store.User t = c.store.user(e.getKey());
                if (t == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("head", t.head);
                row.addProperty("name", t.name);
                row.addProperty("income", e.getValue());
                row.addProperty("age", t.age);
                list.add(row);
            }
            return Reply.ok().put("data", list);
        });
        // giftListUrl {loginKey, callId, uid, tid} -> list (GiftInfo), balance (1700)
        s.userRoute("api/gift/list", (c, u) -> {
            return Reply.ok().put("list", HomeState.array(HomeState.of(c.server).giftCatalog)).put("balance", u.jewel);
        });
    }

    /** HomeHotInfo rows: the user fields, status (0 online, 2 offline), isGreet and isFollow as seen by u. */
    static JsonArray hotList(HomeState h, Store.User u, List<Store.User> users) {
        JsonArray a = new JsonArray();
        for (Store.User o : users) {
            JsonObject row = o.baseJson();
            row.addProperty("status", HomeState.online(o) ? 0 : 2);
            row.addProperty("isGreet", h.greeted(u.uid, o.uid) ? 1 : 0);
            row.addProperty("isFollow", h.follows(u.uid, o.uid));
            a.add(row);
        }
        return a;
    }

    private static List<Store.User> topByIncome(HomeState h, List<Store.User> users, int n) {
        Map<Long, Integer> income = new LinkedHashMap<>();
        for (HomeState.Gift g : h.giftsSince(0)) {
            income.merge(g.toUid, g.price, Integer::sum);
        }
        List<Store.User> list = new ArrayList<>(users);
        list.sort((a, b) -> income.getOrDefault(b.uid, 0) - income.getOrDefault(a.uid, 0));
        return HomeState.page(list, 1, n);
    }

    /** Records u's greet of t and sends it as a chat notice (3001: subType 3 u's voice greeting, else 1 text). */
    private static void greet(Call c, HomeState h, Store.User u, Store.User t, String text) {
        h.addGreet(u.uid, t.uid);
        JsonObject body = new JsonObject();
        body.addProperty("toUid", t.uid);
        body.addProperty("type", 3001);
        HomeState.Greeting g = h.greeting(u.uid);
        if (g.sendsVoice()) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("voiceUrl", g.voiceUrl);
            attachment.addProperty("voiceTime", g.second);
            body.addProperty("subType", 3);
            body.addProperty("content", "");
            body.add("attachment", attachment);
        } else {
            body.addProperty("subType", 1);
            body.addProperty("content", text);
        }
        relayChat(c, u, t, body);
    }

    /** Stores a chat message from u to t and delivers it as the relay delivers chat. */
    private static void relayChat(Call c, Store.User u, Store.User t, JsonObject body) {
        Store.ChatRow row = c.store.addMessage(u.uid, t.uid, body);
        if (c.server.mqtt == null) {
            return;
        }
        JsonObject data = body.deepCopy();
        data.addProperty("content", body.get("content").getAsString() + "<###>" + row.msgId);
        c.server.mqtt.deliverChat(u, t.uid, row, data);
    }
}
