/*
 * Runs a one-to-one chat screen with the user whose uid, name, head and gender arrive in the
 * launching intent. History is read from MessageDao in pages on a background executor and posted
 * to the activity's handler, which puts it in front of messageList, the list MessageAdapter2
 * renders. Outgoing text, voice and gift items are built by createOutgoingMessage and then
 * appended and stored by saveAndShowMessage. Text from a male user, and every voice recording,
 * first goes through a chat request whose 2016 reply releases the item named by sendState. Text is
 * published over MQTT, and the publish callback updates its state in both the list and the
 * database.
 */
package com.live.android.erliaorio.activity.message;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.lib.widget.recyclerview.ReverseLoadMoreRecyclerView;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.call.CallMainActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.voice.VoiceMainActivity;
import com.live.android.erliaorio.adapter.message.MessageAdapter2;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.CallResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.GiftInfo;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.cache.DebouncedClickListener;
import com.live.android.erliaorio.cache.async.AsyncExecutor;
import com.live.android.erliaorio.cache.filter.SensitiveWordFilter;
import com.live.android.erliaorio.cache.filter.TextFilter;
import com.live.android.erliaorio.db.MessageDao;
import com.live.android.erliaorio.db.RemoteMessageDao;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.mqtt.MqttMessageCallback;
import com.live.android.erliaorio.mqtt.managers.MqttChatManager;
import com.live.android.erliaorio.utils.AndroidKeyboardHeight;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.FaceUtil;
import com.live.android.erliaorio.utils.MessageUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.TimeUtils;
import com.live.android.erliaorio.utils.voice.VoicePlayerUtils;
import com.live.android.erliaorio.widget.ChatVoiceButton;
import com.live.android.erliaorio.widget.ChatVoiceRecordView;
import com.live.android.erliaorio.widget.ScrollFaceOperationChat;
import com.live.android.erliaorio.widget.dialog.SendGiftDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own voice-playback completion and error listener, which clears the playing id, and
 * as the gift dialog's listener, which turns a sent gift into a local chat item.
 */
public class ChatActivity extends BaseActivity implements VoicePlayerUtils.OnCompletionListener, VoicePlayerUtils.OnErrorListener, SendGiftDialog.SendGiftListener {
    @BindView(R.id.chatting_lv)
    ReverseLoadMoreRecyclerView chattingLv;
    @BindView(R.id.message_et)
    EditText messageEt;
    @BindView(R.id.send_gift_img)
    ImageView sendGiftImg;
    @BindView(R.id.face_operation_rl)
    RelativeLayout faceOperationRl;
    @BindView(R.id.btn_send_msg)
    Button btnSendMsg;
    @BindView(R.id.count_down_tv)
    TextView count_down_tv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.auth_tv)
    TextView auth_tv;
    @BindView(R.id.tip_ll)
    LinearLayout tipLl;
    @BindView(R.id.tip_tv_1)
    TextView tip_tv_1;
    @BindView(R.id.tip_tv_2)
    TextView tip_tv_2;
    @BindView(R.id.img_chat_voice)
    ImageView imgChatVoice;
    @BindView(R.id.press_voice_tv)
    ChatVoiceButton pressVoiceTv;
    @BindView(R.id.chat_voice_record_view)
    ChatVoiceRecordView chatVoiceRecordView;
    @BindView(R.id.scroll_face_operation)
    ScrollFaceOperationChat scrollFaceOperation;
    private MessageAdapter2 chatAdapter;

    /**
     * Peer uid, taken from the "uid" extra; it is 0 when the extra is missing.
     */
    private long toUid;
    private String userName;
    private String headUrl;
    /**
     * Set by each page load: true only when the last query returned at least 20 rows.
     */
    private boolean hasMoreMessages;
    private int gender;

    private String safetyTip = "\u5b89\u5168\u63d0\u793a\uff1a\u4ea4\u53cb\u8fc7\u7a0b\u4e2d\u8bf7\u4fdd\u6301\u8c28\u614e\uff0c\u907f\u514d\u53d1\u751f\u94b1\u8d22\u6765\u5f80\uff0c\u4ee5\u514d\u4e0a\u5f53\u53d7\u9a97\u3002\u8c08\u8bdd\u4e2d\u5982\u63d0\u53ca\u5230\u6dfb\u52a0\u5916\u90e8\u5de5\u5177\uff08\u5982QQ\u3001\u5fae\u4fe1\u3001\u7535\u8bdd\u7b49\uff09\uff0c\u8bf7\u8c28\u614e\u6dfb\u52a0\u3002\\n\u8bf7\u6587\u660e\u4ea4\u53cb\uff0c\u6240\u6709\u6d89\u9ec4\u3001\u6b3a\u8bc8\u3001\u8fdd\u6cd5\u8fdd\u89c4\u884c\u4e3a\uff0c\u5c06\u88ab\u7cfb\u7edf\u6c38\u4e45\u5c01\u53f7\u3002";

    private List<MessageInfo> messageList = new ArrayList<>();

    private String[] copyMenuItems = new String[]{"复制"};
    private String[] resendMenuItems = new String[]{"重发"};

    /**
     * The handler's what code for a loaded history page.
     */
    private final int loadMessageCode = 12;
    private FaceUtil faceUtil;
    private MessageDao messageDao;
    private RemoteMessageDao remoteMessageDao;
    private boolean isMale;

    public SendGiftDialog giftDialog;

    public ChatActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The send button's click handler reads the gender preference again through isMaleUser
        // instead of using this field.
        isMale = isMaleUser();
        ButterKnife.bind(this);
        applyStatusBarCompat(true);
        AndroidKeyboardHeight.assistActivity(this);
        EventBus.getDefault().register(this);

        toUid = getIntent().getLongExtra("uid", 0);
        userName = getIntent().getStringExtra("name");
        headUrl = getIntent().getStringExtra("head");
        // Gender defaults to 2 when the extra is absent.
        gender = getIntent().getIntExtra("gender", 2);
        faceUtil = new FaceUtil(this);
        giftDialog = new SendGiftDialog(this, toUid, this, -1L, null);
        ErliaoApplication.getInstance().isDebugMode = true;
        // Records the peer of the open chat on the application object.
        ErliaoApplication.getInstance().lastOpenTime = toUid;
        fromUser = getIntent().getBooleanExtra("fromUser", false);

        messageDao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
        remoteMessageDao = new RemoteMessageDao(ErliaoApplication.getInstance().getDatabase(), getApplicationContext());
        // onReady creates chatAdapter. It has to run before loadMessagePage, because the page
        // handler calls notifyDataSetChanged on the adapter.
        onReady();
        // The handler is set up before the first load, which posts its result through handler.
        initHandler();
        // Mode 0 loads the newest page at offset 0.
        loadMessagePage(0);
        SensitiveWordFilter.getInstance().setContext(this);
        contentFetcher = new TextFilter();
        new Thread() {
            @Override
            public void run() {
                super.run();
                contentFetcher.filter("content");
            }
        }.start();
        btnSendMsg.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Input that is empty or only whitespace sends nothing and leaves the button
                // enabled.
                if (TextUtils.isEmpty(messageEt.getText().toString().trim())) {
                    return;
                }
                // The button stays disabled until sendTextMessage finishes. For a male user, that
                // happens only after the chat request's 2016 reply arrives.
                btnSendMsg.setEnabled(false);
                sendState = 1;
                // Male users need the chat request first. Other users send the text at once.
                if (isMaleUser()) {
                    sendChatRequest();
                } else {
                    sendTextMessage();
                }
            }
        });
    }

    @Override
    public void onReady() {
        super.onReady();
        chatAdapter = new MessageAdapter2(this, messageList, headUrl, null);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case loadMessageCode:
                // Older pages go in front of the messages already loaded.
                messageList.addAll(0, (List<MessageInfo>) msg.obj);
                chatAdapter.notifyDataSetChanged();
                break;
            case 2016:
                // The chat request answered: the pending item named by sendState goes out now.
                if (sendState == 1) {
                    sendTextMessage();
                } else if (sendState == 2 && pendingVoiceMessage != null) {
                    saveAndShowMessage(pendingVoiceMessage);
                    // The index is messageList.size() - 1 because saveAndShowMessage has just
                    // appended the voice item, so it points at that item.
                    ErliaoApplication.getInstance().addVoiceUploadTask(pendingVoiceMessage, messageList.size() - 1);
                    pendingVoiceMessage = null;
                }
                break;
        }
    }

    @OnClick({R.id.left_img, R.id.right_img, R.id.call_img, R.id.iv_voice_call, R.id.img_chat_face, R.id.img_chat_voice, R.id.send_gift_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.right_img:
                openUserInfoOrFinish();
                break;
            case R.id.call_img:
                startCallActivity();
                break;
            case R.id.iv_voice_call:
                startVoiceCallActivity();
                break;
            case R.id.img_chat_face:
                // Leaves voice mode and shows the text field again before the face panel is
                // toggled.
                if (pressVoiceTv.getVisibility() == View.VISIBLE) {
                    pressVoiceTv.setVisibility(View.GONE);
                    messageEt.setVisibility(View.VISIBLE);
                    imgChatVoice.setImageResource(R.drawable.btn_voice_36);
                }
                if (faceOperationRl.getVisibility() == View.GONE) {
                    // The keyboard is asked to close, and what 1 is posted 100 ms later. A second
                    // tap while the panel is visible simply hides it.
                    CommTool.closeKeyBord(this, messageEt);
                    handler.sendEmptyMessageDelayed(1, 100);
                } else {
                    faceOperationRl.setVisibility(View.GONE);
                }
                break;
            case R.id.img_chat_voice:
                if (pressVoiceTv.getVisibility() == View.GONE) {
                    // The record listener is installed each time voice mode is entered.
                    pressVoiceTv.initListener(chatVoiceRecordView, this, new ChatVoiceButton.RecordVoiceListener() {
                        @Override
                        public void recordSuccess(String localPath, int audioTime, String messageId) {
                            // The recorder's messageId replaces the random m_id, so later state
                            // updates match the recorded clip. The message is held in
                            // pendingVoiceMessage rather than shown until the chat request
                            // replies.
                            MessageInfo o = createOutgoingMessage();
                            o.setM_id(messageId);
                            o.setMsgType(8003);
                            o.setVoiceUrl(localPath);
                            o.setVoiceTime(audioTime);
                            o.setState(0);
                            o.setBody("[语音]");
                            pendingVoiceMessage = o;
                            // Voice always goes through the chat request, whatever the sender's
                            // gender.
                            sendState = 2;
                            sendChatRequest();
                        }
                    });
                    CommTool.closeKeyBord(this, messageEt);
                    faceOperationRl.setVisibility(View.GONE);
                    pressVoiceTv.setVisibility(View.VISIBLE);
                    messageEt.setVisibility(View.GONE);
                    imgChatVoice.setImageResource(R.drawable.btn_keyboard_36);
                } else {
                    pressVoiceTv.setVisibility(View.GONE);
                    messageEt.setVisibility(View.VISIBLE);
                    imgChatVoice.setImageResource(R.drawable.btn_voice_36);
                    CommTool.openKeyBord(this, messageEt);
                }
                break;
            case R.id.send_gift_img:
                CommTool.closeKeyBord(this, messageEt);
                // As with the face panel, the keyboard is closed and what 2 is posted 100 ms
                // later.
                handler.sendEmptyMessageDelayed(2, 100);
                break;
        }
    }

    public void startCallActivity() {
        Intent intent = new Intent(this, CallMainActivity.class);
        intent.putExtra("fromAsk", true);
        UserBaseInfo userBaseInfo = new UserBaseInfo();
        userBaseInfo.setName(userName);
        userBaseInfo.setUid(toUid);
        userBaseInfo.setHead(headUrl);
        userBaseInfo.setGender(gender);
        intent.putExtra("userBaseInfo", userBaseInfo);
        startActivity(intent);
    }

    public void startVoiceCallActivity() {
        Intent intent = new Intent(this, VoiceMainActivity.class);
        intent.putExtra("fromAsk", true);
        UserBaseInfo userBaseInfo = new UserBaseInfo();
        userBaseInfo.setName(userName);
        userBaseInfo.setUid(toUid);
        userBaseInfo.setHead(headUrl);
        userBaseInfo.setGender(gender);
        intent.putExtra("userBaseInfo", userBaseInfo);
        startActivity(intent);
    }


    @Override
    protected void onStop() {
        super.onStop();

        // On leaving the screen, the peer's messages are updated by uid. Both change events are
        // then posted so that other subscribers refresh their message and session data.
        remoteMessageDao.UpdateMessageByUid(toUid);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setMessageEventCode(KeywordTokens.messageChangedCode);
        EventBus.getDefault().post(messageEvent);
        MessageEvent messageEvent2 = new MessageEvent();
        messageEvent2.setMessageEventCode(KeywordTokens.sessionChangedCode);
        EventBus.getDefault().post(messageEvent2);
    }

    private void sendReadNotice() {
        // Posts to NOTICE_URL with reply code 1913, naming the peer and the logged-in user.
        CallResponseHandler callResponseHandler = new CallResponseHandler(ChatActivity.this, ApiUrls.NOTICE_URL, 1913);
        HashMap<String, Object> map = new HashMap<>();
        map.put("loginKey", getLoginKey());
        map.put("toUid", toUid);
        map.put("uid", getLoginUserId());
        callResponseHandler.sendWithExtra(map, 0, null);
    }

    /**
     * 0 until the first send. It is set to 1 or 2 before sendChatRequest and is not cleared after
     * the 2016 reply is handled.
     */
    private int sendState = 0;//sendState 1 发送文本消息 2 发送语音消息
    private MessageInfo pendingVoiceMessage;

    private void sendChatRequest() {
        // The reply comes back to onHandleMessage as what 2016. There, sendState decides whether
        // the text or the pending voice item goes out.
        CallResponseHandler callResponseHandler = new CallResponseHandler(ChatActivity.this, ApiUrls.CHAT_URL, 2016);
        HashMap<String, Object> map = new HashMap<>();
        map.put("loginKey", getLoginKey());
        map.put("toUid", toUid);
        callResponseHandler.sendWithExtra(map, 0, null);
    }

    public void sendTextMessage() {
        // The body is read from the input field at call time, so the field must still hold the
        // text when the 2016 reply arrives.
        MessageInfo o = createOutgoingMessage();
        o.setMsgType(8001);
        o.setBody(messageEt.getText().toString().trim());
        // Without a network the message is stored and shown with state 3 and never published. With
        // a network it starts at state 0, and the publish callback later sets 1 or 3.
        if (!CommTool.isNetworkConnected(ChatActivity.this)) {
            o.setState(3);
            saveAndShowMessage(o);
            messageEt.setText("");
        }
        else {
            o.setState(0);
            saveAndShowMessage(o);
            messageEt.setText("");
            publishMessage(o);
        }
        // Re-enables the send button that the click handler disabled.
        btnSendMsg.setEnabled(true);
    }

    private void saveAndShowMessage(MessageInfo o) {
        // The list is updated first, so the item appears immediately. The database insert, the
        // session check and the two EventBus notifications follow.
        messageList.add(o);
        chatAdapter.notifyDataSetChanged();
        messageDao.insertMessage(o);
        remoteMessageDao.checkChattingMessageByUid(o);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setMessageEventCode(KeywordTokens.messageChangedCode);
        EventBus.getDefault().post(messageEvent);
        MessageEvent messageEvent2 = new MessageEvent();
        messageEvent2.setMessageEventCode(KeywordTokens.sessionChangedCode);
        EventBus.getDefault().post(messageEvent2);
    }

    private MessageInfo createOutgoingMessage() {
        MessageInfo o = new MessageInfo();
        // One random UUID serves as both f_id and m_id. publishMessage sends f_id as the payload
        // id, and the callback updates state by m_id, so for text the two always match.
        String f_id = StringUtils.getRanUUID();
        o.setF_id(f_id);
        o.setM_id(f_id);
        // The id is the current time in milliseconds as a string, and the send time is read again
        // from the clock just after.
        o.setId(TimeUtils.getCurrentTimeInLong() + "");
        o.setFromUid(getLoginUserId());
        o.setToUid(toUid);
        o.setToUsername(userName);
        o.setHead(headUrl);
        o.setDirection(1);
        o.setSendTime(TimeUtils.getCurrentTimeInLong());
        o.setGender(gender);
        return o;
    }

    private void publishMessage(final MessageInfo messageInfo) {
        try {
            // The body is wrapped together with f_id by MessageUtil.buildContent, and the result
            // goes in the JSON "content" field.
            String send = MessageUtil.buildContent(messageInfo.getBody(), messageInfo.getF_id());
            JSONObject obj = new JSONObject();
            obj.put("content", send); //消息内容
            obj.put("fromUid", getLoginUserId()); //发送的用户id
            obj.put("id", messageInfo.getF_id()); //消息id
            obj.put("subType", 1); //固定写死此参数
            obj.put("toUid", toUid); //目标用户id，接收方
            obj.put("type", 3001);//消息类型 固定写死此参数
            // If building the JSON throws, the catch below ends the method. Nothing is published,
            // and the message keeps the state sendTextMessage gave it.
            MqttChatManager.manager().publishChatMsg(getLoginUserId(), obj.toString(), new MqttMessageCallback() {
                @Override
                public void onSuccess() {
                    // Success marks the item 1 in memory and in the database. It also sends the
                    // read notice when the countdown text is showing.
                    updateMessageStateById(1, messageInfo.getM_id());
                    updateMessageStateInDb(1, messageInfo);
                    if (count_down_tv.getVisibility() == View.VISIBLE) {
                        sendReadNotice();
                    }

                }

                @Override
                public void onFail(String error) {
                    // Failure marks the item 3 in both the list and the database.
                    updateMessageStateById(3, messageInfo.getM_id());
                    updateMessageStateInDb(3, messageInfo);

                }
            });
        } catch (Exception e) {

        }

    }

    public void loadMessagePage(final int mode) {
        // The query runs on AsyncExecutor. The list itself is changed only when the handler
        // receives loadMessageCode.
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Mode 0 starts at offset 0. Any other mode uses the number of items already
                // loaded as the offset, so with 40 messages in the list the next query starts at
                // 40.
                if (mode == 0) {
                    List<MessageInfo> messageInfoList = messageDao.getMessagePageByUid(toUid, 0);
                    // A short page means the history is exhausted. For example, 20 rows leave
                    // hasMoreMessages true, while 13 set it false.
                    if (messageInfoList.size() < 20) hasMoreMessages = false;
                    else hasMoreMessages = true;
                    Message msg = new Message();
                    msg.what = loadMessageCode;
                    msg.obj = messageInfoList;
                    handler.sendMessage(msg);
                } else {
                    List<MessageInfo> messageInfoList = messageDao.getMessagePageByUid(toUid, messageList.size());
                    if (messageInfoList.size() < 20) hasMoreMessages = false;
                    else hasMoreMessages = true;
                    Message msg = new Message();
                    msg.what = loadMessageCode;
                    msg.obj = messageInfoList;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void openUserInfoOrFinish() {
        // When the chat was opened from a user's profile, the right button closes the chat rather
        // than opening another profile.
        if (fromUser) {
            finish();
        } else {
            UserBaseInfo userBaseInfo = new UserBaseInfo();
            userBaseInfo.setUid(toUid);
            userBaseInfo.setHead(headUrl);
            userBaseInfo.setName(userName);
            userBaseInfo.setGender(gender);
            Intent intent = new Intent(ChatActivity.this, UserInfoActivity.class);
            intent.putExtra("userBaseInfo", userBaseInfo);
            intent.putExtra("fromMessage", true);
            startActivity(intent);
        }
    }

    private boolean fromUser = false;

    private void updateMessageStateById(int state, String id) {
        // A null id changes nothing. Otherwise only the first message whose m_id matches is
        // updated, and the adapter is refreshed once.
        if (id == null) return;
        for (int i = 0; i < messageList.size(); i++) {
            String id1 = messageList.get(i).getM_id();
            if (id1 != null && id1.equals(id)) {
                MessageInfo tempObj = messageList.get(i);
                tempObj.setState(state);
                chatAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void updateMessageStateInDb(int state, MessageInfo info) {
        // A temporary MessageInfo is filled, but only its state and m_id reach the DAO update.
        MessageInfo message = new MessageInfo();
        message.setId(info.getId());
        message.setM_id(info.getM_id());
        message.setState(state);
        message.setF_id(info.getF_id());
        messageDao.UpdateMessageState(message.getState(), message.getM_id());
    }


    private TextFilter contentFetcher;


    @Override
    public void onDataReady() {
        super.onDataReady();
        // A synthetic DEL key-down deletes the character before the cursor in the input field.
        messageEt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onProgress(int tag, int position) {
        super.onProgress(tag, position);
        // Converts the face panel's tag and position into face text and inserts it through
        // onMessage.
        onMessage(faceUtil.getFaceText(tag, position));
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        // For a blank field, the face text replaces the content and the cursor goes to the end.
        if (messageEt.getText().toString().trim().equals("")) {
            CharSequence charSequence = faceUtil.addSmileySpans(msg);
            messageEt.setText(charSequence);
            Editable edit = messageEt.getText();
            Selection.setSelection(edit, edit.length());
        } else {
            int index = messageEt.getSelectionStart();
            Editable editable = messageEt.getEditableText();
            // A cursor that is missing or at the end appends the text. In the append path, smiley
            // spans are rebuilt over the whole text and the cursor moves to the end.
            if (index < 0 || index >= editable.length()) {
                CharSequence charSequence = faceUtil.addSmileySpans((messageEt.getText() + msg));
                messageEt.setText(charSequence);
                Editable edit = messageEt.getText();
                Selection.setSelection(edit, edit.length());
            } else {
                // Inserts the text at the cursor and reapplies spans, leaving the cursor after it.
                // For "ab" with the cursor at 1 and "[x]" inserted, the text becomes "a[x]b" and
                // the cursor ends at 1 + 3 = 4.
                editable.insert(index, msg);
                CharSequence charSequence = faceUtil.addSmileySpans(messageEt.getText());
                messageEt.setText(charSequence);
                Selection.setSelection(messageEt.getText(), index + msg.length());
            }
        }
    }

    @Override
    public void onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Clears the playing voice id and redraws the list so the item's playing state is reset.
        ErliaoApplication.getInstance().playingVoiceId = "";
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        ErliaoApplication.getInstance().playingVoiceId = "";
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void sendSuccess(GiftInfo giftInfo, int count, int exp) {
        MessageInfo o = createOutgoingMessage();
        o.setMsgType(3005);
        o.setGiftIcon(giftInfo.getGiftIcon());
        o.setGiftExp(exp);
        // Charm is the gift's money value times the count, so a value of 5 sent 3 times gives 15.
        // The item is saved and shown locally without being published.
        o.setGiftCharm(giftInfo.getMoneyValue() * count);
        o.setBody("送出" + giftInfo.getGiftName());
        saveAndShowMessage(o);
    }

    private boolean isMaleUser() {
        // A missing gender preference defaults to 1, so it counts as male.
        return UserInfoSharedPreference.getUserInfoInt(ChatActivity.this, "gender", 1) == 1;
    }
}
