/*
 * Room unicast topic that sets qos; userId 5, roomId 9 and qos 2 give
 * "hualove/server/unicast/call/9/2".
 */
package com.live.android.erliaorio.mqtt.topics.channel;

public class RoomServerExclusiveTopic extends AbstractRoomExclusiveTopic {

    public RoomServerExclusiveTopic(long userId,long chanelId, int qos) {
        super(userId,chanelId);
        this.qos = qos;
    }

    @Override
    protected String getSubTopic() {
        return "";
    }
}
