/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): the state of
 * chat and calls, in memory, one per server: blocks, calls (asked, talking, ended) with their
 * per-minute charge at the callee's price, gifts sent in calls, ratings, incomes.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ChatCallState {
    /** Jewels a male user pays for one chat message (balance too low: 600). */
    public static final int CHAT_PRICE = 10;
    /** Price per minute of a female callee; male callees take none. */
    public static final int VIDEO_PRICE = 60;
    public static final int VOICE_PRICE = 30;

    /** A missed call may be called back within this time (the chat's tips bar counts it down). */
    public static final long CALL_BACK_MILLIS = 24 * 3600 * 1000L;

    public static final int ASKING = 0;
    public static final int TALKING = 1;
    public static final int ENDED = 2;
    public static final int REJECTED = 3;
    public static final int CANCELLED = 4;

    private static final Map<StubServer, ChatCallState> STATES = new WeakHashMap<>();

    public static synchronized ChatCallState of(StubServer server) {
        return STATES.computeIfAbsent(server, ChatCallState::new);
    }

    public static final class CallRow {
        public final long callId;
        public final long fromUid;
        public final long toUid;
        public final int callType;
        public final int price;
        public int status = ASKING;
        public long askTime;
        public long startTime;
        public long endTime;
        public int minutesCharged;
        /** Jewels the callee earned from minutes / from gifts in this call. */
        public int liveScore;
        public int giftScore;
        public String interruptDesc = "";
        public final Map<Long, Integer> stars = new LinkedHashMap<>();
        public final Map<Long, List<Long>> labels = new LinkedHashMap<>();
        public final List<JsonObject> gifts = new ArrayList<>();
        ScheduledFuture<?> ticker;

        CallRow(long callId, long fromUid, long toUid, int callType, int price) {
            this.callId = callId;
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.callType = callType;
            this.price = price;
        }

        public long peer(long uid) {
            return uid == fromUid ? toUid : fromUid;
        }
    }

    final StubServer server;
    /** Length of a charged minute; tests may shorten it. */
    public long minuteMillis = 60_000;
    private final Map<Long, Set<Long>> blocks = new LinkedHashMap<>();
    /** Income (魅力) per user from calls and gifts. */
    public final Map<Long, Integer> income = new LinkedHashMap<>();
    public final List<CallRow> calls = new ArrayList<>();
    private long nextCallId = 1;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stubserver-call-minutes");
        t.setDaemon(true);
        return t;
    });

    private ChatCallState(StubServer server) {
        this.server = server;
    }

    // ---- blocks -------------------------------------------------------------------------------

    public synchronized void block(long uid, long tid, boolean on) {
        Set<Long> s = blocks.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if (on) {
            s.add(tid);
        } else {
            s.remove(tid);
        }
    }

    /** True when uid has blocked tid. */
    public synchronized boolean blocked(long uid, long tid) {
        Set<Long> s = blocks.get(uid);
        return s != null && s.contains(tid);
    }

    // ---- calls --------------------------------------------------------------------------------

    /** The callee's price per minute for the call type (0 video, 1 voice). */
    public static int price(Store.User callee, int callType) {
        if (callee.gender != 2) {
            return 0;
        }
        return callType == 1 ? VOICE_PRICE : VIDEO_PRICE;
    }

    public synchronized CallRow newCall(long fromUid, long toUid, int callType, int price) {
        CallRow c = new CallRow(nextCallId++, fromUid, toUid, callType, price);
        c.askTime = System.currentTimeMillis();
        calls.add(c);
        return c;
    }

    public synchronized CallRow call(long callId) {
        for (CallRow c : calls) {
            if (c.callId == callId) {
                return c;
            }
        }
        return null;
    }

    /** True while uid is asking, being asked or talking. */
    public synchronized boolean busy(long uid) {
        for (CallRow c : calls) {
            if ((c.status == ASKING || c.status == TALKING) && (c.fromUid == uid || c.toUid == uid)) {
                return true;
            }
        }
        return false;
    }

    public synchronized List<CallRow> callsOf(long uid) {
        List<CallRow> list = new ArrayList<>();
        for (CallRow c : calls) {
            if (c.fromUid == uid || c.toUid == uid) {
                list.add(c);
            }
        }
        return list;
    }

    /** Missed: asked by fromUid, never answered by uid. */
    public synchronized int missedCalls(long uid, long fromUid) {
        int n = 0;
        for (CallRow c : calls) {
            if (c.toUid == uid && c.fromUid == fromUid && c.startTime == 0 && c.status != ASKING) {
                n++;
            }
        }
        return n;
    }

    /**
     * Seconds left of the 24 hours in which uid may call fromUid back after the last call from
     * fromUid that uid missed; 0 when there is none, or uid has called fromUid since.
     */
    public synchronized long callBackSecondsLeft(long uid, long fromUid) {
        long last = 0;
        for (CallRow c : calls) {
            if (c.toUid == uid && c.fromUid == fromUid && c.startTime == 0 && c.status != ASKING) {
                last = Math.max(last, c.askTime);
            } else if (c.fromUid == uid && c.toUid == fromUid && c.askTime > last) {
                last = 0;
            }
        }
        return last == 0 ? 0 : Math.max(0, (last + CALL_BACK_MILLIS - System.currentTimeMillis()) / 1000);
    }

    /** Answered: the first minute is charged now, the next ones each minuteMillis. */
    public synchronized void start(CallRow c) {
        c.status = TALKING;
        c.startTime = System.currentTimeMillis();
        chargeMinute(c);
        c.ticker = timer.scheduleAtFixedRate(() -> tick(c), minuteMillis, minuteMillis, TimeUnit.MILLISECONDS);
    }

    private void tick(CallRow c) {
        synchronized (this) {
            if (c.status != TALKING) {
                return;
            }
            Store.User caller = server.store.user(c.fromUid);
            if (caller.jewel < c.price) {
                c.interruptDesc = "余额不足，通话已结束";
                end(c);
                JsonObject toCaller = finishInfo(c, c.fromUid);
                JsonObject toCallee = finishInfo(c, c.toUid);
                server.mqtt.sendSignal(c.fromUid, 20006, c.callType, c.callId, c.toUid, c.interruptDesc, toCaller);
                server.mqtt.sendSignal(c.toUid, 20006, c.callType, c.callId, c.fromUid, c.interruptDesc, toCallee);
                return;
            }
            chargeMinute(c);
        }
    }

    private void chargeMinute(CallRow c) {
        Store.User caller = server.store.user(c.fromUid);
        synchronized (server.store) {
            caller.jewel -= c.price;
        }
        c.minutesCharged++;
        c.liveScore += c.price;
        income.merge(c.toUid, c.price, Integer::sum);
        JsonObject att = new JsonObject();
        att.addProperty("giftScore", c.giftScore);
        att.addProperty("liveScore", c.liveScore);
        room(c, 6005, "", att);
        if (caller.jewel < c.price) {
            room(c, 6006, "余额不足一分钟，请及时充值", null);
        }
    }

    public synchronized void end(CallRow c) {
        c.status = ENDED;
        c.endTime = System.currentTimeMillis();
        if (c.ticker != null) {
            c.ticker.cancel(false);
        }
    }

    /** CallFinishInfo as viewer sees it: the peer, the duration, viewer's balance, earnings and recharge offer. */
    public synchronized JsonObject finishInfo(CallRow c, long viewer) {
        Store.User me = server.store.user(viewer);
        JsonObject o = new JsonObject();
        o.addProperty("topUpType", WalletState.of(server).topUpType(me));
        o.addProperty("jewel", me.jewel);
        o.addProperty("score", viewer == c.toUid ? c.liveScore + c.giftScore : 0);
        o.addProperty("callDurationStr", duration(c));
        o.addProperty("interruptDesc", c.interruptDesc);
        o.add("userSimple", server.store.user(c.peer(viewer)).baseJson());
        return o;
    }

    static String duration(CallRow c) {
        long end = c.endTime == 0 ? System.currentTimeMillis() : c.endTime;
        long secs = c.startTime == 0 ? 0 : (end - c.startTime) / 1000;
        return String.format("%02d:%02d", secs / 60, secs % 60);
    }

    /** A ROOM message to both sides of the call (hualove/server/broadcast/call/{callId}/2). */
    public void room(CallRow c, int type, String content, JsonObject attachment) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("subType", 0);
        data.addProperty("callId", c.callId);
        data.addProperty("content", content);
        if (attachment != null) {
            data.add("attachment", attachment);
        }
        room(c.callId, data);
    }

    void room(long callId, JsonObject data) {
        if (server.mqtt != null) {
            server.mqtt.push("hualove/server/broadcast/call/" + callId + "/2", "ROOM", data);
        }
    }
}
