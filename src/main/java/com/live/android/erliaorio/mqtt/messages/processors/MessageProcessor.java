package com.live.android.erliaorio.mqtt.messages.processors;

import com.google.gson.JsonElement;

/**
 * 消息处理器接口
 *
 */
public interface MessageProcessor {

	/**
	 * 处理服务器返回消息
	 *
	 * @param topic     消息的 topic
	 * @param data      消息内容
	 */
	public void process(String topic, JsonElement data);

	/**
	 * 返回处理器支持处理的消息类型 <br>
	 * 0:默认处理器类型
	 *
	 * @return 处理器支持的消息类型
	 */
	public int getProcessType();

	/**
	 * 返回消息的 Action 类型
	 *
	 * @return 消息的Action类型
	 */
	public String getMessageAction();

}
