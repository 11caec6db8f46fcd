/*
 * Starts a QQAuth login with no activity and checks that AuthStore keeps an entry pairing the
 * listener with the app id. When the main looper runs, the listener gets cancel and the entry is
 * removed. Afterwards the test checks put, get and remove by id and the hex decrypt helper.
 */
package com.tencent.connect.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthStoreTest {

    @Test
    public void loginIsKeptUntilQqAnswersAndDecodesXorHex() {
        final String[] answer = {null};
        IUiListener listener = new IUiListener() {
            public void onComplete(Object response) { answer[0] = "complete"; }
            public void onError(UiError error) { answer[0] = "error"; }
            public void onCancel() { answer[0] = "cancel"; }
        };
        // getInstance returns one shared store, so sizes are compared with the count taken here
        // and not with zero.
        int before = AuthStore.getInstance().entries.size();
        // The login gives no answer on this call; the entry is stored and the reply waits for the
        // main looper.
        QQAuth.createInstance("1101", RuntimeEnvironment.getApplication()).login(null, "get_user_info", listener);

        assertEquals(before + 1, AuthStore.getInstance().entries.size());
        AuthStore.Entry kept = AuthStore.getInstance().entries.values().iterator().next();
        assertSame(listener, kept.listener);
        assertEquals("1101", kept.token.getAppId());

        // Idling the looper delivers the pending cancel and removes the entry along with it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", answer[0]);
        assertEquals(before, AuthStore.getInstance().entries.size());

        // put returns the id its entry is stored under; after remove, the same id gives null.
        String id = AuthStore.getInstance().put(new AuthStore.Entry());
        assertTrue(AuthStore.getInstance().get(id) != null);
        AuthStore.getInstance().remove(id);
        assertNull(AuthStore.getInstance().get(id));

        // "hi" XOR "k": 'h'^'k' = 0x03, 'i'^'k' = 0x02
        assertEquals("hi", AuthStore.getInstance().decrypt("0302", "k"));
    }
}
