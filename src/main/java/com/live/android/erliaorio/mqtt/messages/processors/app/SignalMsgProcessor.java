/*
 * Handles "SIGNAL" call-signaling messages of types 20000 to 20008. It parses the whole body into
 * a CallSignalMessageInfo, enriches it from the attachment for some types, and posts it on
 * EventBus under one event code. Incoming call requests (20000, 20001) instead start the call page
 * through a broadcast, and are dropped while the app is in a room. Type 20005 also stores a jewel
 * count in user preferences.
 */
package com.live.android.erliaorio.mqtt.messages.processors.app;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.CallFinishInfo;
import com.live.android.erliaorio.bean.CallPageInfo;
import com.live.android.erliaorio.bean.CallSignalMessageInfo;
import com.live.android.erliaorio.bean.CallSuccessInfo;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.broadcast.VideoAskBroadcast;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.mqtt.messages.processors.AbstractMessageProcessor;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.LogDataUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 通话信令消息处理器
 *
 */
public class SignalMsgProcessor extends AbstractMessageProcessor {
    private static final String TAG = SignalMsgProcessor.class.getName();

    public SignalMsgProcessor() {
        super();
    }

    @Override
    public void process(String topic, JsonElement data) {

        // Runs outside the try, so a null data argument throws to the caller.
        Log.e(TAG, "topic: " + topic + "process: " + data.toString());

        try {
            if (data.isJsonObject()) {

                JsonObject body = data.getAsJsonObject();

                // A missing or non-numeric type throws, and the outer catch ends processing.
                int type = body.get("type").getAsInt();
                // A null result ends processing without posting anything.
                CallSignalMessageInfo callSignalMessageInfo = GsonTools.fromJson(body.toString(), CallSignalMessageInfo.class);
                if (callSignalMessageInfo == null) {
                    return;
                }

                // The range check runs after parsing, so types outside 20000..20008 end here
                // silently.
                if (type < 20000 || type > 20008) {
                    return;
                }
                // 通话请求：不在房间内时发广播弹出接听页面
                if (type == 20000 || type == 20001) {
                    if (ErliaoApplication.getInstance().isInRoom()) {
                        return;
                    }
                    try {
                        // A missing or non-object attachment aborts only the broadcast, and the
                        // error stack is logged.
                        String attachment = body.get("attachment").getAsJsonObject().toString();
                        // callType is read from the body, not the attachment; if it is missing,
                        // the request is aborted through the inner catch.
                        int callType = body.get("callType").getAsInt();

                        CallPageInfo callPageInfo = GsonTools.fromJson(attachment, CallPageInfo.class);
                        callSignalMessageInfo.setCallPageInfo(callPageInfo);

                        Intent intent = new Intent("com.live.android.erliaorio.action.video_ask");
                        intent.putExtra("callType", callType);
                        intent.putExtra("callSignalMessageInfo", callSignalMessageInfo);
                        // The component is set explicitly, so only VideoAskBroadcast receives the
                        // call info.
                        intent.setComponent(new ComponentName(ErliaoApplication.getInstance(), VideoAskBroadcast.class));
                        ErliaoApplication.getInstance().sendBroadcast(intent);
                    } catch (Exception e) {
                        LogDataUtils.printlnData(CommTool.getErrorStack(e, -1));
                    }
                    // Call requests never reach the EventBus post below.
                    return;
                } else if (type == 20003) {
                    try {
                        //获取attachment配置信息
                        String attachment = body.get("attachment").getAsJsonObject().toString();
                        // If attachment parsing fails, the event is still posted, without success
                        // info.
                        CallSuccessInfo callSuccessInfo = GsonTools.fromJson(attachment, CallSuccessInfo.class);
                        callSignalMessageInfo.setCallSuccessInfo(callSuccessInfo);

                    } catch (Exception e) {
                    }
                    //保存钻石数量
                } else if (type == 20005) {
                    try {
                        //获取attachment配置信息
                        JsonObject attachment = body.get("attachment").getAsJsonObject();

                        // jewel is optional; when it is absent nothing is saved, but the event is
                        // still posted.
                        if (attachment.get("jewel") != null) {
                            int jewel = attachment.get("jewel").getAsInt();
                            UserInfoSharedPreference.saveUserInfoInt(ErliaoApplication.getInstance(), "jewel", jewel);

                        }
                    } catch (Exception e) {
                    }
                } else if (type == 20006) {
                    try {
                        //获取attachment配置信息
                        String attachment = body.get("attachment").getAsJsonObject().toString();
                        // Finish info is attached the same way, and a failure leaves it unset.
                        CallFinishInfo callFinishInfo = GsonTools.fromJson(attachment, CallFinishInfo.class);
                        callSignalMessageInfo.setCallFinishInfo(callFinishInfo);
                    } catch (Exception e) {
                    }
                }
                // Reached unchanged by 20002, 20004, 20007 and 20008, and by 20003, 20005 and
                // 20006 after their handling.
                MessageEvent event = new MessageEvent();
                event.setMessageEventCode(KeywordTokens.throwId);
                event.setMessageEventObject(callSignalMessageInfo);
                EventBus.getDefault().post(event);

            } else {

                LogDataUtils.printlnDataAll("Mqtt body is not a Json");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getMessageAction() {
        // Receives payloads whose action is SIGNAL.
        return "SIGNAL";
    }

    @Override
    public int getProcessType() {
        return 0;
    }
}
