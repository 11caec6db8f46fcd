/*
 * Server broadcast base: the basic topic is "hualove/server/broadcast/" followed by the subclass's
 * module.
 */
package com.live.android.erliaorio.mqtt.topics.base;

/**
 * 服务端广播Topic
 *
 */
public abstract class AbstractServerBroadcastTopic extends AbstractQosTopic {


	@Override
	protected String getBasicTopic() {
		return SERVER + "/broadcast/" + getModule();
	}
}
