/*
 * Serializable record for one user on the discover page: uid, name, avatar, greeted flag, an int
 * new-user marker and a call count.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 发现页用户。
 */
public class FindUserInfo implements Serializable {

    private long uid;
    private String name;
    private String head;
    private boolean hasGreet;
    private int isNew;
    private int callNum;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public boolean isHasGreet() {
        return hasGreet;
    }

    /**
     * The one mutator here, so the greeted flag can be flipped in place after a greeting while
     * every other field keeps its received value.
     */
    public void setHasGreet(boolean hasGreet) {
        this.hasGreet = hasGreet;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getCallNum() {
        return callNum;
    }
}
