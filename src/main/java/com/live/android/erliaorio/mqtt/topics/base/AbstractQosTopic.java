/*
 * Builds a topic string from three parts in order: the subclass's basic topic, the normalised
 * sub-topic, then an optional QoS segment.
 */
package com.live.android.erliaorio.mqtt.topics.base;

/**
 * 支持QOS的TOPIC
 *
 */
abstract class AbstractQosTopic extends Topic {
	/**
	 * At -1 no QoS segment is added; any other value, 0 included, is appended as "/<qos>".
	 */
	public int qos = -1;

	@Override
	public String getLiteral() {
		String topic = getBasicTopic() + validateSubTopic(getSubTopic())
				+ (qos != -1 ? "/" + qos : "");
		return topic;
	}

	/**
	 * 获得元素名称
	 */
	protected abstract String getModule();

	/**
	 * 获得子Topic值
	 */
	protected abstract String getSubTopic();

	/**
	 * 检验子Topic的值的合法性
	 */
	protected String validateSubTopic(String subTopic) {
		// A null or blank sub-topic adds nothing; "a" and "a/" both become "/a".
		if (subTopic == null || subTopic.trim().length() == 0)
			subTopic = "";
		else {
			if (!subTopic.startsWith("/"))
				subTopic = "/" + subTopic;
			if (subTopic.endsWith("/"))
				subTopic = subTopic.substring(0, subTopic.length() - 1);
		}
		return subTopic;
	}

	/**
	 * 获得最低级的Topic
	 */
	protected abstract String getBasicTopic();
}
