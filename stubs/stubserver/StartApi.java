/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): the
 * endpoints the start calls (boot, check user, logout, push token, MQTT config, text/app config,
 * version info, position, banners).
 */
package stubserver;

import com.google.gson.JsonObject;

final class StartApi {
    private StartApi() {
    }

    static void register(StubServer s) {
        // idfaBootUrl {}: first start of an install
        s.route("api/idfa/boot", c -> Reply.ok());
        // checkUserUrl {uid, loginKey} -> UserDetailInfo
        s.route("api/user/check", c -> {
            Store.User u = c.store.user(c.lng("uid", 0));
            if (u != null && u.forbid != null) {
                return AccountApi.banned(u);
            }
            u = c.user();
            return u == null ? c.notLoggedIn() : AccountApi.detail(c, u, true);
        });
        // logoutUrl {isCheck, uid, loginKey}
        s.userRoute("api/user/loginOut", (c, u) -> {
            c.store.logout(u);
            return Reply.ok();
        });
        // updatePushTokenUrl {uid, pushToken, loginKey}
        s.userRoute("api/version/push/updateToken", (c, u) -> {
            u.pushToken = c.str("pushToken", "");
            return Reply.ok();
        });
        // mqttConfigUrl {uid, loginKey} -> data MqttConfigInfo
        s.userRoute("api/user/config/mqtt", (c, u) -> {
            return Reply.ok()
                    .data("uid", u.uid)
                    .data("username", String.valueOf(u.uid))
                    .data("pwd", u.mqttPwd)
                    .data("clientId", u.mqttClientId)
                    .data("port", String.valueOf(c.server.mqttPort()))
                    .data("host", StubServer.HOST);
        });
        // textConfigUrl {uid, loginKey} -> the stored texts at the top level (TextConfigInfo)
        s.userRoute("api/version/textConfig", (c, u) -> {
            Reply r = Reply.ok();
            synchronized (c.store.texts) {
                c.store.texts.forEach(r::put);
            }
            return r;
        });
        // versionInfoUrl {isCheck, uid, loginKey, version, osType, channel} -> versionInfo when a
        // newer version than the posted one is stored; bootimgs
        s.route("api/version/info", c -> {
            Reply r = Reply.ok();
            if (c.store.latestVersion > c.intv("version", 0)) {
                JsonObject v = new JsonObject();
                v.addProperty("version", c.store.latestVersion);
                v.addProperty("downloadUrl", c.store.latestDownloadUrl);
                v.addProperty("updateInfo", c.store.latestUpdateInfo);
                v.addProperty("required", c.store.latestRequired);
                r.put("versionInfo", v);
            }
            return r.put("bootimgs", Store.array(c.store.bootImages));
        });
        // appConfigUrl -> the stored settings under data
        s.route("api/app/config/", c -> {
            JsonObject d = new JsonObject();
            synchronized (c.store.appConfig) {
                c.store.appConfig.forEach(d::addProperty);
            }
            return Reply.ok().put("data", d);
        });
        // updatePositionUrl {uid, loginKey, city, longitude, latitude}
        s.userRoute("api/user/updatePosition", (c, u) -> {
            u.city = c.str("city", u.city);
            u.longitude = c.dbl("longitude", u.longitude);
            u.latitude = c.dbl("latitude", u.latitude);
            return Reply.ok();
        });
        // bannerListUrl {channel, version, uid, loginKey} -> banners
        s.route("api/banner/list", c -> Reply.ok().put("banners", Store.array(c.store.banners)));
    }
}
