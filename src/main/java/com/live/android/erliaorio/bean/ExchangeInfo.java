package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 钻石兑换档位。
 */
public class ExchangeInfo implements Serializable {
}
