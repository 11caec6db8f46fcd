/*
 * Holds one decoded MQTT message: an action string that selects processors, a JSON data element
 * passed to them, and a message time.
 */
package com.live.android.erliaorio.mqtt.messages;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * MQTT消息内容
 *
 */
public class Payload implements Serializable {

	
	private String action;
	private JsonElement data;
	private long messageTime;


	public Payload() {
		super();
		// Starts non-null so the dispatcher's action.equals call does not throw when the JSON has
		// no action field.
		this.action = "";
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public JsonElement getData() {
		return data;
	}

	public void setData(JsonElement data) {
		this.data = data;
	}

	public long getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(long messageTime) {
		this.messageTime = messageTime;
	}
	
}
