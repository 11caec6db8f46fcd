/*
 * Shows a one-to-one chat with the user named in the launching intent. History pages are read from
 * MessageDao on AsyncExecutor and handed back through the activity handler. The handler's `what`
 * codes also carry server replies (1913, 2007, 2016), countdown ticks and delayed UI actions. Text
 * and recorded voice are not sent straight away: the send path stores the kind in `pendingAction`
 * and asks the server for permission, and only the 2016 reply appends the message and publishes it
 * over MQTT or queues the voice upload. Incoming messages, state changes and recall notices arrive
 * as EventBus events on the main thread and are applied to the `messages` list that the adapter
 * shares. Local changes go to MessageDao and RemoteMessageDao and are followed by
 * refresh-conversations and refresh-unread events.
 */
package com.live.android.erliaorio.activity.message;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.call.CallMainActivity;
import com.live.android.erliaorio.activity.me.RechargeMainActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.voice.VoiceMainActivity;
import com.live.android.erliaorio.adapter.message.MessageAdapter2;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.CallResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.ChatMessageTipInfo;
import com.live.android.erliaorio.bean.GiftEntity;
import com.live.android.erliaorio.bean.GiftInfo;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.cache.DebouncedClickListener;
import com.live.android.erliaorio.cache.filter.SensitiveWordFilter;
import com.live.android.erliaorio.cache.filter.TextFilter;
import com.live.android.erliaorio.cache.async.AsyncExecutor;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.MessageDao;
import com.live.android.erliaorio.db.RemoteMessageDao;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.mqtt.MqttMessageCallback;
import com.live.android.erliaorio.mqtt.managers.MqttChatManager;
import com.live.android.erliaorio.utils.AndroidKeyboardHeight;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.FaceUtil;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.MessageUtil;
import com.live.android.erliaorio.utils.NotifierLocal;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.TimeUtils;
import com.live.android.erliaorio.utils.voice.VoicePlayerUtils;
import com.live.android.erliaorio.widget.BigGiftAnimateView;
import com.live.android.erliaorio.widget.ChatListView;
import com.live.android.erliaorio.widget.ChatVoiceButton;
import com.live.android.erliaorio.widget.ChatVoiceRecordView;
import com.live.android.erliaorio.widget.GiftAnimationItemView;
import com.live.android.erliaorio.widget.ScrollFaceOperationChat;
import com.live.android.erliaorio.widget.dialog.AuthGuideDialog;
import com.live.android.erliaorio.widget.dialog.CommDialog;
import com.live.android.erliaorio.widget.dialog.CommListViewDialog;
import com.live.android.erliaorio.widget.dialog.SendGiftDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's row-action listener, the voice player's completion and error listener, and
 * the gift dialog's send listener, so all of these callbacks land in this activity.
 */
public class ChatPersonalActivity extends BaseActivity implements MessageAdapter2.OnMessageActionListener, VoicePlayerUtils.OnCompletionListener, VoicePlayerUtils.OnErrorListener, SendGiftDialog.SendGiftListener {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.chatting_lv)
    ChatListView chattingLv;
    @BindView(R.id.chatting_rl)
    RelativeLayout chattingRl;
    @BindView(R.id.message_et)
    EditText messageEt;
    @BindView(R.id.btn_send_msg)
    Button btnSendMsg;
    @BindView(R.id.scroll_face_operation)
    ScrollFaceOperationChat scrollFaceOperation;
    @BindView(R.id.face_operation_rl)
    RelativeLayout faceOperationRl;
    @BindView(R.id.send_gift_img)
    ImageView sendGiftImg;
    @BindView(R.id.gift_animation_view)
    GiftAnimationItemView giftAnimationView;
    @BindView(R.id.tip_ll)
    LinearLayout tipLl;
    @BindView(R.id.tip_tv_1)
    TextView tip_tv_1;
    @BindView(R.id.tip_tv_2)
    TextView tip_tv_2;
    @BindView(R.id.auth_tv)
    TextView auth_tv;
    @BindView(R.id.count_down_tv)
    TextView count_down_tv;
    @BindView(R.id.press_voice_tv)
    ChatVoiceButton pressVoiceTv;
    @BindView(R.id.img_chat_voice)
    ImageView imgChatVoice;
    @BindView(R.id.chat_voice_record_view)
    ChatVoiceRecordView chatVoiceRecordView;
    /**
     * Created on first use by showRechargeDialog and reused afterwards; both recharge listeners
     * dismiss it.
     */
    private CommDialog commDialog;

    /**
     * Peer identity taken from the intent extras; every outgoing message, request and profile
     * screen built here uses these four values.
     */
    private long toUid;
    private int gender;
    private String toUsername;
    private String headUrl;
    /**
     * Records what to do when the 2016 permission reply arrives: 1 sends the typed text, 2 appends
     * and uploads `pendingVoiceMessage`. It is set just before each requestChatPermission call.
     */
    private int pendingAction = 0;

    private MessageDao messageDao;
    private RemoteMessageDao remoteMessageDao;
    private FaceUtil faceUtil;
    /**
     * Recorded voice message held until the 2016 reply; onHandleMessage clears it after queuing
     * the upload.
     */
    private MessageInfo pendingVoiceMessage;
    public SendGiftDialog sendGiftDialog;
    public BigGiftAnimateView bigGiftView;

    private ChatMessageTipInfo tipInfo;
    private long countDownSeconds;
    private AuthGuideDialog authGuideDialog;
    private VoicePlayerUtils audioPlayer;

    /**
     * Written on the AsyncExecutor thread in loadMessages and read on the main thread by the
     * refresh listener and onHandleMessage. It is false once a page comes back with fewer than 20
     * rows.
     */
    private boolean hasMoreHistory;
    /**
     * Handler code for a loaded history page. It must not clash with the other codes in
     * onHandleMessage (1, 2, 3, 1913, 2007, 2016, 3000).
     */
    private final int loadMessageWhat = 12;
    /**
     * The same list instance is given to MessageAdapter2, so every add or remove here must be
     * followed by `notifyDataSetChanged` on the main thread.
     */
    private List<MessageInfo> messages = new ArrayList<MessageInfo>();
    private MessageAdapter2 messageAdapter;
    private CommListViewDialog listDialog;
    /**
     * These labels are compared by text in createMenuClickListener, so changing them means
     * changing those comparisons too.
     */
    private String[] copyMenuItems = {"复制"};
    private String[] resendMenuItems = {"重发"};
    /**
     * True only when the launching intent carried `fromUser`; openChat never sets it, so chats
     * opened through openChat use the profile-opening branch of openUserInfo.
     */
    private boolean fromUserPage = false;

    private TextFilter contentSender;
    /**
     * Header shown above short histories; its text view receives the safety notice from the 2007
     * reply.
     */
    private View tipHeaderView;
    TextView tipTextView;

    /**
     * Only uid, name, head and gender are passed; onCreate falls back to uid 0 and gender 2 when
     * they are absent.
     */
    public static void openChat(Context context, long toUid, String toUsername, String headUrl, int gender) {
        Intent intent = new Intent(context, ChatPersonalActivity.class);
        intent.putExtra("uid", toUid);
        intent.putExtra("name", toUsername);
        intent.putExtra("head", headUrl);
        intent.putExtra("gender", gender);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_personal);
        // Views must be bound before anything below touches them, including `onReady`, which
        // configures the list and edit box.
        ButterKnife.bind(this);
        applyStatusBarCompat(true);
        AndroidKeyboardHeight.assistActivity(this);
        EventBus.getDefault().register(this);
        // Extras use the keys written by openChat; `fromUser` is read separately below.
        toUid = getIntent().getLongExtra("uid", 0);
        toUsername = getIntent().getStringExtra("name");
        headUrl = getIntent().getStringExtra("head");
        gender = getIntent().getIntExtra("gender", 2);
        faceUtil = new FaceUtil(this);
        sendGiftDialog = new SendGiftDialog(this, toUid, this, -1, null);
        // These application-wide fields are set while this chat is open and reset in onDestroy
        // (`isDebugMode` to false, `lastOpenTime` to 0). `lastOpenTime` holds the peer uid here,
        // not a time.
        ErliaoApplication.getInstance().isDebugMode = true;
        ErliaoApplication.getInstance().lastOpenTime = toUid;
        fromUserPage = getIntent().getBooleanExtra("fromUser", false);
        messageDao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
        remoteMessageDao = new RemoteMessageDao(ErliaoApplication.getInstance().getDatabase(), getApplicationContext());
        // `onReady` builds `messageAdapter` before any page is loaded, and `initHandler` runs
        // before loadMessages and requestChatStatus, which both end in messages posted to
        // `handler`.
        onReady();
        initHandler();
        loadMessages(0);
        requestChatStatus();
        SensitiveWordFilter.getInstance().setContext(this);
        contentSender = new TextFilter();
        // Runs one `TextFilter.filter` call on a new thread so that work stays off the UI thread
        // during startup.
        new Thread() {
            public void run() {
                super.run();
                contentSender.filter("content");
            }
        }.start();
        // Clicking does not send directly: the button is disabled and a permission check is made,
        // and the text is sent from the 2016 case of onHandleMessage. Whitespace-only input is
        // ignored.
        btnSendMsg.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (TextUtils.isEmpty(messageEt.getText().toString().trim())) {
                    return;
                }
                // The button is re-enabled by the 2016 success path, by the recharge branch of
                // handleErrorInfo, or by the TextWatcher on the next edit.
                btnSendMsg.setEnabled(false);
                pendingAction = 1;
                requestChatPermission();
            }
        });
        // Unplayed gifts are read from the database off the main thread and played later through
        // handler code 3000.
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadUnplayedGifts();
            }
        });
    }

    /**
     * Runs on the AsyncExecutor thread; posts the list only when it is non-null and non-empty, so
     * an empty result causes no handler message.
     */
    private void loadUnplayedGifts() {
        List<GiftEntity> gifts = messageDao.getAllUnplayGift(toUid);
        if (null != gifts && gifts.size() > 0) {
            Message message = Message.obtain();
            message.what = 3000;
            message.obj = gifts;
            handler.sendMessage(message);
        }
    }

    /**
     * Creates the animation view once, adds it full-width over the chat layout, then hands each
     * gif URL and time to it, so repeated calls reuse one view.
     */
    private void playGiftAnimation(String gifUrl, int giftTime) {
        if (bigGiftView == null) {
            bigGiftView = new BigGiftAnimateView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            chattingRl.addView(bigGiftView, params);
        }
        bigGiftView.addAnimationData(gifUrl, giftTime);
    }

    /**
     * Asks the server for the tip and countdown state with this pair of users; the reply is
     * handled in case 1913 of onHandleMessage.
     */
    private void requestChatStatus() {
        CallResponseHandler responseHandler = new CallResponseHandler(this, ApiUrls.URL_CHAT_TIPS, 1913);
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginKey", getLoginKey());
        params.put("toUid", toUid);
        params.put("uid", getLoginUserId());
        responseHandler.sendWithExtra(params, 0, null);
    }

    /**
     * Requests the safety notice text with no parameters; case 2007 shows it in the tip header if
     * one exists.
     */
    private void requestVoiceConfig() {
        CallResponseHandler responseHandler = new CallResponseHandler(this, ApiUrls.URL_SAFETY_NOTICE + 1, 2007);
        HashMap<String, Object> params = new HashMap<>();
        responseHandler.sendWithExtra(params, 0, null);
    }

    /**
     * Checks whether the current user may send to `toUid`. Success arrives as case 2016 and acts
     * on `pendingAction`; an error with code 600 for a male user opens the recharge dialog
     * instead.
     */
    private void requestChatPermission() {
        CallResponseHandler responseHandler = new CallResponseHandler(this, ApiUrls.URL_CHECK_SEND, 2016);
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginKey", getLoginKey());
        params.put("toUid", toUid);
        responseHandler.sendWithExtra(params, 0, null);
    }

    /**
     * Undoes the application flags set in onCreate and unregisters from EventBus so no events
     * reach this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ErliaoApplication.getInstance().isDebugMode = false;
        ErliaoApplication.getInstance().lastOpenTime = 0;
        EventBus.getDefault().unregister(this);
        pressVoiceTv.release();
        if (bigGiftView != null) {
            bigGiftView.clear();
        }
    }

    /**
     * Stops any playing voice and clears `playingVoiceId`, so rows no longer show a playing state
     * when the user returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != audioPlayer) {
            audioPlayer.stopPlay();
            ErliaoApplication.getInstance().playingVoiceId = "";
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires the list, edit box and touch handling; must run before any loaded page reaches
     * onHandleMessage, which adds to the adapter created here.
     */
    @Override
    public void onReady() {
        super.onReady();
        messageAdapter = new MessageAdapter2(this, messages, headUrl, this);
        titleTv.setText(toUsername == null ? "" : toUsername);
        // Pulling down loads the next older page only while `hasMoreHistory` is true; otherwise
        // the refresh indicator is closed at once.
        chattingLv.setonRefreshListener(new ChatListView.OnRefreshListener() {
            public void onRefresh() {
                if (hasMoreHistory) {
                    loadMessages(1);
                } else {
                    chattingLv.onRefreshComplete();
                }
            }
        });
        // Keeps the send button enabled only while the trimmed text is non-empty; this also
        // re-enables it after a failed permission check leaves it disabled.
        messageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                btnSendMsg.setEnabled(messageEt.getText().toString().trim().length() != 0);
            }
        });
        // Touching the list hides the keyboard and the face panel. Returning false lets the list
        // still scroll and receive clicks.
        chattingLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommTool.closeKeyBord(ChatPersonalActivity.this, messageEt);
                faceOperationRl.setVisibility(View.GONE);
                return false;
            }
        });
        // Only the press-down hides the face panel; returning false leaves focus and cursor
        // handling to the EditText.
        messageEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    faceOperationRl.setVisibility(View.GONE);
                }
                return false;
            }
        });
        chattingLv.setAdapter(messageAdapter);
    }

    /**
     * Type 0 reads the newest page (offset 0); any other type reads the page after the rows
     * already held, using `messages.size()` as offset. Both post the page to the handler under
     * `loadMessageWhat`.
     */
    public void loadMessages(final int loadType) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (loadType == 0) {
                    List<MessageInfo> messages_ = messageDao.getMessagePageByUid(toUid, 0);
                    // A full page is taken to be 20 rows: 20 rows leaves refresh enabled, 19 or
                    // fewer marks history as exhausted.
                    if (messages_.size() < 20) {
                        hasMoreHistory = false;
                    } else {
                        hasMoreHistory = true;
                    }
                    Message message = new Message();
                    message.what = loadMessageWhat;
                    message.obj = messages_;
                    handler.sendMessage(message);
                } else {
                    // The offset is read on the executor thread from the list the main thread
                    // modifies.
                    List<MessageInfo> messages_ = messageDao.getMessagePageByUid(toUid, messages.size());
                    if (messages_.size() < 20) {
                        hasMoreHistory = false;
                    } else {
                        hasMoreHistory = true;
                    }
                    Message message = new Message();
                    message.what = loadMessageWhat;
                    message.obj = messages_;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Only a back-key press while the face panel is visible is intercepted; every other key event
     * goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (faceOperationRl.getVisibility() == View.VISIBLE) {
                    // Returns without calling super, so this back press only closes the panel and
                    // the activity stays open.
                    faceOperationRl.setVisibility(View.GONE);
                    return false;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Fills the fields common to outgoing text, voice and gift messages. Direction 1 marks it as
     * sent by the current user.
     */
    private MessageInfo buildOutgoingMessage() {
        MessageInfo messageInfo = new MessageInfo();
        // `F_id` and `M_id` start as the same random id; the text path relies on this, since
        // publishing uses `F_id` while state updates look up `M_id`. Voice messages replace `M_id`
        // afterwards.
        String fid = StringUtils.getRanUUID();
        messageInfo.setF_id(fid);
        messageInfo.setM_id(fid);
        // The row id is the current time as a decimal string.
        messageInfo.setId("" + TimeUtils.getCurrentTimeInLong());
        messageInfo.setFromUid(getLoginUserId());
        messageInfo.setToUid(toUid);
        messageInfo.setToUsername(toUsername);
        messageInfo.setHead(headUrl);
        messageInfo.setDirection(1);
        messageInfo.setSendTime(TimeUtils.getCurrentTimeInLong());
        messageInfo.setGender(gender);
        return messageInfo;
    }

    /**
     * Must be called on the main thread because it changes the adapter's list. It also stores the
     * message in MessageDao, passes it to RemoteMessageDao, and posts the two refresh events.
     */
    private void appendMessage(MessageInfo messageInfo) {
        messages.add(messageInfo);
        messageAdapter.notifyDataSetChanged();
        // Scrolls to the newly added last row, e.g. index 9 when the list now holds 10 messages.
        chattingLv.setSelection(messages.size() - 1);
        messageDao.insertMessage(messageInfo);
        remoteMessageDao.checkChattingMessageByUid(messageInfo);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setMessageEventCode(KeywordTokens.EVENT_REFRESH_CONVERSATIONS);
        EventBus.getDefault().post(messageEvent);
        MessageEvent messageEvent1 = new MessageEvent();
        messageEvent1.setMessageEventCode(KeywordTokens.EVENT_REFRESH_UNREAD);
        EventBus.getDefault().post(messageEvent1);
    }

    /**
     * With no network the message is stored with state 3 and never published; otherwise it is
     * stored with state 0 and published, and the publish callback moves it to 1 or 3.
     */
    public void sendTextMessage() {
        final MessageInfo messageInfo = buildOutgoingMessage();
        messageInfo.setMsgType(8001);
        messageInfo.setBody(messageEt.getText().toString().trim());
        // The input is cleared in both branches, so the text is not kept in the box even when it
        // could not be sent.
        if (!CommTool.isNetworkConnected(this)) {
            messageInfo.setState(3);
            appendMessage(messageInfo);
            messageEt.setText("");
        } else {
            messageInfo.setState(0);
            appendMessage(messageInfo);
            messageEt.setText("");
            publishMessage(messageInfo);
        }
    }

    /**
     * The MQTT payload uses `F_id` as its id, type 3001 and subType 1. If JSON building throws,
     * nothing is published and the message keeps its current state.
     */
    private void publishMessage(final MessageInfo messageInfo) {
        try {
            // The body sent is built by MessageUtil from the text and `F_id`, not the raw text.
            final String body = MessageUtil.buildContent(messageInfo.getBody(), messageInfo.getF_id());
            JSONObject messageObject = new JSONObject();
            messageObject.put("content", body);
            messageObject.put("fromUid", getLoginUserId());
            messageObject.put("id", messageInfo.getF_id());
            messageObject.put("subType", 1);
            messageObject.put("toUid", toUid);
            messageObject.put("type", 3001);
            // On success or failure both the in-memory row (by `M_id`) and the database row are
            // updated to state 1 or 3.
            MqttChatManager.manager().publishChatMsg(getLoginUserId(), messageObject.toString(), new MqttMessageCallback() {
                @Override
                public void onSuccess() {
                    updateMessageState(1, messageInfo.getM_id());
                    updateLocalMessageState(1, messageInfo);
                    // While a countdown is shown, a successful send asks for the chat status again
                    // so the tip bar reflects the new state.
                    if (count_down_tv.getVisibility() == View.VISIBLE) {
                        requestChatStatus();
                    }
                }

                @Override
                public void onFail(String reason) {
                    updateMessageState(3, messageInfo.getM_id());
                    updateLocalMessageState(3, messageInfo);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Each time the screen stops, the peer's conversation is updated through RemoteMessageDao and
     * both refresh events are posted.
     */
    @Override
    protected void onStop() {
        super.onStop();
        remoteMessageDao.UpdateMessageByUid(toUid);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setMessageEventCode(KeywordTokens.EVENT_REFRESH_CONVERSATIONS);
        EventBus.getDefault().post(messageEvent);
        MessageEvent messageEvent1 = new MessageEvent();
        messageEvent1.setMessageEventCode(KeywordTokens.EVENT_REFRESH_UNREAD);
        EventBus.getDefault().post(messageEvent1);
    }

    /**
     * Copies several fields into a new object, but only its state and `M_id` reach
     * `MessageDao.UpdateMessageState`.
     */
    private void updateLocalMessageState(int state, MessageInfo message) {
        MessageInfo lmsg = new MessageInfo();
        lmsg.setId(message.getId());
        lmsg.setM_id(message.getM_id());
        lmsg.setState(state);
        lmsg.setF_id(message.getF_id());
        messageDao.UpdateMessageState(lmsg.getState(), lmsg.getM_id());
    }

    /**
     * Shows a 150 dp wide popup anchored to the pressed row. With two items, position 0 is recall
     * and 1 is copy; with any other count, every tap copies the body.
     */
    private void showMessagePopup(View anchorView, final MessageInfo message, final String[] items) {
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAnchorView(anchorView);
        popup.setDropDownGravity(Gravity.CENTER);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(DisplayUtils.dip2px(this, 150));
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_message_popup, items);
        popup.setAdapter(adapter);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (items.length == 2) {
                    switch (position) {
                        case 0:
                            // Elapsed time is in whole minutes, truncated. Sent 5 min 59 s ago
                            // gives 5 and recall is allowed; 6 min 0 s gives 6 and shows the
                            // too-old toast.
                            long duration = (System.currentTimeMillis() - message.getSendTime()) / (1000 * 60);
                            if (duration > 5) {
                                ErliaoApplication.getInstance().showToast("不能撤回超过五分钟的消息");
                            } else {
                                recallMessage(message);
                            }
                            break;
                        case 1:
                            try {
                                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                clip.setText(message.getBody());
                                ErliaoApplication.getInstance().showToast("复制成功");
                            } catch (Exception e) {
                                ErliaoApplication.getInstance().showToast("复试失败，请重试");
                            }
                            break;
                    }
                } else {
                    // Single-item menu: the tap copies the message body to the clipboard, with a
                    // toast on success or on any exception.
                    try {
                        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(message.getBody());
                        ErliaoApplication.getInstance().showToast("复制成功");
                    } catch (Exception e) {
                        ErliaoApplication.getInstance().showToast("复试失败，请重试");
                    }
                }
            }
        });
        popup.show();
    }

    /**
     * Publishes a notice whose content is the 95271 marker joined with `f_id` by `<>`, and uses
     * the current time as its id. Both callbacks and any exception are ignored.
     */
    private void sendSignalMessage(String f_id) {
        try {
            JSONObject messageObject = new JSONObject();
            messageObject.put("content", "95271<>" + f_id);
            messageObject.put("fromUid", getLoginUserId());
            messageObject.put("id", TimeUtils.getCurrentTimeInLong());
            messageObject.put("subType", 1);
            messageObject.put("toUid", toUid);
            messageObject.put("type", 3001);
            MqttChatManager.manager().publishChatMsg(getLoginUserId(), messageObject.toString(), new MqttMessageCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(String reason) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends the 95270 marker with this message's `F_id` to the peer; only after a successful
     * publish is the message removed locally.
     */
    private void recallMessage(final MessageInfo message) {
        try {
            JSONObject messageObject = new JSONObject();
            messageObject.put("content", "95270<>" + message.getF_id());
            messageObject.put("fromUid", getLoginUserId());
            messageObject.put("id", TimeUtils.getCurrentTimeInLong());
            messageObject.put("subType", 1);
            messageObject.put("toUid", toUid);
            messageObject.put("type", 3001);
            MqttChatManager.manager().publishChatMsg(getLoginUserId(), messageObject.toString(), new MqttMessageCallback() {
                @Override
                public void onSuccess() {
                    // Deletes the local row and passes an empty content to RemoteMessageDao for
                    // this `F_id`. Every list entry with the same non-empty `F_id` is then removed
                    // and its local notification cancelled.
                    messageDao.deleteOneMessageByFid(message.getF_id());
                    remoteMessageDao.updateContentByFid("", message.getF_id(), message.getF_id());
                    Iterator iterator = messages.iterator();
                    while (iterator.hasNext()) {
                        MessageInfo ms = (MessageInfo) iterator.next();
                        if (!TextUtils.isEmpty(ms.getF_id()) && !TextUtils.isEmpty(message.getF_id())) {
                            if (ms.getF_id().equals(message.getF_id())) {
                                NotifierLocal.cancel(ChatPersonalActivity.this, ms);
                                iterator.remove();
                            }
                        }
                    }
                    messageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(String reason) {
                    ErliaoApplication.getInstance().showToast("撤回失败");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Reuses one dialog for both menus; the click listener is replaced on each call so it refers
     * to this position and message.
     */
    public void showMessageActionMenu(final int position, final MessageInfo message, boolean sendMessage) {
        if (listDialog == null) {
            listDialog = new CommListViewDialog(this);
        }
        if (sendMessage) {
            listDialog.showDialogList(resendMenuItems, null);
            listDialog.setOnitemClick(createMenuClickListener(position, message));
        } else {
            listDialog.showDialogList(copyMenuItems, null);
            listDialog.setOnitemClick(createMenuClickListener(position, message));
        }
    }

    /**
     * The returned listener reads the chosen label from the row view's tag keyed by
     * `R.string.app_name` rather than from the click position.
     */
    private AdapterView.OnItemClickListener createMenuClickListener(final int position, final MessageInfo message) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listDialog.dismiss();
                String str = (String) view.getTag(R.string.app_name);
                if (str.equals("重发")) {
                    // A message flagged illegal is never resent; only the toast appears.
                    if (message.isIllegal) {
                        ErliaoApplication.getInstance().showToast("消息违规");
                        return;
                    }
                    // Only text (8001) and voice (8003) can be resent; other types fall through
                    // with no action.
                    if (message.getMsgType() == 8001) {
                        resendTextMessage(position, message);
                    } else if (message.getMsgType() == 8003) {
                        resendVoiceMessage(position, message);
                    }
                } else if (str.equals("复制")) {
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(message.getBody());
                }
            }
        };
    }

    /**
     * Marks the message as sending, both on the object and in the visible list, then hands it back
     * to the application's voice upload queue with its list position.
     */
    private void resendVoiceMessage(final int position, final MessageInfo message) {
        message.setState(0);
        updateMessageState(0, message.getM_id());
        ErliaoApplication.getInstance().addVoiceUploadTask(message, position);
    }

    /**
     * Returns silently when offline, leaving the message in its failed state. `fromUid` is reset
     * to the current login user before republishing.
     */
    private void resendTextMessage(final int position, final MessageInfo message) {
        if (message == null)
            return;
        message.setFromUid(getLoginUserId());
        try {
            if (!CommTool.isNetworkConnected(this))
                return;
            message.setState(0);
            updateMessageState(0, message.getM_id());
            publishMessage(message);
        } catch (Exception e) {
            LogDataUtils.printlnData(CommTool.getErrorStack(e, -1));
        }
    }

    /**
     * Updates the first list entry whose `M_id` equals `id` and stops; a null id or no match
     * changes nothing.
     */
    private void updateMessageState(int state, String id) {
        if (id == null) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            String m_id = messages.get(i).getM_id();
            if (m_id != null && m_id.equals(id)) {
                messages.get(i).setState(state);
                messageAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * When this chat was opened from the user page, finishing returns there instead of stacking a
     * second profile screen.
     */
    private void openUserInfo() {
        if (fromUserPage) {
            this.finish();
        } else {
            Intent userInfoIntent = new Intent(this, UserInfoActivity.class);
            UserBaseInfo otherPerson = new UserBaseInfo();
            otherPerson.setUid(toUid);
            otherPerson.setHead(headUrl);
            otherPerson.setName(toUsername);
            otherPerson.setGender(gender);
            userInfoIntent.putExtra("userBaseInfo", otherPerson);
            userInfoIntent.putExtra("fromMessage", true);
            this.startActivity(userInfoIntent);
        }
    }

    /**
     * EventBus calls this on the main thread. It handles received messages, state changes and
     * recall notices; other codes only reach `super`.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        if (event.getMessageEventCode() == KeywordTokens.EVENT_RECEIVE_MESSAGE) {
            MessageInfo info = (MessageInfo) event.getMessageEventObject();
            // Messages in either direction with this peer belong to this chat; any other message
            // is re-posted as `EVENT_OTHER_CHAT_MESSAGE` for other subscribers.
            if (info.getFromUid() == toUid || info.getToUid() == toUid) {
                // A gift animation plays only when the message carries a gift URL and the
                // application reports it is not in a room; the gift is then marked played by
                // `M_id`.
                if (!TextUtils.isEmpty(info.getGiftUrl()) && !ErliaoApplication.getInstance().isInRoom()) {
                    playGiftAnimation(info.getGiftUrl(), info.getGiftTime());
                    messageDao.updateGiftPlayState(info.getM_id());
                }
                messages.add(info);
                messageAdapter.notifyDataSetChanged();
                chattingLv.setSelection(messages.size() - 1);
                // The message is appended and the conversation is updated through RemoteMessageDao
                // while the chat is open.
                remoteMessageDao.UpdateMessageByUid(toUid);
                return;
            }
            MessageEvent messageEvent1 = new MessageEvent();
            messageEvent1.setMessageEventCode(KeywordTokens.EVENT_OTHER_CHAT_MESSAGE);
            messageEvent1.setMessageEventObject(info);
            EventBus.getDefault().post(messageEvent1);
        } else if (event.getMessageEventCode() == KeywordTokens.EVENT_MESSAGE_STATE) {
            // For state events the new state value travels in the event's index field.
            MessageInfo messageInfo = (MessageInfo) event.getMessageEventObject();
            updateMessageState(event.getIndex(), messageInfo.getM_id());
        } else if (event.getMessageEventCode() == KeywordTokens.EVENT_RECALL_MESSAGE) {
            // The data is a marker and an `f_id` joined by `<>`, and it must contain `<>` because
            // index 1 is read without a length check.
            String noticeB = (String) event.getMessageEventData();
            // A limit of -1 keeps trailing empty strings, so "95270<>" splits into two parts and
            // the empty `f_id` check below returns.
            String[] noticeBs = noticeB.split("<>", -1);
            final String f_id = noticeBs[1];
            if (TextUtils.isEmpty(f_id)) {
                return;
            }
            // Only the 95270 marker updates the database and replies with sendSignalMessage; any
            // other marker just removes the rows from the visible list.
            if (noticeBs[0].equals("95270")) {
                AsyncExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The database work runs on AsyncExecutor; list and adapter changes are
                        // posted back with runOnUiThread.
                        List<MessageInfo> messages_ = messageDao.getMessagesByUid(toUid, 2);
                        // This do-while runs once; break leaves it.
                        do {
                            // No rows left when the Messages list (MESSAGE_DELETED, the same event)
                            // deleted it first: the row still leaves this list and is answered.
                            int rows = messages_ == null ? 0 : messages_.size();
                            // With one row left, that row is deleted and the conversation content
                            // is set to empty.
                            if (rows == 1) {
                                messageDao.deleteOneMessageByFid(f_id);
                                remoteMessageDao.updateContentByFid("", f_id, f_id);
                            } else if (rows > 1) {
                                // With two or more rows, the row is deleted only when the
                                // second-to-last one has this `f_id`. The conversation content
                                // then becomes the last row's body, with the last row's `F_id`.
                                MessageInfo lastMessage_ = messages_.get(messages_.size() - 1);
                                MessageInfo abovelastMessage = messages_.get(messages_.size() - 2);
                                if (abovelastMessage.getF_id().equals(f_id)) {
                                    remoteMessageDao.updateContentByFid(lastMessage_.getBody(), f_id, lastMessage_.getF_id());
                                    messageDao.deleteOneMessageByFid(f_id);
                                }
                            }
                            // Every list entry with this `f_id` is removed and its notification
                            // cancelled, then the recall is answered with sendSignalMessage.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Iterator iterator = messages.iterator();
                                    while (iterator.hasNext()) {
                                        MessageInfo ms = (MessageInfo) iterator.next();
                                        if (!TextUtils.isEmpty(ms.getF_id()) && !TextUtils.isEmpty(f_id)) {
                                            if (ms.getF_id().equals(f_id)) {
                                                NotifierLocal.cancel(ChatPersonalActivity.this, ms);
                                                iterator.remove();
                                            }
                                        }
                                    }
                                    messageAdapter.notifyDataSetChanged();
                                    if (noticeBs[0].equals("95270")) {
                                        sendSignalMessage(f_id);
                                    } else {
                                        ErliaoApplication.getInstance().showToast("撤回成功");
                                    }
                                }
                            });
                            break;
                        } while (true);

                    }
                });
            } else {
                // Same removal on the main thread for other markers, with no notification cancel,
                // database change or reply.
                Iterator iterator = messages.iterator();
                while (iterator.hasNext()) {
                    MessageInfo ms = (MessageInfo) iterator.next();
                    if (!TextUtils.isEmpty(ms.getF_id()) && !TextUtils.isEmpty(f_id)) {
                        if (ms.getF_id().equals(f_id)) {
                            iterator.remove();
                        }
                    }
                }
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Recharge is offered from handleErrorInfo only; the dialog is created once and reused.
     */
    private void showRechargeDialog() {
        if (commDialog == null) {
            commDialog = new CommDialog(this);
        }
        commDialog.showRechargeComm(
                rechargeListener,
                "余额不足是否前往充值",
                cancelRechargeListener,
                "取消",
                "充值",
                null, false);
    }

    /**
     * Kept as fields so the same listener objects are passed on every showRechargeDialog call.
     */
    private View.OnClickListener cancelRechargeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commDialog.dismiss();
        }
    };
    private View.OnClickListener rechargeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commDialog.dismiss();
            Intent rechargeIntent = new Intent(ChatPersonalActivity.this, RechargeMainActivity.class);
            startActivity(rechargeIntent);
        }
    };

    /**
     * Every error is shown as a toast, except error code 600 on the 2016 permission check for a
     * male user, which re-enables send and offers recharge.
     */
    @Override
    public void handleErrorInfo(final String errorinfo, final Object errorData, final int errorCode, final int requestCode, final int statusCode, final int index) {
        super.handleErrorInfo(errorinfo, errorData, errorCode, requestCode, statusCode, index);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestCode == 2016 && errorCode == 600 && isMaleUser()) {
                    btnSendMsg.setEnabled(true);
                    showRechargeDialog();
                } else {
                    ErliaoApplication.getInstance().showToast(errorinfo);
                }
            }
        });
    }

    /**
     * Dispatches by `what` on the handler thread; request codes 1913, 2007 and 2016 match those
     * passed to CallResponseHandler above.
     */
    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Delayed messages, such as countdown ticks or the 100 ms panel and gift posts, can arrive
        // after finish; they are dropped here.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            // Refresh is re-enabled only while more history remains.
            case loadMessageWhat:
                chattingLv.onRefreshComplete();
                chattingLv.setRefreshable(hasMoreHistory);
                if (msg.obj != null) {
                    List<MessageInfo> msgs = (List<MessageInfo>) msg.obj;
                    // The tip header, the safety request and the auth tip row are added only when
                    // the page has five or fewer rows and the list has at most one header.
                    // Otherwise an existing tip header is removed.
                    if (chattingLv.getHeaderViewsCount() <= 1 && isHistoryShort(msgs)) {
                        tipHeaderView = LayoutInflater.from(this).inflate(R.layout.header_message_tips, null, false);
                        tipTextView = (TextView) tipHeaderView.findViewById(R.id.tv_tip);
                        chattingLv.addHeaderView(tipHeaderView);
                        requestVoiceConfig();
                        // The auth tip row is added to the end of this page before it is merged,
                        // so it appears below the loaded history.
                        msgs.add(MessageInfo.createAuthTip());
                    } else if (tipHeaderView != null) {
                        chattingLv.removeHeaderView(tipHeaderView);
                    }
                    // Older pages go in front of what is shown. Selecting index `msgs.size()` then
                    // keeps the view near the rows that were already on screen, e.g. 20 prepended
                    // rows put the selection at index 20.
                    messages.addAll(0, msgs);
                    messageAdapter.notifyDataSetChanged();
                    chattingLv.requestFocusFromTouch();
                    if (messages.size() != 0) {
                        chattingLv.setSelection(msgs.size());
                    }
                }
                break;
            case 1:
                showFacePanel();
                break;
            // A null reply clears `tipInfo`, which hides the whole tip area in updateTipView.
            case 1913:
                if (msg.obj != null) {
                    tipInfo = (ChatMessageTipInfo) msg.obj;
                    AppConfigSharedPreferences.setGuideUrl(this, tipInfo.getAnchorNoticesList());
                } else {
                    tipInfo = null;
                }
                updateTipView();
                break;
            case 2007:
                // An empty reply keeps the built-in `safetyTipText`; the text view is filled only
                // when a tip header exists.
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    safetyTipText = (String) msg.obj;
                }
                if (tipTextView != null) {
                    if (!TextUtils.isEmpty(safetyTipText)) {
                        tipTextView.setVisibility(View.VISIBLE);
                        tipTextView.setText(safetyTipText);
                    }
                }
                break;
            // Permission was granted: case 1 sends the typed text and re-enables the button; case
            // 2 appends the held voice message and queues its upload at the last list index.
            case 2016:
                if (pendingAction == 1) {
                    sendTextMessage();
                    btnSendMsg.setEnabled(true);
                } else if (pendingAction == 2) {
                    if (pendingVoiceMessage != null) {
                        appendMessage(pendingVoiceMessage);
                        ErliaoApplication.getInstance().addVoiceUploadTask(pendingVoiceMessage, messages.size() - 1);
                        pendingVoiceMessage = null;
                    }
                }
                break;
            // Posted 100 ms after the gift button closes the keyboard. The dialog is recreated
            // only if it was cleared.
            case 2:
                if (sendGiftDialog == null) {
                    sendGiftDialog = new SendGiftDialog(this, toUid, this, -1, null);
                }
                sendGiftDialog.showSendGiftDialog();
                break;
            // One tick per second: decrement, redraw, and schedule the next tick while time
            // remains. For example, 3 gives ticks to 2, 1 and 0, then the countdown views hide.
            case 3:
                countDownSeconds--;
                refreshCountDown();
                if (countDownSeconds > 0) {
                    handler.sendEmptyMessageDelayed(3, 1000);
                }
                break;
            // Plays each unplayed gift loaded at startup, in list order.
            case 3000://礼物
                List<GiftEntity> gifts = (List<GiftEntity>) msg.obj;
                for (GiftEntity giftEntity : gifts) {
                    playGiftAnimation(giftEntity.getGifUrl(), giftEntity.getGifTime());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the remaining time while positive; at zero or below it hides the missed-call text and
     * the countdown.
     */
    private void refreshCountDown() {
        if (countDownSeconds > 0) {
            count_down_tv.setText("倒计时  " + TimeUtils.showTime((int) countDownSeconds));
        } else {
            tip_tv_2.setVisibility(View.GONE);
            count_down_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Pending ticks are removed before the countdown is restarted, so a second status reply cannot
     * start a parallel chain that counts down twice per second.
     */
    private void updateTipView() {
        if (tipInfo == null) {
            tipLl.setVisibility(View.GONE);
            tip_tv_2.setVisibility(View.GONE);
            count_down_tv.setVisibility(View.GONE);
            return;
        }
        handler.removeMessages(3);
        countDownSeconds = tipInfo.getCountDownTime();
        // A running countdown takes priority: the tip bar hides and the missed-call text shows,
        // using the built-in text when the server sends none.
        if (countDownSeconds > 0) {
            tipLl.setVisibility(View.GONE);
            tip_tv_2.setVisibility(View.VISIBLE);
            count_down_tv.setVisibility(View.VISIBLE);
            tip_tv_2.setText(tipInfo.getMissedTips() == null ? "有未接听通话，在24小时内回拨，不会影响接通率" : tipInfo.getMissedTips());
            refreshCountDown();
            handler.sendEmptyMessageDelayed(3, 1000);
        } else {
            tip_tv_2.setVisibility(View.GONE);
            count_down_tv.setVisibility(View.GONE);
            tipLl.setVisibility(View.GONE);
            // Without a countdown, the newcomer tip wins over the auth tip. Its button starts a
            // call, while the auth tip's button opens the notices dialog; with neither, the bar
            // stays hidden.
            if (!StringUtils.isBlank(tipInfo.getNewComerTips())) {
                tipLl.setVisibility(View.VISIBLE);
                auth_tv.setText("马上使用");
                tip_tv_1.setText(tipInfo.getNewComerTips());
                auth_tv.setOnClickListener(callClickListener);
            } else if (!StringUtils.isBlank(tipInfo.getAuthTips())) {
                tipLl.setVisibility(View.VISIBLE);
                auth_tv.setText("立即认证");
                tip_tv_1.setText(tipInfo.getAuthTips());
                auth_tv.setOnClickListener(authClickListener);
            }
        }
    }

    /**
     * Bound to the tip button by updateTipView depending on which tip is shown.
     */
    View.OnClickListener authClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAnchorNotices();
        }
    };
    View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startCall();
        }
    };

    /**
     * The notices dialog opens only when the tip info has a non-empty notices list; the dialog is
     * created once.
     */
    private void showAnchorNotices() {
        if (tipInfo != null && tipInfo.getAnchorNoticesList() != null && tipInfo.getAnchorNoticesList().size() > 0) {
            if (authGuideDialog == null) {
                authGuideDialog = new AuthGuideDialog(this);
            }
            authGuideDialog.showDialogComm(tipInfo.getAnchorNoticesList());
        }
    }

    /**
     * Image taps are not handled in this chat.
     */
    @Override
    public void onImageClick(int position, MessageInfo msg) {
    }

    /**
     * Opens the current user's own profile, using the info stored in UserInfoSharedPreference.
     */
    @Override
    public void onRightAvatarClick() {
        Intent userInfoIntent = new Intent(this, UserInfoActivity.class);
        userInfoIntent.putExtra("userBaseInfo", UserInfoSharedPreference.getUserInfo(this));
        startActivity(userInfoIntent);
    }

    /**
     * Opens the peer's profile with uid, name and head; gender and the `fromMessage` flag that
     * openUserInfo sends are not set here.
     */
    @Override
    public void onLeftAvatarClick() {
        Intent userInfoIntent = new Intent(this, UserInfoActivity.class);
        UserBaseInfo otherPerson = new UserBaseInfo();
        otherPerson.setUid(toUid);
        otherPerson.setName(toUsername);
        otherPerson.setHead(headUrl);
        userInfoIntent.putExtra("userBaseInfo", otherPerson);
        startActivity(userInfoIntent);
    }

    /**
     * The failed-send indicator opens the resend menu.
     */
    @Override
    public void onResendClick(int position, MessageInfo msg) {
        showMessageActionMenu(position, msg, true);
    }

    @Override
    public void onMessageLongClick(View view, int position, MessageInfo msg) {
        // Recall is offered only on the user's own messages and only when isMaleUser is false;
        // everyone else gets copy only. The popup acts on `messages.get(position)`.
        if (msg.getFromUid() == getLoginUserId() && !isMaleUser()) {
            showMessagePopup(view, messages.get(position), new String[]{"撤回", "复制"});
        } else {
            showMessagePopup(view, messages.get(position), new String[]{"复制"});
        }
    }

    /**
     * Clears the call row's red point in memory and in MessageDao, then starts a video call; a
     * failure while clearing is ignored so the call still starts.
     */
    @Override
    public void onCallClick(int position, MessageInfo msg) {
        try {
            if (msg.getRedPoint() > 0) {
                messages.get(position).setRedPoint(0);
                messageAdapter.notifyDataSetChanged();
                messageDao.updateMessageCallRedState(msg.getM_id());
            }
        } catch (Exception e) {
        }
        startCall();
    }

    /**
     * Clears the red point like onCallClick, then toggles playback. The player is created once
     * with this activity as its completion and error listener.
     */
    @Override
    public void onVoiceClick(int position, MessageInfo msg) {
        try {
            if (msg.getRedPoint() > 0) {
                messages.get(position).setRedPoint(0);
                messageAdapter.notifyDataSetChanged();
                messageDao.updateMessageCallRedState(msg.getM_id());
            }
            if (null == audioPlayer) {
                audioPlayer = new VoicePlayerUtils();
                audioPlayer.setCompletionListener(this);
                audioPlayer.setErrorListener(this);
            }
            // Compared with ==, so the pause branch runs only when `playingVoiceId` is the same
            // String object taken from this message earlier; otherwise this message's voice URL is
            // played and marked as playing.
            if (ErliaoApplication.getInstance().playingVoiceId == msg.getM_id()) {
                ErliaoApplication.getInstance().playingVoiceId = "";
                messageAdapter.notifyDataSetChanged();
                audioPlayer.pause();
            } else {
                ErliaoApplication.getInstance().playingVoiceId = msg.getM_id();
                messageAdapter.notifyDataSetChanged();
                audioPlayer.setData(msg.getVoiceUrl());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens CallMainActivity with `fromAsk` and the peer's uid, name, head and gender;
     * startVoiceCall does the same for VoiceMainActivity.
     */
    public void startCall() {
        Intent callIntent = new Intent(this, CallMainActivity.class);
        callIntent.putExtra("fromAsk", true);
        UserBaseInfo otherPerson = new UserBaseInfo();
        otherPerson.setName(toUsername);
        otherPerson.setUid(toUid);
        otherPerson.setHead(headUrl);
        otherPerson.setGender(gender);
        callIntent.putExtra("userBaseInfo", otherPerson);
        startActivity(callIntent);
    }

    public void startVoiceCall() {
        Intent callIntent = new Intent(this, VoiceMainActivity.class);
        callIntent.putExtra("fromAsk", true);
        UserBaseInfo otherPerson = new UserBaseInfo();
        otherPerson.setName(toUsername);
        otherPerson.setUid(toUid);
        otherPerson.setHead(headUrl);
        otherPerson.setGender(gender);
        callIntent.putExtra("userBaseInfo", otherPerson);
        startActivity(callIntent);
    }

    /**
     * Default safety notice shown in the tip header; the 2007 reply replaces it only when
     * non-empty.
     */
    private String safetyTipText = "安全提示：交友过程中请保持谨慎，避免发生钱财来往，以免上当受骗。谈话中如提及到添加外部工具（如QQ、微信、电话等），请谨慎添加。\\n"
            + "请文明交友，所有涉黄、欺诈、违法违规行为，将被系统永久封号。";

    /**
     * ButterKnife routes clicks from these seven views here after bind in onCreate.
     */
    @OnClick({R.id.left_img, R.id.call_img, R.id.iv_voice_call, R.id.right_img, R.id.img_chat_face, R.id.send_gift_img, R.id.img_chat_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                this.finish();
                break;
            case R.id.iv_voice_call:
                startVoiceCall();
                break;
            case R.id.call_img:
                startCall();
                break;
            case R.id.right_img:
                openUserInfo();
                break;
            case R.id.img_chat_face:
                // Leaving voice mode first brings back the text box, so the face panel always
                // opens in text mode.
                if (pressVoiceTv.getVisibility() == View.VISIBLE) {
                    pressVoiceTv.setVisibility(View.GONE);
                    messageEt.setVisibility(View.VISIBLE);
                    imgChatVoice.setImageResource(R.drawable.btn_voice_36);
                }
                if (faceOperationRl.getVisibility() == View.GONE) {
                    CommTool.closeKeyBord(this, messageEt);
                    // The panel is shown by handler code 1 after 100 ms instead of immediately,
                    // after the keyboard close request.
                    handler.sendEmptyMessageDelayed(1, 100);
                } else {
                    faceOperationRl.setVisibility(View.GONE);
                }
                break;
            case R.id.img_chat_voice:
                if (pressVoiceTv.getVisibility() == View.GONE) {
                    // The record listener is installed again each time voice mode is entered, so
                    // the callback refers to the current state.
                    pressVoiceTv.initListener(chatVoiceRecordView, this, new ChatVoiceButton.RecordVoiceListener() {
                        @Override
                        public void recordSuccess(String voiceUrl, int duration, final String id) {
                            MessageInfo messageInfo = buildOutgoingMessage();
                            // The recorder's id replaces `M_id` while `F_id` keeps the random id,
                            // so state updates for voice match on the recorder id.
                            messageInfo.setM_id(id);
                            messageInfo.setMsgType(8003);
                            messageInfo.setVoiceUrl(voiceUrl);
                            messageInfo.setVoiceTime(duration);
                            messageInfo.setState(0);
                            messageInfo.setBody("[语音]");
                            pendingVoiceMessage = messageInfo;
                            pendingAction = 2;
                            // Voice goes through the same permission check as text; the message is
                            // appended and uploaded from case 2016.
                            requestChatPermission();
                        }
                    });
                    CommTool.closeKeyBord(this, messageEt);
                    faceOperationRl.setVisibility(View.GONE);
                    pressVoiceTv.setVisibility(View.VISIBLE);
                    messageEt.setVisibility(View.GONE);
                    imgChatVoice.setImageResource(R.drawable.btn_keyboard_36);
                } else {
                    // Switching back to text opens the keyboard on the edit box.
                    pressVoiceTv.setVisibility(View.GONE);
                    messageEt.setVisibility(View.VISIBLE);
                    imgChatVoice.setImageResource(R.drawable.btn_voice_36);
                    CommTool.openKeyBord(this, messageEt);
                }
                break;
            // The gift dialog opens through handler code 2 after 100 ms, after the keyboard close
            // request.
            case R.id.send_gift_img:
                CommTool.closeKeyBord(this, messageEt);
                handler.sendEmptyMessageDelayed(2, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Null or at most five rows counts as short, e.g. 5 rows gives true and 6 gives false.
     */
    private boolean isHistoryShort(List<MessageInfo> msgs) {
        if (null == msgs || msgs.size() <= 5) {
            return true;
        }
        return false;
    }

    /**
     * The face grid is set up once, sized to the screen width, before the panel is shown.
     */
    private void showFacePanel() {
        if (!scrollFaceOperation.isInit()) {
            scrollFaceOperation.init(this, screenWidth);
        }
        faceOperationRl.setVisibility(View.VISIBLE);
        scrollFaceOperation.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        // Sends a DEL key-down to the edit box, removing one character before the cursor as a
        // backspace would.
        messageEt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Turns the chosen face cell into its text code and inserts it through onMessage.
     */
    @Override
    public void onProgress(int groupId, int position) {
        super.onProgress(groupId, position);
        final String text = faceUtil.getFaceText(groupId, position);
        onMessage(text);
    }

    @Override
    public void onMessage(String text) {
        super.onMessage(text);
        // An empty or blank box is replaced by the face text with smiley spans, and the cursor is
        // moved to the end.
        if (messageEt.getText().toString().trim().equals("")) {
            messageEt.setText(faceUtil.addSmileySpans(text));
            Selection.setSelection(messageEt.getText(), messageEt.getText().length());
        } else {
            int start = messageEt.getSelectionStart();
            Editable editable = messageEt.getEditableText();
            // A cursor outside the text or at its end appends the text and moves the cursor to the
            // end.
            if (start < 0 || start >= editable.length()) {
                messageEt.setText(faceUtil.addSmileySpans(messageEt.getText().toString() + text));
                Selection.setSelection(messageEt.getText(), messageEt.getText().length());
            } else {
                // Otherwise the text is inserted at the cursor and spans are re-applied; e.g.
                // cursor 2 and a 3-character code leave the cursor at 5.
                editable.insert(start, text);
                messageEt.setText(faceUtil.addSmileySpans(messageEt.getText()));
                Selection.setSelection(messageEt.getText(), start + text.length());
            }
        }
    }

    /**
     * Called after a gift is sent: adds a local 3005 gift message, stores it, and plays the
     * animation.
     */
    @Override
    public void sendSuccess(GiftInfo giftInfo, int number, int exp) {
        MessageInfo messageInfo = buildOutgoingMessage();
        messageInfo.setMsgType(3005);
        messageInfo.setGiftIcon(giftInfo.getGiftIcon());
        messageInfo.setGiftExp(exp);
        // Charm is the gift's money value times the count, e.g. 10 × 3 = 30.
        messageInfo.setGiftCharm(giftInfo.getMoneyValue() * number);
        messageInfo.setBody("送出" + giftInfo.getGiftName());
        appendMessage(messageInfo);
        playGiftAnimation(giftInfo.getGifUrl(), giftInfo.getGifTime());
    }

    /**
     * A playback error clears the playing mark so the row stops showing as playing.
     */
    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        ErliaoApplication.getInstance().playingVoiceId = "";
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Normal playback end clears the playing mark in the same way.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        ErliaoApplication.getInstance().playingVoiceId = "";
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Gender 1 counts as male, and a missing value also defaults to 1, so it counts as male too.
     */
    private boolean isMaleUser() {
        return UserInfoSharedPreference.getUserInfoInt(this, "gender", 1) == 1;
    }
}
