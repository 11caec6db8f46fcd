/*
 * Collects a user's name and ID number, plus a phone number and SMS verification code when the
 * launching intent sets needPhone, and submits them for identity certification. Text watchers keep
 * the commit button enabled only while every required field is non-blank. The send button requests
 * a code, and a successful reply starts a background countdown thread. That thread and the UI
 * share countdown and isCounting, and the thread posts what 1 through the base class handler each
 * second to relabel the send button. A successful submission hands result 1306 to the caller and
 * closes the screen.
 */
package com.live.android.erliaorio.activity.me.work;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.StringUtils;

import java.util.HashMap;

public class RealNameActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.id_et)
    EditText idEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.verify_code_et)
    EditText verifyCodeEt;
    @BindView(R.id.send_btn)
    TextView sendBtn;
    @BindView(R.id.commit_tv)
    Button commitTv;
    @BindView(R.id.phone_ll)
    LinearLayout phoneLL;
    @BindView(R.id.code_ll)
    LinearLayout codeLL;

    /**
     * Starts at 61, the only value startCountdown accepts before starting; the thread lowers it
     * before each tick, so the first label shown is 60秒. The handler puts it back to 61 when the
     * count reaches 0 or on message 2.
     */
    int countdown = 61;
    /**
     * Loop flag for the countdown thread; both that thread and the handler write it, and clearing
     * it ends the loop.
     */
    private boolean isCounting = false;
    /**
     * Set from the intent; decides which rows are visible, which fields the commit rule needs,
     * which checks run on commit and whether phone and code are sent.
     */
    private boolean needPhone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        // Read before onReady, which hides the phone and code rows based on it.
        needPhone = getIntent().getBooleanExtra("needPhone",false);
        // Views must be bound before onReady touches them.
        ButterKnife.bind(this);
        applyStatusBarCompat(true);
        onReady();
        // The handler is set up after onReady; the countdown thread checks it for null and stops
        // if it is absent.
        initHandler();
    }

    @Override
    public void onReady() {
        super.onReady();
        titleTv.setText("用户身份认证");
        nameEt.addTextChangedListener(inputWatcher);
        idEt.addTextChangedListener(inputWatcher);
        verifyCodeEt.addTextChangedListener(inputWatcher);
        // Without phone verification both rows are hidden, and updateCommitEnabled ignores their
        // fields.
        if (!needPhone){
            phoneLL.setVisibility(View.GONE);
            codeLL.setVisibility(View.GONE);
        }
        // The phone field gets its own watcher because it also drives the send button, not only
        // the commit button.
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitEnabled();
                // The send button follows phone validity only while its label ends with 发送, as
                // 重新发送 does. During a seconds label such as 60秒 it stays disabled.
                if (sendBtn.getText().toString().endsWith("发送")||sendBtn.getText().toString().endsWith("重新发送")){
                    sendBtn.setEnabled(StringUtils.isPhoneNum(phoneEt.getText().toString()));
                }
            }
        });
    }

    /**
     * Shared by the name, ID and code fields, so each edit re-runs the commit check.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCommitEnabled();
        }
    };

    /**
     * Fields are trimmed before the blank check, so whitespace alone counts as empty. With
     * needPhone, a filled name and ID but an empty code leaves commit disabled; without needPhone
     * those two fields are enough.
     */
    private void updateCommitEnabled() {
        if (needPhone){
            if (StringUtils.isBlank(phoneEt.getText().toString().trim())
                    || StringUtils.isBlank(idEt.getText().toString().trim())
                    || StringUtils.isBlank(nameEt.getText().toString().trim())
                    || StringUtils.isBlank(verifyCodeEt.getText().toString().trim())){
                commitTv.setEnabled(false);
            }else {
                commitTv.setEnabled(true);
            }
        } else {
            if (StringUtils.isBlank(idEt.getText().toString().trim())
                    || StringUtils.isBlank(nameEt.getText().toString().trim())){
                commitTv.setEnabled(false);
            }else {
                commitTv.setEnabled(true);
            }
        }

    }

    @Override
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
    }

    /**
     * One handler for the back image, the root layout, the send button and the commit button.
     */
    @OnClick({R.id.left_img, R.id.main, R.id.send_btn, R.id.commit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.main:
                // Tapping the background hides the soft keyboard.
                CommTool.closeKeyBord(this, nameEt);
                break;
            case R.id.send_btn:
                sendVerifyCode();
                break;
            case R.id.commit_tv:
                // Only format checks happen here; the blank checks are already enforced by the
                // commit button's enabled state. Without needPhone the form is submitted with no
                // further check.
                if (needPhone){
                    if(!StringUtils.isPhoneNum(phoneEt.getText().toString().trim())){
                        ErliaoApplication.getInstance().showToast("请输入正确的手机号");
                        return;
                    }
                    if (!StringUtils.isNumeric(verifyCodeEt.getText().toString().trim())){
                        ErliaoApplication.getInstance().showToast("请输入正确格式的验证码");
                        return;
                    }
                }
                submitRealName();
                break;
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Messages arriving after finish() are dropped, so the views of a closing screen are not
        // touched.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            // 1006 is the what code given to the request in sendVerifyCode; the countdown starts
            // only after that reply.
            case 1006:
                //验证码发送成功
                resetLoading();
                startCountdown();
                break;
            // Shared failure path: loading is cleared and msg.obj is shown as text.
            case 100000:
                resetLoading();
                ErliaoApplication.getInstance().showToast(String.valueOf(msg.obj));
                break;
            // 1504 matches submitRealName's request; the caller receives result code 1306.
            case 1504:
                setResult(1306);
                finish();
                break;
            // Putting countdown back to 61 is what lets startCountdown pass its guard and start
            // again.
            case 2:
                countdown = 61;
                isCounting = false;
                startCountdown();
                break;
            case 1: //倒计时回调
                // Trace: ticks show 60秒 down to 1秒. On the tick where countdown hits 0, the
                // counter goes back to 61 and isCounting is cleared so the thread loop ends. The
                // button is re-enabled only for a valid phone number.
                if (countdown <= 0) {
                    countdown = 61;
                    isCounting = false;
                    sendBtn.setText("重新发送");
                    sendBtn.setEnabled(StringUtils.isPhoneNum(phoneEt.getText().toString()));
                    break;
                }
                sendBtn.setText(countdown + "秒");
                sendBtn.setEnabled(false);
                // A tick read after the counter was put back to 61 shows the resend state instead
                // of a seconds label.
                if (countdown > 60) {
                    isCounting = false;
                    sendBtn.setText("重新发送");
                    sendBtn.setEnabled(StringUtils.isPhoneNum(phoneEt.getText().toString()));
                }
                break;
        }
    }

    /**
     * The guard makes this a no-op while a countdown runs, since countdown stays below 61 until
     * the handler resets it.
     */
    public void startCountdown() {
        if (countdown != 61)
            return;
        isCounting = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Each pass lowers countdown, posts what 1 for the UI thread to relabel the
                // button, then waits one second; the loop ends once the handler clears isCounting.
                while (isCounting) {
                    countdown--;
                    // With no handler the thread stops at once rather than counting with nothing
                    // to show it.
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    } else {
                        isCounting = false;
                        return;
                    }
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public void sendVerifyCode(){
        // Only the digits check is applied here, so the send request goes out only for a numeric
        // phone number. The loadingShown check stops repeated taps from sending several requests.
        if (!loadingShown && StringUtils.isNumeric(phoneEt.getText().toString().trim())){
            showLoading(R.string.loading_data, null);
            ApiResponseHandler apiResponseHandle = new ApiResponseHandler(this, ApiUrls.checkCodeUrl, 1006);
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            // The params carry the trimmed number, a device id and the login credentials, and the
            // reply is routed back with what 1006.
            paramsMap.put("checkCodeType", 5);
            paramsMap.put("number", phoneEt.getText().toString().trim());
            paramsMap.put("imei", CommTool.getDeviceId(this));
            paramsMap.put("code", 86);
            paramsMap.put("uid", getLoginUserId());
            paramsMap.put("loginKey", getLoginKey());
            apiResponseHandle.sendWithExtra(paramsMap, 0, null);
        }
    }

    /**
     * Name and ID are sent as typed, without trimming; phone and code are added, trimmed, only
     * when needPhone is set. The reply comes back as 1504 or through the 100000 path.
     */
    private void submitRealName() {
        showLoading(R.string.operationing,null);
        ApiResponseHandler apiResponseHandler = new ApiResponseHandler(this, ApiUrls.anchorCertificateUrl, 1504);
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uid", getLoginUserId());
        paramsMap.put("loginKey", getLoginKey());
        paramsMap.put("name", nameEt.getText().toString());
        paramsMap.put("idCard", idEt.getText().toString());
        if (needPhone){
            paramsMap.put("phone",phoneEt.getText().toString().trim());
            paramsMap.put("code",verifyCodeEt.getText().toString().trim());
        }
        apiResponseHandler.sendWithExtra(paramsMap, 0, null);
    }
}
