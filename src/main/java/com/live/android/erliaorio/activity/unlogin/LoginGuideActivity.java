/*
 * Login entry screen. It loops a background video and offers one-key, phone-code, password, WeChat
 * and QQ login, and each is gated on the user agreement. Third-party callbacks arrive off the main
 * thread and become Messages on the inherited handler, which onHandleMessage dispatches by what.
 * For WeChat, a code comes in through an EventBus event, then the token fetch posts
 * authRequestCode, then loginWithThirdParty runs. For QQ, onResult posts 25, then the union-id
 * lookup posts 1, then loginWithThirdParty runs. Server replies arrive as 1002 (third-party) or
 * 2008 (one-key) with a UserDetailInfo, which leads either to SelectGenderActivity or to
 * MainActivity in a fresh task.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.AgreeActivity;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.StreamUtils;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.ForbidInfo;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.cache.login.LoginCallback;
import com.live.android.erliaorio.cache.login.OneKeyLoginManager;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.share.ResultCallback;
import com.live.android.erliaorio.share.TencentAccessToken;
import com.live.android.erliaorio.share.TencentShareHelper;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.PermissionUtils;
import com.live.android.erliaorio.utils.SharedPreferencesUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.CustomVideoView;
import com.live.android.erliaorio.widget.dialog.AgreeDialog;
import com.live.android.erliaorio.widget.dialog.CommDialog;
import com.live.android.erliaorio.widget.dialog.ForbidDialog;
import com.live.android.erliaorio.wxapi.WXEntryActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginGuideActivity extends WXEntryActivity implements ResultCallback {
    /**
     * Used as the what of the WeChat token message. In the 100000 branch, the same value in arg2
     * selects the forbid dialog instead of a plain toast.
     */
    private final int authRequestCode = 120;
    /**
     * QQ token stored by case 25 and read by case 1. Case 1 depends on case 25 having run first
     * for the same login.
     */
    private TencentAccessToken authResult;
    /**
     * Null until the first QQ tap. onActivityResult forwards to it only when it and its Tencent
     * instance exist.
     */
    private TencentShareHelper socialLoginHelper;

    @BindView(R.id.video_view)
    CustomVideoView videoView;

    @BindView(R.id.login_agree_tv)
    TextView login_agree_tv;

    @BindView(R.id.ll_another_login)
    LinearLayout llAnotherLogin;
    @BindView(R.id.iv_another_login)
    ImageView ivAnotherLogin;
    @BindView(R.id.tv_one_key_login)
    TextView tvOneKeyLogin;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;

    /**
     * Kept in step with cbAgree by the listener set in onCreate. isAgreed reads this field, while
     * the WeChat, QQ and password paths read the checkbox directly.
     */
    private boolean agreeChecked = true;
    private CommDialog commDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_activity_login_guide);
        ButterKnife.bind(this);
        // Needed so that onEvent receives the WeChat code and the finish event. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        applyStatusBarCompat(false);
        initHandler();
        onDataReady();
        // LoginForbidDialogActivity forwards forbidInfo only when it had one, so this dialog
        // appears only after a forced logout that carried a reason.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("forbidInfo") != null) {
            showForbidDialog((ForbidInfo) getIntent().getExtras().get("forbidInfo"));
        }
        // Set by LoginForbidDialogActivity from its own kick extra. When it is true, the
        // one-button notice about a login on another phone is shown.
        if (getIntent().getBooleanExtra("kick", false)) {
            commDialog = new CommDialog(this);
            commDialog.showOneButtonDialog("你的帐号已在另外一台手机登录，请确认是否为本人操作。如非本人操作请尽快登录修改密码。", "确定", "帐号异常登录退出",
                    null);
        }

        // QQ 登录: the helper reports the token through onResult with request code 25.
        findViewById(R.id.iv_qq_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QQ path reads the checkbox itself, so it blocks the tap even if agreeChecked
                // somehow differs.
                if (!cbAgree.isChecked()) {
                    ErliaoApplication.getInstance().showToast("请勾选同意下方用户协议和隐私协议");
                    return;
                }
                // A new helper is made on every tap and replaces the old one. onActivityResult and
                // the logout in case 1 always reach the latest helper.
                socialLoginHelper = new TencentShareHelper(LoginGuideActivity.this, LoginGuideActivity.this);
                socialLoginHelper.loginQq();
            }
        });

        // 检查必须权限
        PermissionUtils.checkAllNeedPermission(this);

        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without this, isAgreed would keep its initial true value after the user unticks
                // the box.
                agreeChecked = isChecked;
            }
        });
        //包名不是该包时，提示用户阅读协议
        if (!isOwnPackage("com.live.android.flower.love")) {
            // -1 is the default when the key was never saved. Only onAgree stores 1, so a denial
            // leaves -1 and the dialog returns on the next launch.
            int show = (int) SharedPreferencesUtil.getData(this,
                    "SHOW_AGREE_DIALOG", -1);
            if (show == -1) {
                // The box is unticked before the dialog shows, so every agreement check fails
                // until the user accepts.
                cbAgree.setChecked(false);
                initHandler3();
            }
        }
    }

    //是否为自己包名
    private boolean isOwnPackage(String usePackageName) {
        // Compares the argument with a fixed literal; it does not read the running app's package.
        return usePackageName.equals("com.live.android.erliaorio");
    }

    private void initHandler3() {
        final AgreeDialog agreeDialog = new AgreeDialog(this);
        agreeDialog.setOnStateChangeListener(new AgreeDialog.onStateChangeListener() {
            @Override
            public void onAgree() {
                cbAgree.setChecked(true);
                // Storing 1 makes the check in onCreate skip this dialog on later launches.
                SharedPreferencesUtil.saveData(LoginGuideActivity.this, "SHOW_AGREE_DIALOG", 1);
            }

            @Override
            public void onDenied() {
                agreeDialog.dismiss();
                ErliaoApplication.getInstance().showToast("请先同意隐私协议");
                // Unticking fires the checkbox listener, so agreeChecked also becomes false.
                cbAgree.setChecked(false);
            }
        });
        agreeDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URI is set in onDataReady. Starting here resumes playback each time the screen comes
        // back to the front.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDataReady() {
        super.onDataReady();

        login_agree_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Aligning to all four parent edges with MATCH_PARENT makes the video fill the
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        videoView.setLayoutParams(layoutParams);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override

            public void onCompletion(MediaPlayer mp) {//播放完毕

                // The same raw resource is set again and restarted on completion, which makes the
                // video loop.
                videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video));
                videoView.start();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The info listener is attached only once the player exists, which is at prepare
                // time.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//视频开始渲染后去掉背景
                            // The view's background stays visible until the first frame renders,
                            // and is cleared only then.
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
        // Only sets the source here; playback begins when onResume calls start.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video));

    }

    @Override
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        if (event.getMessageEventCode() == KeywordTokens.wechatAuthCode) {
            // The event object is the WeChat authorization code, passed to the token request.
            fetchWeChatToken((String) event.getMessageEventObject());
        } else if (event.getMessageEventCode() == KeywordTokens.finishLoginPage) {
            finish();
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Background threads may post after the screen closes. Those late messages are ignored
        // here.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            // Error branch: the loading view is reset first. If arg2 equals authRequestCode, obj
            // is parsed as forbid JSON for the dialog; otherwise it is shown as a toast.
            case 100000:
                resetLoading();
                if (msg.arg2 == authRequestCode) {
                    showForbidInfo(String.valueOf(msg.obj));
                } else {
                    ErliaoApplication.getInstance().showToast(String.valueOf(msg.obj));
                }
                return;
            // Reply to loginWithThirdParty, which passes 1002 to its ApiResponseHandler. The user
            // is saved before branching, and this screen stays open when SelectGenderActivity is
            // opened.
            case 1002:
                resetLoading();
                if (msg.obj != null) {
                    final UserDetailInfo userDetailInfo = (UserDetailInfo) msg.obj;
                    UserInfoSharedPreference.saveUserInfoLoginRegister(this, userDetailInfo);
                    if (userDetailInfo.isAsk()) {
                        Intent intent = new Intent(this, SelectGenderActivity.class);
                        intent.putExtra("userInfo", userDetailInfo);
                        startActivity(intent);
                    } else {
                        postShareFailEvent();
                    }
                } else {
                    ErliaoApplication.getInstance().showToast("数据返回错误");
                }
                break;
            // Reply to oneKeyLogin, which passes 2008. Unlike 1002, the user is saved only on the
            // MainActivity branch, and this screen finishes when it moves to SelectGenderActivity.
            case 2008:
                resetLoading();
                if (msg.obj == null) {
                    return;
                }
                final UserDetailInfo userInfo = (UserDetailInfo) msg.obj;

                if (userInfo.isAsk()) {
                    Intent intent = new Intent(this, SelectGenderActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    startActivity(intent);
                    finish();
                } else {
                    UserInfoSharedPreference.saveUserInfoLoginRegister(this, userInfo);
                    postShareFailEvent();
                }

                break;
            // obj is the raw WeChat reply, and it is null when the request failed or was not HTTP
            // 200. For example, {"openid":"o1","access_token":"t1"} leads to
            // loginWithThirdParty(1, "o1", "t1", "", null), and srcUnionId is left out because it
            // is blank.
            case authRequestCode:
                if (msg.obj == null) {
                    ErliaoApplication.getInstance().showToast("获取授权信息失败");
                    return;
                }
                try {
                    final JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                    final String openId = jsonObject.optString("openid", "");
                    final String token = jsonObject.optString("access_token", "");
                    final String unionId = jsonObject.optString("unionid", "");
                    if (StringUtils.isBlank(openId) || StringUtils.isBlank(token)) {
                        ErliaoApplication.getInstance().showToast("获取授权信息失败");
                        return;
                    }
                    loginWithThirdParty(1, openId, token, unionId, null);
                } catch (final Exception e) {
                    ErliaoApplication.getInstance().showToast("获取授权信息失败");
                }
                break;
            // Posted by fetchQqUnionId on both success and failure. obj and client_id may be empty
            // strings, in which case those params are omitted. authResult must already hold the
            // token from case 25.
            case 1:
                final String unionId = (String) msg.obj;
                final String clientId = msg.getData().getString("client_id", "");
                loginWithThirdParty(2, authResult.getOpenId(), authResult.getAccessToken(),
                        unionId, clientId);
                if (socialLoginHelper != null) {
                    socialLoginHelper.logout(this);
                }
                break;
            // Posted by onResult. The token is kept in authResult for case 1, and then the
            // union-id lookup starts.
            case 25:
                authResult = (TencentAccessToken) msg.obj;
                showLoadingDialog("正在加载数据..", R.string.loading_data);
                fetchQqUnionId(authResult.getAccessToken());
                // QQ 登录成功回调
                break;
            default:
                break;
        }

    }

    private void postShareFailEvent() {
        // The push token is uploaded only when one was stored earlier. An empty value skips the
        // upload.
        String deviceToken = AppConfigSharedPreferences.getAppInfoString(ErliaoApplication.getInstance(), "device_token", "");
        if (!StringUtils.isBlank(deviceToken)) {
            ErliaoApplication.getInstance().uploadPushToken(getLoginUserId(), deviceToken, getLoginKey());
        }
        Intent mainIntent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the task before opening MainActivity, so Back does not
        // return to the login screens.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    /**
     * 第三方平台登录
     *
     * @param authId     授权ID
     * @param authToken  授权TOKEN
     * @param loginType  1,微信登录，2，QQ登录
     * @param srcUnionId 第三方 unionId
     * @param clientId   QQ client_id
     */
    public void loginWithThirdParty(final int loginType, final String authId, final String authToken,
                                    String srcUnionId, String clientId) {
        // While the loading view is marked shown, the call returns silently and sends no second
        // request.
        if (loadingShown) {
            return;
        }
        showLoading(R.string.app_name, "正在登录，请稍后...");
        // The reply comes back to onHandleMessage as case 1002, or the 100000 error branch on
        // failure.
        final ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.oauthUrl,
                1002);
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("srcId", authId);
        params.put("srcToken", authToken);
        params.put("srcType", loginType);
        // The union id and client id are sent only when non-blank. WeChat can leave both out, and
        // a failed QQ lookup leaves both empty.
        if (!StringUtils.isBlank(srcUnionId)) {
            params.put("srcUnionId", srcUnionId);
        }
        if (!StringUtils.isBlank(clientId)) {
            params.put("client_id", clientId);
        }
        //添加渠道
        params.put("channel", CommTool.getChannel(this));
        handler.sendWithExtra(params, 0, null);
    }

    @Override
    public void onResult(final Object obj, final Object extraData, final int requestCode) {
        // Any result from the helper is cast to TencentAccessToken, so a null result is rejected
        // first.
        if (obj == null) {
            ErliaoApplication.getInstance().showToast("授权返回数据错误");
            return;
        }
        final TencentAccessToken tencentAccessToken = (TencentAccessToken) obj;
        if (handler == null) {
            return;
        }
        // Only request code 25 is forwarded. Other codes are dropped without feedback.
        if (requestCode == 25) {
            // QQ 登录成功回调
            final Message message = new Message();
            message.obj = tencentAccessToken;
            message.what = 25;
            handler.sendMessage(message);
        }

    }

    private void fetchWeChatToken(final String code) {
        // Android forbids network calls on the main thread, so the request runs on its own thread
        // and posts the result back.
        new Thread() {
            @Override
            public void run() {
                super.run();
                StringBuffer sb = new StringBuffer();
                sb.append("https://api.weixin.qq.com/sns/oauth2/access_token");
                sb.append("?appid=");
                sb.append("YOUR_WECHAT_APP_ID");
                sb.append("&secret=");
                sb.append("YOUR_WECHAT_APP_SECRET");
                sb.append("&code=");
                sb.append(code);
                sb.append("&grant_type=authorization_code");
                // This local String shadows the QQ token field. It stays null unless the reply
                // status is HTTP 200.
                String authResult = null;
                HttpURLConnection urlConnection = null;
                InputStream inputStream = null;
                try {
                    URL url = new URL(sb.toString());
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("Connection", "Keep-Alive");
                    urlConnection.setRequestProperty("Charset", "UTF-8");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    int code = urlConnection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        inputStream = urlConnection.getInputStream();
                        authResult = StreamUtils.readString(inputStream);
                    }
                } catch (final Exception e) {

                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (final IOException e) {

                        }
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                // Posted on every path, so the handler always learns the outcome of the request.
                final Message message = new Message();
                message.what = authRequestCode;
                message.obj = authResult;
                handler.sendMessage(message);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (socialLoginHelper == null || socialLoginHelper.getTencent() == null) {
            return;
        }
        // The Tencent SDK receives its authorization result through the activity result. Without
        // forwarding it, the QQ login callback would never fire.
        socialLoginHelper.getTencent().onActivityResult(requestCode, resultCode, data);
    }

    private void showForbidInfo(String jsonString) {
        // forbidInfo stays null only if the JSON fails to parse. If parseInfo throws, the object
        // already exists and a partly filled info is still shown.
        ForbidInfo forbidInfo = null;
        try {
            final JSONObject jsonObject = new JSONObject(jsonString);
            forbidInfo = new ForbidInfo();
            forbidInfo.parseInfo(jsonObject);
        } catch (final Exception e) {
        }
        if (forbidInfo == null) {
            return;
        }
        showForbidDialog(forbidInfo);
    }

    private ForbidDialog forbidDialog;

    private void showForbidDialog(ForbidInfo info) {
        // One dialog is created lazily and reused for later forbid messages.
        if (forbidDialog == null) {
            forbidDialog = new ForbidDialog(this);
        }
        forbidDialog.showForbidDialog(info);
    }

    private void fetchQqUnionId(final String token) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://graph.qq.com/oauth2.0/me?access_token=");
        buffer.append(token);
        buffer.append("&unionid=");
        // unionid=1 is appended to the query beside the access token.
        buffer.append(1);
        final Request request = new Request.Builder().url(buffer.toString()).build();
        // A new client is built for each lookup, and the callback runs on OkHttp's threads, which
        // is why results go through the handler.
        final OkHttpClient client = new OkHttpClient();
        final Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call arg0, final IOException e) {
                final Message message = new Message();
                message.obj = "";
                message.getData().putString("client_id", "");
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(final Call arg0, final Response arg1) {
                String unionId = "";
                String clientId = "";
                try {
                    final String result = arg1.body().string();
                    LogDataUtils.printlnData(result);
                    // 去掉返回内容外层的 callback( ... ); 包装
                    final String replaceString = result.replace("callback( ", "").replace(" );", "");
                    // For example, 'callback( {"client_id":"c","openid":"o"} );' becomes plain
                    // JSON. If the spacing of the wrapper differs, parsing throws, both values
                    // stay empty, and the message is still posted.
                    final JSONObject jsonObject = new JSONObject(replaceString);
                    unionId = jsonObject.optString("unionid", "");
                    clientId = jsonObject.optString("client_id", "");
                } catch (final Exception e) {
                }
                final Message message = new Message();
                message.obj = unionId;
                message.what = 1;
                message.getData().putString("client_id", clientId);
                handler.sendMessage(message);
            }
        });
    }


    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.tv_one_key_login, R.id.login_phone_img, R.id.iv_another_login, R.id.iv_wechat_login,
            R.id.login_agree_tv, R.id.login_pwd})
    public void onViewClicked(View view) {
        // The QQ button is not in this list; it has its own listener set in onCreate.
        switch (view.getId()) {
            case R.id.tv_one_key_login:
                // isAgreed already shows a toast when it returns false, so this second toast
                // follows it.
                if (!isAgreed()) {
                    ErliaoApplication.getInstance().showToast("请勾选下方用户协议");
                    return;
                }
                //一键登录
                startOneKeyLogin();
                break;
            case R.id.login_phone_img:
                // Apart from the toast inside isAgreed, a refusal here gives no feedback.
                if (isAgreed()) {
                    startActivity(new Intent(this, LoginCodeActivity.class));
                }
                break;
            case R.id.iv_another_login:
                // Hides the expander icon and reveals the row of other login options.
                ivAnotherLogin.setVisibility(View.GONE);
                llAnotherLogin.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_wechat_login:
                if (!cbAgree.isChecked()) {
                    ErliaoApplication.getInstance().showToast("请勾选同意下方用户协议和隐私协议");
                    return;
                }
                sendLoginRequest();
                break;
            case R.id.login_pwd:
                if (!cbAgree.isChecked()) {
                    ErliaoApplication.getInstance().showToast("请勾选同意下方用户协议和隐私协议");
                    return;
                }
                startActivity(new Intent(this, LoginPwdActivity.class));
                break;
            case R.id.login_agree_tv:
                AgreeActivity.start(this, 0);
                break;
        }
    }

    //用户协议是否同意
    private boolean isAgreed() {
        // The toast is a side effect of the check, so every false result also notifies the user.
        if (!agreeChecked) {
            ErliaoApplication.getInstance().showToast("请点击同意用户协议");
        }
        return agreeChecked;
    }

    private void startOneKeyLogin() {
        OneKeyLoginManager.getInstance().login(new LoginCallback() {
            // The SDK answers on its own threads; the screen's work runs on the main thread.
            @Override
            public void onToken(final int code, final String token) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other code is ignored without a message.
                        if (code == 1000) {
                            oneKeyLogin(token);
                        }
                    }
                });
            }

            @Override
            public void onVerified(boolean verified) {
            }

            @Override
            public void onError(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ErliaoApplication.getInstance().showToast("一键登录失败: " + msg);
                    }
                });
            }
        });
    }

    private void oneKeyLogin(String token) {
        // The reply comes back as case 2008, and errors come back through the 100000 branch.
        ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.fastLoginUrl,
                2008);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("appid", "YOUR_ONE_KEY_LOGIN_APP_ID");
        params.put("token", token);
        handler.sendWithExtra(params, 0, null);
    }
}
