/*
 * Builds the home message list. The constructor inflates the layout, wires the header rows and the
 * RecyclerView, then loads conversations from the local database on a worker thread. Worker
 * threads and the HTTP callbacks do not change views; they post Message objects to a weakly held
 * handler, and handleMessage on the main thread replaces the list, sorts it and gives it to the
 * adapter. Clicks, long presses and pin toggles change both the in-memory list and the database,
 * cancel the matching notifications and post an EventBus event so other screens recount unread
 * messages. Pull-to-refresh also fetches the MQTT config again, and its reply connects and
 * subscribes for the current uid.
 */
package com.live.android.erliaorio.widget;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.AgreeActivity;
import com.live.android.erliaorio.activity.OnlineUserActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.me.VisitorActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.activity.message.ChatSystemActivity;
import com.live.android.erliaorio.activity.message.NoReplyActivity;
import com.live.android.erliaorio.adapter.MyBaseAdapter;
import com.live.android.erliaorio.adapter.message.MessageAdapter;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.HomeResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.GiftMessageInfo;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.bean.Msg;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.cache.DebouncedClickListener;
import com.live.android.erliaorio.db.MessageDao;
import com.live.android.erliaorio.db.RemoteMessageDao;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.mqtt.bean.MqttConfigInfo;
import com.live.android.erliaorio.mqtt.managers.ConnectListener;
import com.live.android.erliaorio.mqtt.managers.ModuleManager;
import com.live.android.erliaorio.mqtt.managers.MqttAppManager;
import com.live.android.erliaorio.mqtt.managers.MqttManager;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.MessageSort;
import com.live.android.erliaorio.utils.NotificationUtils;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.CommListViewDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//首页的消息列表界面
public class MainMessageListView extends LinearLayout implements MyBaseAdapter.OnHeadClickListener,
        MyBaseAdapter.OnItemLongClickListener,
        MyBaseAdapter.OnItemClickListener,
        MessageAdapter.OnTopMessageListener,
        ResultCallback {
    LinearLayout llHelpCenter;
    RelativeLayout rlVistor;
    TextView tvSystemMsgCount;
    TextView tvNewVistorNum;
    TextView tvOnlineNum;
    TextView tvOnlineNewUserNum;

    RelativeLayout llOnlineNotice;
    RelativeLayout llNewUserNotice;

    /**
     * User id used by the reply-message query, the MQTT config request and the MQTT subscription.
     */
    private long uid;
    /**
     * Decides which header row shows, which query getData runs and whether the synthetic no-reply
     * row is appended; it also makes addNewUserOnlineNoticeNum return early.
     */
    private boolean isMale = true;
    private Activity context;
    private MyHandler handler;
    /**
     * Backs the adapter, but handleMessage assigns a new list on every load instead of clearing
     * this one, and passes the new list in through setMessages.
     */
    private List<MessageInfo> messageInfoList = new ArrayList<>();
    private CommListViewDialog commListviewDialog;
    /**
     * Handler message codes; handleMessage also accepts what == 2015, the request id that
     * requestGetMqttConfig uses for the config reply.
     */
    private final int LOCAL_MESSAGE_DATA = 1;
    private final int UNREAD_COUNT = 2;
    private MessageSort messageSort;
    private MessageAdapter messageAdapter;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout open_notice_ll;
    private ImageView open_notice_img;
    private LinearLayout content_ll;
    private RecyclerView rv;
    private EmptyView emptyView;
    private RemoteMessageDao remoteMessageDao;
    private MessageDao messageDao;
    String[] deletes = new String[]{"删除"};

    GiftDanmuLayout danmuLayout;
    FrameLayout flGiftMessage;
    private int systemMsgUnreadCount;
    private int secretMsgUnreadCount;
    private int vistorNum;
    /**
     * Badge counter shown by changeOnlineCountState, which renders only this value and not
     * onlineNewUserNoticeNum.
     */
    private int onlineNoticeNum;
    private int onlineNewUserNoticeNum;

    /**
     * Order matters: uid and isMale are set before findHeaderView reads isMale, and the handler
     * and both DAOs exist before getData starts its thread.
     */
    public MainMessageListView(Activity context, long uid, boolean isMale) {
        super(context);
        this.context = context;
        this.uid = uid;
        this.isMale = isMale;
        handler = new MyHandler(this);
        messageSort = new MessageSort();
        remoteMessageDao = new RemoteMessageDao(ErliaoApplication.getInstance().getDatabase(), context);
        messageDao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
        LayoutInflater.from(getContext()).inflate(R.layout.home_message_list_view, this);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        open_notice_ll = findViewById(R.id.open_notice_ll);
        open_notice_img = findViewById(R.id.open_notice_img);
        content_ll = findViewById(R.id.content_ll);
        danmuLayout = findViewById(R.id.hdl);
        flGiftMessage = findViewById(R.id.fl_gift_message);

        rv = findViewById(R.id.rv);

        findHeaderView();

        emptyView = new EmptyView(context);
        emptyView.setContent("找个人聊聊天吧", R.drawable.ic_home_empty_7, -1);
        initWidget();
        getData();
        // Read after getData has started; within this class only requestGetMqttConfig uses it, and
        // pull-to-refresh calls that method later.
        loginKey = UserInfoSharedPreference.getUserInfoString(context, "loginKey", "");
    }

    String loginKey;

    /**
     * Creates no handler, DAOs or adapter, so the methods that use them depend on the
     * Activity-taking constructor.
     */
    public MainMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void findHeaderView() {
        llHelpCenter = findViewById(R.id.ll_helper_center);
        rlVistor = findViewById(R.id.ll_vistor);
        tvSystemMsgCount = findViewById(R.id.tv_system_msg_count);
        tvNewVistorNum = findViewById(R.id.tv_new_vistor_num);
        tvOnlineNum = findViewById(R.id.tv_online_num);
        llOnlineNotice = findViewById(R.id.ll_online_notice);
        // Male users see the help-center row, which opens AgreeActivity with mode 2; other users
        // see the online-notice row instead.
        if (isMale) {
            llHelpCenter.setVisibility(VISIBLE);
            llOnlineNotice.setVisibility(GONE);
            llHelpCenter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AgreeActivity.start(MainMessageListView.this.context, 2);
                }
            });
        } else {
            llHelpCenter.setVisibility(GONE);
            llOnlineNotice.setVisibility(VISIBLE);
        }
        // Debounced so a double tap opens OnlineUserActivity only once; the badge count is cleared
        // before the screen opens.
        llOnlineNotice.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                clearOnlineCount();
                OnlineUserActivity.start(MainMessageListView.this.context, 1);
            }
        });

        rlVistor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMessageListView.this.context, VisitorActivity.class);
                MainMessageListView.this.context.startActivity(intent);
                // Opening the visitor screen treats every visitor as seen, so the badge hides.
                setNewVistorNum(0);
            }
        });

    }

    /**
     * Any exception is swallowed. This includes the NullPointerException raised when a load
     * returned a null message list, so callers go on with whatever order results.
     */
    private void sortMessage() {
        try {
            Collections.sort(messageInfoList, messageSort);
        } catch (Exception e) {

        }
    }

    //全部已读
    public void ignoreUnreadRead() {

        if (messageInfoList == null || messageInfoList.size() == 0) {
            return;
        }
        // Clears unread counts in the database and zeroes each in-memory count on a worker thread,
        // then posts UNREAD_COUNT so the main thread sorts again, broadcasts the event and cancels
        // all notifications.
        new Thread() {
            @Override
            public void run() {
                super.run();
                remoteMessageDao.ignoreUnread();
                int length = messageInfoList.size();
                for (int i = 0; i < length; i++) {
                    messageInfoList.get(i).setUnreadCount(0);
                }
                handler.sendEmptyMessage(UNREAD_COUNT);
            }


        }.start();
    }

    public void getData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Male users get every message; other users get only the reply messages for this
                // uid. The Msg result reaches handleMessage as LOCAL_MESSAGE_DATA.
                Msg msg = isMale ? remoteMessageDao.getMessages() : remoteMessageDao.getReplyMessages(uid);
                Message message = new Message();
                message.what = LOCAL_MESSAGE_DATA;
                message.obj = msg;
                handler.sendMessage(message);
            }
        }.start();
    }

    //更新单条消息内容
    public void updateSectionContentn(String body, String fromId) {
        // Changes only the adapter; no sort and no database write happens here.
        messageAdapter.updateLastMessage(body, fromId);
    }

    private void initWidget() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner stops when the LOCAL_MESSAGE_DATA reply reaches
                // handleMessage.
                getData();
                requestGetMqttConfig();   //重新获取Mqtt配置信息
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv.setLayoutManager(manager);
        // This view acts as the item, head and long-click listener. The adapter starts with the
        // same list object, and later loads swap the list in through setMessages.
        messageAdapter = new MessageAdapter(context, emptyView, messageInfoList, this, this, this);
        rv.setAdapter(messageAdapter);
        messageAdapter.setOnTopMessageListener(this);
        open_notice_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationUtils.gotoNotificationSetting(context);
            }
        });
    }


    /**
     * 获取MQ配置信息,开始进行链接MQ服务器
     */
    public void requestGetMqttConfig() {
        // handleResult puts the response state into what and the holder into obj; handleMessage
        // treats what == 2015 as the MqttConfigInfo reply.
        HomeResponseHandler responseHandler = new HomeResponseHandler(this, ApiUrls.mqttConfigUrl, 2015);
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("loginKey", loginKey);
        responseHandler.sendWithExtra(map, 0, null);
    }

    private void showNoticeAnimation() {
        open_notice_ll.setVisibility(VISIBLE);
        // Slides the content from 36dp above its rest position to 0 over 400 ms as the notice bar
        // appears; for example, at density 3 it starts about 108 px up.
        ObjectAnimator animator = ObjectAnimator.ofFloat(content_ll, "translationY", -DisplayUtils.dip2px(context, 36.0F), 0.0F);
        animator.setDuration(400L);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void hideNoticeAnimation() {
        open_notice_ll.setVisibility(GONE);
    }


    /**
     * Four message types open a one-to-one chat with the other party: direction 0 means the row
     * came from that party, so the from fields are used, and otherwise the to fields. Type 12313
     * is the synthetic row made by createNoReplayItem. Types 3003 and 3002 open ChatSystemActivity
     * with the type, and any other type only cancels its notification.
     */
    @Override
    public void itemClick(int pos, Object model) {
        MessageInfo info = (MessageInfo) model;
        int unRead = info.getUnreadCount();
        int msgType = info.getMsgType();
        if (msgType == 8001 ||
                msgType == 3012 ||
                msgType == 3005 ||
                msgType == 8003) {
            Intent intent = new Intent(context, ChatPersonalActivity.class);
            intent.putExtra("uid", info.getDirection() == 0 ? info.getFromUid() : info.getToUid());
            intent.putExtra("name", info.getDirection() == 0 ? info.getFromUsername() : info.getToUsername());
            intent.putExtra("head", info.getHead());
            intent.putExtra("gender", info.getGender());
            intent.putExtra("level", info.getLevel());
            context.startActivity(intent);
            if (unRead > 0) {
                // Chat notifications are cancelled by the peer uid; rows that are not chats use
                // the message type as the notification id.
                cancelNotification(info.getDirection() == 0 ? info.getFromUid() : info.getToUid());
            }
        } else if (msgType == 12313) {
            Intent intent = new Intent(context, NoReplyActivity.class);
            context.startActivity(intent);
        } else {
            if (msgType == 3003 || msgType == 3002) {
                Intent intent = new Intent(context, ChatSystemActivity.class);
                intent.putExtra("type", msgType);
                context.startActivity(intent);
            }

            if (unRead > 0) {
                cancelNotification(msgType);
            }

        }

        // The pos check guards against a list replaced since the row was bound. The row is marked
        // read in the database, zeroed, sorted again and pushed to the adapter, and an event tells
        // other screens to recount unread messages.
        if (unRead > 0 && pos < messageInfoList.size()) {
            remoteMessageDao.UpdateMessageState(info.getId());
            messageInfoList.get(pos).setUnreadCount(0);
            sortMessage();
            messageAdapter.setMessages(messageInfoList);

            //发送消息通知刷新未读消息个数
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setMessageEventCode(KeywordTokens.byteId);
            EventBus.getDefault().post(messageEvent);
        }

    }

    /**
     * The cast keeps only the low 32 bits, so 4294967297 becomes id 1. Any exception, such as a
     * missing service, is ignored.
     */
    private void cancelNotification(long id) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel((int) id);
        } catch (Exception ex) {

        }
    }

    /**
     * Opens the other party's profile, choosing the from or to fields by direction as itemClick
     * does.
     */
    @Override
    public void headClick(int pos, Object model) {
        MessageInfo info = (MessageInfo) model;
        UserBaseInfo baseInfo = new UserBaseInfo();
        baseInfo.setUid(info.getDirection() == 0 ? info.getFromUid() : info.getToUid());
        baseInfo.setName(info.getDirection() == 0 ? info.getFromUsername() : info.getToUsername());
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userBaseInfo", baseInfo);
        context.startActivity(intent);
    }

    /**
     * Deletes the row at once, with no confirmation. It is removed from the list and the adapter
     * first, then from both DAOs: by m_id and peer uid for chat types, or the whole secretary
     * (3003) or system (3002) thread. Other types leave the database untouched. An exception, such
     * as pos out of range, is swallowed and skips the steps that follow.
     */
    @Override
    public void longItemClick(int pos, Object model) {
        MessageInfo info = (MessageInfo) model;
        try {
            int unRead = info.getUnreadCount();
            int msgType = info.getMsgType();
            messageInfoList.remove(pos);
            sortMessage();
            messageAdapter.setMessages(messageInfoList);
            //消息删除后,需要进行本地化删除

            if (msgType == 8001 ||
                    msgType == 3012 ||
                    msgType == 3005 ||
                    msgType == 8003) {
                remoteMessageDao.DeleteMessageById(info.getM_id());
                messageDao.DeleteMessageByUid(info.getDirection() == 0 ? info.getFromUid() : info.getToUid());
                if (unRead > 0) {
                    cancelNotification(info.getDirection() == 0 ? info.getFromUid() : info.getToUid());
                }
            } else {
                if (msgType == 3003) {
                    remoteMessageDao.DeleteSecretaryMessage();
                    messageDao.DeleteSecretaryMessage();
                } else if (msgType == 3002) {
                    remoteMessageDao.DeleteSystemMessage();
                    messageDao.DeleteSystemMessage();
                }
                if (unRead > 0) {
                    cancelNotification(msgType);
                }
            }
            if (unRead > 0) {
                //发送消息通知刷新未读消息个数
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setMessageEventCode(KeywordTokens.byteId);
                EventBus.getDefault().post(messageEvent);
            }
        } catch (Exception ex) {

        }
    }


    /**
     * Stores the inverted pin flag for the conversation matched by body, then reloads the whole
     * list through getData, so the row moves only when the next LOCAL_MESSAGE_DATA reply arrives.
     */
    @Override
    public void onTopMessage(String body, boolean isTopMessage) {
        //更改数据库消息是否置顶的状态,并且重新加载数据库
        remoteMessageDao.topMessage(body, !isTopMessage);
        getData();
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the view alive; a
     * message that arrives after the view is collected is dropped. It runs on the looper of the
     * thread that built the view.
     */
    public static class MyHandler extends Handler {
        private WeakReference<MainMessageListView> fansFollowListViewWeakReference;

        private MyHandler(MainMessageListView fansFollowListView) {
            fansFollowListViewWeakReference = new WeakReference<MainMessageListView>(fansFollowListView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainMessageListView fansFollowListView = fansFollowListViewWeakReference.get();
            if (fansFollowListView != null) {
                fansFollowListView.handleMessage(msg);
            }
        }
    }

    public void handleMessage(Message msg) {
        if (msg.what == LOCAL_MESSAGE_DATA) {
            swipeRefreshLayout.setRefreshing(false);
            Msg messageDatas = (Msg) msg.obj;
            // The loaded list replaces the old one rather than being merged; a null list skips the
            // no-reply row and reaches the adapter as null.
            messageInfoList = messageDatas.messages;
            if (messageInfoList != null) {
                if (!isMale) {
                    // For users who are not male, the synthetic no-reply row is appended and then
                    // placed by the sort, using its sort index of 2.
                    messageInfoList.add(createNoReplayItem());
                }
            }
            sortMessage();
            messageAdapter.setMessages(messageInfoList);
            setSystemMsgUnreadCount(messageDatas.systemUnreadCount);
            messageAdapter.notifyDataSetChanged();
        } else if (msg.what == UNREAD_COUNT) {
            // The worker thread has already zeroed the counts; only the sort, the event and the
            // removal of every notification are left, and they run here on the main thread.
            sortMessage();
            messageAdapter.setMessages(messageInfoList);
            //发送消息通知刷新未读消息个数
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setMessageEventCode(KeywordTokens.byteId);
            EventBus.getDefault().post(messageEvent);
            try {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
            } catch (Exception ex) {

            }
        } else if (msg.what == 2015) { //这里是获取MQ配置信息
            MqttConfigInfo mqttConfigInfo = (MqttConfigInfo) msg.obj;
            if (mqttConfigInfo != null) {
                connectMqtt(mqttConfigInfo);
            }
        }
    }

    /**
     * The synthetic row has no user or id fields set; itemClick matches its type 12313 to open
     * NoReplyActivity.
     */
    private MessageInfo createNoReplayItem() {
        MessageInfo infoObj = new MessageInfo();
        infoObj.setSortIndex(2);
        infoObj.setMsgType(12313);
        infoObj.setBody("没有回复的人都在这里哦~~");
        return infoObj;
    }

    /**
     * Puts our uid into the config and connects only when host is not blank. On success it
     * subscribes everything for uid and logs each action's result. A failure is only logged, and a
     * later refresh requests the config again.
     */
    private void connectMqtt(MqttConfigInfo info) {
        info.uid = uid;
        if (!StringUtils.isBlank(info.host)) {
            MqttManager.getInstance().connect(ErliaoApplication.getInstance(), info, false, new ConnectListener() {
                @Override
                public void onConnectSuccess() {
                    MqttAppManager.manager().subscribeAll(uid, new ModuleManager.ActionCallback() {
                        @Override
                        public void onSuccess(ModuleManager.Action action) {
                            Log.d("mqtt1", "onSuccess: " + action.toString());
                        }

                        @Override
                        public void onFail(ModuleManager.Action action, Exception exception) {
                            Log.d("mqtt1", "onFail: " + action.toString() + " exception: " + exception.toString());
                        }
                    });
                }

                @Override
                public void onConnectFail() {
                    Log.d("mqtt1", "onConnectFail: MQ连接失败");
                }
            });

        }
    }

    /**
     * Forwards the request layer's result to the handler: state becomes what and holder becomes
     * obj. Non-null data is attached as "data1", and the Serializable cast throws
     * ClassCastException for any other type.
     */
    @Override
    public void handleResult(Object holder, Object data, Object view, Object methodTag, int state, int postId, int resultId, int page) {
        Message message = new Message();
        message.what = state;
        message.obj = holder;
        message.arg1 = postId;
        message.arg2 = resultId;
        if (data != null) {
            message.getData().putSerializable("data1", (Serializable) data);
        }
        handler.sendMessage(message);
    }

    /**
     * Errors are posted with what 100000 and the text in obj; handleMessage has branches only for
     * 1, 2 and 2015.
     */
    @Override
    public void handleErrorInfo(String errorInfo, Object methodTag, int resultId, int page, int postId, int itemId) {
        Message message = new Message();
        message.what = 100000;
        message.obj = errorInfo;
        message.arg1 = page;
        message.arg2 = resultId;
        handler.sendMessage(message);
    }

    //系统消息的未读个数
    public void setSystemMsgUnreadCount(int count) {
        this.systemMsgUnreadCount = count;
        // Zero sets the badge INVISIBLE, so it keeps its space in the layout; any other value,
        // negatives included, is shown as text.
        if (systemMsgUnreadCount == 0) {
            tvSystemMsgCount.setVisibility(INVISIBLE);
        } else {
            tvSystemMsgCount.setVisibility(VISIBLE);
            tvSystemMsgCount.setText(String.valueOf(systemMsgUnreadCount));
        }
    }

    public void setSecretMsgUnreadCount(int secretMsgUnreadCount) {
        this.secretMsgUnreadCount = secretMsgUnreadCount;
    }

    //新用户在线通知
    public void addNewUserOnlineNoticeNum() {
        if (isMale){
            return;
        }
        // Counted only; changeOnlineCountState does not display this number.
        onlineNewUserNoticeNum += 1;
        changeOnlineCountState();
    }

    //上线用户通知
    public void addOnlineNoticeNum() {
        onlineNoticeNum += 1;
        changeOnlineCountState();
    }

    public void setNewVistorNum(int vistorNum) {
        this.vistorNum = vistorNum;
        // A positive count shows as "+N", so 3 shows "+3"; zero or a negative count hides the
        // badge.
        if (this.vistorNum > 0) {
            tvNewVistorNum.setVisibility(VISIBLE);
            tvNewVistorNum.setText("+" + this.vistorNum);
        } else {
            tvNewVistorNum.setVisibility(INVISIBLE);
        }
    }

    public void clearOnlineCount() {
        onlineNoticeNum = 0;
        changeOnlineCountState();
    }

    public void clearOnlineNewUserCount() {
        onlineNewUserNoticeNum = 0;
        changeOnlineCountState();
    }

    public void changeOnlineCountState() {
        // Same rule as the visitor badge: 5 shows "+5", and zero hides it.
        if (onlineNoticeNum > 0) {
            tvOnlineNum.setVisibility(VISIBLE);
            tvOnlineNum.setText("+" + onlineNoticeNum);
        } else {
            tvOnlineNum.setVisibility(INVISIBLE);
        }
    }

    public void addFloatItem(GiftMessageInfo giftMessageInfo) {
        // Gifts with a blank sender name are skipped, as are all gifts when the layout is absent.
        if (!StringUtils.isBlank(giftMessageInfo.getFromUserName())) {
            if (danmuLayout == null) return;
            danmuLayout.addItem(giftMessageInfo);
        }
    }

    public void setLoveSwitch(boolean isOpen) {
        // Turning the switch off clears the queued items and hides the gift area; turning it on
        // does not show the area again here.
        if (!isOpen) {
            danmuLayout.clear();
            flGiftMessage.setVisibility(GONE);
        }
    }

    public void logOutError(Object o, Object o1, Object o2) {
    }
}
