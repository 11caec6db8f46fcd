/*
 * Checks how ApiResponseHandler, FindHttpMsg and ResponseDispatchCallback turn the server's JSON
 * envelope into callbacks, using a JDK HttpServer on a free loopback port. Each test first stores
 * a reply body for a path in replies and then sends a request. The server's handler records the
 * posted body and the headKey header and writes back the stored reply. A Recorder captures the
 * single callback, and once await returns the test compares the callback fields with the recorded
 * request: state true leads to handleResult, and state false leads to handleErrorInfo with the
 * envelope's result code.
 */
package com.live.android.erliaorio.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.utils.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The reply envelope through the real handlers and AsyncJsonPoster, against a local server that
 * answers each path with a fixed envelope and records what was posted.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {
    private HttpServer server;
    private String base;
    /**
     * Maps a request path to its reply body. The entry must be put in before the request is sent,
     * because a path with no entry makes the server handler throw instead of replying.
     */
    private final Map<String, String> replies = new HashMap<>();
    /**
     * Written on the server's thread and read on the test thread, hence volatile; only the most
     * recent request is kept.
     */
    private volatile String postedBody, postedHead;

    /** Records the one callback a send produces. */
    static class Recorder implements ResultCallback {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * data1 holds d1 from a success and the data argument from an error, so one field serves
         * both paths.
         */
        Object result, data1;
        String msg;
        /**
         * serverResult is set only by handleErrorInfo, and arg1 only by handleResult.
         */
        int what, arg1, serverResult;
        boolean error;

        @Override
        public void handleResult(Object result, Object d1, Object d2, Object d3, int what, int a1, int a2, int a3) {
            this.result = result; data1 = d1; this.what = what; arg1 = a1;
            done.countDown();
        }

        @Override
        public void handleErrorInfo(String msg, Object data, int result, int what, int a1, int a2) {
            error = true; this.msg = msg; this.data1 = data; serverResult = result; this.what = what;
            done.countDown();
        }

        Recorder await() throws InterruptedException {
            // Fails the test when no callback arrives within ten seconds; it returns this so the
            // call can be chained.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back after start to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            postedHead = exchange.getRequestHeaders().getFirst("headKey");
            // The \A delimiter makes next() return the whole body as one token; on an empty body
            // Scanner.next throws NoSuchElementException.
            postedBody = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] out = replies.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            // The declared length has to equal the bytes written, so it is the UTF-8 byte count
            // and not the character count.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The trailing slash makes base + "check" resolve to the path /check, which is the key
        // stored in replies.
        this.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        // Reads the arguments as key and value pairs; an odd count fails on the last key with an
        // index out of bounds.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void userReplyIsParsedAndPostedAsJsonWithHeadKey() throws Exception {
        replies.put("/check", "{\"state\":true,\"loginKey\":\"k9\",\"comeBackAward\":5,\"user\":{\"uid\":7,\"name\":\"小白\"}}");
        Recorder r = new Recorder();
        // a listener that is no Context: the award goes to the Application's preferences
        new ApiResponseHandler(r, base + "check", 1003).request(params("uid", 7L, "loginKey", "k9"), 0, null);
        r.await();

        assertEquals(1003, r.what);
        UserDetailInfo info = (UserDetailInfo) r.result;
        assertEquals(7L, info.getUser().getUid());
        assertEquals("k9", info.getLoginKey());
        // With a null context, getData reads the Application's preferences, where the handler
        // stored the reply's comeBackAward of 5.
        assertEquals(5, SharedPreferencesUtil.getData(null, "comeBackAward", 0));
        // The body was posted as a JSON object, so uid reads back as the number 7.
        assertEquals(7L, new JSONObject(postedBody).getLong("uid"));
        // The headKey header is itself a JSON object that carries device fields such as osType.
        assertNotNull(new JSONObject(postedHead).get("osType"));
    }

    @Test
    public void stateFalseReportsMessageAndServerResult() throws Exception {
        // A failing envelope holds result, msg and a forbid object side by side.
        replies.put("/login", "{\"state\":false,\"result\":120,\"msg\":\"账号已封禁\",\"forbid\":{\"uid\":7,\"content\":\"违规\"}}");
        Recorder banned = new Recorder();
        new ApiResponseHandler(banned, base + "login", 1001).sendWithExtra(params("uid", 7L), 0, null);
        banned.await();
        assertTrue(banned.error);
        assertEquals(120, banned.serverResult);
        assertEquals(1001, banned.what);
        // For this envelope the forbid object, serialized to JSON text, arrives as the msg
        // argument.
        assertEquals("违规", new JSONObject(banned.msg).getString("content"));
        // The envelope's own msg text comes back as the data argument instead.
        assertEquals("账号已封禁", banned.data1);

        replies.put("/greet", "{\"state\":false,\"result\":620,\"msg\":\"请先设置招呼语\"}");
        Recorder noGreeting = new Recorder();
        // FindHttpMsg reports a plain failure: msg is the envelope's msg text and result is 620.
        new FindHttpMsg(noGreeting, base + "greet", 2001).sendRequest(params("tid", 9L), 0, null);
        noGreeting.await();
        assertTrue(noGreeting.error);
        assertEquals(620, noGreeting.serverResult);
        assertEquals("请先设置招呼语", noGreeting.msg);
    }

    @Test
    public void extraAndCodeTravelBackWithTheReply() throws Exception {
        replies.put("/like", "{\"state\":true,\"likeNum\":3}");
        Recorder r = new Recorder();
        // execute sends 4 and "circle" along with the request, and they come back as arg1 and
        // data1, which ties the reply to its request.
        new ResponseDispatchCallback(r, base + "like", 2029).execute(params("zoneId", 1L), 4, "circle");
        r.await();
        assertEquals(2029, r.what);
        assertEquals("circle", r.data1);
        assertEquals(4, r.arg1);
        // A success here carries no bean, so the raw JSONObject is handed over and likeNum can be
        // read from it.
        assertEquals(3, ((JSONObject) r.result).getInt("likeNum"));
    }
}
