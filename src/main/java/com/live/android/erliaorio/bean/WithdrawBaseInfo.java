/*
 * Holds what a withdrawal screen needs: the rule and withdrawal page addresses, a skipType choice,
 * the accumulated charm and the withdrawable money. The two addresses and skipType can be replaced
 * after building, while charm and money are read-only.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 提现基础信息。
 */
public class WithdrawBaseInfo implements Serializable {

    private String ruleUrl;
    private String withdrawUrl;
    private int skipType;
    // 累计收益（魅力值）与可提现金额
    private int charm;
    /**
     * Money is a string while charm is an int, so nothing here does arithmetic on it.
     */
    private String money;

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public String getWithdrawUrl() {
        return withdrawUrl;
    }

    public void setWithdrawUrl(String withdrawUrl) {
        this.withdrawUrl = withdrawUrl;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public int getCharm() {
        return charm;
    }

    public String getMoney() {
        return money;
    }
}
