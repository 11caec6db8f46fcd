/*
 * Drives the check-user request through ApiResponseHandler against a StubServer whose Store holds
 * users and their sessions. setUp starts the server and redirects the app's base URL to it, so it
 * has to run before any request is sent; tearDown stops the server after each test. checkUser
 * builds the uid and loginKey parameters, sends them, and blocks on the Answer's latch until one
 * callback fires. Each test then reads whichever side of the Answer was filled: the parsed
 * UserDetailInfo, or the error message and server result.
 */
package com.live.android.erliaorio.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.bean.ForbidInfo;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.utils.CommTool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;

/** checkUserUrl against the replacement server, read through the app's ApiResponseHandler. */
@RunWith(RobolectricTestRunner.class)
public class CheckUserRequestTest {

    /**
     * A new server is started in setUp and stopped in tearDown, so no test reuses another test's
     * server.
     */
    private StubServer server;

    /** What the handler called back with. */
    static class Answer extends ContextWrapper implements ResultCallback {
        /**
         * The count is one, so whichever callback fires first releases the await in checkUser.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Object result;
        String errorMsg;
        Object errorData;
        /**
         * This starts at -1 so a test can tell that no error callback ran, because the server
         * results checked here, such as 110 and 120, are positive.
         */
        int errorResult = -1;

        Answer() {
            // Wrapping the Robolectric application makes this callback a Context as well, for any
            // handler code that treats the listener as one.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void handleResult(Object result, Object d1, Object d2, Object d3, int what, int a1, int a2, int a3) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void handleErrorInfo(String msg, Object data, int result, int what, int x, int y) {
            errorMsg = msg;
            errorData = data;
            errorResult = result;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Passes the configured base URL together with the stub server's address, so requests
        // built from ApiUrls reach the stub server.
        CommTool.parseServerUrl(ApiUrls.baseUrl, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Answer checkUser(long uid, String loginKey) throws InterruptedException {
        Answer answer = new Answer();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("loginKey", loginKey);
        // 1003 is the code the handler returns as what; the arg 0 and the null extra are passed
        // through unchanged.
        new ApiResponseHandler(answer, ApiUrls.checkUserUrl, 1003).sendWithExtra(params, 0, null);
        // Fails after 15 seconds instead of hanging when neither callback arrives.
        assertTrue("no answer", answer.done.await(15, TimeUnit.SECONDS));
        return answer;
    }

    @Test
    public void storedSessionGivesTheUserAndAWrongKeyIsRefused() throws Exception {
        Store.User u = server.store.createUser("13800000001", "pw", 2, "小美");
        // login returns the session key the Store accepts for this uid; the reply echoes it back
        // as loginKey.
        String key = server.store.login(u);

        Answer ok = checkUser(u.uid, key);
        UserDetailInfo info = (UserDetailInfo) ok.result;
        assertEquals(u.uid, info.getUser().getUid());
        assertEquals("小美", info.getUser().getName());
        assertEquals(key, info.getLoginKey());
        assertEquals(u.mqttClientId, info.getImSetting().getClientId());

        // Appending one character gives a key the Store never issued, so the reply arrives through
        // handleErrorInfo with result 110 and result stays null.
        Answer wrong = checkUser(u.uid, key + "x");
        assertEquals(null, wrong.result);
        assertEquals(110, wrong.errorResult);
        assertEquals("登录已失效，请重新登录", wrong.errorMsg);
    }

    @Test
    public void bannedUserGetsResult120WithTheForbidInfo() throws Exception {
        Store.User u = server.store.createUser("13800000002", "pw", 1, "小明");
        String key = server.store.login(u);
        // The key is still the one login returned, so the 120 reply here comes from the ban and
        // not from a bad key.
        server.store.ban(u.uid, "发布违规内容", "账号已封禁", "2030-01-01", "如有疑问请联系客服");

        Answer banned = checkUser(u.uid, key);
        assertEquals(120, banned.errorResult);
        ForbidInfo forbid = new ForbidInfo();
        // For result 120 the handler delivers the forbid object as JSON text in msg, so the test
        // parses it back with ForbidInfo.parseInfo.
        forbid.parseInfo(new JSONObject(banned.errorMsg));
        assertEquals(u.uid, forbid.getForbid_id());
        assertEquals("发布违规内容", forbid.getForbid_reason());
        assertEquals("2030-01-01", forbid.getForbid_remove());
    }
}
