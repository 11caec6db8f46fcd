/*
 * Read-only love-wall gift record: sender and receiver names and avatars, gift name and image, and
 * a time.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 爱心墙礼物记录。
 */
public class MoreLove implements Serializable {

    private String fromUserName;
    private String fromUserHead;
    private String toUserName;
    private String toUserHead;
    private String giftName;
    private String giftImage;
    /**
     * Held as text, whereas GiftMessageInfo holds a long createTime, so the two records do not
     * share a time type.
     */
    private String time;

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserHead() {
        return fromUserHead;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getToUserHead() {
        return toUserHead;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getTime() {
        return time;
    }
}
