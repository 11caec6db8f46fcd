/*
 * Runs ChannelService through a Robolectric ServiceController and records every callback as a
 * string in one list. The final assertion therefore checks both which events happened and their
 * order. A result listener and a ServiceListener for the id "im" are attached first. The service
 * is then created, started, used, stopped and destroyed, and its instance and status are checked
 * when it runs and again after it stops.
 */
package com.taobao.accs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.taobao.accs.base.ServiceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ACCS channel service as a service client: start, bind, commands, data without a gateway,
 * stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChannelServiceTest {

    @Test
    public void startBindCommandAndStop() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        // controller.get() gives the service object before onCreate runs; the lifecycle calls come
        // later.
        ServiceController<ChannelService> controller = Robolectric.buildService(ChannelService.class);
        ChannelService client = controller.get();
        // Registered before the start, so both the running and the stopped results are captured.
        client.register((code, msg) -> events.add("result " + code + " " + msg));
        ServiceListener listener = new ServiceListener() {
            @Override
            public void onBind(String serviceId, int errorCode) {
                events.add("bind " + serviceId + " " + errorCode);
            }

            @Override
            public void onUnbind(String serviceId, int errorCode) {
                events.add("unbind " + serviceId + " " + errorCode);
            }

            @Override
            public void onResponse(String serviceId, String dataId, int errorCode, String message) {
                events.add("response " + serviceId + " " + dataId + " " + errorCode + " " + message);
            }
        };

        // not running yet: binding is refused
        client.bindListener(app, "im", listener);
        // Creating and starting the service sets the shared instance and the running state and
        // reports "result 200 running"; only after this does a bind succeed with 200.
        controller.create().startCommand(0, 1);
        // getInstance returns the object the controller built, so calls on client and on the
        // instance reach the same service.
        assertSame(client, ChannelService.getInstance());
        assertEquals(ChannelService.STATUS_RUNNING, client.getStatus(app, null));

        client.bindListener(app, "im", listener);
        // The command comes back through the bound listener as a response for d1 that carries 7
        // and the map's value seven.
        client.sendCommand("device", "im", "d1", (short) 7, null, Collections.singletonMap(7, "seven"));
        // With no gateway connected, d2 is answered at once by an ack with code -2 and not by an
        // error.
        client.sendData(app, "im", "d2", new BaseCallback() {
            @Override
            public String getChannelId() {
                return "im";
            }

            @Override
            public void onError(int code, String errMsg) {
            }

            @Override
            public void onDataAck(String dataId, int code) {
                events.add("ack " + dataId + " " + code);
            }
        });
        // stop unbinds the listener with 200 and reports stopped; destroy then clears the shared
        // instance.
        client.stop(app);
        controller.destroy();

        assertNull(ChannelService.getInstance());
        assertEquals(ChannelService.STATUS_STOPPED, client.getStatus(app, null));
        assertEquals(List.of(
                "bind im -1",
                "result 200 running",
                "bind im 200",
                "response im d1 7 seven",
                "ack d2 -2",
                "unbind im 200",
                "result 200 stopped"), events);
    }
}
