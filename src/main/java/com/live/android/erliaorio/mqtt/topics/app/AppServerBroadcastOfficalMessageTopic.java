/*
 * Server broadcast topic whose qos stays at -1, so its literal is
 * "hualove/server/broadcast/app/1", with no QoS segment.
 */
package com.live.android.erliaorio.mqtt.topics.app;

import com.live.android.erliaorio.mqtt.topics.base.AbstractServerBroadcastTopic;

public class AppServerBroadcastOfficalMessageTopic extends
		AbstractServerBroadcastTopic {

	@Override
	protected String getModule() {
		return "app/1";
	}

	@Override
	protected String getSubTopic() {
		return null;
	}
}
