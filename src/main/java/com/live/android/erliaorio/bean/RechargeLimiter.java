package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 充值档位（RechargeCatalogCallback）。
 */
public class RechargeLimiter implements Serializable {
}
