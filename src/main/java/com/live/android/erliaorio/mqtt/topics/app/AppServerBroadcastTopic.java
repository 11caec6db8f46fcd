/*
 * App-wide server broadcast topic; with qos 0 the literal is "hualove/server/broadcast/app/0",
 * because the empty sub-topic adds nothing.
 */
package com.live.android.erliaorio.mqtt.topics.app;

import com.live.android.erliaorio.mqtt.topics.base.AbstractServerBroadcastTopic;

/**
 * App级广播Topic
 *
 */
public class AppServerBroadcastTopic extends AbstractServerBroadcastTopic {

	public AppServerBroadcastTopic(int qos) {
		this.qos = qos;
	}

    @Override
	protected String getModule() {
		return "app";
	}

	@Override
	protected String getSubTopic() {
		return "";
	}
}
