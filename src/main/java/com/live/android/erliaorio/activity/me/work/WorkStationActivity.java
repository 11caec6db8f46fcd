/*
 * Shows a work station screen as one of two panels, chosen by the status in the info loaded from
 * anchorIndexUrl. The info is reloaded on every onResume and after an auth submission, so the
 * shown panel follows the latest status. Replies reach onHandleMessage by what code: 1500 for
 * info, 1503 for auth submitted, 1018 for a price update and 100000 for a failure text. Auth
 * results pushed through EventBus are shown in a dialog while the activity is registered, from
 * onCreate to onDestroy.
 */
package com.live.android.erliaorio.activity.me.work;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.WorkStationInfo;
import com.live.android.erliaorio.widget.WorkStationMainCheck;
import com.live.android.erliaorio.widget.WorkStationMainUnCheck;
import com.live.android.erliaorio.widget.dialog.AuthResultDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkStationActivity extends BaseActivity {

    @BindView(R.id.work_station_main_check)
    WorkStationMainCheck workStationMainCheck;
    @BindView(R.id.work_station_main_uncheck)
    WorkStationMainUnCheck workStationMainUncheck;
    private AuthResultDialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_station);
        ButterKnife.bind(this);
        applyStatusBarCompat(true);
        // Registered here and unregistered in onDestroy; onEvent receives auth results only in
        // between.
        EventBus.getDefault().register(this);
        onReady();
        initHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than onCreate refreshes the panel each time the screen
        // returns to the front.
        loadStationInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onReady() {
        super.onReady();
        // The unchecked panel is initialised up front; the checked panel is initialised only when
        // a status 3 reply first needs it.
        workStationMainUncheck.init(this);
    }

    public void loadStationInfo() {
        // No loading indicator is shown for this refresh; the reply comes back as 1500.
        ApiResponseHandler apiResponseHandle = new ApiResponseHandler(this, ApiUrls.anchorIndexUrl, 1500);
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uid", getLoginUserId());
        paramsMap.put("loginKey", getLoginKey());
        apiResponseHandle.sendWithExtra(paramsMap, 0, null);
    }

    public void submitAuth() {
        showLoading(R.string.operationing, null);
        ApiResponseHandler apiResponseHandle = new ApiResponseHandler(this, ApiUrls.anchorSubmitUrl, 1503);
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uid", getLoginUserId());
        paramsMap.put("loginKey", getLoginKey());
        apiResponseHandle.sendWithExtra(paramsMap, 0, null);
    }

    /**
     * The price goes into the params and also as the extra argument; the 1018 branch reads
     * msg.arg1 to update the shown price.
     */
    public void updateVideoPrice(final int price) {
        showLoading(R.string.operationing, null);
        ApiResponseHandler apiResponseHandle = new ApiResponseHandler(this, ApiUrls.updateUserUrl, 1018);
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uid", getLoginUserId());
        paramsMap.put("loginKey", getLoginKey());
        paramsMap.put("videoPrice", price);
        apiResponseHandle.sendWithExtra(paramsMap, price, null);
    }

    /**
     * Delivered on the main thread, so the dialog can be created and shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        if (event.getMessageEventCode() == KeywordTokens.authResultEventCode) {
            //认证成功或是失败时 显示消息
            if (resultDialog == null) {
                resultDialog = new AuthResultDialog(this);
            }
            // A null event object is shown as an empty string.
            resultDialog.showDialogComm(event.getIndex(), event.getMessageEventObject() == null ? "" : (String)event.getMessageEventObject());
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (isFinishing()) {
            return;
        }
        // Cleared for every message, so any reply ends the loading started by submitAuth or
        // updateVideoPrice.
        resetLoading();
        if (msg.what == 1500) {
            // A 1500 reply with no object leaves both panels as they are.
            if (msg.obj != null) {
                WorkStationInfo workStationInfo = (WorkStationInfo) msg.obj;
                // Status 3 selects the checked panel, and any other status shows the unchecked
                // one. Each panel's init runs only while its isInit reports false.
                if (workStationInfo.getStatus() == 3) {
                    workStationMainCheck.setVisibility(View.VISIBLE);
                    workStationMainUncheck.setVisibility(View.GONE);
                    if (!workStationMainCheck.isInit()) {
                        workStationMainCheck.init(this, screenWidth);
                    }
                    workStationMainCheck.setContent(workStationInfo);
                } else {
                    workStationMainCheck.setVisibility(View.GONE);
                    workStationMainUncheck.setVisibility(View.VISIBLE);
                    if (!workStationMainUncheck.isInit()) {
                        workStationMainUncheck.init(this);
                    }
                    workStationMainUncheck.setContent(workStationInfo);
                }
            }
        } else if (msg.what == 100000) {
            // Both panels stop their refresh state, since either one may be the visible panel.
            workStationMainCheck.setUnRefresh();
            workStationMainUncheck.setUnRefresh();
            ErliaoApplication.getInstance().showToast((String) msg.obj);
        } else if (msg.what == 1503) {
            resetLoading();
            // After the auth submission the info is reloaded so the panel reflects the new status.
            loadStationInfo();
        } else if (msg.what == 1018) {
            workStationMainCheck.updatePriceText(msg.arg1);
        }
    }
}
