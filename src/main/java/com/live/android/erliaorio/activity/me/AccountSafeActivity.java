/*
 * Shows whether the account has a valid bound phone number and offers bind, change-phone and
 * change-password actions. Each action opens BindPhoneActivity with a "type" extra.
 * refreshSafeState reads the saved "phone" user info on every resume, and the change-phone
 * button's text, set there, later decides which type that button sends.
 */
package com.live.android.erliaorio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.StringUtils;

public class AccountSafeActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.safe_img)
    ImageView safeImg;
    @BindView(R.id.safe_state_tv)
    TextView safeStateTv;
    @BindView(R.id.no_safe_tv)
    TextView noSafeTv;
    @BindView(R.id.current_phone_tv)
    TextView currentPhoneTv;
    @BindView(R.id.phone_num_tv)
    TextView phoneNumTv;
    @BindView(R.id.change_phone_btn)
    TextView changePhoneBtn;
    @BindView(R.id.change_pwd_btn)
    TextView changePwdBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe_ext);
        ButterKnife.bind(this);
        applyStatusBarCompat(true);

        onReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate means a number bound or changed in
        // BindPhoneActivity shows up on return.
        refreshSafeState();
    }

    private void refreshSafeState() {
        // A stored value that fails StringUtils.isPhoneNum is treated as no bound phone. This
        // includes the "" default used when nothing is saved.
        if (StringUtils.isPhoneNum(UserInfoSharedPreference.getUserInfoString(this, "phone", ""))) {
            safeImg.setImageResource(R.drawable.pic_safe);
            safeStateTv.setText("当前安全系数高");
            safeStateTv.setTextColor(getResources().getColor(R.color.safe_green));
            currentPhoneTv.setVisibility(View.VISIBLE);
            noSafeTv.setVisibility(View.GONE);

            phoneNumTv.setVisibility(View.VISIBLE);
            phoneNumTv.setText(UserInfoSharedPreference.getUserInfoString(this, "phone", ""));

            // onViewClicked compares against this exact text to choose type 1. Changing it here
            // without changing that comparison would make the button always send type 0.
            changePhoneBtn.setText("更换手机号");
            changePwdBtn.setVisibility(View.VISIBLE);

        } else {
            safeImg.setImageResource(R.drawable.pic_no_safe);
            safeStateTv.setText("当前安全系数低");
            safeStateTv.setTextColor(getResources().getColor(R.color.btn_red));
            currentPhoneTv.setVisibility(View.GONE);

            phoneNumTv.setVisibility(View.GONE);
            changePhoneBtn.setText("去绑定手机");
            // The password button is hidden without a bound phone, so type 2 can only be sent when
            // a valid number is stored.
            changePwdBtn.setVisibility(View.GONE);
            noSafeTv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onReady() {
        super.onReady();
        titleTv.setText("账号与安全");
    }

    @OnClick({R.id.left_img, R.id.change_phone_btn, R.id.change_pwd_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.change_phone_btn:
                // 判断当前是更换手机号还是绑定手机号
                Intent phoneIntent = new Intent(this, BindPhoneActivity.class);
                // Sends type 1 when the button reads "更换手机号", which refreshSafeState sets only for
                // a bound phone, and 0 otherwise.
                boolean flag = changePhoneBtn.getText().toString().equals("更换手机号");
                phoneIntent.putExtra("type", flag ? 1 : 0);
                startActivity(phoneIntent);
                break;
            case R.id.change_pwd_btn:
                Intent pwdIntent = new Intent(this, BindPhoneActivity.class);
                pwdIntent.putExtra("type", 2);
                startActivity(pwdIntent);
                break;
        }
    }
}
