/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): the state of
 * the "me" area, in memory, one per server: profile fields beyond Store.User, cover photos,
 * visits, feedback and reports, ignored versions, real-person certifications, the anchor
 * (work station) applications and charge settings, claimed daily tasks.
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
import java.util.concurrent.atomic.AtomicLong;

public final class MeState {
    private static final Map<StubServer, MeState> STATES = new WeakHashMap<>();

    public static synchronized MeState of(StubServer server) {
        return STATES.computeIfAbsent(server, k -> new MeState());
    }

    /** Work station review: 0 not submitted, 1 under review, 2 rejected, 3 passed. */
    public static final int ANCHOR_NONE = 0;
    public static final int ANCHOR_REVIEW = 1;
    public static final int ANCHOR_REJECTED = 2;
    public static final int ANCHOR_PASSED = 3;

    public static final class Anchor {
        public String head = "";
        public String name = "";
        public String about = "";
        public String selfie = "";
        public String exampleSelfie = "";
        /** Real name certificate (anchorCertificateUrl). */
        public String realName = "";
        public String idCard = "";
        public int status = ANCHOR_NONE;
        /** Charge settings (anchorPriceUrl); video price also from updateUserUrl videoPrice. */
        public int msgPrice;
        public int voicePrice;
        public int videoPrice;
        public int voiceAccept = 1;
        public int videoAccept = 1;
    }

    public static final class Visit {
        public final long visitor;
        public final long visited;
        public final long time;

        Visit(long visitor, long visited, long time) {
            this.visitor = visitor;
            this.visited = visited;
            this.time = time;
        }
    }

    private final AtomicLong nextId = new AtomicLong(1);
    /** Profile fields kept per user (wechat, qq, birthday, height, job…), as the app sent them. */
    public final Map<Long, JsonObject> profiles = new LinkedHashMap<>();
    /** Cover photos per user: {id, pic, picHD}. */
    public final Map<Long, List<JsonObject>> photos = new LinkedHashMap<>();
    public final List<Visit> visits = new ArrayList<>();
    /** Visits already seen by the visited user (count of visits at the last visit-list read). */
    public final Map<Long, Integer> visitsSeen = new LinkedHashMap<>();
    /** Feedback rows {uid, suggestion, contact, picture}. */
    public final List<JsonObject> feedback = new ArrayList<>();
    /** Reports {uid, tid, type, reason, remark}. */
    public final List<JsonObject> reports = new ArrayList<>();
    /** Version ignored per user. */
    public final Map<Long, Integer> ignoredVersions = new LinkedHashMap<>();
    /** Certify id -> {uid, certName, certNo, passed}. */
    public final Map<String, JsonObject> certifies = new LinkedHashMap<>();
    public final Map<Long, Anchor> anchors = new LinkedHashMap<>();
    /** Daily task ids claimed per user. */
    public final Map<Long, Set<Integer>> claimedTasks = new LinkedHashMap<>();

    long nextId() {
        return nextId.getAndIncrement();
    }

    public synchronized JsonObject profile(long uid) {
        return profiles.computeIfAbsent(uid, k -> new JsonObject());
    }

    public synchronized List<JsonObject> photos(long uid) {
        return photos.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    public synchronized Anchor anchor(long uid) {
        return anchors.computeIfAbsent(uid, k -> new Anchor());
    }

    public synchronized void visit(long visitor, long visited) {
        visits.add(new Visit(visitor, visited, System.currentTimeMillis()));
    }

    /** Visits to uid, newest first. */
    public synchronized List<Visit> visitsTo(long uid) {
        List<Visit> list = new ArrayList<>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            if (visits.get(i).visited == uid) {
                list.add(visits.get(i));
            }
        }
        return list;
    }

    public synchronized Set<Integer> claimed(long uid) {
        return claimedTasks.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }
}
