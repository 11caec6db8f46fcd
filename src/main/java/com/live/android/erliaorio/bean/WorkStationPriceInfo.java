/*
 * Describes one selectable price tier: the price as an int and levelStr, the tier's label text,
 * both read-only.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 主播价格档位。
 */
public class WorkStationPriceInfo implements Serializable {

    private int price;
    private String levelStr;

    public int getPrice() {
        return price;
    }

    public String getLevelStr() {
        return levelStr;
    }
}
