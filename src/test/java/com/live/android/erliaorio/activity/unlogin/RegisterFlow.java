/*
 * Drives the register or reset screen as a user would. open builds RegisterResetPasswordActivity
 * in the mode given by the type extra, and fill types the number, waits for the code the app fills
 * in, types the password and submits. Callers then follow the result with next or runUntil.
 */
package com.live.android.erliaorio.activity.unlogin;

import static com.live.android.erliaorio.AppFlow.runUntil;

import android.content.Intent;
import android.widget.EditText;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.R;

import org.robolectric.Robolectric;

/** Test support: the register / reset screen driven as a user drives it. */
final class RegisterFlow {
    private RegisterFlow() {
    }

    static RegisterResetPasswordActivity open(int type) {
        // Type 1 is register and type 2 is reset, which is how the tests in this package use it.
        Intent intent = new Intent(AppFlow.app(), RegisterResetPasswordActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(RegisterResetPasswordActivity.class, intent).setup().get();
    }

    /** Types the number, asks for a code (the app fills it in), types the password, submits. */
    static void fill(RegisterResetPasswordActivity a, String number, String pwd) {
        ((EditText) a.findViewById(R.id.et_phone)).setText(number);
        AppFlow.click(a, R.id.tv_code);
        final EditText code = (EditText) a.findViewById(R.id.et_code);
        // The code arrives from the server asynchronously and is filled in by the screen, so the
        // password is typed and the form submitted only after it has appeared.
        runUntil("check code", () -> code.getText().length() > 0);
        ((EditText) a.findViewById(R.id.et_pwd)).setText(pwd);
        AppFlow.click(a, R.id.login_btn);
    }
}
