/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): accounts:
 * check code, register, password login, password reset, and the user detail that logins and MeApi's
 * selfInfoUrl / userInfoUrl reply with. Passwords are stored and compared as the app sends them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer s) {
        // checkCodeUrl {checkCodeType (1 register, 4 reset), number, imei, code} -> data.checkCode
        s.route("api/phone/checkcode", c -> {
            String number = c.str("number", "");
            if (number.isEmpty()) {
                return Reply.error(0, "请输入手机号");
            }
            int type = c.intv("checkCodeType", 0);
            boolean exists = c.store.userByNumber(number) != null;
            if (type == 1 && exists) {
                return Reply.error(0, "该手机号已注册");
            }
            if (type == 4 && !exists) {
                return Reply.error(0, "该手机号未注册");
            }
            return Reply.ok().data("checkCode", c.store.issueCheckCode(number));
        });
        // registerUrl {number, code, checkCode, pwd, osType, channel} -> UserDetailInfo
        s.route("api/user/register", c -> {
            String number = c.str("number", "");
            if (c.store.userByNumber(number) != null) {
                return Reply.error(0, "该手机号已注册");
            }
            if (!c.store.useCheckCode(number, c.lng("checkCode", -1))) {
                return Reply.error(0, "验证码错误");
            }
            Store.User u = c.store.createUser(number, c.str("pwd", ""), 0, "");
            c.store.login(u);
            return detail(c, u, true);
        });
        // loginUrl {number, pwd} -> UserDetailInfo
        s.route("api/user/login", c -> {
            Store.User u = c.store.userByNumber(c.str("number", ""));
            if (u == null || !u.pwd.equals(c.str("pwd", ""))) {
                return Reply.error(0, "账号或密码错误");
            }
            return signIn(c, u);
        });
        // resetPwdUrl {number, code, uid, loginKey, checkCode, osType, pwd} -> loginKey (top level,
        // read when a data object is present)
        s.route("api/phone/resetPwd", c -> {
            Store.User u = c.store.userByNumber(c.str("number", ""));
            if (u == null) {
                return Reply.error(0, "该手机号未注册");
            }
            if (!c.store.useCheckCode(u.number, c.lng("checkCode", -1))) {
                return Reply.error(0, "验证码错误");
            }
            u.pwd = c.str("pwd", "");
            String key = c.store.login(u);
            return Reply.ok().put("loginKey", key).data("loginKey", key);
        });
    }

    /** A login's reply: a banned account's notice, else a new session and the user's own detail. */
    static Reply signIn(Call c, Store.User u) {
        if (u.forbid != null) {
            return banned(u);
        }
        c.store.login(u);
        return detail(c, u, true);
    }

    /** result 120 with the "forbid" object {uid, content, title, unTime, tip}. */
    static Reply banned(Store.User u) {
        return Reply.error(Reply.BANNED, u.forbid.get("content").getAsString()).put("forbid", u.forbid);
    }

    /**
     * The whole-reply UserDetailInfo: user, and for the user's own detail the loginKey, the IM
     * connection (imSetting), the come-back award pending for the user, the love wall switch and
     * whether limited-time packages are offered to him (WalletState.topUpType 0). "ask" is true
     * while no gender has been chosen.
     */
    static Reply detail(Call c, Store.User u, boolean self) {
        Reply r = Reply.ok()
                .put("user", u.baseJson())
                .put("ask", u.gender == 0)
                .put("showNew", "")
                .put("photeList", new JsonArray())
                .put("followFlag", false)
                .put("pullblackFlag", false)
                .put("newVisitNum", 0);
        if (self) {
            JsonObject im = new JsonObject();
            im.addProperty("url", "tcp://" + StubServer.HOST + ":" + c.server.mqttPort());
            im.addProperty("clientId", u.mqttClientId);
            im.addProperty("userName", String.valueOf(u.uid));
            im.addProperty("pwd", u.mqttPwd);
            HomeState h = HomeState.of(c.server);
            synchronized (h) {
                r.put("comeBackAward", h.comeBackAwards.getOrDefault(u.uid, 0)).put("loveWallSwitch", h.loveWallSwitch);
            }
            r.put("loginKey", u.loginKey).put("imSetting", im)
                    .put("limitTimeDiscounts", WalletState.of(c.server).topUpType(u) == 0);
        }
        return r;
    }
}
