package anet.channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands session results to the config's ResultListener, off the caller's thread, one dispatcher
 * per host.
 */
public class DispatchCenter {
    final SessionConfig config;
    private final Map<String, Dispatcher> dispatchers = new ConcurrentHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public DispatchCenter(SessionConfig config) {
        this.config = config;
    }

    public Dispatcher get(String host) {
        Dispatcher d = dispatchers.get(host);
        if (d == null) {
            d = new Dispatcher(this, host);
            dispatchers.put(host, d);
        }
        return d;
    }

    /**
     * Reports code for the request to the config's callback: (code, requestId, cached, host).
     */
    void dispatch(String host, int requestId, int code) {
        if (config.callback != null) {
            config.callback.onResult(code, requestId, config.cached, host);
        }
    }

    public static class Dispatcher {
        final DispatchCenter outer;
        final String host;

        Dispatcher(DispatchCenter outer, String host) {
            this.outer = outer;
            this.host = host;
        }

        public void post(Session session) {
            EXECUTOR.execute(new CallbackRunner(this, session));
        }
    }
}
