/*
 * Listens for a session's connection outcome and records how long connecting took on a shared
 * ConnectResult. On success it sends a request to the session host plus the configured path
 * through the supplied HttpClient, and passes itself to a RequestCallback. On any other event it
 * stores the event's extra data and notifies threads waiting on the ConnectResult monitor.
 */
package anet.channel.detect;

import anet.channel.Session;
import anet.channel.client.HttpClient;
import anet.channel.connect.ConnectionSpec;
import anet.channel.stat.ConnectResult;
import anet.channel.event.EventInfo;
import anet.channel.event.EventListener;
import anet.channel.request.Request;
import anet.channel.util.ALog;
import anet.channel.util.Url;

final class ConnectListener implements EventListener {
    final ConnectResult waiter;
    final long startTime;
    final String host;
    final ConnectionSpec.Info info;
    final HttpClient client;

    ConnectListener(ConnectResult waiter, long startTime, String host,
                    ConnectionSpec.Info info, HttpClient client) {
        this.waiter = waiter;
        this.startTime = startTime;
        this.host = host;
        this.info = info;
        this.client = client;
    }

    @Override
    public void onEvent(Session session, int eventId, EventInfo eventInfo) {
        // Only the first event is handled, because a nonzero connectTime shows that a result was
        // already recorded.
        if (waiter.connectTime != 0) {
            return;
        }
        waiter.connectTime = System.currentTimeMillis() - startTime;

        // event 1: connection established
        if (eventId == 1) {
            ALog.d("awcn.NetworkDetector", "tnetSpdySession connect success", host);
            waiter.connectState = 1;
            // The target is the session's host with info.path appended. If parsing returns null,
            // nothing is sent and the waiter is not notified here.
            Url url = Url.parse(new StringBuilder(session.getHost()).append(info.path).toString());
            if (url != null) {
                Request request = new Request.Builder().url(url)
                        .setRetryCount(info.settings.retryCount)
                        .setFollowRedirect(false)
                        .host(host)
                        .build();
                client.send(request, new RequestCallback(this));
            }
        } else {
            waiter.eventExtra = eventInfo.extra;
            synchronized (waiter) {
                waiter.notify();
            }
        }
    }
}
