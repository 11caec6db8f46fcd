/*
 * Shows a splash screen with the stored avatar, a gender-dependent greeting and an animated image
 * while a recommendation list is fetched, then opens MainActivity and finishes. Timing runs
 * through the base handler. startSplashTimer records the start time and queues message 2 for 2000
 * ms later, and the list reply arrives as message 1602. Messages 1602 and 100000 both go through
 * checkSplashTimeout, which either navigates at once or queues another message 2. Message 2 always
 * navigates, passing the list along when a non-empty one has arrived.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 打开APP welcome页，约2秒后进入首页
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Replaced by the list delivered with message 1602 (recommendListUrl); handed on to the main
     * screen, which offers it in RegisterRecommendDialog.
     */
    private List<UserBaseInfo> userList=new ArrayList<>();
    @BindView(R.id.animationView)
    DraweeView animationView;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.welcome_tv)
    TextView welcome_tv;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Views must be bound before onReady, since showWelcomeContent writes to welcome_tv,
        // headImg and animationView.
        ButterKnife.bind(this);
        applyStatusBarCompat(true);

        // initHandler is called ahead of startSplashTimer, which posts to handler.
        initHandler();
        onReady();
        startSplashTimer();

    }

    private void startSplashTimer() {
        startTime = System.currentTimeMillis();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        // The reply comes back to onHandleMessage as message 1602; message 2 is queued
        // independently, so navigation does not wait on the request.
        new ApiResponseHandler(this, ApiUrls.recommendListUrl, 1602).sendWithExtra(params, 0, null);
        handler.sendEmptyMessageDelayed(2, 2000L);
    }

    @Override
    public void onReady() {
        super.onReady();
        showWelcomeContent();
    }

    private void checkSplashTimeout() {
        // Math.abs keeps the difference non-negative if the clock moves backwards. For example, a
        // reply at 800 ms gives 800 < 2000, so another message 2 is queued for about 2800 ms,
        // while the one from startSplashTimer still falls due at 2000 ms. A reply at 2500 ms
        // navigates immediately.
        if (Math.abs(System.currentTimeMillis() - startTime) < 2000L) {
            handler.sendEmptyMessageDelayed(2, 2000L);
        } else {
            navigateToMain();
        }
    }

    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        if (userList != null && !userList.isEmpty()) {
            // The list is copied into a fresh ArrayList so it travels as a Serializable extra; a
            // null or empty list adds no extra.
            intent.putExtra("userList", new ArrayList<>(userList));
        }
        startActivity(intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Dropping the back key's down event keeps the user on the splash until navigation;
            // any exception falls back to normal dispatch.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // 屏蔽返回键
                    return false;
                }
            }
            return super.dispatchKeyEvent(event);
        }catch (Exception e){
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 1602) {// 用户列表回调
            // msg.obj is cast to List unchecked; a null leaves userList null, and navigateToMain
            // then adds no extra.
            userList = (List<UserBaseInfo>) msg.obj;
            checkSplashTimeout();
        } else if (msg.what == 100000) {
            checkSplashTimeout();
        } else if (msg.what == 2) {
            navigateToMain();
        }
    }

    private void showWelcomeContent() {
        //获取本地存储本人性别
        int gender = UserInfoSharedPreference.getUserInfoInt(this, "gender",1);
        if (gender==1) {
            welcome_tv.setText("正在为你推荐在线女神");
        } else {
            welcome_tv.setText("正在将你推荐给帅哥");
        }
        String head=UserInfoSharedPreference.getUserInfoString(this,"head","");
        ImageUtil.setCircleImage(head,headImg);

        // The animated WebP is read from the app's assets, and autoplay starts it as soon as the
        // controller is attached.
        Uri uri = Uri.parse("asset:///welcome_animation.webp");
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
        animationView.setController(controller);
    }
}
