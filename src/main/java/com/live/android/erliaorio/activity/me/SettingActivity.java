/*
 * Shows the settings screen: a row of links to other screens, an account-protection label and a
 * logout button. onCreate binds the views and calls onReady, which routes every row's taps to the
 * single onClick switch. onResume refreshes the protection label from the stored phone number each
 * time the screen comes to the front. Logout goes through a confirmation dialog whose listener
 * calls endSession, a static routine that clears local session state, broadcasts a finish action,
 * opens the login guide and closes the given screen.
 */
package com.live.android.erliaorio.activity.me;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.AgreeActivity;
import com.live.android.erliaorio.activity.ContactUsActivity;
import com.live.android.erliaorio.activity.LogOffActivity;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.unlogin.LoginGuideActivity;
import com.live.android.erliaorio.app.AppConstants;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.cache.CommonParams;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.mqtt.managers.MqttManager;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.CommDialog;

/*设置中心*/
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.left_img)
    ImageButton leftImg;
    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.account_safe_tv)
    TextView accountSafeTv;
    @BindView(R.id.account_safe_ll)
    LinearLayout accountSafeLl;
    @BindView(R.id.feed_back_ll)
    LinearLayout feedBackLl;
    @BindView(R.id.about_ll)
    LinearLayout aboutLl;
    @BindView(R.id.logout_btn)
    TextView logoutBtn;
    @BindView(R.id.black_ll)
    LinearLayout blackLl;
    @BindView(R.id.ll_help_center)
    LinearLayout llHelpCenter;
    @BindView(R.id.ll_logoff)
    LinearLayout llLogoff;
    /**
     * Created on the first logout tap and reused on later taps.
     */
    private CommDialog logoutDialog;

    @BindView(R.id.contact_us_ll)
    LinearLayout llContactUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        applyStatusBarCompat(true);
        // Called after ButterKnife.bind, because onReady sets listeners on the bound views.
        onReady();
    }

    @Override
    public void onReady() {
        super.onReady();
        titleTv.setText("设置");
        // Every clickable row uses this activity as its listener, so each one must have a case in
        // onClick, keyed by its view id.
        leftImg.setOnClickListener(this);
        accountSafeLl.setOnClickListener(this);
        feedBackLl.setOnClickListener(this);
        aboutLl.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        blackLl.setOnClickListener(this);
        llHelpCenter.setOnClickListener(this);
        llContactUs.setOnClickListener(this);
        llLogoff.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the stored phone on each resume rather than once in onCreate lets a value
        // changed on another screen show here on return.
        refreshAccountSafeStatus();
    }

    private void refreshAccountSafeStatus(){
        // An absent value reads as an empty string, which goes to isPhoneNum like any other value.
        String phone = UserInfoSharedPreference.getUserInfoString(SettingActivity.this, "phone", "");
        if (StringUtils.isPhoneNum(phone)){
            accountSafeTv.setText("已保护");
            Drawable drawable = getResources().getDrawable(R.drawable.ic_safe);
            // setCompoundDrawables draws with the drawable's own bounds, so without this line the
            // icon would have zero size; the bounds are set to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            accountSafeTv.setCompoundDrawables(drawable, null, null, null);
            accountSafeTv.setTextColor(getResources().getColor(R.color.dec_text_color));
        } else {
            accountSafeTv.setText("未保护");
            Drawable drawable = getResources().getDrawable(R.drawable.ic_not_safe);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            accountSafeTv.setCompoundDrawables(drawable, null, null, null);
            accountSafeTv.setTextColor(getResources().getColor(R.color.btn_red));
        }
    }

    /**
     * Reused by several cases in onClick; each case overwrites it before starting its activity.
     */
    Intent intent;
    @Override
    public void onClick(View v) {
        // A view id with no case here does nothing.
        switch (v.getId()){
            case R.id.left_img:
                finish();
                break;
            case R.id.account_safe_ll:
                intent = new Intent(this, AccountSafeActivity.class);
                startActivity(intent);
                break;
            case R.id.feed_back_ll:
                intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.about_ll:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.logout_btn:
                if (logoutDialog == null) {
                    logoutDialog = new CommDialog(this);
                }
                // Nothing is logged out at this point; the session ends only when the dialog calls
                // logoutListener.
                logoutDialog.showDialogComm(logoutListener, "确定退出当前账号？", null, "取消", "确定", null, false);
                break;
            case R.id.black_ll:
                intent = new Intent(this, BlackListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_help_center:
                AgreeActivity.start(this, 2);
                break;
            case R.id.contact_us_ll:
                Intent intentSecure = new Intent(this, ContactUsActivity.class);
                startActivity(intentSecure);
                break;
            case R.id.ll_logoff:
                Intent logOffIntent = new Intent(this, LogOffActivity.class);
                startActivity(logOffIntent);
                break;
        }
    }

    View.OnClickListener logoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing first keeps the dialog window from outliving the activity that endSession
            // finishes.
            logoutDialog.dismiss();
            endSession(SettingActivity.this);

        }
    };

    /** The logout steps after the confirmation, from this screen or from LogOffActivity. */
    public static void endSession(android.app.Activity screen) {
        // The application's logout and the MQTT disconnect run before the finish broadcast, so
        // local state is cleared before other screens react.
        ErliaoApplication.getInstance().logout(true);
        MqttManager.getInstance().disconnect();
        CommonParams.clearCache();
        Intent intent = new Intent(AppConstants.finishActivityAction);
        // Receivers registered for finishActivityAction get this broadcast; the screen passed in
        // is still finished directly below.
        screen.sendBroadcast(intent);
        Intent loginIntent = new Intent(screen, LoginGuideActivity.class);
        // The login guide is started before the current screen finishes.
        screen.startActivity(loginIntent);
        screen.finish();
    }
}
