/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): the other ways
 * in: login by phone and SMS code, third-party login (WeChat / QQ ids), choosing gender and invite
 * code after a first login.
 */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LoginApi {
    private LoginApi() {
    }

    static void register(StubServer s) {
        // "srcType:srcId" (1 WeChat openid, 2 QQ openid) -> uid, for this server's life
        Map<String, Long> oauthUsers = new ConcurrentHashMap<>();
        // codeLogin {number, code, checkCode, osType, channel} -> UserDetailInfo; a new number gets
        // a new account (gender still to choose)
        s.route("api/user/codeLogin", c -> {
            String number = c.str("number", "");
            if (number.isEmpty()) {
                return Reply.error(0, "请输入手机号");
            }
            if (!c.store.useCheckCode(number, c.lng("checkCode", -1))) {
                return Reply.error(0, "验证码错误");
            }
            Store.User u = c.store.userByNumber(number);
            if (u == null) {
                u = c.store.createUser(number, "", 0, "");
            }
            if (u.forbid != null) {
                return AccountApi.banned(u);
            }
            c.store.login(u);
            return AccountApi.detail(c, u, true);
        });
        // oauthUrl {srcId, srcToken, srcType, srcUnionId?, channel} -> UserDetailInfo; the first
        // login of an id creates its account
        s.route("api/user/oauth", c -> {
            String srcId = c.str("srcId", "");
            if (srcId.isEmpty() || c.str("srcToken", "").isEmpty()) {
                return Reply.error(0, "授权信息错误");
            }
            String key = c.intv("srcType", 0) + ":" + srcId;
            Store.User u;
            synchronized (oauthUsers) {
                Long uid = oauthUsers.get(key);
                u = uid == null ? null : c.store.user(uid);
                if (u == null) {
                    u = c.store.createUser(null, "", 0, "");
                    oauthUsers.put(key, u.uid);
                }
            }
            if (u.forbid != null) {
                return AccountApi.banned(u);
            }
            c.store.login(u);
            return AccountApi.detail(c, u, true);
        });
        // updateAskUrl {birthday, age, gender, head, uid, loginKey, name, starSign, inviteCode?}
        // -> UserDetailInfo with the chosen gender
        s.route("api/user/updateAsk", c -> {
            Store.User u = c.user();
            if (u == null) {
                return c.notLoggedIn();
            }
            int gender = c.intv("gender", 0);
            if (gender != 1 && gender != 2) {
                return Reply.error(0, "请选择性别");
            }
            u.gender = gender;
            u.age = c.intv("age", u.age);
            u.name = c.str("name", u.name);
            u.head = c.str("head", u.head);
            return AccountApi.detail(c, u, true);
        });
    }
}
