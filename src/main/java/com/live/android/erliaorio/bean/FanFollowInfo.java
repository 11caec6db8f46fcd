/*
 * Holds one fan or follow row; only point can change after parsing.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 粉丝/关注列表项；point 1 为新粉丝红点。
 */
public class FanFollowInfo implements Serializable {

    private long uid;
    private String name;
    private String head;
    private String about;
    private int status;
    private int point;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getAbout() {
        return about;
    }

    public int getStatus() {
        return status;
    }

    public int getPoint() {
        return point;
    }

    /**
     * Lets the list clear the new-fan dot locally, e.g. by setting any value other than 1, without
     * fetching again.
     */
    public void setPoint(int point) {
        this.point = point;
    }
}
