/*
 * Pairs a user's profile with greet state; setIsGreet lets the page mark the user as greeted
 * locally.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 发现页的女用户；isGreet 1 为已打招呼。
 */
public class FemaleUser implements Serializable {

    private UserBaseInfo userSimple;
    private int isGreet;

    public UserBaseInfo getUserSimple() {
        return userSimple;
    }

    public int getIsGreet() {
        return isGreet;
    }

    public void setIsGreet(int isGreet) {
        this.isGreet = isGreet;
    }
}
