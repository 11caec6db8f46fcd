/*
 * Pinned love-wall entry: a hint string plus one nested GiftMessageInfo. Both are read-only here
 * and null until filled.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 爱心墙置顶。
 */
public class LoveTop implements Serializable {

    private String hint;
    private GiftMessageInfo sendGiftMsgInfo;

    public String getHint() {
        return hint;
    }

    public GiftMessageInfo getSendGiftMsgInfo() {
        return sendGiftMsgInfo;
    }
}
