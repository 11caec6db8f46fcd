/*
 * Server unicast topic for one call room, with module "call/<roomId>"; roomId 42 with qos 1 gives
 * "hualove/server/unicast/call/42/1". This class never sets qos, so it stays -1 unless a subclass
 * or caller assigns it.
 */
package com.live.android.erliaorio.mqtt.topics.channel;

import com.live.android.erliaorio.mqtt.topics.base.AbstractServerExclusiveTopic;

/**
 * 视频通话服务端单播Topic
 */
public class AbstractRoomExclusiveTopic extends AbstractServerExclusiveTopic {

    private final long roomId;

    public AbstractRoomExclusiveTopic(long uid, long roomId) {
        super(uid);
        this.roomId = roomId;
    }

    @Override
    protected String getModule() {
        return "call/" + roomId;
    }

    @Override
    protected String getSubTopic() {
        return null;
    }
}
