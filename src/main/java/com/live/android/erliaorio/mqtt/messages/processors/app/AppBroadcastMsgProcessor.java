/*
 * Handles "SYS" messages. It reads the numeric type and msgId from the data object, acknowledges
 * the msgId through the chat manager, then branches on type. Chat types either post a raw-content
 * event or raise a local notification. Other handled types post EventBus events carrying parsed
 * message, float, gift or login info. Unknown types are ignored, and any exception ends processing
 * silently.
 */
package com.live.android.erliaorio.mqtt.messages.processors.app;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.FloatMessageInfo;
import com.live.android.erliaorio.bean.GiftMessageInfo;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.mqtt.managers.MqttChatManager;
import com.live.android.erliaorio.mqtt.messages.processors.AbstractMessageProcessor;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.MessageUtil;
import com.live.android.erliaorio.utils.NotifierLocal;
import com.live.android.erliaorio.utils.StringUtils;
import com.tencent.mm.opensdk.utils.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * APP公告消息处理器
 *
 */
public class AppBroadcastMsgProcessor extends AbstractMessageProcessor {
	private static final String TAG = AppBroadcastMsgProcessor.class.getName();

	@Override
	public void process(String topic, JsonElement data) {
		try {
			// Non-object data, such as an array or primitive, is only logged.
			if (data.isJsonObject()) {
				JsonObject body = data.getAsJsonObject();
				Log.d("AppBroadcastMsgProcessor:",topic);
				Log.d("AppBroadcastMsgProcessor:",data.toString());

				// A missing type or msgId field throws here and the outer catch ends processing,
				// so no acknowledgement is sent.
				int type = body.get(
						"type").getAsInt();
				String msgId = body.get("msgId").getAsString();
				// The acknowledgement is sent before any type handling, using the stored uid, or 0
				// when none is saved.
				if(!StringUtils.isBlank(msgId)){
					MqttChatManager.manager().publishChatStatusMsg(UserInfoSharedPreference
							.getUserInfoLong(ErliaoApplication.getInstance(), "uid", 0L), msgId,null);
				}
				// For these chat types, content that passes isTurnbackMessage is posted as raw
				// data instead of being shown as a notification.
				if (type == 3002 || type == 3005
						|| type == 3012 || type == 3003
						||type == 3001 || type == 3011 ) { // 聊天消息
					if(MessageUtil.isTurnbackMessage(body.get("content").getAsString())){
						MessageEvent event = new MessageEvent();
						event.setMessageEventCode(KeywordTokens.nativeId);
						event.setMessageEventData(body.get("content").getAsString());
						EventBus.getDefault().post(event);
					}else{
						MessageInfo messageInfo = new MessageInfo();
						messageInfo.parseInfo(body.toString(),type);
						NotifierLocal local = new NotifierLocal(ErliaoApplication.getInstance());
						local.notify(messageInfo);

					}
				} else if (type == 3014
						|| type == 3013) {
					MessageInfo messageInfo = new MessageInfo();
					messageInfo.parseInfo(body.toString(),type);
					MessageEvent event = new MessageEvent();
					// The event code depends on whether the current class name contains
					// WorkStation.
					if(CommTool.className(ErliaoApplication.getInstance()).contains("WorkStation")){
						event.setMessageEventCode(KeywordTokens.whileId);
					}else{
						event.setMessageEventCode(KeywordTokens.doubleId);
					}
					// The type is stored as the index, letting receivers tell 3013 from 3014.
					event.setIndex(type);
					event.setMessageEventObject(MessageUtil.getMessageByString(body.get("content").getAsString()));
					EventBus.getDefault().post(event);
				} else if (type == 4002) {

					// attachment must be a JSON object; its full text is parsed as
					// FloatMessageInfo.
					String attachment = body.get("attachment").getAsJsonObject().toString();
					FloatMessageInfo floatMessageInfo = GsonTools.fromJson(attachment,FloatMessageInfo.class);
					MessageEvent event = new MessageEvent();
					event.setMessageEventCode(KeywordTokens.importId);
					event.setMessageEventObject(floatMessageInfo);
					EventBus.getDefault().post(event);
				}else if (type == 4001) {

					// Here the gift JSON is the html string inside attachment, not the attachment
					// itself.
					String attachment = body.get("attachment").getAsJsonObject().get("html").getAsString();
					GiftMessageInfo giftMessageInfo = GsonTools.fromJson(attachment,GiftMessageInfo.class);
					MessageEvent event = new MessageEvent();
					event.setMessageEventCode(KeywordTokens.staticId);
					event.setMessageEventObject(giftMessageInfo);
					EventBus.getDefault().post(event);
				} else if (type == 3018) {

					JsonObject attachment = body.get("attachment").getAsJsonObject();
					// loginType 0 and every other value post the same attachment text under
					// different event codes; a missing loginType throws.
					if(attachment.get("loginType").getAsInt()==0){
						MessageEvent event = new MessageEvent();
						event.setMessageEventCode(KeywordTokens.returnId);
						event.setMessageEventData(attachment.toString());
						EventBus.getDefault().post(event);
					}else{
						MessageEvent event = new MessageEvent();
						event.setMessageEventCode(KeywordTokens.publicId);
						event.setMessageEventData(attachment.toString());
						EventBus.getDefault().post(event);
					}
				}
			} else {
				LogDataUtils.printlnDataAll("Mqtt body is not a Json");
			}
		} catch (Exception e) {
		}
	}

	@Override
	public String getMessageAction() {
		// The dispatcher sends payloads whose action is SYS here.
		return "SYS";
	}

	@Override
	public int getProcessType() {
		return 0;
	}
}
