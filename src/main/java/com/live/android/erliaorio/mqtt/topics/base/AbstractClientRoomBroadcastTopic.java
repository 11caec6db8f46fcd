/*
 * Base for client room broadcast topics, built as
 * "hualove/client/broadcast/call/<roomId>/<userId>/<module>". The constructor takes userId first,
 * but the path puts roomId first, and roomId has no getter.
 */
package com.live.android.erliaorio.mqtt.topics.base;

/**
 * 聊天室客户端广播Topic
 *
 */
public abstract class AbstractClientRoomBroadcastTopic extends AbstractQosTopic {
    private final long userId;
    private final long roomId;

    public AbstractClientRoomBroadcastTopic(long userId, long roomId) {
        this.userId = userId;
        this.roomId = roomId;
    }

    @Override
    protected String getBasicTopic() {
        return CLIENT + "/broadcast/call/" + roomId + "/" + userId + "/" + getModule();
    }

    public long getUserId() {
        return userId;
    }
}
