/*
 * Runs the voice-call screen, both for an outgoing call started from a profile (fromAsk) and for
 * an incoming invite that arrives as a CallSignalMessageInfo. onCreate reads the intent, shows the
 * ringing or waiting page and sends the first server requests. Each request is tagged with a
 * request-type number, and its reply is handled under the same number in onHandleMessage. Call
 * signals and network changes come in through the EventBus handler onEvent, and in-call chat, gift
 * and income messages come through onMqtt. Once a call connects, onCallConnected switches to the
 * chatting page and joins the RtcEngine channel; engine callbacks are posted to mainHandler, which
 * also drives the one-second call timer, and onDestroy tears down the engine, sensor, ringtone and
 * subscriptions.
 */
package com.live.android.erliaorio.activity.voice;

import android.annotation.TargetApi;
import android.app.PictureInPictureParams;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.call.CallFinishAnchorActivity;
import com.live.android.erliaorio.activity.call.CallFinishUserActivity;
import com.live.android.erliaorio.activity.me.RechargeMainActivity;
import com.live.android.erliaorio.activity.me.work.WorkStationActivity;
import com.live.android.erliaorio.adapter.ChannelChatAdapter;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.request.CallResponseHandler;
import com.live.android.erliaorio.api.request.TextConfigCallback;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.BannerInfo;
import com.live.android.erliaorio.bean.CallFinishInfo;
import com.live.android.erliaorio.bean.CallPageInfo;
import com.live.android.erliaorio.bean.CallSignalMessageInfo;
import com.live.android.erliaorio.bean.CallSuccessInfo;
import com.live.android.erliaorio.bean.ChannelGiftEntity;
import com.live.android.erliaorio.bean.ChannelMqttMsgEntity;
import com.live.android.erliaorio.bean.ChannelMsgEntity;
import com.live.android.erliaorio.bean.ChannelMsgIncome;
import com.live.android.erliaorio.bean.GiftEntity;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.RoomMessageType;
import com.live.android.erliaorio.bean.ToUserEntity;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.cache.PowerUtils;
import com.live.android.erliaorio.cache.async.AsyncExecutor;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.MessageDao;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.TextExchangeJsUtils;
import com.live.android.erliaorio.utils.TimeUtils;
import com.live.android.erliaorio.utils.WrapContentLinearLayoutManager;
import com.live.android.erliaorio.widget.BigGiftAnimateView;
import com.live.android.erliaorio.widget.GiftAnimationItemView;
import com.live.android.erliaorio.widget.ScrollImage;
import com.live.android.erliaorio.widget.ScrollSendGiftView;
import com.live.android.erliaorio.widget.dialog.AuthGuideDialog;
import com.live.android.erliaorio.widget.dialog.CallRechargeDialog;
import com.live.android.erliaorio.widget.dialog.CommDialog;
import com.live.android.erliaorio.widget.dialog.CommListViewDialog;
import com.live.android.erliaorio.widget.dialog.GiftRecordDialog;
import com.live.android.erliaorio.widget.dialog.ReportDialog;
import com.live.android.erliaorio.widget.dialog.SendGiftDialog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two handlers run side by side. The base class's handler carries server replies and the
 * waiting-page timers (what 1, 2 and the request types) to onHandleMessage. mainHandler carries
 * RTC engine events (what 100 to 104) to handleMainMessage. The two code ranges do not overlap, so
 * a value belongs to whichever handler it was posted on.
 */
public class VoiceMainActivity extends BaseActivity {
    @BindView(R.id.gift_animation_view)
    GiftAnimationItemView giftAnimationView;
    @BindView(R.id.cover_img)
    ImageView coverImg;
    @BindView(R.id.cover_above_img)
    ImageView coverAboveImg;
    /**
     * The other party of the call. It comes from the intent and is replaced by
     * callPageInfo.getUserSimple() for invites and by the 1905 reply when fromAsk is set. If it is
     * still null at the end of intent parsing, onCreate finishes the page.
     */
    private UserBaseInfo userBaseInfo;
    /**
     * channelKey, streamUrl and roomKey are filled either from the type 20003 call signal or from
     * the 1900 accept reply. joinChannel passes channelKey as the token and roomKey as the channel
     * name.
     */
    public String channelKey;
    public String streamUrl;
    public String roomKey;
    private boolean isFollowed;
    /**
     * Stays 0 until it is known. Incoming invites read it from the signal, and fromAsk calls get
     * it from the 1901 reply. onMqtt drops messages whose callId differs, and initSendGiftDialog
     * waits for it to be non-zero.
     */
    public long callId;//音视频通话id
    /**
     * A millisecond timestamp string made fresh by each requestAskCall and sent back with
     * cancelCall, so a cancel refers to the same ask.
     */
    private String callTimeId;
    private boolean isSelf;
    /**
     * Read once from the "gender" preference. It hides the location line in showCallerInfo and
     * gates the price banner in the 1905 reply.
     */
    private boolean isMaleUser;

    @BindView(R.id.follow_state_img)
    ImageView followStateImg;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.call_income_tv)
    TextView callIncomeTv;//当前通话收益
    @BindView(R.id.gift_income_tv)
    TextView giftIncomeTv;//当前礼物收益
    @BindView(R.id.call_time_tv)
    TextView callTimeTv;

    @BindView(R.id.new_comer_ll)
    LinearLayout newComerLl;
    @BindView(R.id.new_comer_img)
    ImageView newComerImg;

    @BindView(R.id.new_comer_title_tv)
    TextView newComerTitleTv;
    @BindView(R.id.new_comer_dec_tv)
    TextView newComerDecTv;
    @BindView(R.id.new_comer_welfare_img)
    TextView newComerWelfareImg;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_unread_msg)
    TextView tvUnreadMsg;
    private ChannelChatAdapter chatAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * The three network colors are picked in updateNetworkStatus by ping thresholds of 200 and
     * 500.
     */
    private int networkRedColor;
    private int networkYellowColor;
    private int networkGreenColor;
    /**
     * A condensed digit font loaded from assets in onCreate and applied to both income counters in
     * onReady.
     */
    private Typeface numberTypeface;
    //waiting page
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.waiting_rl)
    RelativeLayout waitingRl;
    @BindView(R.id.ll_hands_free)
    LinearLayout llHandsFree;
    @BindView(R.id.ll_mute_voice)
    LinearLayout llMuteVoice;
    @BindView(R.id.voice_img)
    ImageView voiceImg;
    @BindView(R.id.ll_voice_calling)
    LinearLayout llVoiceCalling;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.iv_small)
    ImageView ivSmall;
    /**
     * Set when the incoming signal type is 20001. It turns Accept into an ask request
     * (requestAskCall) and Reject into rejectGroupCall.
     */
    private boolean isCallRequest;//是否是邀请连麦
    private boolean fromAsk;//是否是点击头像来访
    private CallPageInfo callPageInfo;
    /**
     * Defaults to 1 and is overwritten from the "callType" extra on the invite path. It is sent as
     * "callType" with every call request.
     */
    private int callType = 1;
    // send recharge
    @BindView(R.id.send_gift_recharge_ll)
    LinearLayout sendGiftRechargeLl;
    @BindView(R.id.gift_call_income_ll)
    LinearLayout giftCallIncomeLl;
    @BindView(R.id.send_gift_img)
    ImageView sendGiftImg;
    @BindView(R.id.recharge_img)
    ImageView rechargeImg;
    @BindView(R.id.fl_video_price)
    FrameLayout flVideoPrice;
    @BindView(R.id.tv_video_price)
    TextView tvVideoPrice;
    private int userType;//0 : no anchor, 1:anchor
    private CallRechargeDialog callRechargeDialog;
    private SendGiftDialog sendGiftDialog;
    private CountDownTimer countDownTimer;
    private GiftRecordDialog giftRecordDialog;
    private BigGiftAnimateView bigGiftView;
    /**
     * Created by playRingtone and released and nulled by stopRinging, so a non-null value means
     * the ringtone is still held.
     */
    public MediaPlayer ringtonePlayer;
    public Vibrator vibrator;
    /**
     * Tracks which hands-free icon is shown and is the value passed to setEnableSpeakerphone on
     * each toggle.
     */
    private boolean isHandsFree;
    private boolean isMuted;
    private boolean isInPip = false;//是否在画中画模式
    /**
     * proximitySensor is looked up once in onCreate, registered only after the accept reply
     * (1900), and nulled by unregisterSensor.
     */
    private SensorManager sensorManager;
    private Sensor proximitySensor;

    @BindView(R.id.chatting_rl)
    RelativeLayout chattingRl;
    @BindView(R.id.ping_value_tv)
    TextView ping_value_tv;
    @BindView(R.id.network_bad_tv)
    TextView network_bad_tv;
    @BindView(R.id.ll_hang_up)
    LinearLayout llHangUp;
    @BindView(R.id.accept_tv)
    TextView acceptTv;
    @BindView(R.id.reject_tv)
    TextView rejectTv;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;
    @BindView(R.id.recharge_tip_ll)
    LinearLayout rechargeTipLl;
    @BindView(R.id.recharge_tip_tv)
    TextView rechargeTipTv;
    @BindView(R.id.loading_fl)
    FrameLayout loadingFl;
    @BindView(R.id.loading_above_fl)
    FrameLayout loadingAboveFl;
    @BindView(R.id.iv_hand_free)
    ImageView ivHandFree;
    /**
     * Counts chat lines that arrived while the list was not scrolled to the bottom. It is cleared
     * when the last item becomes visible or the badge is tapped.
     */
    private int unreadCount;
    private int remoteUid;
    /**
     * Seconds since the channel join succeeded, incremented once per timerMsg tick.
     */
    private int callSeconds;
    private Drawable netBadIcon;
    private Drawable netAmazingIcon;
    private Drawable netCommonIcon;
    @BindView(R.id.scroll_image)
    ScrollImage scrollImage;
    /**
     * 拉黑选项dialog
     */
    private CommListViewDialog moreListDialog;

    /**
     * These labels are compared against the item tag string in moreItemClickListener, so the texts
     * here and there must stay identical. The blacklisted state picks which array is shown.
     */
    private String[] reportAndBlockItems = {"举报", "拉黑"};
    private String[] reportAndUnblockItems = {"举报", "取消拉黑"};
    /**
     * 二次确认dialog
     */
    private CommDialog commDialog;
    /**
     * 是否已拉黑
     */
    private boolean isBlacklisted;
    /**
     * 举报dialog
     */
    private ReportDialog reportDialog;
    /**
     * 语音聊天消息
     */
    private MessageDao messageDao;


    /**
     * The what codes used only on mainHandler, for RTC engine events and the call timer.
     */
    public final int joinSuccessMsg = 100;
    public final int userJoinedMsg = 101;
    public final int remoteFrameMsg = 102;
    public final int timerMsg = 103;
    public final int userOfflineMsg = 104;

    /**
     * Holds the activity through a WeakReference, so a pending delayed timer message does not keep
     * a destroyed activity reachable. It is built with the no-argument Handler constructor, so it
     * binds to the looper of the thread that creates it, which is onCreate's main thread.
     */
    public static class MainHandler extends Handler {
        private WeakReference<VoiceMainActivity> activityRef;

        public MainHandler(VoiceMainActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VoiceMainActivity activity = activityRef.get();
            super.handleMessage(msg);
            // Messages arriving after the activity is collected or finishing are dropped. This
            // also ends the self-reposting timerMsg chain, because the tick that would re-post is
            // never run.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.handleMainMessage(msg);
        }
    }

    /**
     * Turns incoming channel messages into display text for normal, system and gift lines before
     * they reach the adapter.
     */
    private TextExchangeJsUtils textExchangeUtils = new TextExchangeJsUtils();
    /**
     * 聊天消息
     */
    private List<ChannelMsgEntity> chatMessages = new ArrayList<>();
    /**
     * banner
     */
    private List<BannerInfo> banners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);// 添加下面的 flag 可以保证无论手机是锁屏还是解锁状态 ，Activity 都能正常显示
        // These window flags let an incoming call light the screen, appear over the lock screen
        // and keep the screen on for the whole call.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_voice_main);
        // mainHandler must exist before initRtcEngine, because engine callbacks post to it as soon
        // as the engine is running.
        initMainHandler();
        // Binding has to happen before any @BindView field is touched, which starts with onReady
        // and showUserInfo below.
        ButterKnife.bind(this);
        applyStatusBarCompat(false);
        messageDao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
        userType = UserInfoSharedPreference.getUserInfoInt(VoiceMainActivity.this, "userType", 0);
        // Registration is needed for onEvent and onMqtt to receive anything; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        Resources res = getResources();
        networkGreenColor = res.getColor(R.color.network_green);
        networkRedColor = res.getColor(R.color.network_red);
        networkYellowColor = res.getColor(R.color.network_yellow);
        netBadIcon = res.getDrawable(R.drawable.icon_net_status_bad);
        netCommonIcon = res.getDrawable(R.drawable.icon_net_status_common);
        netAmazingIcon = res.getDrawable(R.drawable.icon_net_status_amazing);
        numberTypeface = Typeface.createFromAsset(ErliaoApplication.getInstance().getAssets(), "fonts/D-DINCondensed.otf");
        fromAsk = getIntent().getBooleanExtra("fromAsk", false);
        isFollowed = getIntent().getBooleanExtra("isFollow", false);
        isMaleUser = isMale();
        // The outgoing (fromAsk) path passes the user directly; the invite path below may replace
        // it.
        if (getIntent().getExtras().get("userBaseInfo") != null) {
            userBaseInfo = (UserBaseInfo) getIntent().getExtras().get("userBaseInfo");
        }
        // Marks the app as being in a room with the peer's uid, or with 0 when there is no user
        // yet.
        ErliaoApplication.getInstance().setInRoom(true, userBaseInfo == null ? 0 : userBaseInfo.getUid());

        // Invite path: the signal supplies the peer, callId and follow state, and the call type
        // comes from its own extra. isCallRequest is true only for signal type 20001.
        if (getIntent().getExtras().get("callSignalMessageInfo") != null) {
            CallSignalMessageInfo callSignalMessageInfo = (CallSignalMessageInfo) getIntent().getExtras().get("callSignalMessageInfo");
            isCallRequest = callSignalMessageInfo.getType() == 20001;
            callPageInfo = callSignalMessageInfo.getCallPageInfo();
            userBaseInfo = callPageInfo.getUserSimple();
            callId = callSignalMessageInfo.getCallId();
            isFollowed = callPageInfo.isFollow();
            callType = getIntent().getIntExtra("callType", -1);
            if (callType == -1) {
                ErliaoApplication.getInstance().showToast("请重新尝试");
                ErliaoApplication.getInstance().setInRoom(false, 0);
            }
            // Re-marks the room with the peer's uid, now taken from the signal's page info.
            ErliaoApplication.getInstance().setInRoom(true, userBaseInfo == null ? 0 : userBaseInfo.getUid());
        }
        // finish() does not return early, so engine creation and sensor lookup below still run;
        // onDestroy later destroys that engine.
        if (userBaseInfo == null) {
            finish();
        } else {
            // The peer counts as self when its uid equals the logged-in user's id.
            isSelf = userBaseInfo.getUid() == getLoginUserId();
            // On the fromAsk path callId is still 0 here, so this returns early. It is retried
            // after the 1901 reply supplies the id.
            initSendGiftDialog();
            initHandler();
            onReady();
            updateSendGiftVisibility();
            showUserInfo();
            // Outgoing call: Accept is hidden, and Reject becomes a waiting label whose dots are
            // cycled by base-handler message 2 every 500 ms.
            if (fromAsk) {
                acceptTv.setVisibility(View.GONE);
                rejectTv.setText("等待接通，请稍后.");
                handler.sendEmptyMessageDelayed(2, 500);
            } else {
                acceptTv.setVisibility(View.VISIBLE);
                rejectTv.setVisibility(View.VISIBLE);
                rejectTv.setText("拒绝");
                loadingAboveFl.setVisibility(View.VISIBLE);
            }
            // The outgoing ring plays without vibration, while the incoming ring below also
            // vibrates.
            if (fromAsk) {//点击头像请求来访
                requestAskCall();
                requestCallingPageInfo();
                playRingtone(false);
            } else {
                showCallerInfo();
                playRingtone(true);
                // Group-style invites (isCallRequest) subscribe only after the ask reply 1901
                // gives a callId; plain invites already have one, so they subscribe now.
                if (!isCallRequest) {
                    ErliaoApplication.getInstance().subscribeChannel(getLoginUserId(), callId);
                }
            }
        }
        initRtcEngine();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The sensor is only looked up here. Listening starts in registerSensor after the call is
        // accepted.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        /*顶部显示模式大于8.0才显示*/
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ivSmall.setVisibility(View.VISIBLE);
        } else {
            ivSmall.setVisibility(View.GONE);
        }
        // Fetches page info, including the price, whenever a peer is known. With fromAsk set this
        // is a second request, the first having been sent in the branch above.
        if (userBaseInfo != null) {
            requestCallingPageInfo();
        }
    }


    /**
     * In picture-in-picture the full layout flContainer is swapped for the compact llVoiceCalling
     * view. isInPip also lets a 20004 signal be answered while the chatting page is hidden.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        isInPip = isInPictureInPictureMode;
        if (isInPip) {
            flContainer.setVisibility(View.GONE);
            llVoiceCalling.setVisibility(View.VISIBLE);
        } else {
            flContainer.setVisibility(View.VISIBLE);
            llVoiceCalling.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing once unregisterSensor has nulled proximitySensor, so the sensor cannot be
     * re-registered after a hang-up or reject.
     */
    private void registerSensor() {
        if (sensorManager == null || proximitySensor == null) return;
        sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Proximity readings in the range -4 to 4 inclusive call acquireWakeLock; any other value
     * calls wakeUp. For example, a reading of 0 acquires the lock and a reading of 5 wakes the
     * screen.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                float value = event.values[0];
                if (value >= -4 && value <= 4) {
                    PowerUtils.acquireWakeLock(VoiceMainActivity.this, getLocalClassName());
                } else {
                    PowerUtils.wakeUp(VoiceMainActivity.this);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    /**
     * MediaPlayer.create loads the raw ring. The completion listener restarts it and turns on
     * looping, so after the first play it rings until stopRinging releases it.
     */
    public void playRingtone(boolean isVibrator) {
        ringtonePlayer = MediaPlayer.create(VoiceMainActivity.this, R.raw.phonering);
        ringtonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ringtonePlayer.start();
                ringtonePlayer.setLooping(true);
            }
        });
        ringtonePlayer.start();
        if (isVibrator) {
            try {
                vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                long[] pattern = {1000, 1000, 1000, 1000}; // 停止 开启 停止 开启
                // A repeat index of 0 loops the whole pattern from the start, so the phone
                // alternates one second off and one second on until vibrator.cancel() in
                // stopRinging.
                vibrator.vibrate(pattern, 0);
            } catch (Exception e) {
                LogDataUtils.printlnData(CommTool.getErrorStack(e, -1));
            }
        }
    }

    public void initMainHandler() {
        mainHandler = new MainHandler(this);
    }

    public RtcEngine rtcEngine;
    /**
     * callState moves from 0 to 1, or from 2 to 3, in onJoinChannelSuccess; that callback is its
     * only writer in this class.
     */
    public int callState;

    /**
     * Needs both a peer and a non-zero callId, and builds the dialog only once. Its recharge
     * callback closes the gift dialog and opens the recharge dialog.
     */
    private void initSendGiftDialog() {
        if (sendGiftDialog != null || userBaseInfo == null || callId == 0) return;
        sendGiftDialog = new SendGiftDialog(VoiceMainActivity.this, userBaseInfo.getUid(), null, callId, new ScrollSendGiftView.CallRechargeListener() {
            @Override
            public void toToRecharge() {
                sendGiftDialog.dismiss();
                showRechargeDialog();
            }
        });
    }


    @Override
    public void handleErrorInfo(String errMsg, Object obj, int requestType, int state, int showToast, int responseCode) {
        super.handleErrorInfo(errMsg, obj, requestType, state, showToast, responseCode);
    }

    /**
     * Normal users (userType 0) get the send-gift and recharge buttons; any other type gets the
     * gift and call income counters. onMqtt's income update depends on which of these is visible.
     */
    private void updateSendGiftVisibility() {
        if (UserInfoSharedPreference.getUserInfoInt(VoiceMainActivity.this, "userType", 0) == 0) {
            sendGiftRechargeLl.setVisibility(View.VISIBLE);
            giftCallIncomeLl.setVisibility(View.GONE);
        } else {
            sendGiftRechargeLl.setVisibility(View.GONE);
            giftCallIncomeLl.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Needs callPageInfo, so on the fromAsk path it does nothing until the 1905 reply sets it.
     * Normal users see the newcomer-welfare HTML when it is not blank. Other users see the
     * newcomer badge, and its explainer panel opens only while the "call_new_user_remind"
     * preference is still true, which is its default.
     */
    private void showCallerInfo() {
        if (callPageInfo == null) return;
        nameTv.setText(userBaseInfo.getName() == null ? "" : userBaseInfo.getName());
        followStateImg.setImageResource(isFollowed ? R.drawable.btn_call_un_follow_36_normal : R.drawable.btn_call_follow_36_normal);
        if (isMaleUser) {//男士
            locationTv.setVisibility(View.GONE);
        } else {
            locationTv.setVisibility(View.VISIBLE);
            locationTv.setText(userBaseInfo.getCity() == null ? "" : userBaseInfo.getCity());
        }
        if (UserInfoSharedPreference.getUserInfoInt(VoiceMainActivity.this, "userType", 0) == 0) {
            if (!StringUtils.isBlank(callPageInfo.getNewcomerWelfare())) {
                newComerWelfareImg.setVisibility(View.VISIBLE);
                newComerWelfareImg.setText(Html.fromHtml(callPageInfo.getNewcomerWelfare()));
            } else {
                newComerWelfareImg.setVisibility(View.GONE);
            }
        } else {
            //是否是新人
            if (callPageInfo.isNewcomer()) {
                newComerImg.setVisibility(View.VISIBLE);
                // Falls back to a fixed Chinese title when the server sends no newcomer title.
                newComerTitleTv.setText(callPageInfo.getNewcomerTitle() == null ? "5星好评奖励5%" : Html.fromHtml(callPageInfo.getNewcomerTitle()));
                newComerDecTv.setText(callPageInfo.getNewcomerDesc() == null ? "" : Html.fromHtml(callPageInfo.getNewcomerDesc()));
                if (AppConfigSharedPreferences.getAppInfoBoolean(VoiceMainActivity.this, "call_new_user_remind", true)) {
                    newComerLl.setVisibility(View.VISIBLE);
                } else {
                    newComerLl.setVisibility(View.GONE);
                }
            } else {
                newComerImg.setVisibility(View.GONE);
                newComerLl.setVisibility(View.GONE);
            }
        }

    }

    /**
     * callId is sent as 0 because the call does not exist yet. The 1901 reply returns the new id
     * in msg.obj.
     */
    private void requestAskCall() {
        callTimeId = "" + System.currentTimeMillis();
        CallResponseHandler callResponseHandler = new CallResponseHandler(VoiceMainActivity.this, ApiUrls.askCallUrl, 1901);
        HashMap<String, Object> param = new HashMap<>();
        param.put("fromUid", getLoginUserId());
        param.put("loginKey", getLoginKey());
        param.put("toUid", userBaseInfo.getUid());
        param.put("uid", getLoginUserId());
        param.put("callId", 0);
        param.put("callTimeId", callTimeId);
        param.put("callType", callType);
        callResponseHandler.sendWithExtra(param, 0, null);
    }

    /**
     * Uses the same callTimeId as the ask, and the 1902 reply finishes the page.
     */
    private void cancelCall() {
        CallResponseHandler callResponseHandler = new CallResponseHandler(VoiceMainActivity.this, ApiUrls.cancelCallUrl, 1902);
        HashMap<String, Object> param = new HashMap<>();
        param.put("loginKey", getLoginKey());
        param.put("uid", getLoginUserId());
        param.put("callId", callId);
        param.put("callTimeId", callTimeId);
        param.put("callType", callType);
        callResponseHandler.sendWithExtra(param, 0, null);
    }

    /**
     * loadingShown blocks double taps from sending two accepts. It is cleared when the 1900 reply
     * or an error reply (100000) arrives.
     */
    private void requestAcceptCall() {
        if (loadingShown) return;
        loadingShown = true;
        CallResponseHandler callResponseHandler = new CallResponseHandler(VoiceMainActivity.this, ApiUrls.acceptCallUrl, 1900);
        HashMap<String, Object> param = new HashMap<>();
        param.put("loginKey", getLoginKey());
        param.put("uid", getLoginUserId());
        param.put("callId", callId);
        param.put("callType", callType);
        callResponseHandler.sendWithExtra(param, 0, null);
    }

    /**
     * The 1907 reply shows any server text and finishes the page.
     */
    private void rejectCall() {
        CallResponseHandler callResponseHandler = new CallResponseHandler(VoiceMainActivity.this, ApiUrls.rejectCallUrl, 1907);
        HashMap<String, Object> param = new HashMap<>();
        param.put("loginKey", getLoginKey());
        param.put("uid", getLoginUserId());
        param.put("callId", callId);
        param.put("callType", callType);
        callResponseHandler.sendWithExtra(param, 0, null);
    }

    /**
     * Unlike rejectCall, this sends the peer as toUid and leaves out uid. Its reply shares the
     * 1914 branch with rejectCall's finish handling.
     */
    private void rejectGroupCall() {
        CallResponseHandler callResponseHandler = new CallResponseHandler(VoiceMainActivity.this, ApiUrls.rejectGroupCallUrl, 1914);
        HashMap<String, Object> param = new HashMap<>();
        param.put("loginKey", getLoginKey());
        param.put("toUid", userBaseInfo.getUid());
        param.put("callId", callId);
        param.put("callType", callType);
        callResponseHandler.sendWithExtra(param, 0, null);
    }


    /**
     * 获取视频语音通话页面信息
     */
    private void requestCallingPageInfo() {
        CallResponseHandler callResponseHandler = new CallResponseHandler(VoiceMainActivity.this, ApiUrls.callingPageInfoUrl, 1905);
        HashMap<String, Object> param = new HashMap<>();
        param.put("loginKey", getLoginKey());
        param.put("toUid", userBaseInfo.getUid());
        param.put("uid", getLoginUserId());
        param.put("callId", 0);
        param.put("callType", callType);
        callResponseHandler.sendWithExtra(param, 0, null);
    }

    /**
     * Sent only from the 20004 signal branch in onEvent, and only while the call is shown
     * (chatting page visible or in PiP).
     */
    private void reportCallStatus() {
        TextConfigCallback textConfigCallback = new TextConfigCallback(ApiUrls.reportCallStatusUrl, 1908);
        HashMap<String, Object> param = new HashMap<>();
        param.put("loginKey", getLoginKey());
        param.put("status", 1);
        param.put("uid", getLoginUserId());
        param.put("callId", callId);
        param.put("callType", callType);
        textConfigCallback.sendWithExtra(param, 0, null);
    }

    /**
     * Issued when the peer's uid leaves the RTC channel, through userOfflineMsg.
     */
    private void checkCallStatus() {
        TextConfigCallback textConfigCallback = new TextConfigCallback(ApiUrls.checkCallUrl, 1914);
        HashMap<String, Object> param = new HashMap<>();
        param.put("loginKey", getLoginKey());
        param.put("uid", getLoginUserId());
        param.put("callId", callId);
        param.put("callType", callType);
        textConfigCallback.sendWithExtra(param, 0, null);
    }

    /**
     * Sent after each successful channel join. The 1912 reply carries the banner list shown in
     * scrollImage.
     */
    private void requestBanners() {
        CallResponseHandler callResponseHandler = new CallResponseHandler(VoiceMainActivity.this, ApiUrls.startingCallUrl, 1912);
        HashMap<String, Object> param = new HashMap<>();
        param.put("loginKey", getLoginKey());
        param.put("uid", getLoginUserId());
        param.put("callId", callId);
        param.put("callType", callType);
        callResponseHandler.sendWithExtra(param, 0, null);
    }

    /**
     * Fills the waiting page. The peer's head image doubles as both blurred cover backgrounds,
     * with bg_room as the placeholder.
     */
    private void showUserInfo() {
        ImageUtil.setCircleImage(userBaseInfo.getHead(), headImg, R.drawable.comm_head_round);
        nameTv.setText(userBaseInfo.getName() == null ? "" : userBaseInfo.getName());
        locationTv.setText(userBaseInfo.getCity() == null ? "" : userBaseInfo.getCity());
        followStateImg.setImageResource(isFollowed ? R.drawable.btn_call_un_follow_36_normal : R.drawable.btn_call_follow_36_normal);
        ImageUtil.setCommonImage(userBaseInfo.getHead(), coverImg, R.drawable.bg_room);
        ImageUtil.setCommonImage(userBaseInfo.getHead(), coverAboveImg, R.drawable.bg_room);
    }

    /**
     * Sets up the chat list. The scroll listener clears the unread badge as soon as the last item
     * becomes visible, which pairs with the auto-scroll rule in addChatMessage.
     */
    @Override
    public void onReady() {
        super.onReady();
        callIncomeTv.setTypeface(numberTypeface);
        giftIncomeTv.setTypeface(numberTypeface);
        chatAdapter = new ChannelChatAdapter(this, chatMessages);
        layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(chatAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager.findLastVisibleItemPosition() == chatAdapter.getItemCount() - 1) {
                    unreadCount = 0;
                    updateUnreadBadge();
                }
            }
        });
        scrollImage.setFromCall(true);
    }

    /**
     * Call-signal events are switched on their type code; any other type is ignored. A
     * NETWORK_STATUS_EVENT only re-reads the stored network state.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        if (event.getMessageEventCode() == KeywordTokens.CALL_SIGNAL_EVENT) {
            final CallSignalMessageInfo callSignalMessageInfo = (CallSignalMessageInfo) event.getMessageEventObject();
            switch (callSignalMessageInfo.getType()) {
                // The signal carries the RTC keys directly. The page connects without the accept
                // reply and stops the ring.
                case 20003:
                    CallSuccessInfo callSuccessInfo = callSignalMessageInfo.getCallSuccessInfo();
                    channelKey = callSuccessInfo.getChannelKey();
                    roomKey = callSuccessInfo.getRoomKey();
                    streamUrl = callSuccessInfo.getStreamUrl();
                    onCallConnected();
                    stopRinging();
                    if (!StringUtils.isBlank(callSignalMessageInfo.getContent())) {
                        ErliaoApplication.getInstance().showToast(callSignalMessageInfo.getContent());
                    }
                    break;
                // Acted on only when the signal comes from the current peer. It then goes to the
                // finish screen, or simply finishes when there is no finish info.
                case 20006:
                    unregisterSensor();
                    if (userBaseInfo.getUid() == callSignalMessageInfo.getFromUid()) {
                        if (!StringUtils.isBlank(callSignalMessageInfo.getContent())) {
                            ErliaoApplication.getInstance().showToast(callSignalMessageInfo.getContent());
                        }
                        navigateToFinish(callSignalMessageInfo.getCallFinishInfo());
                    }
                    break;
                // These three types end the page without a finish screen, again only for signals
                // sent by the current peer.
                case 20002:
                case 20007:
                case 20008:
                    unregisterSensor();
                    if (userBaseInfo.getUid() == callSignalMessageInfo.getFromUid()) {
                        if (!StringUtils.isBlank(callSignalMessageInfo.getContent())) {
                            ErliaoApplication.getInstance().showToast(callSignalMessageInfo.getContent());
                        }
                        finish();
                    }
                    break;
                // Answered with reportCallStatus only while the call is on screen, so a signal
                // that arrives during the waiting page is ignored.
                case 20004:
                    if (chattingRl.getVisibility() == View.VISIBLE || isInPip) {
                        reportCallStatus();
                    }
                    break;
            }
        } else if (event.getMessageEventCode() == KeywordTokens.NETWORK_STATUS_EVENT) {
            updateNetworkStatus();
        }
    }

    /**
     * Hides the waiting page, shows the chatting page and refreshes the network badge before
     * joining RTC. Both the 20003 signal and the 1900 reply lead here.
     */
    private void onCallConnected() {
        waitingRl.setVisibility(View.GONE);
        chattingRl.setVisibility(View.VISIBLE);
        updateNetworkStatus();
        joinChannel();
    }

    /**
     * The long user id is cast to int for the RTC uid. The recording volume is raised to 200, up
     * from the 50 set at engine creation, and the call starts on the speakerphone.
     */
    public void joinChannel() {
        rtcEngine.setChannelProfile(0);
        rtcEngine.joinChannel(channelKey, roomKey, "erliao", (int) getLoginUserId());
        rtcEngine.adjustRecordingSignalVolume(200);
        rtcEngine.setEnableSpeakerphone(true);
    }

    /**
     * If create throws, the exception is swallowed and rtcEngine stays null. Only when the
     * "live_debug" preference is true does the engine log to a file under external storage,
     * creating the folder first.
     */
    private void initRtcEngine() {
        try {
            rtcEngine = RtcEngine.create(this, getString(R.string.private_app_id), rtcEventHandler);
            rtcEngine.adjustRecordingSignalVolume(50);
            if (AppConfigSharedPreferences.getAppInfoBoolean(ErliaoApplication.getInstance(), "live_debug", false)) {
                File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "flower_agora" + "/log");
                if (!file.exists()) {
                    file.mkdirs();
                }
                rtcEngine.setLogFile(Environment.getExternalStorageDirectory().getPath() + File.separator + "flower_agora" + "/log"
                        + "/agora-rtc.log");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Engine callbacks do no UI work themselves. Join, remote-user and first-frame events are
     * re-posted to mainHandler so handleMainMessage updates the views on the handler's thread.
     */
    IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            super.onError(err);
            switch (err) {
                case 3:
                case 1003:
                case 1005:
                case 1011:
                case 1501:
                    break;
            }
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
        }

        // A successful join starts the call timer and banner request through joinSuccessMsg.
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            if (callState == 0) {
                callState = 1;
            } else if (callState == 2) {
                callState = 3;
            }
            mainHandler.sendEmptyMessage(joinSuccessMsg);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
        }

        // The first remote frame is what hides both loading overlays through remoteFrameMsg.
        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            mainHandler.sendEmptyMessage(remoteFrameMsg);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
        }

        @Override
        public void onStreamPublished(String url, int error) {
            super.onStreamPublished(url, error);
            switch (error) {
                case 10:
                    break;
            }
        }

        @Override
        public void onStreamUnpublished(String url) {
            super.onStreamUnpublished(url);
        }

        @Override
        public void onTranscodingUpdated() {
            super.onTranscodingUpdated();
        }

        // The remote uid travels in arg1. handleMainMessage only stores it in remoteUid.
        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Message msg = new Message();
            msg.what = userJoinedMsg;
            msg.arg1 = uid;
            mainHandler.sendMessage(msg);
        }

        // The offline uid travels in arg1 so handleMainMessage can compare it with the peer's uid.
        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Message msg = new Message();
            msg.what = userOfflineMsg;
            msg.arg1 = uid;
            mainHandler.sendMessage(msg);
        }
    };

    /**
     * Shows a loading state while the disconnect request runs. The 1903 reply clears it and opens
     * the finish screen with the returned CallFinishInfo.
     */
    private void hangUpCall() {
        showLoading(R.string.operationing, null);
        CallResponseHandler callResponseHandler = new CallResponseHandler(VoiceMainActivity.this, ApiUrls.disconnectCallUrl, 1903);
        HashMap<String, Object> param = new HashMap<>();
        param.put("loginKey", getLoginKey());
        param.put("uid", getLoginUserId());
        param.put("callId", callId);
        param.put("callType", callType);
        callResponseHandler.sendWithExtra(param, 0, null);
    }


    /**
     * A back key-down returns false without reaching super, so the Activity never sees the back
     * press. The page can only be left through reject, cancel, hang-up or a server signal.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only calls super and does not call setIntent, so extras from a newer intent are not read by
     * this page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * A 10:16 ratio gives a portrait small window. The API 26 annotation matches the SDK check
     * both callers make.
     */
    @TargetApi(26)
    private void enterSmallWindow() {
        PictureInPictureParams params;
        params = new PictureInPictureParams.Builder().setAspectRatio(new Rational(10, 16)).build();
        enterPictureInPictureMode(params);
    }


    /**
     * Runs on mainHandler's thread for events forwarded by rtcEventHandler and for the
     * self-reposting timer.
     */
    public void handleMainMessage(Message msg) {
        switch (msg.what) {
            case joinSuccessMsg: {
                // peerConnnetion success
                mainHandler.sendEmptyMessageDelayed(timerMsg, 1000);// connect success start 1 Second timer
                requestBanners();
            }
            break;
            case userJoinedMsg:
                remoteUid = msg.arg1;
                break;
            // The comparison is made against the peer's uid. The try swallows any exception from
            // the check, such as userBaseInfo being null.
            case userOfflineMsg:
                try {
                    if (msg.arg1 == userBaseInfo.getUid()) {
                        checkCallStatus();
                    }
                } catch (Exception e) {

                }
                break;
            case remoteFrameMsg:
                loadingFl.setVisibility(View.GONE);
                loadingAboveFl.setVisibility(View.GONE);
                break;
            // Each tick adds one second and formats it. For example, callSeconds 59 becomes 60,
            // and TimeUtils.showTime(60) is shown before the next tick is posted.
            case timerMsg: {
                callSeconds = callSeconds + 1;
                callTimeTv.setText(TimeUtils.showTime(callSeconds));
                mainHandler.sendEmptyMessageDelayed(timerMsg, 1000);
            }
            break;
        }
    }


    private Handler mainHandler;

    /**
     * Receives both waiting-page timers (1 and 2) and server replies keyed by the request type
     * given to each response handler. Nothing is handled once the page is finishing.
     */
    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            // Posted 15 seconds after the 1901 reply. The tip appears only if the call is still on
            // the waiting page.
            case 1: {
                if (waitingRl.getVisibility() == View.VISIBLE) {
                    tipTv.setVisibility(View.VISIBLE);
                }
            }
            break;
            // Cycles the dots on the waiting label. One dot matches neither longer form, so it
            // becomes two; two dots become three; three dots wrap back to one. It re-posts every
            // 500 ms only while waitingRl is visible, so the chain stops once the call connects.
            case 2: {
                if (waitingRl.getVisibility() == View.VISIBLE) {
                    String currentText = rejectTv.getText().toString();
                    rejectTv.setText(currentText.equals("等待接通，请稍后...") ? "等待接通，请稍后." : (currentText.equals("等待接通，请稍后..")
                            ? "等待接通，请稍后..." : "等待接通，请稍后.."));
                    handler.sendEmptyMessageDelayed(2, 500);
                }
            }
            break;
            // The reply gives channelKey in obj and roomKey and streamUrl under the base class
            // keys callbackKey1 and callbackKey2. The proximity sensor is registered only on this
            // accept path.
            case 1900: {
                loadingShown = false;
                channelKey = (String) msg.obj;
                roomKey = (String) msg.getData().get(callbackKey1);
                streamUrl = (String) msg.getData().get(callbackKey2);
                onCallConnected();
                loadingAboveFl.setVisibility(View.GONE);
                registerSensor();
            }
            break;
            // The ask reply supplies the new callId. That id unlocks the gift dialog, the channel
            // subscription and the 15-second waiting tip.
            case 1901: {
                loadingShown = false;
                callId = (Long) msg.obj;
                handler.sendEmptyMessageDelayed(1, 15000);
                initSendGiftDialog();
                ErliaoApplication.getInstance().subscribeChannel(getLoginUserId(), callId);
            }
            break;
            // Both cases show any server text, stop the sensor and close the page.
            case 1907:
            case 1914: {
                loadingShown = false;
                if (!StringUtils.isBlank((String) msg.obj)) {
                    ErliaoApplication.getInstance().showToast((String) msg.obj);
                }
                unregisterSensor();
                finish();
            }
            break;
            case 1902: {
                loadingShown = false;
                if (!StringUtils.isBlank((String) msg.obj)) {
                    ErliaoApplication.getInstance().showToast((String) msg.obj);
                }
                unregisterSensor();
                finish();
            }
            break;
            // resetLoading clears the loading state shown by hangUpCall before the finish screen
            // opens.
            case 1903: {
                loadingShown = false;
                resetLoading();
                unregisterSensor();
                navigateToFinish((CallFinishInfo) msg.obj);
            }
            break;
            // On the fromAsk path the reply replaces the peer, follow state and page info, then
            // redraws the caller info. The price banner appears only for male users when the price
            // string is non-empty.
            case 1905:
                //来自点击头像的去电页
                if (fromAsk) {
                    callPageInfo = (CallPageInfo) msg.obj;
                    isFollowed = callPageInfo.isFollow();
                    userBaseInfo = callPageInfo.getUserSimple();
                    showCallerInfo();
                }
                //视频价格
                String voicePrice = msg.getData().getString(callbackKey1);
                if (isMaleUser && !TextUtils.isEmpty(voicePrice)) {
                    flVideoPrice.setVisibility(View.VISIBLE);
                    tvVideoPrice.setText(voicePrice);
                }
                break;
            // The banner list is replaced wholesale and the scroller restarted with an argument of
            // 5 * 1000.
            case 1912: {
                banners.clear();
                banners.removeAll(banners);
                banners.addAll((List<BannerInfo>) msg.obj);
                scrollImage.setImageList(banners);
                scrollImage.start(5 * 1000);
                break;
            }
            // 1015 and 1016 are the follow and unfollow replies chosen by toggleFollow. Each flips
            // isFollowed and redraws the follow icon.
            case 1015: {
                isFollowed = true;
                ErliaoApplication.getInstance().showToast("关注成功");
                followStateImg.setImageResource(isFollowed ? R.drawable.btn_call_un_follow_36_normal : R.drawable.btn_call_follow_36_normal);
            }
            break;
            case 1016: {
                isFollowed = false;
                ErliaoApplication.getInstance().showToast("取消成功");
                followStateImg.setImageResource(isFollowed ? R.drawable.btn_call_un_follow_36_normal : R.drawable.btn_call_follow_36_normal);
            }
            break;
            // A blacklist success also clears the follow state, and the next More menu offers the
            // unblock item.
            case 1032: {
                isFollowed = false;
                isBlacklisted = true;
                ErliaoApplication.getInstance().showToast("拉黑成功");
                followStateImg.setImageResource(isFollowed ? R.drawable.btn_call_un_follow_36_normal : R.drawable.btn_call_follow_36_normal);
            }
            break;
            case 1033:
                ErliaoApplication.getInstance().showToast("取消成功");
                isBlacklisted = false;
                break;
            // Error replies: arg2 selects the case, arg1 holds the request type that failed.
            // Unlisted request types, such as page info or follow, only toast.
            case 100000: {
                loadingShown = false;
                if (msg.arg2 == 610) {
                    // The guide dialog is created once, and any dismissal closes the call page.
                    // The confirm button opens WorkStationActivity and then dismisses, which also
                    // finishes this page.
                    if (authGuideDialog == null) {
                        authGuideDialog = new AuthGuideDialog(VoiceMainActivity.this);
                        authGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                    }
                    authGuideDialog.showDialogCommFromCall(AppConfigSharedPreferences.getGuideUrl(VoiceMainActivity.this), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent workIntent = new Intent(VoiceMainActivity.this, WorkStationActivity.class);
                            startActivity(workIntent);
                            authGuideDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            authGuideDialog.dismiss();
                        }
                    });
                } else if (msg.arg2 == 600 || msg.arg2 == 601) {
                    if (rechargeDialog == null) {
                        rechargeDialog = new CommDialog(VoiceMainActivity.this);
                    }
                    rechargeDialog.showRechargeComm(rechargeListener, "余额不足是否前往充值", exitListener, "取消", "充值", null, false);
                } else {
                    // A failure of any core call request (ask, accept, reject, cancel or
                    // disconnect) ends the page after the toast.
                    if (msg.arg1 == 1901 ||
                            msg.arg1 == 1900 ||
                            msg.arg1 == 1907 ||
                            msg.arg1 == 1902 ||
                            msg.arg1 == 1903) {
                        resetLoading();
                        ErliaoApplication.getInstance().showToast((String) msg.obj);
                        finish();
                    } else {
                        ErliaoApplication.getInstance().showToast((String) msg.obj);
                    }
                }
            }
            break;
        }
    }

    /**
     * Opens recharge and closes the call page; there is no return to the call afterwards.
     */
    private View.OnClickListener rechargeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rechargeDialog.dismiss();
            Intent intent = new Intent(VoiceMainActivity.this, RechargeMainActivity.class);
            startActivity(intent);
            finish();
        }
    };
    private View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rechargeDialog.dismiss();
            finish();
        }
    };

    private CommDialog rechargeDialog;

    /**
     * A null finish info just closes the page. Otherwise userType 0 opens the user finish screen
     * and any other type opens the anchor one; both get the finish info, callId and peer, and the
     * page then finishes.
     */
    private void navigateToFinish(CallFinishInfo callFinishInfo) {
        if (callFinishInfo == null) {
            finish();
            return;
        }
        if (UserInfoSharedPreference.getUserInfoInt(VoiceMainActivity.this, "userType", 0) == 0) {
            Intent intent = new Intent(VoiceMainActivity.this, CallFinishUserActivity.class);
            intent.putExtra("callFinishInfo", callFinishInfo);
            intent.putExtra("callId", callId);
            intent.putExtra("userBaseInfo", userBaseInfo);
            startActivity(intent);
        } else {
            Intent intent = new Intent(VoiceMainActivity.this, CallFinishAnchorActivity.class);
            intent.putExtra("callFinishInfo", callFinishInfo);
            intent.putExtra("callId", callId);
            intent.putExtra("userBaseInfo", userBaseInfo);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Besides stopping sensor events and releasing the wake lock, nulling proximitySensor makes
     * later registerSensor calls return early.
     */
    private void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
            PowerUtils.releaseWakeLock();
            proximitySensor = null;
        }
    }

    private AuthGuideDialog authGuideDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSensor();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Leaves the channel, destroys the shared RTC engine, and then clears the local reference.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        // The static destroy is called even when rtcEngine is null, for example when create
        // failed, and the field is cleared afterwards.
        RtcEngine.destroy();
        rtcEngine = null;
        if (callRechargeDialog != null) {
            callRechargeDialog.destroy();
        }
        EventBus.getDefault().unregister(this);
        ErliaoApplication.getInstance().setInRoom(false, 0);
        // Unsubscribes with the current callId, which is still 0 if an outgoing ask never got its
        // 1901 reply.
        ErliaoApplication.getInstance().unsubscribeChannel(getLoginUserId(), callId);
        ErliaoApplication.getInstance().checkGiftWebpResume();
        giftAnimationView.clear();
        if (bigGiftView != null) {
            bigGiftView.clear();
        }
        // Releases the ringtone and stops vibration if the page closes while still ringing.
        stopRinging();
    }

    /**
     * The request type encodes the direction: when already followed it sends flag 0 with type
     * 1016, otherwise flag 1 with type 1015. isFollowed changes only when the reply arrives.
     */
    public void toggleFollow() {
        ApiResponseHandler apiResponseHandler = new ApiResponseHandler(VoiceMainActivity.this, ApiUrls.followUrl, (isFollowed ? 1016 : 1015));
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", getLoginUserId());
        param.put("loginKey", getLoginKey());
        param.put("tid", userBaseInfo.getUid());
        param.put("flag", isFollowed ? 0 : 1);
        apiResponseHandler.sendWithExtra(param, 0, null);
    }

    /**
     * 充值
     */
    private void showRechargeDialog() {
        rechargeTipLl.setVisibility(View.GONE);
        if (callRechargeDialog == null) {
            callRechargeDialog = new CallRechargeDialog(VoiceMainActivity.this);
        }
        callRechargeDialog.showRechargeDialogList();
    }

    /**
     * 送礼物
     */
    private void showSendGift() {
        if (sendGiftDialog == null) {
            sendGiftDialog = new SendGiftDialog(VoiceMainActivity.this, userBaseInfo.getUid(), null, callId, new ScrollSendGiftView.CallRechargeListener() {
                @Override
                public void toToRecharge() {
                    sendGiftDialog.dismiss();
                    showRechargeDialog();
                }
            });
        }
        sendGiftDialog.showSendGiftDialog();
    }

    /**
     * Each time the page resumes while the recharge dialog is open, the jewel balance is
     * refreshed; any exception from the refresh is swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (callRechargeDialog != null && callRechargeDialog.isShowing()) {
                callRechargeDialog.refreshJewel();
            }
        } catch (Exception e) {
        }
    }

    @OnClick({R.id.loading_above_fl, R.id.follow_state_img, R.id.recharge_tip_ll, R.id.recharge_img, R.id.send_gift_img, R.id.call_income_tv, R.id.gift_income_tv, R.id.tv_unread_msg, R.id.new_comer_img, R.id.reject_tv, R.id.accept_tv, R.id.ll_mute_voice, R.id.ll_hands_free, R.id.ll_hang_up, R.id.iv_small, R.id.new_comer_remind_btn, R.id.more_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The button is visible only on API 26 and above, and this check repeats that guard
            // before entering PiP.
            case R.id.iv_small:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    enterSmallWindow();
                }
                break;
            case R.id.more_img:
                // The same dialog and listener are reused, and the item list is picked from
                // isBlacklisted each time the menu opens.
                if (moreListDialog == null) {
                    moreListDialog = new CommListViewDialog(VoiceMainActivity.this);
                }
                moreListDialog.setOnitemClick(moreItemClickListener);
                moreListDialog.showDialogList(isBlacklisted ? reportAndUnblockItems : reportAndBlockItems, null);
                break;
            case R.id.new_comer_img:
                newComerLl.setVisibility(View.VISIBLE);
                break;
            // Dismissing the newcomer panel also stores false in "call_new_user_remind", so
            // showCallerInfo keeps it closed on later calls.
            case R.id.new_comer_remind_btn:
                newComerLl.setVisibility(View.GONE);
                AppConfigSharedPreferences.setAppInfoBoolean(VoiceMainActivity.this, "call_new_user_remind", false);
                break;
            case R.id.recharge_img:
                showRechargeDialog();
                break;
            case R.id.recharge_tip_ll:
                showRechargeDialog();
                break;
            // The record dialog is bound to the callId at its first creation. giftDialogListener
            // lets it jump to sending a gift.
            case R.id.gift_income_tv:
                if (giftRecordDialog == null) {
                    giftRecordDialog = new GiftRecordDialog(this, callId);
                }
                giftRecordDialog.showGiftDialog(giftDialogListener);
                break;
            case R.id.send_gift_img:
                showSendGift();
                break;
            case R.id.call_income_tv:
                ErliaoApplication.getInstance().showToast("当前通话收益");
                break;
            case R.id.follow_state_img:
                toggleFollow();
                break;
            // For a group-style invite, Accept turns the page into an outgoing wait and asks the
            // server for a call. A plain invite is accepted directly.
            case R.id.accept_tv:
                stopRinging();
                if (isCallRequest) {
                    acceptTv.setVisibility(View.GONE);
                    rejectTv.setText("等待接通，请稍后.");
                    handler.sendEmptyMessageDelayed(2, 500);
                    requestAskCall();
                } else {
                    requestAcceptCall();
                }
                break;
            // The label reads "拒绝" only on an unanswered incoming call. Otherwise it shows the
            // waiting text, so the tap cancels the outgoing ask.
            case R.id.reject_tv:
                if (rejectTv.getText().toString().equals("拒绝")) {
                    stopRinging();
                    if (isCallRequest) {
                        rejectGroupCall();
                    } else {
                        rejectCall();
                    }
                } else {
                    cancelCall();
                }
                break;
            case R.id.ll_hands_free:
                toggleHandsFree();
                break;
            case R.id.ll_hang_up:
                // Hang-up always asks for confirmation first; the confirm button goes through
                // hangUpListener.
                if (commDialog == null) {
                    commDialog = new CommDialog(VoiceMainActivity.this);
                }
                commDialog.showDialogComm(hangUpListener, "是否结束语音通话？", null, "取消", "确定", null, false);
                break;
            case R.id.ll_mute_voice:
                toggleMute();
                break;
            // Jumps to the newest line and clears the unread badge directly.
            case R.id.tv_unread_msg:
                rv.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                unreadCount = 0;
                tvUnreadMsg.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Flips the flag and icon, then applies the new flag to the speakerphone. The method has no
     * null check on rtcEngine.
     */
    private void toggleHandsFree() {
        if (isHandsFree) {
            ivHandFree.setImageResource(R.drawable.ic_mianti_unselected);
            isHandsFree = false;
        } else {
            // 设置成扬声器
            ivHandFree.setImageResource(R.drawable.ic_hand_free);
            isHandsFree = true;
        }
        rtcEngine.setEnableSpeakerphone(isHandsFree);
    }


    /**
     * 更新拉黑列表
     *
     * @param flag 0：取消拉黑 1：拉黑
     */
    private void updateBlacklist(int flag) {
        // Flag 0 maps to request type 1033 (unblock) and flag 1 to 1032 (block). The replies
        // update isBlacklisted in onHandleMessage.
        ApiResponseHandler apiResponseHandler = new ApiResponseHandler(VoiceMainActivity.this, ApiUrls.pullBlackUrl, (flag == 0 ? 1033 : 1032));
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", getLoginUserId());
        param.put("loginKey", getLoginKey());
        param.put("tid", userBaseInfo.getUid());
        param.put("flag", flag);
        apiResponseHandler.sendWithExtra(param, 0, null);
    }

    /**
     * Unmuting restores the recording volume to 200 before unmuting the stream, while muting only
     * mutes the local stream.
     */
    public void toggleMute() {
        if (rtcEngine == null) {
            return;
        }
        if (isMuted) {
            isMuted = false;
            voiceImg.setImageResource(R.drawable.ic_mute_unselected);
            rtcEngine.adjustRecordingSignalVolume(200);
            rtcEngine.muteLocalAudioStream(false);
            ErliaoApplication.getInstance().showToast("已取消静音");
        } else {
            isMuted = true;
            voiceImg.setImageResource(R.drawable.ic_mute_slience);
            rtcEngine.muteLocalAudioStream(true);
            ErliaoApplication.getInstance().showToast("已静音");
        }
    }

    /**
     * The local callId shadows the field, hence this.callId. Messages for another call are
     * dropped, which includes every message that arrives before this page knows its callId, unless
     * the message's own callId is also 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqtt(ChannelMqttMsgEntity channelMqttMsgEntity) {
        int type = channelMqttMsgEntity.getType();
        long callId = channelMqttMsgEntity.getCallId();
        final Object object = channelMqttMsgEntity.getBody();
        if (callId != this.callId) return;
        //普通聊天消息
        if (type == RoomMessageType.ROOM_IM_TEXT) {
            addNormalMessage((ChannelMsgEntity) object);
        }//系统消息
        else if (type == RoomMessageType.ROOM_IM_SYSTEM_SCREEN) {
            addSysMessage((ChannelMsgEntity) object);
        }//连击礼物弹幕
        else if (type == RoomMessageType.ROOM_IM_GIFT) {
            ChannelGiftEntity giftEntity = (ChannelGiftEntity) object;
            giftAnimationView.setContent(giftEntity);
            addGiftMessage(giftEntity);
        }//大礼物特效
        else if (type == RoomMessageType.ROOM_IM_GIFT_E) {
            ChannelGiftEntity giftEntity = (ChannelGiftEntity) object;
            showBigGift(giftEntity);
            AsyncExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (userBaseInfo != null) {
                        messageDao.resetGiftPlayState(userBaseInfo.getUid());
                    }
                }
            });
        } else if (type == RoomMessageType.ROOM_ANCHOR_INCOME) {
            ChannelMsgIncome channelMsgIncome = (ChannelMsgIncome) object;
            if (giftCallIncomeLl.getVisibility() == View.VISIBLE) {
                giftIncomeTv.setText("" + channelMsgIncome.getGiftScore());
                callIncomeTv.setText("" + channelMsgIncome.getLiveScore());
            }
        } else if (type == RoomMessageType.ROOM_DURATION_NOTENOUGH) {
            String tip = (String) object;
            if (userType == 0) {
                rechargeTipLl.setVisibility(View.VISIBLE);
                rechargeTipTv.setText(tip);
            }
        }
    }


    /**
     * 拉黑
     */
    View.OnClickListener blacklistConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commDialog.dismiss();
            updateBlacklist(1);
        }
    };
    /**
     * 结束语音通话
     */
    private View.OnClickListener hangUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commDialog.dismiss();
            hangUpCall();
        }
    };

    /**
     * 礼物记录中跳转送礼物
     */
    View.OnClickListener giftDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            giftRecordDialog.dismiss();
            showSendGift();
        }
    };

    /**
     * 拉黑或者举报
     */
    AdapterView.OnItemClickListener moreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            moreListDialog.dismiss();
            if (view.getTag(R.string.app_name) != null) {
                String tag = (String) view.getTag(R.string.app_name);
                if (tag.equals("拉黑")) {
                    if (commDialog == null) {
                        commDialog = new CommDialog(VoiceMainActivity.this);
                    }
                    commDialog.showDialogComm(blacklistConfirmListener, "拉黑后，将无法接收到该用户的信息，视频邀请，语音邀请,是否将其拉黑？", null, "取消", "拉黑", "拉黑", true);
                } else if (tag.equals("取消拉黑")) {
                    updateBlacklist(0);
                } else if (tag.equals("举报")) {
                    if (reportDialog == null) {
                        reportDialog = new ReportDialog(VoiceMainActivity.this, callId, 1);
                    }
                    reportDialog.showDialogComm(getLoginUserId(), getLoginUserId());
                }
            }
        }
    };


    /**
     * Builds a gift line from the gift icon and the receiver's name (empty when null). Type 2
     * marks the line as a gift before the text is formatted.
     */
    public void addGiftMessage(ChannelGiftEntity giftEntity) {
        GiftEntity gift = giftEntity.getGift();
        ToUserEntity toUserEntity = giftEntity.getToUser();
        ChannelMsgEntity entity = new ChannelMsgEntity();
        entity.setBody("送给");
        entity.setToUserName(toUserEntity.getName() == null ? "" : toUserEntity.getName());
        entity.setGiftUrl(gift.getGiftIcon());
        entity.setType(2);
        entity.setContent(textExchangeUtils.getGiftText(entity));
        addChatMessage(entity);
    }

    /**
     * Normal chat lines get type 1 and system lines (addSysMessage) type 3. A null entity is
     * ignored in both.
     */
    public void addNormalMessage(ChannelMsgEntity entity) {
        if (entity == null) {
            return;
        }
        entity.setContent(textExchangeUtils.getNormalText(entity));
        entity.setType(1);
        addChatMessage(entity);
    }

    public void addSysMessage(ChannelMsgEntity entity) {
        if (entity == null) {
            return;
        }
        entity.setContent(textExchangeUtils.getSysText(entity));
        entity.setType(3);
        addChatMessage(entity);
    }

    /**
     * The list auto-scrolls only if, after adding, the last visible position is at least count -
     * 2, meaning the user was at the bottom. For example, with 10 lines and index 9 visible, the
     * new count is 11, 9 >= 9 and the list scrolls. With only index 7 visible, 7 < 9 and
     * unreadCount goes up instead.
     */
    public void addChatMessage(ChannelMsgEntity entity) {
        chatAdapter.addMessage(entity);
        if (layoutManager.findLastVisibleItemPosition() >= chatAdapter.getItemCount() - 2) {
            rv.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            unreadCount = 0;
        } else {
            unreadCount++;
        }
        updateUnreadBadge();
    }


    /**
     * 礼物动画
     *
     * @param entity
     */
    private void showBigGift(ChannelGiftEntity entity) {
        // The big-gift view is created lazily, once, and added full-width to the chatting page.
        // Later gifts are queued on the same view.
        if (bigGiftView == null) {
            bigGiftView = new BigGiftAnimateView(context);
            RelativeLayout.LayoutParams giftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            chattingRl.addView(bigGiftView, giftParams);
        }
        bigGiftView.addAnimationData(entity);
    }


    /**
     * Any positive count shows the badge and 0 hides it. The count itself is not shown here.
     */
    private void updateUnreadBadge() {
        if (unreadCount > 0) {
            tvUnreadMsg.setVisibility(View.VISIBLE);
        } else if (unreadCount == 0) {
            tvUnreadMsg.setVisibility(View.GONE);
        }
    }

    /**
     * 更新网络状态
     */
    private void updateNetworkStatus() {
        int ping = AppConfigSharedPreferences.getAppInfoInt(VoiceMainActivity.this, "network_value", 1);
        int netType = AppConfigSharedPreferences.getAppInfoInt(VoiceMainActivity.this, "network_type", -3);
        if (netType == -1) {
            network_bad_tv.setVisibility(View.VISIBLE);
            ping_value_tv.setVisibility(View.GONE);
            network_bad_tv.setText("网络不给力，请检查网络设置");
        } else if (netType == -2) {
            network_bad_tv.setVisibility(View.VISIBLE);
            ping_value_tv.setVisibility(View.GONE);
            network_bad_tv.setText("当前网络较差，建议切换上网方式");
        } else if (netType == -3) {
            ////默认值，不提示
        } else {
            ping_value_tv.setText(ping + "");
            ping_value_tv.setVisibility(View.VISIBLE);

            if (ping >= 500) {
                network_bad_tv.setText("当前网络较差，建议切换上网方式");
                network_bad_tv.setVisibility(View.VISIBLE);
                ping_value_tv.setTextColor(networkRedColor);
                ping_value_tv.setCompoundDrawablesWithIntrinsicBounds(netBadIcon, null, null, null);
            } else {
                network_bad_tv.setVisibility(View.GONE);
                if (ping >= 200) {
                    ping_value_tv.setCompoundDrawablesWithIntrinsicBounds(netCommonIcon, null, null, null);
                    ping_value_tv.setTextColor(networkYellowColor);
                } else {
                    ping_value_tv.setCompoundDrawablesWithIntrinsicBounds(netAmazingIcon, null, null, null);
                    ping_value_tv.setTextColor(networkGreenColor);
                }
            }
        }
    }


    /**
     * 停止铃声
     */
    public void stopRinging() {
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * A missing "gender" value defaults to 1, which counts as male.
     */
    private boolean isMale() {
        int gender = UserInfoSharedPreference.getUserInfoInt(this, "gender", 1);
        return gender == 1;
    }
}
