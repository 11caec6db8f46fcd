/*
 * Serializable, fully mutable holder for one gift's animation details: numeric code, name, icon,
 * animation URL and animation time, each read and written through plain accessors with no checks.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 礼物动画信息。
 */
public class GiftEntity implements Serializable {

    /**
     * An entity whose code was never set reports 0, since no other default is given.
     */
    private int giftCode;
    private String giftName;
    private String giftIcon;
    private String gifUrl;
    /**
     * An int that reads 0 until set; the unit is not fixed by this class.
     */
    private int gifTime;

    public int getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(int giftCode) {
        this.giftCode = giftCode;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public int getGifTime() {
        return gifTime;
    }

    public void setGifTime(int gifTime) {
        this.gifTime = gifTime;
    }
}
