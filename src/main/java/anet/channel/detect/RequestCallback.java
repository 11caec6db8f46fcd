package anet.channel.detect;

import anet.channel.buffer.ByteBuf;
import anet.channel.client.HttpClient;
import anet.channel.statistic.RequestStat;
import anet.channel.util.ALog;

import java.util.List;
import java.util.Map;

/**
 * Finishes a probe whose session connected: the probe request's status goes into the waiter,
 * which is then woken.
 */
final class RequestCallback implements HttpClient.Callback {
    final ConnectListener owner;

    RequestCallback(ConnectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {
    }

    @Override
    public void onDataReceive(ByteBuf data, boolean finished) {
    }

    @Override
    public void onFinish(int code, String msg, RequestStat stat) {
        ALog.d("awcn.NetworkDetector", "probe request finished code=" + code, owner.host);
        synchronized (owner.waiter) {
            owner.waiter.eventExtra = code;
            owner.waiter.notify();
        }
    }
}
