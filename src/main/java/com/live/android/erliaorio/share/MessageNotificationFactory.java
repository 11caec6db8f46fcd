/*
 * Turns a Umeng push message into an Android Notification by filling a MessageInfo: the push title
 * becomes the sender name, and MessageUtil parses the body and f_id out of the push text before
 * NotifierLocal builds the notification.
 */
package com.live.android.erliaorio.share;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.utils.MessageUtil;
import com.live.android.erliaorio.utils.NotifierLocal;
import com.umeng.message.entity.UMessage;

public class MessageNotificationFactory {
    public static Notification createNotification(Context context, UMessage uMessage){
        MessageInfo msg=new MessageInfo();

        // Type 8001 is set only when the text is non-empty; otherwise msgType stays as MessageInfo
        // was constructed.
        if(!TextUtils.isEmpty(uMessage.text)){
            msg.setMsgType(8001);
        }
        //设置通知
        msg.setBody(MessageUtil.getMessageByString(uMessage.text));
        msg.setFromUsername(uMessage.title);
        msg.setF_id(MessageUtil.getFidByString(uMessage.text));

        return new NotifierLocal(context).buildNotification(msg,true);
    }
}
