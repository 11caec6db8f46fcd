/*
 * Carries what is shown after a call ends: reward amounts, the call length as text, an
 * interruption note and the other user's basic info. There is no parsing code here. Fields start
 * at 0 or null until the setters or deserialization fill them.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 主播挂断电话后返回的信息
 *
 */
public class CallFinishInfo implements Serializable {

    // 类型
    private int topUpType;
    // 多少钻石
    private int jewel;
    // 提升多少用户印象分
    private int score;
    // 通话时长
    private String callDurationStr;
    // 中断说明
    private String interruptDesc;
    // 用户信息
    private UserBaseInfo userSimple;


    public int getTopUpType() {
        return topUpType;
    }

    public void setTopUpType(int topUpType) {
        this.topUpType = topUpType;
    }

    public int getJewel() {
        return jewel;
    }

    public void setJewel(int jewel) {
        this.jewel = jewel;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCallDurationStr() {
        return callDurationStr;
    }

    public void setCallDurationStr(String callDurationStr) {
        this.callDurationStr = callDurationStr;
    }

    public String getInterruptDesc() {
        return interruptDesc;
    }

    public void setInterruptDesc(String interruptDesc) {
        this.interruptDesc = interruptDesc;
    }

    public UserBaseInfo getUserSimple() {
        return userSimple;

    }

    public void setUserSimple(UserBaseInfo userSimple) {
        this.userSimple = userSimple;
    }
}
