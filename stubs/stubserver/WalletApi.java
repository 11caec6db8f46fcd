/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): recharge
 * (catalogue, pre-orders that stay unpaid until a test pays them), bills and income records computed
 * from stored gifts, calls and paid orders, withdraw info and the withdraw phone, share info and
 * share reports, and the plain pages the web screens load (served under files/).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WalletApi {
    /** Page size of the bill lists (the app's AppConstants.shortTimeout). */
    static final int PAGE = 10;
    static final String PAY_PAGE = "pay/order.html";
    static final String RULE_PAGE = "withdraw/rule.html";
    static final String WITHDRAW_PAGE = "withdraw/apply.html";
    static final String SHARE_PAGE = "share/invite.html";

    private WalletApi() {
    }

    static void register(StubServer s) {
        page(s, PAY_PAGE, "待支付订单", "<p>订单已创建，等待支付。</p>"
                + "<p><a href=\"alipays://platformapi/startApp?appId=20000067\">打开支付宝付款</a></p>");
        page(s, RULE_PAGE, "提现规则", "<p>收益按 " + WalletState.JEWELS_PER_YUAN + " 魅力值折合 1 元计算。</p>"
                + "<p>提现前需绑定提现手机号。</p>");
        page(s, WITHDRAW_PAGE, "提现", "<p>提现申请请联系客服办理。</p>");
        page(s, SHARE_PAGE, "邀请", "<p>快来和我一起聊天吧！</p>");

        // catalogListUrl (1021) {uid, loginKey[, isQuickPay]} -> jewel, specialCatalogs, catalogs
        s.userRoute("api/charge/getCatalogList", (c, u) -> {
            WalletState w = WalletState.of(c.server);
            return Reply.ok().put("jewel", u.jewel).put("specialCatalogs", packs(w.specials))
                    .put("catalogs", packs(w.catalogs));
        });
        // discountsListUrl (2017, RechargeCatalogCallback) {uid, loginKey} -> jewel, catalogs (the
        // limited-time packages not yet bought)
        s.userRoute("api/charge/getDiscountsList", (c, u) -> {
            return Reply.ok().put("jewel", u.jewel).put("catalogs", packs(WalletState.of(c.server).discountsFor(u.uid)));
        });
        // preOrderH5Url (1023) / preOrderUrl (1022|1023) {code, uid, loginKey, osType, chargeType, channel}
        // -> payUrl (+ payReferer); the order stays unpaid
        Route.ForUser preOrder = (c, u) -> {
            WalletState.Order o = order(c, u);
            if (o == null) {
                return Reply.error(0, "充值档位不存在");
            }
            return Reply.ok().put("orderId", o.id)
                    .put("payUrl", c.server.baseUrl() + "files/" + PAY_PAGE + "?orderId=" + o.id)
                    .put("payReferer", c.server.baseUrl());
        };
        s.userRoute("api/charge/getPreOrderH5", preOrder);
        s.userRoute("api/charge/getPreOrder", preOrder);
        // preOrderMiniAppUrl (10223) -> joinPay (PackageInfo) for the mini-program
        s.userRoute("api/charge/getPreOrderMiniApp", (c, u) -> {
            WalletState.Order o = order(c, u);
            if (o == null) {
                return Reply.error(0, "充值档位不存在");
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("original_id", "gh_000000000000");
            pay.addProperty("orderId", o.id);
            pay.addProperty("amount", o.pack.price);
            return Reply.ok().put("joinPay", pay);
        });

        // billRecordsUrl (1133) {lastId, tradeType 0 gain / 1 cost, uid, loginKey} -> records
        s.userRoute("api/trade/getRecords", (c, u) -> {
            List<WalletState.Entry> all = WalletState.of(c.server).trades(u.uid, c.intv("tradeType", 0));
            return Reply.ok().put("records", json(WalletState.page(all, c.lng("lastId", 0), PAGE)));
        });
        // totalBillsUrl (1134) {billType, uid, loginKey} -> billInfo{totalValue, totalRedpacketAmt, records by month}
        s.userRoute("api/trade/getTotalBills", (c, u) -> {
            Map<Integer, Integer> months = new LinkedHashMap<>();
            int total = 0;
            for (WalletState.Entry e : WalletState.of(c.server).income(u.uid, c.intv("billType", 1))) {
                months.merge(e.monthInt(), e.cost, Integer::sum);
                total += e.cost;
            }
            JsonArray records = new JsonArray();
            for (Map.Entry<Integer, Integer> m : months.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("monthInt", m.getKey());
                o.addProperty("monthStr", m.getKey() / 100 + "年" + String.format("%02d", m.getKey() % 100) + "月");
                o.addProperty("totalValue", String.valueOf(m.getValue()));
                o.addProperty("totalRedpacketAmt", "0.00");
                records.add(o);
            }
            JsonObject info = new JsonObject();
            info.addProperty("totalValue", total);
            info.addProperty("totalRedpacketAmt", 0.0);
            info.add("records", records);
            return Reply.ok().put("billInfo", info);
        });
        // monthlyBillsUrl (1135) {billType, monthInt | dayInt, lastId, uid, loginKey} -> records
        s.userRoute("api/trade/getMonthlyBills", (c, u) -> {
            int monthInt = c.intv("monthInt", 0);
            int dayInt = c.intv("dayInt", 0);
            List<WalletState.Entry> all = new java.util.ArrayList<>();
            for (WalletState.Entry e : WalletState.of(c.server).income(u.uid, c.intv("billType", 1))) {
                if ((dayInt != 0 && e.dayInt() == dayInt) || (dayInt == 0 && e.monthInt() == monthInt)) {
                    all.add(e);
                }
            }
            return Reply.ok().put("records", json(WalletState.page(all, c.lng("lastId", 0), PAGE)));
        });

        // baseBillInfoUrl (1036) {uid, loginKey} -> baseWithdrawInfo{charm, money}, ruleUrl, withdrawUrl,
        // skipType (1: bind a withdraw phone first)
        s.userRoute("api/trade/getBaseInfo", (c, u) -> {
            WalletState w = WalletState.of(c.server);
            int charm = w.incomeTotal(u.uid);
            JsonObject info = new JsonObject();
            info.addProperty("charm", charm);
            info.addProperty("money", String.format("%.2f", charm / (double) WalletState.JEWELS_PER_YUAN));
            boolean phone;
            synchronized (w) {
                phone = w.withdrawPhones.containsKey(u.uid);
            }
            return Reply.ok().put("baseWithdrawInfo", info)
                    .put("ruleUrl", c.server.baseUrl() + "files/" + RULE_PAGE)
                    .put("withdrawUrl", c.server.baseUrl() + "files/" + WITHDRAW_PAGE)
                    .put("skipType", phone ? 0 : 1);
        });
        // withdrawCheckCodeUrl (1006) {checkCodeType, number, imei, code, uid, loginKey} -> data.checkCode
        s.userRoute("api/withdraw/checkcode", (c, u) -> {
            String number = c.str("number", "");
            if (number.isEmpty()) {
                return Reply.error(0, "请输入手机号");
            }
            return Reply.ok().data("checkCode", c.store.issueCheckCode(number));
        });
        // withdrawBindPhoneUrl (1035) {number, code, uid, loginKey, checkCode, osType}
        s.userRoute("api/withdraw/bindPhone", (c, u) -> {
            String number = c.str("number", "");
            if (!c.store.useCheckCode(number, c.lng("checkCode", -1))) {
                return Reply.error(0, "验证码错误");
            }
            WalletState w = WalletState.of(c.server);
            synchronized (w) {
                w.withdrawPhones.put(u.uid, number);
            }
            return Reply.ok();
        });

        // shareInfoUrl (1201) {uid, loginKey, roomId, shareCode} -> share_title, share_content, share_image, share_link
        s.userRoute("api/share/getInfo", (c, u) -> {
            return Reply.ok().put("share_title", u.name + "邀请你来聊天")
                    .put("share_content", "快来和我一起聊天吧！")
                    .put("share_image", u.head)
                    .put("share_link", c.server.baseUrl() + "files/" + SHARE_PAGE + "?uid=" + u.uid
                            + "&shareCode=" + c.str("shareCode", ""));
        });
        // shareSuccessUrl (1202) {roomId, uid, loginKey, link, shareCode}: recorded; the reward is no
        // balance change (jewels come only from paid orders)
        s.userRoute("api/share/success", (c, u) -> {
            JsonObject share = new JsonObject();
            share.addProperty("uid", u.uid);
            share.addProperty("shareCode", c.str("shareCode", ""));
            share.addProperty("roomId", c.lng("roomId", 0));
            share.addProperty("link", c.str("link", ""));
            WalletState w = WalletState.of(c.server);
            synchronized (w) {
                w.shares.add(share);
            }
            return Reply.ok();
        });
    }

    private static WalletState.Order order(Call c, Store.User u) {
        WalletState w = WalletState.of(c.server);
        WalletState.Pack p = w.pack(c.intv("code", 0));
        return p == null ? null : w.newOrder(u.uid, p, c.intv("chargeType", 2));
    }

    private static JsonArray packs(List<WalletState.Pack> list) {
        JsonArray a = new JsonArray();
        for (WalletState.Pack p : list) {
            a.add(p.json());
        }
        return a;
    }

    private static JsonArray json(List<WalletState.Entry> list) {
        JsonArray a = new JsonArray();
        for (WalletState.Entry e : list) {
            a.add(e.json());
        }
        return a;
    }

    private static void page(StubServer s, String key, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        s.store.putUpload(key, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8",
                Collections.<String, String>emptyMap());
    }
}
