/*
 * Routes raw MQTT messages to processors. dispatchMessage queues a task on one background thread,
 * which parses the body into a Payload. The task then hands the payload's data to every registered
 * processor whose action equals the payload's. Messages are therefore handled one at a time in
 * arrival order, and any parse or processor exception is caught and dropped.
 */
package com.live.android.erliaorio.mqtt.messages.processors;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.live.android.erliaorio.mqtt.messages.Payload;
import com.live.android.erliaorio.mqtt.messages.processors.app.AppBroadcastMsgProcessor;
import com.live.android.erliaorio.mqtt.messages.processors.app.KickMsgProcessor;
import com.live.android.erliaorio.mqtt.messages.processors.app.SignalMsgProcessor;
import com.live.android.erliaorio.mqtt.messages.processors.channel.RoomBroadcastMsgProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息处理管理类
 *
 */
public final class MessageProcessorManager {
	private static final String TAG = MessageProcessorManager.class.getName();

	private static final MessageProcessorManager INSTANCE = new MessageProcessorManager();
	/**
	 * The single worker thread keeps processing sequential, and processors run off the caller's
	 * thread.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	/**
	 * Filled once in the constructor; no method here adds or removes entries later.
	 */
	private List<MessageProcessor> processorList = new ArrayList<MessageProcessor>();

	private MessageProcessorManager() {
		processorList.add(new AppBroadcastMsgProcessor()); // 公告消息处理器
		processorList.add(new RoomBroadcastMsgProcessor()); // 房间公告消息处理器
		processorList.add(new KickMsgProcessor());
		processorList.add(new SignalMsgProcessor());
	}

	public static MessageProcessorManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 分发MQTT消息任务 <br>
	 *
	 * @param topic 消息的topic
	 * @param body 消息内容
	 */
	public void dispatchMessage(String topic, String body) {

		// Returns immediately; the parsing and processing happen later on the worker thread.
		executorService.submit(new MessageDispatchTask(topic, body));
	}

	/**
	 * <pre>
	 * 消息分发的类
	 * </pre>
	 *
	 *
	 */
	private class MessageDispatchTask implements Runnable {

		String topic;
		String body;

		MessageDispatchTask(String topic, String body) {
			this.topic = topic;
			this.body = body;
		}

		@Override
		public void run() {
			try {

				Payload payload = new Gson().fromJson(body, Payload.class);
				JsonElement data = payload.getData();
				String action = payload.getAction();

				for (MessageProcessor processor : processorList) {
					// Several processors may share an action, and each matching one runs in list
					// order.
					if (action.equals(processor.getMessageAction()))
						processor.process(topic, data);
				}
			} catch (Exception e) {
			}
		}
	}

}
