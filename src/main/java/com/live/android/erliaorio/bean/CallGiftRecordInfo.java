/*
 * Holds one gift row received during a call, read only through getters.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 通话中收到的礼物记录；callId 为翻页用的 recordId。
 */
public class CallGiftRecordInfo implements Serializable {

    private long callId;
    private String giftIcon;
    private String giftName;
    private int giftNum;
    private int score;
    /**
     * time arrives as ready text, unlike the long timestamps of the call records, so it is shown
     * without formatting.
     */
    private String time;

    public long getCallId() {
        return callId;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }
}
