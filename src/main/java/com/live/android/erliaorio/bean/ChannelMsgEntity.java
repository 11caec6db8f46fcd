/*
 * Holds one room chat line: its text, gift image, optional title and link, colors and sender.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 房间聊天消息；本地 type 1 普通 2 礼物 3 系统。
 */
public class ChannelMsgEntity implements Serializable {

    /**
     * type is set locally rather than parsed, so it keeps a setter; keep it to the three values
     * the class comment names.
     */
    private int type;
    private String body;
    private String content;
    private String toUserName;
    private String giftUrl;
    private String title;
    private String jumpUrl;
    /**
     * Colors are longs, so a full ARGB value stays positive here. Android's color setters take an
     * int, so callers must narrow it with a cast.
     */
    private long bodyColor;
    private long titleColor;
    /**
     * user is nested, so it must be Serializable as well, and ChannelUserEntity is.
     */
    private ChannelUserEntity user;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public long getBodyColor() {
        return bodyColor;
    }

    public long getTitleColor() {
        return titleColor;
    }

    public ChannelUserEntity getUser() {
        return user;
    }
}
