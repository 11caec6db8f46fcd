/*
 * Room broadcast topic with an empty sub-topic; channelId 9 and qos 0 give
 * "hualove/server/broadcast/call/9/0".
 */
package com.live.android.erliaorio.mqtt.topics.channel;

public class RoomServerBroadcastTopic extends AbstractRoomBroadcastTopic {

    public RoomServerBroadcastTopic(long channelId, int qos) {
        super(channelId);
        this.qos = qos;
    }

    @Override
    protected String getSubTopic() {
        return "";
    }
}
