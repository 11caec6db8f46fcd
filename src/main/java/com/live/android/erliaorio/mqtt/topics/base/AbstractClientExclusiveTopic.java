/*
 * Base for client unicast topics, built as "hualove/client/unicast/<userId>/msg/<module>"; userId
 * is private, so subclasses read it through getUserId().
 */
package com.live.android.erliaorio.mqtt.topics.base;

/**
 * 客户端单播Topic
 *
 */
public abstract class AbstractClientExclusiveTopic extends AbstractQosTopic {
    private final long userId;

    public AbstractClientExclusiveTopic(long userId) {
        this.userId = userId;
    }

    @Override
    protected String getBasicTopic() {
        return CLIENT + "/unicast/" + userId + "/msg/" + getModule();
    }

    public long getUserId() {
        return userId;
    }
}
