/*
 * Lets the user bind or change a phone number, or reset a password, by requesting an SMS
 * verification code and submitting it with the number. The intent extra "type", stored in
 * bindType, picks the mode: 0 and 3 bind a number, 1 changes it, and any other value resets the
 * password. Modes 1 and 3 hide the password field, and mode 3 uses the withdraw endpoints. Text
 * watchers keep the next button enabled only while every shown field is filled. Requests go
 * through ApiResponseHandler with sequence numbers that match the cases in onHandleMessage, which
 * drives the countdown thread, saves the phone and loginKey, and finishes the screen.
 */
package com.live.android.erliaorio.activity.me;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.MyEditText;

import java.util.HashMap;

/**
 * 绑定手机号
 */

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.phone_et)
    MyEditText phoneEt;
    @BindView(R.id.verify_code_et)
    MyEditText verifyCodeEt;
    @BindView(R.id.send_btn)
    TextView sendBtn;
    @BindView(R.id.psw_et)
    MyEditText pswEt;
    @BindView(R.id.password_ll)
    LinearLayout passwordLl;
    @BindView(R.id.next_btn)
    Button nextBtn;
    @BindView(R.id.agree_ll)
    LinearLayout agreeLl;

    /**
     * Holds the number last sent for a code or submitted; it is saved as "phone" when a bind,
     * change or reset succeeds.
     */
    private UserBaseInfo userInfo;
    private int bindType;
    /**
     * 61 is the idle value: startCountdown starts only when the counter equals it, and the
     * thread's first decrement makes the label show 60秒.
     */
    int countdownSeconds = 59 + 2;
    /**
     * Loop flag of the countdown thread; clearing it ends the thread at its next loop check.
     */
    private boolean isCounting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        ButterKnife.bind(this);
        userInfo = new UserBaseInfo();

        applyStatusBarCompat(true);
        // With no extra, bindType defaults to 0, the bind mode.
        bindType = getIntent().getIntExtra("type", 0);
        onReady();
        initHandler();

        CommTool.openKeyBord(this, phoneEt);
        if (!TextUtils.isEmpty(userInfo.getNumber())) {
            phoneEt.setText(userInfo.getNumber());
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        // Example: bindType 1 gives the title 更换手机号 and the button 绑定; bindType 2 gives 修改密码 and
        // 确定.
        titleTv.setText(bindType == 0 || bindType == 3 ? "绑定手机号" : (bindType == 1 ? "更换手机号" : "修改密码"));
        nextBtn.setText((bindType == 0 || bindType == 1 || bindType == 3 ? "绑定" : "确定"));
        if (bindType == 1 || bindType == 3) {
            passwordLl.setVisibility(View.GONE);
        }
        agreeLl.setVisibility(View.GONE);

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phoneEt.setEditTextDrawable();
                verifyCodeEt.setEditTextDrawableGone();
                updateNextButton();
                // Re-checks the send button only while it shows 发送 or 重新发送, so typing during the
                // countdown, when it shows N秒, cannot re-enable it.
                if (sendBtn.getText().toString().endsWith("发送") || sendBtn.getText().toString().endsWith("重新发送"))
                    sendBtn.setEnabled(StringUtils.isPhoneNum(phoneEt.getText().toString()));
            }
        });
        phoneEt.setOnFocusChangeListener(phoneFocusListener);
        verifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phoneEt.setEditTextDrawableGone();
                verifyCodeEt.setEditTextDrawable();
                updateNextButton();
            }
        });
        verifyCodeEt.setOnFocusChangeListener(verifyCodeFocusListener);

        pswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                pswEt.setEditTextDrawable();
                verifyCodeEt.setEditTextDrawableGone();
                updateNextButton();
            }
        });
        pswEt.setOnFocusChangeListener(pswFocusListener);

        updateNextButton();
    }

    /**
     * Enables next only when every field the mode shows is non-blank; modes 1 and 3 ignore the
     * hidden password. Format checks run later, on click.
     */
    private void updateNextButton() {
        if (bindType == 1 || bindType == 3) {// 只需手机号验证码
            if (!StringUtils.isBlank(phoneEt.getText().toString()) && !StringUtils.isBlank(verifyCodeEt.getText().toString())) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        } else {
            if (!StringUtils.isBlank(phoneEt.getText().toString()) && !StringUtils.isBlank(pswEt.getText().toString()) && !StringUtils.isBlank(verifyCodeEt.getText().toString())) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        }
    }

    /**
     * Each focus listener shows its field's drawable while that field has focus and hides it
     * otherwise, reading hasFocus rather than the focused argument.
     */
    public android.view.View.OnFocusChangeListener pswFocusListener = new android.view.View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(android.view.View view, boolean focused) {
            if (!pswEt.hasFocus()) {
                pswEt.setEditTextDrawableGone();
            } else {
                pswEt.setEditTextDrawable();
            }
        }
    };

    public android.view.View.OnFocusChangeListener phoneFocusListener = new android.view.View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(android.view.View view, boolean focused) {
            if (!phoneEt.hasFocus()) {
                phoneEt.setEditTextDrawableGone();
            } else {
                phoneEt.setEditTextDrawable();
            }
        }
    };

    public android.view.View.OnFocusChangeListener verifyCodeFocusListener = new android.view.View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(android.view.View view, boolean focused) {
            if (!verifyCodeEt.hasFocus()) {
                verifyCodeEt.setEditTextDrawableGone();
            } else {
                verifyCodeEt.setEditTextDrawable();
            }
        }
    };

    /**
     * Rejects any password containing a space first, then requires a trimmed length of 6 to 20
     * inclusive. Example: 5 characters shows the length toast, 20 passes, 21 fails. Each failure
     * shows a toast and returns false.
     */
    public boolean checkPassword() {
        if (pswEt.getText().toString().contains(" ")) {
            ErliaoApplication.getInstance().showToast("密码不能包含空格");
            return false;
        } else if (pswEt.getText().toString().trim().length() < 6 || pswEt.getText().toString().trim().length() > 20) {
            ErliaoApplication.getInstance().showToast("请输入6-20位密码");
            return false;
        }
        return true;
    }

    @Override
    public void onHandleMessage(Message message) {
        super.onHandleMessage(message);
        // Drops messages that arrive once the activity is finishing, since the countdown thread
        // may still be posting ticks.
        if (isFinishing()) {
            return;
        }
        switch (message.what) {
            case 1:// 验证码定时器任务
                // Each tick of the countdown thread: at 0 the counter returns to 61, the loop flag
                // is cleared and the button reads 重新发送, enabled only if the phone field holds a
                // valid number. Otherwise the label shows the remaining seconds and the button
                // stays disabled.
                if (countdownSeconds <= 0) {
                    countdownSeconds = 61;
                    isCounting = false;
                    sendBtn.setText("重新发送");
                    sendBtn.setEnabled(StringUtils.isPhoneNum(phoneEt.getText().toString()));
                } else {
                    sendBtn.setText(countdownSeconds + "秒");
                    sendBtn.setEnabled(false);
                    // A value above 60 is not a countdown value, so the loop flag is cleared and
                    // the label falls back to 重新发送.
                    if (countdownSeconds > 60) {
                        isCounting = false;
                        sendBtn.setText("重新发送");
                        sendBtn.setEnabled(StringUtils.isPhoneNum(phoneEt.getText().toString()));
                    }
                }
                break;
            case 1006://获取验证码
                // 返回了非零验证码时直接填入输入框
                try {
                    // If obj is null or not an Integer, the exception is swallowed and the field
                    // keeps what was typed; a code of 0 is not filled in either.
                    int checkCode = (Integer) message.obj;
                    if (checkCode != 0) {
                        verifyCodeEt.setText(String.valueOf(checkCode));
                    }
                } catch (Exception e) {
                }
                // Loading is reset and the countdown started whether or not a code was filled in.
                resetLoading();
                startCountdown();
                break;
            case 1007:// 重置密码成功
            case 1008:// 绑定手机号成功
            case 1009:// 更换手机号成功
                // Saves the number held in userInfo, which the next-button handler set just before
                // sending the request.
                UserInfoSharedPreference.saveUserInfoString(this, "phone", userInfo.getNumber());
                String saltKey = (String) message.obj;
                // The loginKey is replaced only when the response carried a non-blank one;
                // otherwise the stored key stays.
                if (!StringUtils.isBlank(saltKey)) {
                    UserInfoSharedPreference.saveUserInfoString(this,"loginKey" , saltKey);
                }
                resetLoading();
                finish();
                break;
            case 1035://绑定手机号成功
                // The withdraw-binding flow reports success to the caller through result code 1307
                // and does not save the number here.
                setResult(1307);
                resetLoading();
                finish();
                break;

            case 2:
                // Forces the counter back to idle so the guard in startCountdown passes, then
                // starts a new countdown.
                countdownSeconds = 61;
                isCounting = false;
                startCountdown();
                break;
            case 100000:
                resetLoading();
                ErliaoApplication.getInstance().showToast(String.valueOf(message.obj));
                break;
            default:
                break;
        }
    }

    public void startCountdown() {
        // Refuses to start a second thread while a countdown runs, since the counter equals 61
        // only when idle.
        if (countdownSeconds != 61) {
            return;
        }
        isCounting = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (isCounting) {
                    // Decrements before posting, so the first tick shows 60 and the 61st tick,
                    // about a minute later, reaches 0.
                    countdownSeconds--;
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no handler there is nowhere to post ticks, so the loop ends.
                        isCounting = false;
                    }
                }
            }
        }.start();
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode() {
        // While a loading dialog is shown, a second tap sends no request.
        if (loadingShown) {
            return;
        }
        // A non-numeric number returns silently with no toast.
        if (!StringUtils.isNumeric(phoneEt.getText().toString().trim())) {
            return;
        }
        userInfo.setNumber(phoneEt.getText().toString().trim());

        showLoading(R.string.loading_data, null);
        // Example: bindType 3 asks withdrawCheckCodeUrl with checkCodeType 4, bindType 0 asks
        // checkCodeUrl with type 2, and bindType 1 with type 3. The reply is handled as case 1006.
        ApiResponseHandler handler = new ApiResponseHandler(this, bindType == 3 ? ApiUrls.withdrawCheckCodeUrl : ApiUrls.checkCodeUrl, 1006);
        HashMap<String, Object> params = new HashMap<>();
        params.put("checkCodeType", bindType == 0 ? 2 : bindType == 1 ? 3 : 4);
        params.put("number", phoneEt.getText().toString().trim());
        params.put("imei", CommTool.getDeviceId(this));
        params.put("code", 86);
        params.put("uid", getLoginUserId());
        params.put("loginKey",getLoginKey());
        handler.sendWithExtra(params, 0, null);
    }

    /**
     * Shared sender for the submit calls: it does nothing while loading is shown, and otherwise
     * passes userInfo along with the params.
     */
    public void sendRequest(int seqNum, String url, HashMap<String, Object> params) {
        if (loadingShown) {
            return;
        }
        showLoading(R.string.loading_data, null);
        ApiResponseHandler handler = new ApiResponseHandler(this, url, seqNum);
        handler.sendWithExtra(params, 0, userInfo);
    }

    @OnClick({R.id.send_btn, R.id.next_btn, R.id.left_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                sendVerifyCode();
                break;
            case R.id.next_btn:
                // Format checks live here because updateNextButton only checks for blanks.
                if (!StringUtils.isPhoneNum(phoneEt.getText().toString().trim())) {
                    ErliaoApplication.getInstance().showToast("请输入正确的手机号");
                    return;
                }
                if (!StringUtils.isNumeric(verifyCodeEt.getText().toString().trim())) {
                    ErliaoApplication.getInstance().showToast("请输入正确格式的验证码");
                    return;
                }
                userInfo.setNumber(phoneEt.getText().toString().trim());
                // bindType 1 submits to bindPhoneUrl with bindType 1 and is handled as 1009; no
                // password is sent.
                if (bindType == 1) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("number", userInfo.getNumber());
                    params.put("code", 86);
                    params.put("uid", getLoginUserId());
                    params.put("loginKey", getLoginKey());
                    params.put("bindType", 1);
                    params.put("checkCode", Integer.valueOf(verifyCodeEt.getText().toString().trim()));
                    params.put("osType", 0);
                    sendRequest(1009, ApiUrls.bindPhoneUrl, params);
                } else if (bindType == 3) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("number", userInfo.getNumber());
                    params.put("code", 86);
                    params.put("uid", getLoginUserId());
                    params.put("loginKey", getLoginKey());
                    params.put("checkCode", Integer.valueOf(verifyCodeEt.getText().toString().trim()));
                    params.put("osType", 0);
                    sendRequest(1035, ApiUrls.withdrawBindPhoneUrl, params);
                } else {
                    // The remaining modes send a password, so it must pass checkPassword before
                    // anything goes out.
                    if (!checkPassword()) {
                        return;
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("number", userInfo.getNumber());
                    params.put("code", 86);
                    params.put("uid", getLoginUserId());
                    // bindType 0 goes to bindPhoneUrl as 1008 with bindType 0; any other value
                    // resets the password through resetPwdUrl as 1007 with no bindType key.
                    if (bindType == 0) {
                        params.put("bindType", 0);
                    }
                    params.put("loginKey", getLoginKey());
                    params.put("checkCode", Integer.valueOf(verifyCodeEt.getText().toString().trim()));
                    params.put("osType", 0);
                    params.put("pwd", com.alipay.mobile.common.logging.util.do__2.do__5(pswEt.getText().toString().trim()));
                    sendRequest(bindType == 0 ? 1008 : 1007, bindType == 0 ? ApiUrls.bindPhoneUrl : ApiUrls.resetPwdUrl, params);
                }
                break;
            case R.id.left_img:
                finish();
                break;
        }
    }
}
