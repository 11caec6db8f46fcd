/*
 * Reuses the recharge screen and changes only the title and the source of the price tiers.
 * requestCatalog asks the discounts endpoint, and the reply, tagged 2017, is shown and its balance
 * stored here. Every other message is passed to the parent.
 */
package com.live.android.erliaorio.activity.recharge;

import android.os.Bundle;
import android.os.Message;

import com.live.android.erliaorio.activity.me.RechargeMainActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.RechargeCatalogCallback;
import com.live.android.erliaorio.bean.RechargeLimiter;

import java.util.HashMap;
import java.util.List;

/**
 * 限时充值：限时档位与余额来自 discountsListUrl（RechargeCatalogCallback，2017），下单与支付同充值页。
 */
public class RechargeLimiterActivity extends RechargeMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText("限时充值");
    }

    @Override
    protected void requestCatalog() {
        // 2017 is the code the reply carries into onHandleMessage, so it must match the check
        // there.
        RechargeCatalogCallback handler = new RechargeCatalogCallback(this, ApiUrls.discountsListUrl, 2017);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        handler.sendWithExtra(params, 0, null);
    }

    @Override
    public void onHandleMessage(Message msg) {
        if (msg.what == 2017) {
            // The tier list arrives as msg.obj, and the balance arrives in the message's extra
            // data.
            showCatalogs(null, (List<RechargeLimiter>) msg.obj);
            // 余额在第一个附加数据
            saveJewel((Integer) msg.getData().getSerializable(callbackKey1));
            return;
        }
        // The early return keeps 2017 away from the parent's handler.
        super.onHandleMessage(msg);
    }
}
