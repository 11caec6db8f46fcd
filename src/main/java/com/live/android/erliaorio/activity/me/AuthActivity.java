/*
 * Runs identity verification through Alipay. etPhone's text is sent as certName and etCode's as
 * certNo, and the button is enabled only when both are non-empty. A tap checks that Alipay is
 * installed and tests the last two characters of etCode, then requestCertify posts the pair. The
 * reply (what 2009) starts verification through AlipayVerifyHelper and sets pendingQuery. On the
 * next resume, queryCertifyResult asks the server for the outcome (what 2010), and a true state
 * saves AUTH as 1 and opens MainActivity.
 */
package com.live.android.erliaorio.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.gyf.immersionbar.ImmersionBar;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.SimpleResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.cache.verify.AlipayVerifyHelper;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.InstallUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.login_btn)
    Button btnLogin;
    /**
     * Set by the two text watchers; updateLoginButton enables the button only when both are true.
     */
    private boolean phoneFilled;
    private boolean codeFilled;
    /**
     * Set when the verification flow is launched and never reset, so every later resume sends a
     * new result query until a successful result finishes the activity.
     */
    private boolean pendingQuery;
    /**
     * The server reply from requestCertify. queryCertifyResult reuses its certifyId, so this must
     * be set before any query runs.
     */
    JSONObject certifyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        initHandler();
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace alone counts as filled here, although the submit path trims the text.
                phoneFilled = !TextUtils.isEmpty(s.toString());
                updateLoginButton();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                codeFilled = !TextUtils.isEmpty(s.toString());
                updateLoginButton();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //根据intent参数获取认证结果，处理认证结果。
        this.handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen after the Alipay flow is what starts the result query.
        if (pendingQuery) {
            queryCertifyResult();
        }
    }

    /**
     * Reads a "result" query parameter from the intent's data URI and only logs when it equals
     * "true". The AUTH flag is set only from the server query.
     */
    protected void handleIntent(Intent intent) {
        if (intent == null)
            return;
        Uri uri = intent.getData();
        if (uri == null)
            return;
        String resultString = uri.getQueryParameter("result");
        if ("true".equals(resultString)) {
            Log.d("AUTH", "queryCertifyResult: 认证成功");
        }
    }

    @OnClick({R.id.login_btn})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                if (!InstallUtil.checkIsInstallAliPay(this)) {
                    ErliaoApplication.getInstance().showToast("请先安装支付宝");
                    return;
                }
                String trim = etCode.getText().toString().trim();
                // The parity test below reads the last two characters.
                if (trim.length() < 2) {
                    ErliaoApplication.getInstance().showToast("请输入身份证号码");
                    return;
                }
                String sex = trim.substring(trim.length() - 1, trim.length());
                // Example: "…0123" has '2' before the last character, and 2 % 2 == 0, so it
                // passes. "…013X" passes through the "x" check whatever that digit is. "…0135" has
                // '3' and ends in '5', so it gets the "性别不符合" toast. A non-digit there gives -1
                // from Character.digit, and -1 % 2 is -1, so it is rejected unless the last
                // character is x.
                int sexNum = Character.digit(trim.charAt(trim.length() - 2), 10);
                if (sexNum % 2 == 0 || sex.toLowerCase().equals("x")) {
                    requestCertify();
                    return;
                } else {
                    ErliaoApplication.getInstance().showToast("性别不符合");
                    return;
                }

            default:
                break;
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Replies that arrive after the activity starts finishing are dropped.
        if (isFinishing())
            return;
        switch (msg.what) {
            case 2009:
                // The cast relies on the reply for code 2009 carrying a JSONObject. pendingQuery
                // is set only after startCertify has been called.
                certifyInfo = (JSONObject) msg.obj;
                startCertify(certifyInfo);
                pendingQuery = true;
                break;
            case 2010:
                JSONObject result = (JSONObject) msg.obj;
                handleCertifyResult(result);
                break;
            case 100000:
                // Falls back to "验证错误" when obj is not a String.
                String showMsg = "验证错误";
                if (msg.obj instanceof String) {
                    showMsg = (String) msg.obj;
                }
                notifyApp(showMsg);
                break;
        }
    }

    private void handleCertifyResult(JSONObject result) {
        String showMsg;
        try {
            // getBoolean throws JSONException when "state" is missing or cannot be read as a
            // boolean; the catch below reports that as a parse failure.
            boolean state = result.getBoolean("state");
            showMsg = state ? "认证成功" : "认证失败";
            ErliaoApplication.getInstance().showToast(showMsg);
            if (state) {
                UserInfoSharedPreference.saveUserInfoInt(this, "AUTH", 1);
                startActivity(new Intent(this, MainActivity.class));
                // Finishing here keeps Back in MainActivity from returning to this screen.
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErliaoApplication.getInstance().showToast("数据解析失败，请重新尝试");
        }
    }

    private void startCertify(JSONObject result) {
        try {
            String certifyId = result.getString("certifyId");
            // The reply's "url" field is passed as the client-token argument of startVerify.
            String clientToken = result.getString("url");
            AlipayVerifyHelper.getInstance().startVerify(this, certifyId, clientToken, new ICallback() {

                @Override
                public void onResponse(Map<String, String> stringStringMap) {
                    // The status is only logged here. The outcome the app acts on comes from
                    // queryCertifyResult, not from this callback.
                    String resultStatus = stringStringMap.get("resultStatus");
                    Log.d("AUTH", "onResponse: " + resultStatus);
                    switch (resultStatus) {
                        case "9000":
                            Log.d("AUTH", "onResponse: 验证通过");
                            break;
                        case "9001":
                            Log.d("AUTH", "onResponse: " + resultStatus);
                            break;
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestCertify() {
        SimpleResponseHandler handler = new SimpleResponseHandler(this, ApiUrls.certifyUrl, 2009);
        HashMap<String, Object> params = new HashMap<>();
        params.put("certType", "IDENTITY_CARD");
        params.put("certName", etPhone.getText().toString().trim());
        params.put("certNo", etCode.getText().toString().trim());
        handler.sendWithExtra(params, 0, null);
    }

    private void queryCertifyResult() {
        try {
            SimpleResponseHandler handler = new SimpleResponseHandler(this, ApiUrls.certifyQueryUrl, 2010);
            HashMap<String, Object> params = new HashMap<>();
            // If certifyInfo has no certifyId, getString throws, and the catch shows a
            // request-failure toast without sending anything.
            params.put("certifyId", certifyInfo.getString("certifyId"));
            handler.sendWithExtra(params, 0, null);
        } catch (JSONException e) {
            ErliaoApplication.getInstance().showToast("请求失败，请重新尝试");
            e.printStackTrace();
        }
    }

    private void updateLoginButton() {
        // Both text watchers call this after every edit.
        btnLogin.setEnabled(codeFilled && phoneFilled);
    }
}
