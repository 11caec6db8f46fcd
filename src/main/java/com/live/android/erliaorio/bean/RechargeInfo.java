/*
 * Serializable recharge tier with getters only; RechargeLimiter extends it without adding fields.
 * The price is held as text rather than a number.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 充值档位。
 */
public class RechargeInfo implements Serializable {

    private int code;
    private String name;
    private String price;
    // 赠送钻石
    private int awardExtra;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getAwardExtra() {
        return awardExtra;
    }
}
