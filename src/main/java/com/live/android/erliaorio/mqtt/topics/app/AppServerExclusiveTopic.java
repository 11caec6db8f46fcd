/*
 * Per-user server unicast topic; userId 7 with qos 1 gives
 * "hualove/server/unicast/7/msg/recieve/1", and the null sub-topic adds nothing.
 */
package com.live.android.erliaorio.mqtt.topics.app;

import com.live.android.erliaorio.mqtt.topics.base.AbstractServerExclusiveTopic;

/**
 * App级单播Topic
 *
 */
public class AppServerExclusiveTopic extends AbstractServerExclusiveTopic  {

    public AppServerExclusiveTopic(long userId, int qos) {
        super(userId);
        this.qos = qos;
    }

    @Override
    protected String getModule() {
        return userId + "/msg/recieve";
    }

    @Override
    protected String getSubTopic() {
        return null;
    }
}
