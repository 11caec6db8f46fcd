/*
 * Turns an MQTT room message into a ChannelMqttMsgEntity and posts it on the default EventBus.
 * process() reads the shared type, subType and callId fields, then uses the type to choose the
 * body: the whole payload for text and gift messages, the nested attachment object for income and
 * blur messages, or the content string. A message whose type matches no branch is still posted,
 * with no body set.
 */
package com.live.android.erliaorio.mqtt.messages.processors.channel;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.live.android.erliaorio.bean.ChannelGiftEntity;
import com.live.android.erliaorio.bean.ChannelMqttMsgEntity;
import com.live.android.erliaorio.bean.ChannelMsgBlur;
import com.live.android.erliaorio.bean.ChannelMsgEntity;
import com.live.android.erliaorio.bean.ChannelMsgIncome;
import com.live.android.erliaorio.bean.RoomMessageType;
import com.live.android.erliaorio.mqtt.messages.processors.AbstractChannelMessageProcessor;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.tencent.mm.opensdk.utils.Log;

import org.greenrobot.eventbus.EventBus;

public class RoomBroadcastMsgProcessor extends AbstractChannelMessageProcessor {

    protected Gson gson = new Gson();

    @Override
    public int getProcessType() {
        return 0;
    }

    @Override
    public void process(String topic, JsonElement payload) {
        try {
            // A payload that is not a JSON object is logged and dropped before any field is read.
            if (!payload.isJsonObject()) {
                LogDataUtils.printlnDataAll("Mqtt body is not a Json");
                return;
            }

            JsonObject msgObj = payload.getAsJsonObject();

            ChannelMqttMsgEntity channelMqttMsgEntity = null;
            Log.d("RoomBroadcastMsgProcessor:",topic);
            Log.d("RoomBroadcastMsgProcessor:",payload.toString());
            // If type, subType or callId is missing, get() returns null and this call throws, so
            // the catch below drops the message.
            int type_t = msgObj.get("type").getAsInt();
            int subType_t = msgObj.get("subType").getAsInt();
            long callId_t = msgObj.get("callId").getAsLong();
            channelMqttMsgEntity = new ChannelMqttMsgEntity();
            channelMqttMsgEntity.setType(type_t);
            channelMqttMsgEntity.setCallId(callId_t);
            channelMqttMsgEntity.setSubType(subType_t);
            if (type_t == RoomMessageType.ROOM_IM_TEXT || type_t
                    == RoomMessageType.ROOM_IM_SYSTEM_SCREEN) {
                // Text and gift bodies are mapped from the full payload, so their fields sit at
                // the top level beside type and callId.
                channelMqttMsgEntity.setBody((ChannelMsgEntity) gson.fromJson(payload,
                        ChannelMsgEntity.class));
            } else if (type_t == RoomMessageType.ROOM_IM_GIFT || type_t
                    == RoomMessageType.ROOM_IM_GIFT_E) {
                channelMqttMsgEntity.setBody((ChannelGiftEntity) gson.fromJson(payload,
                        ChannelGiftEntity.class));
            } else if (type_t == RoomMessageType.ROOM_ANCHOR_INCOME) {
                // Income and blur bodies come from the nested attachment object, turned back into
                // a string for GsonTools; a missing or non-object attachment throws and drops the
                // message.
                channelMqttMsgEntity.setBody((ChannelMsgIncome) GsonTools.fromJson(
                        msgObj.get("attachment").getAsJsonObject().toString(),
                        ChannelMsgIncome.class));
            } else if (type_t == RoomMessageType.ROOM_DURATION_NOTENOUGH) {
                channelMqttMsgEntity.setBody(msgObj.get("content").getAsString());
            }else if(type_t == RoomMessageType.ROOM_BLUR_OPERATION){
                channelMqttMsgEntity.setBody((ChannelMsgBlur) GsonTools.fromJson(
                        msgObj.get("attachment").getAsJsonObject().toString(), ChannelMsgBlur.class));
            }

            // The post is inside the try, so an exception thrown while posting is swallowed too.
            EventBus.getDefault().post(channelMqttMsgEntity);
        } catch (Exception e) {
            // 解析失败的消息直接忽略
        }

    }

    @Override
    public String getMessageAction() {
        return "ROOM";
    }
}
