/*
 * Runs RequestTask against a JDK HttpServer on a free loopback port and records the callbacks in a
 * Collector, waiting on a latch that onFinish releases. One case expects the status, body and
 * NetworkStat values from a served path. The other points at a port with nothing listening and
 * expects a negative finish code after one retry.
 */
package anetwork.channel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anet.channel.request.Request;
import anet.channel.util.Url;
import anetwork.channel.entity.RequestEntity;
import anetwork.channel.handler.RequestHandler;
import anetwork.channel.stat.NetworkStat;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A request through RequestTask and HttpClient to a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestTaskTest {
    /**
     * The body contains multi-byte UTF-8 characters, so its byte length differs from its character
     * count, and totalSize is checked against the byte count.
     */
    private static final byte[] BODY = "你好 awcn, a body long enough to count".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 leaves the queue length to the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            // Giving the exact length makes the server send a Content-Length header rather than a
            // chunked body.
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static class Collector implements RequestHandler {
        /**
         * The callbacks arrive on another thread. The fields are volatile, and countDown in
         * onFinish happens-before await returns, so the test reads them only after waiting.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        volatile int responseCode;
        volatile int finishCode;
        volatile NetworkStat stat;

        @Override
        public void onResponseCode(int code, Map<String, List<String>> headers) {
            responseCode = code;
        }

        @Override
        public void onDataReceived(byte[] data) {
            body.write(data, 0, data.length);
        }

        @Override
        public void onFinish(int code, String msg, NetworkStat stat) {
            finishCode = code;
            this.stat = stat;
            done.countDown();
        }
    }

    @Test
    public void requestReturnsBodyAndStats() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hello";
        Request request = new Request.Builder().url(Url.parse(url)).build();
        Collector handler = new Collector();

        new RequestTask(new RequestEntity(request), handler).start();

        assertTrue(handler.done.await(10, TimeUnit.SECONDS));
        assertEquals(200, handler.responseCode);
        assertEquals(200, handler.finishCode);
        assertEquals(new String(BODY, StandardCharsets.UTF_8), handler.body.toString("UTF-8"));
        assertEquals(BODY.length, handler.stat.totalSize);
        assertTrue(handler.stat.oneWayTime >= 0);
    }

    @Test
    public void unreachableServerIsRetriedThenFails() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port that nothing listens on, so
        // the connection attempt fails.
        try (ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        Request request = new Request.Builder().url(Url.parse("http://127.0.0.1:" + port + "/")).setRetryCount(1).build();
        Collector handler = new Collector();
        // The time is taken before start so that the check after finish covers the retry delay.
        long start = System.currentTimeMillis();

        new RequestTask(new RequestEntity(request), handler).start();

        assertTrue(handler.done.await(15, TimeUnit.SECONDS));
        assertTrue(handler.finishCode < 0);
        // No response code ever arrived, so the field keeps its initial 0.
        assertEquals(0, handler.responseCode);
        // one retry after the policy's first back-off of a second
        assertTrue(System.currentTimeMillis() - start >= 1000);
    }
}
