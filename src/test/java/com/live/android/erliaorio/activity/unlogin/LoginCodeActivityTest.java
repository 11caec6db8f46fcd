/*
 * Drives the SMS-code login screen against the stub server that AppServerTest provides. The helper
 * open walks from the login guide through its other-ways panel to LoginCodeActivity. Each test
 * then types a number, gets or types a code and taps login. A known number reaches MainActivity
 * with that account's uid stored, an unknown number goes on to gender selection, and a wrong or
 * empty code stays on the screen with a toast.
 */
package com.live.android.erliaorio.activity.unlogin;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.next;
import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** SMS-code login from the login guide. */
@RunWith(RobolectricTestRunner.class)
public class LoginCodeActivityTest extends AppServerTest {

    /**
     * Saving 1 under SHOW_AGREE_DIALOG before the guide is built starts it with the agreement
     * treated as accepted, so its buttons act instead of being refused. The panel has to be opened
     * before the phone icon can be tapped, and next returns the LoginCodeActivity that these taps
     * started.
     */
    private LoginCodeActivity open() {
        SharedPreferencesUtil.saveData(app(), "SHOW_AGREE_DIALOG", 1);
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        AppFlow.click(guide, R.id.iv_another_login);
        AppFlow.click(guide, R.id.login_phone_img);
        return next(LoginCodeActivity.class);
    }

    @Test
    public void codeLoginOfAKnownUserOpensMain() {
        Store.User u = server.store.createUser("13500000001", "x", 2, "小美");
        LoginCodeActivity login = open();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13500000001");
        AppFlow.click(login, R.id.tv_code);
        final EditText code = (EditText) login.findViewById(R.id.et_code);
        // Tapping tv_code asks the server for a code and the app fills et_code by itself, so the
        // test waits until the field is non-empty. Tapping login before that would send a blank
        // code and end in the empty-code toast instead.
        runUntil("check code", () -> code.getText().length() > 0);
        AppFlow.click(login, R.id.login_btn);
        next(MainActivity.class);
        // The uid is compared with the one the store gave the user it created first, which shows
        // the session saved belongs to the existing account and not to a new one.
        assertEquals(u.uid, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));
    }

    @Test
    public void codeLoginOfANewNumberAsksForTheGender() {
        LoginCodeActivity login = open();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13500000002");
        AppFlow.click(login, R.id.tv_code);
        final EditText code = (EditText) login.findViewById(R.id.et_code);
        runUntil("check code", () -> code.getText().length() > 0);
        AppFlow.click(login, R.id.login_btn);
        // No user exists for this number, so the server handles the code login as a first login
        // and the app moves on to gender selection.
        next(SelectGenderActivity.class);
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginCodeActivity login = open();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13500000003");
        ((EditText) login.findViewById(R.id.et_code)).setText("1");
        AppFlow.click(login, R.id.login_btn);
        // The refusal comes back from the server asynchronously, so the test waits for the toast
        // rather than asserting right after the click.
        runUntil("error toast", () -> "验证码错误".equals(AppFlow.toast()));
    }

    @Test
    public void emptyCodeIsRefused() {
        LoginCodeActivity login = open();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13500000004");
        AppFlow.click(login, R.id.login_btn);
        // The toast is asserted straight after the click with no wait, which shows an empty code
        // is refused on the client before any request is made.
        assertEquals("请输入验证码", AppFlow.toast());
    }
}
