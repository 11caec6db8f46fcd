/*
 * Wraps one room message: a type and subType, the call it belongs to, and an untyped body.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 房间 MQTT 消息；body 按 type 为 ChannelMsgEntity / ChannelGiftEntity / ChannelMsgIncome / ChannelMsgBlur / String。
 */
public class ChannelMqttMsgEntity implements Serializable {

    private int type;
    private int subType;
    private long callId;
    /**
     * body is declared Object, so readers cast it by type. Its runtime class must be Serializable
     * whenever the entity is Java-serialized.
     */
    private Object body;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public long getCallId() {
        return callId;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
