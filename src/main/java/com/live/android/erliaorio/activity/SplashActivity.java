/*
 * Runs the launch screen and decides where the user goes next. Users with no uid or a blank
 * loginKey wait splashDelay, then go to the one-time introduction or to login. Logged-in users
 * trigger a user-check request, and if a cached ad with an image exists, they see it with a
 * five-second skip countdown. Server replies and timers all arrive as Message codes in
 * onHandleMessage: 1003 user check, 100000 error, 2012 boot report, 3 countdown tick, and stepOne
 * or stepTwo for delayed routing. adState and countDown settle the race between the user check and
 * the ad countdown.
 */
package com.live.android.erliaorio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.log.Logger;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.unlogin.IntroduceActivity;
import com.live.android.erliaorio.activity.unlogin.LoginGuideActivity;
import com.live.android.erliaorio.activity.unlogin.SelectGenderActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.request.BootResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.GlideHelper;
import com.live.android.erliaorio.bean.BannerInfo;
import com.live.android.erliaorio.bean.ForbidInfo;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.JumpActivityUtils;
import com.live.android.erliaorio.utils.SharedPreferencesUtil;
import com.live.android.erliaorio.utils.StatusBarCompat;
import com.live.android.erliaorio.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private long startTime;
    private ImageView splashImage;
    private Button countDownButton;
    /**
     * Seconds left on the ad countdown. It stays 0 when no ad is shown.
     */
    int countDown;
    private boolean adClicked;//是否点击广告了
    /**
     * stepOne and stepTwo serve both as message codes and as the values of adState.
     */
    private final int stepOne = 1;
    private final int stepTwo = 2;
    /**
     * Becomes stepOne while the ad countdown runs. It switches to stepTwo when the user check
     * returns before the countdown ends, so the final tick knows to open the main screen.
     */
    private int adState;
    private BannerInfo bannerInfo = null;
    /**
     * 2 s by default, raised to 5 s when an ad is shown. It sets the delay for stepOne and the
     * base for waitRemainingSplash.
     */
    private long splashDelay = 2 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch only brought an existing task to the front, the splash closes at once
        // without running any startup step.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        StatusBarCompat.compatTrans(this);
        // Must run before any request or delayed message is sent, since every reply and timer is
        // delivered through the handler.
        initHandler();
        saveAppInfo();
        checkFirstInstall(this);
        splashImage = (ImageView) findViewById(R.id.splash_img);
        countDownButton = (Button) findViewById(R.id.btn_count_down);
        //跳过按钮下移，避开状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) countDownButton.getLayoutParams();
            // Places the skip button 24 dp below the status bar.
            layoutParams.topMargin = DisplayUtils.getStatusBarHeight() + DisplayUtils.dip2px(this, 24);
        }

        String url = AppConfigSharedPreferences.getAppInfoString(this, "request_url", "");
        // The stored address is applied only when it is non-blank and differs from the current
        // baseUrl.
        if (!StringUtils.isBlank(url) && !url.equals(ApiUrls.baseUrl)) {
            CommTool.parseServerUrl(ApiUrls.baseUrl, url);
        }

        //请求服务器地址
        ErliaoApplication.getInstance().requestUrl();
        long uid = UserInfoSharedPreference.getUserInfoLong(this, "uid", 0);
        String loginKey = UserInfoSharedPreference.getUserInfoString(this, "loginKey", "");
        // Logged-out path: no request is made, only the delayed stepOne routing.
        if (uid == 0 || StringUtils.isBlank(loginKey)) {
            sendDelayedMessage(stepOne);
        } else {
            //没有广告，则不显示跳过和广告相关
            if (loadAdvertisement()) {
                countDownButton.setVisibility(View.VISIBLE);
                countDownButton.setOnClickListener(this);
                splashImage.setOnClickListener(this);
                // With an ad, countDown starts at 5 and the first tick (message 3) fires after 1
                // s.
                splashDelay = 5 * 1000;
                countDown = 5;
                countDownButton.setText(countDown + " | 跳过");
                handler.sendEmptyMessageDelayed(3, 1000);
            }
            // countDown is nonzero only if the ad branch above ran, so adState stays 0 when there
            // is no ad.
            if (countDown != 0) {
                adState = stepOne;
            }
            requestUserInfo();
        }
    }

    private void checkFirstInstall(Context context){
        int state = (int) SharedPreferencesUtil.getData(context, "FIRST_INSTALL",-1);
        Logger.log("request boot ? state: " + state);
        // -1 means the flag was never saved. The 2012 reply saves 1 only on success, so the boot
        // request repeats on each launch until the server reports success.
        if(state == -1){
            requestBoot();
        }
    }

    private void requestBoot() {
        // The request code 2012 comes back as msg.what in onHandleMessage.
        BootResponseHandler handler = new BootResponseHandler(this, ApiUrls.idfaBootUrl, 2012);
        handler.sendWithExtra(new HashMap<String, Object>(), 0, null);
    }



    private void requestUserInfo() {
        // Marks when the check started so that waitRemainingSplash can subtract the time already
        // spent.
        startTime = System.currentTimeMillis();
        ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.checkUserUrl, 1003);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        handler.sendWithExtra(params, 0, null);
    }

    private void saveAppInfo() {
        int version = AppConfigSharedPreferences.getAppInfoInt(this, "version", -1);
        int versionCode = CommTool.getVersionCode(this);
        String channel = CommTool.getChannel(this);
        System.out.println("version---" + versionCode + "---channel---" + channel);
        // The stored version is only ever raised, never lowered.
        if (versionCode > version) {
            AppConfigSharedPreferences.setAppInfoInt(this, "version", versionCode);
        }
        AppConfigSharedPreferences.setAppInfoString(this, "device_id", CommTool.getDeviceId(this));
        AppConfigSharedPreferences.setAppInfoString(this, "channel", channel);
        AppConfigSharedPreferences.setAppInfoString(this, "mobileVersion", CommTool.getMobileVersion());
        AppConfigSharedPreferences.setAppInfoString(this, "device_model", CommTool.getModel());
    }

    /**
     * Returns true only for a cached banner with a non-blank image. It clears bannerInfo
     * otherwise, so goToMain will not follow its jump address.
     */
    private boolean loadAdvertisement() {
        bannerInfo = AppConfigSharedPreferences.getAdvInfo(this);
        if (bannerInfo == null) {
            return false;
        }
        String imgUrl = bannerInfo.getImgUrl();
        if (StringUtils.isBlank(imgUrl)) {
            bannerInfo = null;
            return false;
        }
        GlideHelper.requestManagerFor(ErliaoApplication.getInstance()).load(imgUrl).placeholder(R.drawable.bg_splash).into(splashImage);
        return true;
    }

    public void sendDelayedMessage(int message) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(message, splashDelay);
        }
    }

    private void waitRemainingSplash() {
        long endTime = System.currentTimeMillis();
        // The wait is padded only when 1–3 s remain. Example: with splashDelay 2000 and a reply
        // after 600 ms, realDelay is 1400, so stepTwo is sent after 1400 ms. With a reply after
        // 1500 ms, realDelay is 500 and goToMain runs at once. A clicked ad also skips the wait.
        long realDelay = splashDelay - (endTime - startTime);
        if (realDelay > 1000 && realDelay < 3000 && !adClicked) {
            handler.sendEmptyMessageDelayed(stepTwo, realDelay);
        } else {
            goToMain();
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case 1003:
                // instanceof is already false for null, so a null obj also lands in the error
                // branch.
                if (msg.obj != null && msg.obj instanceof UserDetailInfo) {
                    UserDetailInfo userInfo = (UserDetailInfo) msg.obj;
                    UserInfoSharedPreference.saveUserInfoLoginRegister(this, userInfo);
                    // Users flagged by isAsk go to gender selection with their info instead of the
                    // main screen.
                    if (userInfo.isAsk()) {
                        Intent intent = new Intent(this, SelectGenderActivity.class);
                        intent.putExtra("userInfo", userInfo);
                        startActivity(intent);
                        finish();
                    } else {
                        //广告倒计时未结束时，等倒计时结束再进入主页
                        if (adState == stepOne && countDown > 0) {
                            adState = stepTwo;
                        } else {
                            waitRemainingSplash();
                        }
                    }
                } else {
                    ErliaoApplication.getInstance().showToast("数据返回错误");
                    ErliaoApplication.getInstance().logout(true);
                    finish();
                }
                break;

            case 100000:
                // Code 120 parses forbid details from the message text and opens the login guide.
                // Other codes only show the text. Both paths log out and close the splash.
                if (msg.arg2 == 120) {
                    ErliaoApplication.getInstance().logout(true);
                    ForbidInfo info = new ForbidInfo();
                    info.parseInfo(String.valueOf(msg.obj));
                    showForbiddenInfo(info);
                } else {
                    ErliaoApplication.getInstance().logout(true);
                    ErliaoApplication.getInstance().showToast(String.valueOf(msg.obj));
                }
                finish();
                break;

            case stepTwo:
                goToMain();
                break;
            case 3:
                // Example: 5 → 4 updates the label and schedules the next tick. When it reaches 0,
                // the button hides.
                countDown--;
                if (countDown > 0) {
                    countDownButton.setText(countDown + " | 跳过");
                    handler.sendEmptyMessageDelayed(3, 1000);
                } else {
                    countDownButton.setVisibility(View.GONE);
                    // Opens the main screen only if the user check already returned during the
                    // countdown. Otherwise the later 1003 reply calls waitRemainingSplash itself.
                    if (adState == stepTwo) {
                        goToMain();
                    }
                }
                break;

            case stepOne:
                // The flag defaults to true and is set to false before launching, so the
                // introduction is shown only on the first logged-out launch.
                if (AppConfigSharedPreferences.getAppInfoBoolean(this, "introduce", true)) {
                    AppConfigSharedPreferences.setAppInfoBoolean(this, "introduce", false);
                    startActivity(new Intent(this, IntroduceActivity.class));
                    finish();
                } else {
                    goToLogin();
                }
                break;

            case 2012:
                // A missing "state" key throws JSONException, which is only logged, and
                // FIRST_INSTALL then stays -1.
                JSONObject object = (JSONObject) msg.obj;
                Logger.log("request boot result? " + object.toString());
                try {
                    boolean state = object.getBoolean("state");
                    if(state){
                        SharedPreferencesUtil.saveData(this,"FIRST_INSTALL",1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    private void showForbiddenInfo(ForbidInfo info) {
        Intent intent = new Intent(this, LoginGuideActivity.class);
        // With no info, the login guide still opens, but without the dialog extras and with a
        // toast instead.
        if (info != null) {
            intent.putExtra("forbidInfo", info);
            intent.putExtra("dialog", true);
        } else {
            ErliaoApplication.getInstance().showToast("账号被封禁");
        }
        startActivity(intent);
        finish();
    }

    private void goToLogin() {
        startActivity(new Intent(this, LoginGuideActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_img:
                // Setting adClicked makes goToMain also open the banner's jump address.
                adClicked = true;
                countDownButton.setVisibility(View.GONE);
                goToMain();
                break;
            case R.id.btn_count_down:
                //to main activity
                countDownButton.setVisibility(View.GONE);
                goToMain();
                break;
        }
    }

    private void goToMain() {
        // Drops pending ticks and delayed stepOne or stepTwo messages, so a queued message cannot
        // open the main screen a second time.
        handler.removeCallbacksAndMessages(null);
        startActivity(new Intent(this, MainActivity.class));
        // The ad target opens after MainActivity is started, so it appears on top of it.
        if (bannerInfo != null && adClicked) {
            new JumpActivityUtils(this).jumpToOtherActivity(bannerInfo.getJumpUrl());
        }
        finish();
    }
}
