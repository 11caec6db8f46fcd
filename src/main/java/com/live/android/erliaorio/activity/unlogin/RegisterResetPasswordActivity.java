/*
 * Drives one screen that either registers a new account or resets a password, as chosen by the
 * "type" extra given to start (1 registers, 2 resets). The user types a phone number, requests an
 * SMS code and enters a password of 6 to 20 characters. Each request goes out through
 * ApiResponseHandler tagged with a number. Replies come back into onHandleMessage under that
 * number: 1006 for the code, 1004 for registration, 1007 for the reset and 100000 for an error. A
 * looping background video plays behind the form; it starts in onStart and pauses in onPause, and
 * the inherited loadingShown flag keeps code and registration requests from overlapping.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.ApiUrls;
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

public class RegisterResetPasswordActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;


    /**
     * These flags track whether each of the three fields holds any text; the text watchers set
     * them and updateLoginButton reads all three together.
     */
    private boolean pwdFilled;
    private boolean codeFilled;
    private boolean phoneFilled;
    @BindView(R.id.video_view)
    CustomVideoView videoView;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.login_btn)
    Button btnLogin;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    /**
     * Read from the "type" extra in onCreate; 0 shows an error and finishes the screen, and any
     * value other than 1 gets the reset wording.
     */
    public int registerType = 0;//1:注册 2：密码重置

    /**
     * The extra set here is the only place the mode comes from, so callers pass 1 or 2; a missing
     * extra reads back as 0 in onCreate.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RegisterResetPasswordActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_reset_password);
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        initHandler();
        onReady();
        registerType = getIntent().getIntExtra("type", 0);
        if (registerType == 0) {
            notifyApp("参数错误，请重新进入");
            finish();
        }
        if (registerType == 1) {
            tvTitle.setText("注册");
        } else {
            tvTitle.setText("重置密码");
            tvPwd.setText("新密码");
        }
        setupVideo();
        addTextWatchers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the video each time the screen becomes visible, pairing with the pause in
        // onPause.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onReady() {
        super.onReady();
    }

    @OnClick({R.id.tv_code, R.id.login_btn, R.id.left_img})
    public void onClick(View view) {
        switch (view.getId()) {
            // Requests an SMS code. The button is disabled here and enabled again by a rejected
            // phone number, the error reply (100000) or when the 60 second countdown ends.
            case R.id.tv_code: {
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    ErliaoApplication.getInstance().showToast("请输入手机号码");
                    return;
                }
                tvCode.setEnabled(false);
                requestSmsCode();
                break;
            }
            case R.id.login_btn: {
                // The 6 to 20 length check counts trimmed characters, so "  abc123  " counts as 6
                // and passes; both submit paths also send the trimmed text.
                String str = etPwd.getText().toString().trim();
                if (str.length() < 6 || str.length() > 20) {
                    notifyApp("请输入6至20位数密码");
                    return;
                }
                // Type 1 registers and type 2 resets; any other value sends nothing.
                if (registerType == 1) {
                    submitRegister();
                } else if (registerType == 2) {
                    submitPasswordReset();
                }
                break;
            }
            case R.id.left_img: {
                finish();
                break;
            }
        }
    }

    /**
     * Sends the phone, the fixed code 86, the signed-in uid and loginKey, the SMS code as a
     * trimmed string and the password passed through do__2.do__5; the reply comes back as 1007.
     * Unlike submitRegister, this method does not check loadingShown first.
     */
    private void submitPasswordReset() {
        String userPassword = etPwd.getText().toString().trim();
        String checkCode = etCode.getText().toString().trim();
        String number=etPhone.getText().toString().trim();

        Map<String, Object> targetMap = new HashMap<String, Object>();

        targetMap.put("number", number);
        targetMap.put("code", 86);
        targetMap.put("uid", getLoginUserId());
        targetMap.put("loginKey", getLoginKey());
        targetMap.put("checkCode", checkCode);
        targetMap.put("osType", 0);
        targetMap.put("pwd", com.alipay.mobile.common.logging.util.do__2.do__5(userPassword));
        showLoading(R.string.loading_data,null);
        new ApiResponseHandler(this,
                ApiUrls.resetPwdUrl, 1007)
                .sendWithExtra(targetMap, 0,null);
    }

    @Override
    public void handleErrorInfo(String failingUrl, Object object, int requestType, int code, int errorType, int errorLevel) {
        super.handleErrorInfo(failingUrl, object,requestType, code, errorType, errorLevel);

    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Replies can arrive after the user has left the screen; once the activity is finishing,
        // no reply touches views or starts another screen.
        if (isFinishing()) {
            return;
        }
        // Loading is cleared before the switch, so every reply, including codes with no case, ends
        // the spinner.
        resetLoading();
        switch (msg.what) {
            case 1004: { //注册成功
                if (msg.obj == null) {
                    return;
                }
                // A registration reply carries the user's details. When isAsk is set, the object
                // goes to SelectGenderActivity as the "userInfo" extra; otherwise it is stored
                // locally and the main screen opens.
                UserDetailInfo userInfo = (UserDetailInfo) msg.obj;
                if (userInfo.isAsk()) { //需要选择性别信息
                    Intent intent = new Intent(RegisterResetPasswordActivity.this, SelectGenderActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    startActivity(intent);
                    finish();
                } else {
                    UserInfoSharedPreference.saveUserInfoLoginRegister(RegisterResetPasswordActivity.this, userInfo);
                    goToMain();
                }

                break;
            }
            // This is the error reply for any request: it shows the message and enables the code
            // button again so the user can retry.
            case 100000: {
                notifyApp(String.valueOf(msg.obj));
                tvCode.setEnabled(true);
                break;
            }
            case 1006: {
                // A non-zero int in the reply is written into the code field, which also fires
                // that field's watcher; null or 0 leaves the field for the user to fill. The
                // countdown starts in every case.
                if (msg.obj != null) {
                    int obj = (int) msg.obj;
                    if (obj != 0) {
                        etCode.setText(String.valueOf(obj));
                    }
                }
                startCountdown();
                break;
            }

            case 1007: {
                // Stores the phone as typed, without trimming. The saved loginKey is replaced only
                // when the reply carries a non-blank one, and then the screen closes.
                UserInfoSharedPreference.saveUserInfoString(this, "phone", etPhone.getText().toString());
                String loginKey=(String) msg.obj;
                if (!StringUtils.isBlank(loginKey)){
                    UserInfoSharedPreference.saveUserInfoString(this, "loginKey", loginKey);
                }
                resetLoading();
                finish();
                break;
            }
        }
    }

    /**
     * Uploads the saved device push token, when there is one, for the signed-in user. It then
     * starts MainActivity with task-clearing flags, so back cannot return to this form.
     */
    private void goToMain() {
        String token = AppConfigSharedPreferences.getAppInfoString(ErliaoApplication.getInstance(), "device_token", "");
        if (!StringUtils.isBlank(token)) {
            ErliaoApplication.getInstance().uploadPushToken(getLoginUserId(), token,getLoginKey());
        }
        Intent mintent = new Intent(RegisterResetPasswordActivity.this, MainActivity.class);
        mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mintent);
        finish();
    }

    private void startCountdown() {
        // Sixty seconds in one-second ticks. Integer division shows 59990 ms left as "59秒", and
        // onFinish restores the label and enables the button again.
        new CountDownTimer(60000, 1000) {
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

    /**
     * Stretches the video view over its whole RelativeLayout parent. On each completion it sets
     * the bundled login_video URI again and restarts, which makes the video loop.
     */
    private void setupVideo() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(layoutParams);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video));
                videoView.start();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            // The view's own background stays visible until the first frame
                            // renders; it is made transparent only at that moment.
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                            return true;
                        }
                        return false;
                    }
                });
            }
        });

        // This sets only the first source; playback begins in onStart.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video));
    }

    /**
     * Guarded by loadingShown against overlapping requests. A non-numeric phone shows a toast and
     * enables tvCode again.
     */
    public void requestSmsCode() {
        if (loadingShown) {
            return;
        }
        if (!StringUtils.isNumeric(etPhone.getText().toString().trim())) {
            ErliaoApplication.getInstance().showToast("请输入正确的手机号码");
            tvCode.setEnabled(true);
            return;
        }
        showLoading(R.string.loading_data, null);
        ApiResponseHandler handler = new ApiResponseHandler(RegisterResetPasswordActivity.this,
                ApiUrls.smsCodeUrl
                ,
                1006);
        Map<String, Object> params = new HashMap<>();
        // checkCodeType is 1 for registration and 4 for every other mode.
        int checkCodeType = registerType == 1 ? 1 : 4;
        params.put("checkCodeType", checkCodeType);
        params.put("number", etPhone.getText().toString().trim());
        params.put("imei", CommTool.getDeviceId(RegisterResetPasswordActivity.this));
        params.put("code", 86);
        handler.sendWithExtra(params, 0, null);
    }

    public void submitRegister() {
        if (loadingShown) {
            return;
        }
        showLoading(R.string.loading_data, null);
        ApiResponseHandler handler = new ApiResponseHandler(RegisterResetPasswordActivity.this,
                ApiUrls.registerUrl
                , 1004);
        Map<String, Object> params = new HashMap<>();
        params.put("number", etPhone.getText().toString().trim());
        params.put("code", 86);
        // When StringUtils.isNumeric rejects the text, 0 is sent instead of failing; accepted text
        // is parsed as an int, so "0123" goes out as 123.
        params.put("checkCode", StringUtils.isNumeric(etCode.getText().toString().trim()) ? Integer.parseInt(etCode.getText().toString().trim()) : 0);
        params.put("pwd", com.alipay.mobile.common.logging.util.do__2.do__5(etPwd.getText().toString().trim()));
        params.put("osType", 0);
        params.put("channel", CommTool.getChannel(RegisterResetPasswordActivity.this));
        handler.sendWithExtra(params, 0, null);
    }

    private void addTextWatchers() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only zero characters counts as empty; spaces alone count as filled here, even
                // though the submit paths trim them.
                phoneFilled = !TextUtils.isEmpty(s.toString());

                updateLoginButton();
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                codeFilled = !TextUtils.isEmpty(s.toString());

                updateLoginButton();
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone field: any character, even a space, marks the password as
                // filled.
                pwdFilled = !TextUtils.isEmpty(s.toString());

                updateLoginButton();
            }
        });
    }

    /**
     * Runs after each watcher updates its flag; the button is enabled once phone, code and
     * password are all non-empty.
     */
    private void updateLoginButton() {
        boolean isEnable = phoneFilled && codeFilled && pwdFilled;
        if (isEnable) {
            btnLogin.setEnabled(true);
        }
    }
}
