/*
 * Base for transparent screens. It extends plain Activity and sets no secure-window flag, but
 * otherwise follows the same flow: onCreate drops the title, records the screen size and registers
 * a finish-on-broadcast receiver, and onDestroy undoes them. ResultCallback methods turn
 * background results into Messages posted to a TransActivityHandler, which forwards them to
 * onHandleMessage while the activity is alive, so initHandler must run before those callbacks
 * fire. Activity and permission results go first through the protected listeners list, which has
 * no add or remove method here, so subclasses change it directly.
 */
package com.live.android.erliaorio.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.AppConstants;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.impl.ActivityResultListener;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.StatusBarCompat;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.CommLoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 透明界面基类
 *
 */
public class BaseTransActivity extends Activity implements ResultCallback {
    /**
     * 加载框
     */
    public CommLoadingDialog loadingDialog;
    /**
     * True between showLoading and resetLoading; calling showLoadingDialog directly does not set
     * it.
     */
    public boolean loadingShown = false;
    /**
     * Created only by initHandler; the callback methods use it without checking for null.
     */
    public TransActivityHandler handler;
    public Context context;
    private long userId;
    private String loginKey;
    /**
     * Bundle keys that the callback methods write to and that subclasses read back in
     * onHandleMessage.
     */
    public String callbackKey1 = "call_back_data1";
    public String callbackKey2 = "call_back_data2";
    public String callbackKey3 = "call_back_data3";
    public String callbackIntKey = "call_back_data_int";
    /**
     * The weak reference lets the activity be collected while messages are still queued; once it
     * is gone or finishing, incoming messages are dropped.
     */
    public static class TransActivityHandler extends Handler {
        private WeakReference<BaseTransActivity> activityRef;

        public TransActivityHandler(BaseTransActivity activity) {
            activityRef = new WeakReference<BaseTransActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseTransActivity activity = activityRef.get();
            super.handleMessage(msg);
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.onHandleMessage(msg);
        }
    }
    /**
     * Target for every message the callbacks post; the default does nothing.
     */
    public void onHandleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content view is set, so subclasses call setContentView after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 除去标题

        context = this;
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen size in pixels, captured once at creation.
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;

        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.finishActivityAction);
        // Unregistered in onDestroy; the shared finish action closes this screen.
        registerReceiver(finishReceiver, filter);
        PushAgent.getInstance(this).onAppStart();
    }
    public int screenWidth;
    public int screenHeight;
    /**
     * Needs the layout already set, since it resizes fill_view to the status bar height on
     * Lollipop and later; on older versions only StatusBarCompat runs.
     */
    public void applyStatusBarCompat(boolean isLight){
        StatusBarCompat.compat(this, isLight);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        View fillView = findViewById(R.id.fill_view);
        if(fillView != null) {
            int statusHeight = DisplayUtils.getStatusBarHeight();
            fillView.getLayoutParams().height = statusHeight;
        }
    }
    /**
     * Call before handing this activity out as a ResultCallback.
     */
    public void initHandler(){
        handler = new TransActivityHandler(this);
    }

    public void resetLoading() {
        if (loadingShown) {
            loadingShown = false;
        }
        closeLoadingDialog();
    }

    /**
     * 显示加载状态
     *
     */
    public void showLoading(final int type, String msg) {
        loadingShown = true;
        showLoadingDialog(msg, type);
    }

    /**
     * 显示加载状态
     *
     */
    public void showLoadingDialog(final String msg, final int type) {
        // The dialog is created lazily on first show and kept for reuse.
        if (loadingDialog == null) {
            loadingDialog = new CommLoadingDialog(this);
        }
        loadingDialog.showDialog(msg, type);
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
    }

    public long getLoginUserId() {
        // Treats 0 as not loaded, so it reads uid from preferences and caches any nonzero value.
        if (userId == 0) {
            userId = UserInfoSharedPreference.getUserInfoLong(this,
                    "uid", 0L);
        }
        return userId;
    }

    public String getLoginKey() {
        // Reloads when the cached key is null or blank, falling back to an empty string.
        if (StringUtils.isBlank(loginKey)) {
            loginKey = UserInfoSharedPreference.getUserInfoString(this,
                    "loginKey", "");
        }

        return loginKey;
    }

    /**
     * Maps progress to what, total to arg1 and status to arg2, and stores state plus each non-null
     * data object in the bundle; data objects must be Serializable or the cast throws.
     */
    @Override
    public void handleResult(Object result, Object data1, Object data2, Object data3, int progress, int total, int status, int state) {
        Message msg = new Message();
        msg.what = progress;
        msg.obj = result;
        msg.arg1 = total;
        msg.arg2 = status;
        msg.getData().putInt(callbackIntKey,state);
        if (data1 != null) {
            msg.getData().putSerializable(callbackKey1, (Serializable) data1);
        }
        if (data2 != null) {
            msg.getData().putSerializable(callbackKey2, (Serializable) data2);
        }
        if (data3 != null) {
            msg.getData().putSerializable(callbackKey3, (Serializable) data3);
        }
        handler.sendMessage(msg);
    }

    /**
     * Uses what 100000 to mark an error, and stores status in arg1 and total in arg2, swapped from
     * handleResult.
     */
    @Override
    public void handleErrorInfo(String result, Object data, int total, int status, int errorcode, int state) {
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = result;
        msg.arg1 = status;
        msg.arg2 = total;
        msg.getData().putInt(callbackIntKey,state);

        if (data != null) {
            msg.getData().putSerializable(callbackKey1, (Serializable) data);
        }

        handler.sendMessage(msg);
    }


    public void onDataReady() {
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.finishActivityAction)) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open loading dialog before the window goes away.
        resetLoading();

        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }

        if (handler != null) {
            // Passing null clears all pending messages so none are delivered after destruction.
            handler.removeCallbacksAndMessages(null);
        }

        listeners.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported in pairs to Umeng analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
    }

    /**
     * Cleared in onDestroy; listeners are asked in list order.
     */
    protected List<ActivityResultListener> listeners = new ArrayList<ActivityResultListener>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for(ActivityResultListener listener : listeners){
            // A listener returning true stops the loop and the superclass call, so its result is
            // handled only once.
            if(listener.onActivityResult(requestCode,resultCode,data)){
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for(ActivityResultListener listener : listeners){
            if(listener.onRequestPermissionsResult(requestCode,permissions,grantResults)){
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
