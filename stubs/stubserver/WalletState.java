/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): the wallet of
 * each user, in memory, one per server: the recharge catalogue, orders (unpaid until a test's own
 * call pays them; paying adds exactly the package's jewels), withdraw phones and shares. Income and
 * spending records are computed from the gifts and calls the other areas store.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class WalletState {
    private static final Map<StubServer, WalletState> STATES = new WeakHashMap<>();

    public static synchronized WalletState of(StubServer server) {
        return STATES.computeIfAbsent(server, WalletState::new);
    }

    /** A recharge package: RechargeInfo fields; the order adds jewel + awardExtra. */
    public static final class Pack {
        public final int code;
        public final String name;
        public final String price;
        public final int jewel;
        public final int awardExtra;

        Pack(int code, int jewel, String price, int awardExtra) {
            this.code = code;
            this.name = jewel + "钻";
            this.price = price;
            this.jewel = jewel;
            this.awardExtra = awardExtra;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("name", name);
            o.addProperty("price", price);
            o.addProperty("awardExtra", awardExtra);
            return o;
        }
    }

    public static final class Order {
        public final long id;
        public final long uid;
        public final Pack pack;
        public final int chargeType;
        public final long time;
        public boolean paid;
        public long paidTime;

        Order(long id, long uid, Pack pack, int chargeType) {
            this.id = id;
            this.uid = uid;
            this.pack = pack;
            this.chargeType = chargeType;
            this.time = System.currentTimeMillis();
        }
    }

    /** One line of a bill: BillInfo fields plus its month/day and kind. */
    static final class Entry {
        long id;
        long time;
        int cost;
        String remark = "";
        String desc = "";
        String icon = "";

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("remark", remark);
            o.addProperty("desc", desc);
            o.addProperty("icon", icon);
            o.addProperty("tradeTime", time);
            o.addProperty("cost", String.valueOf(cost));
            o.addProperty("redpacketAmt", "0");
            o.addProperty("auditFlag", 0);
            return o;
        }

        int monthInt() {
            LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault());
            return t.getYear() * 100 + t.getMonthValue();
        }

        int dayInt() {
            return monthInt() * 100 + LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault()).getDayOfMonth();
        }
    }

    /** Jewels of income that make 1 yuan of withdrawable money. */
    public static final int JEWELS_PER_YUAN = 10;

    final StubServer server;
    public final List<Pack> specials = new ArrayList<>();
    public final List<Pack> catalogs = new ArrayList<>();
    /** Limited-time packages (discountsListUrl). */
    public final List<Pack> discounts = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** Phone bound for withdrawing, per uid. */
    public final Map<Long, String> withdrawPhones = new LinkedHashMap<>();
    /** Shares reported by shareSuccessUrl: {uid, shareCode, roomId, link}. */
    public final List<JsonObject> shares = new ArrayList<>();
    private long nextOrderId = 1;

    private WalletState(StubServer server) {
        this.server = server;
        specials.add(new Pack(101, 60, "6", 10));
        catalogs.add(new Pack(102, 300, "30", 0));
        catalogs.add(new Pack(103, 980, "98", 20));
        catalogs.add(new Pack(104, 2980, "298", 100));
        discounts.add(new Pack(201, 120, "6", 0));
    }

    public synchronized Pack pack(int code) {
        for (List<Pack> l : List.of(specials, catalogs, discounts)) {
            for (Pack p : l) {
                if (p.code == code) {
                    return p;
                }
            }
        }
        return null;
    }

    public synchronized Order newOrder(long uid, Pack pack, int chargeType) {
        Order o = new Order(nextOrderId++, uid, pack, chargeType);
        orders.add(o);
        return o;
    }

    /** The limited-time packages offered to uid: those of which he has no paid order. */
    public synchronized List<Pack> discountsFor(long uid) {
        List<Pack> list = new ArrayList<>(discounts);
        for (Order o : orders) {
            if (o.uid == uid && o.paid) {
                list.remove(o.pack);
            }
        }
        return list;
    }

    /**
     * The recharge a man is offered (CallFinishInfo topUpType, and limitTimeDiscounts while it is
     * 0): 1 first recharge while he has never paid an order, else 0 while limited-time packages
     * are offered to him, else 2 (neither, and for women).
     */
    public synchronized int topUpType(Store.User u) {
        if (u.gender != 1) {
            return 2;
        }
        for (Order o : orders) {
            if (o.uid == u.uid && o.paid) {
                return discountsFor(u.uid).isEmpty() ? 2 : 0;
            }
        }
        return 1;
    }

    /** The user's orders, oldest first. */
    public synchronized List<Order> ordersOf(long uid) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.uid == uid) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * For tests only (the payment apps can't be had): the payment of the order arrived. Adds the
     * package's jewels once; a second call changes nothing.
     */
    public void pay(long orderId) {
        synchronized (this) {
            for (Order o : orders) {
                if (o.id == orderId && !o.paid) {
                    o.paid = true;
                    o.paidTime = System.currentTimeMillis();
                    Store.User u = server.store.user(o.uid);
                    synchronized (server.store) {
                        u.jewel += o.pack.jewel + o.pack.awardExtra;
                    }
                    return;
                }
            }
        }
    }

    // ---- bills, computed from what is stored ------------------------------------------------------

    private static String nameOf(Store.User u) {
        return u == null ? "" : u.name;
    }

    /** Gains (0): paid recharges. Costs (1): gifts sent and calls paid. Newest first. */
    List<Entry> trades(long uid, int tradeType) {
        List<Entry> list = new ArrayList<>();
        if (tradeType == 0) {
            synchronized (this) {
                for (Order o : orders) {
                    if (o.uid == uid && o.paid) {
                        Entry e = new Entry();
                        e.id = 1_000_000_000L + o.id;
                        e.time = o.paidTime;
                        e.cost = o.pack.jewel + o.pack.awardExtra;
                        e.remark = "充值";
                        e.desc = o.pack.name + " ￥" + o.pack.price;
                        list.add(e);
                    }
                }
            }
        } else {
            addGifts(list, uid, true);
            addCalls(list, uid, true);
        }
        sort(list);
        return list;
    }

    /** Income records: 1 gifts and calls received, 3 gifts received; other types (withdrawals, red packets) have none here. */
    List<Entry> income(long uid, int billType) {
        List<Entry> list = new ArrayList<>();
        if (billType == 1 || billType == 3) {
            addGifts(list, uid, false);
        }
        if (billType == 1) {
            addCalls(list, uid, false);
        }
        sort(list);
        return list;
    }

    public int incomeTotal(long uid) {
        int sum = 0;
        for (Entry e : income(uid, 1)) {
            sum += e.cost;
        }
        return sum;
    }

    private void addGifts(List<Entry> list, long uid, boolean sent) {
        HomeState hs = HomeState.of(server);
        synchronized (hs) {
            for (int i = 0; i < hs.gifts.size(); i++) {
                HomeState.Gift g = hs.gifts.get(i);
                if ((sent ? g.fromUid : g.toUid) != uid) {
                    continue;
                }
                Entry e = new Entry();
                e.id = 2_000_000_000L + i;
                e.time = g.time;
                e.cost = g.price;
                e.icon = g.giftImage;
                e.remark = (sent ? "赠送" : "收到") + g.giftName;
                e.desc = (sent ? "送给 " : "来自 ") + nameOf(server.store.user(sent ? g.toUid : g.fromUid));
                list.add(e);
            }
        }
    }

    private void addCalls(List<Entry> list, long uid, boolean paid) {
        ChatCallState st = ChatCallState.of(server);
        synchronized (st) {
            for (ChatCallState.CallRow c : st.calls) {
                if ((paid ? c.fromUid : c.toUid) != uid || c.liveScore == 0) {
                    continue;
                }
                Store.User peer = server.store.user(c.peer(uid));
                Entry e = new Entry();
                e.id = 3_000_000_000L + c.callId;
                e.time = c.startTime;
                e.cost = c.liveScore;
                e.icon = peer == null ? "" : peer.head;
                e.remark = c.callType == 1 ? "语音通话" : "视频通话";
                e.desc = "与 " + nameOf(peer) + " " + c.minutesCharged + "分钟";
                list.add(e);
            }
        }
    }

    private static void sort(List<Entry> list) {
        list.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.id, a.id));
    }

    /** One page of entries after the one with lastId (0: from the start). */
    static List<Entry> page(List<Entry> list, long lastId, int size) {
        int from = 0;
        if (lastId > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id == lastId) {
                    from = i + 1;
                    break;
                }
            }
        }
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }
}
