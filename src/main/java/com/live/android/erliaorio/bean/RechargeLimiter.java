package com.live.android.erliaorio.bean;

/**
 * 限时充值档位（RechargeCatalogCallback）：与 RechargeInfo 同样的字段。
 */
public class RechargeLimiter extends RechargeInfo {
}
