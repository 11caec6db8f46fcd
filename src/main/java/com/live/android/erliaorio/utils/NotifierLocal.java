/*
 * Routes each incoming MessageInfo by its type: type 3011 only triggers a logout broadcast, a
 * message whose id is already stored is dropped, and the rest are stored and dispatched after the
 * device is woken. Types 3002 and 3003 go through judgeSystemMessage, and the chat types 3005,
 * 3012, 8001, 8002 and 8003 go to one of two personal handlers chosen by direction. Each handler
 * writes to MessageDao, updates RemoteMessageDao, posts a MessageEvent with a KeywordTokens code
 * on the default EventBus, and in some branches shows a system notification. Notifications open
 * JudgeNotificationMessageActivity with the message attached. Chat notifications are keyed by
 * sender uid, so a newer one from the same sender replaces the older one and cancel can remove it.
 */
package com.live.android.erliaorio.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.message.JudgeNotificationMessageActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.broadcast.LogoutBroadcast;
import com.live.android.erliaorio.cache.PowerUtils;
import com.live.android.erliaorio.db.MessageDao;
import com.live.android.erliaorio.db.RemoteMessageDao;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class NotifierLocal {
    /**
     * Used for broadcasts, string lookups, intents and wake-ups, and kept for as long as this
     * object lives.
     */
    private Context context;
    private NotificationManager notificationManager;
    private MessageDao messageDao;
    private RemoteMessageDao remoteMessageDao;
    /**
     * Both DAOs wrap the application's shared database, so every handler here writes through the
     * same store that the duplicate check reads.
     */
    public NotifierLocal(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        messageDao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
        remoteMessageDao = new RemoteMessageDao(ErliaoApplication.getInstance().getDatabase(),context);
    }
    /**
     * Type 3011 is checked before the duplicate test and always returns, so it is never stored and
     * never notified, with or without forbid info. For every other type, an id already present in
     * MessageDao is ignored, so a redelivered message is neither stored nor shown twice.
     */
    public void notify(MessageInfo messageInfo) {
        long threadId = Thread.currentThread().getId();
        int type = messageInfo.getMsgType();
        System.out.println("收到消息类型----"+type);
        if(type==3011){
            if(messageInfo.getForbidInfo()!=null){
                Intent intent=new Intent("com.live.android.erliaorio.action.logout");
                intent.putExtra("type",type);
                // The explicit component delivers the broadcast to the LogoutBroadcast class
                // rather than leaving it to be resolved by the action string alone.
                intent.setComponent(new ComponentName(ErliaoApplication.getInstance(),LogoutBroadcast.class));
                intent.putExtra("forbidInfo",messageInfo.getForbidInfo());
                context.sendBroadcast(intent);
            }
            return;
        }
        if(messageDao.isExistMessage(messageInfo.getId())){
            System.out.println("该消息已存在----");
            return;
        }
        // The wake-up comes after both early returns, so duplicates and type 3011 never wake the
        // device. Unlisted types still wake it but then fall into the default branch, where
        // nothing is stored.
        PowerUtils.wakeUpTimed(context);
        switch (type) {
            case 3002:
            case 3003:
                judgeSystemMessage(messageInfo);
                break;
            case 3005:
            case 3012:
            case 8001:
            case 8002:
            case 8003:
                // Direction 0 is handled by the fromUid-based handler, and any other value goes to
                // the toUid-based handler.
                if (messageInfo.getDirection() == 0) {
                    judgePersonalMessage(messageInfo);
                } else {
                    judgePersonalMessageTo(messageInfo);
                }
                break;
            default:
                break;
        }
    }
    /**
     * fromOpenParent holds only when debug mode is on, lastOpenTime is non-zero and lastOpenTime
     * equals the sender uid. In that case the message is stored and an elseId event is posted,
     * with no notification. Otherwise it is stored, a tryId event is posted, and a notification
     * follows unless the type is 3012 or the app reports being in a room. For example, with
     * lastOpenTime 42, fromUid 42 takes the elseId path, while fromUid 7 of type 8001 outside a
     * room is notified.
     */
    private void judgePersonalMessage(MessageInfo messageInfo){
        boolean fromOpenParent=ErliaoApplication.getInstance().isDebugMode&&ErliaoApplication.getInstance().lastOpenTime!=0&&ErliaoApplication.getInstance().lastOpenTime==messageInfo.getFromUid();
        if(fromOpenParent){
            messageDao.insertMessage(messageInfo);
            remoteMessageDao.checkChattingMessageByUid(messageInfo);
            MessageEvent messageEvent=new MessageEvent();
            messageEvent.setMessageEventCode(KeywordTokens.elseId);
            messageEvent.setMessageEventObject(messageInfo);
            EventBus.getDefault().post(messageEvent);
        }else{
            messageDao.insertMessage(messageInfo);
            remoteMessageDao.checkChattingMessage_byUid(messageInfo, true);
            MessageEvent messageEvent=new MessageEvent();
            messageEvent.setMessageEventCode(KeywordTokens.tryId);
            messageEvent.setMessageEventObject(messageInfo);
            EventBus.getDefault().post(messageEvent);
            if (messageInfo.getMsgType()!=3012 && ! ErliaoApplication.getInstance().isInRoom()) {
                sendNotification(messageInfo, false);
            }
        }

    }
    /**
     * Uses the same debug test as judgePersonalMessage but compares against toUid, and it never
     * posts a notification. In the second branch the message is stored first. If
     * TimeUtils.checkTimeSecond(sendTime, now, 60) is true, no event follows. Otherwise two caseId
     * events are posted, the first carrying the message and the second with no object.
     */
    private void judgePersonalMessageTo(MessageInfo messageInfo){
        boolean toOpenParent=ErliaoApplication.getInstance().isDebugMode&&ErliaoApplication.getInstance().lastOpenTime!=0&&ErliaoApplication.getInstance().lastOpenTime==messageInfo.getToUid();
        if(toOpenParent){
            messageDao.insertMessage(messageInfo);
            remoteMessageDao.checkChattingMessageByUid(messageInfo);
            MessageEvent messageEvent=new MessageEvent();
            messageEvent.setMessageEventCode(KeywordTokens.elseId);
            messageEvent.setMessageEventObject(messageInfo);
            EventBus.getDefault().post(messageEvent);
        }else{
            messageDao.insertMessage(messageInfo);
            remoteMessageDao.checkChattingMessageByUid(messageInfo);
            if(TimeUtils.checkTimeSecond(messageInfo.getSendTime(), TimeUtils.getCurrentTimeInLong(), 60)){
                return;
            }
            MessageEvent messageEvent=new MessageEvent();
            messageEvent.setMessageEventCode(KeywordTokens.caseId);
            messageEvent.setMessageEventObject(messageInfo);
            EventBus.getDefault().post(messageEvent);
            MessageEvent messageEvent2=new MessageEvent();
            messageEvent2.setMessageEventCode(KeywordTokens.caseId);
            EventBus.getDefault().post(messageEvent2);
        }
    }

    /**
     * When needSave is 0 the message is only shown as a notification and is never stored. When
     * retryCount is positive and equals the type, for example both 3003, the message is stored,
     * checked with false, and announced with a charId event, with no notification. Otherwise it is
     * stored and checked with true; unless the 60-second check returns true, a tryId event and a
     * notification follow. Type 3003 goes to checkSecretaryMessage and 3002 to checkSystemMessage.
     */
    private void judgeSystemMessage(MessageInfo messageInfo){
        if(messageInfo.getNeedSave()==0){
            sendNotification(messageInfo, false);
        }else{
            if(ErliaoApplication.getInstance().retryCount>0&&ErliaoApplication.getInstance().retryCount==messageInfo.getMsgType()){
                messageDao.insertMessage(messageInfo);
                if (messageInfo.getMsgType() == 3003) {
                    remoteMessageDao.checkSecretaryMessage(messageInfo, false);
                } else {
                    remoteMessageDao.checkSystemMessage(messageInfo, false);
                }
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setMessageEventCode(KeywordTokens.charId);
                messageEvent.setMessageEventObject(messageInfo);
                EventBus.getDefault().post(messageEvent);
            }else{
                messageDao.insertMessage(messageInfo);
                if (messageInfo.getMsgType() == 3003) {
                    remoteMessageDao.checkSecretaryMessage(messageInfo, true);
                } else {
                    remoteMessageDao.checkSystemMessage(messageInfo,  true);
                }
                if(TimeUtils.checkTimeSecond(messageInfo.getSendTime(), TimeUtils.getCurrentTimeInLong(), 60)){
                    return;
                }
                MessageEvent messageEvent=new MessageEvent();
                messageEvent.setMessageEventCode(KeywordTokens.tryId);
                messageEvent.setMessageEventObject(messageInfo);
                EventBus.getDefault().post(messageEvent);
                sendNotification(messageInfo, false);

            }
        }
    }
    /**
     * id serves as the notification channel id and name as its visible label on API 26 and above.
     * Creating the channel again with the same id on every build does not add a second channel.
     */
    public final static String id = "消息推送";
    public final static String name ="聊天消息推送";

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started through a PendingIntent,
     * outside any existing activity task. fromUm is passed through unchanged for the activity to
     * read.
     */
    private Intent buildIntent(MessageInfo messageInfo, boolean fromUm) {
        Intent intent = new Intent(context, JudgeNotificationMessageActivity.class);
        intent.putExtra("messageInfo", messageInfo);
        intent.putExtra("fromUm", fromUm);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    /**
     * Returns a two-element array of {title, content}. For 3002 and 3003, a blank push title falls
     * back to the app name and a null system content becomes "". Chat types use the sender name
     * and body as they are, and any other type gets the app name and a fixed text.
     */
    private String[] getNoticeTitleContent(MessageInfo messageInfo) {
        String title;
        String content;
        switch (messageInfo.getMsgType()) {
            case 3002:
                title = StringUtils.isBlank(messageInfo.getPushTitle()) ? context.getString(
                        R.string.app_name) : messageInfo.getPushTitle();
                content = messageInfo.getSystemContent() != null ? messageInfo.getSystemContent() : "";
                break;
            case 3003:
                title = StringUtils.isBlank(messageInfo.getPushTitle()) ? context.getString(
                        R.string.app_name) : messageInfo.getPushTitle();
                content = messageInfo.getSystemContent() != null ? messageInfo.getSystemContent() : "";
                break;
            case 3005:
            case 3012:
            case 8001:
            case 8002:
            case 8003:
                title = messageInfo.getFromUsername();
                content = messageInfo.getBody();
                break;
            default:
                title = context.getString(R.string.app_name);
                content = "你有一条新消息";
                break;
        }
        return new String[]{title, content};
    }
    /**
     * The notification is built before the try block, so only the wake-up and the posting are
     * guarded. An exception there is printed and swallowed, and the caller continues.
     */
    public void sendNotification(MessageInfo messageInfo, boolean fromUm) {
        Notification n = buildNotification(messageInfo, fromUm);
        try {
            PowerUtils.wakeUpTimed(context);
            // Types 8001, 8002, 8003 and 3005 use the sender uid as the id, and every other type
            // uses its own value. For example, two 8001 messages from uid 1234 both use id 1234,
            // so the second replaces the first, and two 3002 messages both use id 3002.
            notificationManager.notify(messageInfo.getMsgType() == 8001 || messageInfo.getMsgType() == 8003|| messageInfo.getMsgType() == 3005 || messageInfo.getMsgType() == 8002 ? getChatNotificationId(messageInfo) : messageInfo.getMsgType(), n);
        } catch (Exception e) {
            System.out.println(CommTool.getErrorStack(e, -1));
        }
    }
    /**
     * The long uid is narrowed to int by the cast. cancel applies the same cast, so the ids it
     * removes match the ones posted here.
     */
    private int getChatNotificationId(MessageInfo messageInfo) {
        return (int) messageInfo.getFromUid();
    }

    public Notification buildNotification(MessageInfo messageInfo, boolean fromUm) {
        Intent backIntent = buildIntent(messageInfo, fromUm);
        Random random=new Random();
        // A random request code makes each PendingIntent distinct. Without it, FLAG_UPDATE_CURRENT
        // would overwrite the messageInfo extra of an earlier notification that still uses the
        // same intent.
        PendingIntent backPendingIntent = PendingIntent.getActivity(context,random.nextInt(), backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String[] titleAndContent = getNoticeTitleContent(messageInfo);
        Notification.Builder builder=null;
        // On API 26 and above, sound and vibration come from the high-importance channel. The
        // custom sound and default vibration set on the builder are applied only on older
        // versions.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel=new NotificationChannel(id,name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder=new Notification.Builder(context,id);
            builder.setContentTitle(titleAndContent[0]);
            builder.setContentText(titleAndContent[1]);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(backPendingIntent);
        }else{
            builder=new Notification.Builder(context);
            builder.setContentTitle(titleAndContent[0]);
            builder.setContentText(titleAndContent[1]);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            builder.setContentIntent(backPendingIntent);
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notice));
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        return builder.build();
    }
    /**
     * Creates a throwaway instance, including its DAOs, just to reach the NotificationManager. It
     * cancels only the id derived from the sender uid, so notifications keyed by type are left in
     * place.
     */
    public static void cancel(Context context, MessageInfo messageInfo) {
        NotifierLocal notifierLocal = new NotifierLocal(context);
        notifierLocal.notificationManager.cancel((int) messageInfo.getFromUid());
    }
}
