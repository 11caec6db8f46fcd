/*
 * Holds an anchor's gift score and live score as two read-only ints.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 主播收益（房间消息 attachment）。
 */
public class ChannelMsgIncome implements Serializable {

    private int giftScore;
    private int liveScore;

    public int getGiftScore() {
        return giftScore;
    }

    public int getLiveScore() {
        return liveScore;
    }
}
