/*
 * Describes one gift event in a room: who sent it, which gift, how many and to whom, plus a room
 * id and a short id. The only logic is getToUser, which picks from the recipient list.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelGiftEntity implements Serializable {

    private ToUserEntity toUser;

    // 收到礼物的用户列表
    private List<ToUserEntity> toUsers;

    private long shortId;

    private int subType;

    private long roomId;

    private int giftNum;

    private GiftEntity gift;

    private ChannelUserEntity user;

    public long getShortId() {
        return shortId;
    }

    public void setShortId(long shortId) {
        this.shortId = shortId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    // 取列表中的第一个接收者
    public ToUserEntity getToUser() {
        // Both the null and empty cases return null rather than throwing. An empty list gives
        // null, and a list of three gives its first element.
        if (toUsers == null || toUsers.size() == 0) {
            return null;
        }
        return toUsers.get(0);
    }

    public void setToUser(ToUserEntity toUser) {
        this.toUser = toUser;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public GiftEntity getGift() {
        return gift;
    }

    public void setGift(GiftEntity gift) {
        this.gift = gift;
    }

    public ChannelUserEntity getUser() {
        return user;
    }

    public void setUser(ChannelUserEntity user) {
        this.user = user;
    }
}
