/*
 * Provides a common base for fragments: on creation it marks the host window secure and records
 * the screen size, it inflates the layout a subclass names, and it turns network callbacks into
 * Messages handled later in onFragmentMessage. handleResult and handleErrorInfo pack their
 * arguments into a Message and post it through handler, so initHandler must run before any request
 * reports back here. FragmentHandler holds the fragment weakly and drops messages once the host
 * activity is gone or finishing. The base onFragmentMessage closes the loading dialog, so any
 * override that calls super hides it on every response. The user id and login key are read lazily
 * from shared preferences and cached.
 */
package com.live.android.erliaorio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.CommLoadingDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment implements ResultCallback {


    protected Activity activity;
    protected View rootView;
    public FragmentHandler handler;
    public int screenWidth;
    public int screenHeight;


    public boolean needReload = false;
    public CommLoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so showLoading, the handler guard and the preference reads can use it after
        // the fragment is detached.
        this.activity = getActivity();
        //防截屏
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SECURE);

        // Sizes are the default display in pixels at creation time; nothing in this class updates
        // them later.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params; rootView is kept
        // for adjustStatusBarFill.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }


    /**
     * Not called from this class; each subclass calls it at the point in its lifecycle where its
     * views are ready.
     */
    protected abstract void setupViews();

    protected abstract int getLayoutId();

    /**
     * Any response, success or error, ends the loading state; subclasses override this and call
     * super first.
     */
    public void onFragmentMessage(Message msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            dismissLoading();
        }
    }

    /**
     * Static with a weak reference, so a queued message does not keep a destroyed fragment in
     * memory.
     */
    public static class FragmentHandler extends Handler {
        private WeakReference<BaseFragment> fragmentRef;

        public FragmentHandler(BaseFragment fragment) {
            super();
            fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment fragment = fragmentRef.get();
            super.handleMessage(msg);

            // Drops the message if the fragment was collected, is detached, or its cached activity
            // is finishing.
            if (fragment == null || fragment.getActivity() == null || fragment.activity == null || fragment.activity.isFinishing()) {
                return;
            }

            fragment.onFragmentMessage(msg);
        }

    }

    /**
     * The no-argument Handler constructor binds to the looper of the calling thread, so messages
     * are delivered on that thread.
     */
    protected void initHandler() {
        handler = new FragmentHandler(this);
    }


    public void reload() {
        if (needReload) {
            needReload = false;
        }
        dismissLoading();
    }

    /**
     * Bundle keys under which handleResult and handleErrorInfo store payloads; subclasses read
     * data back with the same keys.
     */
    public String callBackKey1 = "call_back_data1";
    public String callBackKey2 = "call_back_data2";
    public String callBackKey3 = "call_back_data3";
    public String callBackKeyInt = "call_back_data_int";

    @Override
    public void handleResult(Object url, Object data1, Object data2, Object data3, int what, int code, int transferCode, int extras) {
        // Mapping: what is the request id, obj the url argument, arg1 the result code, arg2 the
        // transfer code, and extras goes in the bundle; null payloads are skipped, and a non-null
        // payload that is not Serializable fails the cast.
        Message msg = new Message();
        msg.what = what;
        msg.obj = url;
        msg.arg1 = code;
        msg.arg2 = transferCode;
        msg.getData().putInt(callBackKeyInt, extras);

        if (data1 != null) {
            msg.getData().putSerializable(callBackKey1, (Serializable) data1);
        }

        if (data2 != null) {
            msg.getData().putSerializable(callBackKey2, (Serializable) data2);
        }

        if (data3 != null) {
            msg.getData().putSerializable(callBackKey3, (Serializable) data3);
        }

        handler.sendMessage(msg);
    }


    @Override
    public void handleErrorInfo(String url, Object err, int transferCode, int code, int errorHtppCode, int extras) {
        Message msg = new Message();
        // Every error is posted with the same what value, 100000, whatever request produced it;
        // the error object goes under callBackKey1.
        msg.what = 100000;
        msg.obj = url;
        msg.arg1 = code;
        msg.arg2 = transferCode;
        msg.getData().putInt(callBackKeyInt, extras);

        if (err != null) {
            msg.getData().putSerializable(callBackKey1, (Serializable) err);
        }

        handler.sendMessage(msg);
    }


    /**
     * Does nothing while the activity is absent or finishing; one dialog is created on first use
     * and reused afterwards.
     */
    public void showLoading(String hintText, int hintStyle) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new CommLoadingDialog(activity);
        }
        loadingDialog.showDialog(hintText, hintStyle);
    }

    public void dismissLoading(){
        if (loadingDialog != null){
            loadingDialog.closeDialog();
        }

    }
/**
 * Closes the dialog and removes all queued messages, so none reach onFragmentMessage after
 * destruction.
 */
@Override
public void onDestroy() {
	super.onDestroy();
	dismissLoading();
	if (handler != null) {
		handler.removeCallbacksAndMessages(null);
	}
}

    /**
     * Empty default so subclasses can override it; EventBus delivers only to instances that a
     * subclass registers.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
    }



    private long uid;
    private String loginKey;

    /**
     * Zero means not loaded yet, so when the preference is missing the default 0 is returned and
     * the read is repeated on every call.
     */
    public long getUid2() {
        if (uid == 0){
            uid = UserInfoSharedPreference.getUserInfoLong(activity, "uid", 0L);
        }
        return uid;
    }

    /**
     * A blank value triggers another read, so a missing key returns "" on each call and is never
     * cached.
     */
    public String getLoginKey() {
        if (StringUtils.isBlank(loginKey)){
            loginKey = UserInfoSharedPreference.getUserInfoString(activity, "loginKey", "");
        }
        return loginKey;
    }

    /**
     * Needs rootView, so it works only after onCreateView; layouts without R.id.fill_view are left
     * untouched.
     */
    public void adjustStatusBarFill(){
        View fillView = rootView.findViewById(R.id.fill_view);
        if (fillView != null){
            fillView.getLayoutParams().height = DisplayUtils.getStatusBarHeight();
        }
    }

    protected void showToast(String msg){
        ErliaoApplication.getInstance().showToast(msg);
    }

}
