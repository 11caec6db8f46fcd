/*
 * Base for the app's screens. On creation it marks the window secure, drops the title bar, records
 * the screen size and registers a receiver that finishes the activity on a shared broadcast;
 * onDestroy undoes these. Background results arrive through the ResultCallback methods, which pack
 * their arguments into a Message and post it to an ActivityHandler; the handler passes it to
 * onHandleMessage, which subclasses override. The handler exists only after initHandler is called.
 * Activity and permission results go first through registered ActivityResultListener objects, and
 * one lazily built loading dialog is shared by the show and close helpers.
 */
package com.live.android.erliaorio.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.AppConstants;
import com.live.android.erliaorio.app.ErliaoApplication;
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
 * Activity基类
 * 
 */
public class BaseActivity extends AppCompatActivity implements ResultCallback {
    /**
     * 加载框
     */
    public CommLoadingDialog loadingDialog;
    /**
     * Set by showLoading and cleared by resetLoading; calling showLoadingDialog directly leaves it
     * unchanged.
     */
    public boolean loadingShown = false;
    /**
     * Null until initHandler runs, and handleResult and handleErrorInfo post to it without a null
     * check.
     */
    public ActivityHandler handler;
    public Context context;
    private long userId;
    private String loginKey;
    /**
     * Bundle keys under which handleResult and handleErrorInfo store extra data and state, for
     * subclasses to read back from msg.getData() in onHandleMessage.
     */
    public String callbackKey1 = "call_back_data1";
    public String callbackKey2 = "call_back_data2";
    public String callbackKey3 = "call_back_data3";
    public String callbackIntKey = "call_back_data_int";
    /**
     * Holds the activity weakly so queued messages do not keep a destroyed screen in memory, and
     * drops any message that arrives after the activity is collected or starts finishing.
     */
    public static class ActivityHandler extends Handler {
        private WeakReference<BaseActivity> activityRef;

        public ActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.onHandleMessage(msg);
        }
    }
    /**
     * Receives every result and error message posted by the callbacks below; the default ignores
     * them.
     */
    public void onHandleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);// 禁止截屏
        // This must take effect before a content view is set, so subclasses should call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 除去标题

        context = this;
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Pixel size of the default display when the activity is created; these fields are not
        // updated later.
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;



        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.finishActivityAction);
        // Paired with unregisterReceiver in onDestroy; one broadcast with this action finishes
        // every live instance.
        registerReceiver(finishReceiver, filter);
        PushAgent.getInstance(this).onAppStart();
    }
    public int screenWidth;
    public int screenHeight;
    /**
     * Call after setContentView, because it looks up fill_view in the current layout. On Lollipop
     * and later that view's height is set to the status bar height; below Lollipop only
     * StatusBarCompat runs.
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
    public void initHandler(){
        // Must run before this activity is passed anywhere as a ResultCallback.
        handler = new ActivityHandler(this);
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
        // Built on first use and reused afterwards.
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
        // Zero means not yet loaded, so the stored uid is read once and cached; if the stored
        // value is itself 0 it is read again on every call.
        if (userId == 0) {
            userId = UserInfoSharedPreference.getUserInfoLong(this,
                    "uid", 0L);
        }
        return userId;
    }

    public String getLoginKey() {
        // A null or blank cached key triggers a reload from preferences, which defaults to an
        // empty string.
        if (StringUtils.isBlank(loginKey)) {
            loginKey = UserInfoSharedPreference.getUserInfoString(this,
                    "loginKey", "");
        }
        return loginKey;
    }

    /**
     * Packs a result into a Message: progress becomes what, total arg1 and status arg2, while
     * state and any non-null data go into the bundle. For example progress 3, total 10, status 1,
     * state 2 with only data1 set gives what 3, arg1 10, arg2 1 and a bundle holding
     * call_back_data_int 2 and call_back_data1. Each non-null data object must be Serializable or
     * the cast throws ClassCastException.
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
     * Errors use the fixed what value 100000 so onHandleMessage can tell them apart from results;
     * here arg1 carries status and arg2 carries total, the reverse of handleResult.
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

    public void onProgress(int current, int total) {
    }

    public void onReady() {
    }

    public void onDataReady() {
    }

    protected void notifyApp(String content) {
        ErliaoApplication.getInstance().showToast(content);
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
        // Closes the dialog so it does not outlive the activity's window.
        resetLoading();

        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }

        if (handler != null) {
            // A null token removes every pending callback and message, so no queued result reaches
            // onHandleMessage after destruction.
            handler.removeCallbacksAndMessages(null);
        }

        listeners.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics pairs these resume and pause calls to track page sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onMessage(String from) {
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
    }
    /**
     * Checked in registration order by onActivityResult and onRequestPermissionsResult, and
     * cleared in onDestroy.
     */
    protected List<ActivityResultListener> listeners = new ArrayList<ActivityResultListener>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for(ActivityResultListener listener : listeners){
            // The first listener that returns true consumes the result, and neither later
            // listeners nor the superclass see it.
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

    public void addResultListener(ActivityResultListener listener){
        // Duplicates are ignored so that a listener is never called twice for one result.
        if(listeners.contains(listener)){
            return;
        }
        listeners.add(listener);
    }

    public void removeResultListener(ActivityResultListener listener){
        listeners.remove(listener);
    }
}
