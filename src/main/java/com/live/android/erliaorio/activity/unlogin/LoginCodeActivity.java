/*
 * Logs in with a phone number and an SMS code. Tapping tv_code sends the code request (1006),
 * which starts a 60-second countdown and fills the code field if the reply carries a code. Tapping
 * login sends phone and code (1001). The result either goes to gender selection or is saved before
 * MainActivity opens. All replies, including the 100000 error, arrive in onHandleMessage. The code
 * button stays disabled from the tap until the countdown ends or an error comes back. The
 * background video loops while the screen is visible.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.CustomVideoView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 验证码登录: phone and SMS code over a looping background video. The code comes from checkCodeUrl
 * (1006); the login by phone and code returns the user as the other logins do (1001).
 */
public class LoginCodeActivity extends BaseActivity {
    /** checkCodeType of a code for logging in (1 register, 2/3 bind, 4 reset, 5 real name). */
    private static final int CODE_TYPE_LOGIN = 6;

    @BindView(R.id.tv_random_num)
    TextView tvRandom;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.login_btn)
    Button btnLogin;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.video_view)
    CustomVideoView videoView;

    /**
     * Held so that onDestroy can cancel it; otherwise the ticks would keep writing to tvCode after
     * the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        ButterKnife.bind(this);
        initHandler();
        // nextInt(101) gives 0 to 100, so the displayed count ranges from 100 to 200.
        tvRandom.setText(String.format(Locale.getDefault(), "为您速配到附近%d位异性，注册登录后可见", new Random().nextInt(101) + 100));
        setupVideo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Playback starts in onStart and pauses in onPause, so the video resumes when the user
        // returns.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnClick({R.id.tv_code, R.id.login_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    notifyApp("请输入手机号码");
                    return;
                }
                // Disabled before sending so that repeated taps cannot fire more requests; it is
                // re-enabled by the countdown's onFinish or by a 100000 error.
                tvCode.setEnabled(false);
                requestSmsCode();
                break;
            case R.id.login_btn:
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    notifyApp("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    notifyApp("请输入验证码");
                    return;
                }
                loginWithCode();
                break;
        }
    }

    private void requestSmsCode() {
        showLoading(R.string.loading_data, null);
        Map<String, Object> params = new HashMap<>();
        params.put("checkCodeType", CODE_TYPE_LOGIN);
        params.put("number", etPhone.getText().toString().trim());
        params.put("imei", CommTool.getDeviceId(this));
        params.put("code", 86);
        new ApiResponseHandler(this, ApiUrls.checkCodeUrl, 1006).sendWithExtra(params, 0, null);
    }

    private void loginWithCode() {
        // While a request's loading dialog is shown, further login taps are ignored.
        if (loadingShown) {
            return;
        }
        showLoading(R.string.loading_data, null);
        Map<String, Object> params = new HashMap<>();
        params.put("number", etPhone.getText().toString().trim());
        params.put("code", 86);
        // A code that is not numeric is sent as 0; for example, "12a4" becomes 0, while "1234" is
        // parsed to 1234.
        params.put("checkCode", StringUtils.isNumeric(etCode.getText().toString().trim()) ? Integer.parseInt(etCode.getText().toString().trim()) : 0);
        params.put("osType", 0);
        params.put("channel", CommTool.getChannel(this));
        new ApiResponseHandler(this, ApiUrls.codeLoginUrl, 1001).sendWithExtra(params, 0, null);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // The base class handles the message first; after that, nothing touches the views of a
        // finishing screen.
        if (isFinishing()) {
            return;
        }
        // The loading dialog is hidden for every reply, including errors and unknown codes.
        resetLoading();
        switch (msg.what) {
            case 1006:
                // A non-zero code in the reply is filled in automatically; the countdown starts
                // either way.
                if (msg.obj != null && (int) msg.obj != 0) {
                    etCode.setText(String.valueOf(msg.obj));
                }
                startCountdown();
                break;
            case 1001:
                // A null user ends the flow here with the dialog already hidden, so the user can
                // tap login again.
                if (msg.obj == null) {
                    return;
                }
                UserDetailInfo userInfo = (UserDetailInfo) msg.obj;
                // When isAsk is set, the user info is handed to SelectGenderActivity unsaved;
                // otherwise it is saved before goToMain, which reads the login id and key.
                if (userInfo.isAsk()) {
                    Intent intent = new Intent(this, SelectGenderActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    startActivity(intent);
                    finish();
                } else {
                    UserInfoSharedPreference.saveUserInfoLoginRegister(this, userInfo);
                    goToMain();
                }
                break;
            case 100000:
                notifyApp(String.valueOf(msg.obj));
                // Re-enabling tv_code lets the user ask for a new code after a failed request.
                tvCode.setEnabled(true);
                break;
        }
    }

    private void goToMain() {
        String token = AppConfigSharedPreferences.getAppInfoString(ErliaoApplication.getInstance(), "device_token", "");
        // The push token is uploaded only when a non-blank one was stored earlier.
        if (!StringUtils.isBlank(token)) {
            ErliaoApplication.getInstance().uploadPushToken(getLoginUserId(), token, getLoginKey());
        }
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task removes the login screens, so Back from main does not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void startCountdown() {
        // Runs 60 seconds and ticks every second. Integer division floors the value, so 59999 ms
        // shows as 59秒.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCode.setText(String.format(Locale.getDefault(), "%d秒", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tvCode.setEnabled(true);
                tvCode.setText("获取验证码");
            }
        }.start();
    }

    private void setupVideo() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Aligning all four edges stretches the video over the whole parent, behind the form.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(layoutParams);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Setting the URI again and restarting on completion makes the video loop.
                videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video));
                videoView.start();
            }
        });
        // Only the source is set here; playback begins in onStart.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video));
    }
}
