/*
 * Lets a newly registered user pick a gender and optionally give an invite code before sign-up is
 * complete. The UserDetailInfo from the "userInfo" extra is changed in place by the gender taps.
 * On next it is sent to the update endpoint, and the reply comes back as 1601. The reply is saved
 * locally; then, depending on the stored gender, the user goes on to WelcomeActivity or the
 * profile editor, and both paths post a floatId event over EventBus. An invite code from
 * ShareTrace's install trace fills the field and takes priority over typed text.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;
import cn.net.shoot.sharetracesdk.ShareTraceWakeUpListener;

import com.logging.util.Logger;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.me.UserInfoEditActivity;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.bean.UserLabelInfo;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectGenderActivity extends BaseActivity {

    @BindView(R.id.left_img)
    ImageButton leftImg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.male_img)
    ImageView maleImg;
    @BindView(R.id.female_img)
    ImageView femaleImg;
    @BindView(R.id.invite_et)
    EditText inviteEt;
    /**
     * The user object passed in; gender taps write into it, and submitGender reads every field it
     * sends from it.
     */
    UserDetailInfo userDetail;
    private List<UserLabelInfo> labels = new ArrayList<>();
    private List<UserLabelInfo> tempLabels = new ArrayList<>();
    /**
     * Set by the install-trace callback; when it is non-empty, it is sent in place of anything
     * typed into inviteEt.
     */
    private String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gender);
        ButterKnife.bind(this);
        applyStatusBarCompat(true);
        onReady();
        initHandler();
        // Expects the caller to have put the user under "userInfo", as
        // RegisterResetPasswordActivity does for replies that need a gender.
        userDetail = (UserDetailInfo) getIntent().getExtras().get("userInfo");
        // An unset gender (0) defaults to 1, so one of the two images is selected on entry.
        if (userDetail != null && userDetail.getUser().getGender() == 0) {
            userDetail.getUser().setGender(1);
        }
        refreshGenderSelection();
        checkInstallTrace();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Back key-down events are reported as unhandled and not passed on, so back does not
            // close this screen; other keys go through as usual.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return false;
            }
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            return super.dispatchKeyEvent(event);
        }
    }

    private void refreshGenderSelection() {
        // A gender of 1 selects the male image; any other value, 2 included, selects the female
        // one.
        if (userDetail.getUser().getGender() == 1) {
            maleImg.setSelected(true);

            femaleImg.setSelected(false);
        } else {
            maleImg.setSelected(false);

            femaleImg.setSelected(true);
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        leftImg.setVisibility(View.GONE);
        titleTv.setText("选择性别");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (isFinishing()) {
            return;
        }
        // 1601 is the reply to submitGender; the returned user and its showNew value are stored
        // before moving on.
        if (msg.what == 1601) {
            UserDetailInfo userDetailInfo = (UserDetailInfo) msg.obj;
            UserInfoSharedPreference.saveUserInfoLoginRegister(this, userDetailInfo);
            UserInfoSharedPreference.saveUserInfoString(this, "show_new", userDetailInfo.getShowNew());
            resetLoading();
            navigateAfterLogin(userDetailInfo);
        } else if (msg.what == 100000) {
            resetLoading();
            ErliaoApplication.getInstance().showToast((String) msg.obj);
        }
    }

    private void navigateAfterLogin(UserDetailInfo userDetailInfo) {
        String token = AppConfigSharedPreferences.getAppInfoString(ErliaoApplication.getInstance(), "device_token", "");
        if (!StringUtils.isBlank(token)) {
            ErliaoApplication.getInstance().uploadPushToken(getLoginUserId(), token, getLoginKey());
        }
        // Gender is read back from the stored user info, with 1 as the default, and not from
        // userDetail; only 1 leads to WelcomeActivity.
        int gender = UserInfoSharedPreference.getUserInfoInt(this, "gender", 1);
        if (gender == 1) {
            startActivity(new Intent(this, WelcomeActivity.class));
            MessageEvent event = new MessageEvent();
            event.setMessageEventCode(KeywordTokens.floatId);
            EventBus.getDefault().post(event);
            finish();
        } else {
            openUserInfoEdit(userDetailInfo);
        }
    }

    private void submitGender() {
        if (loadingShown) {
            return;
        }
        showLoading(R.string.loading_data, null);
        ApiResponseHandler handler = new ApiResponseHandler(SelectGenderActivity.this,
                ApiUrls.updateAskUrl
                , 1601);
        Map<String, Object> targetMap = new HashMap<String, Object>();
        targetMap.put("birthday", userDetail.getUser().getBirthday());
        targetMap.put("age", userDetail.getUser().getAge());
        targetMap.put("gender", userDetail.getUser().getGender());
        targetMap.put("head", userDetail.getUser().getHead());
        targetMap.put("uid", userDetail.getUser().getUid());
        targetMap.put("loginKey", userDetail.getLoginKey());
        targetMap.put("name", userDetail.getUser().getName());
        targetMap.put("starSign", userDetail.getUser().getStarSign());
        String inviteCode = inviteEt.getText().toString().trim();
        // The code from the install trace is preferred. Typed text is sent only when no traced
        // code arrived, and the key is left out when both are empty.
        if (!TextUtils.isEmpty(this.inviteCode)) {
            targetMap.put("inviteCode", this.inviteCode);
        } else if (!TextUtils.isEmpty(inviteCode)) {
            targetMap.put("inviteCode", inviteCode);
        }
        // Age and birthday go out both in the map and as the extra arguments of sendWithExtra.
        handler.sendWithExtra(targetMap, userDetail.getUser().getAge(), userDetail.getUser().getBirthday());
    }

    private void openUserInfoEdit(UserDetailInfo userDetailInfo) {
        Intent intent = new Intent(this, UserInfoEditActivity.class);
        // The editor receives the user object, a fromLogin flag and the photo list, which is cast
        // to Serializable so it can go in the intent.
        intent.putExtra("userBaseInfo", userDetailInfo.getUser());
        intent.putExtra("fromLogin", true);
        intent.putExtra("urls", (Serializable) userDetailInfo.getPhoteList());
        startActivity(intent);
        MessageEvent event = new MessageEvent();
        event.setMessageEventCode(KeywordTokens.floatId);
        EventBus.getDefault().post(event);
        finish();
    }

    @OnClick({R.id.male_img, R.id.female_img, R.id.next_btn, R.id.content_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.male_img:
                userDetail.getUser().setGender(1);
                refreshGenderSelection();
                break;
            case R.id.female_img:
                userDetail.getUser().setGender(2);
                refreshGenderSelection();
                break;
            case R.id.next_btn:
                submitGender();
                break;
            // Tapping the background closes the keyboard that the invite field opened.
            case R.id.content_ll:
                CommTool.closeKeyBord(this, inviteEt);
                break;

        }
    }


    private void checkInstallTrace() {
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData appData) {
                // Overwrites both the stored code and the field text with the traced params, even
                // if the user has already typed something; the error callback does nothing.
                inviteCode = appData.getParamsData();
                inviteEt.setText(inviteCode);
            }

            @Override
            public void onError(int errCode, String msg) {

            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Wake-up data is only logged by wakeUpListener; it does not change the invite code.
        ShareTrace.getWakeUpTrace(intent, wakeUpListener);
    }

    private ShareTraceWakeUpListener wakeUpListener = new ShareTraceWakeUpListener() {
        @Override
        public void onWakeUp(AppData appData) {
            Logger.log("sharetrace", "appData=" + (appData == null ? null : appData.toString()));
        }
    };
}
