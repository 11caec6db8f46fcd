/*
 * Per-user server unicast topic; userId 7 with qos 1 gives
 * "hualove/server/unicast/7/mqtt/recieve/1", which differs from the msg topic only in the "mqtt"
 * segment.
 */
package com.live.android.erliaorio.mqtt.topics.app;

import com.live.android.erliaorio.mqtt.topics.base.AbstractServerExclusiveTopic;

/**
 * 服务端系统消息单播Topic
 *
 */
public class AppServerSysExclusiveTopic extends AbstractServerExclusiveTopic  {
    public AppServerSysExclusiveTopic(long userId, int qos) {
        super(userId);
        this.qos = qos;
    }

    @Override
    protected String getModule() {
        return  userId + "/mqtt/recieve";
    }

    @Override
    protected String getSubTopic() {
        return null;
    }
}
