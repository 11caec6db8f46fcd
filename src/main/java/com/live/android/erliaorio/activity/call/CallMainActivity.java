/*
 * Runs one side of a one-to-one video call screen, from ringing or dialing through the connected
 * call to the finish screen. onCreate reads the intent: either an outgoing call flagged fromAsk,
 * or an incoming CallSignalMessageInfo. HTTP requests are built with CallResponseHandler and given
 * a numeric code, and onHandleMessage handles each response under that same code. EventBus
 * delivers call signals to onEvent, and room chat, gift, income and blur messages to onMqtt, while
 * onMessage handles the RTC-side steps: publishing, binding remote video, hiding loaders and the
 * one-second call timer. Shared state such as channelId, userInfo, followState and loadingShown
 * links these paths, and whether waitingRl or chattingRl is visible records which phase the call
 * is in.
 */
package com.live.android.erliaorio.activity.call;

import android.app.PictureInPictureParams;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.me.RechargeMainActivity;
import com.live.android.erliaorio.activity.me.work.WorkStationActivity;
import com.live.android.erliaorio.adapter.ChannelChatAdapter;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.GlideHelper;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.BannerInfo;
import com.live.android.erliaorio.bean.CallFinishInfo;
import com.live.android.erliaorio.bean.CallPageInfo;
import com.live.android.erliaorio.bean.CallSignalMessageInfo;
import com.live.android.erliaorio.bean.CallSuccessInfo;
import com.live.android.erliaorio.bean.ChannelGiftEntity;
import com.live.android.erliaorio.bean.ChannelMqttMsgEntity;
import com.live.android.erliaorio.bean.ChannelMsgBlur;
import com.live.android.erliaorio.bean.ChannelMsgEntity;
import com.live.android.erliaorio.bean.ChannelMsgIncome;
import com.live.android.erliaorio.bean.GiftEntity;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.RoomMessageType;
import com.live.android.erliaorio.bean.ToUserEntity;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.cache.async.AsyncExecutor;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.MessageDao;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.request.CallResponseHandler;
import com.live.android.erliaorio.api.request.TextConfigCallback;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.mqtt.MqttMessageCallback;
import com.live.android.erliaorio.mqtt.managers.MqttChatManager;
import com.live.android.erliaorio.utils.BlurTransformation;
import com.live.android.erliaorio.utils.DisplayUtils;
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
import com.live.android.erliaorio.widget.TextureVideoViewOutlineProvider;
import com.live.android.erliaorio.widget.dialog.AuthGuideDialog;
import com.live.android.erliaorio.widget.dialog.CallRechargeDialog;
import com.live.android.erliaorio.widget.dialog.CommDialog;
import com.live.android.erliaorio.widget.dialog.CommListViewDialog;
import com.live.android.erliaorio.widget.dialog.GiftRecordDialog;
import com.live.android.erliaorio.widget.dialog.InputDialog;
import com.live.android.erliaorio.widget.dialog.ReportDialog;
import com.live.android.erliaorio.widget.dialog.SendGiftDialog;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 视频主页
 */

public class CallMainActivity extends CallBaseActivity {

    /**
     * Container for the local camera preview; onCreate pushes it down from the top, and
     * picture-in-picture hides it.
     */
    @BindView(R.id.local_surface_fl)
    FrameLayout localSurfaceFl;
    /**
     * Holds the remote SurfaceView that setupRemoteVideo creates once and adds here.
     */
    @BindView(R.id.remote_fl)
    FrameLayout remoteFl;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;

    /**
     * Created lazily by showBigGift and added to chattingRl; it stays null until the first large
     * gift arrives, which is why onDestroy checks it before clearing.
     */
    private BigGiftAnimateView bigGiftView;


    /**
     * Shows the live score from ROOM_ANCHOR_INCOME messages, drawn with the condensed font loaded
     * in onCreate; tapping it only shows a toast.
     */
    @BindView(R.id.call_income_tv)
    TextView callIncomeTv;
    @BindView(R.id.gift_income_tv)
    TextView giftIncomeTv;
    @BindView(R.id.call_time_tv)
    TextView callTimeTv;
    /**
     * Profile header, hidden while in picture-in-picture and restored on exit.
     */
    @BindView(R.id.ll_profile_box)
    LinearLayout llProfileBox;
    /**
     * Both cover images get the peer's head picture in bindCallerInfo as a backdrop, with bg_room
     * as the fallback.
     */
    @BindView(R.id.cover_img)
    ImageView coverImg;
    @BindView(R.id.cover_above_img)
    ImageView coverAboveImg;
    /**
     * Loading overlays; message 102 hides both, and the accept response (1900) hides the upper
     * one.
     */
    @BindView(R.id.loading_fl)
    FrameLayout loadingFl;
    @BindView(R.id.loading_above_fl)
    FrameLayout loadingAboveFl;
    /**
     * waitingRl and chattingRl are the two phase panels: waiting shows until onCallConnected swaps
     * them. Several checks read waitingRl's visibility to know whether the call is still
     * unanswered.
     */
    @BindView(R.id.waiting_rl)
    RelativeLayout waitingRl;
    @BindView(R.id.chatting_rl)
    RelativeLayout chattingRl;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.follow_state_img)
    ImageView followStateImg;
    /**
     * Serves as the reject button and as the animated waiting label. onViewClicked chooses between
     * reject and cancel by its current text, so the label strings and that comparison must stay in
     * step.
     */
    @BindView(R.id.reject_tv)
    TextView rejectTv;
    @BindView(R.id.accept_tv)
    TextView acceptTv;
    /**
     * Made visible by message 1, fifteen seconds after an outgoing request is acknowledged, but
     * only if the waiting panel is still shown.
     */
    @BindView(R.id.tip_tv)
    TextView tipTv;

    // 关注用户
    private boolean followState;
    /**
     * Shared confirmation dialog, reused for the hang-up prompt and the block prompt; the listener
     * passed in decides which action runs.
     */
    private CommDialog commDialog;
    /**
     * Separate dialog for the insufficient-balance prompt, kept apart from commDialog.
     */
    private CommDialog rechargeCommDialog;
    private ReportDialog reportDialog;
    private AuthGuideDialog authGuideDialog;
    /**
     * The peer in this call. It is set from the intent or the call signal, and on outgoing calls
     * it is replaced by the 1905 response. onCreate finishes the activity if it is still null, so
     * later code reads it without null checks.
     */
    private UserBaseInfo userInfo;
    /**
     * Set true by a successful block (1032) and false by unblock (1033); it picks which option
     * list the more dialog shows.
     */
    private boolean blacklisted;
    /**
     * True when this screen was opened to place a call; it selects the dialing layout instead of
     * the accept/reject one.
     */
    private boolean fromAsk;

    /**
     * Read once from the stored gender; it hides the location and beauty button and enables the
     * price badge.
     */
    private boolean isMale;

    /**
     * Labels for the more dialog; moreItemClickListener matches the tapped row's tag against these
     * exact strings.
     */
    private String[] moreOptions = {"举报", "拉黑"};
    private String[] unblockOptions = {"举报", "取消拉黑"};

    private CommListViewDialog moreDialog;

    // 显示网络延时
    @BindView(R.id.ping_value_tv)
    TextView ping_value_tv;
    @BindView(R.id.network_bad_tv)
    TextView network_bad_tv;
    /**
     * Colors and icons for the latency label, loaded once in onCreate and chosen by the thresholds
     * in updateNetworkStatus.
     */
    private int networkGreenColor;
    private int networkRedColor;
    private int networkYellowColor;
    private Drawable badNetIcon;
    private Drawable commonNetIcon;

    private Drawable amazingNetIcon;

    // 礼物动画
    @BindView(R.id.gift_animation_view)
    GiftAnimationItemView giftAnimationView;
    /**
     * The income panel and the gift/recharge panel are never shown together; updateBottomPanel
     * shows one of them based on the stored userType.
     */
    @BindView(R.id.gift_call_income_ll)
    LinearLayout giftCallIncomeLl;
    @BindView(R.id.send_gift_recharge_ll)
    LinearLayout sendGiftRechargeLl;
    @BindView(R.id.send_gift_img)
    ImageView sendGiftImg;

    // 聊天列表
    @BindView(R.id.tv_unread_msg)
    TextView tvUnreadMsg;

    /**
     * Recharge hint row; showRechargeDialog hides it whenever the recharge dialog opens.
     */
    @BindView(R.id.recharge_tip_ll)
    LinearLayout rechargeTipLl;
    @BindView(R.id.recharge_tip_tv)
    TextView rechargeTipTv;


    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Price badge, shown only for male users when the 1905 response carries a non-empty price.
     */
    @BindView(R.id.fl_video_price)
    FrameLayout flVideoPrice;
    @BindView(R.id.tv_video_price)
    TextView tvVideoPrice;

    /**
     * Counts chat messages added while the list was not near its end. It drives the tvUnreadMsg
     * badge and is reset when the user reaches the bottom or taps the badge.
     */
    private int unreadCount;
    /**
     * New-comer icon and info panel for users whose userType is not 0. The panel stays closed on
     * later calls once the remind button has stored call_new_user_remind as false.
     */
    @BindView(R.id.new_comer_img)
    ImageView newComerImg;
    @BindView(R.id.new_comer_ll)
    LinearLayout newComerLl;
    @BindView(R.id.new_comer_title_tv)
    TextView newComerTitleTv;
    @BindView(R.id.new_comer_dec_tv)
    TextView newComerDecTv;
    @BindView(R.id.new_comer_welfare_img)
    TextView newComerWelfareImg;

    /**
     * Used only from a background task in onMqtt, to reset gift play state for the peer.
     */
    private MessageDao messageDao;

    /**
     * Adapter over messageList, created in onReady; the chat methods below rely on it existing.
     */
    private ChannelChatAdapter chatAdapter;
    /**
     * Font loaded from assets in onCreate and applied to both income labels in onReady.
     */
    private Typeface typeface;
    private SendGiftDialog sendGiftDialog;
    /**
     * Needed by appendChatMessage and the scroll listener to read the last visible position.
     */
    private WrapContentLinearLayoutManager layoutManager;

    // 镜像
    @BindView(R.id.camera_img)
    ImageView cameraImg;
    // 美颜
    @BindView(R.id.beauty_img)
    ImageView beautyImg;
    // 充值
    @BindView(R.id.recharge_img)
    ImageView rechargeImg;
    // 消息
    @BindView(R.id.message_img)
    ImageView messageImg;
    // 静音
    @BindView(R.id.voice_img)
    ImageView voiceImg;

    /**
     * Its label text holds the camera blur toggle state: onViewClicked reads it to choose the next
     * mode, and the 1910/1911 responses rewrite it.
     */
    @BindView(R.id.blur_tv)
    TextView blurTv;
    /**
     * Blurred copy of the peer's head, shown when a ROOM_BLUR_OPERATION message addressed to this
     * user says blur is open.
     */
    @BindView(R.id.blur_big_img)
    ImageView blurBigImg;


    /**
     * Blurred copy of the local user's stored head picture, shown after the 1910 response.
     */
    @BindView(R.id.blur_small_img)
    ImageView blurSmallImg;

    @BindView(R.id.blur_big_img_fl)
    FrameLayout blurBigImgFl;


    //迷你小窗
    @BindView(R.id.iv_small)
    ImageView ivSmall;
    //充值Dialog
    private CallRechargeDialog callRechargeDialog;
    //礼物记录dialog
    private GiftRecordDialog giftRecordDialog;

    /**
     * Banner items from the 1912 response, handed to scrollImage.
     */
    private List<BannerInfo> bannerList = new ArrayList<>();
    /**
     * A single ButterKnife click handler covers every button on the screen; the view id picks the
     * action.
     */
    @OnClick({R.id.iv_small, R.id.camera_img, R.id.beauty_img, R.id.reject_tv, R.id.quit_img, R.id.follow_state_img, R.id.more_img, R.id.send_gift_img,
            R.id.call_income_tv, R.id.gift_income_tv, R.id.message_img, R.id.voice_img, R.id.new_comer_img, R.id.new_comer_remind_btn, R.id.tv_unread_msg, R.id.recharge_tip_ll, R.id.recharge_img, R.id.accept_tv, R.id.blur_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //小窗模式
            case R.id.iv_small:
                // Picture-in-picture needs API 26, and onCreate hides the button itself below that
                // level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enterPipMode();
                }
                break;
            //镜像
            case R.id.camera_img:
                switchCamera();
                break;
            //美颜
            case R.id.beauty_img:
                // beautyDialog is not declared here; initBeauty runs in onCreate before any tap
                // can reach this.
                beautyDialog.showBeautyDialog();
                break;
            //接受通话
            case R.id.accept_tv:
                // The ringtone stops first, so it does not keep ringing while the request is
                // pending.
                stopRingtone();

                // For a video call signal, accept places a fresh call request (1901) toward the
                // caller and starts the waiting animation, instead of accepting an existing call
                // id.
                if (isVideoCall) {
                    acceptTv.setVisibility(View.GONE);
                    rejectTv.setText("等待接通，请稍后.");
                    handler.sendEmptyMessageDelayed(2, 500);
                    requestCall();

                    queryCallPrice();
                } else {
                    // Other incoming calls are accepted directly, and the 1900 response then
                    // connects the call.
                    requestCallStart();
                }

                break;
            //拒绝通话
            case R.id.reject_tv:
                // The button reads 拒绝 only on the incoming screen. Any other text is the waiting
                // label of an outgoing call, so the tap becomes a cancel (1902).
                if (rejectTv.getText().toString().equals("拒绝")) {
                    stopRingtone();

                    // Video call signals are declined with rejectCallSignal (1914) and other
                    // incoming calls with rejectCall (1907); both responses close the screen.
                    if (isVideoCall) {
                        rejectCallSignal();
                    } else {
                        rejectCall();
                    }

                } else {
                    cancelCall();
                }
                break;
            //取消并退出该页面
            case R.id.quit_img:
                // Hang-up always goes through a confirmation; hangUpListener then sends the
                // disconnect request.
                if (commDialog == null) {
                    commDialog = new CommDialog(CallMainActivity.this);
                }
                commDialog.showDialogComm(hangUpListener, "是否结束视频通话？", null, "取消", "确定", null, false);
                break;
            //关注用户
            case R.id.follow_state_img:
                // release toggles following for the peer, and the 1015 or 1016 response updates
                // the icon.
                release();
                break;
            //更多dialog弹窗
            case R.id.more_img:
                if (moreDialog == null) {
                    moreDialog = new CommListViewDialog(CallMainActivity.this);
                }
                moreDialog.setOnitemClick(moreItemClickListener);
                // Once the peer is blocked, the list offers unblock instead of block.
                moreDialog.showDialogList(blacklisted ? unblockOptions : moreOptions, null);
                break;
            //送礼物
            case R.id.send_gift_img:
                showSendGiftDialog();
                break;
            //当前通话收益 Toast提醒
            case R.id.call_income_tv:
                ErliaoApplication.getInstance().showToast("当前通话收益");
                break;
            //礼物收益dialog
            case R.id.gift_income_tv:
                // Built lazily with the channelId known at the first tap, and reused afterwards.
                if (giftRecordDialog == null) {
                    giftRecordDialog = new GiftRecordDialog(this, channelId);
                }
                giftRecordDialog.showGiftDialog(sendGiftListener);
                break;
            //输入文字dialog
            case R.id.message_img:
                showInputDialog();
                break;
            //静音开关
            case R.id.voice_img:
                // initRtcEngine toggles muting of the local audio stream.
                initRtcEngine();
                break;
            //新人福利
            case R.id.new_comer_img:
                newComerLl.setVisibility(View.VISIBLE);
                break;
            //知道了
            case R.id.new_comer_remind_btn:
                newComerLl.setVisibility(View.GONE);
                // Stores the dismissal so updateCallerInfo keeps the panel closed on later calls.
                AppConfigSharedPreferences.setAppInfoBoolean(CallMainActivity.this, "call_new_user_remind", false);
                break;
            //跳转到新消息位置
            case R.id.tv_unread_msg:
                // Jumps to the newest message and clears the unread badge.
                rv.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                unreadCount = 0;
                tvUnreadMsg.setVisibility(View.GONE);

                break;
            case R.id.recharge_tip_ll:
                showRechargeDialog();
                break;
            case R.id.recharge_img:
                //充值入口 dialog
                showRechargeDialog();
                break;
            //打开摄像头
            case R.id.blur_tv:
                // The label names the action that is available. When it offers turning the camera
                // on, mode 0 is sent; otherwise mode 1 is sent.
                if (blurTv.getText().toString().trim().equals("开启摄像头")) {
                    setBlurMode(0);
                } else {
                    setBlurMode(1);
                }
                break;
            default:
                break;

        }
    }

    //设置打开还是关闭摄像头
    private void setBlurMode(int mode) {
        // Mode 1 sends openFlag 1 and is answered as 1910, which shows the blurred self preview;
        // mode 0 is answered as 1911, which hides it. Example: tapping while the label reads 关闭摄像头
        // sends mode 1, and the 1910 response relabels it 开启摄像头.
        CallResponseHandler requestHandler = new CallResponseHandler(this, ApiUrls.controlBlurringUrl,
                mode == 1 ? 1910 : 1911);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("loginKey", getLoginKey());
        map.put("uid", getLoginUserId());
        map.put("callId", channelId);
        map.put("openFlag", mode);

        requestHandler.sendWithExtra(map, 0, null);
    }

    //显示充值dialog
    private void showRechargeDialog() {

        // 这里隐藏了
        rechargeTipLl.setVisibility(View.GONE);
        // The dialog is created once and reused. onResume refreshes its balance while it is
        // showing, and onDestroy destroys it.
        if (callRechargeDialog == null) {
            callRechargeDialog = new CallRechargeDialog(CallMainActivity.this);
        }
        callRechargeDialog.showRechargeDialogList();
    }


    //显示礼物dialog
    private void showSendGiftDialog() {
        // initSendGiftDialog may already have built the dialog once channelId was known; otherwise
        // it is built on the first tap. Its recharge callback closes the gift dialog before
        // opening the recharge dialog, so the two are not shown together.
        if (sendGiftDialog == null) {
            sendGiftDialog = new SendGiftDialog(this, userInfo.getUid(), null, channelId, new ScrollSendGiftView.CallRechargeListener() {
                @Override
                public void toToRecharge() {

                    sendGiftDialog.dismiss();
                    showRechargeDialog();

                }
            });

        }
        sendGiftDialog.showSendGiftDialog();
    }

    //礼物记录dialog中 点击当前页面的“送礼” 关闭掉礼物记录 进入送礼dialog
    View.OnClickListener sendGiftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            giftRecordDialog.dismiss();
            showSendGiftDialog();
        }
    };

    /**
     * 更多Dialog
     * 拉黑
     * 取消拉黑
     * 举报
     */
    AdapterView.OnItemClickListener moreItemClickListener = new AdapterView.OnItemClickListener() {
        // Rows are identified by the string tag stored under R.string.app_name and compared with
        // the option labels; a row without a tag does nothing. Blocking asks for confirmation
        // through commDialog, unblocking runs at once, and reporting opens a ReportDialog for this
        // call.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            moreDialog.dismiss();
            if (view.getTag(R.string.app_name) != null) {
                String tag = (String) view.getTag(R.string.app_name);
                if (tag.equals("拉黑")) {
                    if (commDialog == null) {
                        commDialog = new CommDialog(CallMainActivity.this);
                    }
                    commDialog.showDialogComm(blacklistListener, "拉黑后，将无法接收到该用户的信息，视频邀请,语音邀请，是否将其拉黑？", null, "取消", "拉黑", "拉黑", true);
                } else if (tag.equals("取消拉黑")) {
                    setBlacklist(0);
                } else if (tag.equals("举报")) {
                    if (reportDialog == null) {
                        reportDialog = new ReportDialog(CallMainActivity.this, channelId, 1);
                    }
                    reportDialog.showDialogComm(getLoginUserId(), getLoginUserId());
                }
            }
        }
    };

    //黑名单点击事件监听
    View.OnClickListener blacklistListener = new View.OnClickListener() {
        // Confirmed block: closes the shared dialog and sends flag 1, which is answered as 1032.
        @Override
        public void onClick(View view) {
            commDialog.dismiss();
            setBlacklist(1);
        }
    };


    /**
     * Formats chat, gift and system text before lines go to the adapter.
     */
    private TextExchangeJsUtils textExchangeUtils = new TextExchangeJsUtils();
    /**
     * Backing list shared with chatAdapter; new lines are added through the adapter's addMessage.
     */
    private List<ChannelMsgEntity> messageList = new ArrayList<>();


    /**
     * Set by onCallConnected; it decides which panel to restore when leaving picture-in-picture.
     */
    private boolean callConnected = false;

    /**
     * Setup order matters here. The layout is bound before any view is touched, and the intent is
     * read before userInfo is checked. The activity finishes before initHandler when no peer is
     * known, so nothing after that check runs without userInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags keep the screen on, show the activity over the lock screen and wake
        // the display, so the call screen is visible on a locked device.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_call_main);

        // handler2 is not declared here; it is set up before anything posts to it, including the
        // message 103 call timer.
        initHandler2();
        ButterKnife.bind(this);
        messageDao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
        glSurfaceView = (GLSurfaceView) findViewById(R.id.local_surface_view);

        // 状态栏
        applyStatusBarCompat(false);
        // 本地视频窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the local preview's top margin is 76 dp plus the status bar height.
            // Example: if dip2px gives 228 px for 76 dp and the status bar is 72 px, topMargin
            // becomes 300 px.
            RelativeLayout.LayoutParams localLp = (RelativeLayout.LayoutParams) localSurfaceFl.getLayoutParams();
            localLp.topMargin = DisplayUtils.dip2px(this, 76) + DisplayUtils.getStatusBarHeight();
            localSurfaceFl.setLayoutParams(localLp);
        }
        isMale = isMaleUser();



        // Registered here and unregistered in onDestroy; onEvent and onMqtt receive their posts on
        // the main thread.
        EventBus.getDefault().register(this);
        Resources res = getResources();
        networkGreenColor = res.getColor(R.color.network_green);
        networkRedColor = res.getColor(R.color.network_red);
        networkYellowColor = res.getColor(R.color.network_yellow);

        badNetIcon = res.getDrawable(R.drawable.icon_net_status_bad);
        commonNetIcon = res.getDrawable(R.drawable.icon_net_status_common);
        amazingNetIcon = res.getDrawable(R.drawable.icon_net_status_amazing);

        typeface = Typeface.createFromAsset(ErliaoApplication.getInstance().getAssets(), "fonts/D-DINCondensed.otf");

        // fromAsk marks an outgoing call, isFollow seeds the follow icon, and userBaseInfo gives
        // the peer.
        fromAsk = getIntent().getBooleanExtra("fromAsk", false);
        followState = getIntent().getBooleanExtra("isFollow", false);
        if (getIntent().getExtras().get("userBaseInfo") != null) {
            userInfo = (UserBaseInfo) (getIntent().getExtras().get("userBaseInfo"));
        }

        // Marks the app as in a call with the peer's uid, or with 0 when no peer is known yet.
        ErliaoApplication.getInstance().setInRoom(true, (userInfo == null) ? 0 : userInfo.getUid());

        // 收到呼叫信令
        if (getIntent().getExtras().get("callSignalMessageInfo") != null) {
            // An incoming call signal overrides the intent's peer and follow state and supplies
            // channelId. Type 20001 marks it as a video call signal, and setInRoom is repeated so
            // the stored uid matches the signal's user.
            CallSignalMessageInfo callSignalMessageInfo = (CallSignalMessageInfo) (getIntent().getExtras().get("callSignalMessageInfo"));
            isVideoCall = callSignalMessageInfo.getType() == 20001;
            callPageInfo = callSignalMessageInfo.getCallPageInfo();
            userInfo = callPageInfo.getUserSimple();
            channelId = callSignalMessageInfo.getCallId();
            followState = callPageInfo.isFollow();
            ErliaoApplication.getInstance().setInRoom(true, (userInfo == null) ? 0 : userInfo.getUid());
        }

        // Without a peer the screen cannot work, so it closes; the return skips the handler and UI
        // setup, all of which read userInfo.
        if (userInfo == null) {
            finish();
            return;
        } else {
            // isSelfUser is true only when the peer's uid equals the logged-in uid.
            isSelfUser = userInfo.getUid() == getLoginUserId();
        }
        //初始化送礼dialog
        initSendGiftDialog();

        // initHandler must run before the outgoing branch below posts message 2 to handler.
        initHandler();
        onReady();

        // init UI
        updateBottomPanel();
        // Fills the avatar, name, city and follow icon from the data read so far; updateCallerInfo
        // later refines this from callPageInfo.
        bindCallerInfo();

        // Outgoing: accept is hidden and the dot animation starts, with message 2 every 500 ms.
        // Incoming: accept and reject are shown with the 拒绝 label that onViewClicked checks, plus
        // the upper loading overlay.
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

        // 美颜
        initBeauty();

        // Outgoing calls send the call request and fetch the page info. Incoming calls show the
        // callPageInfo that came with the signal and ring. Non-video incoming calls subscribe to
        // the room channel here, because their channelId is already known.
        if (fromAsk) {
            requestCall();

            queryCallPrice();

            startRingtone(false);
        } else {
            updateCallerInfo();
            startRingtone(true);

            if (!isVideoCall) {
                ErliaoApplication.getInstance().subscribeChannel(getLoginUserId(), channelId);
            }
        }

        // The small-window button appears only where picture-in-picture exists (API 26+).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ivSmall.setVisibility(View.VISIBLE);
        } else {
            ivSmall.setVisibility(View.GONE);
        }

        queryCallPrice();

    }

    //重新初始化dialog
    private void initSendGiftDialog() {
        // Builds the gift dialog once, and only after both the peer and the call id exist. For an
        // outgoing call the check fails in onCreate while channelId is still 0, and the 1901
        // response calls this again once the id arrives.
        if (sendGiftDialog == null && userInfo != null && channelId != 0) {
            sendGiftDialog = new SendGiftDialog(this, userInfo.getUid(), null, channelId, new ScrollSendGiftView.CallRechargeListener() {
                @Override
                public void toToRecharge() {

                    sendGiftDialog.dismiss();
                    showRechargeDialog();

                }
            });
        }
    }

    @Override
    public void handleErrorInfo(String msg, Object obj, int arg1, int arg2, int arg3, int arg4) {
        super.handleErrorInfo(msg, obj, arg1, arg2, arg3, arg4);
    }

    /**
     * userType 0 sees the send-gift and recharge controls; any other value sees the gift and call
     * income figures instead. The same userType test recurs in updateCallerInfo, onCallConnected
     * and navigateToFinish.
     */
    private void updateBottomPanel() {
        if (UserInfoSharedPreference.getUserInfoInt(this, "userType", 0) == 0) {
            sendGiftRechargeLl.setVisibility(View.VISIBLE);
            giftCallIncomeLl.setVisibility(View.GONE);
        } else {
            sendGiftRechargeLl.setVisibility(View.GONE);
            giftCallIncomeLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs callPageInfo, so it does nothing until the signal or the 1905 response has supplied
     * it. Male users get no city label and no beauty button.
     */
    private void updateCallerInfo() {
        if (callPageInfo == null) return;

        nameTv.setText(userInfo.getName() == null ? "" : userInfo.getName());
        followStateImg.setImageResource(followState ? R.drawable.btn_call_un_follow_36_normal : R.drawable.btn_call_follow_36_normal);

        if (isMale) {
            locationTv.setVisibility(View.GONE);
            beautyImg.setVisibility(View.GONE);
        } else {
            beautyImg.setVisibility(View.VISIBLE);
            locationTv.setVisibility(View.VISIBLE);
            locationTv.setText(userInfo.getCity() == null ? "" : userInfo.getCity());
        }

        // userType 0 gets the new-comer welfare text rendered as HTML, hidden when it is blank.
        // Other users get the new-comer icon and, unless it was dismissed before, the info panel,
        // with a default title when none is given.
        if (UserInfoSharedPreference.getUserInfoInt(this, "userType", 0) == 0) {
            if (!StringUtils.isBlank(callPageInfo.getNewcomerWelfare())) {
                newComerWelfareImg.setVisibility(View.VISIBLE);
                String welfareText = callPageInfo.getNewcomerWelfare();
                newComerWelfareImg.setText(Html.fromHtml(welfareText));
            } else {
                newComerWelfareImg.setVisibility(View.GONE);
            }
        } else {
            if (callPageInfo.isNewcomer()) {
                newComerImg.setVisibility(View.VISIBLE);
                newComerTitleTv.setText(callPageInfo.getNewcomerTitle() == null ? "5星好评奖励5%" : Html.fromHtml(callPageInfo.getNewcomerTitle()));
                newComerDecTv.setText(callPageInfo.getNewcomerDesc() == null ? "" : Html.fromHtml(callPageInfo.getNewcomerDesc()));
                if (AppConfigSharedPreferences.getAppInfoBoolean(this, "call_new_user_remind", true)) {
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
     * Places an outgoing call with callId 0, since no call id exists yet; the 1901 response
     * returns the new id. A fresh callTimeId made from the current milliseconds tags this attempt,
     * and cancelCall sends it again.
     */
    private void requestCall() {
        callTimeId = System.currentTimeMillis() + "";

        CallResponseHandler requestHandler = new CallResponseHandler(this, ApiUrls.askCallUrl, 1901);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("fromUid", getLoginUserId());
        map.put("loginKey", getLoginKey());
        map.put("toUid", userInfo.getUid());
        map.put("uid", getLoginUserId());
        map.put("callId", 0);
        map.put("callTimeId", callTimeId);

        requestHandler.sendWithExtra(map, 0, null);
    }

    /**
     * Cancels the outgoing attempt using both channelId and the callTimeId from requestCall; the
     * 1902 response closes the screen.
     */
    private void cancelCall() {
        CallResponseHandler requestHandler = new CallResponseHandler(this, ApiUrls.cancelCallUrl, 1902);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("loginKey", getLoginKey());
        map.put("uid", getLoginUserId());
        map.put("callId", channelId);
        map.put("callTimeId", callTimeId);

        requestHandler.sendWithExtra(map, 0, null);
    }

    /**
     * loadingShown blocks double taps: a second accept while a request is pending is ignored. The
     * handling of 1900, 1901, 1902, 1903, 1907, 1914 and the error case each clear it again.
     */
    private void requestCallStart() {
        if (loadingShown) {
            return;
        }

        loadingShown = true;
        CallResponseHandler requestHandler = new CallResponseHandler(this, ApiUrls.acceptCallUrl, 1900);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("loginKey", getLoginKey());
        map.put("uid", getLoginUserId());
        map.put("callId", channelId);
        requestHandler.sendWithExtra(map, 0, null);
    }

    /**
     * Plain reject for incoming calls, answered as 1907, which closes the screen.
     */
    private void rejectCall() {
        CallResponseHandler requestHandler = new CallResponseHandler(this, ApiUrls.rejectCallUrl, 1907);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("loginKey", getLoginKey());
        map.put("uid", getLoginUserId());
        map.put("callId", channelId);

        requestHandler.sendWithExtra(map, 0, null);
    }

    /**
     * Reject used for video call signals; it addresses the caller by toUid and is answered as
     * 1914.
     */
    private void rejectCallSignal() {
        CallResponseHandler requestHandler = new CallResponseHandler(this, ApiUrls.rejectGroupCallUrl, 1914);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("loginKey", getLoginKey());
        map.put("toUid", userInfo.getUid());
        map.put("callId", channelId);

        requestHandler.sendWithExtra(map, 0, null);
    }

    /**
     * Fetches the calling page info with callId 0. The 1905 response carries a CallPageInfo in obj
     * and a price string under callbackKey2.
     */
    private void queryCallPrice() {
        CallResponseHandler requestHandler = new CallResponseHandler(this, ApiUrls.callingPageInfoUrl, 1905);
        HashMap<String, Object> map = new HashMap<>();
        map.put("loginKey", getLoginKey());
        map.put("toUid", userInfo.getUid());
        map.put("uid", getLoginUserId());
        map.put("callId", 0);

        requestHandler.sendWithExtra(map, 0, null);
    }

    /**
     * Reports status 1 for this call through a TextConfigCallback built without a reference to
     * this activity. It is sent on signal 20004 while the chat panel is showing or the screen is
     * in picture-in-picture.
     */
    private void notifyCallConnected() {
        TextConfigCallback requestHandler = new TextConfigCallback(ApiUrls.reportCallStatusUrl, 1908);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("loginKey", getLoginKey());
        map.put("status", 1);
        map.put("uid", getLoginUserId());
        map.put("callId", channelId);

        requestHandler.sendWithExtra(map, 0, null);
    }

    /**
     * Sent from message 104 when the uid in arg1 is the peer's; like notifyCallConnected, it uses
     * TextConfigCallback.
     */
    private void endCallRequest() {
        TextConfigCallback requestHandler = new TextConfigCallback(ApiUrls.checkCallUrl, 1914);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("loginKey", getLoginKey());
        map.put("uid", getLoginUserId());
        map.put("callId", channelId);

        requestHandler.sendWithExtra(map, 0, null);
    }

    // 加载通话中的轮播图
    private void loadBanners() {
        // Requested once publishing starts (message 100); the 1912 response fills the banner
        // carousel.
        CallResponseHandler requestHandler = new CallResponseHandler(this, ApiUrls.startingCallUrl, 1912);
        HashMap<String, Object> map = new HashMap<>();
        map.put("loginKey", getLoginKey());
        map.put("uid", getLoginUserId());
        map.put("callId", channelId);


        requestHandler.sendWithExtra(map, 0, null);
    }

    /**
     * Uses the peer's head picture for the round avatar and both cover images, each with a bundled
     * fallback drawable.
     */
    private void bindCallerInfo() {
        ImageUtil.setCircleImage(userInfo.getHead(), headImg, R.drawable.comm_head_round);

        nameTv.setText(userInfo.getName() == null ? "" : userInfo.getName());
        locationTv.setText(userInfo.getCity() == null ? "" : userInfo.getCity());
        followStateImg.setImageResource(followState ? R.drawable.btn_call_un_follow_36_normal : R.drawable.btn_call_follow_36_normal);

        ImageUtil.setCommonImage(userInfo.getHead(), coverImg, R.drawable.bg_room);
        ImageUtil.setCommonImage(userInfo.getHead(), coverAboveImg, R.drawable.bg_room);
    }

    /**
     * Stored from arg1 of message 101 before the remote view is bound.
     */
    private int remoteUid;
    /**
     * Local mute state, flipped by initRtcEngine.
     */
    private boolean muted;

    /**
     * Called from onCreate after initHandler. It sets the video outline, the income fonts and the
     * chat list, so chatAdapter and layoutManager exist from here on.
     */
    @Override
    public void onReady() {
        super.onReady();

         //初始化画面
        setupVideoOutline();

        // 设置数据
        callIncomeTv.setTypeface(typeface);
        giftIncomeTv.setTypeface(typeface);

        chatAdapter = new ChannelChatAdapter(this, messageList);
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

                // Reaching the last item counts as having read everything, so the unread badge
                // clears.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int totalCount = chatAdapter.getItemCount();
                if (lastPosition == totalCount - 1) {
                    unreadCount = 0;
                    updateUnreadBadge();
                }
            }
        });

        // scrollImage is flagged for the call screen before any banners arrive.
        scrollImage.setFromCall(true);
    }

    /**
     * On API 21+ the local GL preview is clipped to a rounded outline with a 4 dp radius.
     */
    private void setupVideoOutline() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            glSurfaceView.setOutlineProvider(new TextureVideoViewOutlineProvider(DisplayUtils.dip2px(this, 4)));
            glSurfaceView.setClipToOutline(true);
        }
    }

    /**
     * Swaps the waiting panel for the chat panel and records callConnected for the
     * picture-in-picture restore. It then shows the current network status and shows the camera
     * blur button only to userType 0. joinChannel runs last, so callers store channelName, token
     * and publishUrl before calling this.
     */
    private void onCallConnected() {
        callConnected = true;
        waitingRl.setVisibility(View.GONE);
        chattingRl.setVisibility(View.VISIBLE);
        updateNetworkStatus();
        if (UserInfoSharedPreference.getUserInfoInt(this, "userType", 0) == 0) {
            blurTv.setVisibility(View.VISIBLE);
        } else {
            blurTv.setVisibility(View.GONE);
        }

        joinChannel();
    }
    //主要是接收信令 进行初始页面
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Call signals arrive with callSignalEventCode; network change events only refresh the
        // latency display.
        super.onEvent(messageEvent);

        if (messageEvent.getMessageEventCode() == KeywordTokens.callSignalEventCode) {
            CallSignalMessageInfo callSignalMessageInfo = (CallSignalMessageInfo) messageEvent.getMessageEventObject();

            switch (callSignalMessageInfo.getType()) {
                /*对方已挂断/取消呼叫*/
                case 20002:
                case 20007:
                case 20008:
                    // 20002, 20007 and 20008 close the screen only when the signal came from this
                    // call's peer, so signals about other users are ignored. The signal's text, if
                    // any, is shown as a toast.
                    if (userInfo.getUid() == callSignalMessageInfo.getFromUid()) {

                        if (!StringUtils.isBlank(callSignalMessageInfo.getContent()))
                            ErliaoApplication.getInstance().showToast(callSignalMessageInfo.getContent());

                        finish();
                    }
                    break;

                /*通话接通*/
                case 20003:
                    // 20003 means connected: the channel key, room key and stream URL are taken
                    // from the signal before onCallConnected joins, and then the ringtone stops.
                    CallSuccessInfo callSuccessInfo = callSignalMessageInfo.getCallSuccessInfo();
                    channelName = callSuccessInfo.getChannelKey();
                    token = callSuccessInfo.getRoomKey();
                    publishUrl = callSuccessInfo.getStreamUrl();

                    onCallConnected();
                    stopRingtone();

                    if (!StringUtils.isBlank(callSignalMessageInfo.getContent()))
                        ErliaoApplication.getInstance().showToast(callSignalMessageInfo.getContent());
                    break;

                case 20004:
                    // chattingRl is hidden in picture-in-picture, so inPipMode is checked too;
                    // without it the connected report would be skipped while minimised.
                    if (chattingRl.getVisibility() == View.VISIBLE || inPipMode) {
                        notifyCallConnected();
                    }
                    break;

                /*通话挂断*/
                case 20006:
                    // 20006 from the peer leads to the finish screen with the call summary.
                    if (userInfo.getUid() == callSignalMessageInfo.getFromUid()) {

                        if (!StringUtils.isBlank(callSignalMessageInfo.getContent()))
                            ErliaoApplication.getInstance().showToast(callSignalMessageInfo.getContent());

                        navigateToFinish(callSignalMessageInfo.getCallFinishInfo());
                    }
                    break;
                default:
                    break;
            }
        } else if (messageEvent.getMessageEventCode() == KeywordTokens.networkStatusEventCode) {
            updateNetworkStatus();
        }
    }

    /**
     * Ignores the local uid, so only the peer's stream is bound. joinState moves from 0 to 2 and
     * from 1 to 3; other values stay as they are.
     */
    public void setupRemoteVideo(int uid) {
        // 开启视频预览
        if (uid == getLoginUserId()) {
            return;
        }

        if (joinState == 0) {
            joinState = 2;
        } else if (joinState == 1) {
            joinState = 3;
        }

        // The remote SurfaceView is created once, fills remoteFl and stays below other surfaces;
        // later calls reuse it and only rebind the uid.
        if (remoteSurfaceView == null) {
            // 创建SurfaceView对象
            remoteSurfaceView = RtcEngine.CreateRendererView(getApplicationContext());
            //添加到页面上
            remoteSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            remoteSurfaceView.setZOrderOnTop(false);
            remoteSurfaceView.setZOrderMediaOverlay(false);
            remoteFl.addView(remoteSurfaceView);
        }

        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        // On API 26+ the local GL preview is raised above the remote surface. Hiding and showing
        // it again recreates its surface, so the new z-order takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            glSurfaceView.setZOrderOnTop(true);
            glSurfaceView.setZOrderMediaOverlay(true);
            glSurfaceView.setVisibility(View.INVISIBLE);
            glSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a loading state, then asks the server to disconnect; the 1903 response clears loading
     * and opens the finish screen.
     */
    private void hangUp() {
        showLoading(R.string.operationing, null);
        CallResponseHandler requestHandler = new CallResponseHandler(this, ApiUrls.disconnectCallUrl, 1903);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("loginKey", getLoginKey());
        map.put("uid", getLoginUserId());
        map.put("callId", channelId);

        requestHandler.sendWithExtra(map, 0, null);
    }

    /**
     * Confirm button of the hang-up dialog.
     */
    View.OnClickListener hangUpListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            commDialog.dismiss();
            hangUp();
        }
    };

    /**
     * Swallows the back key's down event, so back does not leave the call screen; leaving goes
     * through the on-screen buttons. Other keys and the back key's up event reach the default
     * handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Handles the RTC-side codes 100 to 104, separately from the HTTP responses in
     * onHandleMessage.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);

        switch (msg.what) {
            // 100 publishes to publishUrl when one was given, starts the call timer one second
            // later and loads the banners.
            case 100:
                if (!StringUtils.isBlank(publishUrl)) {
                    rtcEngine.addPublishStreamUrl(publishUrl, true);
                }

                handler2.sendEmptyMessageDelayed(103, 1000);
                loadBanners();
                break;

            // 101 carries the remote uid in arg1.
            case 101:
                remoteUid = msg.arg1;

                setupRemoteVideo(msg.arg1);
                break;

            // 102 hides both loading overlays.
            case 102:
                loadingFl.setVisibility(View.GONE);
                loadingAboveFl.setVisibility(View.GONE);
                break;
            // 103 is the call timer: each tick adds one second and reposts itself after 1000 ms.
            // After 65 ticks callSeconds is 65 and the label shows TimeUtils.showTime(65). Each
            // message 100 starts its own loop.
            case 103:
                callSeconds++;
                callTimeTv.setText(TimeUtils.showTime(callSeconds));

                handler2.sendEmptyMessageDelayed(103, 1000);
                break;
            // 104 sends endCallRequest only when arg1 is the peer's uid; other uids are ignored.
            case 104:
                try {
                    if (msg.arg1 == userInfo.getUid()) {
                        endCallRequest();
                    }

                } catch (Exception ex) {

                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Responses can arrive after finish(); they are dropped, so no view or dialog work runs on
        // a closing screen.
        if (isFinishing()) {
            return;
        }

        switch (msg.what) {
            // 等待接通中
            case 1:
                // Message 1 fires 15 s after an outgoing request is acknowledged; the tip appears
                // only if the call is still waiting.
                if (waitingRl.getVisibility() == View.VISIBLE) {
                    tipTv.setVisibility(View.VISIBLE);
                }

                break;
            // 等待接听中
            case 2:
                // Cycles the waiting label through one, two and three dots and back, reposting
                // every 500 ms while the waiting panel is visible; it stops on its own once the
                // call connects. Example: from one dot the else branch gives two, then three, then
                // one again.
                if (waitingRl.getVisibility() == View.VISIBLE) {
                    String text = rejectTv.getText().toString();
                    if (text.equals("等待接通，请稍后...")) {
                        text = "等待接通，请稍后.";
                    } else if (text.equals("等待接通，请稍后..")) {
                        text = "等待接通，请稍后...";
                    } else {
                        text = "等待接通，请稍后..";
                    }

                    rejectTv.setText(text);


                    handler.sendEmptyMessageDelayed(2, 500);
                }

                break;
            // 视频价格
            case 1905:
                // Only outgoing calls take the peer and follow state from this response; incoming
                // calls already have them from the signal.
                if (fromAsk) {
                    callPageInfo = (CallPageInfo) msg.obj;
                    followState = callPageInfo.isFollow();
                    userInfo = callPageInfo.getUserSimple();
                    updateCallerInfo();
                }
                String videoPrice = msg.getData().getString(callbackKey2);
                // The price badge appears for male users only, and only when a price string came
                // back.
                if (isMale && !TextUtils.isEmpty(videoPrice)) {
                    flVideoPrice.setVisibility(View.VISIBLE);
                    tvVideoPrice.setText(videoPrice);
                }
                break;
            // 主叫发起视频请求
            case 1901:
                // Outgoing call acknowledged: obj is the new call id as a long. The no-answer tip
                // timer, the gift dialog and the room channel subscription all start here because
                // they need that id.
                loadingShown = false;
                channelId = (long) msg.obj;
                handler.sendEmptyMessageDelayed(1, 15000);

                //实例化 送礼dialog
                initSendGiftDialog();


                ErliaoApplication.getInstance().subscribeChannel(getLoginUserId(), channelId);


                break;
            // 接听通话
            case 1900:
                // Accepted: obj is the channel name, and the token and stream URL come under
                // callbackKey1 and callbackKey2. They are stored before onCallConnected joins.
                loadingShown = false;

                channelName = (String) msg.obj;
                token = (String) msg.getData().get(callbackKey1);
                publishUrl = (String) msg.getData().get(callbackKey2);

                onCallConnected();

                loadingAboveFl.setVisibility(View.GONE);

                break;
            // 拒绝通话
            case 1907:
            case 1914:
                // Both reject responses close the screen, showing the server's message when it is
                // not blank.
                loadingShown = false;
                if (!StringUtils.isBlank((String) msg.obj))
                    ErliaoApplication.getInstance().showToast((String) msg.obj);

                finish();
                break;
            // 主叫发起页面取消
            case 1902:
                // Cancelled outgoing call, handled the same way as a reject.
                loadingShown = false;
                if (!StringUtils.isBlank((String) msg.obj))
                    ErliaoApplication.getInstance().showToast((String) msg.obj);

                finish();
                break;
            // 接通页结束
            case 1903:
                // Hang-up done: clears loading, then opens the finish screen, or simply closes
                // when obj is null.
                loadingShown = false;
                resetLoading();

                navigateToFinish((CallFinishInfo) msg.obj);

                break;

            // 拉黑
            case 1032:
                // Blocking also drops the follow state, so the icon shows the peer as not
                // followed.
                followState = false;
                blacklisted = true;

                ErliaoApplication.getInstance().showToast("拉黑成功");
                followStateImg.setImageResource(followState ? R.drawable.btn_call_un_follow_36_normal : R.drawable.btn_call_follow_36_normal);

                break;
            // 取消拉黑
            case 1033:
                ErliaoApplication.getInstance().showToast("取消成功");
                blacklisted = false;
                break;

            // 1910 and 1911 answer setBlurMode. 1910 shows a blurred copy of the user's own stored
            // head and offers turning the camera on; 1911 hides it and offers turning it off.
            case 1910:
                blurSmallImg.setVisibility(View.VISIBLE);
                GlideHelper.requestManagerFor(ErliaoApplication.getInstance()).load(UserInfoSharedPreference.getUserInfoString(this, "head", "")).transform(new BlurTransformation(25)).diskCacheStrategy(DiskCacheStrategy.ALL).into(blurSmallImg);
                blurTv.setText("开启摄像头");
                break;
            case 1911:
                blurSmallImg.setVisibility(View.GONE);
                blurTv.setText("关闭摄像头");
                break;
            case 1912: {
                // The banner list is replaced by the response's list and the carousel restarts,
                // advancing every 5000 ms.
                bannerList.clear();
                bannerList.removeAll(bannerList);
                bannerList.addAll((List) msg.obj);
                scrollImage.setImageList(bannerList);
                scrollImage.start(5000);
            }
            break;
            // Follow用户
            case 1015:
                // 1015 and 1016 answer release(); the follow state they set decides which request
                // the next tap sends.
                followState = true;
                ErliaoApplication.getInstance().showToast("关注成功");
                followStateImg.setImageResource(followState ? R.drawable.btn_call_un_follow_36_normal : R.drawable.btn_call_follow_36_normal);
                break;
            case 1016:
                followState = false;
                ErliaoApplication.getInstance().showToast("取消成功");
                followStateImg.setImageResource(followState ? R.drawable.btn_call_un_follow_36_normal : R.drawable.btn_call_follow_36_normal);
                break;
            // 其余错误
            case 100000:
                // Error path: arg2 holds the server code and arg1 the request code. 610 shows the
                // auth guide, and 600 or 601 offers recharge. Failures of the core call requests
                // (1900, 1901, 1902, 1903, 1907) show a toast and close; anything else only shows
                // a toast.
                loadingShown = false;
                if (msg.arg2 == 610) {
                    // The dismiss listener is attached once, when the dialog is created. Both
                    // buttons dismiss it, so either choice ends the activity; the first one also
                    // opens WorkStationActivity.
                    if (authGuideDialog == null) {
                        authGuideDialog = new AuthGuideDialog(CallMainActivity.this);
                        authGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                    }
                    authGuideDialog.showDialogCommFromCall(AppConfigSharedPreferences.getGuideUrl(CallMainActivity.this), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(CallMainActivity.this, WorkStationActivity.class);
                            startActivity(intent);
                            authGuideDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            authGuideDialog.dismiss();
                        }
                    });
                } else if (msg.arg2 == 600 || msg.arg2 == 601) {
                    if (rechargeCommDialog == null) {
                        rechargeCommDialog = new CommDialog(CallMainActivity.this);
                    }
                    rechargeCommDialog.showRechargeComm(rechargeClickListener, "余额不足是否前往充值", cancelRechargeListener, "取消", "充值", null, false);
                } else {
                    if (msg.arg1 == 1901 || msg.arg1 == 1900 ||
                            msg.arg1 == 1907 || msg.arg1 == 1902 ||
                            msg.arg1 == 1903
                    ) {
                        resetLoading();

                        ErliaoApplication.getInstance().showToast((String) msg.obj);

                        if (!isSelfUser) {
                            finish();
                        } else {
                            ErliaoApplication.getInstance().showToast((String) msg.obj);
                            finish();
                        }
                    } else {
                        ErliaoApplication.getInstance().showToast((String) msg.obj);
                    }
                }


                break;
            default:
                break;
        }
    }

    /**
     * Recharge from the balance prompt opens the recharge page and closes the call screen;
     * cancelling also closes it.
     */
    View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rechargeCommDialog.dismiss();
            Intent intent = new Intent(CallMainActivity.this, RechargeMainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    View.OnClickListener cancelRechargeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rechargeCommDialog.dismiss();
            finish();
        }
    };

    // 到结束页面
    private void navigateToFinish(CallFinishInfo callFinishInfo) {
        // A null summary just closes the screen. Otherwise userType 0 goes to
        // CallFinishUserActivity and any other value to CallFinishAnchorActivity, each given the
        // summary, the call id and the peer; this activity finishes after starting it.
        if (callFinishInfo == null) {
            finish();
            return;
        }

        if (UserInfoSharedPreference.getUserInfoInt(this, "userType", 0) == 0) {
            Intent intent = new Intent(this, CallFinishUserActivity.class);
            intent.putExtra("callFinishInfo", callFinishInfo);
            intent.putExtra("callId", channelId);
            intent.putExtra("userBaseInfo", userInfo);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CallFinishAnchorActivity.class);
            intent.putExtra("callFinishInfo", callFinishInfo);
            intent.putExtra("callId", channelId);
            intent.putExtra("userBaseInfo", userInfo);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Undoes what onCreate set up: the EventBus registration, the in-room flag and the room
     * channel subscription. It also clears the gift animations and stops the ringtone, and runs as
     * well when onCreate closed early without a peer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (callRechargeDialog != null) {
            callRechargeDialog.destroy();
        }
        EventBus.getDefault().unregister(this);
        ErliaoApplication.getInstance().setInRoom(false, 0);
        ErliaoApplication.getInstance().unsubscribeChannel(getLoginUserId(), channelId);
        ErliaoApplication.getInstance().checkGiftWebpResume();
        giftAnimationView.clear();
        if (bigGiftView != null) {
            bigGiftView.clear();
        }

        stopRingtone();
    }

    // 关注或取消关注
    public void release() {
        // Toggles following. When already following it sends flag 0 as request 1016, otherwise
        // flag 1 as 1015. Example: with followState false, flag 1 is sent and the 1015 response
        // sets followState true, so the next tap unfollows.
        ApiResponseHandler requestHandler = new ApiResponseHandler(this, ApiUrls.followUrl, followState ? 1016 : 1015);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", getLoginUserId());
        map.put("loginKey", getLoginKey());
        map.put("tid", userInfo.getUid());
        map.put("flag", (followState ? 0 : 1));
        requestHandler.sendWithExtra(map, 0, null);
    }


    //黑名单操作
    private void setBlacklist(int flag) {
        // flag 1 blocks the peer (answered as 1032); flag 0 unblocks (answered as 1033).
        ApiResponseHandler requestHandler = new ApiResponseHandler(this, ApiUrls.pullBlackUrl, flag == 0 ? 1033 : 1032);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", getLoginUserId());
        map.put("loginKey", getLoginKey());
        map.put("tid", userInfo.getUid());
        map.put("flag", flag);
        requestHandler.sendWithExtra(map, 0, null);
    }


    /**
     * Banner carousel, flagged for the call screen in onReady and filled by the 1912 response.
     */
    @BindView(R.id.scroll_image)
    ScrollImage scrollImage;
    /**
     * Seconds counted by the message 103 timer loop.
     */
    private int callSeconds;
    /**
     * Remote video view, created on the first setupRemoteVideo call.
     */
    public SurfaceView remoteSurfaceView;

    /**
     * Tag of the current outgoing attempt, set in requestCall and sent again by cancelCall.
     */
    private String callTimeId;

    /**
     * True when the incoming signal had type 20001; it changes what accept and reject send.
     */
    private boolean isVideoCall;
    private CallPageInfo callPageInfo;

    private boolean isSelfUser;

    /**
     * Mirrors the picture-in-picture state for the 20004 check.
     */
    private boolean inPipMode = false;

    // 切换静音
    public void initRtcEngine() {
        // Does nothing before the RTC engine exists. Otherwise it flips muted, swaps the icon,
        // applies muteLocalAudioStream and shows a toast.
        if (rtcEngine == null) {
            return;
        }

        //如果静音那么是false
        if (muted) {
            muted = false;
            voiceImg.setImageResource(R.drawable.btn_voice);
            rtcEngine.muteLocalAudioStream(false);
            ErliaoApplication.getInstance().showToast("已取消静音");
        } else {
            muted = true;
            voiceImg.setImageResource(R.drawable.btn_mute_voice);
            rtcEngine.muteLocalAudioStream(true);
            ErliaoApplication.getInstance().showToast("已静音");
        }
    }

    private InputDialog inputDialog;

    //发送房间消息
    private void sendRoomChatMessage(String msg) {
        // Builds the room chat JSON with the text, the call id, the sender and a millisecond
        // msgId, then publishes it over MQTT for this call; success or failure is only logged.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("body", msg);
            jsonObject.put("callId", channelId);
            jsonObject.put("fromUid", getLoginUserId());
            jsonObject.put("msgId", System.currentTimeMillis());

            MqttChatManager.manager().publishRoomChatMsg(Long.valueOf(getLoginUserId()),
                    channelId, jsonObject.toString(), new MqttMessageCallback() {
                        @Override
                        public void onSuccess() {
                            LogDataUtils.printlnData("房间消息发送成功");

                        }

                        @Override
                        public void onFail(String msg) {
                            LogDataUtils.printlnData("房间消息发送onFail" + (msg == null ? "" : msg));
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * The input dialog is created once. On send it closes, reads the content before clearing the
     * field, publishes it, then clears and closes.
     */
    private void showInputDialog() {
        if (inputDialog == null) {
            inputDialog = new InputDialog();
            inputDialog.setSendMessageListener(new InputDialog.SendMessageListener() {
                @Override
                public void send() {
                    inputDialog.dismiss();
                    sendRoomChatMessage(inputDialog.getContent());
                    inputDialog.clearEdit();
                    inputDialog.close();
                }
            });
        }
        inputDialog.showInputDialog(getFragmentManager());
    }

    /**
     * Room messages for other calls are ignored by comparing callId with channelId. Text, system
     * and small gift messages go into the chat list, and small gifts also animate. Large gifts
     * play the big animation and reset stored gift play state off the main thread. Income updates
     * the labels, and blur messages addressed to this user toggle the blurred peer image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqtt(ChannelMqttMsgEntity messageEntity) {
        int imType = messageEntity.getType();
        long tId = messageEntity.getCallId();
        Object obj = messageEntity.getBody();
        if (tId != channelId) return;

        if (imType == RoomMessageType.ROOM_IM_TEXT) {
            addTextMessage((ChannelMsgEntity) obj);
        } else if (imType == RoomMessageType.ROOM_IM_SYSTEM_SCREEN) {
            addSystemMessage((ChannelMsgEntity) obj);
        } else if (imType == RoomMessageType.ROOM_IM_GIFT) {
            ChannelGiftEntity channelGiftEntity = ((ChannelGiftEntity) obj);
            giftAnimationView.setContent(channelGiftEntity);
            addGiftMessage(channelGiftEntity);
        } else if (imType == RoomMessageType.ROOM_IM_GIFT_E) {
            showBigGift((ChannelGiftEntity) obj);
            AsyncExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (userInfo != null) {
                        messageDao.resetGiftPlayState(userInfo.getUid());
                    }
                }
            });
        } else if (imType == RoomMessageType.ROOM_ANCHOR_INCOME) {
            ChannelMsgIncome channelMsgIncome = (ChannelMsgIncome) obj;
            // Income labels update only while the income panel is the one shown.
            if (giftCallIncomeLl.getVisibility() == View.VISIBLE) {
                giftIncomeTv.setText(channelMsgIncome.getGiftScore() + "");
                callIncomeTv.setText(channelMsgIncome.getLiveScore() + "");
            }
        } else if (imType == RoomMessageType.ROOM_BLUR_OPERATION) {
            ChannelMsgBlur channelBlurMsg = (ChannelMsgBlur) obj;
            if (channelBlurMsg.getUid() == getLoginUserId()) {
                if (channelBlurMsg.isOpen()) {
                    blurBigImgFl.setVisibility(View.VISIBLE);
                    GlideHelper.requestManagerFor(ErliaoApplication.getInstance()).load(userInfo.getHead()).transform(new BlurTransformation(25)).diskCacheStrategy(DiskCacheStrategy.ALL).into(blurBigImg);
                } else {
                    blurBigImgFl.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Turns a gift into a chat line of type 2 with the receiver's name and the gift icon; text
     * lines use type 1 and system lines type 3.
     */
    public void addGiftMessage(ChannelGiftEntity giftEntity) {
        GiftEntity giftMessage = giftEntity.getGift();
        ToUserEntity toUserEntity = giftEntity.getToUser();

        ChannelMsgEntity message = new ChannelMsgEntity();
        message.setBody("送给");
        message.setToUserName(toUserEntity.getName() == null ? "" : toUserEntity.getName());
        message.setGiftUrl(giftMessage.getGiftIcon());
        message.setType(2);
        message.setContent(textExchangeUtils.getGiftText(message));
        appendChatMessage(message);
    }

    public void addTextMessage(ChannelMsgEntity entity) {
        if (entity == null) return;
        entity.setContent(textExchangeUtils.getNormalText(entity));
        entity.setType(1);
        appendChatMessage(entity);
    }

    public void addSystemMessage(ChannelMsgEntity entity) {
        if (entity == null) return;
        entity.setContent(textExchangeUtils.getSysText(entity));
        entity.setType(3);
        appendChatMessage(entity);
    }

    /**
     * Auto-scrolls only when the user was already at or next to the end; otherwise it counts an
     * unread message. Example: with 10 items after the add, a last visible position of 8 scrolls
     * to 9, while 7 raises unreadCount.
     */
    public void appendChatMessage(ChannelMsgEntity msgEntity) {
        chatAdapter.addMessage(msgEntity);
        int totalCount = chatAdapter.getItemCount();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        if (lastPosition >= totalCount - 2) {
            rv.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            unreadCount = 0;
        } else {
            unreadCount++;
        }

        updateUnreadBadge();
    }

    /**
     * The big gift view is added to chattingRl on first use and then queues each animation.
     */
    private void showBigGift(ChannelGiftEntity messageEntity) {
        if (bigGiftView == null) {
            bigGiftView = new BigGiftAnimateView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chattingRl.addView(bigGiftView, params);
        }
        bigGiftView.addAnimationData(messageEntity);
    }

    /**
     * Shows the badge for any positive count and hides it at zero.
     */
    private void updateUnreadBadge() {
        if (unreadCount > 0) {
            tvUnreadMsg.setVisibility(View.VISIBLE);
        } else if (unreadCount == 0) {
            tvUnreadMsg.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the latest network type and latency from preferences. Types -1 and -2 show warning
     * text, the default -3 leaves the views unchanged, and any other type shows the latency
     * colored by threshold. Example: 350 is under 500 but at least 200, so it is yellow with the
     * common icon; 120 is green; 600 is red with the warning shown.
     */
    private void updateNetworkStatus() {
        int value = AppConfigSharedPreferences.getAppInfoInt(CallMainActivity.this, "network_value", 1);
        int type = AppConfigSharedPreferences.getAppInfoInt(CallMainActivity.this, "network_type", -3);

        if (type == -1) {
            network_bad_tv.setVisibility(View.VISIBLE);
            ping_value_tv.setVisibility(View.GONE);
            network_bad_tv.setText("网络不给力，请检查网络设置");
        } else if (type == -2) {
            network_bad_tv.setVisibility(View.VISIBLE);
            ping_value_tv.setVisibility(View.GONE);
            network_bad_tv.setText("当前网络较差，建议切换上网方式");
        } else if (type != -3) {
            ping_value_tv.setText(value + "");
            ping_value_tv.setVisibility(View.VISIBLE);

            if (value >= 500) {
                network_bad_tv.setText("当前网络较差，建议切换上网方式");
                network_bad_tv.setVisibility(View.VISIBLE);
                ping_value_tv.setTextColor(networkRedColor);
                ping_value_tv.setCompoundDrawablesWithIntrinsicBounds(badNetIcon, null, null, null);
            } else {
                network_bad_tv.setVisibility(View.GONE);

                if (value >= 200) {
                    ping_value_tv.setCompoundDrawablesWithIntrinsicBounds(commonNetIcon, null, null, null);
                    ping_value_tv.setTextColor(networkYellowColor);

                } else {
                    ping_value_tv.setCompoundDrawablesWithIntrinsicBounds(amazingNetIcon, null, null, null);
                    ping_value_tv.setTextColor(networkGreenColor);

                }
            }
        }
    }

    /**
     * gender 1, which is also the default when unset, counts as male.
     */
    private boolean isMaleUser() {
        int gender = UserInfoSharedPreference.getUserInfoInt(CallMainActivity.this, "gender", 1);
        return gender == 1;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Enters picture-in-picture with a 10:16 portrait aspect ratio; the caller checks for API 26
     * first.
     */
    private void enterPipMode() {
        Rational aspectRatio = new Rational(10, 16);
        PictureInPictureParams pictureInPictureParams = new PictureInPictureParams.Builder().setAspectRatio(aspectRatio).build();
        enterPictureInPictureMode(pictureInPictureParams);
    }




    /**
     * While the recharge dialog is open, returning to the screen refreshes its balance; an
     * exception from that refresh is ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            //如果当前是充值显示状态
            if (null != callRechargeDialog && callRechargeDialog.isShowing()) {
                callRechargeDialog.refreshJewel();
            }
        } catch (Exception e) {
        }


    }

    /**
     * Entering picture-in-picture hides every overlay so only the video remains. Leaving it
     * restores the panel that matches callConnected, along with the small-window button, the local
     * preview and the profile header.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        inPipMode = isInPictureInPictureMode;
        if (isInPictureInPictureMode) {
            chattingRl.setVisibility(View.GONE);
            waitingRl.setVisibility(View.GONE);
            ivSmall.setVisibility(View.GONE);
            localSurfaceFl.setVisibility(View.GONE);
            llProfileBox.setVisibility(View.GONE);
        } else {
            if (callConnected) {
                chattingRl.setVisibility(View.VISIBLE);
                waitingRl.setVisibility(View.GONE);
            } else {
                chattingRl.setVisibility(View.GONE);
                waitingRl.setVisibility(View.VISIBLE);
            }
            ivSmall.setVisibility(View.VISIBLE);
            localSurfaceFl.setVisibility(View.VISIBLE);
            llProfileBox.setVisibility(View.VISIBLE);
        }
    }
}
