/*
 * Tests the register and reset screen through RegisterFlow against the stub server. Registering
 * fills in the code, starts the countdown and hands the new account to gender selection. A wrong
 * code, a badly typed number or a short password is refused without changing the store. A reset
 * replaces the password, so that afterwards only the new one logs in.
 */
package com.live.android.erliaorio.activity.unlogin;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.next;
import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Jobs 3 and 4: register a phone, reset its password; wrong code and short password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterResetPasswordActivityTest extends AppServerTest {
    @Test
    public void registerFillsTheCodeCountsDownAndAsksForTheGender() {
        RegisterResetPasswordActivity reg = RegisterFlow.open(1);
        assertEquals("注册", ((TextView) reg.findViewById(R.id.tv_title)).getText().toString());
        RegisterFlow.fill(reg, "13600000001", "secret1");
        // Right after the submit, the code button shows a countdown ending in the seconds suffix,
        // which shows the countdown is running.
        assertTrue(((TextView) reg.findViewById(R.id.tv_code)).getText().toString().endsWith("秒"));
        SelectGenderActivity gender = next(SelectGenderActivity.class);
        UserDetailInfo info = (UserDetailInfo) gender.getIntent().getSerializableExtra("userInfo");
        Store.User u = server.store.userByNumber("13600000001");
        assertEquals(u.uid, info.getUser().getUid());
        // The UserDetailInfo passed to gender selection carries the uid and loginKey that the
        // store gave the new account.
        assertEquals(u.loginKey, info.getLoginKey());
    }

    @Test
    public void wrongCodeIsRefused() {
        RegisterResetPasswordActivity reg = RegisterFlow.open(1);
        ((EditText) reg.findViewById(R.id.et_phone)).setText("13600000002");
        AppFlow.click(reg, R.id.tv_code);
        final EditText code = (EditText) reg.findViewById(R.id.et_code);
        runUntil("check code", () -> code.getText().length() > 0);
        // A real code was requested and received, then replaced by a wrong one, so the mismatch is
        // found on the server.
        code.setText("1");
        ((EditText) reg.findViewById(R.id.et_pwd)).setText("secret1");
        AppFlow.click(reg, R.id.login_btn);
        runUntil("error toast", () -> "验证码错误".equals(AppFlow.toast()));
        // A refused code creates no user for the number.
        assertEquals(null, server.store.userByNumber("13600000002"));
    }

    @Test
    public void aNumberTypedWithSpacesIsRefusedAndTheCodeButtonStaysUsable() {
        RegisterResetPasswordActivity reg = RegisterFlow.open(1);
        ((EditText) reg.findViewById(R.id.et_phone)).setText("136 0000 0005");
        AppFlow.click(reg, R.id.tv_code);
        assertEquals("请输入正确的手机号码", AppFlow.toast());
        // The button is still enabled, so no countdown started and the user can try again at once.
        assertTrue(reg.findViewById(R.id.tv_code).isEnabled());
    }

    @Test
    public void shortPasswordIsRefused() {
        RegisterResetPasswordActivity reg = RegisterFlow.open(1);
        ((EditText) reg.findViewById(R.id.et_phone)).setText("13600000003");
        ((EditText) reg.findViewById(R.id.et_code)).setText("1234");
        ((EditText) reg.findViewById(R.id.et_pwd)).setText("12345");
        AppFlow.click(reg, R.id.login_btn);
        // Five characters fall below the six-to-twenty range, and the toast is there straight
        // after the click, before any server call.
        assertEquals("请输入6至20位数密码", AppFlow.toast());
    }

    @Test
    public void resetMakesTheNewPasswordTheOnlyOne() {
        Store.User u = LoginPwdActivityTest.registered(server, "13600000004", "secret1", 1);
        // The stored form of the old password is kept so that it can be compared after the reset.
        String oldPwd = u.pwd;
        RegisterResetPasswordActivity reset = RegisterFlow.open(2);
        assertEquals("新密码", ((TextView) reset.findViewById(R.id.tv_pwd)).getText().toString());
        RegisterFlow.fill(reset, "13600000004", "secret2");
        // The screen finishes once the server has accepted the reset.
        runUntil("reset done", reset::isFinishing);
        assertNotEquals(oldPwd, u.pwd);
        // A successful reset also saves the phone number in the app's user info.
        assertEquals("13600000004", UserInfoSharedPreference.getUserInfoString(app(), "phone", ""));
        // the old password no longer logs in, the new one does
        LoginPwdActivityTest.typeAndLogin("13600000004", "secret1");
        runUntil("error toast", () -> "账号或密码错误".equals(AppFlow.toast()));
        LoginPwdActivityTest.typeAndLogin("13600000004", "secret2");
        next(com.live.android.erliaorio.activity.MainActivity.class);
        assertEquals(u.uid, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));
    }
}
