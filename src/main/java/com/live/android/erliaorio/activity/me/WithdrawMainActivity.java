/*
 * Loads the user's charm and withdrawable amount with one request, keeps the reply in baseInfo,
 * and uses it to decide what the withdraw button does. getBaseInfo sends uid and loginKey, and the
 * result comes back through onHandleMessage as message 1036, which fills the two text views and
 * stores baseInfo. Withdrawing, opening the rules and refreshing after binding or verification all
 * depend on that stored reply, and each new request replaces it.
 */
package com.live.android.erliaorio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.GeneralWebViewActivity;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.me.work.RealNameActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.WithdrawBaseInfo;

import java.util.HashMap;

/**
 * 我的收益：收益与可提现金额、提现规则（baseBillInfoUrl，1036）。提现前按 skipType 先绑定提现手机号
 * （BindPhoneActivity type 3，返回 1307）或实名认证（RealNameActivity，返回 1306），然后打开提现页；
 * 另有收益记录与账单入口。
 */
public class WithdrawMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes are passed to startActivityForResult, but onActivityResult looks only at
     * the result code. Either child screen returning 1307 or 1306 triggers a reload.
     */
    private static final int REQUEST_BIND_PHONE = 1;
    private static final int REQUEST_REAL_NAME = 2;

    private TextView charmTv;
    private TextView moneyTv;
    /**
     * Stays null until the first 1036 reply arrives; while it is null, withdraw sends the request
     * again and the rules link does nothing.
     */
    private WithdrawBaseInfo baseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_main);
        applyStatusBarCompat(true);
        initHandler();
        ((TextView) findViewById(R.id.title_tv)).setText("我的收益");
        charmTv = (TextView) findViewById(R.id.charm_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        findViewById(R.id.left_img).setOnClickListener(this);
        findViewById(R.id.withdraw_btn).setOnClickListener(this);
        findViewById(R.id.rule_tv).setOnClickListener(this);
        findViewById(R.id.record_tv).setOnClickListener(this);
        findViewById(R.id.bill_tv).setOnClickListener(this);
        getBaseInfo();
    }

    private void getBaseInfo() {
        ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.baseBillInfoUrl, 1036);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        handler.sendWithExtra(params, 0, null);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case 1036:
                baseInfo = (WithdrawBaseInfo) msg.obj;
                charmTv.setText(String.valueOf(baseInfo.getCharm()));
                // A null amount is shown as ￥0; a value of 12.5 would show as ￥12.5.
                moneyTv.setText("￥" + (baseInfo.getMoney() == null ? "0" : baseInfo.getMoney()));
                break;
            // Messages with this code carry a String in obj, which is shown unchanged as a toast.
            case 100000:
                ErliaoApplication.getInstance().showToast((String) msg.obj);
                break;
        }
    }

    private void withdraw() {
        // A tap before the info has arrived only sends the request again, so the user has to tap
        // once more after it loads.
        if (baseInfo == null) {
            getBaseInfo();
            return;
        }
        // Any skipType other than 1 or 2 goes straight to withdrawUrl in a web page. Which
        // prerequisite comes first is decided by the reply, not checked on the device.
        switch (baseInfo.getSkipType()) {
            case 1: {// 先绑定提现手机号
                Intent intent = new Intent(this, BindPhoneActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, REQUEST_BIND_PHONE);
            }
            break;
            case 2:// 先实名认证
                startActivityForResult(new Intent(this, RealNameActivity.class), REQUEST_REAL_NAME);
                break;
            default:
                GeneralWebViewActivity.start(this, baseInfo.getWithdrawUrl(), "提现");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 绑定手机号（1307）或实名（1306）完成后重新取提现信息，再点提现即进入下一步
        if (resultCode == 1307 || resultCode == 1306) {
            getBaseInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.withdraw_btn:
                withdraw();
                break;
            case R.id.rule_tv:
                if (baseInfo != null) {
                    GeneralWebViewActivity.start(this, baseInfo.getRuleUrl(), "提现规则");
                }
                break;
            case R.id.record_tv:
                startActivity(new Intent(this, WithdrawRecordActivity.class));
                break;
            case R.id.bill_tv:
                startActivity(new Intent(this, BillListActivity.class));
                break;
        }
    }
}
