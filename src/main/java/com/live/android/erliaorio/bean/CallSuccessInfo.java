/*
 * Holds the room details that arrive once a call connects.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 接通后的房间信息（20003 信令 attachment）。
 */
public class CallSuccessInfo implements Serializable {

    /**
     * This class only stores the three strings; it neither checks nor parses them.
     */
    private String channelKey;
    private String roomKey;
    private String streamUrl;

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
