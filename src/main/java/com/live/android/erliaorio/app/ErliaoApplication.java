/*
 * Process-wide Application singleton that initializes analytics, push, crash reporting, image
 * libraries and an async executor in onCreate, and publishes itself through the static instance
 * that most methods reach back through getInstance. Login identity (uid, loginKey) is read from
 * shared preferences on every call rather than cached. The per-user SQLite database is opened
 * lazily under that uid and closed on logout so the next user gets their own file. Push
 * registration stores the device token and, for a logged-in user, uploads it and rebinds the uid
 * alias. The class also keeps two small in-memory image caches, lazily created voice and gift
 * helpers, and MQTT subscribe wrappers.
 */
package com.live.android.erliaorio.app;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.net.shoot.sharetracesdk.ShareTrace;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.TextConfigCallback;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.DBOpenHandler;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.location.CityLocator;
import com.live.android.erliaorio.mqtt.managers.ModuleManager;
import com.live.android.erliaorio.mqtt.managers.MqttChannelManager;
import com.live.android.erliaorio.mqtt.managers.MqttManager;
import com.live.android.erliaorio.share.MessageNotificationFactory;
import com.live.android.erliaorio.share.ShareRewardRequester;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.FileUtil;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.MessageUtil;
import com.live.android.erliaorio.utils.NotifierLocal;
import com.live.android.erliaorio.utils.RequestGiftWebpUtil;
import com.live.android.erliaorio.utils.SharedPreferencesUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.TimeUtils;
import com.live.android.erliaorio.utils.UrlRequest;
import com.live.android.erliaorio.utils.voice.DownLoadVoiceUtils;
import com.live.android.erliaorio.utils.voice.UploadChatVoiceUtils;
import com.live.android.erliaorio.widget.CommToast;
import com.tencent.bugly.crashreport.CrashReport;
import com.tools.log.PushLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * ErliaoApplication
 * <p>
 * Core Application class for ErliaoApp.
 * Handles initialization of:
 * - Third-party SDKs (Umeng, Faceunity, Bugly, Glide, etc.)
 * - Push notifications
 * - Database
 * - User session
 * - MQTT
 * - Global state (login, room, toast)
 * <p>
 * Also manages application lifecycle and memory control.
 */
public class ErliaoApplication extends Application {

    /**
     * Memory-only room id set by setInRoom; after a process restart it is back to 0 while the
     * persisted in-room flag may still be true.
     */
    public long currentRoomId = 0;

    /**
     * Created on the first put, keyed by int position, with no size limit.
     */
    private LinkedHashMap<Integer, Drawable> drawableCache;
    public int retryCount = 0;
    public long lastOpenTime = 0;

    /**
     * Assigned in onCreate after UMConfigure.init and initPush have already run, so getInstance()
     * returns null before that point.
     */
    public static ErliaoApplication instance;
    /**
     * Set in resetPushAlias and read again inside its deleteAlias callback to add the alias back.
     */
    PushAgent pushAgent;
    public boolean isPushReady = false;
    /**
     * Main-looper handler created in initPush; custom push messages are posted to it so parsing
     * and notifying run on the UI thread.
     */
    private Handler mainHandler;
    public boolean isDebugMode = false;
    private RequestGiftWebpUtil giftWebpRequester;
    private DownLoadVoiceUtils downloadVoiceUtils;
    UploadChatVoiceUtils chatVoiceUploader;
    private CommToast toast;
    /**
     * Holds at most 10 bitmaps: putBitmapToCache clears the whole map instead of evicting single
     * entries.
     */
    private LinkedHashMap<String, Bitmap> bitmapCache;
    /**
     * Opened lazily by getDatabase and reset to null by closeDatabase; both methods synchronize on
     * this application object.
     */
    public SQLiteDatabase database = null;
    public String playingVoiceId = "";

    /**
     * Reads a persisted flag, so the answer survives process restarts, unlike currentRoomId.
     */
    public boolean isInRoom() {
        return AppConfigSharedPreferences.getAppInfoBoolean(getInstance(), "is_in_room", false);
    }

    /**
     * Stores rid even when b is false, so leaving a room keeps the last room id in memory.
     */
    public void setInRoom(boolean b,long rid)
    {
        currentRoomId = rid;
        AppConfigSharedPreferences.setAppInfoBoolean(getInstance(), "is_in_room", b);
    }

    /**
     * Push setup and UMConfigure.init run before super.onCreate. instance is assigned before the
     * executor, one-key login, Bugly and FaceUnity calls because those pass instance or
     * getInstance().
     */
    @Override
    public void onCreate() {

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        initPush();
        super.onCreate();

        UMConfigure.setLogEnabled(true);

        channel = readUmengChannel();

        instance = this;

        com.live.android.erliaorio.cache.async.AsyncExecutor.getInstance().ensureStarted();

        com.live.android.erliaorio.cache.login.OneKeyLoginManager.getInstance().init(instance);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.setAppChannel(instance, CommTool.getChannel(instance));

        initFaceUnity();
        Fresco.initialize(this);

        // On API 24 and above, installs a VmPolicy built from a fresh builder, which replaces the
        // default VM policy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }


        //自定义图片加载器
        com.previewlibrary.ZoomMediaLoader.getInstance().init(new PreviewImageLoader());


        ShareTrace.init(this);

        // Runs at most once per calendar day; see reportDailyActive.
        reportDailyActive(this);

        com.opensource.svgaplayer.byte_.do__5.if__4().do__13(this);

    }

    /**
     * Filled from the manifest's UMENG_CHANNEL meta-data in onCreate. Bugly receives
     * CommTool.getChannel instead of this field.
     */
    public String channel;

    /**
     * Compares today's day-of-year with the stored one and sends the "user_up" event only when
     * they differ. For example, a stored 45 and today 46 sends the event and stores 46. The
     * default of -1 can never match (day-of-year is 1 to 366), so the first run always reports.
     * The same day number in a different year counts as the same day.
     */
    private void reportDailyActive(Context context) {

        int currentTime = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int lastTime = (int) SharedPreferencesUtil.getData(this, "CURRENT_TIME", -1);
        if (currentTime != lastTime) { //相等代表同一天
            MobclickAgent.onEvent(context,"user_up");
            SharedPreferencesUtil.saveData(context, "CURRENT_TIME", currentTime);
        }
    }



    /**
     * Must run after instance is assigned because it passes getInstance().
     */
    private void initFaceUnity() {
        com.faceunity.FURenderer.initFURenderer(getInstance());
    }

    /**
     * Deletes the uid alias and adds it back only from the delete callback, so the add always
     * follows the delete whether or not the delete succeeded. The uid is read again at add time.
     * With no stored user the alias is "0". Any exception is swallowed.
     */
    private void resetPushAlias() {

        try {
            pushAgent = PushAgent.getInstance(this);

            long uid = UserInfoSharedPreference.getUserInfoLong(getInstance(), "uid", 0);

            if (pushAgent != null) {
                pushAgent.deleteAlias("" + uid, "ALIAS_TYPE_UID", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogDataUtils.printlnData("deleteAlias" + (message == null ? "" : message));

                        pushAgent.addAlias("" + UserInfoSharedPreference.getUserInfoLong(getInstance(), "uid", 0), "ALIAS_TYPE_UID", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                LogDataUtils.printlnData("addAlias" + (message == null ? "" : message));
                            }
                        });
                    }
                });
            }
        }catch (Exception e){}
    }


    /**
     * Lazily creates one downloader so every URL queues into the same instance.
     */
    public void addVoiceDownload(String url)
    {
        if(downloadVoiceUtils == null)
            downloadVoiceUtils = new DownLoadVoiceUtils();

        downloadVoiceUtils.addItem(url);
    }

    /**
     * Creates mainHandler before registering the message handler because the handler's callbacks
     * post to it. It also registers the device and signals app start to the push SDK.
     */
    public void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);

        mainHandler = new Handler(getMainLooper());

        mPushAgent.setNotificationPlaySound(1);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Every custom message is counted as clicked before its payload is parsed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //自定义消息的点击统计
                        UTrack.getInstance(getApplicationContext())
                                .trackMsgClick(msg);
                        try {
                            PushLogger.logPushMessage(msg.custom);

                            Log.d("PUSH", "run: 收到友盟消息： " +msg.custom);
                            System.out.println("收到友盟消息-----" + msg.custom);
                            // Expects {"data":{"type":...}}; a missing "data" object makes
                            // stringObj null and the exception is swallowed below, so the message
                            // is silently dropped.
                            JSONObject paramsObj = new JSONObject(msg.custom);
                            JSONObject stringObj = paramsObj.optJSONObject("data");
                            int type = stringObj.optInt("type", 0);
                            // Only types 3001, 3002, 3003 and 3005 produce a local notification.
                            // For example, type 3002 is notified and type 3004 is ignored.
                            if (type == 3003 || type == 3002 || type == 3005 || type == 3001) {
                                MessageInfo info = new MessageInfo();
                                // Re-reads "data" as a string so MessageInfo parses its own copy
                                // of the object's JSON.
                                info.parseInfo(paramsObj.optString("data", ""), type);

                                NotifierLocal src = new NotifierLocal(getInstance());
                                // Sender id and body are derived from the parsed info before the
                                // notification is built.
                                info.setF_id(MessageUtil.getFId(info));
                                info.setBody(MessageUtil.getMessageBody(info));

                                src.sendNotification(info, true);
                            }

                        } catch (Exception e) {
                        }

                    }
                });

            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Notification style is decided entirely by MessageNotificationFactory.
                return MessageNotificationFactory.createNotification(context, msg);
            }
        };

        mPushAgent.setMessageHandler(messageHandler);

        /**
         * 注册推送服务
         * */
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // A blank token is ignored entirely. Otherwise it is saved even with no user
                // logged in, and uploaded only when a nonzero uid is stored.
                Log.d("PUSH", "onSuccess: "+deviceToken);
                PushLogger.log(deviceToken);
                LogDataUtils.printlnData(deviceToken);
                if (!StringUtils.isBlank(deviceToken)) {
                    AppConfigSharedPreferences.setAppInfoString(getInstance()
                            , "device_token", deviceToken);
                    if (UserInfoSharedPreference.getUserInfoLong(getInstance()
                            , "uid", 0)
                            != 0) {
                        uploadPushToken(UserInfoSharedPreference.getUserInfoLong(getInstance()
                                        , "uid", 0)
                                , deviceToken, UserInfoSharedPreference.getUserInfoString(getInstance()
                                        , "loginKey",
                                        ""));
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                PushLogger.log(s + " " + s1);
            }
        });

        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Currently only starts a city location request.
     */
    public void initModules() {

            new CityLocator().requestLocation();

    }

    /**
     * Does nothing unless a share code is stored. Otherwise it sends the uid, stored room id,
     * code, loginKey and link to the reward requester. The stored share code is not cleared here.
     */
    public void submitShareCode() {
        String shareCode = AppConfigSharedPreferences.getAppInfoString(getInstance()
                , "current_share_code", "");
        if (!StringUtils.isBlank(shareCode)) {
            ShareRewardRequester requester = new ShareRewardRequester(null);
            requester.requestReward(UserInfoSharedPreference.getUserInfoLong(getInstance()
                    , "uid", 0)
                    , AppConfigSharedPreferences.getAppInfoLong(getInstance()
                    , "current_share_room_id", 0)
                    , shareCode
                    , UserInfoSharedPreference.getUserInfoString(getInstance()
                            , "loginKey", "")
                    , AppConfigSharedPreferences.getAppInfoString(getInstance()
                            , "current_share_link", ""));
        }

    }

    /**
     * Blank text is ignored, and one CommToast is reused for all messages.
     */
    public void showToast(String text) {
        if (!StringUtils.isBlank(text)) {
            if (toast == null)
                toast = new CommToast();
            toast.showToast(this, text);
        }
    }

    /**
     * Lazily creates one uploader so all voice tasks share it; isChat is passed through unchanged.
     */
    public void addVoiceUploadTask(MessageInfo msgInfo, int isChat) {
        if (chatVoiceUploader == null)
            chatVoiceUploader = new UploadChatVoiceUtils();

        chatVoiceUploader.addTask(msgInfo, isChat);
    }


    /**
     * The database name comes from the uid at first open. For example, uid 1001 opens
     * DBOpenHandler(this, "1001"), and uid 0 opens "0". A later uid change keeps returning the old
     * handle until closeDatabase runs.
     */
    public synchronized SQLiteDatabase getDatabase() {
        long uid = UserInfoSharedPreference.getUserInfoLong(getInstance()
                , "uid", 0);
        if (database == null) {
            database = new DBOpenHandler(this, uid + "").getWritableDatabase();
        }
        return database;
    }

    /**
     * With no stored user the crash user id becomes "0".
     */
    public void updateCrashUserId() {
        CrashReport.setUserId("" + UserInfoSharedPreference.getUserInfoLong(getInstance()
                , "uid", 0));
    }

    public static ErliaoApplication getInstance() {
        return instance;
    }

    /**
     * Stops the shared async executor started in onCreate.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        com.live.android.erliaorio.cache.async.AsyncExecutor.getInstance().shutdown();
    }

    /**
     * Low-memory and trim events are forwarded to Glide so it can release its caches.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).onTrimMemory(level);
    }


    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files are loadable
     * during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * uid and loginKey are read for the server call before clearUserInfo wipes them. The database
     * is then closed so the next getDatabase opens the next user's file. MQTT is disconnected only
     * when isForceDisconnect is true.
     */
    public synchronized void logout(boolean isForceDisconnect) {
        requestLogout(UserInfoSharedPreference.getUserInfoLong(getInstance()
                , "uid", 0), UserInfoSharedPreference.getUserInfoString(getInstance()
                , "loginKey", ""));
        UserInfoSharedPreference.clearUserInfo(getInstance());
        AppConfigSharedPreferences.setAppInfoString(getInstance(), "request_time", "");
        closeDatabase();
        if (isForceDisconnect) {
            MqttManager.getInstance().disconnect();
        }
    }

    /**
     * Sends request code 1050 with isCheck 0 plus the uid and loginKey captured before the user
     * data was cleared.
     */
    private void requestLogout(long uid, String loginKey) {
        TextConfigCallback requester = new TextConfigCallback(ApiUrls.logoutUrl, 1050);

        Map<String, Object> params = new HashMap<>();
        params.put("isCheck", 0);
        params.put("uid", uid);
        params.put("loginKey", loginKey);
        requester.sendWithExtra(params, 0, null);
    }

    /**
     * Rebinds the push alias first, then posts the token with request code 1203.
     */
    public void uploadPushToken(long uid, String tokenResult, String loginKey) {
        resetPushAlias();

        TextConfigCallback requester = new TextConfigCallback(ApiUrls.updatePushTokenUrl, 1203);

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("pushToken", tokenResult);
        params.put("loginKey", loginKey);

        requester.sendWithExtra(params, 0, null);
    }

    /**
     * Requires external storage. It passes now, the stored last request time and 10 * 60 = 600
     * seconds to TimeUtils.checkTimeSecond, and only on true saves the new time and requests. The
     * time is saved before the request, so a failed request still waits for the next window.
     */
    public void requestWebpIfNeeded() {
        if (FileUtil.sdCardExist()) {
            if (TimeUtils.checkTimeSecond(System.currentTimeMillis()
                    , AppConfigSharedPreferences.getAppInfoLong(getInstance(), "request_webp_time", 0)
                    , 10 * 60)) {
                AppConfigSharedPreferences.setAppInfoLong(getInstance()
                        , "request_webp_time", System.currentTimeMillis());
                if (giftWebpRequester == null)
                    giftWebpRequester = new RequestGiftWebpUtil();
                giftWebpRequester.request();
            }
        }
    }

    /**
     * Acts only when requestWebpIfNeeded has already created the requester in this process and the
     * network is Wi-Fi.
     */
    public void checkGiftWebpResume() {
        if (giftWebpRequester != null) {
            if (CommTool.isWifiNetWork(this))
                giftWebpRequester.fromResumeCheck();
        }
    }

    /**
     * Exceptions from close are swallowed; in that case database stays non-null.
     */
    public synchronized void closeDatabase() {
        if (database != null) {
            try {
                database.close();
                database = null;
            } catch (Exception e) {

            }
        }
    }

    public void requestUrl() {
        new UrlRequest().request(com.live.android.erliaorio.app.AppConstants.emptyUrl, 1);
    }

    /**
     * Unsubscribes every channel for the room and cid. Success or failure is only logged.
     */
    public void unsubscribeChannel(final long roomId, final long cid) {
        MqttChannelManager.manager().unsubscribeAll(roomId, cid, new ModuleManager.ActionCallback() {
            @Override
            public void onSuccess(ModuleManager.Action action) {
                LogDataUtils.printlnDataAll("MqttChannelManager.unsubscribeAll.onsuccess");
            }

            @Override
            public void onFail(ModuleManager.Action action, Exception e) {
                LogDataUtils.printlnDataAll("MqttChannelManager.unsubscribeAll.onFail");
            }
        });
    }

    /**
     * Subscribes every channel for the room and cid. Success or failure is only logged.
     */
    public void subscribeChannel(final long roomId, final long cid) {
        MqttChannelManager.manager().subscribeAll(roomId, cid, new ModuleManager.ActionCallback() {
            @Override
            public void onSuccess(ModuleManager.Action action) {
                LogDataUtils.printlnDataAll("MqttChannelManager.subscribeAll.onsuccess");
            }

            @Override
            public void onFail(ModuleManager.Action action, Exception e) {
                LogDataUtils.printlnDataAll("MqttChannelManager.subscribeAll.onFail");
            }
        });
    }

    /**
     * Returns null when the cache was never created or the position has no entry.
     */
    public Drawable getDrawableFromCache(int pos) {
        if (drawableCache == null)
            return null;
        synchronized (drawableCache) {
            Drawable drawable = drawableCache.get(pos);
            if (drawable != null)
                return drawable;
        }
        return null;
    }

    /**
     * Replaces any drawable already stored at the same position.
     */
    public void putDrawableToCache(int pos, Drawable drawable) {
        if (drawableCache == null)
            drawableCache = new LinkedHashMap<>();
        drawableCache.put(pos, drawable);
    }


    /**
     * The first call only creates the map and returns null.
     */
    public Bitmap getBitmapFromCache(String fileName) {
        if (bitmapCache == null) {
            bitmapCache = new LinkedHashMap<>(10);
            return null;
        }
        synchronized (bitmapCache) {
            return bitmapCache.get(fileName);
        }
    }

    /**
     * If the map does not exist yet, this call only creates it and does not store the bitmap. When
     * the map is full it is cleared first: 10 entries plus one put leaves 1 entry.
     */
    public void putBitmapToCache(String fileName, Bitmap bitmap) {
        if (bitmapCache == null) {
            bitmapCache = new LinkedHashMap<>(10);
            return;
        }
        synchronized (bitmapCache) {
            if (bitmapCache.size() >= 10) {
                bitmapCache.clear();
            }
            bitmapCache.put(fileName, bitmap);

        }
    }


    public String getChannel() {
        return channel;
    }

    /**
     * Returns "" when the package lookup throws NameNotFoundException; otherwise it returns
     * whatever UMENG_CHANNEL holds in the manifest meta-data.
     */
    private String readUmengChannel() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String channelValue = appInfo.metaData.getString("UMENG_CHANNEL");
            return channelValue;
        } catch (PackageManager.NameNotFoundException ignore) {

        }
        return "";
    }
}
