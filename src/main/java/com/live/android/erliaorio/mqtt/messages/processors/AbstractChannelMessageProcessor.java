/*
 * Base for processors whose topics carry a channel: getChannelId returns the level after the last
 * "channel" level, e.g. "x/channel/42/y" gives "42", or "" if none.
 */
package com.live.android.erliaorio.mqtt.messages.processors;

public abstract class AbstractChannelMessageProcessor extends AbstractMessageProcessor {
	/**
	 * 根据消息通道获取channelId
	 *
	 * @param topic  消息通道
	 * @return 返回channelId
	 */

	protected String getChannelId(String topic) {

		String[] topicLevel = topic.split("/");

		String channelId = "";

		for (int i = 0; i < topicLevel.length; i++) {

			if (topicLevel[i].equals("channel")) {
				if ((i + 1) < topicLevel.length)

					channelId = topicLevel[i + 1];
			}
		}
		return channelId;
	}
}
