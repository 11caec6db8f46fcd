/*
 * Per-user server unicast topic under a signal segment; userId 7 with qos 1 gives
 * "hualove/server/unicast/signal/7/recieve/1", with the userId placed after "signal".
 */
package com.live.android.erliaorio.mqtt.topics.app;

import com.live.android.erliaorio.mqtt.topics.base.AbstractServerExclusiveTopic;

/**
 * 信令服务端单播Topic
 *
 */
public class AppServerSignalExclusiveTopic extends AbstractServerExclusiveTopic {

    public AppServerSignalExclusiveTopic(long userId, int qos) {
        super(userId);
        this.qos = qos;
    }

    @Override
    protected String getModule() {
        return "signal/" + userId + "/recieve";
    }

    @Override
    protected String getSubTopic() {
        return null;
    }
}
