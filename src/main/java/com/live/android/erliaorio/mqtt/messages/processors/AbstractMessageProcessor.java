/*
 * Common base for processors, adding only an empty broadcast hook.
 */
package com.live.android.erliaorio.mqtt.messages.processors;

/**
 * 抽象消息处理基类
 *
 */
public abstract class AbstractMessageProcessor implements MessageProcessor {
	protected void broadcast() {
	}

}
