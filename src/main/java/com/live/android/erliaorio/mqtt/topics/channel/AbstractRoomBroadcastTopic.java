/*
 * Room broadcast topic that appends the channel id to the server broadcast path; channelId 42 with
 * qos 1 gives "hualove/server/broadcast/call/42/1". getModule is final, so the "call" segment
 * cannot be overridden.
 */
package com.live.android.erliaorio.mqtt.topics.channel;

import com.live.android.erliaorio.mqtt.topics.base.AbstractServerBroadcastTopic;

abstract class AbstractRoomBroadcastTopic extends AbstractServerBroadcastTopic {
	protected final long channelId;

	AbstractRoomBroadcastTopic(long channelId) {
		this.channelId = channelId;
	}

	public final long getChannelId() {
		return channelId;
	}

	@Override
	protected String getBasicTopic() {
		return super.getBasicTopic() + "/" + channelId;
	}

	@Override
	protected final String getModule() {
		return "call";
	}
}
