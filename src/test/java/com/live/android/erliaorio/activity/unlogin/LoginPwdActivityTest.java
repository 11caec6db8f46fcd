/*
 * Tests password login from the guide: success, a wrong password, a blank one and a banned
 * account. registered creates an account through the register screen, then clears the local
 * session, so the server holds the password in the same form the app sends at login. typeAndLogin
 * opens the password screen through the guide's panel, types the number and password and taps
 * login. Both helpers are package-visible and static, and the push and reset tests use them too.
 */
package com.live.android.erliaorio.activity.unlogin;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.next;
import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.SharedPreferencesUtil;
import com.live.android.erliaorio.widget.dialog.ForbidDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Password login from the login guide, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class LoginPwdActivityTest extends AppServerTest {

    /** Register through the app so the stored password has the form the app sends. */
    static Store.User registered(StubServer server, String number, String pwd, int gender) {
        // Type 1 opens the screen in register mode, while the reset test uses 2.
        RegisterResetPasswordActivity reg = RegisterFlow.open(1);
        RegisterFlow.fill(reg, number, pwd);
        // Reaching gender selection shows that the server completed the registration.
        next(SelectGenderActivity.class);
        Store.User u = server.store.userByNumber(number);
        // The gender is set directly on the store's user, so the gender screen never has to be
        // gone through.
        u.gender = gender;
        // Clearing the user info logs the app out, so the login under test starts with a uid of 0.
        UserInfoSharedPreference.clearUserInfo(app());
        return u;
    }

    public static LoginPwdActivity typeAndLogin(String number, String pwd) {
        SharedPreferencesUtil.saveData(app(), "SHOW_AGREE_DIALOG", 1);
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        AppFlow.click(guide, R.id.iv_another_login);
        AppFlow.click(guide, R.id.login_pwd);
        LoginPwdActivity login = next(LoginPwdActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(number);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        // Runs the main-thread work queued by the setText calls before login is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppFlow.click(login, R.id.login_btn);
        return login;
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensMain() {
        Store.User u = registered(server, "13700000001", "secret1", 1);
        typeAndLogin("13700000001", "secret1");
        next(MainActivity.class);
        assertEquals(u.uid, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));
        assertEquals(u.loginKey, UserInfoSharedPreference.getUserInfoString(app(), "loginKey", ""));
    }

    @Test
    public void wrongPasswordIsShown() {
        registered(server, "13700000002", "secret1", 1);
        typeAndLogin("13700000002", "secret2");
        // The server's refusal arrives asynchronously, so the test waits for the toast. Nothing is
        // started, so the app stays on the password screen.
        runUntil("error toast", () -> "账号或密码错误".equals(AppFlow.toast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void blankPasswordIsRefused() {
        // A password of only spaces is refused on the client at once, so it counts as empty. No
        // account needs to exist for this case.
        typeAndLogin("13700000003", "   ");
        assertEquals("请输入密码", AppFlow.toast());
    }

    @Test
    public void bannedAccountShowsTheBan() {
        Store.User u = registered(server, "13700000004", "secret1", 1);
        // The arguments are the ban's content, title, end date and tip, stored against the uid.
        server.store.ban(u.uid, "违规发言", "封禁通知", "2099-01-01", "如有疑问请联系客服");
        typeAndLogin("13700000004", "secret1");
        runUntil("ban dialog", () -> ShadowDialog.getLatestDialog() instanceof ForbidDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // No session is saved for a banned account, even though the password was right.
        assertEquals(0, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));
    }
}
