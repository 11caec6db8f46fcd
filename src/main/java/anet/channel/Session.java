package anet.channel;

import anet.channel.event.EventInfo;
import anet.channel.event.EventListener;
import anet.channel.request.Request;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * A connection to one host ("scheme://host:port") made to carry one request. connect() opens a TCP
 * connection and reports event 1 (connected) or 2 (failed, with the error in EventInfo).
 */
public class Session {
    public static final int EVENT_CONNECTED = 1;
    public static final int EVENT_CONNECT_FAIL = 2;

    private final String host;
    private final Request request;

    public Session(String host, Request request) {
        this.host = host;
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public String getHost() {
        return host;
    }

    public void connect(EventListener listener, int timeoutMillis) {
        Socket socket = new Socket();
        try {
            URL url = new URL(host);
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            socket.connect(new InetSocketAddress(url.getHost(), port), timeoutMillis);
            listener.onEvent(this, EVENT_CONNECTED, new EventInfo(EVENT_CONNECTED));
        } catch (IOException e) {
            listener.onEvent(this, EVENT_CONNECT_FAIL, new EventInfo(EVENT_CONNECT_FAIL, -1, e.toString()));
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
