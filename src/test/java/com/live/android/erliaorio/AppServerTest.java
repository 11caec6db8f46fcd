/*
 * Base class that gives each test a fresh StubServer in server, started through
 * AppFlow.startServer before each test method and stopped after it. Subclasses seed data through
 * server.
 */
package com.live.android.erliaorio;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The app's tests that run against the replacement server: each test gets a fresh one, with the app switched to it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppServerTest {
    protected StubServer server;

    @Before
    public void startAppServer() throws Exception {
        server = AppFlow.startServer();
    }

    @After
    public void stopAppServer() {
        server.stop();
    }
}
