/*
 * Serializable record of one site-wide gift event: sender name and avatar, receiver name and
 * avatar, gift name and image, and a creation time. Every field has a plain getter and setter, so
 * an instance can be filled from parsed data or built by hand; LoveTop nests one as its pinned
 * entry.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 全站礼物消息（4001 attachment.html / 爱心墙）。
 */
public class GiftMessageInfo implements Serializable {

    private String fromUserName;
    private String fromUserHead;
    private String toUserName;
    private String toUserHead;
    private String giftName;
    private String giftImage;
    /**
     * A long that stays 0 until assigned; no unit is enforced here.
     */
    private long createTime;

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserHead() {
        return fromUserHead;
    }

    public void setFromUserHead(String fromUserHead) {
        this.fromUserHead = fromUserHead;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserHead() {
        return toUserHead;
    }

    public void setToUserHead(String toUserHead) {
        this.toUserHead = toUserHead;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
