/*
 * Receives WeChat payment results: onCreate and onNewIntent pass each intent to the SDK, which
 * calls back onResp. Only COMMAND_PAY_BY_WX responses are handled. For those, errCode 0, -1 and -2
 * each show a toast, other codes show nothing, and the activity then finishes. Responses of any
 * other type leave it open.
 */
package com.live.android.erliaorio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.live.android.erliaorio.app.ErliaoApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current for this reused instance before the new payment
        // intent is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int payResult = resp.errCode;
            switch (payResult) {
                case 0:
                    ErliaoApplication.getInstance().showToast("支付成功");
                    break;
                case -1:
                    ErliaoApplication.getInstance().showToast("支付异常");
                    break;
                case -2:
                    ErliaoApplication.getInstance().showToast("已取消支付");
                    break;
                default:
                    break;
            }
            finish();
        }
    }
}
