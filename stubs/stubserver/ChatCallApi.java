/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): the chat and
 * call endpoints (chat check, tips, safety notice, gifts (each also on the love wall: notice 4001 to
 * every app), blocks, the call flow with its SIGNAL 20000-20008 and ROOM 6001-6007 messages,
 * records, ratings), the room chat relay and the push of an uploaded chat voice to its receiver.
 * State in ChatCallState.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.List;
import java.util.Map;

final class ChatCallApi {
    /** The receiver has blocked the sender / caller. */
    static final int BLOCKED = 630;
    /** The callee is in another call. */
    static final int BUSY = 640;
    /** A woman who calls has not passed the anchor review (work station). */
    static final int NOT_VERIFIED = 610;

    private ChatCallApi() {
    }

    static void register(StubServer s) {
        // chatAddUrl (URL_CHECK_SEND, 2016) {loginKey, toUid}: may uid send to toUid? Male senders pay
        s.userRoute("api/chat/add", (c, u) -> {
            Store.User t = c.store.user(c.lng("toUid", 0));
            if (t == null) {
                return Reply.error(404, "用户不存在");
            }
            ChatCallState st = ChatCallState.of(c.server);
            if (st.blocked(t.uid, u.uid)) {
                return Reply.error(BLOCKED, "对方已将你拉黑，消息发送失败");
            }
            if (u.gender == 1) {
                synchronized (c.store) {
                    if (u.jewel < ChatCallState.CHAT_PRICE) {
                        return Reply.error(Reply.BALANCE_LOW, "余额不足，请充值");
                    }
                    u.jewel -= ChatCallState.CHAT_PRICE;
                }
                st.income.merge(t.uid, ChatCallState.CHAT_PRICE, Integer::sum);
            }
            return Reply.ok().put("balance", u.jewel);
        });
        // URL_SAFETY_NOTICE + 1 (2007): app setting 1, the safety tip -> value
        s.route("api/app/config/1", c -> Reply.ok().put("value", c.store.appConfig.getOrDefault("1", "")));
        // callMessageTipsUrl (URL_CHAT_TIPS, 1913) {loginKey, toUid, uid} -> ChatMessageTipInfo fields
        s.userRoute("api/call/getMessageTips", (c, u) -> {
            long toUid = c.lng("toUid", 0);
            ChatCallState st = ChatCallState.of(c.server);
            int missed = st.missedCalls(u.uid, toUid);
            return Reply.ok().put("countDownTime", st.callBackSecondsLeft(u.uid, toUid))
                    .put("missedTips", missed > 0 ? "你错过了TA的" + missed + "个来电" : "")
                    .put("newComerTips", "").put("authTips", "").put("anchorNotices", new JsonArray());
        });
        // pullBlackUrl {uid, loginKey, tid, flag} (1032 block / 1033 unblock when flag 0)
        s.userRoute("api/relation/pullblack", (c, u) -> {
            boolean on = c.intv("flag", 1) != 0;
            ChatCallState.of(c.server).block(u.uid, c.lng("tid", 0), on);
            if (on) {
                HomeState.of(c.server).follow(u.uid, c.lng("tid", 0), false);
            }
            return Reply.ok().put("msg", on ? "已拉黑" : "已取消拉黑");
        });
        // sendGiftUrl / sendCallGiftUrl (1800) {fromUid, loginKey, giftCode, giftNum, uid, toUid[, callId]}
        Route.ForUser sendGift = (c, u) -> {
            Store.User t = c.store.user(c.lng("toUid", 0));
            JsonObject gift = gift(c.server, c.intv("giftCode", 0));
            if (t == null || gift == null) {
                return Reply.error(404, "礼物不存在");
            }
            int num = Math.max(1, c.intv("giftNum", 1));
            int cost = gift.get("price").getAsInt() * num;
            synchronized (c.store) {
                if (u.jewel < cost) {
                    return Reply.error(Reply.BALANCE_LOW, "余额不足，请充值");
                }
                u.jewel -= cost;
            }
            ChatCallState st = ChatCallState.of(c.server);
            st.income.merge(t.uid, cost, Integer::sum);
            HomeState.of(c.server).recordGift(u.uid, t.uid, gift.get("giftName").getAsString(),
                    gift.get("giftIcon").getAsString(), cost);
            if (HomeState.of(c.server).loveWallSwitch && c.server.mqtt != null) {
                loveWall(c.server, u, t, gift);
            }
            long callId = c.lng("callId", -1);
            ChatCallState.CallRow call = callId > 0 ? st.call(callId) : null;
            if (call != null) {
                callGift(st, call, u, t, gift, num, cost);
            } else if (c.server.mqtt != null) {
                JsonObject att = new JsonObject();
                att.addProperty("giftIcon", gift.get("giftIcon").getAsString());
                att.addProperty("giftCharm", cost);
                att.addProperty("giftExp", cost);
                att.addProperty("giftUrl", "");
                att.addProperty("giftTime", 0);
                String fid = c.store.token(8);
                relay(c.server, u, t, 3005, 0, "送出" + gift.get("giftName").getAsString() + "<###>" + fid, att);
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("exp", cost);
            return Reply.ok().put("balance", u.jewel).put("detail", detail);
        };
        s.userRoute("api/gift/user/send", sendGift);
        s.userRoute("api/gift/call/send", sendGift);
        // callGiftRecordsUrl (1909) {loginKey, uid, callId} -> list (CallGiftRecordInfo)
        s.userRoute("api/gift/call/records", (c, u) -> {
            ChatCallState.CallRow call = ChatCallState.of(c.server).call(c.lng("callId", 0));
            JsonArray list = new JsonArray();
            if (call != null) {
                synchronized (ChatCallState.of(c.server)) {
                    call.gifts.forEach(list::add);
                }
            }
            return Reply.ok().put("list", list);
        });
        registerCalls(s);
    }

    private static void registerCalls(StubServer s) {
        // askCallUrl (1901) {fromUid, loginKey, toUid, uid, callId, callTimeId[, callType]} -> callId
        s.userRoute("api/call/ask", (c, u) -> {
            Store.User t = c.store.user(c.lng("toUid", 0));
            if (t == null) {
                return Reply.error(404, "用户不存在");
            }
            ChatCallState st = ChatCallState.of(c.server);
            int callType = c.intv("callType", 0);
            int price = ChatCallState.price(t, callType);
            if (st.blocked(t.uid, u.uid)) {
                return Reply.error(BLOCKED, "对方已将你拉黑");
            }
            MeState.Anchor anchor = MeState.of(c.server).anchors.get(u.uid);
            if (u.gender == 2 && (anchor == null || anchor.status != MeState.ANCHOR_PASSED)) {
                return Reply.error(NOT_VERIFIED, "完成主播认证后才能发起通话");
            }
            if (u.jewel < price) {
                return Reply.error(callType == 1 ? Reply.BALANCE_LOW_CALL : Reply.BALANCE_LOW, "余额不足，请充值");
            }
            ChatCallState.CallRow call;
            synchronized (st) {
                if (st.busy(t.uid)) {
                    return Reply.error(BUSY, "对方正在通话中，请稍后再拨");
                }
                call = st.newCall(u.uid, t.uid, callType, price);
            }
            JsonObject page = pageInfo(c.server, u, t);
            c.server.mqtt.sendSignal(t.uid, 20000, callType, call.callId, u.uid, "", page);
            return Reply.ok().put("callId", call.callId);
        });
        // callingPageInfoUrl (1905) {loginKey, toUid, uid, callId} -> info (CallPageInfo)
        s.userRoute("api/call/getCallingPageInfo", (c, u) -> {
            Store.User t = c.store.user(c.lng("toUid", 0));
            if (t == null) {
                return Reply.error(404, "用户不存在");
            }
            return Reply.ok().put("info", pageInfo(c.server, t, u).toString());
        });
        // cancelCallUrl (1902) {loginKey, uid, callId, callTimeId}: the caller gives up; callee 20007
        s.userRoute("api/call/cancel", (c, u) -> endAsked(c, u, ChatCallState.CANCELLED, 20007, "对方已取消通话", "已取消"));
        // rejectCallUrl (1907) {loginKey, uid, callId}: the callee refuses; caller 20002
        s.userRoute("api/call/reject", (c, u) -> endAsked(c, u, ChatCallState.REJECTED, 20002, "对方拒绝了你的通话请求", "已拒绝"));
        // rejectGroupCallUrl (1914) {loginKey, toUid, callId}
        s.userRoute("api/call/rejectGroupCall", (c, u) -> endAsked(c, u, ChatCallState.REJECTED, 20002, "对方拒绝了你的通话请求", "已拒绝"));
        // acceptCallUrl (1900) {loginKey, uid, callId} -> channelKey, roomKey, streamUrl; caller 20003
        s.userRoute("api/call/accept", (c, u) -> {
            ChatCallState st = ChatCallState.of(c.server);
            ChatCallState.CallRow call = st.call(c.lng("callId", 0));
            synchronized (st) {
                if (call == null || call.toUid != u.uid || call.status != ChatCallState.ASKING) {
                    return Reply.error(1900, "通话已结束");
                }
                st.start(call);
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("channelKey", "ck" + call.callId);
            ok.addProperty("roomKey", String.valueOf(call.callId));
            ok.addProperty("streamUrl", "");
            c.server.mqtt.sendSignal(call.fromUid, 20003, call.callType, call.callId, u.uid, "", ok);
            return Reply.ok().put("channelKey", "ck" + call.callId).put("roomKey", String.valueOf(call.callId)).put("streamUrl", "");
        });
        // disconnectCallUrl (1903) {loginKey, uid, callId} -> CallFinishInfo; the peer gets 20006
        s.userRoute("api/call/disconnect", (c, u) -> {
            ChatCallState st = ChatCallState.of(c.server);
            ChatCallState.CallRow call = st.call(c.lng("callId", 0));
            if (call == null || (call.fromUid != u.uid && call.toUid != u.uid)) {
                return Reply.error(1903, "通话不存在");
            }
            JsonObject mine;
            JsonObject peers;
            synchronized (st) {
                boolean wasTalking = call.status == ChatCallState.TALKING;
                if (wasTalking) {
                    st.end(call);
                }
                mine = st.finishInfo(call, u.uid);
                peers = st.finishInfo(call, call.peer(u.uid));
                if (!wasTalking) {
                    peers = null;
                }
            }
            if (peers != null) {
                c.server.mqtt.sendSignal(call.peer(u.uid), 20006, call.callType, call.callId, u.uid, "对方已挂断", peers);
            }
            Reply r = Reply.ok();
            for (Map.Entry<String, JsonElement> e : mine.entrySet()) {
                r.put(e.getKey(), e.getValue());
            }
            return r;
        });
        // evaluateCallUrl (1904) {loginKey, uid, callId, star, labelIds}
        s.userRoute("api/call/evaluate", (c, u) -> {
            ChatCallState st = ChatCallState.of(c.server);
            ChatCallState.CallRow call = st.call(c.lng("callId", 0));
            if (call == null || (call.fromUid != u.uid && call.toUid != u.uid)) {
                return Reply.error(1904, "通话不存在");
            }
            synchronized (st) {
                call.stars.put(u.uid, c.intv("star", 0));
                List<Long> ids = new java.util.ArrayList<>();
                JsonElement l = c.body.get("labelIds");
                if (l != null && l.isJsonArray()) {
                    l.getAsJsonArray().forEach(e -> ids.add(e.getAsLong()));
                }
                call.labels.put(u.uid, ids);
            }
            return Reply.ok().put("msg", "评价成功");
        });
        // userLabelByStarUrl (1605) {uid, loginKey, star} -> list1..list5 (UserLabelInfo)
        s.route("api/userLabel/getListByStar", c -> {
            Reply r = Reply.ok();
            String[][] names = {{"冷漠", "敷衍"}, {"无聊", "话少"}, {"一般", "还行"}, {"有趣", "热情"}, {"温柔", "知心", "颜值高"}};
            long id = 1;
            for (int i = 0; i < names.length; i++) {
                JsonArray a = new JsonArray();
                for (String n : names[i]) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id++);
                    o.addProperty("name", n);
                    a.add(o);
                }
                r.put("list" + (i + 1), a.toString());
            }
            return r;
        });
        // reportCallStatusUrl / checkCallUrl {loginKey, uid, callId[, status]}: fire and forget
        s.userRoute("api/call/reportStatus", (c, u) -> Reply.ok());
        s.userRoute("api/call/check", (c, u) -> Reply.ok());
        // startingCallUrl (1912) {loginKey, uid, callId} -> banners
        s.userRoute("api/call/startingCall", (c, u) -> Reply.ok().put("banners", Store.array(c.store.banners)));
        // controlBlurringUrl (1910 on / 1911 off) {loginKey, uid, callId, openFlag}: ROOM 6007 to the call
        s.userRoute("api/call/controlBlurring", (c, u) -> {
            ChatCallState st = ChatCallState.of(c.server);
            ChatCallState.CallRow call = st.call(c.lng("callId", 0));
            if (call == null) {
                return Reply.error(1910, "通话不存在");
            }
            boolean open = c.intv("openFlag", 0) == 1;
            JsonObject att = new JsonObject();
            // uid: the side that sees the blurred head instead of u's video
            att.addProperty("uid", call.peer(u.uid));
            att.addProperty("open", open);
            st.room(call, 6007, "", att);
            return Reply.ok().put("msg", open ? "已开启模糊" : "已关闭模糊");
        });
        // callRecordsUrl (1906) {uid, loginKey, tid, lastCallId} -> records (CallRecordInfo), newest first
        s.userRoute("api/call/records", (c, u) -> {
            long last = c.lng("lastCallId", 0);
            List<ChatCallState.CallRow> mine = ChatCallState.of(c.server).callsOf(u.uid);
            JsonArray records = new JsonArray();
            for (int i = mine.size() - 1; i >= 0 && records.size() < 20; i--) {
                ChatCallState.CallRow call = mine.get(i);
                if (last != 0 && call.callId >= last) {
                    continue;
                }
                Store.User p = c.store.user(call.peer(u.uid));
                JsonObject o = new JsonObject();
                o.addProperty("callId", call.callId);
                o.addProperty("uid", p.uid);
                o.addProperty("name", p.name);
                o.addProperty("head", p.head);
                o.addProperty("callTime", call.askTime);
                o.addProperty("callDurationStr", ChatCallState.duration(call));
                records.add(o);
            }
            return Reply.ok().put("records", records.toString());
        });
    }

    /** Cancel / reject of a call still ringing: ends it, tells the other side with signal type. */
    private static Reply endAsked(Call c, Store.User u, int status, int signal, String content, String msg) {
        ChatCallState st = ChatCallState.of(c.server);
        ChatCallState.CallRow call = st.call(c.lng("callId", 0));
        if (call == null || (call.fromUid != u.uid && call.toUid != u.uid)) {
            return Reply.error(404, "通话不存在");
        }
        synchronized (st) {
            if (call.status != ChatCallState.ASKING) {
                return Reply.ok().put("msg", "通话已结束");
            }
            call.status = status;
            call.endTime = System.currentTimeMillis();
        }
        c.server.mqtt.sendSignal(call.peer(u.uid), signal, call.callType, call.callId, u.uid, content, null);
        return Reply.ok().put("msg", msg);
    }

    /** CallPageInfo of peer for viewer: the peer with its prices, follow state, newcomer flag. */
    private static JsonObject pageInfo(StubServer s, Store.User peer, Store.User viewer) {
        JsonObject user = peer.baseJson();
        user.addProperty("videoPriceStr", ChatCallState.price(peer, 0) + "钻石/分钟");
        user.addProperty("voicePriceStr", ChatCallState.price(peer, 1) + "钻石/分钟");
        JsonObject o = new JsonObject();
        o.add("userSimple", user);
        o.addProperty("follow", HomeState.of(s).follows(viewer.uid, peer.uid));
        o.addProperty("newcomer", false);
        return o;
    }

    private static JsonObject gift(StubServer s, int code) {
        HomeState h = HomeState.of(s);
        synchronized (h) {
            for (JsonObject g : h.giftCatalog) {
                if (g.get("giftCode").getAsInt() == code) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The gift on the love wall: notice 4001 to every app, the GiftMessageInfo as a JSON string in attachment.html. */
    private static void loveWall(StubServer s, Store.User u, Store.User t, JsonObject gift) {
        JsonObject info = new JsonObject();
        info.addProperty("fromUserName", u.name);
        info.addProperty("fromUserHead", u.head);
        info.addProperty("toUserName", t.name);
        info.addProperty("toUserHead", t.head);
        info.addProperty("giftName", gift.get("giftName").getAsString());
        info.addProperty("giftImage", gift.get("giftIcon").getAsString());
        info.addProperty("createTime", System.currentTimeMillis());
        JsonObject att = new JsonObject();
        att.addProperty("html", info.toString());
        s.mqtt.broadcastSys(4001, u.name + "送给" + t.name + gift.get("giftName").getAsString(), att);
    }

    /** A gift in a call: the record, ROOM 6003 (ChannelGiftEntity) and 6005 (income) to the call. */
    private static void callGift(ChatCallState st, ChatCallState.CallRow call, Store.User u, Store.User t,
                                 JsonObject gift, int num, int cost) {
        JsonObject rec = new JsonObject();
        synchronized (st) {
            call.giftScore += cost;
            rec.addProperty("callId", call.callId);
            rec.addProperty("giftIcon", gift.get("giftIcon").getAsString());
            rec.addProperty("giftName", gift.get("giftName").getAsString());
            rec.addProperty("giftNum", num);
            rec.addProperty("score", cost);
            rec.addProperty("time", HomeState.time(System.currentTimeMillis()));
            call.gifts.add(rec);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", 6003);
        data.addProperty("subType", 0);
        data.addProperty("callId", call.callId);
        data.addProperty("roomId", call.callId);
        data.addProperty("giftNum", num);
        JsonObject g = new JsonObject();
        for (String k : new String[]{"giftCode", "giftName", "giftIcon"}) {
            g.add(k, gift.get(k));
        }
        g.addProperty("gifUrl", "");
        g.addProperty("gifTime", 0);
        data.add("gift", g);
        JsonObject from = new JsonObject();
        from.addProperty("uid", u.uid);
        from.addProperty("name", u.name);
        from.addProperty("head", u.head);
        data.add("user", from);
        JsonObject to = new JsonObject();
        to.addProperty("name", t.name);
        JsonArray toUsers = new JsonArray();
        toUsers.add(to);
        data.add("toUsers", toUsers);
        st.room(call.callId, data);
        JsonObject att = new JsonObject();
        att.addProperty("giftScore", call.giftScore);
        att.addProperty("liveScore", call.liveScore);
        st.room(call, 6005, "", att);
    }

    /** Stores a server-made chat message from u to t and pushes it as the relay pushes chat. */
    private static void relay(StubServer s, Store.User u, Store.User t, int type, int subType, String content,
                              JsonObject att) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("subType", subType);
        body.addProperty("content", content);
        Store.ChatRow row = s.store.addMessage(u.uid, t.uid, body);
        JsonObject data = body.deepCopy();
        if (att != null) {
            data.add("attachment", att);
        }
        s.mqtt.deliverChat(u, t.uid, row, data);
    }

    /**
     * Called after an upload is stored: a chat voice (form fields x:uid, x:toUid, x:mid, x:second)
     * goes to its receiver as chat 3001 subType 3 with the file's URL.
     */
    static void uploaded(StubServer s, String key, Map<String, String> fields) {
        if (!fields.containsKey("x:toUid") || !fields.containsKey("x:mid") || s.mqtt == null) {
            return;
        }
        try {
            Store.User u = s.store.user(Long.parseLong(fields.get("x:uid")));
            Store.User t = s.store.user(Long.parseLong(fields.get("x:toUid")));
            if (u == null || t == null || ChatCallState.of(s).blocked(t.uid, u.uid)) {
                return;
            }
            JsonObject att = new JsonObject();
            att.addProperty("voiceUrl", s.baseUrl() + "files/" + key);
            att.addProperty("voiceTime", Integer.parseInt(fields.getOrDefault("x:second", "0").trim()));
            relay(s, u, t, 3001, 3, "[语音]<###>" + fields.get("x:mid"), att);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Room chat relay: what an app publishes on hualove/client/broadcast/call/{callId}/{uid}/send
     * ({body, callId, fromUid, msgId}) goes to both sides as ROOM 6001 (ChannelMsgEntity fields).
     */
    static void relayRooms(StubServer s, String brokerUri, String relayPwd) throws Exception {
        MqttAsyncClient client = new MqttAsyncClient(brokerUri, "stubserver-rooms", new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setUserName(MqttBroker.RELAY_USER);
        o.setPassword(relayPwd.toCharArray());
        o.setCleanSession(true);
        MqttRelay.connectAndSubscribe(client, o, new String[]{"hualove/client/broadcast/call/+/+/send"}, new int[]{2}, (topic, payload) -> {
            String[] parts = topic.split("/");
            try {
                long callId = Long.parseLong(parts[4]);
                Store.User u = s.store.user(Long.parseLong(parts[5]));
                ChatCallState st = ChatCallState.of(s);
                ChatCallState.CallRow call = st.call(callId);
                JsonObject in = JsonParser.parseString(payload).getAsJsonObject();
                if (u == null || call == null || (call.fromUid != u.uid && call.toUid != u.uid)) {
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("type", 6001);
                data.addProperty("subType", 0);
                data.addProperty("callId", callId);
                data.addProperty("body", in.has("body") ? in.get("body").getAsString() : "");
                JsonObject user = new JsonObject();
                user.addProperty("uid", u.uid);
                user.addProperty("name", u.name);
                user.addProperty("head", u.head);
                data.add("user", user);
                st.room(callId, data);
            } catch (RuntimeException ignored) {
            }
        });
    }
}
