/*
 * Shows a password login screen over the bundled login video, with phone and password fields, an
 * agreement checkbox and links to register or reset the password. Two text watchers keep the login
 * button enabled only while both fields hold text. A login tap checks the agreement and the
 * password, then doLogin sends the request, and the reply arrives in onHandleMessage as what 1001
 * on success or 100000 on failure. A success either opens gender selection or saves the user and
 * goes to MainActivity through goToMain, which also uploads the push token.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.live.android.erliaorio.bean.ForbidInfo;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.CustomVideoView;
import com.live.android.erliaorio.widget.dialog.ForbidDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class LoginPwdActivity extends BaseActivity {
    @BindView(R.id.video_view)
    CustomVideoView videoView;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.login_btn)
    Button btnLogin;
    @BindView(R.id.tv_random_num)
    TextView tvRandomNum;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;

    /**
     * Both flags start false and change only in the text watchers, so the button keeps its layout
     * state until a field is edited.
     */
    boolean pwdFilled, phoneFilled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // The count comes from getRandomCount, so the text always shows a number from 100 to 200.
        String textShow = String.format(Locale.getDefault(), "为您速配到附近%d位异性，注册登录后可见", getRandomCount());
        tvRandomNum.setText(textShow);

        // onReady uses the bound views, so it must run after ButterKnife.bind.
        onReady();

        initHandler();
    }

    @Override
    public void onReady() {
        super.onReady();
        // The view fills the parent and is pinned to all four edges, so the video covers the whole
        // screen; this assumes the parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        videoView.setLayoutParams(layoutParams);

        // Setting the URI again and restarting on completion makes the video loop.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video));//重新设置播放地址
                videoView.start();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Until the first video frame renders, the view keeps its background. Clearing the
                // background to transparent at that moment keeps the screen from showing an empty
                // frame while the video prepares.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoView.setBackgroundColor(0x00000000);
                            return true;
                        }
                        return false;
                    }
                });
            }
        });

        // Only the source is set here; playback begins in onStart.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video));

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString();
                // An empty field sets the flag to false, which disables the button again.
                pwdFilled = !TextUtils.isEmpty(pwd);
                updateLoginButton();
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The local is named pwd but holds the phone text.
                String pwd = s.toString();
                phoneFilled = !TextUtils.isEmpty(pwd);
                updateLoginButton();
            }
        });
    }

    private void updateLoginButton() {
        btnLogin.setEnabled(pwdFilled && phoneFilled);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // start runs each time the activity becomes visible, and playback resumes after the pause
        // done in onPause.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @OnClick({R.id.login_btn, R.id.tv_register, R.id.tv_reset_pwd, R.id.left_img})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register: //注册
                // The same screen is opened with mode 1 for the register link and mode 2 for the
                // reset link.
                RegisterResetPasswordActivity.start(LoginPwdActivity.this, 1);
                break;
            case R.id.tv_reset_pwd:
                RegisterResetPasswordActivity.start(LoginPwdActivity.this, 2);
                break;
            case R.id.login_btn:
                // The agreement is checked first, so an unchecked box shows its toast even when
                // the password is blank.
                if (!cbAgree.isChecked()) {
                    ErliaoApplication.getInstance().showToast("请同意并勾选下方用户协议");
                    return;
                }
                // The button is enabled for any text, but a password made only of spaces is
                // rejected here after trimming.
                if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    notifyApp("请输入密码");
                    return;
                }
                doLogin();
                break;
            case R.id.left_img:
                finish();
                break;
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Replies that arrive after the activity started finishing are dropped before the loading
        // state is reset.
        if (isFinishing()) {
            return;
        }
        // The loading state is reset for every message, before the switch on what.
        resetLoading();
        switch (msg.what) {
            case 1001: //登陆、注册
                if (null == msg.obj) {
                    return;
                }
                UserDetailInfo userInfo1 = (UserDetailInfo) msg.obj;
                // Users flagged by isAsk are sent to gender selection with the user object, and
                // their info is not saved here.
                if (userInfo1.isAsk()) {
                    Intent selectGenderIntent = new Intent(this, SelectGenderActivity.class);
                    selectGenderIntent.putExtra("userInfo", userInfo1);
                    startActivity(selectGenderIntent);
                    finish();
                } else {
                    UserInfoSharedPreference.saveUserInfoLoginRegister(LoginPwdActivity.this, userInfo1);
                    goToMain();
                }
                break;
            case 100000:
                // result 120: the account is banned and obj is the forbid JSON, shown as the ban.
                if (msg.arg2 == 120) {
                    ForbidInfo forbidInfo = new ForbidInfo();
                    forbidInfo.parseInfo(String.valueOf(msg.obj));
                    new ForbidDialog(this).showForbidDialog(forbidInfo);
                } else {
                    // For any other failure result, obj is shown as the message text; the cast
                    // assumes it is a String.
                    notifyApp((String) msg.obj);
                }
                // The button is enabled again after any failure so the user can retry.
                btnLogin.setEnabled(true);
                break;
        }
    }

    private void goToMain() {
        // The push token is uploaded only when a stored device token is not blank; login goes on
        // either way.
        String token = AppConfigSharedPreferences.getAppInfoString(ErliaoApplication.getInstance(), "device_token", "");
        if (!StringUtils.isBlank(token)) {
            ErliaoApplication.getInstance().uploadPushToken(getLoginUserId(), token, getLoginKey());
        }
        Intent intent = new Intent(LoginPwdActivity.this, MainActivity.class);
        // These flags clear the task, so MainActivity becomes its root and Back does not return to
        // the login screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void doLogin() {
        // 1001 is the what value that onHandleMessage matches for the login reply.
        ApiResponseHandler loginHandler = new ApiResponseHandler(this,
                ApiUrls.loginUrl, 1001);
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("number", etPhone.getText().toString().trim());
        // The phone number is sent as trimmed text, while the trimmed password goes through
        // do__2.do__5 first.
        maps.put("pwd", com.alipay.mobile.common.logging.util.do__2.do__5(etPwd.getText().toString().trim()));
        loginHandler.sendWithExtra(maps, 0, null);
    }

    public int getRandomCount() {
        Random rnd = new Random();
        // nextInt(101) returns 0 to 100, so the result ranges from 100 to 200.
        return (rnd.nextInt(101) + 100);
    }
}
