/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): the state of
 * home, discover, rank, greetings, circle and the love wall, kept in memory beside Store (one per
 * server): follows, greetings and greets, matcher choices, received gifts, the gift catalogue,
 * posts, likes and topics. Lists are computed from it and from Store's users.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class HomeState {

    /** Greets a user may send per day (five hearts of two). */
    public static final int DAILY_GREETS = 10;

    private static final Map<StubServer, HomeState> STATES = new WeakHashMap<>();

    /** The state of the given server. */
    public static synchronized HomeState of(StubServer server) {
        HomeState s = STATES.get(server);
        if (s == null) {
            s = new HomeState();
            STATES.put(server, s);
        }
        return s;
    }

    public static final class Greeting {
        public String text = "";
        public String voiceUrl = "";
        public int second;
        /** -1 none, 0 text, 1 voice. */
        public int defaultWay = -1;

        /** The voice greeting is sent: one is recorded, and it is the default or there is no text. */
        public boolean sendsVoice() {
            return !voiceUrl.isEmpty() && (defaultWay == 1 || text.isEmpty());
        }
    }

    public static final class Gift {
        public long fromUid;
        public long toUid;
        public String giftName;
        public String giftImage;
        public int price;
        public long time;
    }

    public static final class Post {
        public long id;
        public long uid;
        public String msg;
        public int topicId;
        public List<String> imgs = new ArrayList<>();
        public long time;
        public final Set<Long> likes = new LinkedHashSet<>();
    }

    /** uid → the uids it follows. */
    public final Map<Long, Set<Long>> follows = new LinkedHashMap<>();
    public final Map<Long, Greeting> greetings = new LinkedHashMap<>();
    /** "from>to" of each greet sent, with the day it was sent. */
    private final Map<String, String> greets = new LinkedHashMap<>();
    /** uid → (tid → 0 rejected / 1 liked) in the female matcher. */
    public final Map<Long, Map<Long, Integer>> loves = new LinkedHashMap<>();
    /**
     * Come-back awards pending (uid → jewels), sent with the user's own detail until claimed; set
     * only by a test's own call.
     */
    public final Map<Long, Integer> comeBackAwards = new LinkedHashMap<>();
    public final List<Gift> gifts = new ArrayList<>();
    /** GiftInfo objects of the gift catalogue (giftListUrl). */
    public final List<JsonObject> giftCatalog = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    /** Circle topics: {id, name}. */
    public final List<JsonObject> topics = new ArrayList<>();
    /** The love wall is on (own detail's loveWallSwitch): gifts are pushed to every app as notice 4001. */
    public boolean loveWallSwitch = true;
    /** The server's own greeting texts, the first sent for a user who has set none (greetUrl). */
    public final List<String> greetingTexts = new ArrayList<>(List.of("你好，很高兴认识你", "在吗？想和你聊聊天"));
    /** Sign-up greeting's "remind" choice per user (greetUrl). */
    public final Map<Long, Integer> greetReminds = new LinkedHashMap<>();
    /** Image shown by the love wall's "上墙" tip (loveTopUrl "hint"). */
    public String loveWallHint = "";
    private long nextPostId = 1;

    private HomeState() {
        String[] names = {"日常", "心情", "旅行", "美食"};
        for (int i = 0; i < names.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", i + 1);
            t.addProperty("name", names[i]);
            topics.add(t);
        }
        Object[][] catalog = {{1, "玫瑰", 10}, {2, "爱心", 20}, {3, "棒棒糖", 30}, {4, "蛋糕", 66},
                {5, "香水", 99}, {6, "钻戒", 520}, {7, "跑车", 1314}, {8, "城堡", 3344}, {9, "游艇", 5200}};
        for (Object[] g : catalog) {
            JsonObject o = new JsonObject();
            o.addProperty("giftCode", (Integer) g[0]);
            o.addProperty("giftName", (String) g[1]);
            o.addProperty("giftIcon", "");
            o.addProperty("price", (Integer) g[2]);
            o.addProperty("moneyValue", (Integer) g[2]);
            o.addProperty("unit", "钻石");
            o.addProperty("num", 1);
            giftCatalog.add(o);
        }
    }

    // ---- users --------------------------------------------------------------------------------

    static boolean online(Store.User u) {
        return u.loginKey != null;
    }

    /** Users of the other gender than u (all others when u has none yet), online ones first. */
    static List<Store.User> others(Store store, Store.User u) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User o : store.users()) {
            if (o.uid != u.uid && o.gender != 0 && (u.gender == 0 || o.gender != u.gender)) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Boolean.compare(online(b), online(a)));
        return list;
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ---- follows and greets -------------------------------------------------------------------

    public synchronized boolean follows(long uid, long tid) {
        Set<Long> s = follows.get(uid);
        return s != null && s.contains(tid);
    }

    public synchronized void follow(long uid, long tid, boolean on) {
        Set<Long> s = follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if (on) {
            s.add(tid);
        } else {
            s.remove(tid);
        }
    }

    public synchronized Greeting greeting(long uid) {
        return greetings.computeIfAbsent(uid, k -> new Greeting());
    }

    /** Sets the voice greeting (after its upload). */
    public synchronized void setGreetingVoice(long uid, String url, int second) {
        Greeting g = greeting(uid);
        g.voiceUrl = url;
        g.second = second;
    }

    public synchronized boolean greeted(long uid, long tid) {
        return greets.containsKey(uid + ">" + tid);
    }

    public synchronized int greetsToday(long uid) {
        String today = today();
        int n = 0;
        for (Map.Entry<String, String> e : greets.entrySet()) {
            if (e.getKey().startsWith(uid + ">") && e.getValue().equals(today)) {
                n++;
            }
        }
        return n;
    }

    synchronized void addGreet(long uid, long tid) {
        greets.put(uid + ">" + tid, today());
    }

    // ---- gifts --------------------------------------------------------------------------------

    /** Records a gift sent (called where a gift is sent and paid). */
    public synchronized void recordGift(long fromUid, long toUid, String giftName, String giftImage, int price) {
        Gift g = new Gift();
        g.fromUid = fromUid;
        g.toUid = toUid;
        g.giftName = giftName;
        g.giftImage = giftImage;
        g.price = price;
        g.time = System.currentTimeMillis();
        gifts.add(g);
    }

    synchronized List<Gift> giftsSince(long since) {
        List<Gift> list = new ArrayList<>();
        for (Gift g : gifts) {
            if (g.time >= since) {
                list.add(g);
            }
        }
        return list;
    }

    // ---- posts --------------------------------------------------------------------------------

    public synchronized Post addPost(long uid, String msg, int topicId, List<String> imgs) {
        Post p = new Post();
        p.id = nextPostId++;
        p.uid = uid;
        p.msg = msg;
        p.topicId = topicId;
        p.imgs.addAll(imgs);
        p.time = System.currentTimeMillis();
        posts.add(p);
        return p;
    }

    synchronized Post post(long id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** Posts newest first. */
    synchronized List<Post> postsNewestFirst() {
        List<Post> list = new ArrayList<>(posts);
        Collections.reverse(list);
        return list;
    }

    synchronized JsonObject topic(int id) {
        for (JsonObject t : topics) {
            if (t.get("id").getAsInt() == id) {
                return t;
            }
        }
        return null;
    }

    // ---- time ---------------------------------------------------------------------------------

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis());
    }

    /** Start of today, of this week (Monday) or of this month, in ms. */
    static long periodStart(int field) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.WEEK_OF_YEAR) {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(ms);
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }
}
