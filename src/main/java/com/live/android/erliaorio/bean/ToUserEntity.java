/*
 * Serializable receiver of a room gift, holding a uid and a name with plain getters and setters;
 * uid reads 0 until set.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 房间礼物的接收者。
 */
public class ToUserEntity implements Serializable {

    private long uid;
    private String name;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
