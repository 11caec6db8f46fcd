/*
 * Checks three things. SessionKey.getInstance shares one instance per key string and maps some
 * inputs to a fixed key or to null. ConnectionRegistry merges registrations for the same host and
 * port. DefaultResolver orders a host's connections so that one with repeated failures comes after
 * a working one.
 */
package anet.channel.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Session keys and the connection registry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectionRegistryTest {

    /**
     * Builds an https config for one fixed host; only the port and readTimeout vary between calls.
     */
    private static ConnectionSpec.Config config(int port, int readTimeout) {
        ConnectionSpec.Config c = new ConnectionSpec.Config();
        c.scheme = "https";
        c.host = "a.example.com";
        c.port = port;
        c.readTimeout = readTimeout;
        return c;
    }

    @Test
    public void sessionKeysAreSharedPerKey() {
        SessionKey key = SessionKey.getInstance("https", null, "a.example.com");
        assertEquals("https_0rtt_a.example.com", key.key);
        assertSame(key, SessionKey.getInstance("https", null, "a.example.com"));
        // An http scheme gives the shared HTTP key, here even with a second argument and no host.
        // An empty scheme gives no key at all.
        assertSame(SessionKey.HTTP, SessionKey.getInstance("http", "t", null));
        assertNull(SessionKey.getInstance("", null, "a.example.com"));
    }

    @Test
    public void registeringTheSameConnectionUpdatesIt() {
        ConnectionRegistry registry = new ConnectionRegistry();
        registry.register("a.example.com", config(443, 1000));
        // This call has the same host and port as the first, so that entry is updated to
        // readTimeout 3000 rather than a new one added. Port 8443 then adds the second entry.
        registry.register("a.example.com", config(443, 3000));
        registry.register("a.example.com", config(8443, 1000));

        List<ConnectionInfo> infos = registry.get("a.example.com");
        assertEquals(2, infos.size());
        assertEquals(3000, ((ConnectionInfo2) infos.get(0)).readTimeout);
        assertSame(SessionKey.getInstance("https", null, "a.example.com"), infos.get(0).getSessionKey());
        // A config with port 0 is refused, and register returns null.
        assertNull(registry.register("a.example.com", config(0, 1000)));
    }

    @Test
    public void failingConnectionsAreOfferedLast() {
        DefaultResolver resolver = new DefaultResolver();
        ConnectionInfo bad = resolver.register("a.example.com", config(443, 1000));
        ConnectionInfo good = resolver.register("a.example.com", config(8443, 1000));
        ConnEvent fail = new ConnEvent();
        // results of one kind within 10 s count once, so age the record between failures
        for (int i = 0; i < 3; i++) {
            resolver.put("a.example.com", bad, fail);
            // Subtracting 20000 puts the next put outside the window, so each of the three
            // failures counts separately.
            resolverRecord(resolver, bad).lastFailureTime -= 20000;
        }

        List<ConnectionInfo> entries = resolver.loadEntries("a.example.com");
        assertSame(good, entries.get(0));
        assertSame(bad, entries.get(1));
    }

    private static FailureRecord resolverRecord(DefaultResolver resolver, ConnectionInfo info) {
        // Fetches, through the resolver's store with the arguments "NO" and false, the same
        // FailureRecord the resolver updates, so the test can change its failure time.
        return resolver.store.refresh("NO", false).recordFor(info);
    }
}
