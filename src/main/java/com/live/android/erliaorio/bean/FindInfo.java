/*
 * Read-only holder for the discover page's greeting quota. It carries a description, a remaining
 * count, a countdown, an added count and limit text, with getters and no setters.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 发现页的打招呼次数信息。
 */
public class FindInfo implements Serializable {

    private String greetDesc;
    private int nums;
    /**
     * Stored as a long that reads 0 until filled; this class does not fix its unit.
     */
    private long countDownTime;
    private int addNums;
    private String limitDesc;

    public String getGreetDesc() {
        return greetDesc;
    }

    public int getNums() {
        return nums;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public int getAddNums() {
        return addNums;
    }

    public String getLimitDesc() {
        return limitDesc;
    }
}
