/*
 * Server unicast base: the basic topic is "hualove/server/unicast/" plus the module, and userId is
 * protected so subclass modules can embed it.
 */
package com.live.android.erliaorio.mqtt.topics.base;

/**
 * 服务端单播TOPIC 产生流程
 *
 */
public abstract class AbstractServerExclusiveTopic extends AbstractQosTopic {
	protected final long userId;

	public AbstractServerExclusiveTopic(long userId) {
		this.userId = userId;
	}

	@Override
	protected String getBasicTopic() {
		return SERVER + "/unicast/" + getModule();
	}

	public long getUserId() {
		return userId;
	}
}
