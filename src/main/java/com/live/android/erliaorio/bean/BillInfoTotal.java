/*
 * Holds one month's bill totals, with a nested type for one day's heading.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 按月汇总的账单。
 */
public class BillInfoTotal implements Serializable {
    /**
     * monthInt and monthStr carry the same month as a number and as display text; the totals stay
     * strings.
     */
    private int monthInt;
    private String monthStr;
    private String totalValue;
    private String totalRedpacketAmt;

    public int getMonthInt() {
        return monthInt;
    }

    public String getMonthStr() {
        return monthStr;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public String getTotalRedpacketAmt() {
        return totalRedpacketAmt;
    }

    /**
     * 按日汇总的账单。
     */
    public static class DayBillRes implements Serializable {
        /**
         * Unlike the outer class, DayBillRes exposes public fields and has no getters.
         */
        public int dayInt;
        public String dayStr;
    }
}
