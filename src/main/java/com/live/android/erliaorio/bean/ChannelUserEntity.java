/*
 * Holds a message sender's uid, name and head; the setters let code build a sender locally as well
 * as read a parsed one.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 房间消息的发送者。
 */
public class ChannelUserEntity implements Serializable {

    private long uid;
    private String name;
    private String head;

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

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
