/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): the "me"
 * area: own and others' details with the profile fields, follow and fan counts and flags; profile
 * edit; fans / follows / black lists; covers; job and kind keys; gifts received; visits; feedback,
 * report, ignored version; phone bind; account deletion; real-person certification (the Alipay
 * side can't be had: a certification stays unverified unless a test passes it); daily tasks; the
 * anchor work station (info, certificate, submit, review result over MQTT 3013/3014, prices).
 * State in MeState; follows in HomeState, blocks in ChatCallState, gifts in HomeState.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MeApi {
    /** Profile fields updateUserUrl keeps beside Store.User's own (name, head, about). */
    private static final String[] PROFILE_FIELDS = {"wechat", "qq", "birthday", "starSign", "height", "bust",
            "waist", "hip", "canSex", "salary", "emotion", "voice", "second", "job", "kind", "doNotDisturb"};
    static final String[] JOBS = {"学生", "白领", "教师", "医生", "设计师", "自由职业", "其他"};
    static final String[] KINDS = {"温柔", "活泼", "知性", "可爱", "御姐"};

    private MeApi() {
    }

    static void register(StubServer s) {
        // selfInfoUrl / userInfoUrl (1010): AccountApi's detail with the profile, counts, covers
        // and flags of this area; a profile viewed by someone else records a visit.
        s.userRoute("api/user/self", (c, u) -> detail(c, u, u));
        s.userRoute("api/user/info", (c, u) -> {
            Store.User t = c.store.user(c.lng("tid", u.uid));
            if (t == null || t.number == null) {
                return Reply.error(0, "用户不存在");
            }
            if (t != u) {
                MeState.of(c.server).visit(u.uid, t.uid);
            }
            return detail(c, u, t);
        });
        // updateUserUrl (1018) {uid, loginKey, any of name, about, head, the profile fields, videoPrice}
        s.userRoute("api/user/update", (c, u) -> {
            MeState me = MeState.of(c.server);
            synchronized (me) {
                if (c.body.has("name")) {
                    if (c.str("name", "").trim().isEmpty()) {
                        return Reply.error(0, "昵称不能为空");
                    }
                    u.name = c.str("name", "");
                }
                u.about = c.str("about", u.about);
                u.head = c.str("head", u.head);
                JsonObject p = me.profile(u.uid);
                for (String f : PROFILE_FIELDS) {
                    if (c.body.has(f)) {
                        p.add(f, c.body.get(f));
                    }
                }
                if (c.body.has("videoPrice")) {
                    me.anchor(u.uid).videoPrice = c.intv("videoPrice", 0);
                }
            }
            return Reply.ok();
        });
        // deletePhotoUrl (1019) {id, uid, loginKey}
        s.userRoute("api/user/photo/del", (c, u) -> {
            MeState me = MeState.of(c.server);
            long id = c.lng("id", -1);
            synchronized (me) {
                if (!me.photos(u.uid).removeIf(p -> p.get("id").getAsLong() == id)) {
                    return Reply.error(0, "照片不存在");
                }
            }
            return Reply.ok();
        });
        // keyListUrl (1604) -> jobs, kinds
        s.userRoute("api/user/keyList", (c, u) -> {
            return Reply.ok().put("jobs", strings(JOBS)).put("kinds", strings(KINDS));
        });
        // followListUrl (1014) / fansListUrl (1013) {uid, loginKey, tid, page} -> list FanFollowInfo
        s.userRoute("api/relation/followList", (c, u) -> relationList(c, u, true));
        s.userRoute("api/relation/fansList", (c, u) -> relationList(c, u, false));
        // pullBlackListUrl (1034) {uid, loginKey} -> pullblackUserList
        s.userRoute("api/relation/pullblackList", (c, u) -> {
            ChatCallState cs = ChatCallState.of(c.server);
            JsonArray list = new JsonArray();
            for (Store.User o : c.store.users()) {
                if (cs.blocked(u.uid, o.uid)) {
                    list.add(o.baseJson());
                }
            }
            return Reply.ok().put("pullblackUserList", list);
        });
        // userGiftListUrl (1039) {uid, loginKey, tid} -> giftList [{giftIcon, giftName, giftNum}]
        s.userRoute("api/user/gift/list", (c, u) -> {
            long tid = c.lng("tid", 0);
            HomeState h = HomeState.of(c.server);
            Map<String, JsonObject> byName = new LinkedHashMap<>();
            synchronized (h) {
                for (HomeState.Gift g : h.gifts) {
                    if (g.toUid != tid) {
                        continue;
                    }
                    JsonObject row = byName.get(g.giftName);
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("giftName", g.giftName);
                        row.addProperty("giftIcon", g.giftImage);
                        row.addProperty("giftNum", 0);
                        byName.put(g.giftName, row);
                    }
                    row.addProperty("giftNum", row.get("giftNum").getAsInt() + 1);
                }
            }
            return Reply.ok().put("giftList", Store.array(new ArrayList<>(byName.values())));
        });
        // visitListUrl (2014) {page, pageSize, type, uid, loginKey} -> visitList (Vistor)
        s.userRoute("api/visit/getList", (c, u) -> {
            MeState me = MeState.of(c.server);
            List<MeState.Visit> all = me.visitsTo(u.uid);
            synchronized (me) {
                me.visitsSeen.put(u.uid, all.size());
            }
            JsonArray list = new JsonArray();
            SimpleDateFormat fmt = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
            for (MeState.Visit v : HomeState.page(all, c.intv("page", 1), c.intv("pageSize", 10))) {
                Store.User o = c.store.user(v.visitor);
                if (o == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("uid", o.uid);
                row.addProperty("name", o.name);
                row.addProperty("head", o.head);
                row.addProperty("about", o.about);
                row.addProperty("gender", o.gender);
                row.addProperty("age", o.age);
                row.addProperty("status", HomeState.online(o) ? 1 : 0);
                row.addProperty("visiTime", fmt.format(new Date(v.time)));
                list.add(row);
            }
            return Reply.ok().put("visitList", list);
        });
        // feedbackUrl (1011) {picture, contact, uid, loginKey, type, suggestion}
        s.userRoute("api/accusation/feedback", (c, u) -> {
            if (c.str("suggestion", "").trim().isEmpty()) {
                return Reply.error(0, "请填写反馈内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", u.uid);
            row.addProperty("suggestion", c.str("suggestion", ""));
            row.addProperty("contact", c.str("contact", ""));
            row.addProperty("picture", c.str("picture", ""));
            MeState me = MeState.of(c.server);
            synchronized (me) {
                me.feedback.add(row);
            }
            return Reply.ok();
        });
        // reportUrl {uid, loginKey, type, tid, reason, remark}
        s.userRoute("api/accusation/report", (c, u) -> {
            // type 1 reports a call from the call screens (tid = callId), type 0 a user (tid = uid)
            if (c.intv("type", 0) == 1 ? ChatCallState.of(c.server).call(c.lng("tid", 0)) == null
                    : c.store.user(c.lng("tid", 0)) == null) {
                return Reply.error(0, "用户不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", u.uid);
            row.addProperty("tid", c.lng("tid", 0));
            row.addProperty("type", c.intv("type", 0));
            row.addProperty("reason", c.str("reason", ""));
            row.addProperty("remark", c.str("remark", ""));
            MeState me = MeState.of(c.server);
            synchronized (me) {
                me.reports.add(row);
            }
            return Reply.ok().put("msg", "举报成功");
        });
        // ignoreVersionUrl (1206) {uid, version, channel, osType}
        s.route("api/version/ignore", c -> {
            MeState me = MeState.of(c.server);
            synchronized (me) {
                me.ignoredVersions.put(c.lng("uid", 0), c.intv("version", 0));
            }
            return Reply.ok();
        });
        // bindPhoneUrl (1008 bind with password / 1009 change) {number, code, uid, loginKey,
        // bindType, checkCode, osType[, pwd]} -> data + loginKey (top level)
        s.userRoute("api/phone/bind", (c, u) -> {
            String number = c.str("number", "");
            Store.User owner = c.store.userByNumber(number);
            if (owner != null && owner != u) {
                return Reply.error(0, "该手机号已被其他账号绑定");
            }
            if (!c.store.useCheckCode(number, c.lng("checkCode", -1))) {
                return Reply.error(0, "验证码错误");
            }
            u.number = number;
            if (c.intv("bindType", 0) == 0) {
                u.pwd = c.str("pwd", u.pwd);
            }
            return Reply.ok().put("loginKey", u.loginKey).data("loginKey", u.loginKey);
        });
        // delUserUrl (1040) {uid, loginKey}: the account is deleted; its number may register again.
        s.userRoute("api/user/delUser", (c, u) -> {
            c.store.logout(u);
            u.number = null;
            u.pwd = null;
            return Reply.ok();
        });
        // certifyUrl (2009) {certType, certName, certNo} -> certifyId, url (for the Alipay verify)
        s.userRoute("api/user/userCertify", (c, u) -> {
            if (c.str("certName", "").isEmpty() || c.str("certNo", "").length() != 18) {
                return Reply.error(0, "请输入正确的姓名和身份证号");
            }
            String id = c.store.token(12);
            JsonObject row = new JsonObject();
            row.addProperty("uid", u.uid);
            row.addProperty("certName", c.str("certName", ""));
            row.addProperty("certNo", c.str("certNo", ""));
            row.addProperty("passed", false);
            MeState me = MeState.of(c.server);
            synchronized (me) {
                me.certifies.put(id, row);
            }
            return Reply.ok().put("certifyId", id).put("url", c.server.baseUrl() + "certify/" + id);
        });
        // certifyQueryUrl (2010) {certifyId}: state true only once the verification passed
        s.route("api/user/certifyQuery", c -> {
            MeState me = MeState.of(c.server);
            JsonObject row;
            synchronized (me) {
                row = me.certifies.get(c.str("certifyId", ""));
            }
            if (row == null) {
                return Reply.error(0, "认证记录不存在");
            }
            if (!row.get("passed").getAsBoolean()) {
                return Reply.error(0, "认证未通过");
            }
            return Reply.ok();
        });
        // taskListUrl (2024) -> taskInfos; updateTaskUrl (2025) {id}
        s.userRoute("api/task/getTaskList", (c, u) -> {
            return Reply.ok().put("taskInfos", tasks(c, u));
        });
        s.userRoute("api/task/updateTask", (c, u) -> {
            int id = c.intv("id", 0);
            for (JsonElement e : tasks(c, u)) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("id").getAsInt() == id) {
                    if (t.get("finishState").getAsInt() != 1) {
                        return Reply.error(0, t.get("finishState").getAsInt() == 2 ? "已领取" : "任务未完成");
                    }
                    MeState.of(c.server).claimed(u.uid).add(id);
                    return Reply.ok();
                }
            }
            return Reply.error(0, "任务不存在");
        });
        // ---- work station ----
        // anchorIndexUrl (1500) -> WorkStationInfo {status}
        s.userRoute("api/user/anchor/index", (c, u) -> {
            MeState.Anchor a = MeState.of(c.server).anchor(u.uid);
            return Reply.ok().put("status", a.status).put("videoPrice", a.videoPrice);
        });
        // anchorInfoUrl (1501) -> WorkStationUserBaseInfo
        s.userRoute("api/user/anchor/info", (c, u) -> {
            MeState.Anchor a = MeState.of(c.server).anchor(u.uid);
            boolean reviewing = a.status == MeState.ANCHOR_REVIEW;
            return Reply.ok()
                    .put("head", a.head.isEmpty() ? u.head : a.head)
                    .put("name", a.name.isEmpty() ? u.name : a.name)
                    .put("about", a.about.isEmpty() ? u.about : a.about)
                    .put("selfie", a.selfie)
                    .put("exampleSelfie", a.exampleSelfie)
                    .put("mask", reviewing ? 1 : 0)
                    .put("maskTitle", reviewing ? "资料审核中" : "")
                    .put("maskTitle2", reviewing ? "审核期间不能修改" : "");
        });
        // anchorUpdateUrl (1502) {uid, loginKey, about, head, name, selfie, exampleSelfie}
        s.userRoute("api/user/anchor/update", (c, u) -> {
            if (c.str("head", "").isEmpty() || c.str("name", "").trim().isEmpty() || c.str("about", "").trim().isEmpty()) {
                return Reply.error(0, "请完善头像、昵称和介绍");
            }
            MeState me = MeState.of(c.server);
            synchronized (me) {
                MeState.Anchor a = me.anchor(u.uid);
                if (a.status == MeState.ANCHOR_REVIEW) {
                    return Reply.error(0, "资料审核中，暂不能修改");
                }
                a.head = c.str("head", "");
                a.name = c.str("name", "");
                a.about = c.str("about", "");
                a.selfie = c.str("selfie", a.selfie);
                a.exampleSelfie = c.str("exampleSelfie", a.exampleSelfie);
            }
            return Reply.ok().put("result", "保存成功");
        });
        // anchorCertificateUrl (1504) {uid, loginKey, name, idCard[, phone, code]}
        s.userRoute("api/user/anchor/certificate", (c, u) -> {
            String name = c.str("name", "").trim();
            String idCard = c.str("idCard", "").trim();
            if (name.isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
                return Reply.error(0, "请输入正确的姓名和身份证号");
            }
            if (c.body.has("phone")) {
                if (!c.store.useCheckCode(c.str("phone", ""), c.lng("code", -1))) {
                    return Reply.error(0, "验证码错误");
                }
            }
            MeState me = MeState.of(c.server);
            synchronized (me) {
                MeState.Anchor a = me.anchor(u.uid);
                a.realName = name;
                a.idCard = idCard;
            }
            return Reply.ok().put("result", "提交成功");
        });
        // anchorSubmitUrl (1503): needs the base info with a selfie and the real name
        s.userRoute("api/user/anchor/submit", (c, u) -> {
            MeState me = MeState.of(c.server);
            synchronized (me) {
                MeState.Anchor a = me.anchor(u.uid);
                if (a.head.isEmpty() || a.name.isEmpty() || a.about.isEmpty() || a.selfie.isEmpty()) {
                    return Reply.error(0, "请先完善基本资料和自拍照");
                }
                if (a.realName.isEmpty()) {
                    return Reply.error(0, "请先完成实名认证");
                }
                if (a.status == MeState.ANCHOR_REVIEW || a.status == MeState.ANCHOR_PASSED) {
                    return Reply.error(0, a.status == MeState.ANCHOR_REVIEW ? "资料审核中" : "已通过认证");
                }
                a.status = MeState.ANCHOR_REVIEW;
            }
            return Reply.ok().put("result", "提交成功");
        });
        // anchorPriceUrl (raw reply) {uid, loginKey[, msgPrice, voicePrice, videoPrice, voiceAccept,
        // videoAccept]}: stores what is sent, answers the current settings
        s.userRoute("api/user/anchor/price", (c, u) -> {
            MeState me = MeState.of(c.server);
            synchronized (me) {
                MeState.Anchor a = me.anchor(u.uid);
                a.msgPrice = c.intv("msgPrice", a.msgPrice);
                a.voicePrice = c.intv("voicePrice", a.voicePrice);
                a.videoPrice = c.intv("videoPrice", a.videoPrice);
                a.voiceAccept = c.intv("voiceAccept", a.voiceAccept);
                a.videoAccept = c.intv("videoAccept", a.videoAccept);
                return Reply.ok().put("msgPrice", a.msgPrice).put("voicePrice", a.voicePrice)
                        .put("videoPrice", a.videoPrice).put("voiceAccept", a.voiceAccept)
                        .put("videoAccept", a.videoAccept);
            }
        });
    }

    /**
     * The review of a submitted anchor application (the operators' side, for tests and the
     * command line): passed or rejected, sent to the user as MQTT notice 3013 (passed) or 3014
     * (rejected) with the text.
     */
    public static void review(StubServer s, long uid, boolean passed, String text) {
        MeState me = MeState.of(s);
        synchronized (me) {
            me.anchor(uid).status = passed ? MeState.ANCHOR_PASSED : MeState.ANCHOR_REJECTED;
        }
        s.store.user(uid).userType = passed ? 1 : 0;
        s.mqtt.sendSys(uid, passed ? 3013 : 3014, text, null);
    }

    /**
     * For UploadApi.formUpload (to call once a file is stored, and put the answer under the
     * reply's "data"): {url, url1} of the file, and by x:type (ImageUploader.getTypeValue): "0"
     * (userHead) sets the user's head, "1" (userBg) adds a cover photo and answers its id, "4"
     * (userVoice) sets the voice intro with its x:second.
     */
    public static JsonObject uploaded(StubServer s, Map<String, String> fields, String url) {
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("url1", url);
        Store.User u;
        try {
            u = s.store.user(Long.parseLong(fields.getOrDefault("x:uid", "0").trim()));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null) {
            return data;
        }
        String type = fields.getOrDefault("x:type", "");
        MeState me = MeState.of(s);
        synchronized (me) {
            if ("0".equals(type)) {
                u.head = url;
            } else if ("1".equals(type)) {
                JsonObject p = new JsonObject();
                p.addProperty("id", me.nextId());
                p.addProperty("pic", url);
                p.addProperty("picHD", url);
                me.photos(u.uid).add(p);
                data.addProperty("id", p.get("id").getAsLong());
            } else if ("4".equals(type)) {
                me.profile(u.uid).addProperty("voice", url);
                me.profile(u.uid).addProperty("second", Integer.parseInt(fields.getOrDefault("x:second", "0").trim()));
            }
        }
        return data;
    }

    /** The Alipay side (can't be had) reports a certification passed: for tests only. */
    public static void passCertify(StubServer s, String certifyId) {
        MeState me = MeState.of(s);
        synchronized (me) {
            me.certifies.get(certifyId).addProperty("passed", true);
        }
    }

    /** AccountApi's detail of t seen by u, with this area's fields. */
    static Reply detail(Call c, Store.User u, Store.User t) {
        Reply r = AccountApi.detail(c, t, t == u);
        MeState me = MeState.of(c.server);
        HomeState h = HomeState.of(c.server);
        JsonObject user = r.json.getAsJsonObject("user");
        JsonArray photos = new JsonArray();
        synchronized (me) {
            for (Map.Entry<String, JsonElement> e : me.profile(t.uid).entrySet()) {
                user.add(e.getKey(), e.getValue());
            }
            for (JsonObject p : me.photos(t.uid)) {
                photos.add(p);
            }
            int price = me.anchor(t.uid).videoPrice;
            user.addProperty("videoPriceStr", price == 0 ? "免费" : price + "钻/分钟");
            if (t == u) {
                int seen = me.visitsSeen.getOrDefault(u.uid, 0);
                r.put("newVisitNum", Math.max(0, me.visitsTo(u.uid).size() - seen));
            }
        }
        int fans = 0;
        int follows = 0;
        synchronized (h) {
            for (Map.Entry<Long, java.util.Set<Long>> e : h.follows.entrySet()) {
                if (e.getValue().contains(t.uid)) {
                    fans++;
                }
                if (e.getKey() == t.uid) {
                    follows = e.getValue().size();
                }
            }
        }
        user.addProperty("fansNum", fans);
        user.addProperty("followNum", follows);
        return r.put("photeList", photos)
                .put("followFlag", h.follows(u.uid, t.uid))
                .put("pullblackFlag", ChatCallState.of(c.server).blocked(u.uid, t.uid));
    }

    private static Reply relationList(Call c, Store.User u, boolean follows) {
        long tid = c.lng("tid", u.uid);
        HomeState h = HomeState.of(c.server);
        List<Store.User> rows = new ArrayList<>();
        for (Store.User o : c.store.users()) {
            if (o.uid != tid && (follows ? h.follows(tid, o.uid) : h.follows(o.uid, tid))) {
                rows.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (Store.User o : HomeState.page(rows, c.intv("page", 1), 20)) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", o.uid);
            row.addProperty("name", o.name);
            row.addProperty("head", o.head);
            row.addProperty("about", o.about);
            row.addProperty("status", HomeState.online(o) ? 1 : 0);
            row.addProperty("point", o.level);
            list.add(row);
        }
        return Reply.ok().put("list", list);
    }

    /**
     * The daily tasks, each finished from the stored state: 0 to do, 1 done and claimable, 2
     * claimed. Claiming records the task; it adds no jewels (balances change only by gifts, calls
     * and paid orders).
     */
    private static JsonArray tasks(Call c, Store.User u) {
        MeState me = MeState.of(c.server);
        JsonArray list = new JsonArray();
        boolean profileDone = !u.head.isEmpty() && !u.name.isEmpty() && !u.about.isEmpty();
        boolean phoneBound = u.number != null && u.number.matches("1\\d{10}");
        boolean greeted = false;
        boolean gave = false;
        HomeState h = HomeState.of(c.server);
        synchronized (h) {
            for (HomeState.Gift g : h.gifts) {
                gave |= g.fromUid == u.uid;
            }
        }
        greeted = h.greetsToday(u.uid) > 0;
        Object[][] defs = {
                {1, "完善资料", "上传头像并填写昵称和介绍", "/api/user/update", profileDone, 10},
                {2, "绑定手机", "绑定手机号保护账号安全", "/api/phone/bind", phoneBound, 10},
                {3, "打招呼", "今天向一位用户打招呼", "/api/find/greet", greeted, 5},
                {4, "送出礼物", "送出一份礼物", "/api/gift/user/send", gave, 5},
        };
        for (Object[] d : defs) {
            int id = (Integer) d[0];
            JsonObject t = new JsonObject();
            t.addProperty("id", id);
            t.addProperty("name", (String) d[1]);
            t.addProperty("description", (String) d[2]);
            t.addProperty("skipUrl", (String) d[3]);
            t.addProperty("finishState", me.claimed(u.uid).contains(id) ? 2 : (Boolean) d[4] ? 1 : 0);
            t.addProperty("balance", (Integer) d[5]);
            t.addProperty("image", "");
            t.addProperty("type", 0);
            t.addProperty("number", 1);
            t.addProperty("course", "");
            t.addProperty("createTime", HomeState.today());
            list.add(t);
        }
        return list;
    }

    private static JsonArray strings(String[] values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }
}
