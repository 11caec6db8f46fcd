/*
 * Holds one bill row as read-only values. With no setters or constructor, the fields are filled
 * only by reflective deserialization.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 账单记录；auditFlag 2 通过 3 驳回。
 */
public class BillInfo implements Serializable {

    private long id;
    private String remark;
    private String desc;
    private String icon;
    private long tradeTime;
    /**
     * cost and redpacketAmt stay strings, so they are shown as sent and must be parsed before any
     * arithmetic.
     */
    private String cost;
    private String redpacketAmt;
    private int auditFlag;

    public long getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public String getCost() {
        return cost;
    }

    public String getRedpacketAmt() {
        return redpacketAmt;
    }

    public int getAuditFlag() {
        return auditFlag;
    }
}
