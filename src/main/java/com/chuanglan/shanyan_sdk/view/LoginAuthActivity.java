package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.SdkFlags;
import com.chuanglan.shanyan_sdk.core.SdkManager;
import com.chuanglan.shanyan_sdk.login.ConfigHolder;
import com.chuanglan.shanyan_sdk.login.ConfigItem;
import com.chuanglan.shanyan_sdk.login.LoginAuthTask;
import com.chuanglan.shanyan_sdk.login.PrivacyTextSpanner;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.DensityUtils;
import com.chuanglan.shanyan_sdk.utils.SpHelper;

/**
 * 授权页（联通、电信）：显示预取号的掩码号码、一键登录按钮和协议勾选；界面按 setAuthThemeConfig 的 ConfigItem。
 * 拉起后回调 1000（拉起成功）；点击登录取 token 交给 OneKeyLoginListener；返回回调 1011。
 */
public class LoginAuthActivity extends Activity {
    public static final String EXTRA_OPERATOR = "operator";
    public static final String EXTRA_NUMBER = "number";
    public static final String EXTRA_FINISH = "finish";
    public static final String EXTRA_START_TIME = "startTime";
    public static final String EXTRA_END_TIME = "endTime";

    private String operator;
    private long startTime;
    private long endTime;
    private CheckBox privacyCheckBox;
    private ConfigItem config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        operator = getIntent().getStringExtra(EXTRA_OPERATOR);
        startTime = getIntent().getLongExtra(EXTRA_START_TIME, SystemClock.uptimeMillis());
        endTime = getIntent().getLongExtra(EXTRA_END_TIME, System.currentTimeMillis());
        config = ConfigHolder.getInstance().getEffective();
        if (config == null) {
            config = new ConfigItem.CustomViewSetting().build();
        }

        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText(config.getTitleText());
        title.setTextColor(config.getNavTextColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getNavTextSize());
        title.setGravity(Gravity.CENTER);
        int navPad = DensityUtils.dp2px(this, config.getNavPaddingTop());
        title.setPadding(0, navPad, 0, navPad);
        root.addView(title, below(RelativeLayout.LayoutParams.MATCH_PARENT, 0));

        TextView number = new TextView(this);
        number.setText(getIntent().getStringExtra(EXTRA_NUMBER));
        number.setTextColor(config.getNumberColor());
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getNumberSize());
        root.addView(number, below(RelativeLayout.LayoutParams.WRAP_CONTENT, config.getNumFieldOffsetY()));

        TextView slogan = new TextView(this);
        slogan.setText("CTCC".equals(operator) ? "天翼账号提供认证服务" : "中国联通提供认证服务");
        slogan.setTextColor(0xFF999999);
        slogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSloganTextSize());
        root.addView(slogan, below(RelativeLayout.LayoutParams.WRAP_CONTENT, config.getSloganOffsetY()));

        Button loginButton = new Button(this);
        loginButton.setText(config.getLogBtnText());
        loginButton.setTextColor(config.getLogBtnTextColor());
        if (config.getLogBtnBackground() != null) {
            loginButton.setBackground(config.getLogBtnBackground());
        }
        RelativeLayout.LayoutParams btnParams = below(RelativeLayout.LayoutParams.MATCH_PARENT, config.getLogBtnOffsetY());
        btnParams.leftMargin = btnParams.rightMargin = DensityUtils.dp2px(this, 30);
        root.addView(loginButton, btnParams);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(v);
            }
        });

        LinearLayout privacyLayout = new LinearLayout(this);
        privacyLayout.setGravity(Gravity.CENTER_VERTICAL);
        privacyCheckBox = new CheckBox(this);
        privacyCheckBox.setChecked(config.isCheckBoxChecked());
        TextView privacyText = new TextView(this);
        privacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getPrivacyTextSize());
        privacyLayout.addView(privacyCheckBox);
        privacyLayout.addView(privacyText);
        root.addView(privacyLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        String baseTitle = "CTCC".equals(operator) ? "天翼账号服务与隐私协议" : "中国联通认证服务协议";
        String baseUrl = SpHelper.getString(this, "host", "") + "/flash/protocol?operator=" + operator;
        PrivacyTextSpanner.setPrivacyText(config, this, privacyText, baseTitle,
                config.getLinkTitle1(), config.getLinkTitle2(), config.getLinkTitle3(), baseUrl,
                config.getClauseUrl(), config.getPrivacyUrl(), null,
                config.getClauseHighlightColor(), config.getClauseColor(), privacyLayout,
                config.getPrivacyOffsetY(), config.getPrivacyOffsetYB(), -1, operator);

        setContentView(root);

        SdkManager.getInstance().setRootView(root);
        SdkManager.getInstance().setLoginButton(loginButton);
        SdkManager.getInstance().setPrivacyCheckBox(privacyCheckBox);

        // 拉起成功交给 OpenLoginAuthListener；此后授权页上的结果交给 OneKeyLoginListener
        SdkFlags.oneKeyMode = false;
        LoginAuthTask.getInstance().reportSuccess(1000, operator,
                CommonUtils.formatResult(1000, "拉起授权页成功", "拉起授权页成功"), "",
                SystemClock.uptimeMillis(), startTime, endTime);
        SdkFlags.oneKeyMode = true;
    }

    private RelativeLayout.LayoutParams below(int width, int topDp) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = DensityUtils.dp2px(this, topDp);
        return params;
    }

    private void login(View loginButton) {
        if (!privacyCheckBox.isChecked()) {
            Toast.makeText(this, config.getProtocolHint(), Toast.LENGTH_SHORT).show();
            return;
        }
        loginButton.setClickable(false);
        SdkFlags.loginStartTime = SystemClock.uptimeMillis();
        SdkFlags.authStartTime = SdkFlags.loginStartTime;
        SdkFlags.loginTypeCode = "CTCC".equals(operator) ? 2 : 3;
        SdkManager.getInstance().getPhoneInfo(4, operator, SystemClock.uptimeMillis(), System.currentTimeMillis());
    }

    @Override
    public void onBackPressed() {
        LoginAuthTask.getInstance().reportFailure(1011, operator,
                CommonUtils.formatResult(1011, "点击返回", "用户点击返回"), 4, "1011", "点击返回",
                SystemClock.uptimeMillis(), startTime, endTime);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkFlags.oneKeyMode = false;
        GlobalState.canOpenLoginAuth.set(true);
    }
}
