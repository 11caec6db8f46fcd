/*
 * Grants the phone-state permissions, sets a line number on the TelephonyManager shadow and
 * initializes the AuthSdk singleton. It then calls requestAuth and requestLogin and parses the
 * JSON string each callback receives.
 */
package com.braviro.uniaccount.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The unicom auth answers the caller's callback once, on the main thread: an accessCode and the
 * masked number for a SIM with a number, resultCode 1 for one without.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthSdkTest {

    @Test
    public void requestAuthAnswersTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PHONE_NUMBERS");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("18612345678");
        assertTrue(AuthSdk.getInstance().init(app, "cu-app", "secret"));

        // A one-element array lets the lambda store the answer, because a local variable it
        // captures must be effectively final.
        String[] result = new String[1];
        AuthSdk.getInstance().requestAuth(3000, str -> result[0] = str);
        // The callback runs on the main looper, so idling the looper runs it before result is
        // read; without this step, result[0] would still hold null or the earlier answer.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject ok = new JSONObject(result[0]);
        assertEquals(0, ok.getInt("resultCode"));
        // The middle four digits are masked, leaving 186 and 5678 visible.
        assertEquals("186****5678", ok.getJSONObject("resultData").getString("mobile"));
        assertTrue(ok.getJSONObject("resultData").getString("accessCode").startsWith("CU."));

        // With an empty line number, requestLogin on the same initialized instance answers with
        // resultCode 1.
        shadowOf(tm).setLine1Number("");
        AuthSdk.getInstance().requestLogin(3000, str -> result[0] = str);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new JSONObject(result[0]).getInt("resultCode"));
    }
}
