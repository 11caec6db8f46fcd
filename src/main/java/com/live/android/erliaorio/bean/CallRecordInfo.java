/*
 * Holds one call history row as read-only values.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 通话记录；callId 为翻页用的 lastCallId。
 */
public class CallRecordInfo implements Serializable {

    private long callId;
    private long uid;
    private String name;
    private String head;
    /**
     * callTime is a raw long while callDurationStr comes preformatted, so only the time needs
     * formatting for display.
     */
    private long callTime;
    private String callDurationStr;

    public long getCallId() {
        return callId;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public long getCallTime() {
        return callTime;
    }

    public String getCallDurationStr() {
        return callDurationStr;
    }
}
