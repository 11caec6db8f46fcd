/*
 * Carries one call signal: the call id, the sender's uid, a type, and up to three nested payloads
 * for the call page, the connected room and the finished call. Every field has a setter, so a
 * signal can be built locally as well as parsed.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 通话信令（SIGNAL 消息的 data），整个对象会放进 Intent。
 */
public class CallSignalMessageInfo implements Serializable {

    /**
     * type and callType are plain ints, and nothing here ties a type to which nested payload is
     * set, so readers must null-check the one they need.
     */
    private int type;
    private int callType;
    private long callId;
    private long fromUid;
    private String content;
    /**
     * Because the whole object goes into an Intent, CallPageInfo, CallSuccessInfo and
     * CallFinishInfo must each be Serializable whenever set, or writing the extra fails.
     */
    private CallPageInfo callPageInfo;
    private CallSuccessInfo callSuccessInfo;
    private CallFinishInfo callFinishInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public long getCallId() {
        return callId;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CallPageInfo getCallPageInfo() {
        return callPageInfo;
    }

    public void setCallPageInfo(CallPageInfo callPageInfo) {
        this.callPageInfo = callPageInfo;
    }

    public CallSuccessInfo getCallSuccessInfo() {
        return callSuccessInfo;
    }

    public void setCallSuccessInfo(CallSuccessInfo callSuccessInfo) {
        this.callSuccessInfo = callSuccessInfo;
    }

    public CallFinishInfo getCallFinishInfo() {
        return callFinishInfo;
    }

    public void setCallFinishInfo(CallFinishInfo callFinishInfo) {
        this.callFinishInfo = callFinishInfo;
    }
}
