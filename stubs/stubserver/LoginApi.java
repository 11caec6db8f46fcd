/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): the other ways
 * in: login by phone and SMS code, third-party login (WeChat / QQ ids), one-key login (the number
 * behind a one-key SDK token, asked of the one-key SDK's server), choosing gender and invite code
 * after a first login.
 */
package stubserver;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import shanyanserver.ShanyanServer;

public final class LoginApi {
    /** The one-key SDK's server and this backend's app id there, per server (set by useOneKeyLogin). */
    private static final Map<StubServer, Object[]> ONE_KEY = Collections.synchronizedMap(new WeakHashMap<>());

    private LoginApi() {
    }

    /**
     * Joins this backend to the one-key SDK's server, as the backend's configuration would: the
     * app id it holds there (the backend's own setting; the app's "appid" field is not it).
     */
    public static void useOneKeyLogin(StubServer s, ShanyanServer shanyan, String appId) {
        ONE_KEY.put(s, new Object[]{shanyan, appId});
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
            return AccountApi.signIn(c, userOrNew(c.store, number));
        });
        // fastLoginUrl {appid, token} -> UserDetailInfo of the number the one-key SDK's server
        // gives for the token; a new number gets a new account (gender still to choose)
        s.route("api/user/fastLogin", c -> {
            Object[] oneKey = ONE_KEY.get(c.server);
            String number = oneKey == null ? null
                    : ((ShanyanServer) oneKey[0]).mobileQuery((String) oneKey[1], c.str("token", ""));
            if (number == null) {
                return Reply.error(0, "一键登录失败，请使用其他方式登录");
            }
            return AccountApi.signIn(c, userOrNew(c.store, number));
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
            return AccountApi.signIn(c, u);
        });
        // updateAskUrl {birthday, age, gender, head, uid, loginKey, name, starSign, inviteCode?}
        // -> UserDetailInfo with the chosen gender
        s.userRoute("api/user/updateAsk", (c, u) -> {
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

    /** The account of a number, or a new one (gender still to choose) for a number not seen yet. */
    private static Store.User userOrNew(Store store, String number) {
        Store.User u = store.userByNumber(number);
        return u != null ? u : store.createUser(number, "", 0, "");
    }
}
