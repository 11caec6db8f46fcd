package com.live.android.erliaorio.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.me.SettingActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.widget.dialog.CommDialog;

import java.util.HashMap;

/*注销账号：确认后删除服务器上的账号，然后像退出登录一样回到登录页*/
public class LogOffActivity extends BaseActivity implements View.OnClickListener {
    private CommDialog logOffDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_off);
        applyStatusBarCompat(true);
        initHandler();
        ((TextView) findViewById(R.id.title_tv)).setText("注销账号");
        findViewById(R.id.left_img).setOnClickListener(this);
        findViewById(R.id.logoff_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.logoff_btn:
                if (logOffDialog == null) {
                    logOffDialog = new CommDialog(this);
                }
                logOffDialog.showDialogComm(logOffListener, "注销后账号的资料、关系和余额将被删除且无法恢复，确定注销？",
                        null, "取消", "注销", "注销账号", true);
                break;
        }
    }

    View.OnClickListener logOffListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            logOffDialog.dismiss();
            showLoadingDialog("正在注销...", 0);
            ApiResponseHandler request = new ApiResponseHandler(LogOffActivity.this, ApiUrls.delUserUrl, 1040);
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", getLoginUserId());
            params.put("loginKey", getLoginKey());
            request.sendWithExtra(params, 0, null);
        }
    };

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        closeLoadingDialog();
        switch (msg.what) {
            case 1040:
                notifyApp("账号已注销");
                SettingActivity.endSession(this);
                break;
            case 100000:
                notifyApp((String) msg.obj);
                break;
        }
    }
}
