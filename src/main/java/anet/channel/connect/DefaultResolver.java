package anet.channel.connect;

import android.content.Context;

import anet.channel.status.StatusNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Storage of connections per host under the current network's key; results of connection
 * attempts are recorded per connection, and connections that keep failing are offered last.
 */
class DefaultResolver implements Storage {
    final SessionStore store = new SessionStore();
    private final CopyOnWriteArraySet<ResultListener> listeners = new CopyOnWriteArraySet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile String currentKey = StatusNotifier.Status.NO.name();
    private volatile boolean shutdown = false;

    @Override
    public void init(Context context) {
        StorageUtils.init(new File(context.getFilesDir(), "awcn_strategy"));
        StatusNotifier.init(context);
        currentKey = StatusNotifier.getStatus().name();
        store.refresh(currentKey, true);
        StatusNotifier.addStatusChangeListener(new StatusNotifier.StatusListener() {
            @Override
            public void onStatusChanged(StatusNotifier.Status status) {
                currentKey = status.name();
                executor.execute(new SessionRefreshTask(store, currentKey));
            }
        });
    }

    boolean isShutdown() {
        return shutdown;
    }

    private SessionState current() {
        return store.refresh(currentKey, false);
    }

    /**
     * The scheme cached for host k1, else k2.
     */
    @Override
    public String resolve(String k1, String k2) {
        SessionKey key = store.cache.get(k1);
        return key != null ? key.scheme : k2;
    }

    /**
     * The host's connections, unstable ones (3 of the last 8 attempts failed, the latest within
     * five minutes) after the others.
     */
    @Override
    public List<ConnectionInfo> loadEntries(String key) {
        SessionState state = current();
        List<ConnectionInfo> stable = new ArrayList<>();
        List<ConnectionInfo> unstable = new ArrayList<>();
        for (ConnectionInfo info : state.registry.get(key)) {
            (state.recordFor(info).isUnstable() ? unstable : stable).add(info);
        }
        stable.addAll(unstable);
        return stable;
    }

    @Override
    public void put(String key, ConnectionInfo value, ConnEvent event) {
        SessionState state = current();
        state.recordFor(value).record(event.success);
        state.dirty = true;
        ConnectionSpec.Response2 result = new ConnectionSpec.Response2(key, value, event.success, event.duration);
        for (ResultListener l : listeners) {
            l.onResult(result);
        }
    }

    /**
     * Registers a connection config for host under the current network.
     */
    public ConnectionInfo register(String host, ConnectionSpec.Config config) {
        SessionState state = current();
        ConnectionInfo info = state.registry.register(host, config);
        if (info != null) {
            state.dirty = true;
        }
        return info;
    }

    @Override
    public void delete(String key) {
        SessionState state = current();
        state.registry.remove(key);
        state.dirty = true;
    }

    @Override
    public void save(ResultListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void remove(ResultListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void flush() {
        executor.execute(new CleanupTask(this));
    }

    @Override
    public void stop() {
        if (shutdown) {
            return;
        }
        store.stop();
        shutdown = true;
    }

    /**
     * The session key string cached for host k, or null.
     */
    @Override
    public String getString(String k) {
        SessionKey key = store.cache.get(k);
        return key == null ? null : key.key;
    }

    @Override
    public String getPath(String path) {
        File file = StorageUtils.fileFor(path);
        return file == null ? null : file.getPath();
    }
}
