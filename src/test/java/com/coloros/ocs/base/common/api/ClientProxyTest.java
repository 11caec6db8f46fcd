/*
 * Checks what ClientProxy does when connect2 cannot reach its service. Listener callbacks are
 * recorded in order, and the main looper is idled so posted callbacks run. The test then asserts
 * the proxy's state and the outcome of a later request.
 */
package com.coloros.ocs.base.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.coloros.ocs.base.common.AuthResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Without the ColorOS service on the device, connecting fails with SERVICE_MISSING.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClientProxyTest {

    @Test
    public void connectReportsServiceMissing() {
        List<String> events = new ArrayList<>();
        // The listener records connect success or failure with its error code, and the last
        // argument records a disconnect.
        ClientProxy proxy = new ClientProxy(RuntimeEnvironment.getApplication(), new ConnectorFactory(),
                new ConnectorFactory.ConnectionListener() {
                    @Override
                    public void onConnected() {
                        events.add("connected");
                    }

                    @Override
                    public void onConnectionFailed(AuthResult result) {
                        events.add("failed " + result.getErrorCode());
                    }
                }, () -> events.add("disconnected"));
        // No auth result exists before any connect attempt.
        assertNull(proxy.getAuthResult());

        proxy.connect2();
        // The failure is delivered through the main looper; without idling, events would still be
        // empty.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one event is expected: neither connected nor disconnected is reported.
        assertEquals(List.of("failed " + AuthResult.SERVICE_MISSING), events);
        assertFalse(proxy.isConnected());
        assertEquals(AuthResult.SERVICE_MISSING, proxy.getAuthResult().getErrorCode());
        // A request on the unconnected proxy fails at once with NOT_CONNECTED, which becomes the
        // second event.
        proxy.request(new Request2<String>() {
            @Override
            public void onResult(String result) {
                events.add("result");
            }

            @Override
            public void onFailure(AuthResult result) {
                events.add("request failed " + result.getErrorCode());
            }
        });
        assertEquals("request failed " + AuthResult.NOT_CONNECTED, events.get(1));
        proxy.disconnect();
    }
}
